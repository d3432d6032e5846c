/*
 * Holds one converted AddrVal and, when run, passes it to the setter unchanged; owner only keeps a
 * reference to the AddrCallback that made it.
 */
package com.lanvelor.chat.lib.sdk;

import com.lanvelor.chat.lib.sdk.provider.ValSetter;
import com.lanvelor.chat.lib.sdk.provider.location.AddrVal;

class AddrRunnable implements Runnable {
	private final ValSetter setter;
	private final AddrVal val;
	final AddrCallback owner;

	AddrRunnable(AddrCallback owner, ValSetter setter, AddrVal val) {
		this.owner = owner;
		this.setter = setter;
		this.val = val;
	}

	@Override
	public void run() {
		setter.set(val);
	}
}
