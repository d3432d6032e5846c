/*
 * Drives ChatPlugin's key-value, relation, rank and notice exports as the logged-in user, while
 * other users act directly on the ChatServer api. The results are then read back through the same
 * exports. An answer with code 1 is a success, and its payload is in param or ret.
 */
package com.lanvelor.chat.lib.sdk;

import com.lanvelor.chat.sdk.kit.ChatParam;

import chatserver.ChatServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Key-value data, relations and ranks, and notices, against the server stand-in. */
public class KVRelationNoticeExportTest extends PluginTestBase {

	/**
	 * Returns the data field of a successful call, or the failure message prefixed with fail:, so
	 * a single assertEquals can check either outcome, as with the deleted key x below.
	 */
	static String fetched(String method, Object... kv) {
		Answer a = call(method, param(kv));
		return a.code == 1 ? a.param.get("data") : "fail: " + a.msg;
	}

	@Test
	public void globalDataSetAppendUpdateDeleteAndFetch() {
		login("k1", "Me");
		assertEquals(1, call("setKVGlobalData", param("key", "motd", "data", "hello")).code);
		assertEquals("hello", fetched("fetchKVGlobalData", "key", "motd", "format", "string"));
		// The json format gives the stored string as a JSON literal, hence the quotes that the
		// string format leaves off.
		assertEquals("\"hello\"", fetched("fetchKVGlobalData", "key", "motd", "format", "json"));
		call("appendKVGlobalData", param("key", "motd", "data", "{\"a\":1}"));
		// Appending to a key that holds a plain value turns it into an array of the old value and
		// the parsed new one, so the object text is stored as an object.
		assertEquals("[\"hello\",{\"a\":1}]", fetched("fetchKVGlobalData", "key", "motd", "format", "json"));
		call("appendKVGlobalData", param("key", "list", "data", "7"));
		// Appending to a key with no value starts a one-element array: 7 stays a number, while the
		// unparseable sails up becomes a JSON string.
		assertEquals("[7]", fetched("fetchKVGlobalData", "key", "list", "format", "json"));
		call("appendKVGlobalData", param("key", "sail", "data", "sails up"));
		assertEquals("[\"sails up\"]", fetched("fetchKVGlobalData", "key", "sail", "format", "json"));
		// updateKVGlobalData writes each member of the JSON object as its own key, so the list
		// array is replaced by the object and x is added; text that is not JSON is refused with
		// -1.
		assertEquals(1, call("updateKVGlobalData", param("data", "{\"list\":{\"b\":2},\"x\":\"y\"}")).code);
		assertEquals("{\"b\":2}", fetched("fetchKVGlobalData", "key", "list", "format", "json"));
		assertEquals("y", fetched("fetchKVGlobalData", "key", "x", "format", "string"));
		assertEquals(-1, call("updateKVGlobalData", param("data", "not json")).code);
		assertEquals(1, call("deleteKVGlobalData", param("key", "x")).code);
		assertEquals("fail: no data for x", fetched("fetchKVGlobalData", "key", "x", "format", "string"));
	}

	@Test
	public void userDataIsEachUsersOwnAndFeedsTheKvOfUserLists() throws Exception {
		// The peer sets its own score through the server api, so this user can only see it by
		// fetching under the peer's uuid.
		server().loginUser("kvpeer", "KV Peer", "1");
		server().call("kvpeer", ChatServer.KV_SET_USER, "key", "score", "value", "42");
		login("k2", "Me");
		call("setKVUserData", param("key", "score", "data", "1"));
		call("appendKVUserData", param("key", "badges", "data", "gold"));
		call("updateKVUserData", param("data", "{\"title\":\"king\"}"));
		assertEquals("1", fetched("fetchKVUserData", "key", "score", "format", "string"));
		assertEquals("[\"gold\"]", fetched("fetchKVUserData", "key", "badges", "format", "json"));
		assertEquals("king", fetched("fetchKVUserData", "key", "title", "format", "string"));
		// Adding uuid reads another user's value for the key, here the peer's 42, while the same
		// key without uuid gave this user's own 1.
		assertEquals("42", fetched("fetchKVUserData", "uuid", "kvpeer", "key", "score", "format", "string"));
		call("deleteKVUserData", param("key", "title"));
		assertTrue(fetched("fetchKVUserData", "key", "title", "format", "string").startsWith("fail"));

		// Registering score for the search api makes each found user carry a kv JSON object with
		// that key; once the key is removed, the field is absent.
		invoke("appendApiKV", param("api", ChatServer.SEARCH, "kv", "score"));
		Answer found = call("fetchSearchUserList", param("nick", "KV Peer"));
		ChatParam user = ((List<ChatParam>) found.param.getObj("list")).get(0);
		assertEquals(42, new JSONObject(user.get("kv")).getInt("score"));
		invoke("removeApiKV", param("api", ChatServer.SEARCH, "kv", "score"));
		user = ((List<ChatParam>) call("fetchSearchUserList", param("nick", "KV Peer")).param.getObj("list")).get(0);
		assertEquals(null, user.get("kv"));
	}

