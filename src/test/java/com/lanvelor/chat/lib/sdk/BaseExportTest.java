/*
 * Runs the base plugin exports through invoke and checks the result of each. init must fill
 * FNChat's option and the LibConfig defaults. It must refuse a blank gameId, gameKey or platformId
 * and keep the earlier option. setConfig must store its entries and run the class named under
 * "setup", and release must answer 1. The first test reads the option without calling init, so it
 * depends on an init with gameId 1001 having run before it.
 */
package com.lanvelor.chat.lib.sdk;

import android.content.Context;

import com.lanvelor.chat.sdk.kit.ChatParam;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

public class BaseExportTest extends PluginTestBase {

	/**
	 * Set by the static setup method, which setConfig runs when its "setup" entry names this
	 * class.
	 */
	static Context setupContext;

	public static void setup(Context context) {
		setupContext = context;
	}

	@Test
	public void initSetsOptionAndConfigDefaults() {
		FNOption option = FNChat.getOption();
		assertEquals("1001", option.gameId);
		assertEquals("key-1001", option.gameKey);
		assertEquals("1", option.platformId);
		assertEquals(10, (int) LibConfig.getConfig(LibConfig.msg_count_init, 0));
	}

	@Test
	public void initRefusesEachMissingField() throws Exception {
		// Each pass puts gameId "other" and then blanks one field; on the gameId pass the blank
		// replaces "other". So the refusal must name that field, and the option's gameId must stay
		// unchanged.
		for (String field : Arrays.asList("gameId", "gameKey", "platformId")) {
			ChatParam p = initParam();
			p.put("gameId", "other");
			p.put(field, "");
			Answer a = invoke("init", p);
			assertEquals(-1, a.code);
			assertEquals(field + " is empty", a.msg);
			assertNotEquals("other", FNChat.getOption().gameId);
		}
		// Without a context param the one of an earlier init is taken: clear it as a new process has it.
		Field context = FNChat.class.getDeclaredField("mContext");
		context.setAccessible(true);
		context.set(null, null);
		ChatParam noContext = param("gameId", "other", "gameKey", "k", "platformId", "1");
		Answer a = invoke("init", noContext);
		assertEquals(-1, a.code);
		// The refused call hands back the very param object it was given.
		assertSame(noContext, a.param);
		assertEquals("1001", FNChat.getOption().gameId);
	}

	@Test
	public void setConfigStoresEntriesAndRunsSetup() {
		Object obj = new Object();
		// The keys are given with mixed case and underscores but read back as msg_count_more and
		// "channelicon", so LibConfig matches keys ignoring case and underscores. The "setup"
		// entry is consumed rather than stored, as the null read below shows.
		Answer a = invoke("setConfig", param("Msg_Count_More", "7", "channel_icon", obj, "setup", BaseExportTest.class.getName()));
		assertEquals(1, a.code);
		assertEquals(7, (int) LibConfig.getConfig(LibConfig.msg_count_more, 0));
		assertSame(obj, LibConfig.getConfigObj("channelicon"));
		assertSame(FNChat.getContext(), setupContext);
		assertNull(LibConfig.getConfig("setup"));
	}

	@Test
	public void releaseAnswers() {
		assertEquals(1, invoke("release", param()).code);
	}
}
