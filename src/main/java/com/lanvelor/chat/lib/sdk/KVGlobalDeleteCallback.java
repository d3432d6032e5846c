package com.lanvelor.chat.lib.sdk;

import com.lanvelor.chat.sdk.kit.ChatBack;
import com.lanvelor.chat.sdk.kit.ChatParam;

/**
 * 删除全局数据的回调: returns the param given at construction with the code and msg, as KvCallback does.
 */
class KVGlobalDeleteCallback extends KvCallback {
    KVGlobalDeleteCallback(ChatPluginExportKV kvExport, ChatParam param, ChatBack back) {
        super(kvExport, param, back);
    }
}
