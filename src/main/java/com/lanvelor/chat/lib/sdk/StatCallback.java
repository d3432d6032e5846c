/*
 * Relays each statistic string from a StatTraceListener to a ChatBack.
 */
package com.lanvelor.chat.lib.sdk;

import com.lanvelor.chat.lib.sdk.stat.StatTraceListener;
import com.lanvelor.chat.sdk.kit.ChatBack;
import com.lanvelor.chat.sdk.kit.ChatParam;

class StatCallback implements StatTraceListener {
	private final ChatBack back;
	final ChatPluginExportStat statExport;
	private final ChatParam param;

	StatCallback(ChatPluginExportStat statExport, ChatBack back, ChatParam param) {
		this.statExport = statExport;
		this.back = back;
		this.param = param;
	}

	@Override
	public void onStat(String result) {
		// The stat string travels as msg with code 1, and the same param given at construction is
		// sent on every call.
		back.onBack(1, result, param);
	}
}
