package com.lanvelor.chat.lib.core;

import com.lanvelor.chat.lib.core.net.Http;
import com.lanvelor.chat.lib.sdk.FNCallback;
import com.lanvelor.chat.lib.sdk.FNChat;
import com.lanvelor.chat.lib.sdk.msg.entity.Msg;
import com.lanvelor.chat.lib.sdk.msg.entity.attach.AttachStatus;
import com.lanvelor.chat.lib.sdk.msg.entity.attach.MsgAttachFile;
import com.lanvelor.chat.lib.sdk.msg.entity.attach.MsgAttachImage;
import com.lanvelor.chat.lib.sdk.msg.entity.attach.MsgAttachVoice;

import org.json.JSONObject;

import java.io.File;
import java.util.UUID;

/**
 * Attachments and local paths: uploads a message's attachment, downloads it, and makes new
 * paths for images, thumbnails and voice under the app's files folder.
 */
public class AttachService {
	private static final AttachService mInstance = new AttachService();

	private AttachService() {
	}

	public static AttachService getInstance() {
		return mInstance;
	}

	/** Uploads the message's attachment file in the background; on success its url is set. */
	public void uploadAttach(final Msg msg, final FNCallback<Void> cb) {
		Http.run(new Runnable() {
			@Override
			public void run() {
				String err = upload(msg);
				answer(cb, err, null);
			}
		});
	}

	/** Downloads the message's attachment to a new local path in the background. */
	public void downloadAttach(final Msg msg, final FNCallback<Msg> cb) {
		Http.run(new Runnable() {
			@Override
			public void run() {
				String err = download(msg);
				answer(cb, err, msg);
			}
		});
	}

	private static <T> void answer(final FNCallback<T> cb, final String err, final T obj) {
		if (cb != null) {
			FNChat.post(new Runnable() {
				@Override
				public void run() {
					cb.callback(err == null ? FNCallback.CODE_SUCCEED : FNCallback.CODE_FAILED, err == null ? "succ" : err, obj);
				}
			});
		}
	}

	/** Uploads on this thread; gives null on success, else why it failed. */
	public static String upload(Msg msg) {
		MsgAttachFile file = file(msg);
		if (file == null || file.path == null || !new File(file.path).isFile()) {
			return "no attachment file to upload";
		}
		file.status = AttachStatus.UPLOADING;
		try {
			String name = new File(file.path).getName();
			String ext = name.lastIndexOf('.') > 0 ? name.substring(name.lastIndexOf('.')) : "";
			JSONObject data = (JSONObject) Http.upload(Http.FILE_UPLOAD, Http.params("ext", ext), new File(file.path));
			file.url = data.getString("url");
			file.size = data.optLong("size");
			file.extension = ext;
			file.status = AttachStatus.UPLOAD_SUCC;
			return null;
		} catch (Exception e) {
			file.status = AttachStatus.UPLOAD_FAIL;
			return "upload failed: " + e.getMessage();
		}
	}

	/** Downloads on this thread to a new path by the attachment's kind; gives null on success. */
	public static String download(Msg msg) {
		MsgAttachFile file = file(msg);
		if (file == null || file.url == null || file.url.isEmpty()) {
			return "no attachment url to download";
		}
		String path = file instanceof MsgAttachImage ? mInstance.newImagePath()
				: file instanceof MsgAttachVoice ? mInstance.newVoicePath() : newPath("file", file.extension == null ? "" : file.extension);
		file.status = AttachStatus.DOWNLOADING;
		try {
			Http.download(file.url, new File(path));
			file.path = path;
			file.status = AttachStatus.DOWNLOAD_SUCC;
			return null;
		} catch (Exception e) {
			file.status = AttachStatus.DOWNLOAD_FAIL;
			return "download failed: " + e.getMessage();
		}
	}

	/** Has the attachment been uploaded: it has a url and no upload is pending or failed. */
	public static boolean hasUploadAttach(Msg msg) {
		MsgAttachFile file = file(msg);
		return file != null && file.url != null && file.url.length() > 0
				&& file.status != AttachStatus.UPLOADING && file.status != AttachStatus.UPLOAD_FAIL;
	}

	/** Has the attachment been downloaded: its local file exists. */
	public static boolean hasDownloadAttach(Msg msg) {
		MsgAttachFile file = file(msg);
		return file != null && file.isLocalFileExist();
	}

	/** A new image path. */
	public String newImagePath() {
		return newPath("image", ".jpg");
	}

	/** A new thumbnail path. */
	public String newImageThumbPath() {
		return newPath("thumb", ".jpg");
	}

	/** A new voice path. */
	public String newVoicePath() {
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
