package com.lanvelor.chat.lib.sdk;

import com.lanvelor.chat.lib.sdk.channel.entity.ChannelInfo;
import com.lanvelor.chat.sdk.kit.ChatBack;
import com.lanvelor.chat.sdk.kit.ChatParam;

class ChannelFetchInfoCallback implements FNCallback {
    final ChatPluginExportChannel channelExport;
    private final ChatBack back;

    ChannelFetchInfoCallback(ChatPluginExportChannel channelExport, ChatBack back) {
        this.channelExport = channelExport;
        this.back = back;
    }

    /**
     * A null ChannelInfo still calls back, with an empty param.
     */
    public void onResult(int code, String msg, ChannelInfo data) {
        ChatParam param = new ChatParam();
        if (data != null) {
            ChatPluginUtil.entityToChatParam(data, param);
        }
        ChatPluginUtil.quickCallback(back, code, msg, param);
    }

    @Override
    public void callback(int code, String msg, Object data) {
        // data must be a ChannelInfo or null.
        onResult(code, msg, (ChannelInfo) data);
    }
}
