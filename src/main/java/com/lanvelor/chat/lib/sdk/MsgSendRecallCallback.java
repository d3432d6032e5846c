package com.lanvelor.chat.lib.sdk;

import com.lanvelor.chat.sdk.kit.ChatBack;

/**
 * Wraps void message operation results into plugin callback format.
 * 封装无返回数据的消息操作结果 -> 插件回调格式
 */
class MsgSendRecallCallback implements FNCallback{

	private final ChatBack back;
	final ChatPluginExportMsg msgExport;

	MsgSendRecallCallback(ChatPluginExportMsg msgExport, ChatBack chatBack) {
		this.msgExport = msgExport;
		this.back = chatBack;
	}

	@Override
	public void callback(int code, String msg, Object obj){
		onVoidResult(code, msg, (Void) obj);
	}

	/**
	 * Receives void operation result and sends callback.
	 * 收到消息操作无返回数据的通知.
	 */
	public void onVoidResult(int code, String msg, Void data) {
		// Only code 1 counts as success; every other code, including 0, becomes -1. The message
		// text is forwarded either way, and the data is ignored.
		if (code == CODE_SUCCEED) { // 成功
			if (back != null) {
				back.onBack(1, msg, null);
			}
		} else { // 失败
			if (back != null) {
				back.onBack(-1, msg, null);
			}
		}
	}

}
