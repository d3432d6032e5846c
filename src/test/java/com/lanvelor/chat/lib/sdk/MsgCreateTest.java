/*
 * Checks that createMsg builds a message from export parameters without sending it, and that the
 * random-path exports name new files. msgOf turns each answer's param back into a Msg, so the
 * asserts read typed fields such as msgType and attach.
 */
package com.lanvelor.chat.lib.sdk;

import com.lanvelor.chat.lib.sdk.channel.entity.ChannelType;
import com.lanvelor.chat.lib.sdk.msg.entity.ChatType;
import com.lanvelor.chat.lib.sdk.msg.entity.Msg;
import com.lanvelor.chat.lib.sdk.msg.entity.MsgType;
import com.lanvelor.chat.lib.sdk.msg.entity.attach.MsgAttachClickable;
import com.lanvelor.chat.lib.sdk.msg.entity.attach.MsgAttachImage;
import com.lanvelor.chat.lib.sdk.msg.entity.attach.MsgAttachVoice;
import com.lanvelor.chat.sdk.kit.ChatParam;

import org.junit.Test;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** createMsg and the random paths, after login. */
public class MsgCreateTest extends PluginTestBase {

	/**
	 * Rebuilds a Msg by round-tripping the answer through its JSON form.
	 */
	static Msg msgOf(ChatParam p) {
		Msg msg = new Msg();
		msg.fromJson(p.toJson());
		return msg;
	}

	@Test
	public void createMsgOfEachType() {
		login("maker", "Maker");
		Answer text = invoke("createMsg", param("chatType", "single", "toId", "u2", "msgType", "text", "content", "hi"));
		Msg msg = msgOf(text.param);
		assertEquals(MsgType.TEXT, msg.msgType);
		assertEquals("hi", msg.content);
		// The sender fields come from the logged-in user, and each call makes a new msgId, even
		// when a created message's own param is passed back in.
		assertEquals("maker", msg.fromId);
		assertEquals("Maker", msg.fromName);
		assertTrue(msg.msgId.length() > 10);
		assertNotEquals(msg.msgId, msgOf(invoke("createMsg", text.param).param).msgId);

		assertEquals(MsgType.TIP, msgOf(invoke("createMsg", param("chatType", "group", "toId", "g", "msgType", "tip", "content", "t")).param).msgType);
		// chatType also accepts the number 1, and the image attach keeps the given path.
		Msg image = msgOf(invoke("createMsg", param("chatType", "1", "toId", "u2", "msgType", "image", "imagePath", "/p.jpg")).param);
		assertEquals("/p.jpg", ((MsgAttachImage) image.attach).path);
		Msg voice = msgOf(invoke("createMsg", param("chatType", "single", "toId", "u2", "msgType", "voice", "voicePath", "/v.amr", "duration", "7", "content", "say")).param);
		assertEquals(7, ((MsgAttachVoice) voice.attach).duration);
		assertEquals("say", voice.content);
		// The channel subType tag maps to ChannelType.SHIJIE's value.
		Msg channel = msgOf(invoke("createMsg", param("chatType", "channel", "toId", "c", "msgType", "text", "subType", "shijie")).param);
		assertEquals(ChannelType.SHIJIE.getValue(), channel.subType);
		// A clickable's content is its tag in brackets, and startTimeServer is stored unchanged.
		Msg click = msgOf(invoke("createMsg", param("chatType", "single", "toId", "u2", "msgType", "clickable", "tag", "open", "btnText", "Go", "startTimeServer", "100")).param);
		assertEquals("[open]", click.content);
		assertEquals(100, ((MsgAttachClickable) click.attach).startTime);
	}

	@Test
	public void createMsgValidation() {
		login("maker2", "Maker");
		// Each missing required field has its own message, and an unknown msgType such as video
		// gives param err.
		assertEquals("not found chatType", invoke("createMsg", param("toId", "u", "msgType", "text")).msg);
		assertEquals("not found toId", invoke("createMsg", param("chatType", "single", "msgType", "text")).msg);
		assertEquals("not found msgType", invoke("createMsg", param("chatType", "single", "toId", "u")).msg);
		assertEquals("param err", invoke("createMsg", param("chatType", "single", "toId", "u", "msgType", "video")).msg);
		// A clickable without btnText fails naming that parameter, and ret stays null.
		Answer click = invoke("createMsg", param("chatType", "single", "toId", "u", "msgType", "clickable"));
		assertEquals("参数 btnText err: null", click.msg);
		assertNull(click.ret);
		// ChatType.fromTag accepts the upper-case tag.
		assertEquals(ChatType.SINGLE, ChatType.fromTag("SINGLE"));
	}

	@Test
	public void randomPathsAreNewFilesUnderTheAppFolder() {
		login("maker3", "Maker");
		String image = (String) invoke("createRandomImagePath", param()).ret;
		String thumb = (String) invoke("createRandomThumbImagePath", param()).ret;
		String voice = (String) invoke("createRandomVoicePath", param()).ret;
		assertNotEquals(image, invoke("createRandomImagePath", param()).ret);
		// Each path's folder already exists but the file does not, and two calls give different
		// image paths.
		for (String path : new String[] { image, thumb, voice }) {
			File f = new File(path);
			assertTrue(f.getParentFile().isDirectory());
			assertTrue(!f.exists());
		}
		assertTrue(voice.endsWith(".amr"));
	}
}
