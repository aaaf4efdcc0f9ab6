// Stand-in for the Umeng update SDK: every check answers "no update" (status 1) to the listener,
// later on the main thread as the real check does.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
	private static UmengUpdateListener listener;

	public static void update(Context context) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onUpdateReturned(1, null);
				}
			}
		});
	}

	public static void setUpdateAutoPopup(boolean autoPopup) {
	}

	public static void setUpdateListener(UmengUpdateListener l) {
		listener = l;
	}

	/**
	 * Shows nothing, unlike Umeng, which opens its update dialog.
	 */
	public static void showUpdateDialog(Context context, UpdateResponse response) {
	}
}
