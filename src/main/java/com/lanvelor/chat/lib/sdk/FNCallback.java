/*
 * Generic result callback whose code is one of the constants below.
 */
package com.lanvelor.chat.lib.sdk;

/**
 * 通用回调接口
 */
public interface FNCallback<T> {
	int CODE_FAILED = -1;
	int CODE_SUCCEED = 1;
	int CODE_CANCEL = -2;

	void callback(int code, String msg, T obj);

}
