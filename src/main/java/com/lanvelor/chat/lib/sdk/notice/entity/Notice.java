package com.lanvelor.chat.lib.sdk.notice.entity;

import com.lanvelor.chat.lib.sdk.FNEntity;
import com.lanvelor.chat.lib.sdk.annotation.KeyMap;

/**
 * 通知
 */
public class Notice extends FNEntity {
    /**
     * 通知类型, 参考{@link NoticeType}
     */
    @KeyMap("noticetype")
    public int noticeType = 0;

    /**
     * 消息对象id
     */
    @KeyMap("fromid")
    public String fromId = "";

    /**
     * 消息可选值
     */
    @KeyMap("value")
    public String value = "";

    /**
     * 消息简介, 如你好xxx上线了
     */
    @KeyMap("desc")
    public String desc = "";

    /**
     * 消息附加参数
     */
    @KeyMap("attach")
    public String attach = "";
}
