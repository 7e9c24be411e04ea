/*
 * Measures and empties the app's cache: the internal cache directory always, the external one only
 * while storage is mounted. Sizes come from the recursive getFolderSize and are formatted by
 * getFormatSize; clearing removes contents depth-first but keeps both cache directories.
 */
package com.brilenia.aizheliwxsp.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存大小与清除：内部缓存目录及外部缓存目录
 */
public class DataCleanManager {

	public static String getTotalCacheSize(Context context) throws Exception {
		long cacheSize = getFolderSize(context.getCacheDir());
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			cacheSize += getFolderSize(context.getExternalCacheDir());
		}
		return getFormatSize(cacheSize);
	}

	public static void clearAllCache(Context context) {
		deleteContents(context.getCacheDir());
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			deleteContents(context.getExternalCacheDir());
		}
	}

	private static void deleteContents(File dir) {
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null)
			return;
		for (File file : files) {
			// Children go first because File.delete cannot remove a directory that still holds
			// files.
			deleteContents(file);
			file.delete();
		}
	}

	private static long getFolderSize(File file) {
		if (file == null)
			return 0;
		File[] files = file.listFiles();
		if (files == null)
			return file.length();
		long size = 0;
		for (File child : files) {
			size += getFolderSize(child);
		}
		return size;
	}

	/**
	 * 格式化大小，保留一位小数，如 12.0KB
	 */
	private static String getFormatSize(double size) {
		String[] units = { "B", "KB", "MB", "GB" };
		int unit = 0;
		// E.g. 1572864 bytes becomes 1536, then 1.5, giving "1.5MB"; GB is the last unit, so
		// larger sizes stay in GB.
		while (size >= 1024 && unit < units.length - 1) {
			size /= 1024;
			unit++;
		}
		return new BigDecimal(size).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit];
	}
}
