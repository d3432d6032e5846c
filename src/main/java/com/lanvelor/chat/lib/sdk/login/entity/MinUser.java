/*
 * Minimal user record; each field carries a KeyMap and a UrlMap name, and these differ for uuid,
 * nick and avatar.
 */
package com.lanvelor.chat.lib.sdk.login.entity;

import com.lanvelor.chat.lib.sdk.FNEntity;
import com.lanvelor.chat.lib.sdk.annotation.KeyMap;
import com.lanvelor.chat.lib.sdk.annotation.UrlMap;

public class MinUser extends FNEntity
{
	@KeyMap("uuid") @UrlMap("uid") public String uuid = "";
	@KeyMap("nick") @UrlMap("nickname") public String nick = "";
	@KeyMap("avatar") @UrlMap("head_img_url") public String avatar = "";
	@KeyMap("kv") @UrlMap("kv") public String kv;  //用户标识
	
	
	/**
	 * A uuid of only whitespace counts as missing, so "  " is not available.
	 */
	public boolean isAvail()
	{
		return uuid != null && uuid.trim().length()>0;
	}

}
