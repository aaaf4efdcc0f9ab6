/*
 * A single process-wide Handler fans each message out to every registered callback, in
 * registration order. Listeners register and unregister through the shared instance, and the
 * static list is the only state they share.
 */
package com.calravo.tenpics.util;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

public class MyHandler extends Handler {
	private static MyHandler mMyHandler; 
	private static final String TAG = "MyHandler";
	private static ArrayList<HandlerCallBack> list = new ArrayList<HandlerCallBack>();
	
	private MyHandler() {
		
	}
	
	public static MyHandler getInstance() {
		// Lazy creation with the no-argument Handler constructor binds the handler to the Looper
		// of whichever thread calls first, so that thread must have one.
		if (mMyHandler == null) {
			mMyHandler = new MyHandler();
		}
		return mMyHandler;
	}
	
	
	public interface HandlerCallBack{
		void handleMessage(Message msg);
	}

	@Override
	public void handleMessage(Message msg) {
		LogUtil.i(TAG,  list.size() + "");
		// A callback that adds or removes listeners while this loop runs makes the iterator throw
		// ConcurrentModificationException.
		for (HandlerCallBack mHandlerCallBack: list) {
			mHandlerCallBack.handleMessage(msg);
		}
	}
	
	public void addListener(HandlerCallBack mHandlerCallBack) {
		list.add(mHandlerCallBack);
	}
	
	public void removeListener(HandlerCallBack mHandlerCallBack) {
		// Only the first matching entry is removed, so a callback added twice keeps receiving
		// messages once.
		if (list.contains(mHandlerCallBack)) {
			list.remove(mHandlerCallBack);
		}
	}

	
}
