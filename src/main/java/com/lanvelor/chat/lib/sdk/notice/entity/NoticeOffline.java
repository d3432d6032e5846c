package com.lanvelor.chat.lib.sdk.notice.entity;

import com.lanvelor.chat.lib.sdk.FNEntity;
import com.lanvelor.chat.lib.sdk.annotation.KeyMap;

/**
 * 离线通知信息
 */
public class NoticeOffline extends FNEntity {
    /**
     * 类型
     */
    @KeyMap("noticetype")
    public int noticeType = 0;

    /**
     * 版本信息
     */
    @KeyMap("value")
    public String value = "";

    /**
     * 当前类型的新消息数量
     */
    @KeyMap("newcount")
    public String newCount = "";

}
