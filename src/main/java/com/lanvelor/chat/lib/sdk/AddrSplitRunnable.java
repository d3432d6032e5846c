/*
 * Holds one converted AddrSplitVal and, when run, hands it to the setter unchanged; owner only
 * references the AddrSplitCallback that created it.
 */
package com.lanvelor.chat.lib.sdk;

import com.lanvelor.chat.lib.sdk.provider.ValSetter;
import com.lanvelor.chat.lib.sdk.provider.location.AddrSplitVal;

class AddrSplitRunnable implements Runnable {
	private final ValSetter setter;
	private final AddrSplitVal val;
	final AddrSplitCallback owner;

	AddrSplitRunnable(AddrSplitCallback owner, ValSetter setter, AddrSplitVal val) {
		this.owner = owner;
		this.setter = setter;
		this.val = val;
	}

	@Override
	public void run() {
		setter.set(val);
	}
}
