/*
 * Static registry of replaceable SDK callbacks, plus thin wrappers over preference storage and the
 * server clock. Listener interfaces are first registered with reg; set then files an
 * implementation under the first registered interface it implements, and get reads it back by that
 * interface's class name. init resets both collections, registers the six known listener
 * interfaces and installs the default channel and group tip listeners, so anything set before init
 * is lost. Preference calls fall back to logging when the PrefStore module is missing.
 */
package com.lanvelor.chat.lib.sdk.system;

import android.content.Context;

import com.lanvelor.chat.lib.core.ServerClock;
import com.lanvelor.chat.lib.core.log.Logger;
import com.lanvelor.chat.lib.core.module.ModuleManager;
import com.lanvelor.chat.lib.core.module.pref.PrefStore;
import com.lanvelor.chat.lib.sdk.system.def.DefalutOnGetChannelChangeTipListener;
import com.lanvelor.chat.lib.sdk.system.def.DefaultOnGetGroupChangeTipListener;
import com.lanvelor.chat.lib.sdk.system.listener.OnAfterLoadMsgDataListener;
import com.lanvelor.chat.lib.sdk.system.listener.OnBeforeLoadMsgDataListener;
import com.lanvelor.chat.lib.sdk.system.listener.OnGetChannelChangeTipListener;
import com.lanvelor.chat.lib.sdk.system.listener.OnGetGroupChangeTipListener;
import com.lanvelor.chat.lib.sdk.system.listener.OnMsgReceiveFilterListener;
import com.lanvelor.chat.lib.sdk.system.listener.OnMsgSendFilterListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * <b>消息系统管理工具 </b>
 * 
 */
public class SystemManager {

	/**
	 * Maps a registered interface's class name to its single current implementation; a later set
	 * for the same interface replaces the earlier one.
	 */
	private static final Map<String, SystemListener> mMap = new LinkedHashMap<String, SystemListener>();
	/**
	 * Holds the registered listener interfaces in registration order, and that order decides the
	 * slot when a listener implements more than one of them.
	 */
	private static final List<Class<? extends SystemListener>> mList = new ArrayList<Class<? extends SystemListener>>();

	// 私有构造方法，确保类不会被实例化
	private SystemManager() {
	}

	/**
	 * 获得回调监听器
	 * 
	 * @param TSystemListener
	 *            继承SystemLisenter接口的类名，可通过"类名.class"获得
	 */
	public static <T extends SystemListener> T get(Class<T> TSystemListener) {
		// Lookup is by exact name, so asking with a subinterface or an implementing class instead
		// of the registered interface returns null, as does asking for any interface with nothing
		// set.
		SystemListener listener = mMap.get(TSystemListener.getName());
		// The cast is unchecked; set only stores a listener under a type it is assignable to.
		return (T) listener;
	}

	/**
	 * 获取本地保存数据
	 * 
	 * @param key
	 * @param defaultValue
	 * @return
	 */
	public static <T> T getPref(String key, T defaultValue) {
		PrefStore pref = ModuleManager.getInstance().get(PrefStore.class);
		if (pref != null) {
			return pref.get(key, defaultValue);
		} else {
			// Without a PrefStore module the caller gets defaultValue back, and the miss is only
			// logged.
			Logger.log("getPref " + key + " cancel, not init");
			return defaultValue;
		}
	}

	/**
	 * <b>服务器时间 </b>
	 * 
	 * @return
	 */
	public static long getServerTime() {
		return ServerClock.currentServerTime();
	}

	/**
	 * 初始化
	 * 
	 * @param mContext
	 */
	public static void init(Context mContext) {
		mMap.clear();
		mList.clear();

		reg(OnAfterLoadMsgDataListener.class);
		reg(OnBeforeLoadMsgDataListener.class);
		reg(OnGetChannelChangeTipListener.class);
		reg(OnGetGroupChangeTipListener.class);
		reg(OnMsgReceiveFilterListener.class);
		reg(OnMsgSendFilterListener.class);

		set(new DefalutOnGetChannelChangeTipListener());
		set(new DefaultOnGetGroupChangeTipListener());
	}

	/**
	 * 本地时间转服务器时间
	 * 
	 * @param localTime
	 * @return
	 */
	public static long localToServerTime(long localTime) {
		return ServerClock.localToServerTime(localTime);
	}

	/**
	 * <b>注册类型 </b> 用于{@link SystemManager#set(SystemListener)}方法
	 * 
	 * @param TSystemListener
	 *            继承SystemLisenter接口的类名
	 * @see SystemListener
	 * @see OnAfterLoadMsgDataListener
	 * @see OnBeforeLoadMsgDataListener
	 * @see OnGetChannelChangeTipListener
	 * @see OnGetGroupChangeTipListener
	 */
	public static void reg(Class<? extends SystemListener> TSystemListener) {
		mList.add(TSystemListener);
	}

	/**
	 * 设置数据
	 * 
	 * @param key
	 * @param value
	 */
	public static <T> void savePref(String key, T value) {
		PrefStore pref = ModuleManager.getInstance().get(PrefStore.class);
		if (pref != null) {
			pref.save(key, value);
		} else {
			Logger.log("savePref " + key + " cancel, not init");
		}
	}

	/**
	 * 服务器时间转本地时间
	 * 
	 * @param serverTime
	 * @return
	 */
	public static long serverToLocalTime(long serverTime) {
		return ServerClock.serverToLocalTime(serverTime);
	}

	/**
	 * <b>设置回调监听器 </b> <br>
	 * 注意：必须先通过通过{@link SystemManager#reg(Class)} 方法注册回调监听器
	 * 
	 * @param listener
	 *            继承SystemListener接口的类对象
	 */
	public static void set(SystemListener listener) {
		if (listener != null) {
			boolean needread = false;
			for (Class<? extends SystemListener> listenerClass : mList) {
				// Matches when the registered type is a supertype of the listener's class; for
				// example, a DefaultOnGetGroupChangeTipListener matches
				// OnGetGroupChangeTipListener.
				if (listenerClass.isAssignableFrom(listener.getClass())) {
					mMap.put(listenerClass.getName(), listener);
					needread = true;
					// Stopping at the first match means a listener implementing several registered
					// interfaces is stored under only the earliest one.
					break;
				}
			}

			if (needread == false) {
				Logger.log("SystemManager set cancel: 未注册类型 "
						+ listener.getClass().getName());
			}
		}
	}
}
