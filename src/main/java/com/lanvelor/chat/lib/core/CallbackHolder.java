/*
 * Holds one asynchronous result and hands it to a callback. result keeps the first code, message
 * and object and ignores any later ones, and deliver runs from whichever of result or setCallback
 * comes second. Both are synchronized on the holder, so the stored result and the callback change
 * under one lock, while cancel only sets a volatile flag that the posted runnable reads when it
 * runs.
 */
package com.lanvelor.chat.lib.core;

import com.lanvelor.chat.lib.sdk.FNCallback;
import com.lanvelor.chat.lib.sdk.FNCallbackHolder;
import com.lanvelor.chat.lib.sdk.FNChat;

/**
 * The core's FNCallbackHolder: a result may arrive before or after setCallback, from any thread;
 * it reaches the callback once, on the main thread, unless the holder was cancelled.
 */
public class CallbackHolder<T> implements FNCallbackHolder<T> {
	private FNCallback<T> mCallback;
	private boolean mDone = false;
	private volatile boolean mCanceled = false;
	private int mCode;
	private String mMsg;
	private T mObj;

	public static <T> CallbackHolder<T> of(int code, String msg, T obj) {
		CallbackHolder<T> holder = new CallbackHolder<T>();
		holder.result(code, msg, obj);
		return holder;
	}

	@Override
	public synchronized void setCallback(FNCallback<T> callback) {
		mCallback = callback;
		if (mDone) {
			deliver();
		}
	}

	@Override
	public void cancel() {
		mCanceled = true;
	}

	public synchronized void result(int code, String msg, T obj) {
		if (mDone) {
			return;
		}
		mDone = true;
		mCode = code;
		mMsg = msg;
		mObj = obj;
		if (mCallback != null) {
			deliver();
		}
	}

	public void succ(T obj) {
		result(FNCallback.CODE_SUCCEED, "succ", obj);
	}

	public void fail(String msg) {
		result(FNCallback.CODE_FAILED, msg, null);
	}

	/**
	 * Because mDone stays true after delivery, a later setCallback with a new callback is handed
	 * the same stored result again.
	 */
	private void deliver() {
		final FNCallback<T> cb = mCallback;
		mCallback = null;
		final int code = mCode;
		final String msg = mMsg;
		final T obj = mObj;
		FNChat.post(new Runnable() {
			@Override
			public void run() {
				// The flag is read at run time, so a cancel made after posting but before the
				// runnable runs still stops the call.
				if (!mCanceled && cb != null) {
					cb.callback(code, msg, obj);
				}
			}
		});
	}
}
