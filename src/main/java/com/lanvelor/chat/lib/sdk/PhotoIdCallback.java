package com.lanvelor.chat.lib.sdk;

import com.lanvelor.chat.sdk.kit.ChatBack;
import com.lanvelor.chat.sdk.kit.ChatParam;

/**
 * Wraps photo ID operation callback into plugin callback format.
 * 封装图片ID操作回调 -> 插件回调格式
 */
class PhotoIdCallback implements FNCallback{

	private final ChatBack back;
	final ChatPluginExportPhoto photoExport;
	private final String imgId;


	PhotoIdCallback(ChatPluginExportPhoto photoExport, String imgId, ChatBack chatBack) {
		this.photoExport = photoExport;
		this.imgId = imgId;
		this.back = chatBack;
	}

	@Override
	public void callback(int code, String msg, Object data){
		onPhotoIdResult(code, msg, (Void) data);
	}

	/**
	 * Receives void result and sends plugin callback.
	 * 收到图片id返回通知
	 */
	public void onPhotoIdResult(int code, String msg, Void data) {
		ChatParam param = new ChatParam();
		// Only the request's imgId is returned, because the Void result carries nothing. Code and
		// msg pass through, so success is read from the code.
		param.put("imgId", imgId);

		ChatPluginUtil.quickCallback(back, code, msg, param);
	}

}
