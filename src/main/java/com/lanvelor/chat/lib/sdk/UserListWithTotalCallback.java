/*
 * Returns a user list plus its size to the caller's ChatBack: "total" holds the count as text and
 * "list" the users converted by ChatPluginUtil.userListToParamList.
 */
package com.lanvelor.chat.lib.sdk;

import com.lanvelor.chat.lib.sdk.login.entity.UserInfo;
import com.lanvelor.chat.sdk.kit.ChatBack;
import com.lanvelor.chat.sdk.kit.ChatParam;

import java.util.List;

class UserListWithTotalCallback implements FNCallback {
    final ChatPluginExportLogin loginExport;
    private final ChatBack back;

    UserListWithTotalCallback(ChatPluginExportLogin loginExport, ChatBack back) {
        this.loginExport = loginExport;
        this.back = back;
    }

    public void onResult(int code, String msg, List<UserInfo> data) {
        ChatParam param = new ChatParam();
        // Example: three users give total "3". The size is read from data directly, so data must
        // be non-null here.
        param.put("total", data.size()+"");
        param.putObj("list", ChatPluginUtil.userListToParamList(data));
        ChatPluginUtil.quickCallback(back, code, msg, param);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void callback(int code, String msg, Object data) {
        onResult(code, msg, (List<UserInfo>) data);
    }
}
