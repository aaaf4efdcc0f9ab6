// Stand-in for Tencent MTA statistics: configuration is accepted and ignored.
package com.tencent.stat;

public class StatConfig {
	public static void setDebugEnable(boolean debug) {
	}
}
