/*
 * Names directory kinds as string constants and declares getDir, which returns a File for a given
 * path string.
 */
package com.lanvelor.chat.lib.sdk.path;

import java.io.File;

/**
 * The constants are bare names such as "image", not full paths.
 */
public interface PathManager {
	/** 系统路径 */
	public static final String PATH_SYS = "sys";
	/** 临时路径 */
	public static final String PATH_TEMP = "temp";
	/** 文件路径 */
	public static final String PATH_FILE = "file";
	/** 图片路径 */
	public static final String PATH_IMAGE = "image";
	/** 语音路径 */
	public static final String PATH_VOICE = "voice";
	/** 视频路径 */
	public static final String PATH_VIDEO = "video";
	
	/** 获取文件夹 */
	public File getDir(String path);
}
