/*
 * Answers a channel exit: callback passes code and msg, with the param fixed at construction, to
 * ChatPluginUtil.quickCallback, and any result data is dropped.
 */
package com.lanvelor.chat.lib.sdk;

import com.lanvelor.chat.sdk.kit.ChatBack;
import com.lanvelor.chat.sdk.kit.ChatParam;

/**
 * 退出频道的回调
 */
class ChannelExitCallback implements FNCallback {
    final ChatPluginExportChannel channelExport;
    private final ChatBack back;
    private final ChatParam param;

    ChannelExitCallback(ChatPluginExportChannel channelExport, ChatBack back, ChatParam param) {
        this.channelExport = channelExport;
        this.back = back;
        this.param = param;
    }

    public void onResult(int code, String msg, Void data) {
        ChatPluginUtil.quickCallback(back, code, msg, this.param);
    }

    @Override
    public void callback(int code, String msg, Object data) {
        // Only a null data passes the Void cast, and onResult ignores it.
        onResult(code, msg, (Void) data);
    }
}
