package com.lanvelor.chat.lib.sdk;

import com.lanvelor.chat.sdk.kit.ChatBack;
import com.lanvelor.chat.sdk.kit.ChatParam;

/**
 * 邀请群成员的回调: answers as GroupExitCallback does, with the param given at construction.
 */
class GroupInviteCallback extends GroupExitCallback {
    GroupInviteCallback(ChatPluginExportGroup groupExport, ChatBack back, ChatParam param) {
        super(groupExport, back, param);
    }
}
