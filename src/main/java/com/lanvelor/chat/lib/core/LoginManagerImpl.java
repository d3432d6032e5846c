/*
 * Runs login and logout, holds the current user and session state, caches users by uuid, and
 * fetches user lists from the server. login and setLogin run doLogin on an Http thread. doLogin
 * calls the server, sets the Http session, tells every Session through ChatImpl, opens the push
 * link and notifies observers. The push link sends "login" events to a logout and every other
 * event to ChatImpl.onPush. Every user the server returns goes through cache, which also refreshes
 * mUser when the uuid matches. doLogin and logout are synchronized on this manager, so logins and
 * logouts never overlap.
 */
package com.lanvelor.chat.lib.core;

import com.lanvelor.chat.lib.core.convert.ChatEntityConverter;
import com.lanvelor.chat.lib.core.net.Http;
import com.lanvelor.chat.lib.core.net.PushLink;
import com.lanvelor.chat.lib.sdk.FNCallbackHolder;
import com.lanvelor.chat.lib.sdk.FNEntity;
import com.lanvelor.chat.lib.sdk.FNObserver;
import com.lanvelor.chat.lib.sdk.LibConfig;
import com.lanvelor.chat.lib.sdk.kv.KVConfig;
import com.lanvelor.chat.lib.sdk.login.LoginManager;
import com.lanvelor.chat.lib.sdk.login.LoginManagerObserver;
import com.lanvelor.chat.lib.sdk.login.entity.ConnChange;
import com.lanvelor.chat.lib.sdk.login.entity.ConnStatus;
import com.lanvelor.chat.lib.sdk.login.entity.LoginChange;
import com.lanvelor.chat.lib.sdk.login.entity.LoginStatus;
import com.lanvelor.chat.lib.sdk.login.entity.OauthInfo;
import com.lanvelor.chat.lib.sdk.login.entity.SexType;
import com.lanvelor.chat.lib.sdk.login.entity.UserChange;
import com.lanvelor.chat.lib.sdk.login.entity.UserInfo;
import com.lanvelor.chat.lib.sdk.stat.entity.StatLib;
import com.lanvelor.chat.lib.sdk.stat.entity.StatState;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Login, the current user, the cache of users and the user lists of the server.
 */
public class LoginManagerImpl implements LoginManager, LoginManagerObserver {
	private final ChatImpl mChat;
	private final ObserverList<LoginChange> mLoginObs = new ObserverList<LoginChange>();
	private final ObserverList<ConnChange> mConnObs = new ObserverList<ConnChange>();
	private final ObserverList<UserChange> mUserObs = new ObserverList<UserChange>();
	/**
	 * Entries are keyed by uuid and stamped with refreshTime by cache. getUserInfo uses that stamp
	 * to decide when to fetch again.
	 */
	private final Map<String, UserInfo> mCache = new ConcurrentHashMap<String, UserInfo>();

	/**
	 * The status, oauth info and user are volatile so that callers on other threads see what the
	 * login thread last wrote.
	 */
	private volatile LoginStatus mStatus = LoginStatus.NOT_LOGIN;
	private volatile OauthInfo mOauth;
	private volatile UserInfo mUser;
	/**
	 * The push link is only opened or closed inside the synchronized doLogin and logout.
	 */
	private PushLink mPush;

	LoginManagerImpl(ChatImpl chat) {
		mChat = chat;
	}

	LoginStatus getStatus() {
		return mStatus;
	}

	OauthInfo getOauth() {
		return mOauth;
	}

	/** The logged-in user, or null. */
	UserInfo getUser() {
		return mUser;
	}

	// ---------------------------------------------------------------- login
	@Override
	public FNCallbackHolder<Void> login(final OauthInfo oauthInfo, final UserInfo defaultInfo) {
		// The holder is returned at once, and its result arrives after doLogin finishes on the
		// Http thread.
		final CallbackHolder<Void> holder = new CallbackHolder<Void>();
		Http.run(new Runnable() {
			@Override
			public void run() {
				doLogin(oauthInfo, defaultInfo, holder, StatLib.KEY_LOGIN);
			}
		});
		return holder;
	}

