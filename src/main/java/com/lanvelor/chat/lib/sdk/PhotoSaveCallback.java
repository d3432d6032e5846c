/*
 * Reports a finished photo save by echoing the imageUrl and savePath given at construction, with
 * the result code and message, through ChatPluginUtil.quickCallback.
 */
package com.lanvelor.chat.lib.sdk;

import com.lanvelor.chat.sdk.kit.ChatBack;
import com.lanvelor.chat.sdk.kit.ChatParam;

/**
 * Wraps photo save callback into plugin callback format.
 * 封装保存图片回调 -> 插件回调格式
 */
class PhotoSaveCallback implements FNCallback{

	private final ChatBack back;
	final ChatPluginExportPhoto photoExport;
	private final String imageUrl;
	private final String savePath;

	PhotoSaveCallback(ChatPluginExportPhoto photoExport, String imageUrl, String savePath, ChatBack chatBack) {
		this.photoExport = photoExport;
		this.imageUrl = imageUrl;
		this.savePath = savePath;
		this.back = chatBack;
	}

	@Override
	public void callback(int code, String msg, Object obj){
		onPhotoSaved(code, msg, (String) obj);
	}

	/**
	 * Receives save result and sends plugin callback.
	 * 收到保存的返回通知.
	 */
	public void onPhotoSaved(int code, String msg, String picDest) {
		// The picDest string from the result is not put into the reply, so callers see only the
		// requested source and path.
		ChatParam param = new ChatParam();
		param.put("imageUrl", imageUrl);
		param.put("savePath", savePath);

		ChatPluginUtil.quickCallback(back, code, msg, param);
	}

}
