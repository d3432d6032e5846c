/*
 * Declares registering or removing an observer of notice changes, chosen by the boolean flag.
 */
package com.lanvelor.chat.lib.sdk.notice;

import com.lanvelor.chat.lib.sdk.FNObserver;
import com.lanvelor.chat.lib.sdk.notice.entity.NoticeChange;

public interface NoticeManagerObserver {
    /**
     * The method name observeNoticeChange, kept as a string.
     */
    String funcNoticeChange = "observeNoticeChange";

    /**
     * 观察通知变更id
     * @param observer
     * @param regist true为注册, false为注销
     */
    public void observeNoticeChange(FNObserver<NoticeChange> observer, boolean regist);
}
