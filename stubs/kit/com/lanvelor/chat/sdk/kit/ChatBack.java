package com.lanvelor.chat.sdk.kit;

/**
 * Stand-in for the host kit's callback type (the real kit ships with the host app, not here).
 * The host passes one to every plug-in call and reads the answer from it.
 */
public interface ChatBack {
	void onBack(int code, String msg, ChatParam param);
}
