/*
 * Declares fetching offline notices for a version string, with the result returned through an
 * FNCallbackHolder.
 */
package com.lanvelor.chat.lib.sdk.notice;

import com.lanvelor.chat.lib.sdk.FNCallbackHolder;
import com.lanvelor.chat.lib.sdk.notice.entity.NoticeOfflineInfo;

public interface NoticeManager {
    /**
     * 拉取离线通知, 包括离线的各个
     * @param version 通知版本
     */
    FNCallbackHolder<NoticeOfflineInfo> fetchOfflineNotice(String version);
}
