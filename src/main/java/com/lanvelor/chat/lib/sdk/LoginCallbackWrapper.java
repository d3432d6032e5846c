/*
 * Adapts a login result into a ChatParam and passes it, with the original code and message, to
 * ChatPluginUtil.quickCallback for the stored ChatBack; callback casts the untyped result to
 * UserInfo before onLoginResult.
 */
package com.lanvelor.chat.lib.sdk;

import com.lanvelor.chat.lib.sdk.login.entity.UserInfo;
import com.lanvelor.chat.sdk.kit.ChatBack;
import com.lanvelor.chat.sdk.kit.ChatParam;

/**
 * Wraps chat login callbacks into plugin callback format.
 * 封装聊天登录回调 -> 插件回调格式
 */
class LoginCallbackWrapper implements FNCallback{
	
	private final ChatBack back;
	final ChatPluginExportLogin loginExport;

	LoginCallbackWrapper(ChatPluginExportLogin loginExport, ChatBack chatBack) {
		this.loginExport = loginExport;
		this.back = chatBack;
	}

	@Override
	public void callback(int code, String msg, Object obj){
		// A null result passes this cast, but any object that is not a UserInfo throws
		// ClassCastException.
		onLoginResult(code, msg, (UserInfo) obj);
	}

	/**
	 * Receives the login result.
	 * 收到聊天登录的返回通知.
	 */
	public void onLoginResult(int code, String msg, final UserInfo userInfo) {
		final ChatParam chatParam = new ChatParam();

		// With a null user the callback still runs, carrying an empty ChatParam.
		if (userInfo != null) {
			ChatPluginUtil.entityToChatParam(userInfo, chatParam);
		}
		ChatPluginUtil.quickCallback(back, code, msg, chatParam);
	}
}
