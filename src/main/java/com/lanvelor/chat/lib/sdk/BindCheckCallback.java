/*
 * Adapts an FNCallback result carrying BindPhoneInfo into a ChatParam for a ChatBack: callback
 * casts the result, and onPhoneBound forwards code and msg unchanged through
 * ChatPluginUtil.quickCallback.
 */
package com.lanvelor.chat.lib.sdk;

import com.lanvelor.chat.lib.sdk.bindphone.entity.BindPhoneInfo;
import com.lanvelor.chat.sdk.kit.ChatBack;
import com.lanvelor.chat.sdk.kit.ChatParam;

class BindCheckCallback implements FNCallback {
	private final ChatBack back;
	final ChatPluginExportBindPhone bindPhoneExport;

	BindCheckCallback(ChatPluginExportBindPhone bindPhoneExport, ChatBack back) {
		this.bindPhoneExport = bindPhoneExport;
		this.back = back;
	}

	public void onPhoneBound(int code, String msg, BindPhoneInfo result) {
		ChatParam back_param = new ChatParam();

		// A null result still produces a reply, only with an empty param that lacks the "phone"
		// key.
		if (result != null) {
			back_param.put("phone", result.phoneNum);
		}
		ChatPluginUtil.quickCallback(back, code, msg, back_param);
	}

	@Override
	public void callback(int code, String msg, Object result) {
		onPhoneBound(code, msg, (BindPhoneInfo) result);
	}
}
