/*
 * Turns login-status events into ChatBack replies: onEvent casts the event to LoginChange, and
 * onLoginChange reports the status enum name in lower case under "status", always with code 1 and
 * the text "login changed..." plus the optional message.
 */
package com.lanvelor.chat.lib.sdk;

import com.lanvelor.chat.lib.sdk.login.entity.LoginChange;
import com.lanvelor.chat.lib.sdk.login.entity.LoginStatus;
import com.lanvelor.chat.sdk.kit.ChatBack;
import com.lanvelor.chat.sdk.kit.ChatParam;

/**
 * 登录状态回调
 */
class LoginChangeObserver implements FNObserver {
    final ChatPluginExportLogin loginExport;
    private final ChatBack back;

    LoginChangeObserver(ChatPluginExportLogin loginExport, ChatBack back) {
        this.loginExport = loginExport;
        this.back = back;
    }

    public void onLoginChange(LoginChange data) {
        if (data.status == LoginStatus.SUCC) {
        } else if (data.status == LoginStatus.FAIL || data.status == LoginStatus.LOGIN_OTHER_PLACE) {
        } else if (data.status == LoginStatus.LOGOUT) {
        }

        ChatParam param = new ChatParam();
        param.put("status", data.status.name().toLowerCase());
        if(back != null){
            // Example: status LOGOUT with a null msg gives status "logout" and text "login
            // changed..."; no reply is made when back is null.
            back.onBack(1,"login changed..." + (data.msg == null ? "" : " " + data.msg),param);
        }
    }

    @Override
    public void onEvent(Object obj) {
        onLoginChange((LoginChange) obj);
    }
}