	@Override
	public FNCallbackHolder<Void> setLogin(final OauthInfo oauthInfo, final UserInfo defaultInfo) {
		final CallbackHolder<Void> holder = new CallbackHolder<Void>();
		Http.run(new Runnable() {
			@Override
			public void run() {
				// This works the same as login, and only the stat key that is recorded differs.
				doLogin(oauthInfo, defaultInfo, holder, StatLib.KEY_SET_LOGIN);
			}
		});
		return holder;
	}

	/** Another account that is logged in is logged out first; an empty uid is refused before that. */
	private synchronized void doLogin(OauthInfo oauth, UserInfo def, CallbackHolder<Void> holder, String statKey) {
		if (oauth.uid == null || oauth.uid.isEmpty()) {
			holder.fail("uid is empty");
			return;
		}
		// Logging in again with the same uid skips the logout, and the new session replaces the
		// old one.
		if (mUser != null && !mUser.uuid.equals(oauth.uid)) {
			logout();
		}
		try {
			Map<String, String> params = Http.params("gameKey", mChat.getOption().gameKey, "uid", oauth.uid,
					"roleId", oauth.roleId, "roleName", oauth.roleName, "serverId", oauth.serverId,
					"oauthData", oauth.oauthData);
			if (def != null) {
				params.put("user", ChatEntityConverter.toServerJson(def).toString());
			}
			// Http.call blocks and throws on failure, so any server or parse error goes to the
			// catch block.
			JSONObject data = (JSONObject) Http.call(Http.LOGIN, null, params);
			UserInfo user = cache(data.getJSONObject("user"));
			// The session is set before the sessions hear onLogin and before the push link opens,
			// so requests made from there carry the new uuid and token.
			Http.setSession(user.uuid, data.getString("token"));
			mOauth = oauth;
			// mUser is set before notifyLogin, so the LoginChange carries the new user.
			mUser = user;
			mStatus = LoginStatus.SUCC;
			mChat.onLogin(user);
			// A failed push link does not fail the login. openPush reports it as a connection
			// change with ConnStatus.FAIL.
			openPush(data.getString("mqtt"), user.uuid);
			ChatImpl.record(StatLib.ID_LOGIN, statKey, StatState.STATE_SUCC);
			notifyLogin(LoginStatus.SUCC, "succ");
			holder.succ(null);
		} catch (Exception e) {
			// Any exception from the request or from the steps above lands here, and observers and
			// the holder get its message.
			mStatus = LoginStatus.FAIL;
			ChatImpl.record(StatLib.ID_LOGIN, statKey, StatState.STATE_FAIL);
			notifyLogin(LoginStatus.FAIL, e.getMessage());
			holder.fail(e.getMessage());
		}
	}

	private void openPush(String uri, String uuid) {
		// Any earlier link is closed first, so only one link is open at a time.
		if (mPush != null) {
			mPush.close();
		}
		try {
			mPush = PushLink.open(uri, uuid, new PushLink.Listener() {
				@Override
				public void onConnected() {
					notifyConn(ConnStatus.SUCC, "connected");
				}

				@Override
				public void onLost(String reason) {
					notifyConn(ConnStatus.BREAK, reason);
				}

				@Override
				public void onEvent(String type, JSONObject data) {
					// Every event other than "login" is passed to all sessions through ChatImpl.
					if (!"login".equals(type)) {
						mChat.onPush(type, data);
						return;
					}
					// uid logged in on another device; the link is not closed on its own callback thread
					Http.run(new Runnable() {
						@Override
						public void run() {
							logout(LoginStatus.LOGIN_OTHER_PLACE, "logged in elsewhere");
						}
					});
				}
			});
		} catch (Exception e) {
			notifyConn(ConnStatus.FAIL, e.getMessage());
		}
	}

	/** Ends the session: the push link closes and observers hear LOGOUT. */
	void logout() {
		logout(LoginStatus.LOGOUT, "logout");
	}

	/** Ends the session as logout does; observers hear the given status. */
	private synchronized void logout(LoginStatus status, String msg) {
		// With no user, the call does nothing. So a repeated logout, or ChatImpl.release before
		// any login, notifies nobody.
		if (mUser == null) {
			return;
		}
		if (mPush != null) {
			mPush.close();
			mPush = null;
		}
		// The sessions clear their caches before the Http session and the user are dropped.
		mChat.onLogout();
		Http.setSession(null, null);
		mUser = null;
		mOauth = null;
		mStatus = status;
		// mUser is already null here, so the LoginChange for a logout carries no user.
		notifyLogin(status, msg);
	}

