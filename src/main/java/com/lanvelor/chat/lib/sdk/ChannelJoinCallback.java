/*
 * Turns the MinChannel result of a channel call into a ChatParam and answers the ChatBack with it,
 * along with the code and message; callback casts the untyped result and passes it on to onResult.
 */
package com.lanvelor.chat.lib.sdk;

import com.lanvelor.chat.lib.sdk.channel.entity.MinChannel;
import com.lanvelor.chat.sdk.kit.ChatBack;
import com.lanvelor.chat.sdk.kit.ChatParam;

class ChannelJoinCallback implements FNCallback {
    final ChatPluginExportChannel channelExport;
    private final ChatBack back;

    ChannelJoinCallback(ChatPluginExportChannel channelExport, ChatBack back) {
        this.channelExport = channelExport;
        this.back = back;
    }

    /**
     * A null MinChannel still calls back, with an empty param.
     */
    public void onResult(int code, String msg, MinChannel data) {
        ChatParam param = new ChatParam();
        if (data != null) {
            ChatPluginUtil.entityToChatParam(data, param);
        }
        ChatPluginUtil.quickCallback(back, code, msg, param);
    }

    /**
     * A result of any other type makes the cast below throw ClassCastException, so the ChatBack is
     * never called.
     */
    @Override
    public void callback(int code, String msg, Object data) {
        // data must be a MinChannel or null.
        onResult(code, msg, (MinChannel) data);
    }
}
