package com.lanvelor.chat.lib.sdk.messageboard;

import com.lanvelor.chat.lib.sdk.FNCallbackHolder;
import com.lanvelor.chat.lib.sdk.messageboard.entity.MessageBoardData;
import com.lanvelor.chat.lib.sdk.messageboard.entity.MessageBoardNotificationCount;
import com.lanvelor.chat.lib.sdk.messageboard.entity.MessageBoardNotificationData;
import com.lanvelor.chat.lib.sdk.messageboard.entity.MessageReplyData;

/**
 * 留言板
 */
public interface MessageBoardManager {

    /**
     * 获取留言列表
     * @return 留言板数据
     * <br>数据类型：{@link com.lanvelor.chat.lib.sdk.messageboard.entity.MessageBoardData}
     */
    FNCallbackHolder<MessageBoardData> fetchMessageBoardList(String nextTime, int lastTime, int limit, int type);

    /**
     * 发布留言
     * @param content 留言内容
     * <li>返回 msgId
     */
    FNCallbackHolder<String> publishMessageBoard(String levelCondition, String content);

    /**
     * 删除留言
     */
    FNCallbackHolder<Void> deleteMessageBoard(String msgId);

    /**
     * 点赞留言
     * @param isUp 点赞或取消点赞
     */
    FNCallbackHolder<Void> upMessageBoard(String msgId, boolean isUp);

    /**
     * 获取留言回复列表
     */
    FNCallbackHolder<MessageReplyData> fetchMessageReplyList(String msgId, int offset, int limit);

    /**
     * 发布留言回复
     * @param toId 被回复的留言id
     * @param content 回复内容
     * @param replyToId 被回复的回复id
     * @param replyToUid 被回复的回复者uuid
     */
    FNCallbackHolder<String> replyMessageBoard(String toId, String levelCondition, String content, String replyToId, String replyToUid);

    /**
     * 获取通知数量
     * @see com.lanvelor.chat.lib.sdk.messageboard.entity.MessageBoardNotificationCount
     */
    FNCallbackHolder<MessageBoardNotificationCount> fetchMessageBoardNotificationCount();

    /**
     * 获取通知列表
     * @see com.lanvelor.chat.lib.sdk.messageboard.entity.MessageBoardNotificationData
     */
    FNCallbackHolder<MessageBoardNotificationData> fetchMessageBoardNotificationList(int limit);

    /**
     * 获取通知列表
     * @see com.lanvelor.chat.lib.sdk.messageboard.entity.MessageBoardNotificationData
     */
    FNCallbackHolder<MessageBoardNotificationData> fetchMessageBoardNotificationList(int offset, int limit);
}
