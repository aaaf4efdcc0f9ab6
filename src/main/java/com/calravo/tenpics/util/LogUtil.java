/*
 * BuildConfig.DEBUG is a final constant, so release builds skip the logging call.
 */
package com.calravo.tenpics.util;

import android.util.Log;

import com.calravo.tenpics.BuildConfig;

/** Log.i that only logs in debug builds. */
public class LogUtil {

	public static void i(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.i(tag, msg);
		}
	}
}
