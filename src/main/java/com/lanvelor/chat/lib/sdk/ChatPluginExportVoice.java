/*
 * Bridges plugin voice calls to the voice manager: each method reads its inputs from a ChatParam,
 * starts the transfer and attaches a callback holding those inputs and the reply target.
 */
package com.lanvelor.chat.lib.sdk;

import com.lanvelor.chat.lib.sdk.voice.VoiceManager;
import com.lanvelor.chat.sdk.kit.ChatBack;
import com.lanvelor.chat.sdk.kit.ChatParam;

/**
 * 语音导出
 */
public class ChatPluginExportVoice {
	
	//下载语音
	public void downloadVoice(ChatParam param, ChatBack back) {
		String savePath = param.get("savePath") + "";
		String voiceCode = param.get("vcode", "");
		// A blank vcode falls back to voiceUrl.
		if (voiceCode.trim().length() == 0) {
			voiceCode = param.get("voiceUrl") + "";
		}
		
		FNChat.get(VoiceManager.class).downloadVoice(savePath, voiceCode).setCallback(new VoiceDownloadCallback(this, voiceCode, savePath, back));
	}

	//上传语音
	public void uploadVoice(ChatParam param, ChatBack back) {
		String voicePath = param.get("voicePath") + "";
		// Without a uuid, the logged-in user's uuid is used.
		String webServerVoice = param.get("uuid", FNChat.getUserInfo().uuid) + "";
		
		FNChat.get(VoiceManager.class).uploadVoice(voicePath, webServerVoice).setCallback(new VoiceUploadCallback(this, voicePath, webServerVoice, back));
	}

}
