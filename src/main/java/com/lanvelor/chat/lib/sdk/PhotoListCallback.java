/*
 * Converts a photo list result into ChatParam entries, each filled by photoExport.fillPhotoInfo,
 * and reports them under list with the original code and message through
 * ChatPluginUtil.quickCallback.
 */
package com.lanvelor.chat.lib.sdk;

import com.lanvelor.chat.lib.sdk.photo.entity.PhotoInfo;
import com.lanvelor.chat.sdk.kit.ChatBack;
import com.lanvelor.chat.sdk.kit.ChatParam;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps photo list query results into plugin callback format.
 * 封装图片列表查询结果 -> 插件回调格式
 */
class PhotoListCallback implements FNCallback{

	private final ChatBack back;
	final ChatPluginExportPhoto photoExport;

	PhotoListCallback(ChatPluginExportPhoto photoExport, ChatBack chatBack) {
		this.photoExport = photoExport;
		this.back = chatBack;
	}

	@Override
	public void callback(int code, String msg, Object obj){
		// The element type is not checked by this cast, so a wrong element surfaces as
		// ClassCastException in the loop below.
		onPhotoList(code, msg, (List<PhotoInfo>) obj);
	}

	/**
	 * Receives photo list and sends callback.
	 * 收到图片列表返回通知.
	 */
	public void onPhotoList(int code, String msg, final List<PhotoInfo> photoList) {
		ChatParam param = new ChatParam();

		List<ChatParam> dataList = new ArrayList<ChatParam>();
		// A null or empty list still sends an empty list entry, and photoExport is used only when
		// there is at least one photo.
		if (photoList != null && photoList.size() > 0) {
			for (PhotoInfo tmp : photoList) {
				ChatParam p = new ChatParam();
				photoExport.fillPhotoInfo(tmp, p);

				dataList.add(p);
			}
		}
		param.putObj("list", dataList);

		ChatPluginUtil.quickCallback(back, code, msg, param);
	}

}
