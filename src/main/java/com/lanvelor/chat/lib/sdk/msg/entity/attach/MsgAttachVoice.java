/*
 * A file attachment for voice, adding a duration and a listened flag.
 */
package com.lanvelor.chat.lib.sdk.msg.entity.attach;

import com.lanvelor.chat.lib.sdk.annotation.KeyMap;

/** 消息附件-语音 */
public class MsgAttachVoice extends MsgAttachFile {
	@KeyMap("duration")
	public long duration; // 语音时长
	@KeyMap("islisten")
	public boolean isListen = false; // 是否已听过
}
