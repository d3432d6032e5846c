/*
 * Holds the base fields shared by group records: id, name, owner id, type and a kv string.
 * groupType defaults to GROUP, and kv is the only field carrying both a UrlMap and a KeyMap name.
 */
package com.lanvelor.chat.lib.sdk.group.entity;

import com.lanvelor.chat.lib.sdk.FNEntity;
import com.lanvelor.chat.lib.sdk.annotation.KeyMap;
import com.lanvelor.chat.lib.sdk.annotation.UrlMap;

public class MinGroup extends FNEntity {

	@KeyMap("groupid")
	public String groupId;
	
	@KeyMap("groupname")
	public String groupName;
	
	@KeyMap("owner")
	public String ownerId;
	
	@KeyMap("grouptype")
	public GroupType groupType = GroupType.GROUP;
	
	@UrlMap("kv")
	@KeyMap("kv")
	public String kv;
}
