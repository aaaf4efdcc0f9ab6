// Stand-in for the XG push SDK: the SDK's own receiver, here only a manifest component; there is
// no push connection to keep alive, so it ignores what it gets.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class XGPushReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
