/*
 * Holds one page of board notifications and the overall notification count, mapped from
 * total_count and notification_list.
 */
package com.lanvelor.chat.lib.sdk.messageboard.entity;

import com.lanvelor.chat.lib.sdk.FNEntity;
import com.lanvelor.chat.lib.sdk.annotation.UrlMap;

import java.util.List;

public class MessageBoardNotificationData extends FNEntity {
    /**
     * 通知总数
     */
    @UrlMap("total_count")
    public int totalCount;

    @UrlMap("notification_list")
    public List<MessageBoardNotification> list;
}
