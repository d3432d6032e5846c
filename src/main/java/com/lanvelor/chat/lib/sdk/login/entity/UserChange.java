/*
 * User-change event: a state code naming the operation that caused it, plus the users it affected.
 */
package com.lanvelor.chat.lib.sdk.login.entity;

import com.lanvelor.chat.lib.sdk.FNEntity;

import java.util.ArrayList;
import java.util.List;

public class UserChange extends FNEntity
{
	public static int STATE_UPDATE_USERINFO = 0x0001;
	public static int STATE_FETCH_USERINFO = 0x0002;
	
	/**
	 * List-fetch codes are offsets from 0x000A, so SEARCH is 10 and RECOMMEND is 15, below the
	 * relation codes that start at 0x001E (30).
	 */
	public static int STATE_FETCH_USER_LIST = 0x000A;
	public static int STATE_FETCH_USER_LIST_SEARCH = STATE_FETCH_USER_LIST+0;
	public static int STATE_FETCH_USER_LIST_NEAR = STATE_FETCH_USER_LIST+1;
	public static int STATE_FETCH_USER_LIST_RADAR = STATE_FETCH_USER_LIST+2;
	public static int STATE_FETCH_USER_LIST_SHAKE = STATE_FETCH_USER_LIST+3;
	public static int STATE_FETCH_USER_LIST_INTEREST = STATE_FETCH_USER_LIST+4;
	public static int STATE_FETCH_USER_LIST_RECOMMEND = STATE_FETCH_USER_LIST+5;

	public static int STATE_UPDATE_RELATION = 0x001E;
	public static int STATE_FETCH_RELATION_LIST = STATE_UPDATE_RELATION + 1;
	
	/**
	 * Group-member fetches use 0x0032 (50), apart from both earlier ranges.
	 */
	public static int STATE_FETCH_GROUP_MEMBERS = 0x0032;

	public int state;
	/**
	 * Starts as an empty list, so readers need no null check unless it is reassigned.
	 */
	public List<UserInfo> list = new ArrayList<>();
	
}
