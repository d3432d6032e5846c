package com.lanvelor.chat.lib.sdk;

import com.lanvelor.chat.sdk.kit.ChatBack;
import com.lanvelor.chat.sdk.kit.ChatParam;

/**
 * 更改群名称的回调: answers as GroupExitCallback does, with the param given at construction.
 */
class GroupNameCallback extends GroupExitCallback {
    GroupNameCallback(ChatPluginExportGroup groupExport, ChatBack back, ChatParam param) {
        super(groupExport, back, param);
    }
}
