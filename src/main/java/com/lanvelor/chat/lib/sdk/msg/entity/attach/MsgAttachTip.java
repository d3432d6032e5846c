/*
 * A tip attachment whose only field is an integer type code.
 */
package com.lanvelor.chat.lib.sdk.msg.entity.attach;

import com.lanvelor.chat.lib.sdk.annotation.KeyMap;

/** 提示附件 */
public class MsgAttachTip extends MsgAttach {
	@KeyMap("type")
	public int type;
}
