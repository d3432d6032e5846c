/*
 * Keeps every recent of the logged-in user in mAll, loaded from the ChatDb that this manager opens
 * on login and closes on logout; the message manager reaches that database through db(). Lists
 * leave out hidden and deleted recents and sort by ORDER. getRecents and loadMoreRecents hand them
 * out in pages tracked by mLoaded and mLast. Changes update the kept object in place, save it when
 * TypeUtil allows, and announce it to observers. Each method that touches mAll, mDb or the paging
 * state is synchronized, or is a private helper called only from such methods.
 */
package com.lanvelor.chat.lib.core;

import com.lanvelor.chat.lib.core.db.ChatDb;
import com.lanvelor.chat.lib.sdk.FNCallback;
import com.lanvelor.chat.lib.sdk.FNCallbackHolder;
import com.lanvelor.chat.lib.sdk.FNChat;
import com.lanvelor.chat.lib.sdk.FNObserver;
import com.lanvelor.chat.lib.sdk.LibConfig;
import com.lanvelor.chat.lib.sdk.channel.ChannelManager;
import com.lanvelor.chat.lib.sdk.channel.entity.ChannelInfo;
import com.lanvelor.chat.lib.sdk.group.GroupManager;
import com.lanvelor.chat.lib.sdk.group.entity.MinMember;
import com.lanvelor.chat.lib.sdk.login.LoginManager;
import com.lanvelor.chat.lib.sdk.login.entity.MinUser;
import com.lanvelor.chat.lib.sdk.login.entity.UserInfo;
import com.lanvelor.chat.lib.sdk.msg.TypeUtil;
import com.lanvelor.chat.lib.sdk.msg.entity.ChatType;
import com.lanvelor.chat.lib.sdk.msg.entity.Msg;
import com.lanvelor.chat.lib.sdk.msg.entity.MsgDir;
import com.lanvelor.chat.lib.sdk.recent.RecentBuilder;
import com.lanvelor.chat.lib.sdk.recent.RecentManager;
import com.lanvelor.chat.lib.sdk.recent.RecentManagerObserver;
import com.lanvelor.chat.lib.sdk.recent.entity.Recent;
import com.lanvelor.chat.lib.sdk.recent.entity.RecentChange;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The recent conversations of the logged-in user: kept in memory, and in the user's database
 * where TypeUtil allows.
 */
public class RecentManagerImpl implements RecentManager, RecentManagerObserver, Session {
	private final ChatImpl mChat;
	private final ObserverList<RecentChange> mObs = new ObserverList<RecentChange>();
	/**
	 * Includes hidden and deleted recents; only the lists filter them out.
	 */
	private final List<Recent> mAll = new ArrayList<Recent>();
	private ChatDb mDb;
	/**
	 * The open conversation; messages received in it add no unread count.
	 */
	private Recent mCurrent;
	/**
	 * The last recent of the most recent non-empty page.
	 */
	private Recent mLast;
	/** How many of the ordered recents have been handed out by getRecents and loadMoreRecents. */
	private int mLoaded;

	/** Channels first (by type), then the top flag, then the newest. */
	static final Comparator<Recent> ORDER = new Comparator<Recent>() {
		@Override
		public int compare(Recent r1, Recent r2) {
			int c = TypeUtil.cmpRecentWithType(r1, r2);
			if (c == 0) {
				// A top recent sorts before one that is not: if r2 is top and r1 is not, the
				// result is 1 and r1 goes after.
				c = (r2.isTop ? 1 : 0) - (r1.isTop ? 1 : 0);
			}
			// Newer first: with r1.time 100 and r2.time 200, Long.compare(200, 100) is positive,
			// so r1 goes after.
			return c != 0 ? c : Long.compare(r2.time, r1.time);
		}
	};

	RecentManagerImpl(ChatImpl chat) {
		mChat = chat;
	}

	/** The user's database, open while a user is logged in. */
	synchronized ChatDb db() {
		return mDb;
	}

	@Override
	public synchronized void onLogin(UserInfo user) {
		// Logging out first closes any earlier user's database and clears the lists, so a second
		// login starts clean.
		onLogout();
		// Each user has their own database, keyed by uuid.
		mDb = new ChatDb(mChat.getContext(), user.uuid);
		mAll.addAll(mDb.loadRecents());
	}

