/*
 * Reports a data-less login result to the caller's ChatBack: only the code and message travel on,
 * and ChatPluginUtil.quickCallback receives null in place of a ChatParam.
 */
package com.lanvelor.chat.lib.sdk;

import com.lanvelor.chat.sdk.kit.ChatBack;

/**
 * 用户登录回调（无返回值）
 */
class LoginVoidCallback implements FNCallback {
    final ChatPluginExportLogin loginExport;
    private final ChatBack back;

    LoginVoidCallback(ChatPluginExportLogin loginExport, ChatBack back) {
        this.loginExport = loginExport;
        this.back = back;
    }

    public void onResult(int code, String msg, Void data) {
        ChatPluginUtil.quickCallback(back, code, msg, null);
    }

    @Override
    public void callback(int code, String msg, Object data) {
        onResult(code, msg, (Void) data);
    }
}
