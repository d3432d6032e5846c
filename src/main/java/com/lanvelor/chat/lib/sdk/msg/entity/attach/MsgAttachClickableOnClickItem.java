/*
 * Carries what a click on a clickable message reports: the clicked index, message and uuid
 * identifiers, the whole clicked message and a free extension string.
 */
package com.lanvelor.chat.lib.sdk.msg.entity.attach;

import com.lanvelor.chat.lib.sdk.FNEntity;
import com.lanvelor.chat.lib.sdk.annotation.KeyMap;
import com.lanvelor.chat.lib.sdk.msg.entity.Msg;

/**
 * 对 点击事件的自定义数据
 * <p>
 * 只记录点击的项目和用户自定义数据
 */
public class MsgAttachClickableOnClickItem extends FNEntity {
	@KeyMap("clickidx")
	public int clickIdx = 0;
	@KeyMap("clickmsgid")
	public String clickMsgid;
	@KeyMap("clickuuid")
	public String clickUuid;
	@KeyMap("clickmsg")
	public Msg clickMsg;
	@KeyMap("clickext")
	public String clickExt;
}
