/*
 * Converts a queried message list into ChatParam entries and reports them under list to the stored
 * ChatBack; callback casts the result to a List of Msg before onMsgList.
 */
package com.lanvelor.chat.lib.sdk;

import com.lanvelor.chat.lib.sdk.msg.entity.Msg;
import com.lanvelor.chat.sdk.kit.ChatBack;
import com.lanvelor.chat.sdk.kit.ChatParam;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps message list query results into plugin callback format.
 * 封装消息查询列表结果 -> 插件回调格式
 */
class MsgListCallback implements FNCallback{

	private final ChatBack back;
	final ChatPluginExportMsg msgExport;

	MsgListCallback(ChatPluginExportMsg msgExport, ChatBack chatBack) {
		this.msgExport = msgExport;
		this.back = chatBack;
	}

	@Override
	public void callback(int code, String msg, Object obj){
		onMsgList(code, msg, (List<Msg>) obj);
	}

	/**
	 * Receives message list and sends callback.
	 * 收到消息列表返回通知.
	 */
	public void onMsgList(int code, String msg, final List<Msg> msgList) {
		// Nothing is converted when back is null; the incoming code and msg are not forwarded, so
		// back always receives 1 and succ.
		if (back != null) {
			List<ChatParam> msgParamList = new ArrayList<ChatParam>();
			// A null list yields an empty list entry.
			if (msgList != null) {
				for (Msg tmp : msgList) {
					ChatParam msgParam = new ChatParam();

					ChatPluginUtil.entityToChatParam(tmp, msgParam);

					msgParamList.add(msgParam);
				}
			}

			ChatParam param = new ChatParam();
			param.putObj("list", msgParamList);

			back.onBack(1, "succ", param);
		}
	}

}
