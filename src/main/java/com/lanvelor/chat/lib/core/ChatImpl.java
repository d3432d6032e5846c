package com.lanvelor.chat.lib.core;

import android.content.Context;

import com.lanvelor.chat.lib.core.module.ModuleManager;
import com.lanvelor.chat.lib.core.module.pref.PrefStore;
import com.lanvelor.chat.lib.sdk.FNChat;
import com.lanvelor.chat.lib.sdk.FNOption;
import com.lanvelor.chat.lib.sdk.login.entity.LoginStatus;
import com.lanvelor.chat.lib.sdk.login.entity.OauthInfo;
import com.lanvelor.chat.lib.sdk.login.entity.UserInfo;
import com.lanvelor.chat.lib.sdk.provider.ProviderManager;
import com.lanvelor.chat.lib.sdk.stat.Stat;
import com.lanvelor.chat.lib.sdk.system.SystemManager;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What FNChat stands on: sets the core up and holds one instance of each manager, found by the
 * interfaces it implements.
 */
public class ChatImpl {
	private final Map<Class<?>, Object> mManagers = new LinkedHashMap<Class<?>, Object>();
	private final List<Session> mSessions = new ArrayList<Session>();
	private LoginManagerImpl mLogin;
	private RecentManagerImpl mRecents;
	private MsgManagerImpl mMsgs;
	private FNOption mOption;
	private Context mContext;

	private ChatImpl() {
	}

	public static ChatImpl create() {
		return new ChatImpl();
	}

	public void init(Context context, FNOption option) {
		release();
		mContext = context;
		mOption = option;
		ModuleManager.getInstance().set(PrefStore.class, new PrefStore(context));
		SystemManager.init(context);
		ProviderManager.init(context);
		Stat.init(context);
		mManagers.clear();
		mSessions.clear();
		mLogin = new LoginManagerImpl(this);
		register(mLogin);
		mRecents = new RecentManagerImpl(this);
		register(mRecents);
		register(new ConfigManagerImpl());
		mMsgs = new MsgManagerImpl(this);
		register(mMsgs);
		register(new MsgRecallManagerImpl(this));
		register(new GroupManagerImpl(this));
		register(new ChannelManagerImpl(this));
		register(new KVManagerImpl());
		register(new RelationManagerImpl());
		register(new NoticeManagerImpl());
		register(new PhotoManagerImpl());
		register(new BindPhoneManagerImpl());
		register(new VoiceManagerImpl());
		ChatChecker.setInited(true);
	}

	/** Registers a manager under every interface it implements; one that is a Session hears it. */
	private void register(Object manager) {
		if (manager instanceof Session) {
			mSessions.add((Session) manager);
		}
		for (Class<?> cls = manager.getClass(); cls != null; cls = cls.getSuperclass()) {
			for (Class<?> itf : cls.getInterfaces()) {
				mManagers.put(itf, manager);
			}
		}
	}

	@SuppressWarnings("unchecked")
	public <T> T get(Class<T> cls) {
		return (T) mManagers.get(cls);
	}

	public Context getContext() {
		return mContext;
	}

	public FNOption getOption() {
		return mOption;
	}

	public LoginStatus getLoginStatus() {
		return mLogin == null ? LoginStatus.NOT_LOGIN : mLogin.getStatus();
	}

	public OauthInfo getOauthInfo() {
		return mLogin == null ? null : mLogin.getOauth();
	}

	/** The logged-in user; a blank user until a login succeeds. */
	public UserInfo getUserInfo() {
		UserInfo user = mLogin == null ? null : mLogin.getUser();
		return user == null ? new UserInfo() : user;
	}

	/** Records a stat on the main thread, where its trace listener tells the host. */
	static void record(final String id, final String key, final String state) {
		FNChat.post(new Runnable() {
			@Override
			public void run() {
				Stat.record(id, key, state);
			}
		});
	}

	/** Counts a stat on the main thread, where its trace listener tells the host. */
	static void recordCount(final String id, final String key) {
		FNChat.post(new Runnable() {
			@Override
			public void run() {
				Stat.recordCount(id, key);
			}
		});
	}

	RecentManagerImpl recents() {
		return mRecents;
	}

	MsgManagerImpl msgs() {
		return mMsgs;
	}

	void onLogin(UserInfo user) {
		for (Session s : mSessions) {
			s.onLogin(user);
		}
	}

	void onLogout() {
		for (Session s : mSessions) {
			s.onLogout();
		}
	}

	void onPush(String type, JSONObject data) {
		for (Session s : mSessions) {
			s.onPush(type, data);
		}
	}

	public boolean isMe(String uuid) {
		String me = getUserInfo().uuid;
		return uuid != null && me != null && me.length() > 0 && me.equals(uuid);
	}

	/** Logs out: the push link closes and observers hear LOGOUT. */
	public void release() {
		if (mLogin != null) {
			mLogin.logout();
		}
	}
}
