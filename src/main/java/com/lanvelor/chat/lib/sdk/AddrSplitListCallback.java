/*
 * Converts a host reply holding a list of split addresses into AddrSplitVal objects and passes the
 * list through an AddrSplitListRunnable to providerExport.runOnUIThread of the owning
 * LocationListProviderBridge.
 */
package com.lanvelor.chat.lib.sdk;

import com.lanvelor.chat.lib.sdk.provider.ValSetter;
import com.lanvelor.chat.lib.sdk.provider.location.AddrSplitVal;
import com.lanvelor.chat.sdk.kit.ChatBack;
import com.lanvelor.chat.sdk.kit.ChatParam;

import java.util.ArrayList;
import java.util.List;

class AddrSplitListCallback implements ChatBack {
	private final ValSetter setter;
	final LocationListProviderBridge owner;

	AddrSplitListCallback(LocationListProviderBridge owner, ValSetter setter) {
		this.owner = owner;
		this.setter = setter;
	}

	@Override
	public void onBack(int code, String msg, ChatParam param) {
		// Built before the null check, so a reply with no "list" entry yields an empty list for
		// the setter rather than null.
		final List list = new ArrayList();

		List<ChatParam> list_output = (List<ChatParam>) param.getObj("list");
		if (list_output != null) {
			for (ChatParam one_output : list_output) {
				AddrSplitVal one_val = new AddrSplitVal();
				one_val.latitude = ChatPluginExportProvider.toDouble(one_output.get("latitude"));
				one_val.longitude = ChatPluginExportProvider.toDouble(one_output.get("longitude"));
				one_val.city = one_output.get("city");
				one_val.district = one_output.get("district");
				one_val.nation = one_output.get("nation");
				one_val.province = one_output.get("province");
				one_val.street = one_output.get("street");
				one_val.streetNo = one_output.get("streetNo");
				one_val.town = one_output.get("town");
				one_val.village = one_output.get("village");
				list.add(one_val);
			}
		}


		this.owner.providerExport.runOnUIThread(new AddrSplitListRunnable(this, setter, list));

	}
}
