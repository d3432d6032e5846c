/*
 * Answers LocationListProvider requests by asking the host through a ChatBack. Each onGet method
 * creates a list callback of the matching kind, stores it in providerExport.mBackMap and announces
 * it to back. The host later calls that callback's onBack with a "list" entry, which is converted
 * and delivered to the original ValSetter via runOnUIThread. Without a back the setter is given
 * null at once.
 */
package com.lanvelor.chat.lib.sdk;

import com.lanvelor.chat.lib.sdk.provider.ValSetter;
import com.lanvelor.chat.lib.sdk.provider.location.AddrSplitVal;
import com.lanvelor.chat.lib.sdk.provider.location.AddrVal;
import com.lanvelor.chat.lib.sdk.provider.location.GeoVal;
import com.lanvelor.chat.lib.sdk.provider.location.LocationListProvider;
import com.lanvelor.chat.sdk.kit.ChatBack;
import com.lanvelor.chat.sdk.kit.ChatParam;

import java.util.List;

class LocationListProviderBridge implements LocationListProvider {
	/**
	 * Not final and may be null; each method checks it on every call, so changing it affects only
	 * later requests.
	 */
	ChatBack back;
	final ChatPluginExportProvider providerExport;

	LocationListProviderBridge(ChatPluginExportProvider providerExport, ChatBack back) {
		super();
		this.providerExport = providerExport;
		this.back = back;
	}

	@Override
	public void onGetAddrSplitVal(ValSetter<List<AddrSplitVal>> l) {
		if (back != null) {
			// The request carries provider name "locationListProvider" and action
			// "addrSplitSetter", and the callback object itself travels under the action's key, so
			// the host gets both an identifier and the object to answer.
			ChatParam back_param = new ChatParam();

			AddrSplitListCallback addrSplitListCallback = new AddrSplitListCallback(this, l);

			back_param.put("name", "locationListProvider");
			back_param.put("action", "addrSplitSetter");
			back_param.putObj("addrSplitSetter", addrSplitListCallback);

			// Stored before back.onBack runs, so the entry already exists while the host handles
			// the request. The key is built only from provider name and action, so repeated
			// requests of one kind share it.
			this.providerExport.mBackMap.put(providerExport.formatBackMapKey("locationListProvider", "addrSplitSetter"),
					addrSplitListCallback);

			// Code 1 and the interface method name go out as code and msg.
			back.onBack(1, "onGetAddrSplitVal", back_param);
		} else {
			// Without a host the setter gets null synchronously; by contrast a host reply with no
			// entries yields an empty list.
			l.set(null);
		}
	}

	@Override
	public void onGetAddrVal(ValSetter<List<AddrVal>> l) {
		if (back != null) {
			ChatParam back_param = new ChatParam();

			// Same steps as onGetAddrSplitVal, with action "addrSetter" and an AddrListCallback
			// that yields AddrVal entries.
			AddrListCallback addrListCallback = new AddrListCallback(this, l);

			back_param.put("name", "locationListProvider");
			back_param.put("action", "addrSetter");
			back_param.putObj("addrSetter", addrListCallback);

			this.providerExport.mBackMap.put(providerExport.formatBackMapKey("locationListProvider", "addrSetter"), addrListCallback);

			back.onBack(1, "onGetAddrVal", back_param);
		} else {
			l.set(null);
		}
	}

	@Override
	public void onGetGeoVal(ValSetter<List<GeoVal>> l) {
		if (back != null) {
			ChatParam back_param = new ChatParam();

			// Same steps again with action "locationSetter"; the GeoListCallback fills only
			// coordinates.
			GeoListCallback geoListCallback = new GeoListCallback(this, l);

			back_param.put("name", "locationListProvider");
			back_param.put("action", "locationSetter");
			back_param.putObj("locationSetter", geoListCallback);

			this.providerExport.mBackMap.put(providerExport.formatBackMapKey("locationListProvider", "locationSetter"),
					geoListCallback);

			back.onBack(1, "onGetGeoVal", back_param);
		} else {
			l.set(null);
		}
	}
}
