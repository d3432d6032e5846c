package com.lanvelor.chat.lib.sdk;

import com.lanvelor.chat.sdk.kit.ChatBack;
import com.lanvelor.chat.sdk.kit.ChatParam;

/**
 * Wraps param copy callback into plugin callback format.
 * 封装参数复制回调 -> 插件回调格式
 */
class ParamCopyCallback implements FNCallback{

	private final ChatBack back;
	final ChatPluginExportPhoto photoExport;
	private final ChatParam param;

	ParamCopyCallback(ChatPluginExportPhoto photoExport, ChatParam param, ChatBack chatBack) {
		this.photoExport = photoExport;
		this.param = param;
		this.back = chatBack;
	}

	@Override
	public void callback(int code, String msg, Object data){
		onParamCopied(code, msg, (String) data);
	}

	/**
	 * Receives result and sends a copy of the carried param.
	 * 收到返回通知后回传透传参数的副本.
	 */
	public void onParamCopied(int code, String msg, String data) {
		ChatParam p = new ChatParam();
		// The JSON round trip gives the receiver its own ChatParam object, separate from the
		// stored param. The String result is ignored.
		p.fromJson(param.toJson());

		ChatPluginUtil.quickCallback(back, code, msg, p);
	}

}
