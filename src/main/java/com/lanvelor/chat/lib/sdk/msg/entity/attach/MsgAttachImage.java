/*
 * Adds pixel dimensions to a file attachment and derives thumbnail locations from its local path
 * and its url.
 */
package com.lanvelor.chat.lib.sdk.msg.entity.attach;

import com.lanvelor.chat.lib.sdk.annotation.KeyMap;

/** 消息附件-图片 */
public class MsgAttachImage extends MsgAttachFile {
	@KeyMap("h")
	public int height; // 高度
	@KeyMap("w")
	public int width; // 宽度

	/** 根据文件路径，获取缩略图地址 */
	public String getThumbPath() {
		// For example, path "/a/b.jpg" gives "/a/b.jpg.1"; a missing path gives an empty string.
		return (path != null && path.length() != 0) ? (path + ".1") : "";
	}

	/** 根据在线地址，获取缩略图地址 */
	public String getThumbUrl() {
		String url =  (this.url != null && this.url.length() != 0) ? this.url : "";

		if (url != null && url.length() != 0) {
			// Urls matching neither pattern are returned unchanged.
			if (url.contains("f1.cdn.example/syavatar~")) {
				//头像缩略图,宽118px,高118px
				url += "~118x118";
			} else if (url.contains("f1.cdn.example/sy~")) {
				//图片缩略图,宽360px,高360px
				url += "~360x360";
			}
		}

		return url;
	}
}
