package com.lanvelor.chat.lib.sdk;

import com.lanvelor.chat.lib.sdk.photo.entity.PhotoInfo;
import com.lanvelor.chat.sdk.kit.ChatBack;
import com.lanvelor.chat.sdk.kit.ChatParam;

/**
 * Wraps photo info callbacks into plugin callback format.
 * 封装图片信息回调 -> 插件回调格式
 */
class PhotoInfoCallback implements FNCallback{

	private final ChatBack back;
	final ChatPluginExportPhoto photoExport;

	PhotoInfoCallback(ChatPluginExportPhoto photoExport, ChatBack chatBack) {
		this.photoExport = photoExport;
		this.back = chatBack;
	}

	@Override
	public void callback(int code, String msg, Object obj){
		onPhotoInfo(code, msg, (PhotoInfo) obj);
	}

	/**
	 * Receives photo info callback and sends callback.
	 * 收到图片信息的返回通知.
	 */
	public void onPhotoInfo(int code, String msg, final PhotoInfo photoInfo) {
		ChatParam param = new ChatParam();
		// "url" starts as an empty string, so the key exists even if fillPhotoInfo does not set
		// it.
		param.put("url", "");
		// photoInfo is passed as is, possibly null; how that is handled is up to fillPhotoInfo.
		photoExport.fillPhotoInfo(photoInfo, param);

		ChatPluginUtil.quickCallback(back, code, msg, param);
	}

}
