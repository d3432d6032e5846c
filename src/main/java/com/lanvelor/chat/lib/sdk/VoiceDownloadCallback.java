package com.lanvelor.chat.lib.sdk;

import com.lanvelor.chat.sdk.kit.ChatBack;
import com.lanvelor.chat.sdk.kit.ChatParam;

/**
 * Wraps voice download callback into plugin callback format.
 * 封装下载语音回调 -> 插件回调格式
 */
class VoiceDownloadCallback implements FNCallback{

	private final ChatBack back;
	final ChatPluginExportVoice voiceExport;
	private final String voiceCode;
	private final String savePath;

	VoiceDownloadCallback(ChatPluginExportVoice voiceExport, String voiceCode, String savePath, ChatBack chatBack) {
		this.voiceExport = voiceExport;
		this.voiceCode = voiceCode;
		this.savePath = savePath;
		this.back = chatBack;
	}

	@Override
	public void callback(int code, String msg, Object obj){
		onVoiceSaved(code, msg, (String) obj);
	}

	/**
	 * Receives the saved path and sends plugin callback.
	 * 收到语音保存的返回通知.
	 */
	public void onVoiceSaved(int code, String msg, String voiceDest) {
		ChatParam param = new ChatParam();
		// The reply returns the vcode and savePath given at construction. Code and msg pass through.
		param.put("vcode", voiceCode);
		param.put("savePath", savePath);

		ChatPluginUtil.quickCallback(back, code, msg, param);
	}

}
