/*
 * Checks the login lifecycle through ChatPlugin exports and FNChat's state: a successful login, a
 * wrong gameKey, account switches, repeat logins, a login elsewhere, release, and observer
 * removal. The observers are Answer objects whose events the tests wait for and then read in order
 * from all.
 */
package com.lanvelor.chat.lib.sdk;

import com.lanvelor.chat.lib.sdk.login.entity.LoginStatus;
import com.lanvelor.chat.sdk.kit.ChatParam;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LoginExportTest extends PluginTestBase {

	@Test
	public void loginGivesTheUserAndTheWrongKeyFails() throws Exception {
		// It is registered before login, so the first status it sees is succ.
		Answer obs = invoke("observeLoginChange", param());
		login("ann", "Ann");
		assertEquals(LoginStatus.SUCC, FNChat.getLoginStatus());
		assertEquals("ann", FNChat.getUserInfo().uuid);
		assertEquals("Ann", FNChat.getUserInfo().nick);
		assertTrue(FNChat.isMe("ann"));
		waitFor(() -> obs.count() > 0);
		assertEquals("succ", obs.param.get("status"));

		// Re-initialising with a gameKey other than initParam's makes the next login fail with
		// that message and leaves the status at FAIL.
		ChatParam wrong = initParam();
		wrong.put("gameKey", "other");
		invoke("init", wrong);
		Answer a = call("login", param("uid", "ann"));
		assertEquals(-1, a.code);
		assertEquals("wrong gameKey", a.msg);
		assertEquals(LoginStatus.FAIL, FNChat.getLoginStatus());
	}

	@Test
	public void setLoginLogsTheOtherAccountOutFirst() {
		login("bob", "Bob");
		Answer obs = invoke("observeLoginChange", param());
		// Switching accounts reports the old account's logout before the new login's succ.
		Answer a = call("setLogin", param("uid", "cat", "roleName", "Cat"));
		assertEquals(1, a.code);
		assertEquals("cat", FNChat.getUserInfo().uuid);
		waitFor(() -> obs.count() >= 2);
		assertEquals("logout", obs.all.get(0).get("status"));
		assertEquals("succ", obs.all.get(1).get("status"));
	}

	@Test
	public void loginAgainKeepsOneSteadyPushLink() throws Exception {
		login("lg-ann", "Ann");
		Answer conn = invoke("observeConnStatus", param());
		login("lg-ann", "Ann");
		// The wait gives any reconnect caused by the second login time to appear, and every
		// connection change seen must be succ.
		Thread.sleep(2500);
		idle();
		for (ChatParam change : conn.all) {
			assertEquals("succ", change.get("status"));
		}
	}

	@Test
	public void loginAsAnotherUserEndsTheFirstSession() throws Exception {
		server().loginUser("lg-peer", "Peer", "1");
		login("lg-fay", "Fay");
		Answer obs = invoke("observeLoginChange", param());
		Answer msgs = invoke("observeMsgChange", param());
		login("lg-hal", "Hal");
		waitFor(() -> obs.count() >= 2);
		assertEquals("logout", obs.all.get(0).get("status"));
		// Once hal has replaced fay, the message for fay must not arrive, so only hal's shows up.
		MsgExportTest.peerSend("lg-peer", "lg-fay", "lg-1", "for fay");
		MsgExportTest.peerSend("lg-peer", "lg-hal", "lg-2", "for hal");
		waitFor(() -> msgs.count() > 0);
		idle();
		assertEquals(1, msgs.count());
		assertEquals("for hal", MsgExportTest.list(msgs).get(0).get("content"));
	}

	@Test
	public void aLoginFromAnotherDeviceEndsThisSession() throws Exception {
		login("u-hal", "Hal");
		Answer obs = invoke("observeLoginChange", param());
		// Logging the same user in again gives one login change. The same uuid logging in through
		// the server api then ends this session with login_other_place and clears the uuid, and a
		// further login recovers.
		login("u-hal", "Hal");
		Thread.sleep(1000);
		idle();
		assertEquals(1, obs.count());
		server().loginUser("u-hal", "Hal", "1");
		waitFor(() -> obs.count() >= 2);
		assertEquals("login_other_place", obs.all.get(1).get("status"));
		assertEquals("", FNChat.getUserInfo().uuid);
		login("u-hal", "Hal");
		assertEquals(LoginStatus.SUCC, FNChat.getLoginStatus());
	}

	@Test
	public void setLoginWithNoUidKeepsTheCurrentLogin() {
		login("lg-ivy", "Ivy");
		Answer obs = invoke("observeLoginChange", param());
		// setLogin without uid fails without disturbing the session: there is no login change, and
		// a user call still succeeds.
		assertEquals(-1, call("setLogin", param()).code);
		assertEquals(0, obs.count());
		assertEquals(1, call("fetchUserInfo", param("uuid", "lg-ivy")).code);
	}

	@Test
	public void releaseLogsOutAndReportsIt() {
		login("dan", "Dan");
		Answer obs = invoke("observeLoginChange", param());
		Answer conn = invoke("observeConnStatus", param());
		invoke("release", param());
		waitFor(() -> obs.count() > 0);
		assertEquals("logout", obs.param.get("status"));
		assertEquals(LoginStatus.LOGOUT, FNChat.getLoginStatus());
		assertEquals("", FNChat.getUserInfo().uuid);
		// Release reports logout but no change of connection status.
		assertEquals(0, conn.count());
	}

	@Test
	public void observersStopAfterRemove() throws Exception {
		login("eve", "Eve");
		// A null callback registered first must not stop the later observer from being called.
		ChatPlugin.getInstance().invoke("observeUserChange", param(), null);
		Answer users = new Answer();
		ChatPlugin.getInstance().invoke("observeUserChange", param(), users);
		call("updateUserInfo", param("desc", "hello"));
		waitFor(() -> users.count() > 0);
		assertEquals("hello", ((List<ChatParam>) users.param.getObj("list")).get(0).get("desc"));
		// After removal, the second update adds no event, so count stays at 1.
		ChatPlugin.getInstance().invoke("observeUserChangeRemove", param(), users);
		call("updateUserInfo", param("desc", "again"));
		idle();
		assertEquals(1, users.count());
	}
}
