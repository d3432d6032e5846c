/*
 * Handles the logged-in user's messages. A "msg" push is turned into a Msg by fromServer and
 * passed to receive, which drops repeats, runs the receive filter, stores the message, updates the
 * conversation's recent and notifies observers. sendMsg stores and announces a SENDING message at
 * once, then uploads any attachment and calls the server on a background task. Storage goes
 * through the ChatDb held by the recents manager, and each database step is skipped while none is
 * open. mCursor remembers, per conversation, the oldest time handed out, so loadMoreMsgs pages
 * backwards from there.
 */
package com.lanvelor.chat.lib.core;

import com.lanvelor.chat.lib.core.convert.ChatEntityConverter;
import com.lanvelor.chat.lib.core.db.ChatDb;
import com.lanvelor.chat.lib.core.net.Http;
import com.lanvelor.chat.lib.sdk.FNCallback;
import com.lanvelor.chat.lib.sdk.FNCallbackHolder;
import com.lanvelor.chat.lib.sdk.FNObserver;
import com.lanvelor.chat.lib.sdk.LibConfig;
import com.lanvelor.chat.lib.sdk.login.entity.UserInfo;
import com.lanvelor.chat.lib.sdk.msg.MsgManager;
import com.lanvelor.chat.lib.sdk.msg.MsgManagerObserver;
import com.lanvelor.chat.lib.sdk.msg.TypeUtil;
import com.lanvelor.chat.lib.sdk.msg.entity.ChatType;
import com.lanvelor.chat.lib.sdk.msg.entity.Msg;
import com.lanvelor.chat.lib.sdk.msg.entity.MsgChange;
import com.lanvelor.chat.lib.sdk.msg.entity.MsgDir;
import com.lanvelor.chat.lib.sdk.msg.entity.MsgStatus;
import com.lanvelor.chat.lib.sdk.msg.entity.MsgType;
import com.lanvelor.chat.lib.sdk.msg.entity.attach.MsgAttach;
import com.lanvelor.chat.lib.sdk.recent.entity.Recent;
import com.lanvelor.chat.lib.sdk.stat.entity.StatLib;
import com.lanvelor.chat.lib.sdk.stat.entity.StatState;
import com.lanvelor.chat.lib.sdk.system.SystemManager;
import com.lanvelor.chat.lib.sdk.system.listener.OnAfterLoadMsgDataListener;
import com.lanvelor.chat.lib.sdk.system.listener.OnBeforeLoadMsgDataListener;
import com.lanvelor.chat.lib.sdk.system.listener.OnMsgReceiveFilterListener;
import com.lanvelor.chat.lib.sdk.system.listener.OnMsgSendFilterListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Messages: sending through the server, receiving from the push link, and the user's stored
 * messages, each of which keeps its conversation's recent up to date.
 */
public class MsgManagerImpl implements MsgManager, MsgManagerObserver, Session {
	private final ChatImpl mChat;
	private final ObserverList<MsgChange> mObs = new ObserverList<MsgChange>();
	/** Conversation to the time of the oldest message handed out, where loadMoreMsgs goes on. */
	private final Map<String, Long> mCursor = new ConcurrentHashMap<String, Long>();

	MsgManagerImpl(ChatImpl chat) {
		mChat = chat;
	}

	/**
	 * The recents manager opens this database on login and closes it and sets it to null on
	 * logout, so null means no user is logged in.
	 */
	private ChatDb db() {
		return mChat.recents().db();
	}

	/**
	 * The chat type value is part of the key, so the same id used in a single chat and in a group
	 * keeps two cursors; type value 1 and id "u7" give "1:u7".
	 */
	private static String key(String toId, ChatType chatType) {
		return chatType.getValue() + ":" + toId;
	}

	@Override
	public void onLogin(UserInfo user) {
		// Cursors of the previous user's conversations are dropped before the new user's data is
		// loaded.
		mCursor.clear();
		OnBeforeLoadMsgDataListener before = SystemManager.get(OnBeforeLoadMsgDataListener.class);
		if (before != null) {
			before.onBeforeLoadMsgData();
		}
		// the user's stored messages are read from the database just opened for this user
		OnAfterLoadMsgDataListener after = SystemManager.get(OnAfterLoadMsgDataListener.class);
		if (after != null) {
			after.onAfterLoadMsgData();
		}
	}