	private void notifyLogin(LoginStatus status, String msg) {
		LoginChange change = new LoginChange();
		change.status = status;
		// The login state is the status's getValue, while connection changes use the enum ordinal.
		change.state = status.getValue();
		change.msg = msg;
		change.user = mUser;
		mLoginObs.notify(change);
	}

	private void notifyConn(ConnStatus status, String msg) {
		ConnChange change = new ConnChange();
		change.status = status;
		change.state = status.ordinal();
		change.msg = msg;
		mConnObs.notify(change);
	}

	private void notifyUsers(int state, List<UserInfo> users) {
		UserChange change = new UserChange();
		change.state = state;
		change.list = users;
		mUserObs.notify(change);
	}

	// ---------------------------------------------------------------- users
	/** Keeps a user from the server in the cache, stamped now; the current user follows it. */
	private UserInfo cache(JSONObject json) {
		UserInfo user = new UserInfo();
		user.fromJson(json);
		user.refreshTime = System.currentTimeMillis();
		mCache.put(user.uuid, user);
		UserInfo me = mUser;
		// The current user is replaced by the fresh object when the uuid matches. Callers holding
		// the old UserInfo keep their stale copy.
		if (me != null && me.uuid.equals(user.uuid)) {
			mUser = user;
		}
		return user;
	}

	/** The cached user; one missing or older than update_userinfo_cache_time is fetched anew. */
	@Override
	public UserInfo getUserInfo(String uuid) {
		if (uuid == null || uuid.isEmpty()) {
			return null;
		}
		UserInfo user = mCache.get(uuid);
		// The default age is 3600000 ms, one hour. Example: a user refreshed 90 minutes ago is
		// returned stale while a fetch starts. A missing user returns null now, and the fetch
		// fills the cache and notifies observers later.
		long maxAge = LibConfig.getConfig(LibConfig.update_userinfo_cache_time, 3600000L);
		if (user == null || System.currentTimeMillis() - user.refreshTime >= maxAge) {
			fetchUserInfo(uuid);
		}
		return user;
	}

	@Override
	public FNCallbackHolder<String> httpCustomGet(String baseUrl, FNEntity param) {
		// The entity's map is sent as the query of a GET to the given base URL.
		return Http.get(baseUrl, param.map());
	}

	@Override
	public FNCallbackHolder<Void> updateUserInfo(UserInfo user) {
		return Http.post(Http.UPDATE_USER, null,
				Http.params("user", ChatEntityConverter.toServerJson(user).toString()), new Http.Parser<Void>() {
					@Override
					public Void parse(Object data) {
						// The server's reply replaces the cached user, which updates mUser too
						// when it is the current user.
						notifyUsers(UserChange.STATE_UPDATE_USERINFO, Arrays.asList(cache((JSONObject) data)));
						return null;
					}
				}, null);
	}

	@Override
	public FNCallbackHolder<UserInfo> fetchUserInfo(String uuid) {
		return Http.post(Http.USER_INFO, KVConfig.kv_login_fetch_user_info, Http.params("target", uuid),
				new Http.Parser<UserInfo>() {
					@Override
					public UserInfo parse(Object data) {
						UserInfo user = cache((JSONObject) data);
						notifyUsers(UserChange.STATE_FETCH_USERINFO, Arrays.asList(user));
						return user;
					}
				}, null);
	}

	@Override
	public FNCallbackHolder<UserInfo> fetchUserInfoBase(String uuid) {
		// The base info is neither cached nor announced to observers, unlike fetchUserInfo.
		return Http.post(Http.USER_BASE, KVConfig.kv_login_fetch_user_info, Http.params("target", uuid),
				Http.entity(UserInfo.class), null);
	}

	@Override
	public FNCallbackHolder<Void> updateUserRemark(final String remark, final String uuid) {
		return Http.post(Http.REMARK, null, Http.params("target", uuid, "remark", remark), new Http.Parser<Void>() {
			@Override
			public Void parse(Object data) {
				// The remark is applied only to a cached user, which is changed in place. With no
				// cached entry, observers hear nothing.
				UserInfo user = mCache.get(uuid);
				if (user != null) {
					user.remark = remark;
					notifyUsers(UserChange.STATE_UPDATE_USERINFO, Arrays.asList(user));
				}
				return null;
			}
		}, null);
	}

