/*
 * Clears only the direct files of one cache folder; a subfolder that still holds files is not
 * removed, and a missing folder makes listFiles return null, so nothing happens.
 */
package com.calravo.tenpics.utils;

import android.content.Context;

import java.io.File;

public class DiskLruCache {

	/** Deletes the files of the cache folder name under the app's cache directory. */
	public static void clearCache(Context context, String name) {
		File[] files = new File(context.getCacheDir(), name).listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}
}
