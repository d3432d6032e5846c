/*
 * Forwards FNObserver events carrying a RecentChange to a ChatBack: onEvent casts the event, and
 * onRecentChanged packs the state and the changed recent entry into a ChatParam.
 */
package com.lanvelor.chat.lib.sdk;

import com.lanvelor.chat.lib.sdk.recent.entity.RecentChange;
import com.lanvelor.chat.sdk.kit.ChatBack;
import com.lanvelor.chat.sdk.kit.ChatParam;

class RecentChangeObserver implements FNObserver {
	private final ChatBack back;
	final ChatPluginExportRecent recentExport;

	RecentChangeObserver(ChatPluginExportRecent recentExport, ChatBack back) {
		this.recentExport = recentExport;
		this.back = back;
	}

	public void onRecentChanged(RecentChange result) {
		ChatParam back_param = new ChatParam();
		// The state becomes a string by concatenation, e.g. state 2 is sent as "2".
		back_param.put("state", "" + result.state);

		ChatParam back_param_recent = new ChatParam();
		if (result.recent != null) {
			ChatPluginUtil.entityToChatParam(result.recent, back_param_recent);
		}
		// "recent" is always present; it stays an empty ChatParam when result.recent is null.
		back_param.putObj("recent", back_param_recent);

		if (back != null) {
			// Every event is reported with code 1 and "succ"; with no back the event is dropped.
			back.onBack(1, "succ", back_param);
		}
	}

	@Override
	public void onEvent(Object result) {
		onRecentChanged((RecentChange) result);
	}
}
