/*
 * First stage of the interested-users lookup: once a GeoVal location is delivered through set, it
 * asks LoginManager for interested users at that latitude and longitude, passing the stored
 * SexType and count, and attaches an InterestedUserListCallback that forwards the list to the same
 * ChatBack.
 */
package com.lanvelor.chat.lib.sdk;

import com.lanvelor.chat.lib.sdk.login.LoginManager;
import com.lanvelor.chat.lib.sdk.login.entity.SexType;
import com.lanvelor.chat.lib.sdk.provider.ValSetter;
import com.lanvelor.chat.lib.sdk.provider.location.GeoVal;
import com.lanvelor.chat.sdk.kit.ChatBack;

/**
 * 获取感兴趣用户列表的回调
 */
class InterestedUsersSetter implements ValSetter {
    final ChatPluginExportLogin loginExport;
    private final SexType sexType;
    private final int count;
    private final ChatBack back;

    InterestedUsersSetter(ChatPluginExportLogin loginExport, SexType sexType, int count, ChatBack back) {
        this.loginExport = loginExport;
        this.sexType = sexType;
        this.count = count;
        this.back = back;
    }

    public void onLocation(final GeoVal data){
        // The setter hands itself to the callback, chaining both stages.
        FNChat.get(LoginManager.class).fetchInterestedUserList(data.latitude, data.longitude, sexType, count).setCallback(new InterestedUserListCallback(this, back));
    }

    @Override
    public void set(Object obj) {
        onLocation((GeoVal) obj);
    }
}
