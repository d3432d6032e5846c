package com.lanvelor.chat.lib.core;

import android.content.Context;

import com.lanvelor.chat.lib.core.module.ModuleManager;
import com.lanvelor.chat.lib.core.module.pref.PrefStore;
import com.lanvelor.chat.lib.sdk.FNOption;
import com.lanvelor.chat.lib.sdk.login.entity.LoginStatus;
import com.lanvelor.chat.lib.sdk.login.entity.OauthInfo;
import com.lanvelor.chat.lib.sdk.login.entity.UserInfo;
import com.lanvelor.chat.lib.sdk.provider.ProviderManager;
import com.lanvelor.chat.lib.sdk.stat.Stat;
import com.lanvelor.chat.lib.sdk.system.SystemManager;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What FNChat stands on: sets the core up and holds one instance of each manager, found by the
 * interfaces it implements.
 */
public class ChatImpl {
	private final Map<Class<?>, Object> mManagers = new LinkedHashMap<Class<?>, Object>();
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
		ChatChecker.setInited(true);
	}

	/** Registers a manager under every interface it implements. */
	private void register(Object manager) {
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
		return LoginStatus.NOT_LOGIN;
	}

	public OauthInfo getOauthInfo() {
		return null;
	}

	/** The logged-in user; a blank user until a login succeeds. */
	public UserInfo getUserInfo() {
		return new UserInfo();
	}

	public boolean isMe(String uuid) {
		String me = getUserInfo().uuid;
		return uuid != null && me != null && me.length() > 0 && me.equals(uuid);
	}

	public void release() {
	}
}
