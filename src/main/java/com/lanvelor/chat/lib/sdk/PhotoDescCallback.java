/*
 * Reports completion of setting a photo description by echoing the imgId and desc given at
 * construction, with the result code and message, through ChatPluginUtil.quickCallback.
 */
package com.lanvelor.chat.lib.sdk;

import com.lanvelor.chat.sdk.kit.ChatBack;
import com.lanvelor.chat.sdk.kit.ChatParam;

/**
 * Wraps set-photo-desc callback into plugin callback format.
 * 封装图片描述设置回调 -> 插件回调格式
 */
class PhotoDescCallback implements FNCallback{

	private final ChatBack back;
	final ChatPluginExportPhoto photoExport;

	private final String imgId;
	private final String desc;


	PhotoDescCallback(ChatPluginExportPhoto photoExport, String imgId, String desc, ChatBack chatBack) {
		this.photoExport = photoExport;
		this.imgId = imgId;
		this.desc = desc;
		this.back = chatBack;
	}

	@Override
	public void callback(int code, String msg, Object data){
		onPhotoDescResult(code, msg, (Void) data);
	}

	/**
	 * Receives void result and sends plugin callback.
	 * 收到描述信息返回通知
	 */
	public void onPhotoDescResult(int code, String msg, Void data) {
		// The result carries no data, so the reported values are the requested ones, not values
		// read back from the result.
		ChatParam param = new ChatParam();
		param.put("imgId", imgId);
		param.put("desc", desc);

		ChatPluginUtil.quickCallback(back, code, msg, param);
	}

}
