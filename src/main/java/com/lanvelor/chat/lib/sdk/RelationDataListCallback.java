/*
 * Adapts an FNCallback list of RelationData for a ChatBack, turning each entry into a ChatParam
 * and sending them together via quickCallback.
 */
package com.lanvelor.chat.lib.sdk;

import com.lanvelor.chat.lib.sdk.relation.entity.RelationData;
import com.lanvelor.chat.sdk.kit.ChatBack;
import com.lanvelor.chat.sdk.kit.ChatParam;

import java.util.ArrayList;
import java.util.List;

class RelationDataListCallback implements FNCallback {
	private final ChatBack back;
	final ChatPluginExportRelation relationExport;

	RelationDataListCallback(ChatPluginExportRelation relationExport, ChatBack back) {
		this.relationExport = relationExport;
		this.back = back;
	}

	public void onRelationDataList(int code, String errMsg, List<RelationData> result) {
		ChatParam back_param = new ChatParam();

		List list = new ArrayList();
		if (result != null) {
			for (RelationData _data : result) {
				ChatParam _back_param = new ChatParam();
				ChatPluginUtil.entityToChatParam(_data, _back_param);
				// Each entry also gets a "uuid" key holding the same value as its "uid", so
				// readers of either name find it.
				_back_param.put("uuid", _data.get("uid"));
				list.add(_back_param);
			}
		}
		// Stored under "lists", not "list" as in the other list callbacks; a null result gives an
		// empty list.
		back_param.putObj("lists", list);

		ChatPluginUtil.quickCallback(back, code, errMsg, back_param);

	}

	@Override
	public void callback(int code, String errMsg, Object result) {
		onRelationDataList(code, errMsg, (List) result);
	}
}
