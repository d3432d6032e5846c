package com.lanvelor.chat.lib.a.b;

import com.lanvelor.chat.lib.sdk.FNCallback;
import com.lanvelor.chat.lib.sdk.FNChat;
import com.lanvelor.chat.lib.sdk.msg.entity.Msg;
import com.lanvelor.chat.lib.sdk.msg.entity.attach.AttachStatus;
import com.lanvelor.chat.lib.sdk.msg.entity.attach.MsgAttachFile;

import java.io.File;
import java.util.UUID;

/**
 * Attachments and local paths: uploads a message's attachment, downloads it, and makes new
 * paths for images, thumbnails and voice under the app's files folder.
 */
public class a {
	private static final a mInstance = new a();

	private a() {
	}

	public static a a() {
		return mInstance;
	}

	/** Uploads the message's attachment file; on success its url is set. */
	public void b(Msg msg, FNCallback<Void> cb) {
		if (cb != null) {
			cb.callback(FNCallback.CODE_FAILED, "upload is not available", null);
		}
	}

	/** Downloads the message's attachment to a new local path. */
	public void a(Msg msg, FNCallback<Msg> cb) {
		if (cb != null) {
			cb.callback(FNCallback.CODE_FAILED, "download is not available", msg);
		}
	}

	/** Has the attachment been uploaded: it has a url and no upload is pending or failed. */
	public static boolean c(Msg msg) {
		MsgAttachFile file = file(msg);
		return file != null && file.url != null && file.url.length() > 0
				&& file.status != AttachStatus.UPLOADING && file.status != AttachStatus.UPLOAD_FAIL;
	}

	/** Has the attachment been downloaded: its local file exists. */
	public static boolean d(Msg msg) {
		MsgAttachFile file = file(msg);
		return file != null && file.isLocalFileExist();
	}

	/** A new image path. */
	public String d() {
		return newPath("image", ".jpg");
	}

	/** A new thumbnail path. */
	public String e() {
		return newPath("thumb", ".jpg");
	}

	/** A new voice path. */
	public String c() {
		return newPath("voice", ".amr");
	}

	private static MsgAttachFile file(Msg msg) {
		return msg != null && msg.attach instanceof MsgAttachFile ? (MsgAttachFile) msg.attach : null;
	}

	private static String newPath(String dir, String ext) {
		File folder = new File(new File(FNChat.getContext().getFilesDir(), "fnchat"), dir);
		folder.mkdirs();
		return new File(folder, UUID.randomUUID().toString().replace("-", "") + ext).getAbsolutePath();
	}
}
