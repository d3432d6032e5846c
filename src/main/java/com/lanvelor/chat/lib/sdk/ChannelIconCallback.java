package com.lanvelor.chat.lib.sdk;

import com.lanvelor.chat.sdk.kit.ChatBack;
import com.lanvelor.chat.sdk.kit.ChatParam;

/**
 * 更换频道图标的回调: answers as ChannelExitCallback does, with the param given at construction.
 */
class ChannelIconCallback extends ChannelExitCallback {
    ChannelIconCallback(ChatPluginExportChannel channelExport, ChatBack back, ChatParam param) {
        super(channelExport, back, param);
    }
}
