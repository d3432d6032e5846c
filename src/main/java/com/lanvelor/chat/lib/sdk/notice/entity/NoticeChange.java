/*
 * Groups a list of notices under one state code: local send, receive or delete.
 */
package com.lanvelor.chat.lib.sdk.notice.entity;

import com.lanvelor.chat.lib.sdk.FNEntity;

import java.util.List;

public class NoticeChange extends FNEntity {
    /** 本地发送 */
    public static int STATE_SEND = 1;
    /** 接收 */
    public static int STATE_RECEIVE = 2;
    /** 删除 */
    public static int STATE_DELETE = 3;

    /**
     * The STATE_ constants above are the values 1, 2 and 3.
     */
    public int state;
    public List<Notice> notices;
}
