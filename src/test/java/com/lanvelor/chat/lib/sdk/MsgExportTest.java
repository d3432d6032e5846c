/*
 * Runs message exports between the logged-in user and a second user who acts through the
 * ChatServer api. It covers sending, receiving with de-duplication, paging, saving, deleting,
 * recalls, attach downloads and the filters. The static helpers are shared with other tests:
 * peerSend and peerHistory act as the peer, text builds a message, and list reads an observer's
 * message list. Events that must not arrive are counted only after idle.
 */
package com.lanvelor.chat.lib.sdk;

import android.graphics.Bitmap;

import com.lanvelor.chat.lib.sdk.msg.MsgManager;
import com.lanvelor.chat.lib.sdk.msg.entity.Msg;
import com.lanvelor.chat.lib.sdk.system.SystemManager;
import com.lanvelor.chat.lib.sdk.system.listener.OnMsgReceiveFilterListener;
import com.lanvelor.chat.lib.sdk.system.listener.OnMsgSendFilterListener;
import com.lanvelor.chat.sdk.kit.ChatParam;

import chatserver.ChatServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Messages between the SDK's user and a second user on the stand-in's api. */
public class MsgExportTest extends PluginTestBase {

	/** peer sends a single-chat message to uuid through the server's api. */
	static JSONObject peerSend(String peer, String to, String msgId, String content) throws Exception {
		// The message uses the server's own lower-case field names rather than the SDK's
		// camel-case ones.
		JSONObject msg = new JSONObject().put("msgid", msgId).put("fromid", peer).put("toid", to).put("chattype", 1)
				.put("msgtype", 1).put("content", content);
		return server().call(peer, ChatServer.MSG_SEND, "msg", msg.toString());
	}

	/**
	 * Returns the created message from ret so it can go straight to sendMsg or saveMsg.
	 */
	static ChatParam text(String to, String content) {
		return (ChatParam) invoke("createMsg", param("chatType", "single", "toId", to, "msgType", "text", "content", content)).ret;
	}

	/** The peer's view of the conversation with uuid, newest first. */
	static JSONArray peerHistory(String peer, String uuid) throws Exception {
		return server().call(peer, ChatServer.MSG_HISTORY, "chatType", "1", "toId", uuid).getJSONArray("data");
	}

	static List<ChatParam> list(Answer a) {
		return (List<ChatParam>) a.param.getObj("list");
	}

