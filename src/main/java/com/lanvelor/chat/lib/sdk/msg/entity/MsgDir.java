/*
 * Gives message direction codes; valueOf maps a stored integer back, and any code other than 0, 1
 * or 2 becomes UNDEFINE.
 */
package com.lanvelor.chat.lib.sdk.msg.entity;

/** 消息方向 */
public enum MsgDir {
	UNDEFINE(0), // 未定义
	SEND(1), // 发送
	RECEIVE(2); // 接收

	private int value = 0;

	private MsgDir(int value) {
		this.value = value;
	}

	public static MsgDir valueOf(int value) {
		MsgDir[] states = MsgDir.values();
		for (MsgDir state : states) {
			if (state.getValue() == value) {
				return state;
			}
		}
		return UNDEFINE;
	}

	public int getValue() {
		return value;
	}
}
