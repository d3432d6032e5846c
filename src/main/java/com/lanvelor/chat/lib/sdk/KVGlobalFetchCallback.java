package com.lanvelor.chat.lib.sdk;

import com.lanvelor.chat.sdk.kit.ChatBack;
import com.lanvelor.chat.sdk.kit.ChatParam;

/**
 * 拿取全局数据的回调
 */
class KVGlobalFetchCallback implements FNCallback {
    final ChatPluginExportKV kvExport;
    private final ChatBack back;

    KVGlobalFetchCallback(ChatPluginExportKV kvExport, ChatBack back) {
        this.kvExport = kvExport;
        this.back = back;
    }

    /**
     * The stored value, JSON text or plain text as the format asked, is returned under "data".
     */
    public void onResult(int code, String msg, String data) {
        ChatParam param = new ChatParam();
        param.put("data", data);
        ChatPluginUtil.quickCallback(back, code, msg, param);
    }

    @Override
    public void callback(int code, String msg, Object data) {
        // data must be a String or null.
        onResult(code, msg, (String) data);
    }
}
