/*
 * Exercises the recent-conversation exports: creating recents from a user, a message, a channel or
 * a group, updating them from received messages, unread counts, paging, type filters, deletion and
 * change observers. Most calls use invoke and read its ret for the synchronous result, while
 * loadMoreRecents is read from the first answer that call waits for. Several tests run init again
 * and log the same uid back in, to show what was stored in that user's database and what lived
 * only in memory.
 */
package com.lanvelor.chat.lib.sdk;

import com.lanvelor.chat.lib.sdk.config.ConfigManager;
import com.lanvelor.chat.lib.sdk.recent.entity.RecentChange;
import com.lanvelor.chat.sdk.kit.ChatParam;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Recent conversations through the recent export, in the logged-in user's database. */
public class RecentExportTest extends PluginTestBase {

	/** A received text message from uuid, as the msg export takes it. */
	static ChatParam received(String from, String content, long time) {
		// msgId is the sender plus the time, e.g. u1100 for u1 at 100, so messages stay unique per
		// sender and time; toId is the sender, which keys the single-chat recent.
		return param("msgId", from + time, "chatType", "single", "toId", from, "fromId", from, "fromName", "N" + from,
				"msgType", "text", "content", content, "dir", "2", "time", String.valueOf(time));
	}

	@SuppressWarnings("unchecked")
	static List<String> ids(Object list) {
		List<String> ids = new ArrayList<String>();
		for (ChatParam p : (List<ChatParam>) list) {
			ids.add(p.get("toId"));
		}
		return ids;
	}

	@Test
	public void createRecentFromEachSourceAndTheError() {
		login("r1", "R1");
		// A recent made from a user alone has time 0, and the subType recommend comes back as 3.
		ChatParam byUser = (ChatParam) invoke("createRecent", param("uuid", "u9", "subType", "recommend", "toName", "Nine")).ret;
		assertEquals("Nine", byUser.get("toName"));
		assertEquals("0", byUser.get("time"));
		assertEquals("3", byUser.get("subType"));
		ChatParam byMsg = (ChatParam) invoke("createRecent", param("msg", received("u8", "hi", 5))).ret;
		assertEquals("hi", byMsg.get("content"));
		// A channel of type shijie maps to chatType 3 and subType 11.
		ChatParam byChannel = (ChatParam) invoke("createRecent", param("channelType", "shijie", "channelId", "c1")).ret;
		assertEquals("3", byChannel.get("chatType"));
		assertEquals("11", byChannel.get("subType"));
		ChatParam byGroup = (ChatParam) invoke("createRecent", param("groupId", "g1")).ret;
		assertEquals("2", byGroup.get("chatType"));
		// With none of uuid, msg, channel or group given, createRecent fails with -1.
		Answer none = invoke("createRecent", param());
		assertEquals(-1, none.code);
		assertEquals("请传入正确uuid", none.msg);
	}

	@Test
	public void updateFromMsgCountsUnreadAndSurvivesANewLogin() {
		login("r2", "R2");
		Answer obs = invoke("observeRecentChange", param());
		// Each received message adds one unread: two from u1 and one from u2 give a total of 3,
		// and the observer sees three changes, the first an on-msg-create for u1.
		ChatParam recent = (ChatParam) invoke("updateRecentFromMsg", received("u1", "one", 100)).ret;
		assertEquals("1", recent.get("unreadCount"));
		invoke("updateRecentFromMsg", received("u1", "two", 200));
		invoke("updateRecentFromMsg", received("u2", "three", 300));
		assertEquals(3, invoke("getTotalUnreadCount", param()).ret);
		waitFor(() -> obs.count() == 3);
		assertEquals(String.valueOf(RecentChange.STATE_ON_MSG_CREATE), obs.param.get("state"));
		assertEquals("u1", ((ChatParam) obs.param.getObj("recent")).get("toId"));

		// After init and login again, the recents reload newest first (u2 at 300 before u1 at
		// 200), and u1 keeps its last content and its 2 unreads.
		invoke("init", initParam());
		login("r2", "R2");
		List<String> ids = ids(invoke("getRecents", param()).ret);
		assertEquals(Arrays.asList("u2", "u1"), ids);
		ChatParam back = (ChatParam) invoke("getRecentWithMsg", param("toId", "u1", "chatType", "single")).ret;
		assertEquals("two", back.get("content"));
		assertEquals("2", back.get("unreadCount"));
	}

