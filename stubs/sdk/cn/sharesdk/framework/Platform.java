// Stand-in for ShareSDK: a share goes nowhere and reports its outcome to the listener on the main
// thread: onComplete, unless a test asked for the next share to cancel or fail (setNextShareResult).
package cn.sharesdk.framework;

import java.util.HashMap;

import android.os.Handler;
import android.os.Looper;

public class Platform {
	public static final int ACTION_SHARE = 9;
	public static final int COMPLETE = 0, CANCEL = 1, ERROR = 2;
	private static int next = COMPLETE;
	private final String name;
	private PlatformActionListener listener;

	Platform(String name) {
		this.name = name;
	}

	/** For tests: the outcome of the next share only (COMPLETE, CANCEL or ERROR). */
	public static void setNextShareResult(int result) {
		next = result;
	}

	public String getName() {
		return name;
	}

	public void setPlatformActionListener(PlatformActionListener l) {
		listener = l;
	}

	public void share(ShareParams params) {
		final int result = next;
		final PlatformActionListener l = listener;
		next = COMPLETE;
		if (l == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (result == CANCEL) {
					l.onCancel(Platform.this, ACTION_SHARE);
				} else if (result == ERROR) {
					l.onError(Platform.this, ACTION_SHARE, new Exception("share to " + name + " failed"));
				} else {
					l.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
				}
			}
		});
	}

	public static class ShareParams {
		public String text, title, url, imagePath, imageUrl, titleUrl, comment, site, siteUrl;
		public int shareType;
	}
}