	@Override
	public FNCallbackHolder<List<UserInfo>> fetchSearchUserList(String keyword) {
		// The defaults are page 1 with 10 users.
		return fetchSearchUserList(keyword, 1, 10);
	}

	@Override
	public FNCallbackHolder<List<UserInfo>> fetchSearchUserList(String keyword, int page, int pageSize) {
		return users(Http.SEARCH, KVConfig.kv_login_fetch_search_user_list, UserChange.STATE_FETCH_USER_LIST_SEARCH,
				"keyword", keyword, "page", String.valueOf(page), "size", String.valueOf(pageSize));
	}

	@Override
	public FNCallbackHolder<List<UserInfo>> fetchNearbyUserList(double lat, double lng) {
		return users(Http.NEARBY, KVConfig.kv_login_fetch_nearby_user_list, UserChange.STATE_FETCH_USER_LIST_NEAR,
				"lat", String.valueOf(lat), "lng", String.valueOf(lng));
	}

	@Override
	public FNCallbackHolder<List<UserInfo>> fetchRadarUserList(double lat, double lng) {
		return users(Http.RADAR, KVConfig.kv_login_fetch_radar_user_list, UserChange.STATE_FETCH_USER_LIST_RADAR,
				"lat", String.valueOf(lat), "lng", String.valueOf(lng));
	}

	@Override
	public FNCallbackHolder<List<UserInfo>> fetchShakeUserList() {
		return users(Http.SHAKE, KVConfig.kv_login_fetch_shake_user_list, UserChange.STATE_FETCH_USER_LIST_SHAKE);
	}

	@Override
	public FNCallbackHolder<List<UserInfo>> fetchInterestedUserList(double lat, double lng, SexType filterType, int count) {
		return users(Http.INTERESTED, KVConfig.kv_login_fetch_interested_user_list,
				UserChange.STATE_FETCH_USER_LIST_INTEREST, "lat", String.valueOf(lat), "lng", String.valueOf(lng),
				"sex", String.valueOf(filterType == null ? 0 : filterType.getValue()), "count", String.valueOf(count));
	}

	@Override
	public FNCallbackHolder<List<UserInfo>> fetchRecommendUserList() {
		return users(Http.RECOMMEND, KVConfig.kv_login_fetch_recommend_user_list,
				UserChange.STATE_FETCH_USER_LIST_RECOMMEND);
	}

	/** A user list from the server: each user is cached, and observers hear the list. */
	private FNCallbackHolder<List<UserInfo>> users(String api, String kvAction, final int state, String... params) {
		// The params are name and value pairs in order, as in the callers above.
		return Http.post(api, kvAction, Http.params(params), new Http.Parser<List<UserInfo>>() {
			@Override
			public List<UserInfo> parse(Object data) {
				JSONArray arr = (JSONArray) data;
				List<UserInfo> list = new ArrayList<UserInfo>();
				for (int i = 0; i < arr.length(); i++) {
					list.add(cache(arr.optJSONObject(i)));
				}
				// Observers hear the whole list under the state of the call that fetched it.
				notifyUsers(state, list);
				return list;
			}
		}, new ArrayList<UserInfo>());
	}

	@Override
	public FNCallbackHolder<List<String>> fetchDefaultAvatarList() {
		return Http.post(Http.DEFAULT_AVATARS, KVConfig.kv_login_fetch_default_avatar_list, Http.params(),
				new Http.Parser<List<String>>() {
					@Override
					public List<String> parse(Object data) {
						JSONArray arr = (JSONArray) data;
						List<String> list = new ArrayList<String>();
						for (int i = 0; i < arr.length(); i++) {
							list.add(arr.optString(i));
						}
						return list;
					}
				}, new ArrayList<String>());
	}

	@Override
	public FNCallbackHolder<Void> countUserVoicePlay(String uuid) {
		return Http.post(Http.VOICE_PLAY, Http.params("target", uuid));
	}

	// ---------------------------------------------------------------- observers
	@Override
	public void observeLoginChange(FNObserver<LoginChange> observer, boolean enable) {
		mLoginObs.observe(observer, enable);
	}

	@Override
	public void observeConnStatus(FNObserver<ConnChange> observer, boolean enable) {
		mConnObs.observe(observer, enable);
	}

	@Override
	public void observeUserChange(FNObserver<UserChange> observer, boolean enable) {
		mUserObs.observe(observer, enable);
	}
}