	@Override
	public void onLogout() {
		mCursor.clear();
	}

	@Override
	public void onPush(String type, JSONObject data) {
		// Only pushes of type "msg" are handled here; other types are left to the other sessions.
		if ("msg".equals(type)) {
			receive(fromServer(data));
		}
	}

	/** A message as the server gave it, seen from this user: direction, conversation, local time. */
	Msg fromServer(JSONObject json) {
		Msg m = new Msg();
		m.fromJson(json);
		// The direction follows the sender: a message whose fromId is this user's own id counts as
		// SEND.
		m.direct = mChat.isMe(m.fromId) ? MsgDir.SEND : MsgDir.RECEIVE;
		// For a received single-chat message, toId is set to the sender, so toId names the peer,
		// which is the conversation key used by recents and cursors.
		if (m.chatType == ChatType.SINGLE && m.direct == MsgDir.RECEIVE) {
			m.toId = m.fromId;
		}
		// time is the local clock equivalent of the server's stime; stime is kept for server
		// queries such as history.
		m.time = SystemManager.serverToLocalTime(m.stime);
		m.status = MsgStatus.SUCC;
		// A message already marked as recalled is stored and shown as the recall tip rather than
		// its content.
		if (m.get("recalled", false)) {
			MsgRecallManagerImpl.replace(m, m.fromName);
		}
		return m;
	}

	// ---------------------------------------------------------------- store and announce
	/** Stores the message where TypeUtil allows. */
	void store(Msg m) {
		ChatDb db = db();
		if (db != null && TypeUtil.canSaveMsgToDB(m)) {
			db.saveMsg(m);
		}
	}

	void announce(int state, List<Msg> msgs) {
		MsgChange change = new MsgChange();
		change.state = state;
		change.msgs = msgs;
		mObs.notify(change);
	}

	/** A new message: stored, its recent updated, observers told. */
	void add(Msg m, int state) {
		// Storing comes first, then the recent, then observers, so anything reacting to the event
		// finds the message in the database.
		store(m);
		mChat.recents().updateRecentFromMsg(m);
		announce(state, Arrays.asList(m));
	}

	private void receive(Msg m) {
		// the push link delivers at least once: the same message again is dropped, while a stored
		// one whose content changed (a disabled clickable) is updated in place
		Msg old = getMsgWithId(m.msgId);
		if (old != null) {
			// Each side joins content with its attachment JSON; a missing attachment adds the text
			// "null" on both sides, so two messages without attachments are compared by content
			// alone.
			if (!(old.content + (old.attach == null ? null : old.attach.toJson()))
					.equals(m.content + (m.attach == null ? null : m.attach.toJson()))) {
				store(m);
				announce(MsgChange.STATE_UPDATE_STATUS, Arrays.asList(m));
			}
			// A repeated message is neither added to the recent again nor counted again.
			return;
		}
		OnMsgReceiveFilterListener filter = SystemManager.get(OnMsgReceiveFilterListener.class);
		if (filter != null) {
			// The filter may return a different message to use, or null to drop it before anything
			// is stored.
			m = filter.onFilterMsg(m);
			if (m == null) {
				return;
			}
		}
		add(m, MsgChange.STATE_RECEIVE);
		// Only messages that passed the filter are counted as received.
		ChatImpl.recordCount(StatLib.ID_MSG, StatLib.getRecvMsgCountKey(m));
		// Auto-download defaults to on when the config has no value.
		boolean image = m.msgType == MsgType.IMAGE
				&& LibConfig.getConfig(LibConfig.auto_download_image_when_recv_msg, true);
		boolean voice = m.msgType == MsgType.VOICE
				&& LibConfig.getConfig(LibConfig.auto_download_voice_when_recv_msg, true);
		if (image || voice) {
			final Msg got = m;
			Http.run(new Runnable() {
				@Override
				public void run() {
					// The message is stored and announced again only when download returns null;
					// any other result leaves it as it was received.
					if (AttachService.download(got) == null) {
						store(got);
						announce(MsgChange.STATE_UPDATE_STATUS, Arrays.asList(got));
					}
				}
			});
		}
	}

