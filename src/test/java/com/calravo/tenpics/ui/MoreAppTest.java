/*
 * Exercises the popular-apps list and an app download against the test content server. open()
 * builds one screen before every test and waits for its first page. Tests then drive paging
 * through the list's scroll listener, the offline and end-of-data toasts, and key handling. The
 * download test follows the path from a row tap, through the provider that starts DownloadService,
 * to the installer intent and the file on external storage. Rows are tapped with real touch events
 * through tap, so clicks pass through the list's own dispatch.
 */
package com.calravo.tenpics.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.calravo.tenpics.R;
import com.calravo.tenpics.TestSupport;
import com.calravo.tenpics.providers.downloads.DownloadProvider;
import com.calravo.tenpics.providers.downloads.DownloadService;

import server.ContentServer;

/** The popular apps screen: pages of apps, and an app's download through providers.* to the installer. */
@RunWith(RobolectricTestRunner.class)
public class MoreAppTest {
	private Application app;
	private MoreAppActivity activity;
	private ListView list;

	@Before
	public void open() {
		TestSupport.server();
		ContentServer.reset();
		app = RuntimeEnvironment.getApplication();
		activity = Robolectric.buildActivity(MoreAppActivity.class).setup().get();
		list = (ListView) activity.findViewById(R.id.moreapp_listView);
		TestSupport.idleUntil(() -> list.getAdapter() != null);
		settle();
	}

	/**
	 * Advances the main looper by 500 ms of simulated time, so delayed posts and replies queued on
	 * it run before the next check.
	 */
	static void settle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/** A finger tap on a row of the list, through the list's own touch handling. */
	static void tap(ListView list, View row) {
		// Presses at the row's centre in list coordinates. Without a matching ACTION_UP, the list
		// would not see a click.
		float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		settle();
	}

	@Test
	public void pagesUntilNoMoreThenOfflineAndOnlyBackCloses() {
		assertEquals(6, list.getCount()); // five apps and the "more" footer
		list.setSelection(4); // the last app, the footer below it
		settle();
		tap(list, list.getChildAt(list.getChildCount() - 1)); // the footer is no app: nothing happens
		AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// The second page brings one more app: six apps plus the footer.
		TestSupport.idleUntil(() -> list.getCount() == 7);
		// The paging request carries num "6", matching the six rows shown before it.
		assertEquals("6", ContentServer.last("apptuijian.php").getString("num"));
		list.setSelection(5);
		settle();
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// With the end reached, another idle scroll gives the no-more-data toast instead of new
		// rows.
		TestSupport.idleUntil(() -> "没有更多的数据了".equals(ShadowToast.getTextOfLatestToast()));
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// With no active network, the check runs on a touch scroll as well, not only once
		// scrolling stops, and answers with a toast.
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		assertEquals("当前网络不可用,无法获取更多的应用信息", ShadowToast.getTextOfLatestToast());

		// A key other than back leaves the screen open; only back finishes it.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(activity.isFinishing());
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aFailedFirstLoadIgnoresScrollingAndATapOnNoDataLoads() {
		ContentServer.failNext(2); // the request and its retry
		MoreAppActivity a = Robolectric.buildActivity(MoreAppActivity.class).setup().get();
		ListView l = (ListView) a.findViewById(R.id.moreapp_listView);
		View nodata = a.findViewById(R.id.moreapp_nodata);
		TestSupport.idleUntil(() -> nodata.getVisibility() == View.VISIBLE);
		// Scrolling before any page has loaded is ignored. Only the click on the no-data view
		// starts the load that yields the six rows.
		shadowOf(l).getOnScrollListener().onScrollStateChanged(l, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		nodata.performClick();
		TestSupport.idleUntil(() -> l.getAdapter() != null);
		assertEquals(6, l.getCount());
	}

	/**
	 * Resource id of the drawable shown on the first row's install icon, so states are compared by
	 * resource rather than by bitmap.
	 */
	private int installIcon() {
		ImageView icon = (ImageView) list.getChildAt(0).findViewById(R.id.iv_app_install);
		return shadowOf(icon.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void downloadPausesResumesAndGoesToTheInstallerOnce() throws Exception {
		tap(list, list.getChildAt(0)); // enqueued: the provider wakes the download service
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
		tap(list, list.getChildAt(0)); // pending -> paused
		// While paused, the progress bar stays visible and the icon returns to its download look.
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.progress).getVisibility());
		assertEquals(R.drawable.appinstall_download_default, installIcon());
		tap(list, list.getChildAt(0)); // resumed
		// Builds the service from the intent the provider started and gives it one start command,
		// which carries the resumed download through to completion.
		Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);
		TestSupport.idleUntil(() -> " 下载完成".equals(ShadowToast.getTextOfLatestToast()));
		settle();
		// Exactly one toast means completion was announced once, not once per state change.
		assertEquals(1, ShadowToast.shownToastCount());
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// A second installer launch would show up here; null means only one was started.
		assertNull(shadowOf(app).getNextStartedActivity());
		File apk = new File(Environment.getExternalStorageDirectory(), "Download/jizhang.apk");
		// The stored file must match the server's apk byte for byte.
		assertArrayEquals(Files.readAllBytes(apk.toPath()), getClass().getResourceAsStream("/server/apk/jizhang.apk").readAllBytes());
		assertEquals(R.drawable.appinstall_install_default, installIcon());
	}

	@Test
	public void aClosedScreenNoLongerListensForFinishedDownloads() {
		// A second screen goes through its whole life. After destroy, only the screen built in
		// open() should still hold a completion receiver.
		Robolectric.buildActivity(MoreAppActivity.class).setup().pause().stop().destroy();
		assertEquals(1, shadowOf(app).getReceiversForIntent(new Intent("android.intent.action.DOWNLOAD_COMPLETE")).size()); // the open screen's
	}
}
