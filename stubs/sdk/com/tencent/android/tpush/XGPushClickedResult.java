// Stand-in for the XG push SDK: a notification that was tapped (title, content, custom content).
package com.tencent.android.tpush;

import android.content.Intent;

public class XGPushClickedResult extends XGPushTextMessage {
	XGPushClickedResult(Intent intent) {
		super(intent);
	}
}