	// ---------------------------------------------------------------- send
	@Override
	public FNCallbackHolder<MsgStatus> sendMsg(Msg msg) {
		// The holder is returned at once and gets its result from the background task.
		final CallbackHolder<MsgStatus> holder = new CallbackHolder<MsgStatus>();
		OnMsgSendFilterListener filter = SystemManager.get(OnMsgSendFilterListener.class);
		if (filter != null) {
			// A dropped message is never stored or announced; the caller gets CODE_FAILED with
			// status FAIL.
			msg = filter.onFilterMsg(msg);
			if (msg == null) {
				holder.result(FNCallback.CODE_FAILED, "the send filter dropped the message", MsgStatus.FAIL);
				return holder;
			}
		}
		final Msg m = msg;
		UserInfo me = mChat.getUserInfo();
		// A missing sender is filled from the logged-in user.
		if (m.fromId == null || m.fromId.isEmpty()) {
			m.fromId = me.uuid;
			m.fromName = me.nick;
		}
		m.direct = MsgDir.SEND;
		m.status = MsgStatus.SENDING;
		// It is stored and announced as SENDING before any network work, so it shows at once; the
		// same object is updated in place when the task ends.
		add(m, MsgChange.STATE_SEND);
		Http.run(new Runnable() {
			@Override
			public void run() {
				String err = null;
				// Types in SHOULD_UPLOAD_TYPE upload their attachment first unless one is already
				// uploaded; an upload error skips the server call.
				if (Arrays.asList(MsgAttach.SHOULD_UPLOAD_TYPE).contains(m.msgType) && !AttachService.hasUploadAttach(m)) {
					err = AttachService.upload(m);
				}
				if (err == null) {
					try {
						JSONObject data = (JSONObject) Http.call(Http.MSG_SEND, null,
								Http.params("msg", ChatEntityConverter.toServerJson(m).toString()));
						// The server's stime replaces the local one when the reply has it;
						// otherwise the old value stays.
						m.stime = data.optLong("stime", m.stime);
					} catch (Exception e) {
						// Any exception, including a reply that is not a JSONObject, becomes the
						// error text.
						err = e.getMessage();
					}
				}
				// Whether it succeeded or not, the final status is stored and announced before the
				// caller's callback gets it.
				m.status = err == null ? MsgStatus.SUCC : MsgStatus.FAIL;
				store(m);
				announce(MsgChange.STATE_UPDATE_STATUS, Arrays.asList(m));
				int code = err == null ? FNCallback.CODE_SUCCEED : FNCallback.CODE_FAILED;
				ChatImpl.record(StatLib.ID_MSG, StatLib.getSendMsgKey(m, null), StatState.result(code));
				holder.result(code, err == null ? "succ" : err, m.status);
			}
		});
		return holder;
	}

	// ---------------------------------------------------------------- stored messages
	@Override
	public Msg getMsgWithId(String msgId) {
		ChatDb db = db();
		return db == null || msgId == null ? null : db.getMsg(msgId);
	}

	/** The newest msg_count_current stored messages of the conversation, oldest first. */
	@Override
	public List<Msg> getMsgs(Recent recent) {
		ChatDb db = db();
		List<Msg> list = new ArrayList<Msg>();
		if (db != null) {
			// Long.MAX_VALUE as the time bound takes the newest messages.
			list.addAll(db.msgs(recent.toId, recent.chatType, Long.MAX_VALUE,
					LibConfig.getConfig(LibConfig.msg_count_current, 50)));
		}
		// Reversing puts the oldest first, so index 0 holds the time that becomes the cursor.
		Collections.reverse(list);
		// An empty conversation gets Long.MAX_VALUE, so loadMoreMsgs starts from the newest
		// message.
		mCursor.put(key(recent.toId, recent.chatType), list.isEmpty() ? Long.MAX_VALUE : list.get(0).time);
		return list;
	}

