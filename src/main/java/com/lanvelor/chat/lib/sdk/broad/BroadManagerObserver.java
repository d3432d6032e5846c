/*
 * Registration point for broadcast pushes: the register flag adds or removes an FNObserver
 * receiving BroadChange.
 */
package com.lanvelor.chat.lib.sdk.broad;

import com.lanvelor.chat.lib.sdk.FNObserver;
import com.lanvelor.chat.lib.sdk.broad.entity.BroadChange;

/**
 * 变更监听器
 */

public interface BroadManagerObserver {
    /**
     * Its value is the name of the observe method below.
     */
    String funcNoticeChange = "observeBroadChange";

    /**
     * 注册推送
     */
    void observeBroadChange(FNObserver<BroadChange> observer, boolean register);
}
