/*
 * Calls to the server's photo endpoints through the Http helpers, each returning a callback holder
 * at once. The only local work is scaleImage, which resizes a file on a background task.
 */
package com.lanvelor.chat.lib.core;

import android.graphics.Bitmap;

import com.lanvelor.chat.lib.core.net.Http;
import com.lanvelor.chat.lib.sdk.FNCallbackHolder;
import com.lanvelor.chat.lib.sdk.kv.KVConfig;
import com.lanvelor.chat.lib.sdk.photo.PhotoManager;
import com.lanvelor.chat.lib.sdk.photo.entity.PhotoInfo;
import com.lanvelor.chat.lib.sdk.photo.entity.PhotoUploadType;
import com.lanvelor.chat.lib.sdk.util.ImageUtil;

import java.io.File;
import java.util.List;

/**
 * Photos in the users' albums on the server, and the local image work of saving and scaling.
 */
public class PhotoManagerImpl implements PhotoManager {

	@Override
	public FNCallbackHolder<PhotoInfo> uploadPhoto(String filePath, PhotoUploadType type) {
		// The file is sent with the upload type's value, and the reply is parsed as a PhotoInfo.
		return Http.upload(Http.PHOTO_UPLOAD, Http.params("type", String.valueOf(type.getValue())), new File(filePath),
				Http.entity(PhotoInfo.class));
	}

	@Override
	public FNCallbackHolder<Void> deletePhoto(String imgId) {
		return Http.post(Http.PHOTO_DELETE, Http.params("imgId", imgId));
	}

	@Override
	public FNCallbackHolder<Void> upPhoto(String imgId, boolean isUp) {
		return Http.post(Http.PHOTO_UP, Http.params("imgId", imgId, "up", String.valueOf(isUp)));
	}

	@Override
	public FNCallbackHolder<List<PhotoInfo>> fetchPhotoList(String uid) {
		// The list is asked for the given user's id as "target", and each item is parsed as a
		// PhotoInfo.
		return Http.post(Http.PHOTO_LIST, KVConfig.kv_photo_fetch_photo_list, Http.params("target", uid),
				Http.list(PhotoInfo.class), null);
	}

	/** Saves the image at the url (the caller's imgId) to cachePath and answers that path. */
	@Override
	public FNCallbackHolder<String> downloadPhoto(String imgId, String cachePath) {
		return Http.download(imgId, cachePath);
	}

	@Override
	public FNCallbackHolder<Void> accessPhoto(String imgId) {
		return Http.post(Http.PHOTO_ACCESS, Http.params("imgId", imgId));
	}

	@Override
	public FNCallbackHolder<Void> reportPhoto(String imgId, String reason) {
		return Http.post(Http.PHOTO_REPORT, Http.params("imgId", imgId, "reason", reason));
	}

	/** Scales in the background and answers the output path. */
	@Override
	public FNCallbackHolder<String> scaleImage(final String srcFile, final String destFile, final int maxSize,
			final Bitmap.CompressFormat format, final int quality) {
		// The caller gets the holder before scaling finishes.
		final CallbackHolder<String> holder = new CallbackHolder<String>();
		Http.run(new Runnable() {
			@Override
			public void run() {
				// A null path, or a false result from ImageUtil, fails with the source path in the
				// message; a null source gives "cannot scale null".
				if (srcFile != null && destFile != null
						&& ImageUtil.scaleImage(new File(srcFile), new File(destFile), maxSize, format, quality)) {
					holder.succ(destFile);
				} else {
					holder.fail("cannot scale " + srcFile);
				}
			}
		});
		return holder;
	}
}
