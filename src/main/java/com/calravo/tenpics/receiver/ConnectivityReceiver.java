/*
 * Registered at runtime rather than in a manifest. bound keeps bind from registering twice and
 * keeps unbind from unregistering a receiver that was never registered, which would throw
 * IllegalArgumentException. onReceive only logs whether a network is available.
 */
package com.calravo.tenpics.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.calravo.tenpics.util.LogUtil;
import com.calravo.tenpics.util.NetworkUtil;

/**
 * 监听网络状态变化: bind registers for connectivity broadcasts, unbind stops them; each change is
 * logged.
 */
public class ConnectivityReceiver extends BroadcastReceiver {
	private boolean bound;

	/**
	 * The context is not kept.
	 */
	public ConnectivityReceiver(Context context) {
	}

	public void bind(Context context) {
		if (!bound) {
			context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
			bound = true;
		}
	}

	public void unbind(Context context) {
		if (bound) {
			// Must be called on the same context that bind registered with.
			context.unregisterReceiver(this);
			bound = false;
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtil.i("ConnectivityReceiver", "网络连接:" + NetworkUtil.isAvailable(context));
	}
}
