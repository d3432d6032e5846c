/*
 * Tests the plugin's user calls against the test ChatServer: most tests log users in on the
 * server, then log a distinct local user in through the plugin, and check the answers. call waits
 * for the first answer, and invoke is used where the answer or refusal comes at once. hostAt
 * answers location requests the way a host would.
 */
package com.lanvelor.chat.lib.sdk;

import com.lanvelor.chat.lib.core.stat.StatManager;
import com.lanvelor.chat.sdk.kit.ChatBack;
import com.lanvelor.chat.sdk.kit.ChatParam;

import chatserver.ChatServer;

import org.json.JSONObject;
import org.junit.Test;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The user jobs of the login export, against the server stand-in. */
public class UserExportTest extends PluginTestBase {

	/**
	 * Reads "list" from the first answer and returns each entry's uuid in list order.
	 */
	@SuppressWarnings("unchecked")
	static List<String> uuids(Answer a) {
		List<String> ids = new ArrayList<String>();
		for (ChatParam p : (List<ChatParam>) a.param.getObj("list")) {
			ids.add(p.get("uuid"));
		}
		return ids;
	}

	/** Answers the plug-in's location requests as a host would, with this position. */
	static void hostAt(final double lat, final double lng) {
		// Each location request is answered through backProviderListener with the same name and
		// action, code 1 and the position as JSON text.
		ChatPlugin.getInstance().invoke("setProviderListener", param("name", "locationProvider"), new ChatBack() {
			@Override
			public void onBack(int code, String msg, ChatParam p) {
				ChatPlugin.getInstance().invoke("backProviderListener", param("name", p.get("name"), "action",
						p.get("action"), "code", "1", "data", "{\"latitude\":" + lat + ",\"longitude\":" + lng + "}"), null);
			}
		});
	}

	@Test
	public void fetchUserInfoAndBaseAndTheUuidCheck() throws Exception {
		server().loginUser("zed", "Zed", "2");
		server().call("zed", ChatServer.UPDATE_USER, "user", "{\"desc\":\"zed here\"}");
		login("me1", "Me");
		// The full info carries the desc set on the server. The base info has the nick but no
		// desc.
		Answer full = call("fetchUserInfo", param("uuid", "zed"));
		assertEquals("Zed", full.param.get("nick"));
		assertEquals("zed here", full.param.get("desc"));
		Answer base = call("fetchUserInfoBase", param("uuid", "zed"));
		assertEquals("Zed", base.param.get("nick"));
		assertNull(base.param.get("desc"));
		// A single space counts as empty, and the refusal comes back at once.
		assertEquals("uuid is empty", invoke("fetchUserInfo", param("uuid", " ")).msg);
		assertEquals(-1, invoke("fetchUserInfoBase", param()).code);
		// An unknown uuid passes the empty check and fails only in the later answer, with -1.
		assertEquals(-1, call("fetchUserInfo", param("uuid", "nobody")).code);
	}

	@Test
	public void getUserInfoAnswersFromTheCacheAndRefreshesStaleEntries() throws Exception {
		server().loginUser("yan", "Yan", "1");
		login("me2", "Me");
		// getUserInfo reads only the cache through its return value, so it is null before yan is
		// fetched.
		assertNull(invoke("getUserInfo", param("uuid", "yan")).ret);
		Answer users = invoke("observeUserChange", param());
		waitFor(() -> users.count() > 0);
		assertEquals("Yan", ((ChatParam) invoke("getUserInfo", param("uuid", "yan")).ret).get("nick"));

		server().call("yan", ChatServer.UPDATE_USER, "user", "{\"nickname\":\"Yan2\"}");
		// Right after the server change, the cache still gives Yan and no change is heard.
		assertEquals("Yan", ((ChatParam) invoke("getUserInfo", param("uuid", "yan")).ret).get("nick"));
		idle();
		assertEquals(1, users.count());
		// A cache time of 0 makes the entry stale at once, so the next getUserInfo refetches and
		// the observer hears a second change, which carries Yan2.
		invoke("setConfig", param("update_userinfo_cache_time", "0"));
		invoke("getUserInfo", param("uuid", "yan"));
		waitFor(() -> users.count() > 1);
		assertEquals("Yan2", ((ChatParam) invoke("getUserInfo", param("uuid", "yan")).ret).get("nick"));
	}

	@Test
	public void updateUserInfoAndRemark() throws Exception {
		server().loginUser("xia", "Xia", "2");
		login("me3", "Me");
		assertEquals(1, call("updateUserInfo", param("nickname", "New Me", "desc", "d")).code);
		// The update shows both in the local user info and in what another user sees on the
		// server.
		assertEquals("New Me", FNChat.getUserInfo().nick);
		assertEquals("New Me", server().call("xia", ChatServer.USER_INFO, "target", "me3").getJSONObject("data").getString("nickname"));

		assertEquals(1, call("updateUserRemark", param("uuid", "xia", "remark", "my friend")).code);
		// The remark set by me3 comes back as remarkname when me3 fetches xia.
		assertEquals("my friend", call("fetchUserInfo", param("uuid", "xia")).param.get("remarkname"));
		// the remark is the viewer's own
		assertFalse(server().call("xia", ChatServer.USER_INFO, "target", "xia").getJSONObject("data").has("remark"));
	}

