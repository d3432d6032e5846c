package com.lanvelor.chat.lib.sdk;

import com.lanvelor.chat.sdk.kit.ChatBack;
import com.lanvelor.chat.sdk.kit.ChatParam;

/**
 * 检查群是否已创建的回调: answers as GroupExitCallback does, with the param given at construction.
 */
class GroupCreatedCheckCallback extends GroupExitCallback {
    GroupCreatedCheckCallback(ChatPluginExportGroup groupExport, ChatBack back, ChatParam param) {
        super(groupExport, back, param);
    }
}
