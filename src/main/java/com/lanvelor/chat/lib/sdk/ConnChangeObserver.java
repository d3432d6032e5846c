/*
 * Turns connection-status events into ChatBack replies: onEvent casts the event to ConnChange, and
 * onConnChange reports the status enum name in lower case under "status", always with code 1.
 */
package com.lanvelor.chat.lib.sdk;

import com.lanvelor.chat.lib.sdk.login.entity.ConnChange;
import com.lanvelor.chat.lib.sdk.login.entity.ConnStatus;
import com.lanvelor.chat.sdk.kit.ChatBack;
import com.lanvelor.chat.sdk.kit.ChatParam;

/**
 * 连接状态回调
 */
class ConnChangeObserver implements FNObserver {
    final ChatPluginExportLogin loginExport;
    private final ChatBack back;

    ConnChangeObserver(ChatPluginExportLogin loginExport, ChatBack back) {
        this.loginExport = loginExport;
        this.back = back;
    }

    public void onConnChange(ConnChange data) {
        if (data.status == ConnStatus.SUCC) {
        } else if (data.status == ConnStatus.FAIL || data.status == ConnStatus.BREAK) {
        }
        ChatParam param = new ChatParam();
        param.put("status", data.status.name().toLowerCase());
        if (back != null) {
            // No reply is sent when back is null. A null message adds nothing; otherwise it
            // follows a space, so msg "timeout" gives "conn changed... timeout".
            back.onBack(1, "conn changed..." + (data.msg == null ? "" : " " + data.msg), param);
        }
    }

    @Override
    public void onEvent(Object obj) {
        // Any other event type fails here with ClassCastException.
        onConnChange((ConnChange) obj);
    }
}
