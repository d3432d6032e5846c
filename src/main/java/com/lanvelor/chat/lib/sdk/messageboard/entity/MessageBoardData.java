/*
 * Holds one page of message board posts together with the overall post count, read from the
 * message_count and message_list keys.
 */
package com.lanvelor.chat.lib.sdk.messageboard.entity;

import com.lanvelor.chat.lib.sdk.FNEntity;
import com.lanvelor.chat.lib.sdk.annotation.KeyMap;

import java.util.List;

public class MessageBoardData extends FNEntity {
    /**
     * 留言总数
     */
    @KeyMap("message_count")
    public int totalCount;
    /**
     * 留言列表
     * @see #totalCount
     */
    @KeyMap("message_list")
    public List<MessageBoard> list;
}
