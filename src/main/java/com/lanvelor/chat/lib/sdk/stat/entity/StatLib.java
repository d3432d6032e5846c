/*
 * Builds statistic keys for sent and received messages from fixed code strings and the StatState
 * encoders.
 */
package com.lanvelor.chat.lib.sdk.stat.entity;

import com.lanvelor.chat.lib.sdk.msg.entity.Msg;

public class StatLib {
	public static final String KEY_MSG_SEND = "a";
	public static final String KEY_MSG_RECV = "b";
	
	public static final String KEY_LOGIN = "c1";
	public static final String KEY_SET_LOGIN = "c2";
	
	public static final String KEY_CREATE = "d1";
	public static final String KEY_JOIN = "d2";
	public static final String KEY_INVITE = "d3";
	public static final String KEY_KICK = "d4";
	public static final String KEY_EXIT = "d5";
	public static final String KEY_CHANGE_NAME = "d6";
	
	public static final String VAL_HAS_EMOJI = "BQ";
	public static final String VAL_HAS_ILLEGAL_WORD = "MG";
	public static final String VAL_IS_RISKY_CONTENT = "WJ";
	
	public static final String ID_MSG = "lb";
	public static final String ID_HTTP_FAIL = "la";
	public static final String ID_LOGIN = "lc";
	public static final String ID_GROUP = "ld";
	public static final String ID_CHANNEL = "le";
	
	/**
	 * The key is KEY_MSG_SEND, the chat type letter, subType, 'm', the msg type value, then who if
	 * it is non-null; a null chatType or msgType contributes "N" in its place.
	 */
	public static String getSendMsgKey(Msg msg, String who) {
		StringBuilder sb = new StringBuilder();
		sb.append(KEY_MSG_SEND);
		sb.append(StatState.key(msg.chatType));
		sb.append(msg.subType);
		sb.append('m');
		sb.append(StatState.key(msg.msgType));
		if (who != null) {
			sb.append(who);
		}
		return sb.toString();
	}
	
	public static String getRecvMsgCountKey(Msg msg) {
		// Unlike the send key, this has no 'm', msg type or who part, so received messages are
		// counted per chat type and subType only.
		return KEY_MSG_RECV + StatState.key(msg.chatType) + msg.subType;
	}
}
