package com.lanvelor.chat.lib.sdk;

/**
 * 回调持有
 */
public interface FNCallbackHolder<T> {
	/**
	 * 设置回调接口
	 */
	void setCallback(FNCallback<T> callback);

	/**
	 * 主动取消执行
	 */
	void cancel();
}
