package com.lanvelor.chat.lib.core.util;

import java.util.Random;

/**
 * The time half of a message id.
 */
public class TimeUtil {
	private static final Random RANDOM = new Random();

	private TimeUtil() {
	}

	/**
	 * The current time in milliseconds followed by the given number of random digits.
	 */
	public static long nowWithRandomDigits(int digits) {
		long ret = System.currentTimeMillis();
		for (int i = 0; i < digits; i++) {
			ret = ret * 10 + RANDOM.nextInt(10);
		}
		return ret;
	}
}
