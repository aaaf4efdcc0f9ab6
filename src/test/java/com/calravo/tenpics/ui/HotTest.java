/*
 * Drives the hot list and a hot entry's page under Robolectric against ContentServer, using a tall
 * screen so the list's rows are laid out. hot() opens the list through DetailTest.open, waits for
 * the first five rows, lets the list's own one-second refresh finish and clears its toast, so each
 * test starts from a settled list. pull() fakes a finger drag that the pull-to-refresh view reads
 * as a refresh; HomeTest uses it too.
 */
package com.calravo.tenpics.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.alibaba.fastjson.JSONObject;
import com.calravo.pulltorefresh.library.PullToRefreshListView;
import com.calravo.tenpics.R;
import com.calravo.tenpics.TestSupport;
import com.calravo.tenpics.util.Sputil;
import com.calravo.tenpics.vo.Content;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import server.ContentServer;

/** The hot list and the hot entry's page (issue 7). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class HotTest {
	private ConnectivityManager cm;

	@Before
	public void setUp() {
		TestSupport.server();
		ContentServer.reset();
		cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// a device's network has a type name ("WIFI"); Robolectric's default one has none
		ReflectionHelpers.setField(cm.getActiveNetworkInfo(), "mTypeName", "WIFI");
	}

	private static int rows(ListView list) {
		// Only data rows are counted, leaving out header and footer views.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static void idle(int ms) {
		// Advances the main looper's clock, so delayed posts and scheduled work run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** A finger pulling the list down from its top and letting go. */
	static void pull(View v) {
		long t = SystemClock.uptimeMillis();
		// Each move's event time is t plus its y value, so the finger drags 400 pixels from y 50
		// to 450 over about half a second before lifting.
		float[] ys = { 50, 200, 450 };
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, ys[0], 0));
		for (float y : ys) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + (long) y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, ys[2], 0));
	}

	/** Hot opened from Home (no extras), after its first page and its own refresh a second later. */
	private static HotActivity hot() {
		HotActivity h = DetailTest.open(HotActivity.class, new Intent());
		ListView list = ((PullToRefreshListView) h.findViewById(R.id.hot_listview)).getRefreshableView();
		TestSupport.idleUntil(() -> rows(list) == 5);
		// 1100 ms covers the refresh the list makes by itself about a second after opening; its
		// success toast is then cleared so later checks see only new toasts.
		idle(1100);
		TestSupport.idleUntil(() -> "成功加载今天的精选内容".equals(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();
		return h;
	}

	@Test
	public void bannerPagesByItselfTheListPagesOnAndARowOpensItsEntry() {
		HotActivity h = hot();
		AutoScrollViewPager banner = (AutoScrollViewPager) h.findViewById(R.id.hot_viewpager);
		int first = banner.getCurrentItem();
		// 3100 ms is enough for the banner to turn exactly one page by itself.
		idle(3100);
		assertEquals(first + 1, banner.getCurrentItem());
		assertEquals(2, ((ViewGroup) h.findViewById(R.id.ll_pot)).getChildCount());
		ListView list = ((PullToRefreshListView) h.findViewById(R.id.hot_listview)).getRefreshableView();
		// Reporting an idle scroll state makes the list request the next page, so the row count
		// grows from 5 to 8 with pullFalg 1.
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		TestSupport.idleUntil(() -> rows(list) == 8);
		assertEquals("1", ContentServer.last("hot.php").getString("pullFalg"));
		((View) DetailTest.last(h, "十个让你瞬间放松的小习惯").getParent()).performClick();
		Intent entry = shadowOf(h).getNextStartedActivity();
		assertEquals(HotDeatilWebActivity.class.getName(), entry.getComponent().getClassName());
		assertEquals(20, entry.getLongExtra("Wid", 0));
		assertEquals(ContentServer.HOST + "/android/mobile/hotpage.php?wid=20", entry.getStringExtra("ContentUrl"));
	}

	@Test
	public void pullReloadsAndOfflineTheStoredRowsShowOnce() {
		HotActivity h = hot();
		View ptr = h.findViewById(R.id.hot_listview);
		ListView list = ((PullToRefreshListView) ptr).getRefreshableView();
		pull(ptr);
		TestSupport.idleUntil(() -> "成功加载今天的精选内容".equals(ShadowToast.getTextOfLatestToast()));
		// A pull sends pullFalg 0, while paging on sends 1.
		assertEquals("0", ContentServer.last("hot.php").getString("pullFalg"));
		shadowOf(cm).setActiveNetworkInfo(null);
		// Two offline pulls in a row both show the toast and keep five rows, so the stored rows
		// are not added to the list again.
		for (int i = 0; i < 2; i++) {
			pull(ptr);
			idle(600);
			assertEquals("当前网络不可用，无法获取更多的数据", ShadowToast.getTextOfLatestToast());
			assertEquals(5, rows(list));
		}
	}

	@Test
	public void entryPageSharesAndBackOpensHomeAfterAPush() {
		Sputil sp = new Sputil(RuntimeEnvironment.getApplication(), "my_sp");
		// With backFromPush set, Back on the entry page opens Home and clears the flag.
		sp.setValue("backFromPush", true);
		JSONObject e = DetailTest.get("hot_info.php?wid=20");
		// The extras mirror the ones a hot row passes, filled from the entry's hot_info.php reply.
		HotDeatilWebActivity w = DetailTest.open(HotDeatilWebActivity.class, new Intent()
				.putExtra("ContentUrl", e.getString("contentUrl")).putExtra("Imgurl", e.getString("imgurl"))
				.putExtra("Shareurl", e.getString("shareurl")).putExtra("Title", e.getString("title")).putExtra("Wid", 20L));
		assertEquals(e.getString("contentUrl"), shadowOf((WebView) w.findViewById(R.id.hot_webview)).getLastLoadedUrl());
		w.findViewById(R.id.hot_detail_share).performClick();
		idle(10);
		Intent share = shadowOf(w).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		assertEquals("十个让你瞬间放松的小习惯", ((Content) share.getSerializableExtra("content")).getText());
		// A hot entry's share turns the copy option off and reports the share to hotshare.php with
		// the entry's wid.
		assertFalse(share.getBooleanExtra("copy_flag", true));
		TestSupport.idleUntil(() -> ContentServer.last("hotshare.php") != null);
		assertEquals("20", ContentServer.last("hotshare.php").getString("wid"));
		w.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(HomeActivity.class.getName(), shadowOf(w).getNextStartedActivity().getComponent().getClassName());
		assertTrue(w.isFinishing() && !sp.getValue("backFromPush", true));
	}
}
