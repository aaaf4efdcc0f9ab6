// Stand-in for the Umeng push SDK: no push service, so the device never gets a registration id ("").
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {
	public static String getRegistrationId(Context context) {
		// Fixed here; Umeng returns the device token once registration has succeeded.
		return "";
	}
}
