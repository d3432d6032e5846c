/*
 * Turns a host reply for one address into an AddrVal and hands it, wrapped in an AddrRunnable, to
 * the owning LocationProviderBridge's providerExport.runOnUIThread, where the waiting setter is
 * finally called.
 */
package com.lanvelor.chat.lib.sdk;

import com.lanvelor.chat.lib.sdk.provider.ValSetter;
import com.lanvelor.chat.lib.sdk.provider.location.AddrVal;
import com.lanvelor.chat.sdk.kit.ChatBack;
import com.lanvelor.chat.sdk.kit.ChatParam;

class AddrCallback implements ChatBack {
	private final ValSetter setter;
	final LocationProviderBridge owner;

	AddrCallback(LocationProviderBridge owner, ValSetter setter) {
		this.owner = owner;
		this.setter = setter;
	}

	@Override
	public void onBack(int code, String msg, ChatParam param) {
		// code and msg are never read, so the setter gets an AddrVal built from whatever keys
		// param holds, whatever the reply's status.
		final AddrVal val = new AddrVal();
		val.latitude = ChatPluginExportProvider.toDouble(param.get("latitude"));
		val.longitude = ChatPluginExportProvider.toDouble(param.get("longitude"));
		val.address = param.get("address");
		val.name = param.get("name");

		this.owner.providerExport.runOnUIThread(new AddrRunnable(this, setter, val));

	}
}
