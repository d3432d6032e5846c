package com.lanvelor.chat.lib.sdk;

import com.lanvelor.chat.lib.sdk.msg.recall.entity.MsgRecallChange;
import com.lanvelor.chat.sdk.kit.ChatBack;
import com.lanvelor.chat.sdk.kit.ChatParam;

/**
 * Wraps message recall events into plugin callback format.
 * 封装消息撤回回调 -> 插件回调格式
 */
class MsgRecallObserver implements FNObserver{

	private final ChatBack back;
	final ChatPluginExportMsg msgExport;

	MsgRecallObserver(ChatPluginExportMsg msgExport, ChatBack chatBack) {
		this.msgExport = msgExport;
		this.back = chatBack;
	}

	@Override
	public void onEvent(Object obj){
		onMsgRecall((MsgRecallChange) obj);
	}

	/**
	 * Receives a message recall event and sends callback.
	 * 收到消息撤回事件的返回通知.
	 */
	public void onMsgRecall(MsgRecallChange msgRecallChange) {
		ChatParam chatParam = new ChatParam();
		// An event with no recalled message still sends an empty ChatParam.
		if (msgRecallChange.recallMsg != null) {
			ChatPluginUtil.entityToChatParam(msgRecallChange.recallMsg, chatParam);
		}

		// 返回通知
		if (back != null) {
			// Recall events always report code 1 and "succ". Nothing is sent when back is null.
			back.onBack(1, "succ", chatParam);
		}
	}
}
