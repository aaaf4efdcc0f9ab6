// Stand-in for the XG push SDK: a notification that was shown (title, content, custom content).
package com.tencent.android.tpush;

import android.content.Intent;

public class XGPushShowedResult extends XGPushTextMessage {
	XGPushShowedResult(Intent intent) {
		super(intent);
	}
}
