/*
 * Reports the users found near a location as a count and a converted list to the stored ChatBack
 * through ChatPluginUtil.quickCallback, passing the code and message through unchanged.
 */
package com.lanvelor.chat.lib.sdk;

import com.lanvelor.chat.lib.sdk.login.entity.UserInfo;
import com.lanvelor.chat.sdk.kit.ChatBack;
import com.lanvelor.chat.sdk.kit.ChatParam;

import java.util.List;

/**
 * Wraps nearby users list -> plugin callback format.
 * 封装附近的人列表信息 -> 插件回调格式
 */
class NearbyUserListCallback implements FNCallback{

	private final ChatBack back;
	final NearbyLocationSetter parent;

	NearbyUserListCallback(NearbyLocationSetter parent, ChatBack chatBack) {
		this.parent = parent;
		this.back = chatBack;
	}

	@Override
	public void callback(int code, String msg, Object obj){
		onNearbyUsers(code, msg, (List<UserInfo>) obj);
	}

	/**
	 * Receives nearby users list then sends callback.
	 * 收到附近的人列表通知.
	 */
	public void onNearbyUsers(int code, String msg, List<UserInfo> userList) {
		ChatParam p = new ChatParam();
		// total is the list size as a string, for example "3" for three users and "0" for a null
		// list.
		p.put("total", (userList == null ? 0 : userList.size()) + "");
		p.putObj("list", ChatPluginUtil.userListToParamList(userList));
		ChatPluginUtil.quickCallback(back, code, msg, p);
	}

}
