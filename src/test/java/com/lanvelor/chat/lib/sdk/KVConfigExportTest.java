/*
 * Checks that appendApiKV and removeApiKV edit KVConfig's key list for an api path. A path with or
 * without slashes names one entry, and mixed separators split the keys. A key appended twice is
 * kept once, and removal drops only the named keys.
 */
package com.lanvelor.chat.lib.sdk;

import com.lanvelor.chat.lib.sdk.kv.KVConfig;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class KVConfigExportTest extends PluginTestBase {

	@Test
	public void appendAndRemoveChangeTheKeysOfTheApiPath() {
		invoke("appendApiKV", param("api", "/login/user_info/", "kv", "a,b"));
		invoke("appendApiKV", param("api", "login/user_info", "kv", "b|c，d"));
		assertEquals("a,b,c,d", KVConfig.getConfig("login/user_info"));
		assertEquals(1, invoke("removeApiKV", param("api", "login/user_info", "kv", "b,d")).code);
		assertEquals("a,c", KVConfig.getConfig("login/user_info"));
	}
}