	@Override
	public synchronized void onLogout() {
		if (mDb != null) {
			mDb.close();
			mDb = null;
		}
		mAll.clear();
		mCurrent = null;
		mLast = null;
		mLoaded = 0;
	}

	@Override
	public void onPush(String type, JSONObject data) {
	}

	// ---------------------------------------------------------------- lists
	private List<Recent> ordered() {
		List<Recent> list = new ArrayList<Recent>();
		for (Recent r : mAll) {
			if (r.isShow && !r.isDel) {
				list.add(r);
			}
		}
		Collections.sort(list, ORDER);
		return list;
	}

	private List<Recent> page(int from, int count) {
		List<Recent> all = ordered();
		// Both ends are clamped to the list size: with 75 shown, from 70 and count 30 take items
		// 70 to 74 and set mLoaded to 75, while a start past the end gives an empty page.
		List<Recent> page = new ArrayList<Recent>(all.subList(Math.min(from, all.size()), Math.min(from + count, all.size())));
		mLoaded = from + page.size();
		if (!page.isEmpty()) {
			mLast = page.get(page.size() - 1);
		}
		return page;
	}

	@Override
	public synchronized List<Recent> getRecents() {
		// The first page always starts at 0, so mLoaded is reset as well.
		return page(0, LibConfig.getConfig(LibConfig.recent_count_init, 70));
	}

	@Override
	public synchronized FNCallbackHolder<List<Recent>> loadMoreRecents() {
		// The order is rebuilt from mAll at each call, and paging continues from mLoaded.
		return CallbackHolder.of(FNCallback.CODE_SUCCEED, "succ", page(mLoaded, LibConfig.getConfig(LibConfig.recent_count_more, 30)));
	}

	@Override
	public synchronized List<Recent> getRecentsWithType(ChatType chatType, int subType) {
		List<Recent> list = new ArrayList<Recent>();
		for (Recent r : ordered()) {
			// A negative subType matches any subtype.
			if (r.chatType == chatType && (subType < 0 || r.subType == subType)) {
				list.add(r);
			}
		}
		return list;
	}

	@Override
	public synchronized Recent getRecentWithId(String toId, ChatType chatType) {
		// The search also covers hidden and deleted recents.
		for (Recent r : mAll) {
			if (r.toId.equals(toId) && r.chatType == chatType) {
				return r;
			}
		}
		return null;
	}

	/** The recent of the message's conversation; one not kept yet is made from the message. */
	@Override
	public synchronized Recent getRecentWithMsg(Msg msg) {
		Recent r = getRecentWithId(msg.toId, msg.chatType);
		// A recent built from the message is not added to mAll.
		return r != null ? r : RecentBuilder.createFromMsg(msg);
	}

	@Override
	public synchronized Recent getLastRecent() {
		return mLast;
	}

	@Override
	public synchronized Recent getCurrentRecent() {
		return mCurrent;
	}

	/** The current conversation; its unread count is cleared. */
	@Override
	public synchronized void setCurrentRecent(Recent recent) {
		// The kept instance is preferred, so later changes to it count for the current
		// conversation; an unknown recent is used as given.
		Recent kept = recent == null ? null : getRecentWithId(recent.toId, recent.chatType);
		mCurrent = kept != null ? kept : recent;
		if (kept != null && kept.unreadCount > 0) {
			clearUnreadCount(kept);
		}
	}

	private boolean isCurrent(Recent r) {
		return mCurrent != null && mCurrent.isSame(r);
	}

	// ---------------------------------------------------------------- changes
	/** The kept recent of this conversation, taking the given one's fields, or the given one. */
	private Recent keep(Recent recent) {
		// Keeps one object per conversation: a new one is added as is, and a different object for
		// a known conversation has its fields copied into the kept one.
		Recent kept = getRecentWithId(recent.toId, recent.chatType);
		if (kept == null) {
			mAll.add(recent);
			return recent;
		}
		if (kept != recent) {
			kept.copyFrom(recent);
		}
		return kept;
	}

	private void save(Recent r) {
		// Both TypeUtil checks must allow it before the recent is written.
		if (mDb != null && TypeUtil.canSaveRecentToDB(r) && TypeUtil.canSaveMsgToDB(r)) {
			mDb.saveRecent(r);
		}
	}

	private void announce(Recent r, int state) {
		RecentChange change = new RecentChange();
		change.recent = r;
		change.state = state;
		mObs.notify(change);
	}