	@Test
	public void searchHonoursPageAndSize() throws Exception {
		for (int i = 1; i <= 5; i++) {
			server().loginUser("finder" + i, "Finder " + i, "1");
		}
		login("me4", "Me");
		// Search ignores case. With five finders in pages of two, page 2 holds finder3 and
		// finder4, and total reads 2.
		Answer a = call("fetchSearchUserList", param("nick", "FINDER", "page", "2", "size", "2"));
		assertEquals(1, a.code);
		assertEquals("2", a.param.get("total"));
		assertEquals(Arrays.asList("finder3", "finder4"), uuids(a));
		assertEquals(1, uuids(call("fetchSearchUserList", param("nick", "finder", "page", "3", "size", "2"))).size());
	}

	@Test
	public void nearbyRadarAndInterestedFollowDistance() throws Exception {
		// about 1.1 km, 11 km and 111 m north of the host at (30, 120)
		server().loginUser("far", "Far", "2");
		server().call("far", ChatServer.NEARBY, "lat", "30.1", "lng", "120");
		server().loginUser("mid", "Mid", "1");
		server().call("mid", ChatServer.NEARBY, "lat", "30.01", "lng", "120");
		server().loginUser("near", "Near", "2");
		server().call("near", ChatServer.NEARBY, "lat", "30.001", "lng", "120");
		login("me5", "Me");
		// Before hostAt no provider is set, so the call is refused at once.
		assertEquals("未设置locationProvider", invoke("fetchNearbyUserList", param()).msg);
		hostAt(30, 120);

		Answer nearby = call("fetchNearbyUserList", param());
		List<String> ids = uuids(nearby);
		assertTrue(ids.indexOf("near") < ids.indexOf("mid") && ids.indexOf("mid") < ids.indexOf("far"));
		// 0.001 degree of latitude is about 111 m, reported as the text 111.
		assertEquals("111", ((List<ChatParam>) nearby.param.getObj("list")).get(ids.indexOf("near")).get("distance"));
		List<String> radar = uuids(call("fetchRadarUserList", param()));
		// The radar keeps mid, about 1.1 km off, but drops far, about 11 km off.
		assertTrue(radar.contains("mid"));
		assertFalse(radar.contains("far"));

		// Of the sex-2 users near and far, a page of one holds the nearer.
		Answer women = call("fetchInterestedUserList", param("sex", "2", "perPageCount", "1"));
		assertEquals(Arrays.asList("near"), uuids(women));
	}

	@Test
	public void shakeRecommendAndAvatars() throws Exception {
		server().loginUser("shaker", "Shaker", "1");
		server().call("shaker", ChatServer.SHAKE);
		login("me6", "Me");
		assertTrue(uuids(call("fetchShakeUserList", param())).contains("shaker"));
		List<String> recommended = uuids(call("fetchRecommendUserList", param()));
		assertTrue(recommended.contains("shaker"));
		// The recommendations leave out the caller.
		assertFalse(recommended.contains("me6"));

		List<?> avatars = (List<?>) call("fetchDefaultAvatarList", param()).param.getObj("list");
		// There are four default avatars, each a URL. The first is fetched and must answer HTTP
		// 200.
		assertEquals(4, avatars.size());
		HttpURLConnection conn = (HttpURLConnection) new URL((String) avatars.get(0)).openConnection();
		assertEquals(HttpURLConnection.HTTP_OK, conn.getResponseCode());
	}

	@Test
	public void httpCustomGetAndItsMissingApi() throws Exception {
		server().loginUser("gus", "Gus", "1");
		login("me7", "Me");
		// api may be a bare api name or, as below, a full URL. Both give the same data as a nested
		// ChatParam.
		Answer a = call("httpCustomGet", param("api", ChatServer.USER_INFO, "target", "gus"));
		assertEquals(1, a.code);
		assertEquals("Gus", ((ChatParam) a.param.getObj("data")).get("nickname"));
		a = call("httpCustomGet", param("api", server().url() + "/" + ChatServer.USER_INFO, "target", "gus"));
		assertEquals("Gus", ((ChatParam) a.param.getObj("data")).get("nickname"));
		assertEquals("param的api字段不能为空", invoke("httpCustomGet", param("target", "gus")).msg);
		assertEquals(-1, invoke("httpCustomGet", null).code);
	}

	@Test
	public void statPostRecordReachesTheServer() {
		login("me8", "Me");
		invoke("statRecord", param("id", "post", "key", "k8"));
		// Posting sends the stored k8 record: the local store empties, and the server's stats gain
		// it with key k8 and uid me8.
		assertEquals(1, call("statPostRecord", param()).code);
		waitFor(() -> StatManager.getInstance().getRecords().length() == 0);
		waitFor(() -> {
			synchronized (server()) {
				for (JSONObject rec : server().stats) {
					if ("k8".equals(rec.optString("key")) && "me8".equals(rec.optString("uid"))) {
						return true;
					}
				}
				return false;
			}
		});
	}
}
