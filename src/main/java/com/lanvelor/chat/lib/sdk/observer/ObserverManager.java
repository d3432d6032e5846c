package com.lanvelor.chat.lib.sdk.observer;

import com.lanvelor.chat.lib.sdk.FNObserver;

/**
 * Unregisters one observer, every observer of one class, or all of them.
 */
public interface ObserverManager {
	/** 
	 * 注销某个观察者
	 * @param observer 
	 */
	public void unregObserver(FNObserver<?> observer);
	
	/** 
	 * 注销某种类型的观察者, 该类型全部观察者将被注销
	 * @param observerClass 
	 */
	public void unregObserver(Class<? extends FNObserver> observerClass);

	/** 注销所有的观察者 */
	public void unregObserverAll();
	
}
