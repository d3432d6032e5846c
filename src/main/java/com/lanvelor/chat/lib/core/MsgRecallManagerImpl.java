package com.lanvelor.chat.lib.core;

import com.lanvelor.chat.lib.core.net.Http;
import com.lanvelor.chat.lib.sdk.FNCallbackHolder;
import com.lanvelor.chat.lib.sdk.FNObserver;
import com.lanvelor.chat.lib.sdk.login.entity.UserInfo;
import com.lanvelor.chat.lib.sdk.msg.entity.ChatType;
import com.lanvelor.chat.lib.sdk.msg.entity.Msg;
import com.lanvelor.chat.lib.sdk.msg.entity.MsgChange;
import com.lanvelor.chat.lib.sdk.msg.entity.MsgType;
import com.lanvelor.chat.lib.sdk.msg.recall.MsgRecallManager;
import com.lanvelor.chat.lib.sdk.msg.recall.MsgRecallManagerObserver;
import com.lanvelor.chat.lib.sdk.msg.recall.entity.MsgRecallChange;
import com.lanvelor.chat.lib.sdk.msg.recall.entity.RecallBean;
import com.lanvelor.chat.lib.sdk.recent.entity.Recent;

import org.json.JSONObject;

import java.util.Arrays;

/**
 * Recalling messages: the server takes a recall from the sender only and tells the others; a
 * recalled message is replaced where it is stored, and in the recent that shows it, by a tip that says so.
 */
public class MsgRecallManagerImpl implements MsgRecallManager, MsgRecallManagerObserver, Session {
	private final ChatImpl mChat;
	private final ObserverList<MsgRecallChange> mObs = new ObserverList<MsgRecallChange>();

	MsgRecallManagerImpl(ChatImpl chat) {
		mChat = chat;
	}

	/** Turns the message into the tip that stands where it was. */
	static void replace(Msg m, String who) {
		m.msgType = MsgType.TIP;
		m.content = who + "撤回了一条消息";
		m.attach = null;
	}

	@Override
	public FNCallbackHolder<Void> sendRecallMsg(ChatType chatType, String channelid, String msgid) {
		return Http.post(Http.MSG_RECALL, null, Http.params("chatType", String.valueOf(chatType.getValue()),
				"toId", channelid, "msgId", msgid), new Http.Parser<Void>() {
					@Override
					public Void parse(Object data) {
						recalled((JSONObject) data);
						return null;
					}
				}, null);
	}

	/** Replaces the stored message of a recall and tells the observers. */
	private void recalled(JSONObject event) {
		RecallBean bean = new RecallBean();
		bean.fromJson(event);
		bean.chatType = ChatType.valueOf(event.optInt("chattype"));
		String toId = event.optString("toid");
		if (bean.chatType == ChatType.GROUP) {
			bean.groupid = toId;
		} else if (bean.chatType == ChatType.CHANNEL) {
			bean.channelId = toId;
		}
		MsgManagerImpl msgs = mChat.msgs();
		Msg m = msgs.getMsgWithId(bean.recallMsgid);
		if (m == null) {
			m = new Msg();
			m.msgId = bean.recallMsgid;
			m.chatType = bean.chatType;
			m.toId = bean.chatType == ChatType.SINGLE && !mChat.isMe(bean.uid) ? bean.uid : toId;
			m.fromId = bean.uid;
		}
		replace(m, bean.name);
		msgs.store(m);
		msgs.announce(MsgChange.STATE_UPDATE_STATUS, Arrays.asList(m));
		// the recent that shows the recalled message shows the tip instead
		Recent r = mChat.recents().getRecentWithId(m.toId, m.chatType);
		if (r != null && r.time == m.time && m.fromId.equals(r.msgFromId)) {
			r.msgType = m.msgType;
			r.msgContent = m.content;
			r.msgAttach = null;
			mChat.recents().updateRecent(r);
		}
		MsgRecallChange change = new MsgRecallChange();
		change.state = MsgRecallChange.STATE_RECEIVE;
		change.recallBeans = Arrays.asList(bean);
		change.recallMsg = m;
		mObs.notify(change);
	}

	@Override
	public void onLogin(UserInfo user) {
	}

	@Override
	public void onLogout() {
	}

	@Override
	public void onPush(String type, JSONObject data) {
		if ("recall".equals(type)) {
			recalled(data);
		}
	}

	@Override
	public void observeMsgRecallChange(FNObserver<MsgRecallChange> observer, boolean regist) {
		mObs.observe(observer, regist);
	}
}
