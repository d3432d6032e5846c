/*
 * Returns a result whose payload is a JSON string to the caller's ChatBack, with the params
 * rebuilt from that string by ChatParam.fromJson and sent along with the code and message.
 */
package com.lanvelor.chat.lib.sdk;

import com.lanvelor.chat.sdk.kit.ChatBack;
import com.lanvelor.chat.sdk.kit.ChatParam;

class JsonCallback implements FNCallback {
    final ChatPluginExportLogin loginExport;
    private final ChatBack back;

    JsonCallback(ChatPluginExportLogin loginExport, ChatBack back) {
        this.loginExport = loginExport;
        this.back = back;
    }

    /**将json格式的字符串转换成ChatParam格式*/
    public void onResult(int code, String msg, String data) {
        ChatParam param = new ChatParam();
        param.fromJson(data);
        ChatPluginUtil.quickCallback(back,code,msg,param);
    }

    @Override
    public void callback(int code, String msg, Object data) {
        onResult(code, msg, (String) data);
    }
}
