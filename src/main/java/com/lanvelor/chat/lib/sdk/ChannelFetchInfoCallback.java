package com.lanvelor.chat.lib.sdk;

import com.lanvelor.chat.sdk.kit.ChatBack;

/**
 * A ChannelInfo is a MinChannel: it comes back as ChannelJoinCallback gives one, or an empty
 * param for null.
 */
class ChannelFetchInfoCallback extends ChannelJoinCallback {
    ChannelFetchInfoCallback(ChatPluginExportChannel channelExport, ChatBack back) {
        super(channelExport, back);
    }
}
