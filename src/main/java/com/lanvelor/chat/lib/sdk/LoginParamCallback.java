/*
 * Passes the result of a login-related request to the caller's ChatBack, sending the code and
 * message with the ChatParam supplied at construction instead of any result data, which must be
 * null since it is cast to Void.
 */
package com.lanvelor.chat.lib.sdk;

import com.lanvelor.chat.sdk.kit.ChatBack;
import com.lanvelor.chat.sdk.kit.ChatParam;

class LoginParamCallback implements FNCallback {
    final ChatPluginExportLogin loginExport;
    private final ChatBack back;
    private final ChatParam param;

    LoginParamCallback(ChatPluginExportLogin loginExport, ChatBack back, ChatParam param) {
        this.loginExport = loginExport;
        this.back = back;
        this.param = param;
    }

    public void onResult(int code, String msg, Void data) {
        ChatPluginUtil.quickCallback(back, code, msg, this.param);
    }

    @Override
    public void callback(int code, String msg, Object data) {
        onResult(code, msg, (Void) data);
    }
}
