package com.lanvelor.chat.lib.sdk;

import com.lanvelor.chat.sdk.kit.ChatBack;
import com.lanvelor.chat.sdk.kit.ChatParam;

/**
 * 频道静音的回调: answers as ChannelExitCallback does, with the param given at construction.
 */
class ChannelSilentCallback extends ChannelExitCallback {
    ChannelSilentCallback(ChatPluginExportChannel channelExport, ChatBack back, ChatParam param) {
        super(channelExport, back, param);
    }
}
