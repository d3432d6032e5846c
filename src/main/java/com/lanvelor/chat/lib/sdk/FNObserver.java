/*
 * Generic listener receiving one event object per call.
 */
package com.lanvelor.chat.lib.sdk;

/**
 * 通用监听接口
 */
public interface FNObserver<T> {
	void onEvent(T obj);
}
