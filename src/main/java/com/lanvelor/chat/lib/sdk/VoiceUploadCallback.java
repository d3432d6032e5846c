package com.lanvelor.chat.lib.sdk;

import com.lanvelor.chat.sdk.kit.ChatBack;
import com.lanvelor.chat.sdk.kit.ChatParam;

/**
 * Wraps voice upload callback into plugin callback format.
 * 封装上传语音回调 -> 插件回调格式
 */
class VoiceUploadCallback implements FNCallback{

	private final ChatBack back;
	final ChatPluginExportVoice voiceExport;
	private final String voicePath;
	private final String uuid;

	VoiceUploadCallback(ChatPluginExportVoice voiceExport, String voicePath, String uuid, ChatBack chatBack) {
		this.voiceExport = voiceExport;
		this.voicePath = voicePath;
		this.uuid = uuid;
		this.back = chatBack;
	}

	@Override
	public void callback(int code, String msg, Object obj){
		onVoiceUploaded(code, msg, (String) obj);
	}

	/**
	 * Receives the voice code and sends plugin callback.
	 * 收到语音上传的返回通知.
	 */
	public void onVoiceUploaded(int code, String msg, String voiceCode) {
		ChatParam param = new ChatParam();
		// The reply returns the voicePath and uuid given at construction, with the voice code the
		// server gave. Code and msg pass through.
		param.put("voicePath", voicePath);
		param.put("uuid", uuid);
		param.put("vcode", voiceCode);

		ChatPluginUtil.quickCallback(back, code, msg, param);
	}

}
