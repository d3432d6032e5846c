/*
 * Holds an already converted address list and, when run, passes it to the setter unchanged; owner
 * only keeps a reference to the AddrListCallback that made it.
 */
package com.lanvelor.chat.lib.sdk;

import com.lanvelor.chat.lib.sdk.provider.ValSetter;

import java.util.List;

class AddrListRunnable implements Runnable {
	private final ValSetter setter;
	private final List list;
	final AddrListCallback owner;

	AddrListRunnable(AddrListCallback owner, ValSetter setter, List list) {
		this.owner = owner;
		this.setter = setter;
		this.list = list;
	}

	@Override
	public void run() {
		setter.set(list);
	}
}
