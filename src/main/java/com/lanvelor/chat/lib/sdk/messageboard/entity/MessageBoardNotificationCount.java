package com.lanvelor.chat.lib.sdk.messageboard.entity;

import com.lanvelor.chat.lib.sdk.FNEntity;
import com.lanvelor.chat.lib.sdk.annotation.KeyMap;

/**
 * 通知数量
 * @see com.lanvelor.chat.lib.sdk.messageboard.MessageBoardManager#fetchMessageBoardNotificationCount()
 */
public class MessageBoardNotificationCount extends FNEntity {
    /**
     * 总数
     */
    @KeyMap("total_count")
    public int totalCount;
    /**
     * 回复数量
     */
    @KeyMap("reply_count")
    public int replyCount;
    /**
     * 留言数量
     */
    @KeyMap("leave_count")
    public int leaveCount;
}
