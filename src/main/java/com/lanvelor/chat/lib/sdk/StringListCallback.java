/*
 * Returns a string-list result to the caller's ChatBack under the key "list" of a new ChatParam,
 * together with the code and message.
 */
package com.lanvelor.chat.lib.sdk;

import com.lanvelor.chat.sdk.kit.ChatBack;
import com.lanvelor.chat.sdk.kit.ChatParam;

import java.util.ArrayList;
import java.util.List;

class StringListCallback implements FNCallback {
    final ChatPluginExportLogin loginExport;
    private final ChatBack back;

    StringListCallback(ChatPluginExportLogin loginExport, ChatBack back) {
        this.loginExport = loginExport;
        this.back = back;
    }

    public void onResult(int code, String msg, List<String> data) {
        ChatParam param = new ChatParam();
        // A null result is replaced by an empty ArrayList, so the reply carries a list under
        // "list" in both cases, never null.
        if (data != null) {
            //把字符串列表放入参数中
            param.putObj("list", data);
        }else {
            param.putObj("list", new ArrayList<String>());
        }
        ChatPluginUtil.quickCallback(back, code, msg, param);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void callback(int code, String msg, Object data) {
        // Unchecked cast; element types are not verified here.
        onResult(code, msg, (List<String>) data);
    }
}
