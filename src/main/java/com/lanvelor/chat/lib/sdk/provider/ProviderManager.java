/*
 * Keeps a static registry of Provider instances, keyed by registered class name. init clears all
 * state and registers the two location types, and reg appends further types. set stores an
 * instance under the first registered type it is assignable to, and get looks that instance up by
 * class name. Calls must come in the order init, then reg, then set: init wipes stored instances,
 * and set ignores any type that is not registered.
 */
package com.lanvelor.chat.lib.sdk.provider;

import android.content.Context;

import com.lanvelor.chat.lib.core.log.Logger;
import com.lanvelor.chat.lib.sdk.provider.location.LocationListProvider;
import com.lanvelor.chat.lib.sdk.provider.location.LocationProvider;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ProviderManager {
	private static final Map<String, Provider> mMap = new LinkedHashMap<String, Provider>();
	private static final List<Class<? extends Provider>> mRegList = new ArrayList<Class<? extends Provider>>();

	private ProviderManager() {}

	public static <T extends Provider> T get(Class<T> cls) {
		return (T) mMap.get(cls.getName());
	}

	public static void init(Context context) {
		mMap.clear();
		mRegList.clear();
		mRegList.add(LocationProvider.class);
		mRegList.add(LocationListProvider.class);
	}

	/** 注册类型 */
	public static void reg(Class<? extends Provider> cls) {
		if (mRegList.contains(cls)) {
            Logger.d("ProviderManager reg " + cls.getName() + " cancel, existed");
			return;
		}

        Logger.d("ProviderManager reg " + cls.getName());
		mRegList.add(cls);
	}
	
	/** 
	 * 设置Provider对象
	 * @param provider 参数类型不能为Provider的基类，否则因为不能准确判断类型而导致失败 
	 */
	public static void set(Provider provider) {
		if (provider != null) {
			boolean isok = false;
			for (Class<? extends Provider> cls : mRegList) {
				// The first match in registration order wins, so an instance implementing both
				// location types is stored only under LocationProvider.
				if (cls.isAssignableFrom(provider.getClass())) {
					mMap.put(cls.getName(), provider);
					isok = true;
					break;
				}
			}

			if (!isok)
				Logger.w("ProviderManager.set() cancel: 未注册类型 " + provider.getClass().getName());
		}
	}
	
}