	@Override
	public synchronized void updateRecent(Recent recent) {
		updateRecentWithState(recent, RecentChange.STATE_USER_UPDATE);
	}

	@Override
	public synchronized void updateRecentWithState(Recent recent, int state) {
		Recent r = keep(recent);
		save(r);
		announce(r, state);
	}

	/** Fills the conversation's recent from the message; a received one adds an unread. */
	@Override
	public synchronized Recent updateRecentFromMsg(Msg msg) {
		Recent r = getRecentWithId(msg.toId, msg.chatType);
		if (r == null) {
			r = new Recent();
			mAll.add(r);
		} else if (!msg.forceUpdateRecent && msg.time < r.time) {
			return r;
		}
		RecentBuilder.fillFromMsg(r, msg);
		r.msgDir = msg.direct;
		// A deleted conversation shows again when a message arrives.
		r.isDel = false;
		// A received message adds an unread only when its conversation is not the current one.
		if (msg.direct == MsgDir.RECEIVE && !isCurrent(r)) {
			r.unreadCount++;
		}
		save(r);
		announce(r, RecentChange.STATE_ON_MSG_CREATE);
		return r;
	}

	@Override
	public synchronized void deleteRecent(Recent recent) {
		Recent r = getRecentWithId(recent.toId, recent.chatType);
		for (int i = 0; i < mAll.size(); i++) {
			// FNEntity.equals does not tell recents apart: the very one found goes
			if (mAll.get(i) == r) {
				mAll.remove(i);
			}
		}
		if (mDb != null) {
			// The database row is deleted by id even when no kept recent was found.
			mDb.deleteRecent(recent.toId, recent.chatType);
		}
		// The kept object is announced when there is one; otherwise the caller's recent is.
		announce(r != null ? r : recent, RecentChange.STATE_USER_DEL);
	}

	@Override
	public synchronized void clearUnreadCount(Recent recent) {
		Recent r = getRecentWithId(recent.toId, recent.chatType);
		if (r != null) {
			r.unreadCount = 0;
			save(r);
			announce(r, RecentChange.STATE_USER_CLEAR_UNREAD);
		}
	}

	/** Unread messages of the conversations that notify and show. */
	@Override
	public synchronized int getTotalUnreadCount() {
		// Unlike the raw count, this leaves out muted, hidden and deleted conversations.
		int n = 0;
		for (Recent r : mAll) {
			if (r.isNotify && r.isShow && !r.isDel) {
				n += r.unreadCount;
			}
		}
		return n;
	}

	@Override
	public synchronized int getTotalUnreadCountRaw() {
		int n = 0;
		for (Recent r : mAll) {
			n += r.unreadCount;
		}
		return n;
	}

	// ---------------------------------------------------------------- people
	@Override
	public UserInfo getRecentUser(Recent recent) {
		return FNChat.get(LoginManager.class).getUserInfo(recent.toId);
	}

	/** A single chat's peer and the current user; a group's or channel's members as last known. */
	@Override
	public List<MinMember> getRecentMembers(Recent recent) {
		List<MinMember> list = new ArrayList<MinMember>();
		if (recent.chatType == ChatType.SINGLE) {
			UserInfo peer = getRecentUser(recent);
			// If the peer's info is not known, a member is made from the recent's toId and toName
			// alone.
			list.add(member(peer != null ? peer : minUser(recent.toId, recent.toName)));
			list.add(member(FNChat.getUserInfo()));
		} else if (recent.chatType == ChatType.GROUP) {
			List<MinMember> members = FNChat.get(GroupManager.class).getMembers(recent.toId);
			if (members != null) {
				list.addAll(members);
			}
		} else if (recent.chatType == ChatType.CHANNEL) {
			ChannelInfo info = FNChat.get(ChannelManager.class).getChannelInfo(recent.toId);
			if (info != null && info.memberList != null) {
				list.addAll(info.memberList);
			}
		}
		return list;
	}

	private static MinUser minUser(String uuid, String nick) {
		MinUser u = new MinUser();
		u.uuid = uuid;
		u.nick = nick;
		return u;
	}

	static MinMember member(MinUser user) {
		MinMember m = new MinMember();
		m.uuid = user.uuid;
		m.nick = user.nick;
		m.avatar = user.avatar;
		m.kv = user.kv;
		return m;
	}

	@Override
	public void observeRecentChange(FNObserver<RecentChange> observer, boolean register) {
		mObs.observe(observer, register);
	}
}
