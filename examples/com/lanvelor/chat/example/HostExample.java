package com.lanvelor.chat.example;

import android.os.Looper;

import chatserver.ChatServer;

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

	/** Calls the plug-in and lets the main looper run until the answer has had time to come. */
	private static void call(String method, ChatParam param) throws InterruptedException {
		System.out.println(method + " " + param);
		ChatPlugin.getInstance().invoke(method, param, PRINT);
		for (int i = 0; i < 100; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void run() throws Exception {
		// the game's chat server: here its stand-in, on this machine
		ChatServer server = new ChatServer("1001", "example-key", "1").start();

		ChatParam init = new ChatParam();
		init.putObj("context", RuntimeEnvironment.getApplication());
		init.put("gameId", "1001");
		init.put("gameKey", "example-key");
		init.put("platformId", "1");
		init.put("serverUrl", server.url());
		call("init", init);

		ChatParam config = new ChatParam();
		config.put("msg_count_init", "20");
		call("setConfig", config);

		ChatParam login = new ChatParam();
		login.put("uid", "player-1");
		login.put("roleName", "Player One");
		call("login", login);

		ChatParam user = new ChatParam();
		user.put("uuid", "player-1");
		call("fetchUserInfo", user);

		ChatParam text = new ChatParam();
		text.put("chatType", "single");
		text.put("toId", "player-1");
		text.put("msgType", "text");
		text.put("content", "hello from the host");
		call("sendMsg", (ChatParam) ChatPlugin.getInstance().invoke("createMsg", text, PRINT));

		call("release", new ChatParam());
		server.stop();
	}
}
