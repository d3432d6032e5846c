/*
 * Adapts an FNCallback RelationListInfo for a ChatBack, sending totals and the converted user list
 * via quickCallback with code and errMsg unchanged.
 */
package com.lanvelor.chat.lib.sdk;

import com.lanvelor.chat.lib.sdk.relation.entity.RelationListInfo;
import com.lanvelor.chat.sdk.kit.ChatBack;
import com.lanvelor.chat.sdk.kit.ChatParam;

class RelationListCallback implements FNCallback {
	private final ChatBack back;
	final ChatPluginExportRelation relationExport;

	RelationListCallback(ChatPluginExportRelation relationExport, ChatBack back) {
		this.relationExport = relationExport;
		this.back = back;
	}

	public void onRelationList(int code, String errMsg, RelationListInfo result) {
		ChatParam back_param = new ChatParam();

		// A null result sends a param with no keys at all; otherwise totalNew and total go out as
		// strings (5 becomes "5") and list is converted by userListToParamList.
		if (result != null) {
			back_param.put("totalNew", "" + result.totalNew);
			back_param.put("total", "" + result.total);
			back_param.putObj("list", ChatPluginUtil.userListToParamList(result.list));
		}

		ChatPluginUtil.quickCallback(back, code, errMsg, back_param);
	}

	@Override
	public void callback(int code, String errMsg, Object result) {
		onRelationList(code, errMsg, (RelationListInfo) result);
	}
}
