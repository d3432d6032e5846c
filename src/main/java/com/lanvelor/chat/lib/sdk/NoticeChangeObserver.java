/*
 * Turns a notice change event into a ChatParam holding a status label, the raw state and each
 * notice as JSON plus its readable name, then reports it to the stored ChatBack with code 1 and
 * succ. onEvent casts the event to NoticeChange first.
 */
package com.lanvelor.chat.lib.sdk;

import com.lanvelor.chat.lib.sdk.notice.entity.Notice;
import com.lanvelor.chat.lib.sdk.notice.entity.NoticeChange;
import com.lanvelor.chat.lib.sdk.notice.entity.NoticeType;
import com.lanvelor.chat.sdk.kit.ChatBack;
import com.lanvelor.chat.sdk.kit.ChatParam;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps notice receive/send events into plugin callback format.
 * 封装收发通知的回调 -> 插件回调格式
 */
class NoticeChangeObserver implements FNObserver{

	private final ChatBack back;
	final ChatPluginExportNotice noticeExport;

	NoticeChangeObserver(ChatPluginExportNotice noticeExport, ChatBack chatBack) {
		this.noticeExport = noticeExport;
		this.back = chatBack;
	}

	@Override
	public void onEvent(Object obj){
		onNoticeChange((NoticeChange) obj);
	}

	/**
	 * Receives a notice change event and sends callback.
	 * 收到通知变化事件的返回通知.
	 */
	public void onNoticeChange(final NoticeChange noticeChange) {
		// 当前通知状态，发送或者接收
		String status = "recv";
		// Every state other than STATE_SEND maps to recv; the numeric state goes out as a string
		// alongside it.
		if (noticeChange.state == NoticeChange.STATE_RECEIVE) {
			status = "recv";
		} else if (noticeChange.state == NoticeChange.STATE_SEND) {
			status = "send";
		}

		// 状态结果构建
		ChatParam param = new ChatParam();
		param.put("status", status);
		param.put("state", noticeChange.state + "");

		List<ChatParam> dataList = new ArrayList<ChatParam>();
		// 通知列表
		if (noticeChange.notices != null && noticeChange.notices.size() > 0) {
			for (Notice tmp : noticeChange.notices) {
				ChatParam p = new ChatParam();
				// Each notice is copied through its JSON form, and noticeName from
				// NoticeType.getName is put after the copy.
				p.fromJson(tmp.toJson());
				p.put("noticeName", NoticeType.getName(tmp.noticeType));

				dataList.add(p);
			}
		}
		// One list object is shared by the notices and list keys.
		param.putObj("notices", dataList);
		param.putObj("list", dataList);

		// 返回通知
		if (back != null) {
			back.onBack(1, "succ", param);
		}
	}

}
