package com.lanvelor.chat.lib.core;

import com.lanvelor.chat.lib.sdk.FNChat;
import com.lanvelor.chat.lib.sdk.FNObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The observers of one kind of event; events reach them on the main thread.
 */
public class ObserverList<T> {
	private final List<FNObserver<T>> mList = new CopyOnWriteArrayList<FNObserver<T>>();

	/** Registers the observer once, or removes it. */
	public void observe(FNObserver<T> observer, boolean register) {
		if (observer == null) {
			return;
		}
		if (!register) {
			mList.remove(observer);
		} else if (!mList.contains(observer)) {
			mList.add(observer);
		}
	}

	public void notify(final T event) {
		final List<FNObserver<T>> targets = new ArrayList<FNObserver<T>>(mList);
		FNChat.post(new Runnable() {
			@Override
			public void run() {
				for (FNObserver<T> o : targets) {
					o.onEvent(event);
				}
			}
		});
	}
}