	@Test
	public void relationsFlagsCountsAndLists() throws Exception {
		for (String u : new String[] { "ra", "rb", "rc" }) {
			server().loginUser(u, "R" + u, "1");
		}
		login("r0", "Me");
		// ra's server-side update toward r0 is what makes befollowed and followEach true below,
		// since r0 itself only follows ra.
		server().call("ra", ChatServer.RELATION_UPDATE, "target", "r0", "type", "3");
		assertEquals(1, call("updateRelation", param("uuid", "ra", "relationType", "follow")).code);
		call("updateRelationship", param("uuid", "rb", "relationType", "follow"));
		// rc is only blacked, so r0's followNum counts ra and rb as 2, and the up on ra gives ra
		// an upNum of 1.
		call("updateRelation", param("uuid", "rc", "relationType", "black"));
		call("updateRelation", param("uuid", "ra", "relationType", "up"));
		ChatParam data = call("fetchRelationData", param("uuid", "ra")).param;
		assertEquals("true", data.get("followed"));
		assertEquals("true", data.get("befollowed"));
		assertEquals("true", data.get("up"));
		// The answer keeps the order of the uuids given, so index 1 is rc.
		List<ChatParam> datas = (List<ChatParam>) call("fetchRelationDatas", param("uuids", Arrays.asList("rb", "rc"))).param.getObj("lists");
		assertEquals("rc", datas.get(1).get("uuid"));
		assertEquals("true", datas.get(1).get("blacked"));
		ChatParam ra = call("fetchUserInfo", param("uuid", "ra")).param;
		assertEquals("true", ra.get("followEach"));
		assertEquals("1", ra.get("upNum"));
		assertEquals("2", call("fetchUserInfo", param("uuid", "r0")).param.get("followNum"));

		Answer follows = call("fetchRelationList", param("relationType", "follow"));
		// totalNew counts follows not yet seen by a list fetch: 2 on the first fetch and 0 on the
		// identical next one, while total stays 2.
		assertEquals("2", follows.param.get("total"));
		assertEquals("2", follows.param.get("totalNew"));
		assertEquals("0", call("fetchRelationList", param("relationType", "follow")).param.get("totalNew"));
		// followEach keeps only users who follow back, which here is ra alone.
		Answer each = call("fetchRelationList", param("relationType", "follow", "followEach", "true"));
		assertEquals(Arrays.asList("ra"), UserExportTest.uuids(each));
		// With time sorting and one entry per page, page 1 holds rb, and total still reports all 2
		// follows rather than the page size.
		Answer paged = call("fetchRelationList", param("relationType", "follow", "sortType", "time", "size", "1", "page", "1"));
		assertEquals(Arrays.asList("rb"), UserExportTest.uuids(paged));
		assertEquals("2", paged.param.get("total"));
		// Passing uuid lists another user's relations, so ra's fans and ra's follows both come out
		// as r0.
		assertEquals(Arrays.asList("r0"), UserExportTest.uuids(call("fetchRelationList", param("relationType", "fans", "uuid", "ra"))));
		assertEquals(Arrays.asList("r0"), UserExportTest.uuids(call("fetchRelationList", param("relationType", "follow", "uuid", "ra", "searchName", "m"))));
		// getRelationList answers through ret instead of param.
		assertEquals("rb", ((List<ChatParam>) invoke("getRelationList", param("relationType", "follow")).ret).get(0).get("uuid"));

		call("updateRelation", param("uuid", "rb", "relationType", "unfollow"));
		assertEquals("1", call("fetchRelationList", param("relationType", "follow")).param.get("total"));
	}

	@Test
	public void ranksOrderUsersByTheCountNamed() throws Exception {
		// starA gets three fans and starB two, so ranking by fans puts starA first; fetchRankSelf
		// reports the 1-based position in that list and the fan count 3.
		login("starA", "A");
		for (String u : new String[] { "fan1", "fan2", "fan3" }) {
			server().loginUser(u, u, "1");
			server().call(u, ChatServer.RELATION_UPDATE, "target", "starA", "type", "3");
		}
		server().loginUser("starB", "B", "1");
		server().call("fan1", ChatServer.RELATION_UPDATE, "target", "starB", "type", "3");
		server().call("fan2", ChatServer.RELATION_UPDATE, "target", "starB", "type", "3");
		List<String> ranked = UserExportTest.uuids(call("fetchRankList", param("relationType", "fans")));
		assertTrue(ranked.indexOf("starA") < ranked.indexOf("starB"));
		ChatParam self = call("fetchRankSelf", param("relationType", "fans")).param;
		assertEquals(String.valueOf(ranked.indexOf("starA") + 1), self.get("rank"));
		assertEquals("3", self.get("fansNum"));
	}

	@Test
	public void aFollowArrivesAsANoticeAndIsKeptForOfflineFetch() throws Exception {
		server().loginUser("nf", "Follower", "1");
		login("n0", "Me");
		// The notice observer is registered before the peer's relation update, which then arrives
		// naming nf as the sender.
		Answer notices = invoke("observeNoticeChange", param());
		server().call("nf", ChatServer.RELATION_UPDATE, "target", "n0", "type", "3");
		waitFor(() -> notices.count() > 0);
		ChatParam n = ((List<ChatParam>) notices.param.getObj("list")).get(0);
		assertEquals("nf", n.get("fromId"));
		assertEquals("关注", n.get("noticeName"));

		// Once the observer is removed, the next update is not pushed, since count stays 1, but
		// fetchOfflineNotice still returns it: newCount 1 and a value array naming nf.
		ChatPlugin.getInstance().invoke("observeNoticeChangeRemove", param(), notices);
		server().call("nf", ChatServer.RELATION_UPDATE, "target", "n0", "type", "2");
		ChatParam follow = ((List<ChatParam>) call("fetchOfflineNotice", param("noticeType", "2,6")).param.getObj("list")).get(0);
		assertEquals("1", follow.get("newCount"));
		assertEquals("nf", new JSONArray(follow.get("value")).getJSONObject(0).getString("fromid"));
		// The plural key noticeTypes is also accepted, and a call with neither key fails with the
		// message shown.
		ChatParam up = ((List<ChatParam>) call("fetchOfflineNotice", param("noticeTypes", "6")).param.getObj("list")).get(0);
		assertEquals("0", up.get("newCount"));
		assertEquals(1, notices.count());
		assertEquals("noticeType is empty", invoke("fetchOfflineNotice", param()).msg);
	}
}
