package com.lanvelor.chat.lib.sdk.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * 图片工具
 */
public class ImageUtil {

	private ImageUtil() {
	}

	/**
	 * Scales src so that neither side is over maxSize (a smaller image keeps its size) and writes
	 * it to dst in the given format and quality. Returns false when src is no image or dst cannot
	 * be written.
	 */
	public static boolean scaleImage(File src, File dst, int maxSize, Bitmap.CompressFormat format, int quality) {
		if (!src.isFile()) {
			return false;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(src.getAbsolutePath(), opts);
		if (opts.outWidth <= 0 || opts.outHeight <= 0 || maxSize <= 0) {
			return false;
		}
		int longSide = Math.max(opts.outWidth, opts.outHeight);
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = 1;
		while (longSide / (opts.inSampleSize * 2) >= maxSize) {
			opts.inSampleSize *= 2;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(src.getAbsolutePath(), opts);
		if (bitmap == null) {
			return false;
		}
		float scale = Math.min(1f, (float) maxSize / Math.max(bitmap.getWidth(), bitmap.getHeight()));
		Bitmap out = bitmap;
		if (scale < 1f) {
			int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
			int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
			out = Bitmap.createScaledBitmap(bitmap, w, h, true);
		}
		File parent = dst.getAbsoluteFile().getParentFile();
		if (parent != null) {
			parent.mkdirs();
		}
		OutputStream os = null;
		try {
			os = new FileOutputStream(dst);
			return out.compress(format, quality, os);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			FileUtil.close(os);
		}
	}
}
