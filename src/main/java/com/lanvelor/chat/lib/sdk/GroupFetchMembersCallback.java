/*
 * Answers a member fetch: callback casts the result to a list, and onMembers turns each MinMember
 * into its own ChatParam through ChatPluginUtil.entityToChatParam, returning them under "list"
 * with the code and msg.
 */
package com.lanvelor.chat.lib.sdk;

import com.lanvelor.chat.lib.sdk.group.entity.MinMember;
import com.lanvelor.chat.sdk.kit.ChatBack;
import com.lanvelor.chat.sdk.kit.ChatParam;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts each MinMember into its own ChatParam.
 */
class GroupFetchMembersCallback implements FNCallback {
	private final ChatBack back;
	final ChatPluginExportGroup groupExport;

	GroupFetchMembersCallback(ChatPluginExportGroup groupExport, ChatBack back) {
		this.groupExport = groupExport;
		this.back = back;
	}

	public void onMembers(int code, String errMsg, List<MinMember> result) {
		ChatParam back_param = new ChatParam();

		List list = new ArrayList();
		// A null result still gets an answer, with an empty list, so the caller always finds a
		// "list" key.
		if (result != null) {
			for (MinMember _member : result) {
				ChatParam _back_param = new ChatParam();
				ChatPluginUtil.entityToChatParam(_member, _back_param);
				list.add(_back_param);
			}
		}
		back_param.putObj("list", list);

		ChatPluginUtil.quickCallback(back, code, errMsg, back_param);
	}

	@Override
	public void callback(int code, String errMsg, Object result) {
		onMembers(code, errMsg, (List) result);
	}
}
