/*
 * Connectivity checks built on the active network; each answers "not connected" when the
 * ConnectivityManager or the active network is missing.
 */
package com.calravo.tenpics.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

	private static NetworkInfo active(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static boolean isAvailable(Context context) {
		NetworkInfo info = active(context);
		return info != null && info.isConnected();
	}

	public static boolean isWIFIActivate(Context context) {
		NetworkInfo info = active(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** "wifi", "mobile", ... or "none" when not connected. */
	public static String getNetType(Context context) {
		NetworkInfo info = active(context);
		// The system type name is lower-cased, e.g. "WIFI" becomes "wifi", and a disconnected or
		// unnamed network gives "none".
		return info != null && info.isConnected() && info.getTypeName() != null ? info.getTypeName().toLowerCase() : "none";
	}
}
