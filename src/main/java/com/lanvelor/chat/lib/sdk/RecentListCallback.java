/*
 * Adapts an FNCallback list of Recent entries for a ChatBack, converting each entry to a ChatParam
 * and sending the list under "list".
 */
package com.lanvelor.chat.lib.sdk;

import com.lanvelor.chat.lib.sdk.recent.entity.Recent;
import com.lanvelor.chat.sdk.kit.ChatBack;
import com.lanvelor.chat.sdk.kit.ChatParam;

import java.util.ArrayList;
import java.util.List;

class RecentListCallback implements FNCallback {
	private final ChatBack back;
	final ChatPluginExportRecent recentExport;

	RecentListCallback(ChatPluginExportRecent recentExport, ChatBack back) {
		this.recentExport = recentExport;
		this.back = back;
	}

	public void onRecentList(int code, String errMsg, List<Recent> result) {
		// With no back nothing is converted at all. Unlike the other callbacks, the reply goes to
		// back.onBack directly rather than through quickCallback, with code and errMsg unchanged.
		if (back != null) {
			List rlist = new ArrayList();

			// A null result is sent as an empty list.
			if (result != null) {
				for (Recent _recent : result) {
					ChatParam _back_param = new ChatParam();
					ChatPluginUtil.entityToChatParam(_recent, _back_param);
					rlist.add(_back_param);
				}
			}

			ChatParam back_param = new ChatParam();
			back_param.putObj("list", rlist);

			back.onBack(code, errMsg, back_param);
		}
	}

	@Override
	public void callback(int code, String errMsg, Object result) {
		onRecentList(code, errMsg, (List) result);
	}
}
