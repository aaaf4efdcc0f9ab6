// Stand-in for the XG push SDK: the SDK's activity for tapped notifications, here only a
// manifest component; it closes at once.
package com.tencent.android.tpush;

import android.app.Activity;
import android.os.Bundle;

public class XGPushActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
