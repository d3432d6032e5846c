/*
 * Connection-change event carrying a numeric state, a message and a ConnStatus.
 */
package com.lanvelor.chat.lib.sdk.login.entity;

import com.lanvelor.chat.lib.sdk.FNEntity;

public class ConnChange extends FNEntity
{
	public int state;
	public String msg;
	
	public ConnStatus status;
}
