package com.lanvelor.chat.lib.sdk;

import com.lanvelor.chat.lib.sdk.msg.entity.MsgStatus;
import com.lanvelor.chat.sdk.kit.ChatBack;
import com.lanvelor.chat.sdk.kit.ChatParam;

/**
 * Wraps message send status with param carrier into plugin callback.
 * 封装带参数透传的消息发送状态回调 -> 插件回调格式
 */
class MsgStatusParamCallback implements FNCallback{

	private final ChatBack back;
	final ChatPluginExportMsg msgExport;
	private final ChatParam param;

	MsgStatusParamCallback(ChatPluginExportMsg msgExport, ChatParam param, ChatBack chatBack) {
		this.msgExport = msgExport;
		this.param = param;
		this.back = chatBack;
	}

	@Override
	public void callback(int code, String msg, Object obj){
		onMsgStatus(code, msg, (MsgStatus) obj);
	}

	/**
	 * Receives message status with carried param and sends callback.
	 * 收到消息状态及透传参数的返回通知.
	 */
	public void onMsgStatus(int code, String desc, final MsgStatus msgStatus) {
		final ChatParam chatParam = new ChatParam();
		// The param given at construction is sent back under "msg", so the caller can match this
		// result to its request.
		chatParam.putObj("msg", param);
		if (msgStatus != null) {
			// "status" holds the string form of msgStatus; a null status reports "fail". The
			// incoming code and desc pass through unchanged.
			chatParam.put("status", msgStatus + "");
		} else {
			chatParam.put("status", "fail");
		}

		ChatPluginUtil.quickCallback(back, code, desc, chatParam);
	}

}
