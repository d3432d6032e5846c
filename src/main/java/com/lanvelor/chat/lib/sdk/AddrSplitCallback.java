/*
 * Turns a host reply for one address split into parts into an AddrSplitVal and hands it, inside an
 * AddrSplitRunnable, to the owning bridge's providerExport.runOnUIThread, where the waiting setter
 * is called.
 */
package com.lanvelor.chat.lib.sdk;

import com.lanvelor.chat.lib.sdk.provider.ValSetter;
import com.lanvelor.chat.lib.sdk.provider.location.AddrSplitVal;
import com.lanvelor.chat.sdk.kit.ChatBack;
import com.lanvelor.chat.sdk.kit.ChatParam;

class AddrSplitCallback implements ChatBack {
	private final ValSetter setter;
	final LocationProviderBridge owner;

	AddrSplitCallback(LocationProviderBridge owner, ValSetter setter) {
		this.owner = owner;
		this.setter = setter;
	}

	@Override
	public void onBack(int code, String msg, ChatParam param) {
		final AddrSplitVal val = new AddrSplitVal();
		val.latitude = ChatPluginExportProvider.toDouble(param.get("latitude"));
		val.longitude = ChatPluginExportProvider.toDouble(param.get("longitude"));
		val.city = param.get("city");
		val.district = param.get("district");
		val.nation = param.get("nation");
		val.province = param.get("province");
		val.street = param.get("street");
		val.streetNo = param.get("streetNo");
		val.town = param.get("town");
		val.village = param.get("village");

		this.owner.providerExport.runOnUIThread(new AddrSplitRunnable(this, setter, val));

	}
}
