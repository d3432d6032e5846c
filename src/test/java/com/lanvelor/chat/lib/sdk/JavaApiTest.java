/*
 * Exercises the Java API without a server, on Robolectric's main looper and application. It covers
 * FNChat.post and runOnUiThread, LibConfig's typed getters, and SystemManager's listeners, prefs
 * and time conversion. It also covers the FNChatPluginRes overrides, FileUtil's file, object and
 * asset copies, TypeUtil's save and sort rules, ChannelBuilder, ChatPluginUtil helpers and image
 * scaling. Files are written under the app's files directory, and the SystemManager checks rely on
 * the init done before the test.
 */
package com.lanvelor.chat.lib.sdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;

import com.lanvelor.chat.lib.sdk.channel.ChannelBuilder;
import com.lanvelor.chat.lib.sdk.channel.entity.ChannelInfo;
import com.lanvelor.chat.lib.sdk.channel.entity.ChannelType;
import com.lanvelor.chat.lib.sdk.login.entity.MinUser;
import com.lanvelor.chat.lib.sdk.msg.MsgBuilder;
import com.lanvelor.chat.lib.sdk.msg.TypeUtil;
import com.lanvelor.chat.lib.sdk.msg.entity.ChatType;
import com.lanvelor.chat.lib.sdk.msg.entity.Msg;
import com.lanvelor.chat.lib.sdk.msg.entity.SingleType;
import com.lanvelor.chat.lib.sdk.recent.entity.Recent;
import com.lanvelor.chat.lib.sdk.system.SystemManager;
import com.lanvelor.chat.lib.sdk.system.def.DefaultOnGetGroupChangeTipListener;
import com.lanvelor.chat.lib.sdk.system.listener.OnGetGroupChangeTipListener;
import com.lanvelor.chat.lib.sdk.system.listener.OnMsgSendFilterListener;
import com.lanvelor.chat.lib.sdk.util.FileUtil;
import com.lanvelor.chat.sdk.kit.ChatParam;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The Java API that works without a server. */
public class JavaApiTest extends PluginTestBase {

	@Test
	public void postAndRunOnUiThreadRunOnTheMainLooper() {
		// ran[0] counts the posted tasks and ran[1] the UI-thread task; the arrays let the lambdas
		// change them.
		final int[] ran = new int[2];
		FNChat.post(() -> ran[0]++);
		FNChat.post(() -> ran[0]++, 50);
		// PostedRunnable catches this exception, so the other queued tasks still run.
		FNChat.post(() -> {
			throw new IllegalStateException("a failing task is caught");
		});
		FNChat.runOnUiThread(() -> ran[1]++);
		// idle runs only the tasks already due, so the 50 ms post is still pending and the count
		// is 1; advancing the looper 50 ms runs it.
		idle();
		assertEquals(1, ran[0]);
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		assertEquals(2, ran[0]);
		assertEquals(1, ran[1]);
	}

	@Test
	public void runOnUiThreadGoesThroughTheActivityOfInit() {
		Activity activity = Robolectric.buildActivity(Activity.class).create().get();
		// An init whose context is an Activity makes it FNChat's activity. runOnUiThread then runs
		// the task before returning, because the test is already on the main thread.
		invoke("init", param("context", activity, "gameId", "1001", "gameKey", "key-1001", "platformId", "1"));
		assertSame(activity, FNChat.getActivity());
		final boolean[] ran = new boolean[1];
		FNChat.runOnUiThread(() -> ran[0] = true);
		assertTrue(ran[0]);
	}

	@Test
	public void libConfigTypedGetters() {
		// Some_Key, somekey and SOME_KEY name one entry. "12" parses as an int, a long and a
		// double, but as a boolean it reads false, not the default true.
		LibConfig.setConfig("Some_Key", "12");
		assertEquals(12, (int) LibConfig.getConfig("somekey", 0));
		assertEquals(12L, (long) LibConfig.getConfig("SOME_KEY", 0L));
		assertEquals(12.0, LibConfig.getConfig("somekey", 0.0), 0);
		assertFalse(LibConfig.getConfig("somekey", true));
		assertEquals(5, (int) LibConfig.getConfig("missing", 5));
		// A stored value that does not parse falls back to the default, 5.
		LibConfig.setConfig("somekey", "x");
		assertEquals(5, (int) LibConfig.getConfig("somekey", 5));
		// auto_download_image_when_recv_msg reads true here even though the default given is
		// false.
		assertTrue(LibConfig.getConfig(LibConfig.auto_download_image_when_recv_msg, false));
	}

