/*
 * Turns a message change event into a ChatParam with a status label, the raw state and the
 * converted messages, then reports it to the stored ChatBack with code 1 and succ. onEvent casts
 * the event to MsgChange and forwards it to onMsgChange.
 */
package com.lanvelor.chat.lib.sdk;

import com.lanvelor.chat.lib.sdk.msg.entity.Msg;
import com.lanvelor.chat.lib.sdk.msg.entity.MsgChange;
import com.lanvelor.chat.sdk.kit.ChatBack;
import com.lanvelor.chat.sdk.kit.ChatParam;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps message receive/send events into plugin callback format.
 * 封装收发消息的回调 -> 插件回调格式
 */
class MsgChangeObserver implements FNObserver{

	private final ChatBack back;
	final ChatPluginExportMsg msgExport;

	MsgChangeObserver(ChatPluginExportMsg msgExport, ChatBack chatBack) {
		this.msgExport = msgExport;
		this.back = chatBack;
	}

	@Override
	public void onEvent(Object obj){
		onMsgChange((MsgChange) obj);
	}

	/**
	 * Receives a message change event and sends callback.
	 * 收到消息变化事件的返回通知.
	 */
	public void onMsgChange(final MsgChange msgChange) {
		// 当前消息状态，发送或者接收
		String status = "recv";
		// Any state other than STATE_SEND, including unknown ones, leaves status as recv, so only
		// the raw state tells such cases apart.
		if (msgChange.state == MsgChange.STATE_RECEIVE) {
			status = "recv";
		} else if (msgChange.state == MsgChange.STATE_SEND) {
			status = "send";
		}

		// 状态结果构建
		final ChatParam param = new ChatParam();
		param.put("status", status);
		param.put("state", msgChange.state + "");

		final List<ChatParam> msgParamList = new ArrayList<ChatParam>();
		// 消息列表
		if (msgChange.msgs != null && msgChange.msgs.size() > 0) {
			for (Msg tmp : msgChange.msgs) {
				ChatParam msgParam = new ChatParam();
				ChatPluginUtil.entityToChatParam(tmp, msgParam);
				msgParamList.add(msgParam);
			}
		}
		// The same list object goes under both msgs and list, and it is empty, not absent, when
		// the event carries no messages.
		param.putObj("msgs", msgParamList);
		param.putObj("list", msgParamList);

		// 返回通知
		if (back != null) {
			back.onBack(1, "succ", param);
		}
	}
}
