/*
 * Holds the offline notice entries, read from the "list" key.
 */
package com.lanvelor.chat.lib.sdk.notice.entity;

import com.lanvelor.chat.lib.sdk.FNEntity;
import com.lanvelor.chat.lib.sdk.annotation.KeyMap;

import java.util.List;

/**
 * 离线通知信息
 */
public class NoticeOfflineInfo extends FNEntity {
    @KeyMap("list")
    public List<NoticeOffline> list;
}
