/*
 * Distinguishes kinds of one-to-one chat by integer code; it has no undefined constant, so every
 * unknown input falls back to SINGLE.
 */
package com.lanvelor.chat.lib.sdk.msg.entity;

public enum SingleType {
	SINGLE(1), // 单独
	HELPDESK(2), // 帮助 
	RECOMMEND(3); // 推荐

	private int value = 0;

	private SingleType(int value) {
		this.value = value;
	}

	public static SingleType valueOf(int value) {
		SingleType[] states = SingleType.values();
		for (SingleType state : states) {
			if (state.getValue() == value) {
				return state;
			}
		}
		return SINGLE;
	}

	public int getValue() {
		return value;
	}

	/**
	 * Case-insensitive name first, then numeric code: "helpdesk" or "2" give HELPDESK, while null,
	 * "x" or "9" give SINGLE.
	 */
	public static SingleType fromTag(String tag) {
		if (tag != null) {
			SingleType[] values = SingleType.values();
			for (SingleType value : values) {
				if (value.toString().equalsIgnoreCase(tag)) {
					return value;
				}
			}
		}

		SingleType type;
		try {
			type = SingleType.valueOf(Integer.valueOf(tag));
		} catch (Exception e) {
			type = SingleType.SINGLE;
		}

		return type;
	}
}
