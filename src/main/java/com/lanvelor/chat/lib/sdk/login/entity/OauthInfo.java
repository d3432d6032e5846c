/*
 * Login credentials taken by login and setLogin: OAuth data plus user, server and role
 * identifiers.
 */
package com.lanvelor.chat.lib.sdk.login.entity;

import com.lanvelor.chat.lib.sdk.FNEntity;

public class OauthInfo extends FNEntity
{
	public String oauthData;
	
	public String uid;
	public String serverId;
	public String roleId;
	public String roleName;
}
