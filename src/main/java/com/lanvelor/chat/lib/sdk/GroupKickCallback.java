package com.lanvelor.chat.lib.sdk;

import com.lanvelor.chat.sdk.kit.ChatBack;
import com.lanvelor.chat.sdk.kit.ChatParam;

/**
 * 群踢人的回调: answers as GroupExitCallback does, with the param given at construction.
 */
class GroupKickCallback extends GroupExitCallback {
    GroupKickCallback(ChatPluginExportGroup groupExport, ChatBack back, ChatParam param) {
        super(groupExport, back, param);
    }
}
