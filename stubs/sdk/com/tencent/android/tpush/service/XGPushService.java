// Stand-in for the XG push SDK: the SDK's push service, here only a manifest component that does
// nothing (no push connection).
package com.tencent.android.tpush.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class XGPushService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
