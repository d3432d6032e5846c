package com.lanvelor.chat.lib.sdk;

import com.lanvelor.chat.sdk.kit.ChatBack;
import com.lanvelor.chat.sdk.kit.ChatParam;

/**
 * Wraps photo action callback into plugin callback format.
 * 封装操作图片回调 -> 插件回调格式
 */
class PhotoActionCallback implements FNCallback{

	private final ChatBack back;
	final ChatPluginExportPhoto photoExport;
	private final String imgId;


	PhotoActionCallback(ChatPluginExportPhoto photoExport, String imgId, ChatBack chatBack) {
		this.photoExport = photoExport;
		this.imgId = imgId;
		this.back = chatBack;
	}

	@Override
	public void callback(int code, String msg, Object data){
		onPhotoActionResult(code, msg, (Void) data);
	}

	/**
	 * Receives void result and sends plugin callback.
	 * 收到操作图片返回通知
	 */
	public void onPhotoActionResult(int code, String msg, Void data) {
		ChatParam param = new ChatParam();
		// The reply carries only the imgId given at construction. The incoming code and msg are
		// forwarded as they are.
		param.put("imgId", imgId);

		ChatPluginUtil.quickCallback(back, code, msg, param);
	}

}
