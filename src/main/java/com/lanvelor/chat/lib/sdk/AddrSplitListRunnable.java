/*
 * Holds a converted split-address list and, when run, hands it to the setter unchanged; owner only
 * references the AddrSplitListCallback that created it.
 */
package com.lanvelor.chat.lib.sdk;

import com.lanvelor.chat.lib.sdk.provider.ValSetter;

import java.util.List;

class AddrSplitListRunnable implements Runnable {
	private final ValSetter setter;
	private final List list;
	final AddrSplitListCallback owner;

	AddrSplitListRunnable(AddrSplitListCallback owner, ValSetter setter, List list) {
		this.owner = owner;
		this.setter = setter;
		this.list = list;
	}

	@Override
	public void run() {
		setter.set(list);
	}
}
