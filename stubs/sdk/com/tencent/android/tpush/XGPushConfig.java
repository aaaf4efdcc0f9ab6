// Stand-in for the XG push SDK: configuration is accepted and ignored.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
	public static void enableDebug(Context context, boolean debug) {
	}
}
