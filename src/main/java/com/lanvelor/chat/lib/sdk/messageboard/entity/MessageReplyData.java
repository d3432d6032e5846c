package com.lanvelor.chat.lib.sdk.messageboard.entity;

import com.lanvelor.chat.lib.sdk.FNEntity;
import com.lanvelor.chat.lib.sdk.annotation.UrlMap;

import java.util.List;

/**
 * 留言板回复列表
 * @see MessageBoard#replies
 * @see com.lanvelor.chat.lib.sdk.messageboard.MessageBoardManager#fetchMessageBoardList(String, int, int, int)
 * @see com.lanvelor.chat.lib.sdk.messageboard.MessageBoardManager#fetchMessageReplyList(String, int, int)
 */
public class MessageReplyData extends FNEntity {
    /**
     * 回复总数
     * @see #list
     */
    @UrlMap("reply_count")
    public int totalCount;
    /**
     * 回复列表
     */
    @UrlMap("reply_list")
    public List<MessageReply> list;
}
