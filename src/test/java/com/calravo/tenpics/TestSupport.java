package com.calravo.tenpics;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

import server.ContentServer;

/** Shared by the tests: the content server stand-in and waiting on the paused main looper. */
public final class TestSupport {
	private TestSupport() {
	}

	/** Starts the content server stand-in once for the test JVM. */
	public static ContentServer server() {
		return ContentServer.start();
	}

	/** Runs the main looper until cond holds; fails after ten seconds. */
	public static void idleUntil(BooleanSupplier cond) {
		long deadline = System.currentTimeMillis() + 10000;
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("condition not reached in 10 s");
			}
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		ShadowLooper.idleMainLooper();
	}
}
