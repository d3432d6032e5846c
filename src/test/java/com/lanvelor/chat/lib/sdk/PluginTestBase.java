package com.lanvelor.chat.lib.sdk;

import android.os.Looper;

import com.lanvelor.chat.sdk.kit.ChatBack;
import com.lanvelor.chat.sdk.kit.ChatParam;

import chatserver.ChatServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The one shared helper: calls the plug-in as a host does and waits on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PluginTestBase {

	/** Every answer a ChatBack got, the first one in code, msg and param. */
	public static class Answer implements ChatBack {
		public final List<ChatParam> all = new ArrayList<ChatParam>();
		public final List<Integer> codes = new ArrayList<Integer>();
		public int code;
		public String msg;
		public ChatParam param;
		public Object ret;

		@Override
		public synchronized void onBack(int code, String msg, ChatParam param) {
			if (all.isEmpty()) {
				this.code = code;
				this.msg = msg;
				this.param = param;
			}
			codes.add(code);
			all.add(param);
		}

		public synchronized int count() {
			return all.size();
		}
	}

	@Before
	public void initPlugin() {
		Answer a = invoke("init", initParam());
		if (a.code != 1) {
			fail("init: " + a.msg);
		}
	}

	/** The server stand-in, one for the whole run, started on first use. */
	public static synchronized ChatServer server() {
		if (server == null) {
			try {
				server = new ChatServer("1001", "key-1001", "1").start();
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		}
		return server;
	}

	private static ChatServer server;

	/** The init param of a host: the context, the game's ids and the server. */
	protected ChatParam initParam() {
		return param("context", RuntimeEnvironment.getApplication(), "gameId", "1001", "gameKey", "key-1001",
				"platformId", "1", "serverUrl", server().url());
	}

	/** Logs uid in through the plug-in; its push link is up once the login answers. */
	public static Answer login(String uid, String nick) {
		Answer a = call("login", param("uid", uid, "roleName", nick, "nickname", nick, "sex", "1"));
		if (a.code != 1) {
			fail("login: " + a.msg);
		}
		return a;
	}

	/** Builds a param: strings with put, anything else with putObj. */
	public static ChatParam param(Object... kv) {
		ChatParam p = new ChatParam();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			if (kv[i + 1] instanceof String) {
				p.put((String) kv[i], (String) kv[i + 1]);
			} else {
				p.putObj((String) kv[i], kv[i + 1]);
			}
		}
		return p;
	}

	/** Calls the plug-in and runs what the main looper has; answers that need no wait are in. */
	public static Answer invoke(String method, ChatParam p) {
		Answer a = new Answer();
		a.ret = ChatPlugin.getInstance().invoke(method, p, a);
		idle();
		return a;
	}

	/** Calls the plug-in and waits for its first answer. */
	public static Answer call(String method, ChatParam p) {
		final Answer a = invoke(method, p);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return a.count() > 0;
			}
		});
		return a;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until cond holds; fails after ten seconds. */
	public static void waitFor(Callable<Boolean> cond) {
		long end = System.currentTimeMillis() + 10000;
		try {
			while (!cond.call()) {
				if (System.currentTimeMillis() > end) {
					fail("timed out waiting");
				}
				Thread.sleep(5);
				idle();
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
