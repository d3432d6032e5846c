/*
 * Holds one chat message: sender, receiver, chat kind, type, direction, status, two timestamps,
 * text and an optional typed attachment. fromJson fills the plain fields through the base class,
 * then rebuilds the attachment from the message type just read. Attachment upload and download are
 * passed to the shared AttachService, and equality rests on the message id alone.
 */
package com.lanvelor.chat.lib.sdk.msg.entity;

import com.lanvelor.chat.lib.core.AttachService;
import com.lanvelor.chat.lib.sdk.system.SystemManager;
import com.lanvelor.chat.lib.sdk.FNCallback;
import com.lanvelor.chat.lib.sdk.FNEntity;
import com.lanvelor.chat.lib.sdk.annotation.KeyMap;
import com.lanvelor.chat.lib.sdk.annotation.NoMap;
import com.lanvelor.chat.lib.sdk.annotation.UrlMap;
import com.lanvelor.chat.lib.sdk.msg.entity.attach.MsgAttach;

import org.json.JSONObject;

public class Msg extends FNEntity {
	@KeyMap("msgid")
	public String msgId = ""; // 消息id
	@KeyMap("fromid")
	public String fromId = ""; // 消息发送者ID
	@KeyMap("fromname")
	public String fromName = ""; // 消息发送者NAME
	@KeyMap("toid")
	public String toId = ""; // 消息接收者ID
	@KeyMap("toname")
	public String toName = ""; // 消息接收者NAME
	@KeyMap("chattype")
	public ChatType chatType = ChatType.SINGLE; // 会话类型,单聊/群聊/频道(聊天室)
	@KeyMap("subtype")
	public int subType = 0; // 会话子类型，单独|帮助|推荐
	@KeyMap("msgtype")
	public MsgType msgType = MsgType.TEXT; // 消息类型
	@KeyMap("dir")
	public MsgDir direct = MsgDir.SEND; // 方向
	@KeyMap("status")
	public MsgStatus status = MsgStatus.DRAFT; // 消息状态
	/**
	 * Both timestamps are set when the object is built: time from the device clock, stime from
	 * SystemManager's server clock.
	 */
	@KeyMap("time")
	public long time = System.currentTimeMillis(); // 本地时间
	@KeyMap("stime")
	public long stime = SystemManager.getServerTime(); // 服务器时间
	@KeyMap("content")
	public String content = ""; // 消息内容
	@KeyMap("kv")
	@UrlMap("kv")
	public String kv; // 额外处理字段(用户自定义)
	@KeyMap("attach")
	public MsgAttach attach = null; // 发送 或者 接收到的附件

	@NoMap
	public Object tag; // 附带参数(用户自定义)
	@NoMap
	public boolean forceUpdateRecent = true; // 根据消息更新会话时是否强制更新

	@Override
	public FNEntity fromJson(JSONObject json) {
		// This must run first, because creatAttach below picks the attachment class from msgType,
		// which this call fills in.
		FNEntity ret = super.fromJson(json);
		try {
			if (json != null && json.has("attach")) {
				if (json.isNull("attach")) {
					attach = null;
				} else {
					// The attachment may arrive as a nested object or as a JSON string; an
					// unparsable string or any other value type leaves attach null.
					Object attachJsonObject = json.get("attach");
					JSONObject attachJson = null;
					if (attachJsonObject != null) {
						if (attachJsonObject instanceof String) {
							try {
								attachJson = new JSONObject(
										(String) attachJsonObject);
							} catch (Exception e) {
								attachJson = null;
							}
						} else if (attachJsonObject instanceof JSONObject) {
							attachJson = (JSONObject) attachJsonObject;
						}
					}

					if (attachJson != null) {
						attach = MsgAttach.creatAttach(msgType);
						attach.fromJson(attachJson);
					} else {
						attach = null;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	public void uploadAttach() {
		uploadAttach(null);
	}

	/**
	 * The callback may be null, as the no-argument overload passes.
	 */
	public void uploadAttach(FNCallback<Void> cb) {
		AttachService.getInstance().uploadAttach(this, cb);
	}

	public boolean hasUploadAttach() {
		return AttachService.hasUploadAttach(this);
	}

	public void downloadAttach() {
		downloadAttach(null);
	}

	public void downloadAttach(FNCallback<Msg> cb) {
		AttachService.getInstance().downloadAttach(this, cb);
	}

	public boolean hasDownloadAttach() {
		return AttachService.hasDownloadAttach(this);
	}

	/** 是否是有效消息 */
	public boolean isAvail() {
		// A message counts as valid only with a non-empty receiver id and a defined chat type; for
		// example, toId "" or chatType UNDEFINE gives false.
		return toId != null && toId.length() > 0 && chatType != null
				&& chatType != ChatType.UNDEFINE;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Msg)) {
			return false;
		}
		Msg msg = (Msg) o;
		// Two messages are equal when their ids match, whatever their other fields hold; hashCode
		// uses the same id, so the two stay consistent in hash sets.
		return msgId.equals(msg.msgId);
	}

	@Override
	public int hashCode() {
		return msgId == null ? 0 : msgId.hashCode();
	}
}
