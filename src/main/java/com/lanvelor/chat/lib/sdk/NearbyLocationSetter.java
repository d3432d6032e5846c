package com.lanvelor.chat.lib.sdk;

import com.lanvelor.chat.lib.sdk.login.LoginManager;
import com.lanvelor.chat.lib.sdk.provider.ValSetter;
import com.lanvelor.chat.lib.sdk.provider.location.GeoVal;
import com.lanvelor.chat.sdk.kit.ChatBack;

/**
 * Triggered when location is obtained; fetches nearby users list.
 * 收到地理位置信息的返回通知后获取附近的人
 */
class NearbyLocationSetter implements ValSetter {

	private final ChatBack back;
	final ChatPluginExportLogin loginExport;

	NearbyLocationSetter(ChatPluginExportLogin loginExport, ChatBack chatBack) {
		this.loginExport = loginExport;
		this.back = chatBack;
	}

	@Override
	public void set(Object obj){
		// The value must be a GeoVal. Each location update sends a new nearby-user request, and
		// its result goes to a fresh NearbyUserListCallback that reports to the same back.
		onLocation((GeoVal) obj);
	}

	/**
	 * Receives location, then fetches nearby users.
	 * 收到地理位置信息的返回通知
	 */
	public void onLocation(GeoVal geoVal) {
		// 发送请求拉取当前位置的附近的人信息
		FNChat.get(LoginManager.class).fetchNearbyUserList(geoVal.latitude, geoVal.longitude).setCallback(new NearbyUserListCallback(this, back));
	}

}
