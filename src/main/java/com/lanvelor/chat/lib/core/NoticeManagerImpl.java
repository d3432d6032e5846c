package com.lanvelor.chat.lib.core;

import com.lanvelor.chat.lib.core.net.Http;
import com.lanvelor.chat.lib.sdk.FNCallbackHolder;
import com.lanvelor.chat.lib.sdk.FNObserver;
import com.lanvelor.chat.lib.sdk.kv.KVConfig;
import com.lanvelor.chat.lib.sdk.login.entity.UserInfo;
import com.lanvelor.chat.lib.sdk.notice.NoticeManager;
import com.lanvelor.chat.lib.sdk.notice.NoticeManagerObserver;
import com.lanvelor.chat.lib.sdk.notice.entity.Notice;
import com.lanvelor.chat.lib.sdk.notice.entity.NoticeChange;
import com.lanvelor.chat.lib.sdk.notice.entity.NoticeOfflineInfo;

import org.json.JSONObject;

import java.util.Arrays;

/**
 * Notices the server makes for this user (a new follower, an up): pushed while logged in, and
 * kept by the server for fetchOfflineNotice.
 */
public class NoticeManagerImpl implements NoticeManager, NoticeManagerObserver, Session {
	private final ObserverList<NoticeChange> mObs = new ObserverList<NoticeChange>();

	/** The kept notices of the given types ("2" or "2,6"), each type with its new count. */
	@Override
	public FNCallbackHolder<NoticeOfflineInfo> fetchOfflineNotice(String version) {
		return Http.post(Http.NOTICE_OFFLINE, KVConfig.kv_notice_fetch_offline_notice, Http.params("types", version),
				Http.entity(NoticeOfflineInfo.class), null);
	}

	@Override
	public void observeNoticeChange(FNObserver<NoticeChange> observer, boolean regist) {
		mObs.observe(observer, regist);
	}

	@Override
	public void onLogin(UserInfo user) {
	}

	@Override
	public void onLogout() {
	}

	@Override
	public void onPush(String type, JSONObject data) {
		if ("notice".equals(type)) {
			Notice notice = new Notice();
			notice.fromJson(data);
			NoticeChange change = new NoticeChange();
			change.state = NoticeChange.STATE_RECEIVE;
			change.notices = Arrays.asList(notice);
			mObs.notify(change);
		}
	}
}
