package com.calravo.tenpics;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import android.os.Environment;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.calravo.tenpics.db.DatabaseUtil;

import server.ContentServer;

/** Shared by the tests: the content server stand-in and waiting on the paused main looper. */
public final class TestSupport {
	private TestSupport() {
	}

	/**
	 * Starts the content server stand-in once for the test JVM, drops the database singleton of the
	 * previous test's application, mounts the sd card as on a phone (the /sdcard/ten folders), and
	 * lets MainView embed its tabs: LocalActivityManager's SDK-sandbox check asks a package manager
	 * call that Robolectric does not serve.
	 */
	public static ContentServer server() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
		DatabaseUtil.destory();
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
