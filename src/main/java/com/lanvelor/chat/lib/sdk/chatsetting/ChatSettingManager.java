/*
 * Declares reading and writing of chat settings: the read yields a ChatSettingResult, and the
 * write takes a single params string.
 */
package com.lanvelor.chat.lib.sdk.chatsetting;

import com.lanvelor.chat.lib.sdk.FNCallbackHolder;
import com.lanvelor.chat.lib.sdk.chatsetting.entity.ChatSettingResult;

public interface ChatSettingManager {

    FNCallbackHolder<ChatSettingResult> getChatSetting();

    FNCallbackHolder<Void> setChatSetting(String params);
}
