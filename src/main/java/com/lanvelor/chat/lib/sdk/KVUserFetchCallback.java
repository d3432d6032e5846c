package com.lanvelor.chat.lib.sdk;

import com.lanvelor.chat.sdk.kit.ChatBack;

/**
 * 拿取用户数据的回调: the stored value under "data", as KVGlobalFetchCallback does.
 */
class KVUserFetchCallback extends KVGlobalFetchCallback {
    KVUserFetchCallback(ChatPluginExportKV kvExport, ChatBack back) {
        super(kvExport, back);
    }
}
