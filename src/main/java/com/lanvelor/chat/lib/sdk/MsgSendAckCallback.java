/*
 * Reports the outcome of sending sentMsg to the stored ChatBack, keyed by its msgId, with the
 * outcome taken from the MsgStatus result rather than the code.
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
class MsgSendAckCallback implements FNCallback{

	private final ChatBack back;
	final ChatPluginExportMsg msgExport;
	private final Msg sentMsg;

	MsgSendAckCallback(ChatPluginExportMsg msgExport, ChatBack chatBack, Msg sentMsg) {
		this.msgExport = msgExport;
		this.back = chatBack;
		this.sentMsg = sentMsg;
	}

	@Override
	public void callback(int code, String msg, Object obj){
		onSendAck(code, msg, (MsgStatus) obj);
	}

	/**
	 * Receives send status and sends callback.
	 * 收到消息发送状态的返回通知.
	 */
	public void onSendAck(int code, String desc, MsgStatus msgStatus) {
		// Only MsgStatus.SUCC counts as success; a null or any other status gives -1, and desc is
		// forwarded either way.
		boolean sendSuc = msgStatus != null 
				&& msgStatus == MsgStatus.SUCC;

		if (back != null) {
			ChatParam param = new ChatParam();
			// sentMsg is read only when back is set, and must then be non-null.
			param.put("msgId", sentMsg.msgId);
			if (sendSuc) { // 成功
				back.onBack(1, desc, param);
			} else { // 失败
				back.onBack(-1, desc, param);
			}
		}
	}

}
