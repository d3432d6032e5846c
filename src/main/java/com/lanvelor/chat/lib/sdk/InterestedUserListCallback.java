/*
 * Second stage of the interested-users lookup started by InterestedUsersSetter: the fetched
 * UserInfo list is converted by ChatPluginUtil.userListToParamList, stored under "list" in a new
 * ChatParam, and passed with the code and message to the caller's ChatBack.
 */
package com.lanvelor.chat.lib.sdk;

import com.lanvelor.chat.lib.sdk.login.entity.UserInfo;
import com.lanvelor.chat.sdk.kit.ChatBack;
import com.lanvelor.chat.sdk.kit.ChatParam;

import java.util.List;

class InterestedUserListCallback implements FNCallback {
    final InterestedUsersSetter interestedSetter;
    private final ChatBack back;

    InterestedUserListCallback(InterestedUsersSetter interestedSetter, ChatBack back) {
        this.interestedSetter = interestedSetter;
        this.back = back;
    }

    public void onResult(int code, String msg, List<UserInfo> data) {
        ChatParam param = new ChatParam();
        param.putObj("list", ChatPluginUtil.userListToParamList(data));
        ChatPluginUtil.quickCallback(back,code,msg,param);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void callback(int code, String msg, Object data) {
        // Unchecked cast; the element type is not verified here.
        onResult(code, msg, (List<UserInfo>) data);
    }
}