	/** The next older msg_count_more messages: stored ones first, then the server's history. */
	@Override
	public FNCallbackHolder<List<Msg>> loadMoreMsgs(final Recent recent) {
		final CallbackHolder<List<Msg>> holder = new CallbackHolder<List<Msg>>();
		// The work runs off the caller's thread because it may call the server.
		Http.run(new Runnable() {
			@Override
			public void run() {
				String key = key(recent.toId, recent.chatType);
				Long cursor = mCursor.get(key);
				// With no cursor, because getMsgs was not called for this conversation, paging
				// starts from the newest message.
				long before = cursor == null ? Long.MAX_VALUE : cursor;
				int count = LibConfig.getConfig(LibConfig.msg_count_more, 30);
				ChatDb db = db();
				List<Msg> page = new ArrayList<Msg>();
				if (db != null) {
					page.addAll(db.msgs(recent.toId, recent.chatType, before, count));
				}
				String err = null;
				// Stored messages come first; with count 30 and 12 stored, the server is asked for
				// 18 more.
				if (page.size() < count) {
					try {
						// If the server call fails, the stored part is still returned, with
						// CODE_FAILED and the error text.
						page.addAll(history(recent, page, before, count - page.size()));
					} catch (Exception e) {
						err = e.getMessage();
					}
				}
				// The stored and fetched messages are merged into oldest-first order by local
				// time.
				Collections.sort(page, new Comparator<Msg>() {
					@Override
					public int compare(Msg m1, Msg m2) {
						return Long.compare(m1.time, m2.time);
					}
				});
				// The cursor moves to the oldest time returned; an empty page leaves it, so the
				// next call asks for the same range.
				if (!page.isEmpty()) {
					mCursor.put(key, page.get(0).time);
				}
				holder.result(err == null ? FNCallback.CODE_SUCCEED : FNCallback.CODE_FAILED, err == null ? "succ" : err, page);
			}
		});
		return holder;
	}

	/** Older messages from the server than the oldest one known, stored as they come. */
	private List<Msg> history(Recent recent, List<Msg> have, long before, int size) throws Exception {
		// With stored messages, the bound is the stime of the last one, which in the database's
		// newest-first order is the oldest. Otherwise the local cursor is converted to server
		// time, and Long.MAX_VALUE is passed unchanged.
		long sBefore = !have.isEmpty() ? have.get(have.size() - 1).stime
				: before == Long.MAX_VALUE ? Long.MAX_VALUE : SystemManager.localToServerTime(before);
		JSONArray arr = (JSONArray) Http.call(Http.MSG_HISTORY, null, Http.params("chatType",
				String.valueOf(recent.chatType.getValue()), "toId", recent.toId, "before", String.valueOf(sBefore),
				"size", String.valueOf(size)));
		List<Msg> list = new ArrayList<Msg>();
		for (int i = 0; i < arr.length(); i++) {
			Msg m = fromServer(arr.getJSONObject(i));
			// Messages already in the stored page are skipped; the rest are stored, so later pages
			// find them locally.
			if (!have.contains(m)) {
				store(m);
				list.add(m);
			}
		}
		return list;
	}

	@Override
	public void deleteMsg(Msg msg) {
		ChatDb db = db();
		if (db != null) {
			db.deleteMsg(msg.msgId);
		}
		// The deletion is announced even when no database is open.
		announce(MsgChange.STATE_DELETE, Arrays.asList(msg));
	}

	@Override
	public void deleteMsgWithId(String msgId) {
		Msg msg = getMsgWithId(msgId);
		if (msg == null) {
			// An unknown id is still announced as deleted, on a message that carries only that id.
			msg = new Msg();
			msg.msgId = msgId;
		}
		deleteMsg(msg);
	}

	@Override
	public void deleteMsgsBeforeTime(String toId, ChatType chatType, long timeBefore) {
		ChatDb db = db();
		if (db != null) {
			// Observers get the list of messages that the database reports as deleted.
			announce(MsgChange.STATE_DELETE, db.deleteMsgsBefore(toId, chatType, timeBefore));
		}
	}

	/** Keeps a message made here, such as a tip, as a new one of its conversation. */
	@Override
	public void saveMsg(Msg msg) {
		// Going through add updates the recent too, but the event is STATE_UPDATE_STATUS rather
		// than send or receive.
		add(msg, MsgChange.STATE_UPDATE_STATUS);
	}

	/** Stores the changed message; its conversation's recent is left as it is. */
	@Override
	public void updateMsg(Msg msg) {
		store(msg);
		announce(MsgChange.STATE_UPDATE_STATUS, Arrays.asList(msg));
	}

	@Override
	public void observeMsgChange(FNObserver<MsgChange> observer, boolean register) {
		mObs.observe(observer, register);
	}
}
