package com.lanvelor.chat.lib.core;

/**
 * Server time: the offset between the server's clock and this device's, taken from each answer.
 */
public class ServerClock {
	private static volatile long mOffset = 0;

	private ServerClock() {
	}

	/** Takes the server's time as it was when an answer left it. */
	public static void sync(long serverTime) {
		if (serverTime > 0) {
			mOffset = serverTime - System.currentTimeMillis();
		}
	}

	public static long currentServerTime() {
		return localToServerTime(System.currentTimeMillis());
	}

	public static long localToServerTime(long localTime) {
		return localTime + mOffset;
	}

	public static long serverToLocalTime(long serverTime) {
		return serverTime - mOffset;
	}
}
