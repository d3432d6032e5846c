package com.lanvelor.chat.lib.core;

import com.lanvelor.chat.lib.sdk.login.entity.UserInfo;

import org.json.JSONObject;

/**
 * What a manager hears of the login session, on the thread that does the work.
 */
public interface Session {
	/** A user has logged in; called before the login is reported. */
	void onLogin(UserInfo user);

	/** The user has logged out. */
	void onLogout();

	/** A push event from the server. */
	void onPush(String type, JSONObject data);
}
