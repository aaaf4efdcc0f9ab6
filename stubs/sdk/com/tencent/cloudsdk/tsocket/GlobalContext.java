// Stand-in for the Tencent cloud SDK: there are no cloud sockets here, so the context is not needed.
package com.tencent.cloudsdk.tsocket;

import android.content.Context;

public class GlobalContext {
	public static void setContext(Context context) {
	}
}