	@Test
	public void systemManagerListenersAndPrefsAfterInit() {
		// After init the group tip listener is the default one. set stores a listener under its
		// interface, so get with OnMsgSendFilterListener returns the same lambda.
		assertTrue(SystemManager.get(OnGetGroupChangeTipListener.class) instanceof DefaultOnGetGroupChangeTipListener);
		OnMsgSendFilterListener filter = msg -> msg;
		SystemManager.set(filter);
		assertSame(filter, SystemManager.get(OnMsgSendFilterListener.class));
		SystemManager.savePref("count", 3);
		SystemManager.savePref("name", "n");
		assertEquals(3, (int) SystemManager.getPref("count", 0));
		assertEquals("n", SystemManager.getPref("name", ""));
		// A missing pref returns the default, and the long default keeps the long type.
		assertEquals(7L, (long) SystemManager.getPref("none", 7L));
		long now = System.currentTimeMillis();
		// Converting to server time and back gives the same millisecond value.
		assertEquals(now, SystemManager.serverToLocalTime(SystemManager.localToServerTime(now)));
	}

	@Test
	public void pluginResOverridesFallBackToTheDefault() {
		// setPkg overrides the package name until setContext gives one; after that the package
		// comes from the context. With null resources, getClassLoader returns the loader passed as
		// the default.
		FNChatPluginRes.setPkg("pkg.override");
		assertEquals("pkg.override", FNChatPluginRes.getPackageName("pkg"));
		FNChatPluginRes.setRes(null, null, null);
		ClassLoader loader = getClass().getClassLoader();
		assertSame(loader, FNChatPluginRes.getClassLoader(loader));
		FNChatPluginRes.setContext(RuntimeEnvironment.getApplication());
		assertEquals(RuntimeEnvironment.getApplication().getPackageName(), FNChatPluginRes.getPackageName("pkg"));
		assertSame(RuntimeEnvironment.getApplication(), FNChatPluginRes.getContext(null));
	}

	@Test
	public void fileUtilReadsWritesAndCopiesFilesAndAssets() throws Exception {
		File dir = RuntimeEnvironment.getApplication().getFilesDir();
		String path = new File(dir, "a/b.txt").getAbsolutePath();
		// Text is written and read back, copied through a stream into a new directory, and a
		// serialized String makes a round trip.
		FileUtil.writeFile(path, "hello");
		assertEquals("hello", FileUtil.readFile(path));
		String copy = new File(dir, "c/copy.txt").getAbsolutePath();
		FileUtil.copyFile(new FileInputStream(path), copy);
		assertEquals("hello", FileUtil.readFile(copy));
		String obj = new File(dir, "obj.bin").getAbsolutePath();
		FileUtil.writeObject(obj, "serialized");
		assertEquals("serialized", FileUtil.readObject(obj, String.class));

		File apk = new File(dir, "plugin.apk");
		ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(apk));
		zos.putNextEntry(new ZipEntry("assets/hello.txt"));
		zos.write("from apk".getBytes("UTF-8"));
		zos.close();
		assertEquals("from apk", FileUtil.readAssetsFile(apk.getAbsolutePath(), "hello.txt"));

