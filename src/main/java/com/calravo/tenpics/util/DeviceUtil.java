/*
 * Reads the device identity and the external storage state.
 */
package com.calravo.tenpics.util;

import android.content.Context;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class DeviceUtil {

	/** The device id; ANDROID_ID where the system withholds it. */
	public static String getImei(Context context) {
		String id = null;
		// A missing TelephonyManager or a refused permission both land in the catch, leaving id
		// null so ANDROID_ID is used.
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			id = tm.getDeviceId();
		} catch (Exception e) {
			// SecurityException on newer systems
		}
		if (id == null) {
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return id;
	}

	/** External storage is mounted and writable. */
	public static boolean isAvailableSDK() {
		// MEDIA_MOUNTED means mounted read-write; a read-only mount reports a different state and
		// gives false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
