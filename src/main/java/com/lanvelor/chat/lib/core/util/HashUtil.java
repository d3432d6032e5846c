package com.lanvelor.chat.lib.core.util;

/**
 * The user half of a message id: a short hash of the uuid.
 */
public class HashUtil {
	private HashUtil() {
	}

	/**
	 * Six base-36 characters from the uuid's hash; the same uuid always gives the same text.
	 */
	public static String shortHash(String uuid) {
		long h = (uuid == null ? "" : uuid).hashCode() & 0xffffffffL;
		String s = Long.toString(h % 2176782336L, 36);
		StringBuilder sb = new StringBuilder(6);
		for (int i = s.length(); i < 6; i++) {
			sb.append('0');
		}
		return sb.append(s).toString();
	}
}
