/*
 * Declares user-scoped and global key-value calls with matching shapes: fetch, set, append, update
 * and delete. Only the user fetch takes a uid, and only the two fetches take a valueType. Set and
 * append take a key and a value, update and delete take only a key, and every call returns an
 * FNCallbackHolder.
 */
package com.lanvelor.chat.lib.sdk.kv;

import com.lanvelor.chat.lib.sdk.FNCallbackHolder;

public interface KVManager {

	/**
	 * 拿取用户数据
	 *
	 * @param uid
	 * @param key
	 * @param valueType    KVConfig.KV_FORMATE_JSON/KVConfig.KV_FORMATE_STRING
	 */
	FNCallbackHolder<String> fetchUserData(String uid, String key, String valueType);
	FNCallbackHolder<Void> setUserData(String key, String value);
	FNCallbackHolder<Void> appendUserData(String key, String value);
	FNCallbackHolder<Void> updateUserData(String key);
	FNCallbackHolder<Void> deleteUserData(String key);

	/**
	 * 拿取全局数据
	 *
	 * @param key
	 * @param valueType    KVConfig.KV_FORMATE_JSON/KVConfig.KV_FORMATE_STRING
	 */
	FNCallbackHolder<String> fetchGlobalData(String key, String valueType);
	FNCallbackHolder<Void> setGlobalData(String key, String value);
	FNCallbackHolder<Void> appendGlobalData(String key, String value);
	FNCallbackHolder<Void> updateGlobalData(String key);
	FNCallbackHolder<Void> deleteGlobalData(String key);
}
