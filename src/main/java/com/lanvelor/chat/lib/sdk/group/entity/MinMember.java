/*
 * Adds a role flag to MinUser: 0 for member (the default), 1 for owner or 2 for admin.
 */
package com.lanvelor.chat.lib.sdk.group.entity;

import com.lanvelor.chat.lib.sdk.login.entity.MinUser;

public class MinMember extends MinUser{
	
	public static final int FLAG_MEMBER = 0;
	
	public static final int FLAG_OWNER = 1;
	public static final int FLAG_ADMIN = 2;

	public int flag = FLAG_MEMBER;
}
