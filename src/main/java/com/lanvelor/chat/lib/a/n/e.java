package com.lanvelor.chat.lib.a.n;

import java.util.Random;

/**
 * The time half of a message id.
 */
public class e {
	private static final Random RANDOM = new Random();

	private e() {
	}

	/**
	 * The current time in milliseconds followed by the given number of random digits.
	 */
	public static long c(int digits) {
		long ret = System.currentTimeMillis();
		for (int i = 0; i < digits; i++) {
			ret = ret * 10 + RANDOM.nextInt(10);
		}
		return ret;
	}
}
