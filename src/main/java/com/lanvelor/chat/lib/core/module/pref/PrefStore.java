package com.lanvelor.chat.lib.core.module.pref;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Local settings in SharedPreferences. The type of the default picks how a value is read.
 */
public class PrefStore {
	private final SharedPreferences mPref;

	public PrefStore(Context context) {
		mPref = context.getSharedPreferences("fnchat_pref", Context.MODE_PRIVATE);
	}

	@SuppressWarnings("unchecked")
	public <T> T get(String key, T defaultValue) {
		if (!mPref.contains(key)) {
			return defaultValue;
		}
		Object ret;
		if (defaultValue instanceof Integer) {
			ret = mPref.getInt(key, (Integer) defaultValue);
		} else if (defaultValue instanceof Long) {
			ret = mPref.getLong(key, (Long) defaultValue);
		} else if (defaultValue instanceof Boolean) {
			ret = mPref.getBoolean(key, (Boolean) defaultValue);
		} else if (defaultValue instanceof Float) {
			ret = mPref.getFloat(key, (Float) defaultValue);
		} else {
			ret = mPref.getString(key, defaultValue == null ? null : String.valueOf(defaultValue));
		}
		return (T) ret;
	}

	public <T> void save(String key, T value) {
		SharedPreferences.Editor editor = mPref.edit();
		if (value == null) {
			editor.remove(key);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else {
			editor.putString(key, String.valueOf(value));
		}
		editor.apply();
	}
}
