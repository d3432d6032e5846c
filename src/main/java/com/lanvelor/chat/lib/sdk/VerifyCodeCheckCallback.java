package com.lanvelor.chat.lib.sdk;

import com.lanvelor.chat.sdk.kit.ChatBack;
import com.lanvelor.chat.sdk.kit.ChatParam;

/**
 * Wraps bind-phone state-only callbacks into plugin callback format.
 * 封装绑定手机回调(仅状态) -> 插件回调格式
 */
class VerifyCodeCheckCallback implements FNCallback{

	private final ChatBack back;
	final ChatPluginExportBindPhone bindPhoneExport;
	private final ChatParam param;

	VerifyCodeCheckCallback(ChatPluginExportBindPhone bindPhoneExport, ChatBack chatBack, ChatParam param) {
		this.bindPhoneExport = bindPhoneExport;
		this.back = chatBack;
		this.param = param;
	}

	@Override
	public void callback(int code, String msg, Object data){
		onBindResult(code, msg, (Void) data);
	}

	/**
	 * Receives void result (state-only) and sends callback.
	 * 收到结果通知(仅状态)的返回通知.
	 */
	public void onBindResult(int code, String msg, Void data) {
		// This returns the param given at construction, unchanged, with the incoming code and msg.
		// The result data is ignored because the operation reports state only.
		ChatPluginUtil.quickCallback(back, code, msg, param);
	}

}
