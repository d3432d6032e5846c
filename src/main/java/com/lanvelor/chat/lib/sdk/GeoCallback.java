/*
 * Turns a host reply holding one coordinate pair into a GeoVal and hands it, wrapped in a
 * GeoRunnable, to the owning bridge's providerExport.runOnUIThread for the waiting setter.
 */
package com.lanvelor.chat.lib.sdk;

import com.lanvelor.chat.lib.sdk.provider.ValSetter;
import com.lanvelor.chat.lib.sdk.provider.location.GeoVal;
import com.lanvelor.chat.sdk.kit.ChatBack;
import com.lanvelor.chat.sdk.kit.ChatParam;

class GeoCallback implements ChatBack {
	private final ValSetter setter;
	final LocationProviderBridge owner;

	GeoCallback(LocationProviderBridge owner, ValSetter setter) {
		this.owner = owner;
		this.setter = setter;
	}

	@Override
	public void onBack(int code, String msg, ChatParam param) {
		final GeoVal val = new GeoVal();
		val.latitude = ChatPluginExportProvider.toDouble(param.get("latitude"));
		val.longitude = ChatPluginExportProvider.toDouble(param.get("longitude"));

		this.owner.providerExport.runOnUIThread(new GeoRunnable(this, setter, val));

	}
}
