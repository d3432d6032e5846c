/*
 * Sends group calls to the server through Http and keeps a cache of member lists by group id. The
 * cache is filled by fetchMembers and by "group" pushes and cleared on login and logout. As a
 * Session, onPush stores the pushed members, updates the group's recent and leaves a tip message.
 * tipMsg and members are static so that ChannelManagerImpl can use the same steps. Only the listed
 * members and the tip decide whether observers of messages hear a tip.
 */
package com.lanvelor.chat.lib.core;

import com.lanvelor.chat.lib.core.net.Http;
import com.lanvelor.chat.lib.sdk.FNCallbackHolder;
import com.lanvelor.chat.lib.sdk.LibConfig;
import com.lanvelor.chat.lib.sdk.group.GroupManager;
import com.lanvelor.chat.lib.sdk.group.entity.GroupChange;
import com.lanvelor.chat.lib.sdk.group.entity.GroupInfo;
import com.lanvelor.chat.lib.sdk.group.entity.MinGroup;
import com.lanvelor.chat.lib.sdk.group.entity.MinMember;
import com.lanvelor.chat.lib.sdk.kv.KVConfig;
import com.lanvelor.chat.lib.sdk.login.entity.UserInfo;
import com.lanvelor.chat.lib.sdk.msg.MsgBuilder;
import com.lanvelor.chat.lib.sdk.msg.entity.ChatType;
import com.lanvelor.chat.lib.sdk.msg.entity.Msg;
import com.lanvelor.chat.lib.sdk.msg.entity.MsgChange;
import com.lanvelor.chat.lib.sdk.recent.RecentBuilder;
import com.lanvelor.chat.lib.sdk.recent.entity.Recent;
import com.lanvelor.chat.lib.sdk.stat.entity.StatLib;
import com.lanvelor.chat.lib.sdk.system.SystemManager;
import com.lanvelor.chat.lib.sdk.system.listener.OnGetGroupChangeTipListener;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Groups: the calls go to the server, and the change events it pushes keep the member cache,
 * the group's recent and its tip messages.
 */
public class GroupManagerImpl implements GroupManager, Session {
	private final ChatImpl mChat;
	/**
	 * Member lists are keyed by group id and replaced whole on each fetch or push.
	 */
	private final Map<String, List<MinMember>> mMembers = new ConcurrentHashMap<String, List<MinMember>>();

	GroupManagerImpl(ChatImpl chat) {
		mChat = chat;
	}

	@Override
	public FNCallbackHolder<List<GroupInfo>> fetchGroupList() {
		// The group list is only returned to the caller and is not cached here.
		return Http.post(Http.GROUP_LIST, KVConfig.kv_group_fetch_group_list, Http.params(), Http.list(GroupInfo.class), null);
	}

	@Override
	public FNCallbackHolder<List<MinMember>> fetchMembers(final String groupId) {
		return Http.post(Http.GROUP_MEMBERS, KVConfig.kv_group_fetch_members, Http.params("id", groupId),
				new Http.Parser<List<MinMember>>() {
					@Override
					public List<MinMember> parse(Object data) throws Exception {
						List<MinMember> list = Http.list(MinMember.class).parse(data);
						// Caching the parsed list is what lets getMembers answer without a
						// request.
						mMembers.put(groupId, list);
						return list;
					}
				}, null);
	}

	/** The members last fetched or told by the server, or null. */
	@Override
	public List<MinMember> getMembers(String groupId) {
		return groupId == null ? null : mMembers.get(groupId);
	}

	@Override
	public FNCallbackHolder<MinGroup> createGroup(List<String> uidList) {
		// The create is recorded before the request, whether or not the server then accepts it.
		ChatImpl.record(StatLib.ID_GROUP, StatLib.KEY_CREATE, "");
		return Http.post(Http.GROUP_CREATE, null, Http.params("uuids", KVConfig.joinKey(uidList)), Http.entity(MinGroup.class), null);
	}

	@Override
	public FNCallbackHolder<Void> inviteMembers(String groupId, List<String> uidList) {
		return Http.post(Http.GROUP_INVITE, Http.params("id", groupId, "uuids", KVConfig.joinKey(uidList)));
	}

