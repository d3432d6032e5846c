/*
 * Lists message kinds, each with an integer code and a bracketed display label, and converts
 * codes, names or labels back to a constant. Codes 50 to 59 are custom slots and 99 is system.
 */
package com.lanvelor.chat.lib.sdk.msg.entity;

/** 消息类型 */
public enum MsgType {
	UNDEFINE(0, "未定义"), // 未定义
	TEXT(1, "[文本]"), // 文本
	IMAGE(2, "[图片]"), // 图片
	VOICE(3, "[语音]"), // 语音
	VIDEO(4, "[视频]"), // 视频
	LOCATION(5, "[位置]"), // 位置
	LINK(6, "[链接]"), // 链接
	MUSIC(7, "[音乐]"), // 音乐
	FILE(8, "[文件]"), // 文件
	CARD(9, "[卡片]"), // 卡片
	TIP(10, "[提示]"), // 提示
	NOTICE(11, "[通知]"), // 通知
	CLICKABLE(12, "[点击]"), // 点击
	BROAD(13, "[广播]"), // 广播
    CUSTOM(50, "[自定义]"), // 自定义
    CUSTOM1(51, "[自定义1]"), // 自定义1
    CUSTOM2(52, "[自定义2]"), // 自定义2
    CUSTOM3(53, "[自定义3]"), // 自定义3
    CUSTOM4(54, "[自定义4]"), // 自定义4
    CUSTOM5(55, "[自定义5]"), // 自定义5
    CUSTOM6(56, "[自定义6]"), // 自定义6
    CUSTOM7(57, "[自定义7]"), // 自定义7
    CUSTOM8(58, "[自定义8]"), // 自定义8
    CUSTOM9(59, "[自定义9]"), // 自定义9
	SYS(99, "[系统消息]"); // 系统消息

	private int value = 0;
	private String description = "";

	private MsgType(int value, String description) {
		this.value = value;
		this.description = description;
	}

	/** 已定义的type直接转换；否则，50及以上为自定义，转换为custom */
	public static MsgType valueOf(int value) {
		MsgType[] values = MsgType.values();
		for (MsgType type : values) {
			if (type.getValue() == value) {
				return type;
			}
		}
		
		// For example, 77 matches no constant but is at least 50, so it gives CUSTOM; 20 or -1
		// give UNDEFINE.
		if (value >= CUSTOM.value) {
			return MsgType.CUSTOM;
		}
		
		return UNDEFINE;
	}

	public int getValue() {
		return value;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * Matches the name without underscores, or the display label, ignoring case, before trying the
	 * tag as a code: "image", "[图片]" and "2" all give IMAGE, and "51" gives CUSTOM1.
	 */
	public static MsgType fromTag(String tag) {
		tag = tag != null ? tag.replace("_", "") : null;
		
		MsgType type;
		if (tag != null) {
			MsgType[] values = MsgType.values();
			for (MsgType value : values) {
				if (value.toString().replace("_", "").equalsIgnoreCase(tag) || value.description.equalsIgnoreCase(tag)) {
					return value;
				}
			}
		}
		
		try {
			type = MsgType.valueOf(Integer.valueOf(tag));
		} catch (Exception e) {
			type = MsgType.UNDEFINE;
		}

		return type;
	}
}
