/*
 * Describes a file attachment by local path and online url, with name, extension, size, md5 and
 * transfer status; image, voice and video attachments build on it.
 */
package com.lanvelor.chat.lib.sdk.msg.entity.attach;

import com.lanvelor.chat.lib.sdk.annotation.KeyMap;

import java.io.File;

/** 附件-文件 */
public class MsgAttachFile extends MsgAttach {
	@KeyMap("path")
	public String path; // 文件本地路径
	@KeyMap("name")
	public String displayName; // 文件名或 显示名称
	@KeyMap("ext")
	public String extension; // 扩展名
	@KeyMap("size")
	public long size; // 文件大小
	@KeyMap("md5")
	public String md5;
	@KeyMap("url")
	public String url; // 文件在线路径
	@KeyMap("status")
	public AttachStatus status = AttachStatus.UNDEFINE;

	public boolean isLocalFileExist() {
		boolean ret = false;
		// A null or empty path gives false without touching the file system.
		if (path != null && path.length() > 0) {
			File file = new File(this.path);
			ret = file.exists();
		}
		return ret;
	}
}