	@Test
	public void currentRecentTakesNoUnreadAndClearUnread() {
		login("r3", "R3");
		invoke("updateRecentFromMsg", received("u1", "a", 1));
		// Making u1 current clears its unread and stops later u1 messages from counting, so only
		// u2's two reach the raw total of 2.
		invoke("setCurrentRecent", param("toId", "u1", "chatType", "single"));
		assertEquals("u1", ((ChatParam) invoke("getCurrentRecent", param()).ret).get("toId"));
		assertEquals(0, invoke("getTotalUnreadCountRaw", param()).ret);
		invoke("updateRecentFromMsg", received("u1", "b", 2));
		invoke("updateRecentFromMsg", received("u2", "c", 3));
		invoke("updateRecentFromMsg", received("u2", "d", 4));
		assertEquals(2, invoke("getTotalUnreadCountRaw", param()).ret);
		invoke("clearUnreadCount", param("toId", "u2", "chatType", "single"));
		assertEquals(0, invoke("getTotalUnreadCountRaw", param()).ret);
	}

	@Test
	public void updateDeleteAndStateChanges() {
		login("r4", "R4");
		ChatParam recent = (ChatParam) invoke("updateRecentFromMsg", received("u1", "a", 1)).ret;
		// updateRecent writes back a changed field such as isTop; the lookup with chatType 1 finds
		// the same single chat.
		recent.put("isTop", "true");
		invoke("updateRecent", recent);
		assertEquals("true", ((ChatParam) invoke("getRecentWithMsg", param("toId", "u1", "chatType", "1")).ret).get("isTop"));
		Answer obs = invoke("observeRecentChange", param());
		// updateRecentWithState hands observers the given state, 77, then deleteRecent reports
		// STATE_USER_DEL, in that order.
		recent.put("state", "77");
		invoke("updateRecentWithState", recent);
		invoke("deleteRecent", recent);
		waitFor(() -> obs.count() == 2);
		assertEquals("77", obs.all.get(0).get("state"));
		assertEquals(String.valueOf(RecentChange.STATE_USER_DEL), obs.all.get(1).get("state"));
		assertTrue(ids(invoke("getRecents", param()).ret).isEmpty());

		// After the remove calls, one of them passing obs itself as the callback, the later update
		// adds nothing to obs.
		invoke("observeRecentChangeRemove", param());
		ChatPlugin.getInstance().invoke("observeRecentChangeRemove", param(), obs);
		invoke("updateRecentFromMsg", received("u5", "x", 9));
		idle();
		assertEquals(2, obs.count());
	}

	@Test
	public void deleteRecentTakesOutThatVeryRecent() {
		login("r6", "R6");
		invoke("updateRecent", param("toId", "rc-bo", "chatType", "single", "time", "3"));
		invoke("updateRecent", param("toId", "grp-9", "chatType", "group", "time", "2"));
		invoke("updateRecent", param("toId", "rc-eli", "chatType", "single", "time", "1"));
		// Only the recent matching both toId and chatType is deleted; the two singles stay in time
		// order.
		invoke("deleteRecent", param("toId", "grp-9", "chatType", "group"));
		assertEquals(Arrays.asList("rc-bo", "rc-eli"), ids(invoke("getRecents", param()).ret));
	}

