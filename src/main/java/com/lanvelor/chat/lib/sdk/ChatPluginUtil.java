/*
 * Static helpers that move data between ChatParam and entity objects and relay results to a
 * ChatBack; the list and user conversions all go through entityToChatParam, which delegates to the
 * entity converter.
 */
package com.lanvelor.chat.lib.sdk;

import com.lanvelor.chat.lib.core.convert.ChatEntityConverter;
import com.lanvelor.chat.lib.sdk.login.entity.MinUser;
import com.lanvelor.chat.lib.sdk.login.entity.OauthInfo;
import com.lanvelor.chat.lib.sdk.login.entity.UserInfo;
import com.lanvelor.chat.sdk.kit.ChatBack;
import com.lanvelor.chat.sdk.kit.ChatParam;

import java.util.ArrayList;
import java.util.List;

public class ChatPluginUtil {

	public static void entityToChatParam(FNEntity entity, ChatParam param) {
		ChatEntityConverter.toParam(entity, param, true);
	}

	public static boolean isEmpty(String string) {
		return string == null || string.isEmpty();
	}

	/**
	 * A null back is ignored; the code passes through, with success sent as 1.
	 */
	public static void quickCallback(ChatBack back, final int code, String msg, ChatParam param) {
		if (back != null) {
			if (code == FNCallback.CODE_SUCCEED) {
				back.onBack(1, msg, param);
			} else {
				back.onBack(code, msg, param);
			}
		}
	}

	/**
	 * Returns 0 for null or unparsable text, for example "12a" or " 5", since nothing is trimmed.
	 */
	public static int toInt(String value) {
		int r = 0;
		if (value != null) {
			try {
				r = Integer.valueOf(value);
			} catch (NumberFormatException e) {
			}
		}
		return r;
	}

	/**
	 * Copies exactly five keys; p must not be null.
	 */
	public static OauthInfo toOauthInfo(ChatParam p) {
		OauthInfo info = new OauthInfo();

		info.uid = p.get("uid");
		info.roleId = p.get("roleId");
		info.roleName = p.get("roleName");
		info.serverId = p.get("serverId");
		info.oauthData = p.get("oauthData");

		return info;
	}

	/**
	 * A null param yields an empty UserInfo; otherwise fields are filled by a JSON round trip.
	 */
	public static UserInfo toUserInfo(ChatParam param) {
		UserInfo user = new UserInfo();

		if (param != null) {
			user.fromJson(param.toJson());
		}
		return user;
	}

	public static List<ChatParam> userListToParamList(List<UserInfo> users) { //用户集合转成参数集合
		return userListToParamList(new ArrayList<ChatParam>(), users);
	}

	/**
	 * Appends to the given list, creating one if it is null; a null users list returns it
	 * unchanged.
	 */
	public static List<ChatParam> userListToParamList(List<ChatParam> list, List<UserInfo> users) {
		if (list == null)
			list = new ArrayList<ChatParam>();

		if (users == null)
			return list;

		for (UserInfo user : users) {
			ChatParam param = new ChatParam();
			ChatPluginUtil.entityToChatParam(user, param);

			list.add(param);
		}

		return list;
	}

	public static void userToParam(ChatParam param, MinUser minUser) { //用户转成参数
		ChatParam p = new ChatParam();
		ChatPluginUtil.entityToChatParam(minUser, p);

		param.putObj("user", p);
	}
}