		Context ctx = RuntimeEnvironment.getApplication();
		String asset = "images/clock_font.png";
		// images/clock_font.png must be among the test app's assets. After copying it, the copy is
		// compared with the asset by its first 64 bytes.
		assertTrue(FileUtil.hasAssetsFile(ctx, asset));
		assertFalse(FileUtil.hasAssetsFile(ctx, "none.txt"));
		String target = new File(dir, "assets/clock.png").getAbsolutePath();
		assertTrue(FileUtil.copyFromAssets(ctx, asset, target));
		assertTrue(FileUtil.cmpFileAndAssetsFileByHeadByte(ctx, asset, target, 64));
	}

	@Test
	public void typeUtilSaveAndOrderRules() {
		Recent channel = new Recent();
		channel.chatType = ChatType.CHANNEL;
		channel.subType = ChannelType.SHIJIE.getValue();
		// shijie channel messages are not saved until channel_save_msg_shijie is 1, and
		// KEY_NOT_SAVE on the recent overrides that setting.
		assertFalse(TypeUtil.canSaveMsgToDB(channel));
		LibConfig.setConfig(LibConfig.channel_save_msg_shijie, "1");
		assertTrue(TypeUtil.canSaveMsgToDB(channel));
		channel.put(TypeUtil.KEY_NOT_SAVE, "true");
		assertFalse(TypeUtil.canSaveMsgToDB(channel));

		Recent recommend = new Recent();
		recommend.chatType = ChatType.SINGLE;
		recommend.subType = SingleType.RECOMMEND.getValue();
		// Recommended single chats are kept out of the recent table, while plain single chats are
		// saved.
		assertFalse(TypeUtil.canSaveRecentToDB(recommend));
		Recent single = new Recent();
		single.chatType = ChatType.SINGLE;
		assertTrue(TypeUtil.canSaveRecentToDB(single));
		// cmpRecentWithType sorts the channel before the single chat and the recommended chat
		// after it; between shijie and duiwu channels it returns exactly -4.
		assertTrue(TypeUtil.cmpRecentWithType(channel, single) < 0);
		assertTrue(TypeUtil.cmpRecentWithType(recommend, single) > 0);
		Recent duiwu = new Recent();
		duiwu.chatType = ChatType.CHANNEL;
		duiwu.subType = ChannelType.DUIWU.getValue();
		assertEquals(-4, TypeUtil.cmpRecentWithType(channel, duiwu));

		Msg msg = new Msg();
		msg.chatType = ChatType.GROUP;
		// Group messages are saved with no config set.
		assertTrue(TypeUtil.canSaveMsgToDB(msg));
	}

	@Test
	public void channelBuilderTakesIdNameAndType() {
		Recent recent = new Recent();
		recent.toId = "c1";
		recent.toName = "World";
		recent.subType = ChannelType.SHIJIE.getValue();
		ChannelInfo info = ChannelBuilder.createChannel(recent);
		assertEquals("c1", info.channelId);
		assertEquals("World", info.channelName);
		assertEquals(ChannelType.SHIJIE, info.channelType);
	}

	@Test
	public void pluginUtilToIntAndUserToParam() {
		assertEquals(42, ChatPluginUtil.toInt("42"));
		// toInt gives 0 for text that is not a whole number.
		assertEquals(0, ChatPluginUtil.toInt("4x"));
		MinUser user = new MinUser();
		user.uuid = "u1";
		ChatParam p = new ChatParam();
		ChatPluginUtil.userToParam(p, user);
		// userToParam puts the user under "user" as a nested ChatParam.
		assertEquals("u1", ((ChatParam) p.getObj("user")).get("uuid"));
	}

	@Test
	public void scaleImageHonoursTheBoundAndFormat() throws Exception {
		File dir = RuntimeEnvironment.getApplication().getFilesDir();
		File src = new File(dir, "src.png");
		// The source is a 400x200 red PNG. With a bound of 100, the long side 400 becomes 100 and
		// the short side becomes 50. The default output is JPEG, whose first byte is 0xFF.
		Bitmap bmp = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(Color.RED);
		FileOutputStream os = new FileOutputStream(src);
		bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
		os.close();

		String jpg = new File(dir, "out/small.jpg").getAbsolutePath();
		assertTrue(MsgBuilder.scaleImage(src.getAbsolutePath(), jpg, 100));
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(jpg, o);
		assertEquals(100, o.outWidth);
		assertEquals(50, o.outHeight);
		assertEquals(0xFF, head(jpg));

		String png = new File(dir, "out/same.png").getAbsolutePath();
		// A bound of 960 exceeds both sides, so the width stays 400, and the PNG format gives
		// 0x89, the first byte of the PNG signature.
		assertTrue(MsgBuilder.scaleImage(src.getAbsolutePath(), png, Bitmap.CompressFormat.PNG, 960));
		// The options still have inJustDecodeBounds set, so only the size is read again.
		BitmapFactory.decodeFile(png, o);
		assertEquals(400, o.outWidth);
		assertEquals(0x89, head(png));

		// A source file that does not exist makes scaleImage return false.
		assertFalse(MsgBuilder.scaleImage(new File(dir, "missing.png").getAbsolutePath(), png, 100));
	}

	/**
	 * Reads only the first byte of the file, the format marker checked above.
	 */
	private static int head(String path) throws Exception {
		FileInputStream in = new FileInputStream(path);
		int b = in.read();
		in.close();
		return b;
	}
}
