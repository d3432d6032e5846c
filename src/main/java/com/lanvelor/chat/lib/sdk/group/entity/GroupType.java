/*
 * Maps group kinds to int codes 1 and 2 and parses them from text, falling back to GROUP when
 * nothing matches.
 */
package com.lanvelor.chat.lib.sdk.group.entity;

public enum GroupType {
	GROUP(1),
	GROUP_ADV(2);

	private int value;

	private GroupType(int value) {
		this.value = value;
	}

	/**
	 * Compares with underscores removed and case ignored, so "groupadv" and "Group_Adv" both give
	 * GROUP_ADV. Failing that, a numeric string such as "2" goes through valueOf(int). Null or
	 * unparsable text yields GROUP.
	 */
	public static GroupType fromTag(String sValue) {
		if (sValue != null) {
			sValue = sValue.replace("_", "");

			for (GroupType c : values()) {
				if (c.toString().replace("_", "").equalsIgnoreCase(sValue)) {
					return c;
				}
			}

			try {
				int type = Integer.valueOf(sValue);
				return valueOf(type);
			} catch (Exception e) {
			}
		}

		return GROUP;
	}

	/**
	 * Any code other than 1 or 2 maps to GROUP rather than null.
	 */
	public static GroupType valueOf(int value) {
		for (GroupType c : values()) {
			if (c.value == value) {
				return c;
			}
		}

		return GROUP;
	}

	public int getValue() {
		return value;
	}
}
