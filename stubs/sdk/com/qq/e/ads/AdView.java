// Stand-in for the GDT ads SDK: a banner view that never has an ad; every fetch answers onNoAd
// on the main thread.
package com.qq.e.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {
	private AdListener listener;

	public AdView(Activity activity, AdSize size, String appId, String posId) {
		super(activity);
	}

	public void setAdListener(AdListener l) {
		listener = l;
	}

	public void fetchAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onNoAd();
				}
			}
		});
	}
}
