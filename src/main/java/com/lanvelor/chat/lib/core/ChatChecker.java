package com.lanvelor.chat.lib.core;

/**
 * Guards the FNChat accessors: they may only be used once FNChat.init has run.
 */
public class ChatChecker {
	private static volatile boolean mInited = false;

	private ChatChecker() {
	}

	static void setInited(boolean inited) {
		mInited = inited;
	}

	public static void check() {
		if (!mInited) {
			throw new IllegalStateException("FNChat is not initialized: call FNChat.init first");
		}
	}
}
