/*
 * First stage of the radar lookup: when a GeoVal location is delivered through set, it requests
 * the radar user list from LoginManager for that latitude and longitude and attaches a
 * RadarUserListCallback carrying this setter and the same ChatBack.
 */
package com.lanvelor.chat.lib.sdk;

import com.lanvelor.chat.lib.sdk.login.LoginManager;
import com.lanvelor.chat.lib.sdk.provider.ValSetter;
import com.lanvelor.chat.lib.sdk.provider.location.GeoVal;
import com.lanvelor.chat.sdk.kit.ChatBack;

/**
 * 雷达用户回调
 */
class RadarUsersSetter implements ValSetter {
    final ChatPluginExportLogin loginExport;
    private final ChatBack back;

    RadarUsersSetter(ChatPluginExportLogin loginExport, ChatBack back) {
        this.loginExport = loginExport;
        this.back = back;
    }

    public void onLocation(final GeoVal data){
        FNChat.get(LoginManager.class).fetchRadarUserList(data.latitude, data.longitude).setCallback(new RadarUserListCallback(this, back));
    }

    @Override
    public void set(Object obj) {
        onLocation((GeoVal) obj);
    }
}
