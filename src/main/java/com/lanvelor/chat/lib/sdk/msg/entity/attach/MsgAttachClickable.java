/*
 * Describes a clickable card that is usable only inside an optional time window. The window is
 * held in server time and compared against the local clock after conversion through SystemManager.
 */
package com.lanvelor.chat.lib.sdk.msg.entity.attach;

import com.lanvelor.chat.lib.sdk.system.SystemManager;
import com.lanvelor.chat.lib.sdk.annotation.KeyMap;

/** 可点击 */
public class MsgAttachClickable extends MsgAttach {
	@KeyMap("stime")
	public long startTime = 0; // 开始时间(服务器时间)
	@KeyMap("etime")
	public long endTime = 0; // 结束时间(服务器时间)
	@KeyMap("desc")
	public String desc = ""; // 描述
	@KeyMap("btntext")
	public String btnText = ""; // 按钮文本
	@KeyMap("ext")
	public String ext = ""; // 扩展字段
	/** 消息显示样式 */
	@KeyMap("type")
	public int type = 0;
	@KeyMap("disable")
	public boolean disable = false; // 是否禁用
	@KeyMap("disabletext")
	public String disableText = ""; // 禁用时显示的文本

	public void setStartTimeLocal(long time) {
		// Stores the given local time as server time, and the checks below turn it back through
		// SystemManager.serverToLocalTime.
		this.startTime = SystemManager.localToServerTime(time);
	}

	/**
	 * Counterpart of setStartTimeLocal for the end of the window.
	 */
	public void setEndTimeLocal(long time) {
		this.endTime = SystemManager.localToServerTime(time);
	}

	/**
	 * 判断可点击是否可用
	 * <p>
	 * 当且仅当，开始时间未到，或者已超时，不可用
	 */
	public boolean isAvail() {
		// A bound of 0 or less is open, so with both at 0 the card is always available. The
		// comparisons are strict: at the exact start instant the card is not yet open, and at the
		// exact end instant it has not yet closed.
		boolean isOvetime = false, isStartTime = false;
		isOvetime = endTime > 0 && System.currentTimeMillis() - SystemManager.serverToLocalTime(endTime) > 0;
		isStartTime = startTime <= 0
				|| System.currentTimeMillis() - SystemManager.serverToLocalTime(startTime) > 0;

		return isStartTime && !isOvetime;
	}

	/** 根据配置，判断开始时间是否已到 */
	public boolean isStartTime() {
		return startTime <= 0
				|| System.currentTimeMillis() - SystemManager.serverToLocalTime(startTime) > 0;
	}

	/** 根据配置，判断结束时间是否已到 */
	public boolean isOvertime() {
		return endTime > 0 && System.currentTimeMillis() - SystemManager.serverToLocalTime(endTime) > 0;
	}
}
