package com.lanvelor.chat.lib.sdk;

import com.lanvelor.chat.sdk.kit.ChatBack;
import com.lanvelor.chat.sdk.kit.ChatParam;

/**
 * 追加用户数据的回调
 */
class KVUserAppendCallback implements FNCallback {
    final ChatPluginExportKV kvExport;
    private final ChatParam param;
    private final ChatBack back;

    KVUserAppendCallback(ChatPluginExportKV kvExport, ChatParam param, ChatBack back) {
        this.kvExport = kvExport;
        this.param = param;
        this.back = back;
    }

    /**
     * Returns the param given at construction with the code and msg. Any result data is dropped.
     */
    public void onResult(int code, String msg, Void data) {
        ChatPluginUtil.quickCallback(back, code, msg, param);
    }

    @Override
    public void callback(int code, String msg, Object data) {
        // data must be null, otherwise the cast to Void throws.
        onResult(code, msg, (Void) data);
    }
}
