/*
 * Drives the group and channel exports end to end against the chat server returned by server().
 * Other users act through server().call, while the user signed in with login acts through invoke
 * and call. Each test watches the observeMsgChange and observeRecentChange answers for the tip and
 * message texts that must appear. contents and waitForContent turn those answers into an ordered
 * list of texts, and send posts a raw message as another user. Entries given to setConfig decide
 * which tips appear, which channel messages are saved and what level a channel type needs.
 */
package com.lanvelor.chat.lib.sdk;

import com.lanvelor.chat.lib.sdk.channel.entity.ChannelChange;
import com.lanvelor.chat.lib.sdk.system.SystemManager;
import com.lanvelor.chat.lib.sdk.system.listener.OnGetChannelChangeTipListener;
import com.lanvelor.chat.sdk.kit.ChatParam;

import chatserver.ChatServer;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Groups and channels, with other members on the stand-in's api. */
public class GroupChannelExportTest extends PluginTestBase {

	/** The contents of the messages that observers heard of, in order. */
	static List<String> contents(Answer changes) {
		// Flattens every change list the answer collected into message contents, in the order
		// received, and reads them while holding the answer's lock.
		List<String> list = new ArrayList<String>();
		synchronized (changes) {
			for (ChatParam p : changes.all) {
				for (ChatParam m : (List<ChatParam>) p.getObj("list")) {
					list.add(m.get("content"));
				}
			}
		}
		return list;
	}

	static void waitForContent(Answer changes, String content) {
		// Polls through waitFor until some observed message has this content; the order of the
		// other texts is not checked.
		waitFor(() -> contents(changes).contains(content));
	}

	static JSONObject send(String from, int chatType, String to, String content) throws Exception {
		// The msgid joins the sender with nanoTime so that each send is distinct. chattype is
		// numeric, 2 for the group and 3 for the channel as used below.
		JSONObject msg = new JSONObject().put("msgid", from + System.nanoTime()).put("toid", to)
				.put("chattype", chatType).put("msgtype", 1).put("content", content);
		return server().call(from, ChatServer.MSG_SEND, "msg", msg.toString());
	}

	@Test
	public void groupLifecycleWithTipsAndMessages() throws Exception {
		// ga and gb sign in on the server first, so they can be invited and can later read the
		// group history.
		server().loginUser("ga", "Ga", "1");
		server().loginUser("gb", "Gb", "1");
		login("gm", "Me");
		Answer changes = invoke("observeMsgChange", param());
		// createGroup makes this user the owner, and the invite tip must reach the message
		// observer.
		Answer created = call("createGroup", param("uuids", Arrays.asList("ga")));
		String gid = created.param.get("groupId");
		assertEquals("gm", created.param.get("owner"));
		waitForContent(changes, "你邀请Ga加入了群聊");
		// getGroupMembers answers through ret and counts the owner with the one invitee, giving 2.
		assertEquals(2, ((List<?>) invoke("getGroupMembers", param("groupId", gid)).ret).size());
		assertEquals(1, call("checkGroupIsCreated", param("id", gid)).code);
		assertEquals(-1, call("checkGroupIsCreated", param("id", "nope")).code);

		// A missing uuids list is refused with this message.
		assertEquals("not found uuids", invoke("inviteGroupMembers", param("groupId", gid)).msg);
		assertEquals(1, call("inviteGroupMembers", param("groupId", gid, "uuids", Arrays.asList("gb"))).code);
		waitForContent(changes, "你邀请Gb加入了群聊");
		// After gb's invite, fetchGroupMembers lists the owner and two members, 3 in all.
		assertEquals(3, ((List<?>) call("fetchGroupMembers", param("groupId", gid)).param.getObj("list")).size());

		send("ga", 2, gid, "hello group");
		waitForContent(changes, "hello group");
		// createMsg returns the message param in ret, and sendMsg takes it. The loop then reads
		// each member's history on the server to show that both members received it.
		call("sendMsg", (ChatParam) invoke("createMsg", param("chatType", "group", "toId", gid, "msgType", "text", "content", "to all")).ret);
		for (String member : new String[] { "ga", "gb" }) {
			JSONObject seen = server().call(member, ChatServer.MSG_HISTORY, "chatType", "2", "toId", gid).getJSONArray("data").getJSONObject(0);
			assertEquals("to all", seen.getString("content"));
		}

		// ga is a member but not the owner, so the server answers -1 to its kick and rename, while
		// the owner's calls below succeed.
		assertEquals(-1, server().call("ga", ChatServer.GROUP_KICK, "id", gid, "uuids", "gb").getInt("code"));
		assertEquals(-1, server().call("ga", ChatServer.GROUP_NAME, "id", gid, "name", "x").getInt("code"));
		assertEquals(1, call("kickGroupMembers", param("groupId", gid, "uuids", Arrays.asList("gb"))).code);
		waitForContent(changes, "你将Gb移出了群聊");
		assertEquals(1, call("changeGroupName", param("groupId", gid, "groupName", "Team")).code);
		waitForContent(changes, "你将群聊名称改为Team");
		// The group's recent now carries the new name, and getRecentMembers takes that recent and
		// counts 2 after gb was kicked.
		ChatParam recent = (ChatParam) invoke("getRecentWithMsg", param("toId", gid, "chatType", "group")).ret;
		assertEquals("Team", recent.get("toName"));
		assertEquals(2, ((List<?>) invoke("getRecentMembers", recent).ret).size());
		assertEquals(1, call("exitGroup", param("groupId", gid)).code);
		waitForContent(changes, "你退出了群聊");
	}

