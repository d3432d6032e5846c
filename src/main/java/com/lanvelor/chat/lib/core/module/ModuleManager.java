package com.lanvelor.chat.lib.core.module;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds the core's modules, one instance per class.
 */
public class ModuleManager {
	private static final ModuleManager mInstance = new ModuleManager();
	private final Map<Class<?>, Object> mModules = new LinkedHashMap<Class<?>, Object>();

	private ModuleManager() {
	}

	public static ModuleManager getInstance() {
		return mInstance;
	}

	@SuppressWarnings("unchecked")
	public synchronized <T> T get(Class<T> cls) {
		return (T) mModules.get(cls);
	}

	public synchronized <T> void set(Class<T> cls, T module) {
		mModules.put(cls, module);
	}
}