	/**
	 * Writes the bytes into the app's files folder, replacing any file of that name.
	 */
	static File file(String name, byte[] bytes) throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
		FileOutputStream os = new FileOutputStream(f);
		os.write(bytes);
		os.close();
		return f;
	}

	/**
	 * Reads a url in full, to compare what the server holds with the local file.
	 */
	static byte[] fetch(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		byte[] bytes = ChatServer.readAll(in);
		in.close();
		return bytes;
	}

	@Test
	public void sendTextReachesThePeerAndIsStored() throws Exception {
		server().loginUser("mp1", "Peer", "1");
		login("m1", "Me");
		Answer changes = invoke("observeMsgChange", param());
		ChatParam msg = text("mp1", "hello");
		// A successful send answers SUCC and reaches the peer's history; the observer then sees a
		// send event followed by a change with state 4.
		Answer sent = call("sendMsg", msg);
		assertEquals(1, sent.code);
		assertEquals("SUCC", sent.param.get("status"));
		assertEquals("hello", peerHistory("mp1", "m1").getJSONObject(0).getString("content"));
		waitFor(() -> changes.count() == 2);
		assertEquals("send", changes.all.get(0).get("status"));
		assertEquals("4", changes.all.get(1).get("state"));
		List<?> stored = (List<?>) invoke("getMsgs", param("chatType", "single", "toId", "mp1")).ret;
		assertEquals("3", ((ChatParam) stored.get(0)).get("status"));
		// getMsgs and getMsgList return the same number of stored messages.
		assertEquals(stored.size(), ((List<?>) invoke("getMsgList", param("chatType", "single", "toId", "mp1")).ret).size());
	}

	@Test
	public void sendTipAndValidationAndAFailedSend() {
		login("m2", "Me");
		ChatParam tip = (ChatParam) invoke("createMsg", param("chatType", "single", "toId", "x", "msgType", "tip", "content", "t")).ret;
		// A tip to an unknown user succeeds and a missing msgType fails early. A send to a group
		// that does not exist fails with -1 and FAIL, but the message is still stored, with status
		// 4.
		assertEquals(1, call("sendMsg", tip).code);
		assertEquals("not found msgType", invoke("sendMsg", param("chatType", "single", "toId", "x")).msg);
		ChatParam group = (ChatParam) invoke("createMsg", param("chatType", "group", "toId", "nogroup", "msgType", "text", "content", "t")).ret;
		Answer failed = call("sendMsg", group);
		assertEquals(-1, failed.code);
		assertEquals("FAIL", failed.param.get("status"));
		List<ChatParam> stored = (List<ChatParam>) invoke("getMsgs", param("chatType", "group", "toId", "nogroup")).ret;
		assertEquals("4", stored.get(0).get("status"));
	}

	@Test
	public void imageAndVoiceAreUploadedFirst() throws Exception {
		server().loginUser("mp3", "Peer", "1");
		login("m3", "Me");
		Bitmap bmp = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		File png = new File(RuntimeEnvironment.getApplication().getFilesDir(), "pic.png");
		FileOutputStream os = new FileOutputStream(png);
		bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
		os.close();
		// Both files are uploaded before sending: the peer's history, newest first, has the voice
		// at 0 and the image at 1, and each attach url serves the local file's exact bytes.
		ChatParam image = (ChatParam) invoke("createMsg", param("chatType", "single", "toId", "mp3", "msgType", "image", "imagePath", png.getAbsolutePath())).ret;
		assertEquals(1, call("sendMsg", image).code);
		File voice = file("say.amr", new byte[] { 1, 2, 3, 4, 5 });
		ChatParam audio = (ChatParam) invoke("createMsg", param("chatType", "single", "toId", "mp3", "msgType", "voice", "voicePath", voice.getAbsolutePath(), "duration", "3")).ret;
		assertEquals(1, call("sendMsg", audio).code);

		JSONArray seen = peerHistory("mp3", "m3");
		JSONObject voiceAttach = new JSONObject(seen.getJSONObject(0).getString("attach"));
		assertArrayEquals(new byte[] { 1, 2, 3, 4, 5 }, fetch(voiceAttach.getString("url")));
		assertEquals(3, voiceAttach.getInt("duration"));
		JSONObject imageAttach = new JSONObject(seen.getJSONObject(1).getString("attach"));
		assertArrayEquals(Files.readAllBytes(png.toPath()), fetch(imageAttach.getString("url")));
	}

	@Test
	public void aMessageFromThePeerArrivesWithItsUnread() throws Exception {
		server().loginUser("mp4", "Peer", "1");
		login("m4", "Me");
		Answer changes = invoke("observeMsgChange", param());
		Answer recents = invoke("observeRecentChange", param());
		peerSend("mp4", "m4", "in-1", "hi there");
		waitFor(() -> changes.count() > 0 && recents.count() > 0);
		// A received message is filed under the peer, so toId is mp4, and it adds one unread to
		// the recent entry and to the total.
		assertEquals("recv", changes.param.get("status"));
		ChatParam got = list(changes).get(0);
		assertEquals("hi there", got.get("content"));
		assertEquals("mp4", got.get("toId"));
		assertEquals("1", ((ChatParam) recents.param.getObj("recent")).get("unreadCount"));
		assertEquals(1, invoke("getTotalUnreadCount", param()).ret);
		// a message delivered twice counts once
		peerSend("mp4", "m4", "in-1", "hi there");
		// Once next has arrived, 2 changes and 2 unread show the second in-1 added nothing.
		peerSend("mp4", "m4", "in-1b", "next");
		waitFor(() -> GroupChannelExportTest.contents(changes).contains("next"));
		assertEquals(2, changes.count());
		assertEquals(2, invoke("getTotalUnreadCount", param()).ret);

		// After the removal that passes changes itself, again still reaches recents, pushing its
		// count past 2, while changes stays at 2.
		invoke("observeMsgChangeRemove", param());
		ChatPlugin.getInstance().invoke("observeMsgChangeRemove", param(), changes);
		peerSend("mp4", "m4", "in-2", "again");
		waitFor(() -> recents.count() > 2);
		assertEquals(2, changes.count());
	}

	@Test
	public void loadMoreGoesFromTheStoredPagesToTheServersHistory() throws Exception {
		server().loginUser("mp5", "Peer", "1");
		// The three old messages are sent before this user logs in, and the 2 ms sleeps keep every
		// message time distinct so the order is fixed.
		for (int i = 1; i <= 3; i++) {
			peerSend("mp5", "m5", "old-" + i, "old " + i);
			Thread.sleep(2);
		}
		login("m5", "Me");
		// With 2 per page, the six messages in time order (old 1, old 2, old 3, new 1, new 2,
		// mine) split from the newest end. getMsgs gives new 2 and mine, then old 3 and new 1,
		// then old 1 and old 2, then an empty page.
		invoke("setConfig", param("msg_count_current", "2", "msg_count_more", "2"));
		Answer changes = invoke("observeMsgChange", param());
		peerSend("mp5", "m5", "new-1", "new 1");
		Thread.sleep(2);
		peerSend("mp5", "m5", "new-2", "new 2");
		waitFor(() -> changes.count() == 2);
		Thread.sleep(2);
		call("sendMsg", text("mp5", "mine"));

		ChatParam conv = param("chatType", "single", "toId", "mp5");
		List<?> latest = (List<?>) invoke("getMsgs", conv).ret;
		assertEquals("new 2", ((ChatParam) latest.get(0)).get("content"));
		assertEquals("mine", ((ChatParam) latest.get(1)).get("content"));
		List<ChatParam> page = list(call("loadMoreMsgs", conv));
		assertEquals("old 3", page.get(0).get("content"));
		assertEquals("new 1", page.get(1).get("content"));
		page = list(call("loadMoreMsgs", conv));
		assertEquals(2, page.size());
		assertEquals("old 1", page.get(0).get("content"));
		assertTrue(list(call("loadMoreMsgs", conv)).isEmpty());
	}

	@Test
	public void saveUpdateAndTheDeletes() throws Exception {
		login("m6", "Me");
		Answer changes = invoke("observeMsgChange", param());
		ChatParam a = text("u", "a");
		ChatParam b = text("u", "b");
		ChatParam c = text("u", "c");
		// b and c get times 10 and 20 after a, so deleting before b's time removes a.
		b.put("time", String.valueOf(Long.parseLong(a.get("time")) + 10));
		c.put("time", String.valueOf(Long.parseLong(a.get("time")) + 20));
		for (ChatParam m : new ChatParam[] { a, b, c }) {
			assertEquals(1, invoke("saveMsg", m).code);
		}
		b.put("content", "b2");
		invoke("updateMsg", b);
		assertEquals("b2", FNChat.get(MsgManager.class).getMsgWithId(b.get("msgId")).content);
		// The recent entry shows c, the latest by time.
		assertEquals("c", ((ChatParam) invoke("getRecentWithMsg", param("toId", "u", "chatType", "single")).ret).get("content"));

		assertEquals(true, invoke("deleteMsgsBeforeTime", param("chatType", "single", "toId", "u", "time", b.get("time"))).ret);
		assertNull(FNChat.get(MsgManager.class).getMsgWithId(a.get("msgId")));
		invoke("deleteMsgWithId", param("msgId", b.get("msgId")));
		invoke("deleteMsg", c);
		assertTrue(((List<?>) invoke("getMsgs", param("chatType", "single", "toId", "u")).ret).isEmpty());
		// There are seven changes: three saves, the update, the delete before time at index 4 with
		// state 3 listing a, and then the two single deletes.
		waitFor(() -> changes.count() == 7);
		assertEquals("3", changes.all.get(4).get("state"));
		assertEquals(a.get("msgId"), ((List<ChatParam>) changes.all.get(4).getObj("list")).get(0).get("msgId"));
		assertEquals("not found time", invoke("deleteMsgsBeforeTime", param("chatType", "single", "toId", "u")).msg);
		assertEquals("not found msgId", invoke("deleteMsgWithId", param()).msg);
	}

	@Test
	public void recallOwnMessageAndRefuseAnothers() throws Exception {
		server().loginUser("mp7", "Peer", "1");
		login("m7", "Me");
		ChatParam msg = text("mp7", "oops");
		call("sendMsg", msg);
		Answer recalls = invoke("observeMsgRecallChange", param());
		// Recalling one's own message marks it recalled for the peer. The local content, the
		// recall event and the recent entry become the sender's nick followed by the recall text,
		// and the stored msgType value becomes 10.
		assertEquals(1, call("recallMsg", msg).code);
		assertTrue(peerHistory("mp7", "m7").getJSONObject(0).getBoolean("recalled"));
		waitFor(() -> recalls.count() > 0);
		assertEquals("Me撤回了一条消息", recalls.param.get("content"));
		assertEquals("Me撤回了一条消息", ((ChatParam) invoke("getRecentWithMsg", param("toId", "mp7", "chatType", "single")).ret).get("content"));
		assertEquals("10", FNChat.get(MsgManager.class).getMsgWithId(msg.get("msgId")).msgType.getValue() + "");

		peerSend("mp7", "m7", "theirs", "keep");
		// A message whose fromId is the peer is refused with that message, and claiming this
		// user's fromId for it still fails with -1.
		Answer refused = invoke("recallMsg", param("msgId", "theirs", "fromId", "mp7", "toId", "mp7", "chatType", "single"));
		assertEquals("不能撤消其他人的消息", refused.msg);
		assertEquals(-1, refused.code);
		assertEquals(-1, call("recallMsg", param("msgId", "theirs", "fromId", "m7", "toId", "mp7", "chatType", "single")).code);
	}

	@Test
	public void thePeersRecallReplacesTheStoredMessage() throws Exception {
		server().loginUser("mp8", "Peer", "1");
		login("m8", "Me");
		Answer changes = invoke("observeMsgChange", param());
		peerSend("mp8", "m8", "gone", "secret");
		waitFor(() -> changes.count() > 0);
		Answer recalls = invoke("observeMsgRecallChange", param());
		// After the peer recalls through the server api, the stored content becomes the peer's
		// nick plus the recall text.
		server().call("mp8", ChatServer.MSG_RECALL, "msgId", "gone");
		waitFor(() -> recalls.count() > 0);
		assertEquals("Peer撤回了一条消息", FNChat.get(MsgManager.class).getMsgWithId("gone").content);
		ChatPlugin.getInstance().invoke("observeMsgRecallChangeRemove", param(), recalls);
		assertEquals(1, recalls.count());
	}

	@Test
	public void aReceivedImageDownloads() throws Exception {
		server().loginUser("mp9", "Peer", "1");
		login("m9", "Me");
		// With auto download off, the received image is stored without its file until
		// downloadAttach is called, whose callback reports code 1.
		invoke("setConfig", param("auto_download_image_when_recv_msg", "false"));
		Answer changes = invoke("observeMsgChange", param());
		String url = server().upload("mp9", new byte[] { 9, 8, 7 }, ".png");
		JSONObject img = new JSONObject().put("msgid", "pic").put("toid", "m9").put("chattype", 1).put("msgtype", 2)
				.put("attach", new JSONObject().put("url", url));
		server().call("mp9", ChatServer.MSG_SEND, "msg", img.toString());
		waitFor(() -> changes.count() > 0);
		Msg msg = FNChat.get(MsgManager.class).getMsgWithId("pic");
		assertTrue(!msg.hasDownloadAttach());
		final int[] code = new int[1];
		msg.downloadAttach((c, m, obj) -> code[0] = c);
		waitFor(() -> code[0] != 0);
		assertEquals(1, code[0]);
		assertTrue(msg.hasDownloadAttach());

		// with the default, a received image is downloaded by itself
		invoke("setConfig", param("auto_download_image_when_recv_msg", "true"));
		// pic2 is a new msgid, so it is not taken as a repeat, and the wait ends only once it is
		// both stored and downloaded.
		img.put("msgid", "pic2");
		server().call("mp9", ChatServer.MSG_SEND, "msg", img.toString());
		waitFor(() -> {
			Msg got = FNChat.get(MsgManager.class).getMsgWithId("pic2");
			return got != null && got.hasDownloadAttach();
		});
	}

	@Test
	public void filtersReplaceOrDropMessages() throws Exception {
		server().loginUser("mq", "Peer", "1");
		login("m10", "Me");
		// The send filter rewrites content before sending, so the peer sees the stars. The receive
		// filter drops a message by returning null, so only fine is reported.
		SystemManager.set((OnMsgSendFilterListener) m -> {
			m.content = m.content.replace("bad", "***");
			return m;
		});
		SystemManager.set((OnMsgReceiveFilterListener) m -> m.content.contains("spam") ? null : m);
		call("sendMsg", text("mq", "a bad word"));
		assertEquals("a *** word", peerHistory("mq", "m10").getJSONObject(0).getString("content"));
		Answer changes = invoke("observeMsgChange", param());
		peerSend("mq", "m10", "s1", "spam here");
		peerSend("mq", "m10", "s2", "fine");
		waitFor(() -> changes.count() > 0);
		// The sleep and idle give the dropped spam time to show up, so the count of 1 means it was
		// really dropped.
		Thread.sleep(100);
		idle();
		assertEquals(1, changes.count());
		assertEquals("fine", list(changes).get(0).get("content"));
	}
}
