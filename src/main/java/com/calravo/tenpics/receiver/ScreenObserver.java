package com.calravo.tenpics.receiver;

import android.content.Context;

/**
 * 屏幕状态观察者: holds the context whose screen on/off events a ScreenStateListener would get.
 */
public class ScreenObserver {
	private final Context context;

	public ScreenObserver(Context context) {
		this.context = context;
	}

	public interface ScreenStateListener {
		void onScreenOn();

		void onScreenOff();
	}
}
