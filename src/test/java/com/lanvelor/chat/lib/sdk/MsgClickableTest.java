/*
 * Checks the clickable-message exports: sending or only saving one, disabling it by save or by
 * send, and a disabled copy arriving from the peer. Times with a Server suffix are stored
 * unchanged. Times with a Local suffix go through SystemManager.localToServerTime, so those
 * asserts allow a tolerance of 1000.
 */
package com.lanvelor.chat.lib.sdk;

import com.lanvelor.chat.lib.sdk.msg.MsgManager;
import com.lanvelor.chat.lib.sdk.msg.entity.MsgStatus;
import com.lanvelor.chat.lib.sdk.msg.entity.attach.MsgAttachClickable;
import com.lanvelor.chat.lib.sdk.system.SystemManager;

import chatserver.ChatServer;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Clickable messages: sent or only saved, then disabled, with server or local times. */
public class MsgClickableTest extends PluginTestBase {

	/**
	 * Casts the stored message's attach, so the id must belong to a stored clickable message.
	 */
	static MsgAttachClickable attach(String msgId) {
		return (MsgAttachClickable) FNChat.get(MsgManager.class).getMsgWithId(msgId).attach;
	}

	@Test
	public void sendAndSaveClickable() throws Exception {
		server().loginUser("cp", "Peer", "1");
		login("c1", "Me");
		Answer sent = call("sendMsgClickable", param("chatType", "single", "toId", "cp", "tag", "Join", "btnText", "Go",
				"startTimeServer", "1000", "endTimeLocal", "5000"));
		String id = (String) sent.ret;
		assertEquals(1, sent.code);
		assertEquals(id, sent.param.get("msgId"));
		assertEquals(MsgStatus.SUCC, FNChat.get(MsgManager.class).getMsgWithId(id).status);
		assertEquals(1000, attach(id).startTime);
		assertEquals(SystemManager.localToServerTime(5000), attach(id).endTime, 1000.0);
		// The peer sees the tag in brackets as the content.
		assertEquals("[Join]", MsgExportTest.peerHistory("cp", "c1").getJSONObject(0).getString("content"));

		// Saving only stores the message, so the peer's history stays at one entry; with no tag,
		// the content falls back to the bracketed text shown.
		Answer saved = invoke("saveMsgClickable", param("chatType", "single", "toId", "cp", "btnText", "Go"));
		assertEquals(1, saved.code);
		assertEquals(1, MsgExportTest.peerHistory("cp", "c1").length());
		assertEquals("[点击]", FNChat.get(MsgManager.class).getMsgWithId((String) saved.ret).content);
		// Without btnText, sendMsgClickable answers with an empty ret.
		assertEquals("", invoke("sendMsgClickable", param("chatType", "single", "toId", "cp")).ret);
	}

	@Test
	public void disableClickableSentOrSaved() throws Exception {
		server().loginUser("cq", "Peer", "1");
		login("c2", "Me");
		String id = (String) invoke("saveMsgClickable", param("chatType", "single", "toId", "cq", "btnText", "Go")).ret;
		// validTimeLocal becomes startTime after conversion and expiryTimeServer becomes endTime
		// unchanged; saving the disable sends nothing to the peer.
		Answer saved = invoke("saveMsgClickableDisable", param("msgId", id, "disable", "true", "disabletext", "done",
				"validTimeLocal", "2000", "expiryTimeServer", "9000"));
		assertEquals(1, saved.code);
		assertTrue(attach(id).disable);
		assertEquals("done", attach(id).disableText);
		assertEquals(SystemManager.localToServerTime(2000), attach(id).startTime, 1000.0);
		assertEquals(9000, attach(id).endTime);
		assertEquals(0, MsgExportTest.peerHistory("cq", "c2").length());

		// Sending the disable pushes the stored message with disable set to the peer, and an
		// unknown msgId fails with the message shown.
		Answer sent = call("sendMsgClickableDisable", param("msgId", id, "disable", "true"));
		assertEquals(1, sent.code);
		assertEquals(id, sent.param.get("msgId"));
		assertTrue(new JSONObject(MsgExportTest.peerHistory("cq", "c2").getJSONObject(0).getString("attach")).getBoolean("disable"));
		assertEquals("本地找不到msgId: none", invoke("sendMsgClickableDisable", param("msgId", "none")).msg);
	}

	@Test
	public void aClickableThatThePeerDisablesChangesHere() throws Exception {
		server().loginUser("cr", "Peer", "1");
		login("c3", "Me");
		Answer changes = invoke("observeMsgChange", param());
		// The raw server message with msgtype 12 is stored as a clickable. Sending it again under
		// the same msgid with disable set updates that stored copy.
		JSONObject msg = new JSONObject().put("msgid", "ck-1").put("toid", "c3").put("chattype", 1).put("msgtype", 12)
				.put("content", "[Join]").put("attach", new JSONObject().put("btntext", "Go").toString());
		server().call("cr", ChatServer.MSG_SEND, "msg", msg.toString());
		waitFor(() -> changes.count() == 1);
		msg.put("attach", new JSONObject().put("btntext", "Go").put("disable", true).toString());
		server().call("cr", ChatServer.MSG_SEND, "msg", msg.toString());
		waitFor(() -> changes.count() == 2);
		// The second delivery is reported with state 4 and still counts as only one unread
		// message.
		assertEquals("4", changes.all.get(1).get("state"));
		assertTrue(attach("ck-1").disable);
		assertEquals(1, invoke("getTotalUnreadCount", param()).ret);
	}
}
