/*
 * Returns a single user's details to the caller's ChatBack: the UserInfo fields are copied into a
 * new ChatParam by ChatPluginUtil.entityToChatParam before the code and message are sent.
 */
package com.lanvelor.chat.lib.sdk;

import com.lanvelor.chat.lib.sdk.login.entity.UserInfo;
import com.lanvelor.chat.sdk.kit.ChatBack;
import com.lanvelor.chat.sdk.kit.ChatParam;

class UserInfoCallback implements FNCallback {
    final ChatPluginExportLogin loginExport;
    private final ChatBack back;

    UserInfoCallback(ChatPluginExportLogin loginExport, ChatBack back) {
        this.loginExport = loginExport;
        this.back = back;
    }

    public void onResult(int code, String msg, UserInfo data) {
        ChatParam param = new ChatParam();
        // With no user the reply still goes out, carrying an empty ChatParam rather than null.
        if (data != null) {
            ChatPluginUtil.entityToChatParam(data, param);
        }
        ChatPluginUtil.quickCallback(back, code, msg, param);
    }

    @Override
    public void callback(int code, String msg, Object data) {
        onResult(code, msg, (UserInfo) data);
    }
}
