/*
 * Sends key-value reads and writes to the server through Http, one request per call. The user
 * calls act on the logged-in user's data, except the fetch, which names its target uid. The global
 * calls act on the game's data. Reads return the answer as text through Http.TEXT, and writes
 * return no value.
 */
package com.lanvelor.chat.lib.core;

import com.lanvelor.chat.lib.core.net.Http;
import com.lanvelor.chat.lib.sdk.FNCallbackHolder;
import com.lanvelor.chat.lib.sdk.kv.KVManager;

/**
 * Key-value data on the server: the game's global data and each user's own.
 */
public class KVManagerImpl implements KVManager {

	@Override
	public FNCallbackHolder<String> fetchUserData(String uid, String key, String valueType) {
		// The uid is sent as "target" and valueType as "format", and the reply is handed back as
		// raw text.
		return Http.post(Http.KV_FETCH_USER, null, Http.params("target", uid, "key", key, "format", valueType), Http.TEXT, null);
	}

	@Override
	public FNCallbackHolder<Void> setUserData(String key, String value) {
		// The two-argument post form is used by every call here that returns no value.
		return Http.post(Http.KV_SET_USER, Http.params("key", key, "value", value));
	}

	@Override
	public FNCallbackHolder<Void> appendUserData(String key, String value) {
		return Http.post(Http.KV_APPEND_USER, Http.params("key", key, "value", value));
	}

	/** Replaces the keys of the JSON object given. */
	@Override
	public FNCallbackHolder<Void> updateUserData(String key) {
		// The parameter named key carries the JSON object itself, which is sent as "data".
		return Http.post(Http.KV_UPDATE_USER, Http.params("data", key));
	}

	@Override
	public FNCallbackHolder<Void> deleteUserData(String key) {
		return Http.post(Http.KV_DELETE_USER, Http.params("key", key));
	}

	@Override
	public FNCallbackHolder<String> fetchGlobalData(String key, String valueType) {
		return Http.post(Http.KV_FETCH_GLOBAL, null, Http.params("key", key, "format", valueType), Http.TEXT, null);
	}

	@Override
	public FNCallbackHolder<Void> setGlobalData(String key, String value) {
		return Http.post(Http.KV_SET_GLOBAL, Http.params("key", key, "value", value));
	}

	@Override
	public FNCallbackHolder<Void> appendGlobalData(String key, String value) {
		return Http.post(Http.KV_APPEND_GLOBAL, Http.params("key", key, "value", value));
	}

	/** Replaces the keys of the JSON object given. */
	@Override
	public FNCallbackHolder<Void> updateGlobalData(String key) {
		// As in updateUserData, the argument is the JSON object and it is sent as "data".
		return Http.post(Http.KV_UPDATE_GLOBAL, Http.params("data", key));
	}

	@Override
	public FNCallbackHolder<Void> deleteGlobalData(String key) {
		return Http.post(Http.KV_DELETE_GLOBAL, Http.params("key", key));
	}
}
