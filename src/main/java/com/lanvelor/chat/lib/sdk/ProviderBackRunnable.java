package com.lanvelor.chat.lib.sdk;

import com.lanvelor.chat.lib.core.log.Logger;
import com.lanvelor.chat.sdk.kit.ChatBack;
import com.lanvelor.chat.sdk.kit.ChatParam;

/**
 * Runnable that dispatches the parsed response params to the registered callback.
 * 调用回调(分发返回结果)
 */
class ProviderBackRunnable implements Runnable{

	final ChatPluginExportProvider providerExport;
	private final ChatParam params;
	private final ChatBack notifyBack;
	
	ProviderBackRunnable(ChatPluginExportProvider providerExport, final ChatParam params, ChatBack notifyBack) {
		this.providerExport = providerExport;
		this.params = params;
		this.notifyBack = notifyBack;
	}

	/**
	 * Executes the back dispatch: looks up registered callback by name+action key,
	 * runs onBack with code, msg and extracted data params.
	 * 执行回调分发
	 */
	@Override
	public void run() {
		String action = params.get("action");
		String name = params.get("name");
		// The listener is found by the key that formatBackMapKey builds from name and action; both
		// must match what was registered.
		String backKey = providerExport.formatBackMapKey(name, action);
		final ChatBack backProviderListener = (ChatBack) providerExport.mBackMap.get(backKey);
		
		if (backProviderListener != null) {
			// A missing code defaults to -1 and a missing msg to "". The cast requires code to be
			// stored as an Integer.
			int code = params.get("code", -1);
			String msg = params.get("msg", "");
			ChatParam data = new ChatParam();
			// "data" is parsed as JSON text into a new ChatParam.
			data.fromJson(params.get("data")); 
			backProviderListener.onBack(code, msg, data);
			
			if (notifyBack != null) {
				// notifyBack reports only whether dispatch happened: 1 when a listener was found,
				// -1 with name and action otherwise.
				notifyBack.onBack(1, "succ", null);
			}
		} else {
			if (Logger.isEnabled()) {
				Logger.log("backProviderListener.onBack fail: not found name: " + name + ", action: " + action);
			}
			if (notifyBack != null) {
				notifyBack.onBack(-1, "not found name: " + name + ", action: " + action, null);
			}
		}
	}
}
