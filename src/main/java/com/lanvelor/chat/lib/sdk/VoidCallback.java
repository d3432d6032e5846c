/*
 * Reports completion of an FNCallback that has no result value: the result is cast to Void and
 * ignored.
 */
package com.lanvelor.chat.lib.sdk;

import com.lanvelor.chat.sdk.kit.ChatBack;
import com.lanvelor.chat.sdk.kit.ChatParam;

class VoidCallback implements FNCallback {
	private final ChatBack back;
	final ChatPluginExportRelation relationExport;
	private final ChatParam param;

	VoidCallback(ChatPluginExportRelation relationExport, ChatBack back, ChatParam param) {
		this.relationExport = relationExport;
		this.back = back;
		this.param = param;
	}

	public void onVoidResult(int code, String msg, Void v) {

		// The code and msg from the operation are forwarded with the param fixed at construction,
		// so the caller receives its own param back.
		ChatPluginUtil.quickCallback(back, code, msg, param);
	}

	@Override
	public void callback(int code, String msg, Object result) {
		onVoidResult(code, msg, (Void) result);
	}
}
