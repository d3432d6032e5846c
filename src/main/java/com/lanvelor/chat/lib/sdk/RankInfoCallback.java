/*
 * Adapts an FNCallback result carrying RankUserInfo for a ChatBack: callback casts the result,
 * onRankUser copies its fields into a ChatParam with ChatPluginUtil.entityToChatParam and sends it
 * via quickCallback with code and errMsg unchanged.
 */
package com.lanvelor.chat.lib.sdk;

import com.lanvelor.chat.lib.sdk.relation.entity.RankUserInfo;
import com.lanvelor.chat.sdk.kit.ChatBack;
import com.lanvelor.chat.sdk.kit.ChatParam;

class RankInfoCallback implements FNCallback {
	private final ChatBack back;
	final ChatPluginExportRelation relationExport;

	RankInfoCallback(ChatPluginExportRelation relationExport, ChatBack back) {
		this.relationExport = relationExport;
		this.back = back;
	}

	public void onRankUser(int code, String errMsg, RankUserInfo result) {
		ChatParam back_param = new ChatParam();

		// A null result still gets a reply, with an empty param.
		if (result != null) {
			ChatPluginUtil.entityToChatParam(result, back_param);
		}

		ChatPluginUtil.quickCallback(back, code, errMsg, back_param);

	}

	@Override
	public void callback(int code, String errMsg, Object result) {
		onRankUser(code, errMsg, (RankUserInfo) result);
	}
}
