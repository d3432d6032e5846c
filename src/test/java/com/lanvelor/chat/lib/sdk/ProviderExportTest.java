/*
 * Checks how a host supplies location data to the plug-in. setProvider and getProvider store and
 * return a host object. setProviderListener registers the plug-in's LocationProvider and
 * LocationListProvider. In the listener tests the order is: register, call onGetGeoVal so the
 * plug-in asks the host through its ChatBack with action locationSetter, then answer with
 * backProviderListener. That answer's JSON data is parsed and handed to the ValSetter waiting on
 * that provider.
 */
package com.lanvelor.chat.lib.sdk;

import com.lanvelor.chat.lib.sdk.provider.ProviderManager;
import com.lanvelor.chat.lib.sdk.provider.ValSetter;
import com.lanvelor.chat.lib.sdk.provider.location.GeoVal;
import com.lanvelor.chat.lib.sdk.provider.location.LocationListProvider;
import com.lanvelor.chat.lib.sdk.provider.location.LocationProvider;
import com.lanvelor.chat.sdk.kit.ChatParam;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

public class ProviderExportTest extends PluginTestBase {

	@Test
	public void setProviderThenGetProvider() {
		Answer host = new Answer();
		// An Answer can serve as the host's provider object because param stores any value that is
		// not a String with putObj.
		assertEquals(1, invoke("setProvider", param("locationProvider", host)).code);
		assertSame(host, invoke("getProvider", param("name", "LocationProvider")).ret);
		// Only the provider that was set comes back; an unset name gives null, and setProvider
		// with no provider fails.
		assertNull(invoke("getProvider", param("name", "locationListProvider")).ret);
		assertEquals(-1, invoke("setProvider", param()).code);
	}

	@Test
	public void setProviderListenerRegistersKnownNamesAndReportsUnknown() {
		// Names are split on |; the known ones are still registered even though bogus turns the
		// answer into -1 with an error action.
		Answer a = invoke("setProviderListener", param("name", "locationProvider|bogus|locationListProvider"));
		assertEquals(-1, a.code);
		assertEquals("not found provider name: bogus", a.msg);
		assertEquals("error", a.param.get("action"));
		assertNotNull(ProviderManager.get(LocationProvider.class));
		assertNotNull(ProviderManager.get(LocationListProvider.class));
	}

	@Test
	public void backProviderListenerDispatchesToTheWaitingSetter() {
		Answer host = invoke("setProviderListener", param("name", "locationProvider"));
		final GeoVal[] got = new GeoVal[1];
		// Asking for a GeoVal makes the plug-in call the host's listener Answer with action
		// locationSetter; the setter waits until the host replies.
		ProviderManager.get(LocationProvider.class).onGetGeoVal(new ValSetter<GeoVal>() {
			@Override
			public void set(GeoVal val) {
				got[0] = val;
			}
		});
		assertEquals("locationSetter", host.param.get("action"));
		ChatParam answer = param("name", "locationProvider", "action", "locationSetter", "code", "1",
				"data", "{\"latitude\":31.5,\"longitude\":121.25}");
		// The reply names the provider and the action, and its data JSON becomes the GeoVal handed
		// to the setter once the main looper runs.
		Answer notify = call("backProviderListener", answer);
		waitFor(() -> got[0] != null);
		assertEquals(1, notify.code);
		assertEquals(31.5, got[0].latitude, 0);
		assertEquals(121.25, got[0].longitude, 0);

		// An action with no setter waiting on it fails with -1, and so does a null param.
		Answer unknown = call("backProviderListener", param("name", "locationProvider", "action", "nothing"));
		assertEquals(-1, unknown.code);
		assertEquals(-1, invoke("backProviderListener", null).code);
	}

	@Test
	public void listProviderHandsTheHostsListToTheSetter() {
		invoke("setProviderListener", param("name", "locationListProvider"));
		final List<?>[] got = new List<?>[1];
		// The list provider turns data.list into GeoVal entries, two here, the second with
		// latitude 3.
		ProviderManager.get(LocationListProvider.class).onGetGeoVal(new ValSetter<List<GeoVal>>() {
			@Override
			public void set(List<GeoVal> val) {
				got[0] = val;
			}
		});
		call("backProviderListener", param("name", "locationListProvider", "action", "locationSetter", "code", "1",
				"data", "{\"list\":[{\"latitude\":1,\"longitude\":2},{\"latitude\":3,\"longitude\":4}]}"));
		waitFor(() -> got[0] != null);
		assertEquals(2, got[0].size());
		assertEquals(3.0, ((GeoVal) got[0].get(1)).latitude, 0);
	}
}
