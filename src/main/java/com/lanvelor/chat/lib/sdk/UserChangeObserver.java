/*
 * Converts user-change events into ChatBack replies: the state is sent as text under "state", the
 * changed users, converted by ChatPluginUtil.userListToParamList, under "list", and the code is
 * always 1.
 */
package com.lanvelor.chat.lib.sdk;

import com.lanvelor.chat.lib.sdk.login.entity.UserChange;
import com.lanvelor.chat.sdk.kit.ChatBack;
import com.lanvelor.chat.sdk.kit.ChatParam;

class UserChangeObserver implements FNObserver {
    final ChatPluginExportLogin loginExport;
    private final ChatBack back;

    UserChangeObserver(ChatPluginExportLogin loginExport, ChatBack back) {
        this.loginExport = loginExport;
        this.back = back;
    }

    public void onUserChange(UserChange data) {
        ChatParam param = new ChatParam();
        param.put("state", data.state+"");
        param.putObj("list", ChatPluginUtil.userListToParamList(data.list));
        if(back != null){
            // Unlike the login and connection observers, no event message is appended to the text.
            back.onBack(1,"user changed... ",param);
        }
    }

    @Override
    public void onEvent(Object obj) {
        onUserChange((UserChange) obj);
    }
}
