/*
 * Registers observers for login-state, connection-state and user-data changes; each method takes
 * an FNObserver typed by its event entity and an enable flag.
 */
package com.lanvelor.chat.lib.sdk.login;

import com.lanvelor.chat.lib.sdk.FNObserver;
import com.lanvelor.chat.lib.sdk.login.entity.ConnChange;
import com.lanvelor.chat.lib.sdk.login.entity.LoginChange;
import com.lanvelor.chat.lib.sdk.login.entity.UserChange;

public interface LoginManagerObserver
{
	/**
	 * Each constant holds the exact name of one of the three methods below, so renaming a method
	 * means changing its constant too.
	 */
	static final String funcLoginChange = "observeLoginChange";
	static final String funcConnStatus = "observeConnStatus";
	static final String funcUserChange = "observeUserChange";
	
	/**
	 * 监听登录状态
	 * @param observer
	 * @param enable
	 */
	void observeLoginChange(FNObserver<LoginChange> observer, boolean enable);

	void observeConnStatus(FNObserver<ConnChange> observer, boolean enable);
	
	
	/**
	 * 监听用户相关变化
	 * @param observer
	 * @param enable
	 */
	void observeUserChange(FNObserver<UserChange> observer, boolean enable);
}
