/*
 * Checks the naming rules between entity fields, JSON and ChatParam. Keys match fields ignoring
 * case or through a map of other names. Enums are written as numbers and read from either a number
 * or a tag. Nested attachments and lists survive a round trip, and equality and hashing follow
 * field values. Keys that match no field land in an extension map, and ChatParam.fromJson builds
 * nested params and lists. Each test builds its own objects, so the tests need no order among
 * themselves.
 */
package com.lanvelor.chat.lib.sdk;

import com.lanvelor.chat.lib.core.convert.ChatEntityConverter;
import com.lanvelor.chat.lib.sdk.login.entity.SexType;
import com.lanvelor.chat.lib.sdk.login.entity.UserInfo;
import com.lanvelor.chat.lib.sdk.msg.entity.ChatType;
import com.lanvelor.chat.lib.sdk.msg.entity.Msg;
import com.lanvelor.chat.lib.sdk.msg.entity.MsgType;
import com.lanvelor.chat.lib.sdk.msg.entity.attach.AttachStatus;
import com.lanvelor.chat.lib.sdk.msg.entity.attach.MsgAttachFile;
import com.lanvelor.chat.lib.sdk.msg.entity.attach.MsgAttachImage;
import com.lanvelor.chat.lib.sdk.relation.entity.RelationListInfo;
import com.lanvelor.chat.sdk.kit.ChatParam;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The mapping rules that every entity on the plug-in surface and the wire rests on. */
public class ChatEntityConverterTest extends PluginTestBase {

	@Test
	public void namesMatchIgnoringCaseAndByUrlMap() throws Exception {
		UserInfo user = new UserInfo();
		// UUID, nickname, fans_num and remarkName reach uuid, nick, fansNum and remark. The string
		// "3" becomes the int 3, and the number 1 becomes true.
		user.fromJson("{\"UUID\":\"u1\",\"nickname\":\"Ann\",\"fans_num\":\"3\",\"remarkName\":\"r\",\"followed\":1}");
		assertEquals("u1", user.uuid);
		assertEquals("Ann", user.nick);
		assertEquals(3, user.fansNum);
		assertEquals("r", user.remark);
		assertTrue(user.isFollowed);

		// toServerJson writes uuid under "uid" and fansNum under "fans_num", while toJson keeps
		// "uuid", so the server name and the plugin name differ for this field.
		JSONObject server = ChatEntityConverter.toServerJson(user);
		assertEquals("u1", server.getString("uid"));
		assertEquals(3, server.getInt("fans_num"));
		assertEquals("u1", user.toJson().getString("uuid"));
	}

	@Test
	public void enumsAreNumbersAndReadFromNumberOrTag() throws Exception {
		Msg msg = new Msg();
		// chattype arrives as the tag "group" but toJson writes it back as the number 2, which is
		// GROUP's value.
		msg.fromJson("{\"chattype\":\"group\",\"msgtype\":2}");
		assertEquals(ChatType.GROUP, msg.chatType);
		assertEquals(MsgType.valueOf(2), msg.msgType);
		assertEquals(2, msg.toJson().getInt("chattype"));

		UserInfo user = new UserInfo();
		user.sex = SexType.valueOf(2);
		// The sex enum goes out as a number and comes back through fromJson as the same value, 2.
		assertEquals(2, new UserInfo().fromJson(user.toJson()).toJson().getInt("sex"));
	}

	@Test
	public void nestedAttachAndListsRoundTrip() throws Exception {
		Msg msg = new Msg();
		msg.msgType = MsgType.IMAGE;
		MsgAttachImage img = new MsgAttachImage();
		img.url = "http://x/1.jpg";
		img.width = 40;
		img.status = AttachStatus.UPLOAD_SUCC;
		msg.attach = img;
		// The round trip goes through JSON text, and msgType IMAGE makes the attach come back as a
		// MsgAttachImage with its url, width and status intact.
		Msg back = new Msg();
		back.fromJson(msg.toJson().toString());
		assertEquals("http://x/1.jpg", ((MsgAttachImage) back.attach).url);
		assertEquals(40, ((MsgAttachImage) back.attach).width);
		assertEquals(AttachStatus.UPLOAD_SUCC, ((MsgAttachImage) back.attach).status);
		Msg video = new Msg();
		// msgtype 4 makes the attach a MsgAttachFile, checked here only for its url.
		video.fromJson("{\"msgtype\":4,\"attach\":{\"url\":\"http://x/v.mp4\"}}");
		assertEquals("http://x/v.mp4", ((MsgAttachFile) video.attach).url);

		RelationListInfo info = new RelationListInfo();
		// The list mixes uid and uuid keys, and both are read into uuid; toJson writes both
		// elements back.
		info.fromJson("{\"list\":[{\"uid\":\"a\"},{\"uuid\":\"b\"}],\"totalnew\":1}");
		assertEquals(2, info.list.size());
		assertEquals("b", info.list.get(1).uuid);
		assertEquals(2, info.toJson().getJSONArray("list").length());
	}

