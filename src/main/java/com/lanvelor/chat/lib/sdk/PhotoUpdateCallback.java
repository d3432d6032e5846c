/*
 * Reports a photo update by echoing the imgId and isUp flag given at construction, with the result
 * code and message, through ChatPluginUtil.quickCallback.
 */
package com.lanvelor.chat.lib.sdk;

import com.lanvelor.chat.sdk.kit.ChatBack;
import com.lanvelor.chat.sdk.kit.ChatParam;

/**
 * Wraps photo update callback into plugin callback format.
 * 封装更新图片回调 -> 插件回调格式
 */
class PhotoUpdateCallback implements FNCallback{

	private final ChatBack back;
	final ChatPluginExportPhoto photoExport;
	private final String imgId;
	private final boolean isUp;


	PhotoUpdateCallback(ChatPluginExportPhoto photoExport, String imgId, boolean isUp, ChatBack chatBack) {
		this.photoExport = photoExport;
		this.imgId = imgId;
		this.isUp = isUp;
		this.back = chatBack;
	}

	@Override
	public void callback(int code, String msg, Object data){
		// The Void cast accepts only null; any non-null result throws ClassCastException.
		onPhotoUpdate(code, msg, (Void) data);
	}

	/**
	 * Receives void result and sends plugin callback.
	 * 更新图片回复通知
	 */
	public void onPhotoUpdate(int code, String msg, Void data) {
		ChatParam param = new ChatParam();
		param.put("imgId", imgId);
		// The flag goes out as the text "true" or "false" through string concatenation.
		param.put("isUp", isUp + "");

		ChatPluginUtil.quickCallback(back, code, msg, param);
	}

}
