/*
 * Upload bodies go into the server's file map under a generated name, and each photo record is
 * kept under that name in upload order along with its set of upping users. An up notifies the
 * photo's owner with notice type 7 only the first time a user ups it. Phone binding keeps a
 * six-digit code with the phone per user and copies the code to the server's verifyCodes. A check
 * must match both phone and code before the phone is bound. A stored voice becomes the caller's
 * vcode.
 */
package chatserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * The chat server stand-in's photos (albums, ups, views, reports), phone binding and voice
 * codes. The SMS of phone binding is not sent: the code is kept, and verifyCode gives it.
 */
class PhotoApi {
	/** Photo status: an album photo waits for a check, an icon or chat image passes at once. */
	static final int UNCHECK = 0, CHECK_SUCC = 1;
	static final int ICON = 1, PHOTO = 2, CHAT_IMAGE = 3;

	private final ChatServer s;
	/** photo id to the photo, in upload order */
	private final Map<String, JSONObject> mPhotos = new LinkedHashMap<String, JSONObject>();
	private final Map<String, Set<String>> mUps = new HashMap<String, Set<String>>();
	private final Random mRandom = new Random();
	private int mNext = 1;

	private PhotoApi(ChatServer server) {
		s = server;
	}

	static void install(ChatServer server) {
		PhotoApi p = new PhotoApi(server);
		server.handle(ChatServer.PHOTO_UPLOAD, p::upload);
		server.handle(ChatServer.PHOTO_DELETE, p::delete);
		server.handle(ChatServer.PHOTO_UP, p::up);
		server.handle(ChatServer.PHOTO_LIST, p::list);
		server.handle(ChatServer.PHOTO_ACCESS, p::access);
		server.handle(ChatServer.PHOTO_REPORT, p::report);
		server.handle(ChatServer.BIND_SEND, p::sendCode);
		server.handle(ChatServer.BIND_CHECK, p::checkCode);
		server.handle(ChatServer.BIND_INFO, p::bound);
		server.handle(ChatServer.VOICE_UPLOAD, p::voice);
	}

	private JSONObject photo(ChatServer.Req r) throws ChatServer.Fail {
		JSONObject p = mPhotos.get(ChatServer.need(r, "imgId"));
		if (p == null) {
			throw new ChatServer.Fail("photo not found");
		}
		return p;
	}

	private String store(ChatServer.Req r, String ext) throws ChatServer.Fail {
		if (r.body == null || r.body.length == 0) {
			throw new ChatServer.Fail("empty file");
		}
		String name = "f" + (mNext++) + Long.toHexString(mRandom.nextLong()) + ext;
		s.files.put(name, r.body);
		return name;
	}

	private Object upload(ChatServer.Req r) throws Exception {
		int type = r.getInt("type", PHOTO);
		String name = store(r, ".jpg");
		JSONObject p = new JSONObject().put("img_id", name).put("img_url", s.fileUrl(name)).put("uuid", r.uid)
				.put("add_time", String.valueOf(System.currentTimeMillis())).put("up_num", 0).put("view_num", 0)
				.put("status", type == PHOTO ? UNCHECK : CHECK_SUCC).put("type", type);
		mPhotos.put(name, p);
		mUps.put(name, new HashSet<String>());
		return p;
	}

	private Object delete(ChatServer.Req r) throws Exception {
		JSONObject p = photo(r);
		if (!p.optString("uuid").equals(r.uid)) {
			throw new ChatServer.Fail("only the owner may delete a photo");
		}
		mPhotos.remove(p.optString("img_id"));
		return null;
	}

	private Object up(ChatServer.Req r) throws Exception {
		JSONObject p = photo(r);
		Set<String> ups = mUps.get(p.optString("img_id"));
		boolean on = !"false".equals(r.get("up"));
		if (on && ups.add(r.uid)) {
			s.notice(p.optString("uuid"), 7, r.uid, p.optString("img_id"));
		} else if (!on) {
			ups.remove(r.uid);
		}
		p.put("up_num", ups.size());
		return null;
	}

	private Object access(ChatServer.Req r) throws Exception {
		JSONObject p = photo(r);
		p.put("view_num", p.optInt("view_num") + 1);
		return null;
	}

	private Object report(ChatServer.Req r) throws Exception {
		photo(r).put("report", ChatServer.need(r, "reason"));
		return null;
	}

	/** A user's album, as the caller sees it (with its own up flags). */
	private Object list(ChatServer.Req r) throws Exception {
		String owner = r.get("target").isEmpty() ? r.uid : r.get("target");
		JSONArray arr = new JSONArray();
		for (JSONObject p : mPhotos.values()) {
			if (p.optString("uuid").equals(owner)) {
				arr.put(new JSONObject(p.toString()).put("is_up", mUps.get(p.optString("img_id")).contains(r.uid)));
			}
		}
		return arr;
	}

	// ---------------------------------------------------------------- phone binding
	private final Map<String, String[]> mCodes = new HashMap<String, String[]>();
	private final Map<String, String> mPhones = new HashMap<String, String>();

	private Object sendCode(ChatServer.Req r) throws Exception {
		String code = String.format("%06d", mRandom.nextInt(1000000));
		mCodes.put(r.uid, new String[] { ChatServer.need(r, "phone"), code });
		s.verifyCodes.put(r.uid, code);
		return null;
	}

	private Object checkCode(ChatServer.Req r) throws Exception {
		String[] sent = mCodes.get(r.uid);
		if (sent == null || !sent[0].equals(r.get("phone")) || !sent[1].equals(r.get("code"))) {
			throw new ChatServer.Fail("wrong verify code");
		}
		mCodes.remove(r.uid);
		mPhones.put(r.uid, sent[0]);
		return null;
	}

	private Object bound(ChatServer.Req r) throws Exception {
		String phone = mPhones.get(r.uid);
		if (phone == null) {
			throw new ChatServer.Fail("no phone is bound");
		}
		return new JSONObject().put("phone", phone);
	}

	// ---------------------------------------------------------------- voice
	/** Keeps a user's voice; its name is the user's new vcode. */
	private Object voice(ChatServer.Req r) throws Exception {
		if (!r.uid.equals(r.get("target"))) {
			throw new ChatServer.Fail("a voice may only be set for oneself");
		}
		String name = store(r, ".amr");
		s.users.get(r.uid).put("vcode", name);
		return name;
	}
}
