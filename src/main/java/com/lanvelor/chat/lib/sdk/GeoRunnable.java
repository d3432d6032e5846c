/*
 * Holds one converted GeoVal and, when run, passes it to the setter unchanged; owner only
 * references the GeoCallback that made it.
 */
package com.lanvelor.chat.lib.sdk;

import com.lanvelor.chat.lib.sdk.provider.ValSetter;
import com.lanvelor.chat.lib.sdk.provider.location.GeoVal;

class GeoRunnable implements Runnable {
	private final ValSetter setter;
	private final GeoVal val;
	final GeoCallback owner;

	GeoRunnable(GeoCallback owner, ValSetter setter, GeoVal val) {
		this.owner = owner;
		this.setter = setter;
		this.val = val;
	}

	@Override
	public void run() {
		setter.set(val);
	}
}
