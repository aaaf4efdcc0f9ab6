// Stand-in for the XG push SDK: registering contacts no server; the device gets a token (one per
// process) and the registration is reported to the app's receiver with the FEEDBACK broadcast that
// XGPushBaseReceiver turns into onRegisterResult.
package com.tencent.android.tpush;

import java.util.UUID;

import android.content.Context;
import android.content.Intent;

public class XGPushManager {
	private static final String TOKEN = UUID.randomUUID().toString().replace("-", "");

	public static void registerPush(Context context) {
		context.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_FEEDBACK)
				.setPackage(context.getPackageName())
				.putExtra(XGPushBaseReceiver.EXTRA_TYPE, XGPushBaseReceiver.TYPE_REGISTER)
				.putExtra(XGPushBaseReceiver.EXTRA_ERROR_CODE, 0)
				.putExtra(XGPushBaseReceiver.EXTRA_TOKEN, TOKEN));
	}
}
