// Stand-in for the Umeng update SDK: the listener that hears the outcome of a check.
package com.umeng.update;

public interface UmengUpdateListener {
	/** status: 0 has update, 1 no update, 2 no Wi-Fi, 3 timeout. */
	void onUpdateReturned(int status, UpdateResponse response);
}
