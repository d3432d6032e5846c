/*
 * Splits a callback into onSucc for CODE_SUCCEED and onFail for every other code, including
 * cancel.
 */
package com.lanvelor.chat.lib.sdk;

/**
 * 简便回调基类，方便处理失败和成功
 */
public abstract class FNCallbackSimple<T> implements FNCallback<T> {

	@Override
	public void callback(int code, String msg, T obj) {
		if (code == CODE_SUCCEED) {
			onSucc(obj);
		} else {
			onFail(code, msg);
		}
	}

	/**
	 * 失败
	 */
	public abstract void onFail(int code, String msg);

	/**
	 * 成功
	 */
	public abstract void onSucc(T obj);
}
