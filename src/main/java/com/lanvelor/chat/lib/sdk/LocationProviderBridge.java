/*
 * Answers LocationProvider requests for a single value by asking the host through a ChatBack. Each
 * onGet method creates a callback of the matching kind, stores it in providerExport.mBackMap and
 * announces it to back; the host's later onBack on that callback builds the value and delivers it
 * to the ValSetter via runOnUIThread. Without a back the setter is given null immediately.
 */
package com.lanvelor.chat.lib.sdk;

import com.lanvelor.chat.lib.sdk.provider.ValSetter;
import com.lanvelor.chat.lib.sdk.provider.location.AddrSplitVal;
import com.lanvelor.chat.lib.sdk.provider.location.AddrVal;
import com.lanvelor.chat.lib.sdk.provider.location.GeoVal;
import com.lanvelor.chat.lib.sdk.provider.location.LocationProvider;
import com.lanvelor.chat.sdk.kit.ChatBack;
import com.lanvelor.chat.sdk.kit.ChatParam;

class LocationProviderBridge implements LocationProvider {
	/**
	 * May be null and is not final; it is checked on each call.
	 */
	ChatBack back;
	final ChatPluginExportProvider providerExport;

	LocationProviderBridge(ChatPluginExportProvider providerExport, ChatBack back) {
		super();
		this.providerExport = providerExport;
		this.back = back;
	}

	@Override
	public void onGetAddrSplitVal(ValSetter<AddrSplitVal> l) {
		if (back != null) {
			ChatParam back_param = new ChatParam();

			AddrSplitCallback addrSplitCallback = new AddrSplitCallback(this, l);

			// Provider name "locationProvider" keeps these keys apart from
			// LocationListProviderBridge, which uses the same action strings with
			// "locationListProvider".
			back_param.put("name", "locationProvider");
			back_param.put("action", "addrSplitSetter");
			back_param.putObj("addrSplitSetter", addrSplitCallback);

			// Registered before back.onBack so the entry exists while the host handles the
			// request; the key depends only on name and action, so repeat requests of one kind
			// share it.
			this.providerExport.mBackMap.put(providerExport.formatBackMapKey("locationProvider", "addrSplitSetter"),
					addrSplitCallback);

			// Code 1 and the interface method name are sent as code and msg.
			back.onBack(1, "onGetAddrSplitVal", back_param);
		} else {
			// No host: the setter receives null at once, on the caller's thread.
			l.set(null);
		}
	}

	@Override
	public void onGetAddrVal(ValSetter<AddrVal> l) {
		if (back != null) {
			ChatParam back_param = new ChatParam();

			// Same steps as onGetAddrSplitVal, with action "addrSetter" and an AddrCallback.
			AddrCallback addrCallback = new AddrCallback(this, l);

			back_param.put("name", "locationProvider");
			back_param.put("action", "addrSetter");
			back_param.putObj("addrSetter", addrCallback);

			this.providerExport.mBackMap.put(providerExport.formatBackMapKey("locationProvider", "addrSetter"), addrCallback);

			back.onBack(1, "onGetAddrVal", back_param);
		} else {
			l.set(null);
		}
	}

	@Override
	public void onGetGeoVal(ValSetter<GeoVal> l) {
		if (back != null) {
			ChatParam back_param = new ChatParam();

			// Same steps with action "locationSetter" and a GeoCallback that fills only
			// coordinates.
			GeoCallback geoCallback = new GeoCallback(this, l);

			back_param.put("name", "locationProvider");
			back_param.put("action", "locationSetter");
			back_param.putObj("locationSetter", geoCallback);

			this.providerExport.mBackMap.put(providerExport.formatBackMapKey("locationProvider", "locationSetter"), geoCallback);

			back.onBack(1, "onGetGeoVal", back_param);
		} else {
			l.set(null);
		}
	}
}
