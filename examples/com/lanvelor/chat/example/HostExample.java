package com.lanvelor.chat.example;

import android.os.Looper;

import com.lanvelor.chat.lib.sdk.ChatPlugin;
import com.lanvelor.chat.sdk.kit.ChatBack;
import com.lanvelor.chat.sdk.kit.ChatParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does what a host app does: loads the plug-in and calls it by name, printing each answer.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

	private static final ChatBack PRINT = new ChatBack() {
		@Override
		public void onBack(int code, String msg, ChatParam param) {
			System.out.println("  -> code=" + code + " msg=" + msg + " param=" + param);
		}
	};

	private static void call(String method, ChatParam param) {
		System.out.println(method + " " + param);
		ChatPlugin.getInstance().invoke(method, param, PRINT);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void run() {
		ChatParam init = new ChatParam();
		init.putObj("context", RuntimeEnvironment.getApplication());
		init.put("gameId", "1001");
		init.put("gameKey", "example-key");
		init.put("platformId", "1");
		call("init", init);

		ChatParam config = new ChatParam();
		config.put("msg_count_init", "20");
		call("setConfig", config);

		call("release", new ChatParam());
	}
}
