/*
 * Login-change event with a numeric state, a message, a LoginStatus and the related user.
 */
package com.lanvelor.chat.lib.sdk.login.entity;

import com.lanvelor.chat.lib.sdk.FNEntity;

public class LoginChange extends FNEntity
{
	public int state;
	public String msg;
	
	public LoginStatus status;
	public UserInfo user;
}
