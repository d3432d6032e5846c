/*
 * Relays the outcome of a phone-binding request to the caller's ChatBack: callback receives the
 * raw result and hands the code and message, with the ChatParam captured at construction, to
 * ChatPluginUtil.quickCallback.
 */
package com.lanvelor.chat.lib.sdk;

import com.lanvelor.chat.sdk.kit.ChatBack;
import com.lanvelor.chat.sdk.kit.ChatParam;

/**
 * 绑定手机的回调
 */
class BindPhoneCallback implements FNCallback {
    final ChatPluginExportBindPhone bindPhoneExport;
    private final ChatBack back;
    private final ChatParam param;

    BindPhoneCallback(ChatPluginExportBindPhone bindPhoneExport, ChatBack back, ChatParam param) {
        this.bindPhoneExport = bindPhoneExport;
        this.back = back;
        this.param = param;
    }

    /**
     * The data argument is not used; the reply carries the param given at construction, not
     * anything from the result.
     */
    public void onResult(int code, String msg, Void data) {
        ChatPluginUtil.quickCallback(back, code, msg, this.param);
    }

    @Override
    public void callback(int code, String msg, Object data) {
        onResult(code, msg, (Void) data);
    }
}
