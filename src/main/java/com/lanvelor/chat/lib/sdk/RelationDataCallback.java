/*
 * Adapts an FNCallback result carrying RelationData for a ChatBack: its fields are copied into a
 * ChatParam by entityToChatParam and sent via quickCallback with code and errMsg unchanged.
 */
package com.lanvelor.chat.lib.sdk;

import com.lanvelor.chat.lib.sdk.relation.entity.RelationData;
import com.lanvelor.chat.sdk.kit.ChatBack;
import com.lanvelor.chat.sdk.kit.ChatParam;

class RelationDataCallback implements FNCallback {
	private final ChatBack back;
	final ChatPluginExportRelation relationExport;

	RelationDataCallback(ChatPluginExportRelation relationExport, ChatBack back) {
		this.relationExport = relationExport;
		this.back = back;
	}

	public void onRelationData(int code, String errMsg, RelationData result) {
		ChatParam back_param = new ChatParam();

		// A null result still triggers a reply, with an empty param.
		if (result != null) {
			ChatPluginUtil.entityToChatParam(result, back_param);
		}

		ChatPluginUtil.quickCallback(back, code, errMsg, back_param);

	}

	@Override
	public void callback(int code, String errMsg, Object result) {
		onRelationData(code, errMsg, (RelationData) result);
	}
}
