/*
 * Registration point for mic-grab change pushes; the register flag adds or removes an FNObserver
 * receiving MicGrabChange.
 */
package com.lanvelor.chat.lib.sdk.avchat;

import com.lanvelor.chat.lib.sdk.FNObserver;
import com.lanvelor.chat.lib.sdk.avchat.entity.MicGrabChange;

/**
 * 抢麦监听器
 */

public interface AvChatManagerObserver {
    /**
     * Holds the exact name of the observe method below, so it must track any rename of that
     * method.
     */
    String funcMicGrabChange = "observeMicGrabChange";

    /**
     * 注册抢麦变更推送
     */
    void observeMicGrabChange(FNObserver<MicGrabChange> observer, boolean register);
}
