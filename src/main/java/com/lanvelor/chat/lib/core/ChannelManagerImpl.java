/*
 * Sends channel calls to the server through Http and keeps a map of ChannelInfo by channel id. The
 * map is filled by fetchChannelInfo's parser and by "channel" pushes, and it is cleared on login
 * and logout. ChatImpl hands every push to this class as a Session. onPush rebuilds the channel
 * with its member list, updates the channel's recent and leaves a tip message through
 * GroupManagerImpl's static helpers. getChannelInfo falls back to the recent when the map has no
 * entry.
 */
package com.lanvelor.chat.lib.core;

import com.lanvelor.chat.lib.core.net.Http;
import com.lanvelor.chat.lib.sdk.FNCallback;
import com.lanvelor.chat.lib.sdk.FNCallbackHolder;
import com.lanvelor.chat.lib.sdk.LibConfig;
import com.lanvelor.chat.lib.sdk.channel.ChannelBuilder;
import com.lanvelor.chat.lib.sdk.channel.ChannelManager;
import com.lanvelor.chat.lib.sdk.channel.entity.ChannelChange;
import com.lanvelor.chat.lib.sdk.channel.entity.ChannelInfo;
import com.lanvelor.chat.lib.sdk.channel.entity.ChannelType;
import com.lanvelor.chat.lib.sdk.channel.entity.MinChannel;
import com.lanvelor.chat.lib.sdk.kv.KVConfig;
import com.lanvelor.chat.lib.sdk.login.entity.UserInfo;
import com.lanvelor.chat.lib.sdk.msg.entity.ChatType;
import com.lanvelor.chat.lib.sdk.recent.RecentBuilder;
import com.lanvelor.chat.lib.sdk.recent.entity.Recent;
import com.lanvelor.chat.lib.sdk.recent.entity.RecentChange;
import com.lanvelor.chat.lib.sdk.stat.entity.StatLib;
import com.lanvelor.chat.lib.sdk.system.SystemManager;
import com.lanvelor.chat.lib.sdk.system.listener.OnGetChannelChangeTipListener;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Channels: the calls go to the server, and the change events it pushes keep the channel cache,
 * the channel's recent and its tip messages.
 */
public class ChannelManagerImpl implements ChannelManager, Session {
	private final ChatImpl mChat;
	/**
	 * Each fetch or push replaces a channel's entry whole, so nothing is merged with what was
	 * stored before.
	 */
	private final Map<String, ChannelInfo> mInfo = new ConcurrentHashMap<String, ChannelInfo>();

	ChannelManagerImpl(ChatImpl chat) {
		mChat = chat;
	}

	/** Joins, making the channel with this name and type on the first join; a user whose level is
	 * under a positive channel_join_limit_&lt;type&gt; may not join. */
	@Override
	public FNCallbackHolder<MinChannel> joinChannel(String channelId, String sign, ChannelType preferChannelType) {
		// The key is the type's enum name in lower case. A missing key gives -1, and a limit of 0
		// or less lets every user join.
		int limit = LibConfig.getConfig("channel_join_limit_" + preferChannelType.name().toLowerCase(), -1);
		int level = 0;
		try {
			// Integer.parseInt also throws NumberFormatException on null, so a null or non-numeric
			// level stays 0 and any positive limit refuses that user.
			level = Integer.parseInt(mChat.getUserInfo().level);
		} catch (NumberFormatException e) {
			// no level counts as 0
		}
		if (limit > 0 && level < limit) {
			// The holder comes back already completed, so the caller sees the refusal through the
			// usual callback and no request is sent. Example: limit 10 and level "7" fail with
			// "level 7 is under the join limit 10".
			return CallbackHolder.of(FNCallback.CODE_FAILED, "level " + level + " is under the join limit " + limit, null);
		}
		// Only attempts that pass the level check are recorded.
		ChatImpl.record(StatLib.ID_CHANNEL, StatLib.KEY_JOIN, "");
		// The sign goes to the server as "name", and the type goes as its numeric getValue, not
		// its name.
		return Http.post(Http.CHANNEL_JOIN, null, Http.params("id", channelId, "name", sign, "type",
				String.valueOf(preferChannelType.getValue())), Http.entity(MinChannel.class), null);
	}

	@Override
	public FNCallbackHolder<Void> changeChannelName(String channelId, String name) {
		return Http.post(Http.CHANNEL_NAME, Http.params("id", channelId, "name", name));
	}

