/*
 * Tracks a message's send state from draft through sending to success or failure, each with an
 * integer code.
 */
package com.lanvelor.chat.lib.sdk.msg.entity;

/** 消息状态 */
public enum MsgStatus {
	UNDEFINE(0), // 未定义
	DRAFT(1), // 草稿
	SENDING(2), // 发送中
	SUCC(3), // 发送成功
	FAIL(4); // 发送失败

	private int value = 0;

	private MsgStatus(int value) {
		this.value = value;
	}

	public static MsgStatus valueOf(int value) {
		MsgStatus[] values = MsgStatus.values();
		for (MsgStatus status : values) {
			if (status.getValue() == value) {
				return status;
			}
		}
		return UNDEFINE;
	}

	public int getValue() {
		return value;
	}

	/**
	 * Underscores are removed from both sides before a case-insensitive name match, so "su_cc"
	 * gives SUCC; otherwise the tag is read as a code, and null or non-numeric text gives
	 * UNDEFINE.
	 */
	public static MsgStatus fromTag(String tag) {
		tag = tag != null ? tag.replace("_", "") : null;
		
		if (tag != null) {
			MsgStatus[] values = MsgStatus.values();
			for (MsgStatus value : values) {
				if (value.toString().replace("_", "").equalsIgnoreCase(tag)) {
					return value;
				}
			}
		}
		
		MsgStatus type;
		try {
			type = MsgStatus.valueOf(Integer.valueOf(tag));
		} catch (Exception e) {
			type = MsgStatus.UNDEFINE;
		}

		return type;
	}
}
