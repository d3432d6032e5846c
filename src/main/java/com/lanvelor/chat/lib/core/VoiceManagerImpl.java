package com.lanvelor.chat.lib.core;

import com.lanvelor.chat.lib.core.net.Http;
import com.lanvelor.chat.lib.sdk.FNCallback;
import com.lanvelor.chat.lib.sdk.FNCallbackHolder;
import com.lanvelor.chat.lib.sdk.voice.VoiceManager;

import java.io.File;

/**
 * A user's voice on the server: uploading sets the user's voice code, downloading saves the
 * voice of a code (or a voice url) to a local path.
 */
public class VoiceManagerImpl implements VoiceManager {

	@Override
	public FNCallbackHolder<String> downloadVoice(final String savePath, final String voiceCode) {
		if (voiceCode.startsWith("http://") || voiceCode.startsWith("https://")) {
			return Http.download(voiceCode, savePath);
		}
		try {
			return Http.download(Http.fileUrl(voiceCode), savePath);
		} catch (Exception e) {
			return CallbackHolder.of(FNCallback.CODE_FAILED, e.getMessage(), null);
		}
	}

	@Override
	public FNCallbackHolder<String> uploadVoice(String voicePath, String uuid) {
		return Http.upload(Http.VOICE_UPLOAD, Http.params("target", uuid), new File(voicePath), Http.TEXT);
	}
}
