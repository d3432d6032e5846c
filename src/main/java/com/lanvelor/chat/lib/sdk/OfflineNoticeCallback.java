/*
 * Converts offline notice results into ChatParam entries built from each notice's toJsonAll output
 * and passes them, with the original code and message, to ChatPluginUtil.quickCallback for the
 * stored ChatBack.
 */
package com.lanvelor.chat.lib.sdk;

import com.lanvelor.chat.lib.sdk.notice.entity.NoticeOffline;
import com.lanvelor.chat.lib.sdk.notice.entity.NoticeOfflineInfo;
import com.lanvelor.chat.sdk.kit.ChatBack;
import com.lanvelor.chat.sdk.kit.ChatParam;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps offline notice callback results into plugin callback format.
 * 封装离线通知的回调 -> 插件回调格式
 */
class OfflineNoticeCallback implements FNCallback{

	private final ChatBack back;
	final ChatPluginExportNotice noticeExport;


	OfflineNoticeCallback(ChatPluginExportNotice noticeExport, ChatBack chatBack) {
		this.noticeExport = noticeExport;
		this.back = chatBack;
	}

	@Override
	public void callback(int code, String msg, Object obj){
		// Any result that is not a NoticeOfflineInfo fails this cast with ClassCastException.
		onOfflineNotices(code, msg, (NoticeOfflineInfo) obj);
	}

	/**
	 * Receives offline notice callback and sends callback.
	 * 收到离线通知的返回通知.
	 */
	public void onOfflineNotices(int code, String msg, final NoticeOfflineInfo offlineInfo) {
		ChatParam param = new ChatParam();
		// A null result sends a ChatParam with no list key at all, while a result whose list is
		// null sends an empty list.
		if (offlineInfo != null) {
			List<ChatParam> dataList = new ArrayList<ChatParam>();
			if (offlineInfo.list != null) {
				for (NoticeOffline tmp : offlineInfo.list) {
					ChatParam p = new ChatParam();
					p.fromJson(tmp.toJsonAll());

					dataList.add(p);
				}
			}

			param.putObj("list", dataList);
		}

		ChatPluginUtil.quickCallback(back, code, msg, param);
	}

}
