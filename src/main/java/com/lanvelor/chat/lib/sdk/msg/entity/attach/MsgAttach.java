package com.lanvelor.chat.lib.sdk.msg.entity.attach;

import com.lanvelor.chat.lib.sdk.FNEntity;
import com.lanvelor.chat.lib.sdk.msg.entity.MsgType;

/** 消息附件基类； 子类包括 图片、语音、文件、提示、可点击 */
public class MsgAttach extends FNEntity {

	/** 需要上传 url 的 消息type */
	public static MsgType[] SHOULD_UPLOAD_TYPE = new MsgType[] { MsgType.FILE,
			MsgType.IMAGE, MsgType.VOICE, MsgType.VIDEO };

	/** 创建消息附件 */
	public static MsgAttach creatAttach(MsgType msgType) {
		// Only IMAGE, VOICE, FILE, VIDEO, TIP and CLICKABLE get an attachment; a video's is a file.
		// Every other type, including a null type, gives null, so callers must check.
		MsgAttach attach = null;

		if (msgType != null) {
			switch (msgType) {
			case IMAGE:
				attach = new MsgAttachImage();
				break;
			case VOICE:
				attach = new MsgAttachVoice();
				break;
			case FILE:
			case VIDEO:
				attach = new MsgAttachFile();
				break;
			case TIP:
				attach = new MsgAttachTip();
				break;
			case CLICKABLE:
				attach = new MsgAttachClickable();
				break;
			default:
				break;
			}
		}

		return attach;
	}

}
