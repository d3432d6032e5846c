package com.lanvelor.chat.lib.core.log;

import android.util.Log;

/**
 * The SDK's one logger, over android.util.Log with the tag "FNChat".
 */
public class Logger {
	private static final String TAG = "FNChat";
	private static final boolean mEnabled = true;

	private Logger() {
	}

	public static boolean isEnabled() {
		return mEnabled;
	}

	public static void log(Object msg) {
		info(msg);
	}

	public static void d(Object msg) {
		if (mEnabled) {
			Log.d(TAG, String.valueOf(msg));
		}
	}

	public static void info(Object msg) {
		if (mEnabled) {
			Log.i(TAG, String.valueOf(msg));
		}
	}

	public static void w(Object msg) {
		warn(msg);
	}

	public static void warn(Object msg) {
		if (mEnabled) {
			Log.w(TAG, String.valueOf(msg));
		}
	}

	public static void error(Object msg) {
		if (mEnabled) {
			Log.e(TAG, String.valueOf(msg));
		}
	}
}