	@Override
	public FNCallbackHolder<Void> changeChannelIcon(String channelId, String urlIcon) {
		return Http.post(Http.CHANNEL_ICON, Http.params("id", channelId, "icon", urlIcon));
	}

	@Override
	public FNCallbackHolder<Void> kickMembers(String channelId, List<String> uuids) {
		// The uuids travel as one parameter joined by KVConfig.joinKey.
		return Http.post(Http.CHANNEL_KICK, Http.params("id", channelId, "uuids", KVConfig.joinKey(uuids)));
	}

	@Override
	public FNCallbackHolder<Void> exitChannel(String channelId) {
		return Http.post(Http.CHANNEL_EXIT, Http.params("id", channelId));
	}

	@Override
	public FNCallbackHolder<ChannelInfo> fetchChannelInfo(String channelId) {
		return Http.post(Http.CHANNEL_INFO, KVConfig.kv_channel_fetch_channel_info, Http.params("id", channelId),
				new Http.Parser<ChannelInfo>() {
					@Override
					public ChannelInfo parse(Object data) throws Exception {
						// Storing the parsed info here is what lets getChannelInfo return a
						// fetched channel without another request.
						ChannelInfo info = Http.entity(ChannelInfo.class).parse(data);
						mInfo.put(info.channelId, info);
						return info;
					}
				}, null);
	}

	/** A silenced channel's messages no longer count as unread for this user. */
	@Override
	public FNCallbackHolder<Void> setChannelSilent(final String channelId, final boolean mute) {
		return Http.post(Http.CHANNEL_SILENT, null, Http.params("id", channelId, "silent", String.valueOf(mute)),
				new Http.Parser<Void>() {
					@Override
					public Void parse(Object data) {
						// The recent changes only once the server has accepted the call, because
						// this parser runs on the server's answer.
						Recent recent = mChat.recents().getRecentWithId(channelId, ChatType.CHANNEL);
						if (recent != null) {
							// isNotify is the inverse of mute, so silencing sets it to false.
							recent.isNotify = !mute;
							mChat.recents().updateRecentWithState(recent, RecentChange.STATE_USER_UPDATE);
						}
						return null;
					}
				}, null);
	}

	/** The channel as last fetched or told by the server, else as its recent knows it, or null. */
	@Override
	public ChannelInfo getChannelInfo(String channelId) {
		// A null id gives null without touching the map or the recents.
		ChannelInfo info = channelId == null ? null : mInfo.get(channelId);
		if (info == null && channelId != null) {
			Recent recent = mChat.recents().getRecentWithId(channelId, ChatType.CHANNEL);
			// The fallback is built anew on each call and is not put in mInfo.
			info = recent == null ? null : ChannelBuilder.createChannel(recent);
		}
		return info;
	}

	@Override
	public void onLogin(UserInfo user) {
		// Clearing on login and on logout keeps one account's channels from showing for the next
		// account.
		mInfo.clear();
	}

	@Override
	public void onLogout() {
		mInfo.clear();
	}

	@Override
	public void onPush(String type, JSONObject data) {
		// Every Session hears every push, and this one acts only on "channel".
		if (!"channel".equals(type)) {
			return;
		}
		ChannelChange change = new ChannelChange();
		change.fromJson(data);
		// The state is read straight from the push's "state" field after fromJson has filled the
		// rest.
		change.state = data.optInt("state");
		ChannelInfo info = new ChannelInfo();
		info.fromJson(data);
		// The members come from the push's "all" array. If it cannot be parsed, the list is empty
		// and curMemberCount becomes 0.
		info.memberList = GroupManagerImpl.members(data);
		info.curMemberCount = info.memberList.size();
		mInfo.put(info.channelId, info);
		Recent recent = RecentBuilder.createRecentChannel(change.channelType, change.channelId);
		recent.toName = change.channelName;
		// Create and join are both reported to the recents as STATE_ON_CHANNEL_CREATE. Any other
		// state is passed on as its raw number.
		boolean joined = change.state == ChannelChange.STATE_CREATE || change.state == ChannelChange.STATE_JOIN;
		mChat.recents().updateRecentWithState(recent, joined ? RecentChange.STATE_ON_CHANNEL_CREATE : change.state);
		// The tip text comes from the registered listener. tipMsg leaves nothing for a null or
		// empty tip.
		String tip = SystemManager.get(OnGetChannelChangeTipListener.class).onGetTip(change);
		// Channel tips always notify observers, unlike group invites.
		GroupManagerImpl.tipMsg(mChat, ChatType.CHANNEL, change.channelId, change.channelName, tip, true);
	}
}
