/*
 * Converts a host reply holding a list of coordinate pairs into GeoVal objects and passes the list
 * through a GeoListRunnable to providerExport.runOnUIThread of the owning
 * LocationListProviderBridge.
 */
package com.lanvelor.chat.lib.sdk;

import com.lanvelor.chat.lib.sdk.provider.ValSetter;
import com.lanvelor.chat.lib.sdk.provider.location.GeoVal;
import com.lanvelor.chat.sdk.kit.ChatBack;
import com.lanvelor.chat.sdk.kit.ChatParam;

import java.util.ArrayList;
import java.util.List;

class GeoListCallback implements ChatBack {
	private final ValSetter setter;
	final LocationListProviderBridge owner;

	GeoListCallback(LocationListProviderBridge owner, ValSetter setter) {
		this.owner = owner;
		this.setter = setter;
	}

	@Override
	public void onBack(int code, String msg, ChatParam param) {
		// Created before the null check, so a missing "list" entry gives the setter an empty list,
		// never null.
		final List list = new ArrayList();

		List<ChatParam> list_output = (List<ChatParam>) param.getObj("list");
		if (list_output != null) {
			for (ChatParam one_output : list_output) {
				GeoVal one_val = new GeoVal();
				one_val.latitude = ChatPluginExportProvider.toDouble(one_output.get("latitude"));
				one_val.longitude = ChatPluginExportProvider.toDouble(one_output.get("longitude"));
				list.add(one_val);
			}
		}


		this.owner.providerExport.runOnUIThread(new GeoListRunnable(this, setter, list));

	}
}
