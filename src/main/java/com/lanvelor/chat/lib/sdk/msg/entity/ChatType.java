/*
 * Maps chat kinds to integer codes and resolves a code or a tag back to a constant, falling back
 * to UNDEFINE when nothing matches.
 */
package com.lanvelor.chat.lib.sdk.msg.entity;

public enum ChatType {
	UNDEFINE(0), // 未定义
	SINGLE(1), // 单人
	GROUP(2), // 群发
	CHANNEL(3); // 频道

	private int value = 0;

	private ChatType(int value) {
		this.value = value;
	}

	public static ChatType valueOf(int value) {
		ChatType[] states = ChatType.values();
		for (ChatType state : states) {
			if (state.getValue() == value) {
				return state;
			}
		}
		return UNDEFINE;
	}

	public int getValue() {
		return value;
	}

	/**
	 * Tries the constant name first, ignoring case, then the tag as a number: "group" and "2" both
	 * give GROUP, while null or "abc" give UNDEFINE.
	 */
	public static ChatType fromTag(String tag) {
		ChatType[] values = ChatType.values();
		for (ChatType value : values) {
			if (value.toString().equalsIgnoreCase(tag)) {
				return value;
			}
		}

		ChatType type;
		try {
			type = ChatType.valueOf(Integer.valueOf(tag));
		} catch (Exception e) {
			type = ChatType.UNDEFINE;
		}

		return type;
	}
}
