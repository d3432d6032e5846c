/*
 * Drives the photo, phone-binding and voice exports of the plug-in through call and invoke from
 * PluginTestBase. A second user, logged into the ChatServer from server(), acts on the same data
 * from the server side. Each test logs in its own uid, so album, vote and phone state from one
 * test does not carry into another on the shared server. Uploads are checked by fetching the bytes
 * back and comparing them with the file that was sent. Counters are read through album, which
 * fetches the list again on every call.
 */
package com.lanvelor.chat.lib.sdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lanvelor.chat.lib.core.net.Http;
import com.lanvelor.chat.lib.sdk.login.LoginManager;
import com.lanvelor.chat.sdk.kit.ChatParam;

import chatserver.ChatServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/** Photos, phone binding and voice, against the server stand-in. */
public class PhotoPhoneVoiceExportTest extends PluginTestBase {

	/**
	 * Writes a blank w-by-h ARGB_8888 bitmap as a PNG at quality 100 into the app's files dir, so
	 * uploads and scaling get a real, decodable image of known size; a file of the same name is
	 * overwritten.
	 */
	static File png(String name, int w, int h) throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		FileOutputStream os = new FileOutputStream(f);
		bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
		os.close();
		return f;
	}

	/**
	 * Issues a fresh fetchPhotoList for uuid on every call and casts the unchecked list object, so
	 * asserts after an up or a view see the server's new counts.
	 */
	static List<ChatParam> album(String uuid) {
		return (List<ChatParam>) call("fetchPhotoList", param("uuid", uuid)).param.getObj("list");
	}

	@Test
	public void albumUploadUpViewReportAndDelete() throws Exception {
		// pp is logged in on the server side first so that it can vote on p1's photo with
		// PHOTO_UP.
		server().loginUser("pp", "Peer", "1");
		login("p1", "Me");
		File pic = png("album.png", 20, 10);
		Answer up = call("uploadPhoto", param("imagePath", pic.getAbsolutePath(), "photoType", "photo"));
		assertEquals(1, up.code);
		String imgId = up.param.get("imgId");
		assertEquals("p1", up.param.get("uuid"));
		// A photo uploads with status 0, while the same file sent as an icon gets status 1, and
		// the returned url serves back exactly the uploaded bytes.
		assertEquals("0", up.param.get("status"));
		assertEquals("1", call("uploadPhoto", param("imagePath", pic.getAbsolutePath(), "photoType", "icon")).param.get("status"));
		assertArrayEquals(Files.readAllBytes(pic.toPath()), MsgExportTest.fetch(up.param.get("url")));

		// An up from pp plus one from p1 gives upNum 2; withdrawing p1's up drops it to 1 and
		// turns isup false while pp's up still stands, so isup follows the caller's own vote.
		server().call("pp", ChatServer.PHOTO_UP, "imgId", imgId, "up", "true");
		assertEquals(1, call("upPhoto", param("imgId", imgId, "isUp", "true")).code);
		assertEquals("2", album("p1").get(0).get("upNum"));
		assertEquals("true", album("p1").get(0).get("isup"));
		assertEquals("false", call("upPhoto", param("imgId", imgId, "isUp", "false")).param.get("isUp"));
		assertEquals("false", album("p1").get(0).get("isup"));
		assertEquals("1", album("p1").get(0).get("upNum"));

		// Each accessPhoto adds one view, so two calls give viewNum 2.
		call("accessPhoto", param("imgId", imgId));
		call("accessPhoto", param("imgId", imgId));
		assertEquals("2", album("p1").get(0).get("viewNum"));
		assertEquals(1, call("reportPhoto", param("imgId", imgId, "desc", "spam")).code);
		// The report is read from pp's side by asking the server for p1's photo list directly.
		assertEquals("spam", server().call("pp", ChatServer.PHOTO_LIST, "target", "p1").getJSONArray("data").getJSONObject(0).getString("report"));

		// An unknown imgId fails with -1; after the real delete the album keeps one of its two
		// uploads.
		assertEquals(-1, call("deletePhoto", param("imgId", "missing")).code);
		assertEquals(1, call("deletePhoto", param("imgId", imgId)).code);
		assertEquals(1, album("p1").size());
	}

	@Test
	public void anothersPhotoIsNotMineToDeleteAndAnUpIsANotice() throws Exception {
		login("p2", "Me");
		String imgId = call("uploadPhoto", param("imagePath", png("mine.png", 4, 4).getAbsolutePath(), "photoType", "photo")).param.get("imgId");
		server().loginUser("pq", "Peer", "1");
		// The notice observer is registered before pq's up, so the up arrives through it as a
		// notice.
		Answer notices = invoke("observeNoticeChange", param());
		server().call("pq", ChatServer.PHOTO_UP, "imgId", imgId, "up", "true");
		waitFor(() -> notices.count() > 0);
		assertEquals("相册", ((List<ChatParam>) notices.param.getObj("list")).get(0).get("noticeName"));
		// pq's delete of p2's photo is refused with -1, and p2's album still holds the photo.
		assertEquals(-1, server().call("pq", ChatServer.PHOTO_DELETE, "imgId", imgId).getInt("code"));
		assertEquals(1, album("p2").size());
	}

	@Test
	public void downloadAndScale() throws Exception {
		login("p3", "Me");
		// At 300x150 the source is large enough that a maxSize of 100 has to shrink it.
		File src = png("big.png", 300, 150);
		String url = call("uploadPhoto", param("imagePath", src.getAbsolutePath(), "photoType", "photo")).param.get("url");
		// The copy goes into a saved/ subdirectory that the test itself never creates.
		File saved = new File(src.getParentFile(), "saved/copy.png");
		Answer got = call("downloadPhoto", param("imageUrl", url, "savePath", saved.getAbsolutePath()));
		assertEquals(1, got.code);
		assertArrayEquals(Files.readAllBytes(src.toPath()), Files.readAllBytes(saved.toPath()));

		File jpg = new File(src.getParentFile(), "small.jpg");
		// With maxSize 100, the longer side (the 300-pixel width) comes out at 100, which the
		// bounds-only decode checks without loading pixels.
		Answer scaled = call("scaleImage", param("inputPath", src.getAbsolutePath(), "outputPath", jpg.getAbsolutePath(), "maxSize", "100"));
		assertEquals(1, scaled.code);
		assertEquals(jpg.getAbsolutePath(), scaled.param.get("outputPath"));
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(jpg.getAbsolutePath(), o);
		assertEquals(100, o.outWidth);
		File out = new File(src.getParentFile(), "same.png");
		// Without maxSize the output keeps the source width of 300; the same Options object is
		// reused, and the second decode overwrites its out fields.
		call("scaleImage", param("inputPath", src.getAbsolutePath(), "outputPath", out.getAbsolutePath(), "format", "png"));
		BitmapFactory.decodeFile(out.getAbsolutePath(), o);
		assertEquals(300, o.outWidth);
		// A missing input file fails with -1.
		assertEquals(-1, call("scaleImage", param("inputPath", "/nothing.png", "outputPath", out.getAbsolutePath())).code);
	}

	@Test
	public void bindPhoneWithTheCodeTheServerMade() {
		login("p4", "Me");
		// No phone is bound before the code flow, so the check answers -1.
		assertEquals(-1, call("checkIsBindPhone", param()).code);
		assertEquals(1, call("sendVerifyCodeForBindPhone", param("phone", "13800000000")).code);
		// The real code is read from the server, and wrong is picked to differ from it: 111111 if
		// the code is 000000, otherwise 000000.
		String code = server().verifyCode("p4");
		String wrong = code.equals("000000") ? "111111" : "000000";
		assertEquals(-1, call("checkVerifyCodeForBindPhone", param("phone", "13800000000", "verifyCode", wrong)).code);
		assertEquals(1, call("checkVerifyCodeForBindPhone", param("phone", "13800000000", "verifyCode", code)).code);
		// Once the right code is accepted, the check reports the bound phone.
		Answer bound = call("checkIsBindPhone", param());
		assertEquals(1, bound.code);
		assertEquals("13800000000", bound.param.get("phone"));
	}

	@Test
	public void voiceUploadSetsTheVcodeAndDownloadGivesTheSameFile() throws Exception {
		login("p5", "Me");
		// Five bytes are enough because only the byte-for-byte round trip is checked.
		File voice = MsgExportTest.file("hello.amr", new byte[] { 3, 1, 4, 1, 5 });
		Answer up = call("uploadVoice", param("voicePath", voice.getAbsolutePath()));
		assertEquals(1, up.code);
		String vcode = up.param.get("vcode");
		// The user's profile now holds the vcode returned by the upload.
		assertEquals(vcode, call("fetchUserInfo", param("uuid", "p5")).param.get("vcode"));
		// Uploading a voice under another uuid is refused.
		assertEquals(-1, call("uploadVoice", param("voicePath", voice.getAbsolutePath(), "uuid", "someone")).code);

		File saved = new File(voice.getParentFile(), "voice/got.amr");
		// Downloads by vcode and by the url that Http.fileUrl builds from it both land in a voice/
		// subdirectory and both give back the same five bytes.
		assertEquals(1, call("downloadVoice", param("vcode", vcode, "savePath", saved.getAbsolutePath())).code);
		assertArrayEquals(new byte[] { 3, 1, 4, 1, 5 }, Files.readAllBytes(saved.toPath()));
		File byUrl = new File(voice.getParentFile(), "voice/url.amr");
		String url = Http.fileUrl(vcode);
		assertEquals(1, call("downloadVoice", param("voiceUrl", url, "savePath", byUrl.getAbsolutePath())).code);
		assertArrayEquals(new byte[] { 3, 1, 4, 1, 5 }, Files.readAllBytes(byUrl.toPath()));

		// The play count is bumped directly through LoginManager, and the test polls fetchUserInfo
		// until vcodePlayNum reads 1 rather than reading it once.
		FNChat.get(LoginManager.class).countUserVoicePlay("p5");
		waitFor(() -> "1".equals(call("fetchUserInfo", param("uuid", "p5")).param.get("vcodePlayNum")));
	}
}