	@Test
	public void anInviteByOthersNotifiesOnlyWhenConfigured() throws Exception {
		server().loginUser("gc", "Gc", "1");
		login("gn", "Me");
		Answer changes = invoke("observeMsgChange", param());
		Answer recents = invoke("observeRecentChange", param());
		String gid = server().call("gc", ChatServer.GROUP_CREATE, "uuids", "ga").getJSONObject("data").getString("groupid");
		server().call("gc", ChatServer.GROUP_INVITE, "id", gid, "uuids", "gn");
		server().call("gc", ChatServer.GROUP_CREATE, "uuids", "gn,ga");
		// Waiting on the recent observer first makes the empty check meaningful: the invites have
		// arrived, yet no message change was heard. The recent still carries the invite tip as its
		// content.
		waitFor(() -> recents.count() >= 4);
		assertTrue(contents(changes).isEmpty());
		assertEquals("Gc邀请你加入了群聊", ((ChatParam) invoke("getRecentWithMsg", param("toId", gid, "chatType", "group")).ret).get("content"));

		// With is_notify_when_invite_to_group on, the same kind of invite now reaches
		// observeMsgChange.
		invoke("setConfig", param("is_notify_when_invite_to_group", "true"));
		String gid2 = server().call("gc", ChatServer.GROUP_CREATE, "uuids", "ga").getJSONObject("data").getString("groupid");
		server().call("gc", ChatServer.GROUP_INVITE, "id", gid2, "uuids", "gn");
		waitForContent(changes, "Gc邀请你加入了群聊");
	}