	@Test
	public void orderPagingAndTypes() {
		login("r5", "R5");
		// Pages hold two recents each; quyu is the channel that the reload below still finds.
		invoke("setConfig", param("recent_count_init", "2", "recent_count_more", "2", "channel_save_msg_quyu", "1"));
		for (int i = 1; i <= 4; i++) {
			invoke("updateRecentFromMsg", received("u" + i, "m", i * 10));
		}
		invoke("updateRecent", param("toId", "quyu", "chatType", "channel", "subType", "12", "time", "1"));
		invoke("updateRecent", param("toId", "world", "chatType", "channel", "subType", "11", "time", "2"));
		ChatParam top = (ChatParam) invoke("getRecentWithMsg", param("toId", "u1", "chatType", "single")).ret;
		top.put("isTop", "true");
		invoke("updateRecent", top);
		invoke("updateRecent", param("toId", "rec", "chatType", "single", "subType", "3", "time", "99"));

		// The first page shows the channels, world at time 2 before quyu at 1. The later pages
		// give the top u1, then u4 and u3, then u2, and last the recommend chat rec even though
		// its time is 99.
		Answer recents = invoke("getRecents", param());
		assertEquals(Arrays.asList("world", "quyu"), ids(recents.ret));
		assertEquals(Arrays.asList("world", "quyu"), ids(recents.param.getObj("list")));
		assertEquals(Arrays.asList("u1", "u4"), ids(call("loadMoreRecents", param()).param.getObj("list")));
		assertEquals(Arrays.asList("u3", "u2"), ids(call("loadMoreRecents", param()).param.getObj("list")));
		assertEquals(Arrays.asList("rec"), ids(call("loadMoreRecents", param()).param.getObj("list")));
		Answer quyu = invoke("getRecentsWithType", param("chatType", "channel", "subType", "12"));
		assertEquals(Arrays.asList("quyu"), ids(quyu.ret));
		assertEquals(Arrays.asList("quyu"), ids(quyu.param.getObj("list")));
		// subType -1 matches any channel subType, so both channels come back.
		assertEquals(2, ids(invoke("getRecentsWithType", param("chatType", "channel", "subType", "-1")).ret).size());

		// the recommend chat and the unsaved world channel are not in the database
		invoke("init", initParam());
		login("r5", "R5");
		// After the reload only quyu is left among channels, and rec is gone from the singles.
		List<String> kept = ids(invoke("getRecentsWithType", param("chatType", "channel", "subType", "-1")).ret);
		assertEquals(Arrays.asList("quyu"), kept);
		assertFalse(ids(invoke("getRecentsWithType", param("chatType", "single", "subType", "-1")).ret).contains("rec"));
	}

	@Test
	public void unreadOfSilentConversationsIsRawOnly() {
		login("r6", "R6");
		// With isNotify false, u1's two unreads count only in the raw total.
		ChatParam r = (ChatParam) invoke("updateRecentFromMsg", received("u1", "a", 1)).ret;
		r.put("isNotify", "false");
		invoke("updateRecent", r);
		invoke("updateRecentFromMsg", received("u1", "b", 2));
		assertEquals(0, invoke("getTotalUnreadCount", param()).ret);
		assertEquals(2, invoke("getTotalUnreadCountRaw", param()).ret);
	}

	@Test
	public void recentUserMembersAndTheNotifySwitch() throws Exception {
		server().loginUser("peer6", "Peer", "1");
		login("r7", "R7");
		invoke("updateRecentFromMsg", received("peer6", "a", 1));
		Answer users = invoke("observeUserChange", param());
		// The peer is not known locally yet, so getRecentUser gives null until the observer
		// reports a user change.
		assertNull(invoke("getRecentUser", param("toId", "peer6", "chatType", "single")).ret);
		waitFor(() -> users.count() > 0);
		assertEquals("Peer", ((ChatParam) invoke("getRecentUser", param("toId", "peer6", "chatType", "single")).ret).get("nick"));
		// Members of a single chat list the peer first, then the logged-in user.
		List<?> members = (List<?>) invoke("getRecentMembers", param("toId", "peer6", "chatType", "single")).ret;
		assertEquals("peer6", ((ChatParam) members.get(0)).get("uuid"));
		assertEquals("r7", ((ChatParam) members.get(1)).get("uuid"));

		// The global notify switch starts on and follows ConfigManager.setOpenGlobalMsgNotify.
		assertEquals(true, invoke("isOpenGlobalMsgNotify", param()).ret);
		FNChat.get(ConfigManager.class).setOpenGlobalMsgNotify(false);
		assertEquals(false, invoke("isOpenGlobalMsgNotify", param()).ret);
	}
}
