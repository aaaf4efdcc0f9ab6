/*
 * Turns on Umeng push for the activity and returns the registration id that serves as the device
 * token.
 */
package com.calravo.tenpics.util;

import android.app.Activity;

import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

public class UmengUtils {
	//获取deviceTokens，用于友盟推送
	public static String getDeviceTokens(Activity act){
		PushAgent mPushAgent = PushAgent.getInstance(act);
		mPushAgent.enable();
		return UmengRegistrar.getRegistrationId(act);
	}
}