	@Test
	public void channelLifecycleWithTipsSilenceAndCache() throws Exception {
		server().loginUser("ca", "Ca", "1");
		login("cm", "Me");
		// Saving gonghui channel messages is switched on so that a new session still knows the
		// channel through its recent, as the end of this test checks.
		invoke("setConfig", param("channel_save_msg_gonghui", "1"));
		Answer changes = invoke("observeMsgChange", param());
		Answer joined = call("joinChannel", param("channelId", "guild1", "channelName", "Guild", "channelType", "gonghui"));
		assertEquals("guild1", joined.param.get("channelId"));
		waitForContent(changes, "你加入了Guild");
		server().call("ca", ChatServer.CHANNEL_JOIN, "id", "guild1");
		waitForContent(changes, "Ca加入了Guild");

		send("ca", 3, "guild1", "hi channel");
		waitForContent(changes, "hi channel");
		// Once the channel is silent, its message still arrives, but the total unread count stays
		// 0 while the raw count includes both messages, 2.
		assertEquals(1, call("setChannelSilent", param("channelId", "guild1", "isSilent", "true")).code);
		send("ca", 3, "guild1", "quiet");
		waitForContent(changes, "quiet");
		assertEquals(0, invoke("getTotalUnreadCount", param()).ret);
		assertEquals(2, invoke("getTotalUnreadCountRaw", param()).ret);

		// ca's rename is refused by the server, while this user's rename below succeeds and sends
		// a tip.
		assertEquals(-1, server().call("ca", ChatServer.CHANNEL_NAME, "id", "guild1", "name", "x").getInt("code"));
		assertEquals(1, call("changeChannelName", param("channelId", "guild1", "channelName", "Guild2")).code);
		waitForContent(changes, "你将公会改名为Guild2");
		assertEquals(1, call("changeChannelIcon", param("channelId", "guild1", "iconUrl", "http://icon")).code);
		ChatParam info = call("fetchChannelInfo", param("channelId", "guild1")).param;
		assertEquals("http://icon", info.get("avatar"));
		// memberCount comes back as text; 2 counts this user and ca.
		assertEquals("2", info.get("memberCount"));
		assertEquals("Guild2", ((ChatParam) invoke("getChannelInfo", param("channelId", "guild1")).ret).get("channelName"));

		assertEquals("not found uuids", invoke("kickChannelMembers", param("channelId", "guild1")).msg);
		assertEquals(1, call("kickChannelMembers", param("channelId", "guild1", "uuids", Arrays.asList("ca"))).code);
		waitForContent(changes, "你将Ca移出了Guild2");
		assertEquals(1, call("exitChannel", param("channelId", "guild1")).code);
		waitForContent(changes, "你退出了Guild2");

		// A new init and login start a fresh session before the cached channel is read.
		invoke("init", initParam());
		login("cm", "Me");
		// a new session knows the channel from its recent, kept when its messages are saved
		assertEquals("guild1", ((ChatParam) invoke("getChannelInfo", param("channelId", "guild1")).ret).get("channelId"));
		// A channelId of only spaces counts as empty. After the cache is deleted, no channel
		// recent is listed for subType -1.
		assertEquals("channelId is empty", invoke("deleteChannelCache", param("channelId", " ")).msg);
		assertEquals(1, invoke("deleteChannelCache", param("channelId", "guild1")).code);
		assertTrue(((List<?>) invoke("getRecentsWithType", param("chatType", "channel", "subType", "-1")).ret).isEmpty());
	}

	@Test
	public void joinAndExitTipsFollowTheConfigAndTheLevelLimit() throws Exception {
		login("cn", "Me");
		Answer changes = invoke("observeMsgChange", param());
		Answer recents = invoke("observeRecentChange", param());
		call("joinChannel", param("channelId", "world1", "channelName", "World", "channelType", "shijie"));
		call("exitChannel", param("channelId", "world1"));
		// Waiting for two recent changes shows that world1's join and exit have landed. The final
		// list below holds only world2's tips, so the default config hides join and exit tips for
		// shijie channels.
		waitFor(() -> recents.count() == 2);
		// Blank hide lists for join and exit turn those tips on for every channel type.
		invoke("setConfig", param("channel_list_not_show_tip_when_join", "", "channel_list_not_show_tip_when_exit", ""));
		call("joinChannel", param("channelId", "world2", "channelName", "World", "channelType", "shijie"));
		call("exitChannel", param("channelId", "world2"));
		waitForContent(changes, "你退出了World");
		assertEquals(Arrays.asList("你加入了World", "你退出了World"), contents(changes));

		// duiwu now needs level 5. The first join is refused at the user's current level and
		// passes once updateUserInfo sets level 5.
		invoke("setConfig", param("channel_join_limit_duiwu", "5"));
		Answer refused = call("joinChannel", param("channelId", "team", "channelName", "T", "channelType", "duiwu"));
		assertEquals(-1, refused.code);
		call("updateUserInfo", param("level", "5"));
		assertEquals(1, call("joinChannel", param("channelId", "team", "channelName", "T", "channelType", "duiwu")).code);
		assertFalse(contents(changes).isEmpty());

		// a change the host makes with no channel type is named by the channel's id
		ChannelChange typeless = new ChannelChange();
		typeless.channelType = null;
		typeless.channelId = "c7";
		typeless.fromId = "cx";
		typeless.fromName = "Cx";
		typeless.state = ChannelChange.STATE_JOIN;
		// shijie is in the join hide list again, yet onGetTip still returns a tip for the typeless
		// change, naming the channel by its id.
		invoke("setConfig", param("channel_list_not_show_tip_when_join", "shijie"));
		OnGetChannelChangeTipListener tips = SystemManager.get(OnGetChannelChangeTipListener.class);
		assertEquals("Cx加入了频道c7", tips.onGetTip(typeless));
		typeless.state = ChannelChange.STATE_CHANGE_NAME;
		typeless.channelName = "Seven";
		assertEquals("Cx将频道c7改名为Seven", tips.onGetTip(typeless));
	}
}
