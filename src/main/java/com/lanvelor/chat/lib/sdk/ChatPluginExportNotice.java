/*
 * Exposes offline notice fetching and notice change observation to the ChatParam/ChatBack plugin
 * interface, using the notice managers obtained through FNChat. Observers are cached per ChatBack
 * so that a remove call unregisters the same object that was registered.
 */
package com.lanvelor.chat.lib.sdk;

import com.lanvelor.chat.lib.sdk.notice.NoticeManager;
import com.lanvelor.chat.lib.sdk.notice.NoticeManagerObserver;
import com.lanvelor.chat.lib.sdk.notice.entity.NoticeChange;
import com.lanvelor.chat.sdk.kit.ChatBack;
import com.lanvelor.chat.sdk.kit.ChatParam;

import java.util.HashMap;
import java.util.Map;

public class ChatPluginExportNotice {

    /**
     * Keyed by ChatBack; entries stay after a remove so a later observe reuses them.
     */
    private final Map<ChatBack, FNObserver<NoticeChange>> mObsMap = new HashMap<ChatBack, FNObserver<NoticeChange>>();

    public void init(ChatParam param, ChatBack back) {
        mObsMap.clear();

        if(back != null) {
            back.onBack(1, "succ", null);
        }
    }

    public void fetchOfflineNotice(ChatParam param, ChatBack back) {
        // Accepts noticeType, falling back to noticeTypes when it is blank; the chosen string is
        // passed on unchanged.
        String noticeType = param.get("noticeType");
        if (noticeType == null || noticeType.trim().length() == 0) {
            noticeType = param.get("noticeTypes");
        }

        if (noticeType == null || noticeType.trim().length() == 0) {
            if (back != null) {
                back.onBack(-1, "noticeType is empty", param);
            }

        } else {
            // The fetched notices arrive later through OfflineNoticeCallback.
            FNChat.get(NoticeManager.class).fetchOfflineNotice(noticeType).setCallback(new OfflineNoticeCallback(this, back));
        }
    }

    public void observeNoticeChange(ChatParam param, ChatBack back) {
        FNObserver<NoticeChange> obs = mObsMap.get(back);

        if (obs == null) {
            obs = new NoticeChangeObserver(this, back);
            mObsMap.put(back, obs);
        }

        FNChat.get(NoticeManagerObserver.class).observeNoticeChange(obs, true);
    }

    public void observeNoticeChangeRemove(ChatParam param, ChatBack back) {
        FNObserver<NoticeChange> obs = mObsMap.get(back);

        if (obs != null) {
            FNChat.get(NoticeManagerObserver.class).observeNoticeChange(obs, false);
        }
    }
}
