package com.lanvelor.chat.lib.sdk.msg.recall;

import com.lanvelor.chat.lib.sdk.FNCallbackHolder;
import com.lanvelor.chat.lib.sdk.msg.entity.ChatType;

/**
 * Recalls a message; the returned holder completes with no result value.
 */
public interface MsgRecallManager {
	/**
	 * 撤回消息
	 *
	 * @param chatType
	 * @param channelid
	 * @param msgid
	 * @return
	 */
	FNCallbackHolder<Void> sendRecallMsg(ChatType chatType, String channelid, String msgid);
}
