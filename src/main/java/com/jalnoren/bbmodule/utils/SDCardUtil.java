/*
 * Builds paths by joining strings, so a dir argument must end in "/". For example, getSDPATH() +
 * "game/" + "b.b" names a file inside game.
 */
package com.jalnoren.bbmodule.utils;

import android.os.Environment;

import java.io.File;

/**
 * SD card (external storage) helpers. Folders are given with a trailing "/".
 */
public class SDCardUtil {

	/** SD卡根路径，以"/"结尾 */
	public static String getSDPATH() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
	}

	public static boolean checkDirExist(String dir) {
		return new File(dir).isDirectory();
	}

	public static boolean createDir2SDCard(String dir) {
		// mkdirs also creates missing parents, and it returns false when the folder already
		// exists.
		return new File(dir).mkdirs();
	}

	public static boolean checkFileExist(String dir, String fileName) {
		return checkFileExist(dir + fileName);
	}

	public static boolean checkFileExist(String path) {
		return new File(path).exists();
	}

	public static boolean deleteFile4SDCard(String dir, String fileName) {
		// Returns false when there is no such file.
		return new File(dir + fileName).delete();
	}
}
