/*
 * Declares a listener with one callback each for the screen turning on and off; the constructor
 * keeps no state.
 */
package com.calravo.tenpics.receiver;

import android.content.Context;

/**
 * 屏幕状态观察者: the screen on/off events a ScreenStateListener would get (nothing starts it).
 */
public class ScreenObserver {
	public ScreenObserver(Context context) {
	}

	public interface ScreenStateListener {
		void onScreenOn();

		void onScreenOff();
	}
}
