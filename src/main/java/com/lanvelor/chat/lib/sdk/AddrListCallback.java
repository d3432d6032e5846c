/*
 * Converts a host reply holding a list of addresses into AddrVal objects and passes the whole list
 * through an AddrListRunnable to providerExport.runOnUIThread of the owning
 * LocationListProviderBridge, where the setter receives it.
 */
package com.lanvelor.chat.lib.sdk;

import com.lanvelor.chat.lib.sdk.provider.ValSetter;
import com.lanvelor.chat.lib.sdk.provider.location.AddrVal;
import com.lanvelor.chat.sdk.kit.ChatBack;
import com.lanvelor.chat.sdk.kit.ChatParam;

import java.util.ArrayList;
import java.util.List;

class AddrListCallback implements ChatBack {
	private final ValSetter setter;
	final LocationListProviderBridge owner;

	AddrListCallback(LocationListProviderBridge owner, ValSetter setter) {
		this.owner = owner;
		this.setter = setter;
	}

	@Override
	public void onBack(int code, String msg, ChatParam param) {
		// Created before the null check, so a reply without a "list" entry still delivers an empty
		// list, not null, to the setter.
		final List list = new ArrayList();

		// The cast is unchecked; each element is only treated as a ChatParam when the loop reads
		// it.
		List<ChatParam> list_output = (List<ChatParam>) param.getObj("list");
		if (list_output != null) {
			for (ChatParam one_output : list_output) {
				AddrVal one_val = new AddrVal();
				one_val.latitude = ChatPluginExportProvider.toDouble(one_output.get("latitude"));
				one_val.longitude = ChatPluginExportProvider.toDouble(one_output.get("longitude"));
				one_val.address = one_output.get("address");
				one_val.name = one_output.get("name");
				list.add(one_val);
			}
		}


		this.owner.providerExport.runOnUIThread(new AddrListRunnable(this, setter, list));

	}
}
