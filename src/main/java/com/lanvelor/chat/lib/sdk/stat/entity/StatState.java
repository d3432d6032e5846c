/*
 * Encodes chat types, message types, result codes and sender identity into the short suffixes
 * appended to stat keys and states; each overload that takes a head just prefixes it to the
 * single-argument form.
 */
package com.lanvelor.chat.lib.sdk.stat.entity;

import com.lanvelor.chat.lib.sdk.FNCallback;
import com.lanvelor.chat.lib.sdk.FNChat;
import com.lanvelor.chat.lib.sdk.msg.entity.ChatType;
import com.lanvelor.chat.lib.sdk.msg.entity.MsgType;

public class StatState {
	public static final String NO_STATE = "";
	public static final String MYSELF = "";
	public static final String OTHERS = "o";
	
	public static final String STATE_SUCC = "s";
	public static final String STATE_FAIL = "f";
	public static final String STATE_EMPTY = "e";
	public static final String STATE_ACT = "a"; // action

	public static final String STATE_SUCC_DOWNLOAD = "ds";
	public static final String STATE_FAIL_DOWNLOAD = "df";
	public static final String STATE_CANCEL_DOWNLOAD = "dc";
	public static final String STATE_SUCC_UPLOAD = "us";
	public static final String STATE_FAIL_UPLOAD = "uf";
	public static final String STATE_CANCEL_UPLOAD = "uc";
	
	public static final String STATE_CANCEL = "c";
	
	public static final String NULL = "N";
	
	public static String key(ChatType type) {
		if (type == null) {
			return NULL;
		}
		
		// Only the first character of the lowercased toString is kept, and a null type maps to
		// NULL ("N").
		return type.toString().toLowerCase().substring(0, 1);
	}
	
	public static String key(MsgType type) {
		if (type == null) {
			return NULL;
		}
		
		return type.getValue() + "";
	}
    public static final String result(String head, int result) {
    	return head + result(result);
    }
    
    public static final String result(int result) {
    	String state = "";
		// FNCallback.CODE_SUCCEED gives STATE_SUCC and CODE_CANCEL gives STATE_CANCEL; every other
		// code counts as STATE_FAIL, so result("u", code) gives "us", "uc" or "uf".
		switch (result) {
		case FNCallback.CODE_SUCCEED:
			state = StatState.STATE_SUCC;
			break;
		case FNCallback.CODE_CANCEL:
			state = StatState.STATE_CANCEL;
			break;
		default:
			state = StatState.STATE_FAIL;
			break;
		}
		return state;
    }
	
    public static final String who(String head, String who) {
    	return head + who(who);
    }
    
    public static final String who(String who) {
		// Self, as judged by FNChat.isMe, maps to MYSELF, and anyone else maps to OTHERS ("o").
		return FNChat.isMe(who) ? StatState.MYSELF : StatState.OTHERS;
    }
    
	public static String succ(String head, int succ) {
		// Only 1 counts as success; 0, a negative number or any other value yields STATE_FAIL.
		return head + succ(succ == 1);
	}
	
	public static String succ(String head, boolean succ) {
		return head + succ(succ);
	}
	
	public static String succ(boolean succ) {
		return succ ? STATE_SUCC : STATE_FAIL;
	}
}
