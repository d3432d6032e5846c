package com.lanvelor.chat.lib.a.n;

/**
 * The user half of a message id: a short hash of the uuid.
 */
public class b {
	private b() {
	}

	/**
	 * Six base-36 characters from the uuid's hash; the same uuid always gives the same text.
	 */
	public static String a(String uuid) {
		long h = (uuid == null ? "" : uuid).hashCode() & 0xffffffffL;
		String s = Long.toString(h % 2176782336L, 36);
		StringBuilder sb = new StringBuilder(6);
		for (int i = s.length(); i < 6; i++) {
			sb.append('0');
		}
		return sb.append(s).toString();
	}
}
