package com.calravo.tenpics;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.calravo.tenpics.ui.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.List;

/**
 * Starts the app under Robolectric against the content server stand-in: launches the manifest's
 * launcher (or -Dstart.activity=FQCN), runs the main looper through the splash delay, follows every
 * activity the screens start, and prints the visible texts of each screen reached. On a first start
 * the guide is paged to its last page and its button tapped, as a user does. Not matched by
 * surefire's includes; run it with -Dtest=StartApp. -Dstart.screenshot=out.png (with
 * -Drobolectric.graphicsMode=NATIVE) writes the last screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		TestSupport.server();
		Context ctx = RuntimeEnvironment.getApplication();
		Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
		String name = System.getProperty("start.activity");
		if (name != null && !name.isEmpty()) {
			intent = new Intent().setClassName(ctx, name);
		}
		Activity activity = launch(intent);
		while (true) {
			Intent next = follow(activity);
			print(activity);
			if (next == null && activity instanceof GuideActivity) {
				next = pressGuideButton(activity);
				print(activity);
			}
			if (next == null) {
				break;
			}
			activity = launch(next);
		}
		String shot = System.getProperty("start.screenshot");
		if (shot != null && !shot.isEmpty()) {
			View root = activity.getWindow().getDecorView();
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			OutputStream out = new FileOutputStream(shot);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("screenshot: " + shot + " " + bitmap.getWidth() + "x" + bitmap.getHeight());
		}
	}

	/** Builds, creates and resumes the activity that the intent names. */
	public static Activity launch(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/**
	 * Runs the main looper (100 ms of clock a step) until the activity starts another one, whose
	 * intent is returned, or until its texts have stayed the same for a second (null).
	 */
	public static Intent follow(Activity activity) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 15000, stable = System.currentTimeMillis();
		List<String> last = null;
		while (System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			List<String> texts = ViewTexts.collect(activity.getWindow().getDecorView());
			if (!texts.equals(last)) {
				last = texts;
				stable = System.currentTimeMillis();
			} else if (System.currentTimeMillis() - stable > 1000) {
				return null;
			}
			Thread.sleep(20);
		}
		return null;
	}

	/** Pages the guide to its last page and taps its button; returns the intent it starts. */
	public static Intent pressGuideButton(Activity guide) {
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
		pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
		shadowOf(Looper.getMainLooper()).idle();
		guide.findViewById(R.id.btn_start).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(guide).getNextStartedActivity();
	}

	private static void print(Activity activity) {
		System.out.println("== " + activity.getClass().getName());
		for (String text : ViewTexts.collect(activity.getWindow().getDecorView())) {
			System.out.println("text: " + text);
		}
	}
}
