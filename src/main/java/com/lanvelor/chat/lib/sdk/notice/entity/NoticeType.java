/*
 * Defines integer notice types 0 to 7 and maps each one to a tag and a display name. Both lookups
 * fall back to the UNDEFINE entry when the type is unknown.
 */
package com.lanvelor.chat.lib.sdk.notice.entity;

import android.util.SparseArray;

public final class NoticeType {
	public static final int UNDEFINE = 0;
	/** 在线 */
	public static final int ONLINE = 1;
	/** 关注 */
	public static final int FOLLOW = 2;
	/** 粉丝 */
	public static final int FANS = 3;
	/** 对手 */
	public static final int ENEMY = 4;
	/** 留言 */
	public static final int LIUYAN = 5;
	/** 点赞 */
	public static final int UP = 6;
	/** 相册 */
	public static final int PHOTO = 7;

	/**
	 * In each array, index 0 is the tag and index 1 is the display name.
	 */
	private static final SparseArray<String[]> MAP = new SparseArray<>();
	static {
		MAP.put(UNDEFINE, new String[] { "UNDEFINE", "未定义" });
		MAP.put(ONLINE, new String[] { "ONLINE", "在线" });
		MAP.put(FOLLOW, new String[] { "FOLLOW", "关注" });
		MAP.put(FANS, new String[] { "FANS", "粉丝" });
		MAP.put(ENEMY, new String[] { "ENEMY", "对手" });
		MAP.put(LIUYAN, new String[] { "LIUYAN", "留言" });
		MAP.put(UP, new String[] { "UP", "点赞" });
		MAP.put(PHOTO, new String[] { "PHOTO", "相册" });
	}

	/** 获取显示名称 */
	public static final String getName(int type) {
		String[] item = MAP.get(type);
		// SparseArray.get returns null for a missing key, so getName(9) returns the UNDEFINE
		// display name instead.
		if (item == null)
			item = MAP.get(UNDEFINE);

		return item[1];
	}

	/** 获取标识 */
	public static final String getTag(int type) {
		String[] item = MAP.get(type);
		// The fallback works the same way here: getTag(9) returns "UNDEFINE".
		if (item == null)
			item = MAP.get(UNDEFINE);

		return item[0];
	}
}
