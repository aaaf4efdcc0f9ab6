// Stand-in for the Umeng feedback SDK: there is no feedback service, so sync and the feedback
// screen do nothing.
package com.umeng.fb;

import android.content.Context;

public class FeedbackAgent {
	public FeedbackAgent(Context context) {
	}

	public void sync() {
	}

	/**
	 * Opens no screen, unlike Umeng, which starts its feedback activity.
	 */
	public void startFeedbackActivity() {
	}
}
