/*
 * Adapts an FNCallback list of RankUserInfo for a ChatBack: each entry becomes its own ChatParam
 * via entityToChatParam, and the collected list goes out under "list" through quickCallback with
 * code and errMsg unchanged.
 */
package com.lanvelor.chat.lib.sdk;

import com.lanvelor.chat.lib.sdk.relation.entity.RankUserInfo;
import com.lanvelor.chat.sdk.kit.ChatBack;
import com.lanvelor.chat.sdk.kit.ChatParam;

import java.util.ArrayList;
import java.util.List;

class RankListCallback implements FNCallback {
	private final ChatBack back;
	final ChatPluginExportRelation relationExport;

	RankListCallback(ChatPluginExportRelation relationExport, ChatBack back) {
		this.relationExport = relationExport;
		this.back = back;
	}

	public void onRankList(int code, String errMsg, List<RankUserInfo> result) {
		ChatParam back_param = new ChatParam();

		// The "list" key is always set, so a null result arrives as an empty list; for example two
		// users give a list of two ChatParams in the same order.
		List list = new ArrayList();
		if (result != null) {
			for (RankUserInfo _report : result) {
				ChatParam _back_param = new ChatParam();
				ChatPluginUtil.entityToChatParam(_report, _back_param);
				list.add(_back_param);
			}
		}
		back_param.putObj("list", list);

		ChatPluginUtil.quickCallback(back, code, errMsg, back_param);
	}

	@Override
	public void callback(int code, String errMsg, Object result) {
		onRankList(code, errMsg, (List) result);
	}
}
