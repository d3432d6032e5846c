/*
 * Turns the MinGroup result of a group call into a ChatParam and answers the ChatBack with it,
 * along with the code and message; callback casts the untyped result and passes it on to onResult.
 */
package com.lanvelor.chat.lib.sdk;

import com.lanvelor.chat.lib.sdk.group.entity.MinGroup;
import com.lanvelor.chat.sdk.kit.ChatBack;
import com.lanvelor.chat.sdk.kit.ChatParam;

class GroupCreateCallback implements FNCallback {
    final ChatPluginExportGroup groupExport;
    private final ChatBack back;

    GroupCreateCallback(ChatPluginExportGroup groupExport, ChatBack back) {
        this.groupExport = groupExport;
        this.back = back;
    }

    /**
     * A null MinGroup still calls back, with an empty param.
     */
    public void onResult(int code, String msg, MinGroup data) {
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
        // data must be a MinGroup or null.
        onResult(code, msg, (MinGroup) data);
    }
}