	@Override
	public FNCallbackHolder<Void> kickMembers(String groupId, List<String> uidList) {
		return Http.post(Http.GROUP_KICK, Http.params("id", groupId, "uuids", KVConfig.joinKey(uidList)));
	}

	@Override
	public FNCallbackHolder<Void> checkGroupIsCreated(String gid) {
		return Http.post(Http.GROUP_CHECK, Http.params("id", gid));
	}

	@Override
	public FNCallbackHolder<Void> exitGroup(String groupId) {
		return Http.post(Http.GROUP_EXIT, Http.params("id", groupId));
	}

	@Override
	public FNCallbackHolder<Void> changeGroupName(String groupId, String groupName) {
		return Http.post(Http.GROUP_NAME, Http.params("id", groupId, "name", groupName));
	}

	@Override
	public void onLogin(UserInfo user) {
		mMembers.clear();
	}

	@Override
	public void onLogout() {
		mMembers.clear();
	}

	@Override
	public void onPush(String type, JSONObject data) {
		// Every Session hears every push, and this one acts only on "group".
		if (!"group".equals(type)) {
			return;
		}
		GroupChange change = new GroupChange();
		change.fromJson(data);
		// The state is read straight from the push's "state" field after fromJson.
		change.state = data.optInt("state");
		// A push whose "all" array cannot be parsed replaces the cached members with an empty
		// list.
		mMembers.put(change.groupId, members(data));
		Recent recent = RecentBuilder.createRecentGroup(change.groupId);
		recent.toName = change.groupName;
		// The raw group change state is passed to the recents unchanged.
		mChat.recents().updateRecentWithState(recent, change.state);
		String tip = SystemManager.get(OnGetGroupChangeTipListener.class).onGetTip(change);
		boolean invitedMe = false;
		// a group that another user creates with me in it pulls me in as an invite does
		boolean pulled = change.state == GroupChange.STATE_INVITE || change.state == GroupChange.STATE_CREATE;
		for (int i = 0; pulled && i < change.members.size(); i++) {
			invitedMe |= mChat.isMe(change.members.get(i).uuid) && !mChat.isMe(change.fromId);
		}
		// An invite of me notifies only when is_notify_when_invite_to_group is set, which defaults
		// to false. Every other change notifies.
		tipMsg(mChat, ChatType.GROUP, change.groupId, change.groupName, tip,
				!invitedMe || LibConfig.getConfig(LibConfig.is_notify_when_invite_to_group, false));
	}

	/** The members after a change: its "all" list. */
	static List<MinMember> members(JSONObject data) {
		try {
			// optJSONArray gives null when "all" is missing. Any exception from parsing falls back
			// to a new empty list, so callers never get null.
			return Http.list(MinMember.class).parse(data.optJSONArray("all"));
		} catch (Exception e) {
			return new ArrayList<MinMember>();
		}
	}

	/**
	 * Leaves a tip in the conversation: stored and in its recent; observers of messages hear of
	 * it when notify is true. An empty tip leaves nothing.
	 */
	static void tipMsg(ChatImpl chat, ChatType chatType, String toId, String toName, String tip, boolean notify) {
		if (tip == null || tip.isEmpty()) {
			return;
		}
		Msg msg = MsgBuilder.createMsgTip(chatType, toId, tip);
		msg.toName = toName;
		Recent recent = chat.recents().getRecentWithId(toId, chatType);
		if (recent != null) {
			// Copying the recent's subType keeps the tip in the same kind of conversation as the
			// existing recent.
			msg.subType = recent.subType;
		}
		MsgManagerImpl msgs = chat.msgs();
		// The tip is stored before the recent is updated from it, and the announce comes last. So
		// the tip is kept and shown in its recent even when observers are not told.
		msgs.store(msg);
		chat.recents().updateRecentFromMsg(msg);
		if (notify) {
			msgs.announce(MsgChange.STATE_RECEIVE, Arrays.asList(msg));
		}
	}
}
