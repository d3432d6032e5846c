package com.lanvelor.chat.lib.sdk.recent;

import com.lanvelor.chat.lib.sdk.FNObserver;
import com.lanvelor.chat.lib.sdk.recent.entity.RecentChange;

public interface RecentManagerObserver {

    /**
     * Name of the method below, used as a string key; keep the two equal.
     */
    String funcRecentChange = "observeRecentChange";

    /**
     * 最近联系人变化监听，变化状态见 RecentChange 的 STATE_ 常量
     *
     * @param observer 监听者
     * @param register true 注册, false 注销
     */
    void observeRecentChange(FNObserver<RecentChange> observer, boolean register);

}
