/*
 * Mic control per channel: grabMic and releaseMic take a channel id and return FNCallbackHolder
 * handles typed MicGrabResult and Void.
 */
package com.lanvelor.chat.lib.sdk.avchat;

import com.lanvelor.chat.lib.sdk.FNCallbackHolder;
import com.lanvelor.chat.lib.sdk.avchat.entity.MicGrabResult;

public interface AvChatManager {
    FNCallbackHolder<MicGrabResult> grabMic(String channelId);
    FNCallbackHolder<Void> releaseMic(String channelId);
}
