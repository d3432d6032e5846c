package com.lanvelor.chat.lib.sdk;

import com.lanvelor.chat.sdk.kit.ChatBack;
import com.lanvelor.chat.sdk.kit.ChatParam;

/**
 * 设置用户数据的回调: returns the param given at construction with the code and msg, as KvCallback does.
 */
class KVUserSetCallback extends KvCallback {
    KVUserSetCallback(ChatPluginExportKV kvExport, ChatParam param, ChatBack back) {
        super(kvExport, param, back);
    }
}
