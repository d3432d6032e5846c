/*
 * Records the transfer state of an attachment, with codes that do not follow declaration order:
 * negatives are failures, 1 and 2 are successes, and 3 and 4 are in progress.
 */
package com.lanvelor.chat.lib.sdk.msg.entity.attach;

/** 附件状态 */
public enum AttachStatus {
	UNDEFINE(0), // 未定义
	UPLOADING(3), // 上传中
	UPLOAD_SUCC(1), // 上传成功
	UPLOAD_FAIL(-1), // 上传失败
	DOWNLOADING(4), // 下载中
	DOWNLOAD_SUCC(2), // 下载成功
	DOWNLOAD_FAIL(-2); // 下载失败

	private int value = 0;

	private AttachStatus(int value) {
		this.value = value;
	}

	public static AttachStatus valueOf(int value) {
		AttachStatus[] states = AttachStatus.values();
		for (AttachStatus state : states) {
			if (state.getValue() == value) {
				return state;
			}
		}
		return UNDEFINE;
	}

	public int getValue() {
		return value;
	}

	/**
	 * Underscores are stripped on both sides before the name match: "upload_succ" and "UPLOADSUCC"
	 * both give UPLOAD_SUCC, "-2" gives DOWNLOAD_FAIL, and null or unknown text gives UNDEFINE.
	 */
	public static AttachStatus fromTag(String tag) {
		tag = tag != null ? tag.replace("_", "") : null;
		
		if (tag != null) {
			AttachStatus[] values = AttachStatus.values();
			for (AttachStatus value : values) {
				if (value.toString().replace("_", "").equalsIgnoreCase(tag)) {
					return value;
				}
			}
		}
		
		AttachStatus type;
		try {
			type = AttachStatus.valueOf(Integer.valueOf(tag));
		} catch (Exception e) {
			type = AttachStatus.UNDEFINE;
		}

		return type;
	}
}