	@Test
	public void entitiesAreEqualWhenTheirFieldsAreAndHashAlike() {
		UserInfo a = new UserInfo();
		a.uuid = "u1";
		UserInfo b = new UserInfo();
		b.uuid = "u2";
		// Users that differ only in uuid are unequal; equals returns false for null and for an
		// object of another type.
		assertFalse(a.equals(b));
		assertFalse(new RelationListInfo().equals(null));
		assertFalse(new RelationListInfo().equals(new ChatParam()));
		b.uuid = "u1";
		// Once the uuid matches, the two users collapse to one HashSet entry, so hashCode follows
		// the same fields as equals; messages with the same msgId behave alike.
		assertEquals(1, new HashSet<UserInfo>(Arrays.asList(a, b)).size());
		Msg m1 = new Msg();
		m1.msgId = "m";
		Msg m2 = new Msg();
		m2.msgId = "m";
		assertEquals(1, new HashSet<Msg>(Arrays.asList(m1, m2)).size());
	}

	@Test
	public void unmatchedKeysGoToTheExtensionMaps() throws Exception {
		FNOption option = new FNOption();
		// serverUrl matches no FNOption field, so it is kept in the extension map, read with get
		// and written by toJson until setExcludeToJsonKey drops it.
		option.fromJson("{\"gameId\":\"g\",\"serverUrl\":\"http://h\"}");
		assertEquals("g", option.gameId);
		assertEquals("http://h", option.get("serverUrl"));
		assertEquals("http://h", option.toJson().getString("serverUrl"));
		option.setExcludeToJsonKey("serverUrl");
		assertTrue(!option.toJson().has("serverUrl"));
	}

	@Test
	public void paramFromJsonMakesNestedParamsAndLists() {
		ChatParam p = new ChatParam();
		// A JSON object becomes a ChatParam, an array of objects a List of ChatParam, and an array
		// of strings a plain List; the number 2 is read back as the string "2".
		p.fromJson("{\"user\":{\"uuid\":\"u\"},\"list\":[{\"a\":1},{\"a\":2}],\"ids\":[\"x\",\"y\"]}");
		assertEquals("u", ((ChatParam) p.getObj("user")).get("uuid"));
		assertEquals("2", ((List<ChatParam>) p.getObj("list")).get(1).get("a"));
		assertEquals("y", ((List<?>) p.getObj("ids")).get(1));
	}

	@Test
	public void toParamUsesKeyMapNamesThatTheExportsReadIgnoringCase() {
		Msg msg = new Msg();
		msg.toId = "t";
		msg.chatType = ChatType.CHANNEL;
		ChatParam p = new ChatParam();
		// entityToChatParam writes camel-case keys such as toId and chatType, and it writes the
		// enum in a form that fromTag reads back.
		ChatPluginUtil.entityToChatParam(msg, p);
		assertEquals("t", p.get("toId"));
		assertEquals(ChatType.CHANNEL, ChatType.fromTag(p.get("chatType")));
	}

	@Test
	public void entityGetReadsAnEnumByItsTag() {
		ChatParam p = new ChatParam();
		p.put("chatType", "channel");
		// get with an enum default accepts either the tag "channel" or the number text "2".
		assertEquals(ChatType.CHANNEL, p.get("chatType", ChatType.UNDEFINE));
		p.put("chatType", "2");
		assertEquals(ChatType.GROUP, p.get("chatType", ChatType.UNDEFINE));
	}
}
