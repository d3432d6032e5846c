/*
 * Delivers the send status for sentMsg to the stored ChatBack as 1 or -1 with its msgId; the
 * incoming code is ignored and only the MsgStatus decides.
 */
package com.lanvelor.chat.lib.sdk;

import com.lanvelor.chat.lib.sdk.msg.entity.Msg;
import com.lanvelor.chat.lib.sdk.msg.entity.MsgStatus;
import com.lanvelor.chat.sdk.kit.ChatBack;
import com.lanvelor.chat.sdk.kit.ChatParam;

/**
 * Wraps message send status into plugin callback format.
 * 封装消息发送状态回调 -> 插件回调格式
 */
class MsgSendClickCallback implements FNCallback{

	private final ChatBack back;
	final ChatPluginExportMsg msgExport;
	private final Msg sentMsg;

	MsgSendClickCallback(ChatPluginExportMsg msgExport, ChatBack chatBack, Msg sentMsg) {
		this.msgExport = msgExport;
		this.back = chatBack;
		this.sentMsg = sentMsg;
	}

	@Override
	public void callback(int code, String msg, Object obj){
		onSendStatus(code, msg, (MsgStatus) obj);
	}

	/**
	 * Receives send status and sends callback.
	 * 收到消息发送状态的返回通知.
	 */
	public void onSendStatus(int code, String desc, MsgStatus msgStatus) {
		// For example, a null status or any value other than SUCC ends in onBack(-1, desc, param).
		boolean sendSuc = msgStatus != null 
				&& msgStatus == MsgStatus.SUCC;

		if (back != null) {
			ChatParam param = new ChatParam();
			// A null sentMsg throws here, but only when back is non-null.
			param.put("msgId", sentMsg.msgId);
			if (sendSuc) { // 成功
				back.onBack(1, desc, param);
			} else { // 失败
				back.onBack(-1, desc, param);
			}
		}
	}

}
