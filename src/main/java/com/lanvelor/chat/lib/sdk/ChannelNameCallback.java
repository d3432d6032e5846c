package com.lanvelor.chat.lib.sdk;

import com.lanvelor.chat.sdk.kit.ChatBack;
import com.lanvelor.chat.sdk.kit.ChatParam;

/**
 * 更改频道名称的回调: answers as ChannelExitCallback does, with the param given at construction.
 */
class ChannelNameCallback extends ChannelExitCallback {
    ChannelNameCallback(ChatPluginExportChannel channelExport, ChatBack back, ChatParam param) {
        super(channelExport, back, param);
    }
}
