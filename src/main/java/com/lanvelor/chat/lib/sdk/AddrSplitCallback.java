package com.lanvelor.chat.lib.sdk;

import com.lanvelor.chat.lib.sdk.provider.ValSetter;
import com.lanvelor.chat.lib.sdk.provider.location.AddrSplitVal;
import com.lanvelor.chat.sdk.kit.ChatBack;
import com.lanvelor.chat.sdk.kit.ChatParam;

/**
 * Builds one AddrSplitVal from the top-level param. Only the coordinates are converted; the
 * address parts are copied as given.
 */
class AddrSplitCallback implements ChatBack {
	private final ValSetter setter;
	final LocationProviderBridge owner;

	AddrSplitCallback(LocationProviderBridge owner, ValSetter setter) {
		this.owner = owner;
		this.setter = setter;
	}

	@Override
	public void onBack(int code2, String msg2, ChatParam param2) {
		final AddrSplitVal val = new AddrSplitVal();
		val.latitude = ChatPluginExportProvider.toDouble(param2.get("latitude"));
		val.longitude = ChatPluginExportProvider.toDouble(param2.get("longitude"));
		val.city = param2.get("city");
		val.district = param2.get("district");
		val.nation = param2.get("nation");
		val.province = param2.get("province");
		val.street = param2.get("street");
		val.streetNo = param2.get("streetNo");
		val.town = param2.get("town");
		val.village = param2.get("village");

		// The setter runs on the UI thread.
		this.owner.provider.runOnUIThread(new AddrSplitRunnable(this, setter, val));

	}
}
