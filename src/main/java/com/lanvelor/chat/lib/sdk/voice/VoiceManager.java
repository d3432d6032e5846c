package com.lanvelor.chat.lib.sdk.voice;

import com.lanvelor.chat.lib.sdk.FNCallbackHolder;

/**
 * 语音上传与下载
 */
public interface VoiceManager {
	/**
	 * 下载语音
	 * @param savePath 保存路径
	 * @param voiceCode 语音码或语音地址
	 * @return 保存后的路径
	 */
	FNCallbackHolder<String> downloadVoice(String savePath, String voiceCode);

	/**
	 * 上传语音
	 * @param voicePath 本地语音路径
	 * @param uuid 用户id
	 * @return 语音码
	 */
	FNCallbackHolder<String> uploadVoice(String voicePath, String uuid);
}
