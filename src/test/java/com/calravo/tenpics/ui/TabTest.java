/*
 * Tests the tab version of the app built on MainView, which hosts MainActivity and
 * PersonalActivity through its local activity manager. Tests reach into the hosted activities, the
 * ViewPager of ItemFragment columns and their pull-to-refresh lists. Readiness is detected through
 * rows, which stays null until a list's adapter is wrapped. MyApplication.page and the "my_sp"
 * values are shared state: setUp resets page, and notFirstStart stores the version code so the
 * first-start gender dialog is skipped. ContentServer settings such as failNext and qtype shape
 * what the server returns for a test.
 */
package com.calravo.tenpics.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calravo.pulltorefresh.library.PullToRefreshListView;
import com.calravo.tenpics.MyApplication;
import com.calravo.tenpics.R;
import com.calravo.tenpics.TestSupport;
import com.calravo.tenpics.util.ActivityUtil;
import com.calravo.tenpics.util.Sputil;
import com.calravo.tenpics.vo.Content;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import server.ContentServer;

/** The tab version: MainView's tabs, the column pager of ItemFragments, the personal page, LogoActivity. */
@RunWith(RobolectricTestRunner.class)
public class TabTest {
	private Context app;
	private Sputil sp;

	@Before
	public void setUp() {
		TestSupport.server();
		ContentServer.reset();
		// page is static, so it is reset here rather than carrying over from an earlier test.
		MyApplication.page = 0;
		app = RuntimeEnvironment.getApplication();
		sp = new Sputil(app, "my_sp");
	}

	/**
	 * Stores the current version code, so the start is not taken as a first one and no gender
	 * dialog appears.
	 */
	private void notFirstStart() {
		sp.setValue("versionCode", ActivityUtil.getVersionCode(app));
	}

	private static ItemFragment page(MainActivity main, int position) {
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		return (ItemFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(position);
	}

	private static ListView list(Fragment page) {
		return ((PullToRefreshListView) page.getView().findViewById(R.id.pull_refresh_list)).getRefreshableView();
	}

	/**
	 * Returns null until the list's adapter is a HeaderViewListAdapter, which lets idleUntil use
	 * it as a loaded test. Otherwise it gives the rows without the wrapper's headers and footers.
	 */
	private static ListAdapter rows(Fragment page) {
		ListView list = list(page);
		return list.getAdapter() instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : null;
	}

	@Test
	public void mainViewAsksGenderSwitchesTabsAndAsksBeforeExit() {
		MainView main = Robolectric.buildActivity(MainView.class).setup().get();
		// On a first start, the gender question is the latest dialog shown.
		AlertDialog gender = (AlertDialog) ShadowDialog.getLatestDialog();
		gender.findViewById(R.id.iv_female).performClick();
		assertFalse(gender.isShowing());
		// Choosing female dismisses the dialog and stores gender 0.
		assertEquals(0, sp.getValue("gender", -1));
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof MainActivity);
		main.findViewById(R.id.ll_personpage).performClick();
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof PersonalActivity);
		// The selected tab's label turns green and the other turns gray.
		assertEquals(app.getResources().getColor(R.color.bottom_green), ((TextView) main.findViewById(R.id.personpage_tv_text)).getCurrentTextColor());
		assertEquals(app.getResources().getColor(R.color.bottom_gray), ((TextView) main.findViewById(R.id.mainpage_tv_text)).getCurrentTextColor());
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.exit_description), shadowOf(exit).getMessage().toString());
		// Confirming the exit dialog finishes MainView after the main looper runs; page stays at
		// 0.
		exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.isFinishing());
		assertEquals(0, MyApplication.page);
	}

	@Test
	public void pagerShowsEachColumnsItemsAndMoreRecommendOpensHotTab() {
		notFirstStart();
		MainView view = Robolectric.buildActivity(MainView.class).setup().get();
		// The hosted activity is looked up by its "mainpage" id.
		final MainActivity main = (MainActivity) view.getLocalActivityManager().getActivity("mainpage");
		ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.indicator)).getChildAt(0);
		assertEquals("十句话", ((TextView) tabs.getChildAt(1)).getText().toString());
		// Columns 0 and 2 load independently, so the test waits for both before reading either.
		TestSupport.idleUntil(() -> rows(page(main, 0)) != null && rows(page(main, 2)) != null);
		assertEquals(10, rows(page(main, 0)).getCount());
		assertEquals(2, ((Content) rows(page(main, 0)).getItem(0)).getTypeID());
		// Column 0 holds type 2 items and column 2 holds type 3.
		assertEquals(3, ((Content) rows(page(main, 2)).getItem(0)).getTypeID());
		assertEquals(View.GONE, page(main, 0).getView().findViewById(R.id.main_loading).getVisibility());
		// Clicking a tab label moves the pager to that column.
		tabs.getChildAt(2).performClick();
		assertEquals(2, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
		// a fling after the fourth pull asks for the pop-up app, as Home does (reqid 4)
		sp.setValue("pullNumPop", 4);
		ListView list = list(page(main, 2));
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
		final TextView popTitle = (TextView) page(main, 2).getView().findViewById(R.id.pop_tv_title);
		TestSupport.idleUntil(() -> popTitle.getVisibility() == View.VISIBLE);
		// The fling sends reqid "4" to recommend2.php, and the pop-up's title is filled from the
		// reply.
		assertEquals("4", ContentServer.last("recommend2.php").getString("reqid"));
		assertEquals("随手便签", popTitle.getText().toString());
		// The footer is built fresh from the last adapter position, so its buttons can be clicked
		// without scrolling.
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		sp.setValue("about_xiaobian_new", 7); // a dashang push: the open pages ask for its texts
		TestSupport.idleUntil(() -> "7".equals(ContentServer.last("showpic.php").getString("tagid")));
		footer.findViewById(R.id.tv_more_recommend).performClick();
		// The more-recommend button switches MainView to the hot tab, recorded as page 1.
		TestSupport.idleUntil(() -> MyApplication.page == 1);
		final ListView hot = ((PullToRefreshListView) view.getLocalActivityManager().getCurrentActivity().findViewById(R.id.hot_listview)).getRefreshableView();
		// The hot list must show at least one row besides its headers and footers.
		TestSupport.idleUntil(() -> hot.getCount() > hot.getHeaderViewsCount() + hot.getFooterViewsCount());
	}

	/** The first column's list of a later start whose eleventh card is an app. */
	private ListView appCardList() {
		notFirstStart();
		// Sets the server to send type 6, which this test's comment ties to an app as the eleventh
		// card.
		ContentServer.qtype(6);
		MainView view = Robolectric.buildActivity(MainView.class).setup().get();
		final ItemFragment page = page((MainActivity) view.getLocalActivityManager().getActivity("mainpage"), 0);
		TestSupport.idleUntil(() -> rows(page) != null);
		ListView list = list(page);
		return list;
	}

	@Test
	public void appCardDownloadsAndItsButtonDownloadsAgainAfterACancel() {
		ListView list = appCardList();
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		// The share button on an app card starts a download, and the id it stores in "downloadId"
		// points at the apk request.
		footer.findViewById(R.id.bt_share).performClick();
		ShadowDownloadManager dm = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
		assertEquals("http://tenpics.example/android/apk/jizhang.apk", shadowOf(dm.getRequest(sp.getValue("downloadId", -1L))).getUri().toString());
		footer.findViewById(R.id.download_cancel).performClick();
		footer.findViewById(R.id.download_button).performClick();
		// After a cancel and the download button, there is still exactly one request.
		assertEquals(1, dm.getRequestCount());
		// the card's icon starts the download again after a cancel too
		footer.findViewById(R.id.download_cancel).performClick();
		footer.findViewById(R.id.iv_app).performClick();
		// The icon behaves like the download button: one request again after a cancel.
		assertEquals(1, dm.getRequestCount());
	}

	@Test
	public void aFinishedDownloadKeepsOneCompletionReceiverPerPage() {
		ListView list = appCardList();
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.bt_share).performClick();
		Intent done = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		// Counts the completion receivers before the broadcast, so the check below is relative to
		// the pages that are open.
		int receivers = shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(done).size();
		app.sendBroadcast(done.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, sp.getValue("downloadId", -1L)));
		shadowOf(Looper.getMainLooper()).idle();
		// Handling a completion neither adds nor drops a receiver.
		assertEquals(receivers, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(done).size());
	}

	@Test
	public void momentsShareOfAnItemWithoutThumbnailSharesTheAppIcon() {
		notFirstStart();
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		shadowOf(app.getPackageManager()).installPackage(wechat);
		MainView view = Robolectric.buildActivity(MainView.class).setup().get();
		final ItemFragment page = page((MainActivity) view.getLocalActivityManager().getActivity("mainpage"), 0);
		TestSupport.idleUntil(() -> rows(page) != null);
		Content bare = new Content();
		bare.setText("没有配图的一句话");
		// Three share messages to the page's handler: a thumbnail-less item, a loaded item, then
		// the thumbnail-less item again.
		page.handler.obtainMessage(56, bare).sendToTarget();
		page.handler.obtainMessage(56, rows(page).getItem(0)).sendToTarget();
		page.handler.obtainMessage(56, bare).sendToTarget();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		// The last message was the bare item, so imagePath shows the path such an item gets even
		// right after an item that had a picture.
		assertEquals(app.getCacheDir().getPath() + "/0", ReflectionHelpers.getField(page, "imagePath"));
	}

	@Test
	public void failedLoadClearsTheLoadingViewAndShowsTheErrorImage() {
		notFirstStart();
		// Enough failures that every request in this test fails.
		ContentServer.failNext(1000);
		MainView view = Robolectric.buildActivity(MainView.class).setup().get();
		final View page = page((MainActivity) view.getLocalActivityManager().getActivity("mainpage"), 0).getView();
		// After the failures, the no-data view shows and the loading view is hidden.
		TestSupport.idleUntil(() -> page.findViewById(R.id.tv_nodata).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, page.findViewById(R.id.main_loading).getVisibility());
	}

	@Test
	public void firstFailedRequestAsksTheHostListAndSwitchesHost() {
		notFirstStart();
		// Only the first request fails. The test then waits until target_url holds the host the
		// test server gave back.
		ContentServer.failNext(1);
		Robolectric.buildActivity(MainView.class).setup();
		TestSupport.idleUntil(() -> "http://tenpics.example".equals(sp.getValue("target_url", "")));
	}

	@Test
	public void personalTabSignsInTogglesShareAfterFavAndOpensFavourites() {
		notFirstStart();
		MainView view = Robolectric.buildActivity(MainView.class).setup().get();
		view.findViewById(R.id.ll_personpage).performClick();
		PersonalActivity personal = (PersonalActivity) view.getLocalActivityManager().getCurrentActivity();
		final TextView name = (TextView) personal.findViewById(R.id.menu_tv_user_name);
		assertEquals("用QQ登录", name.getText().toString());
		// Tapping the profile row signs in with QQ, and the name changes to the default "QQ用户"
		// form.
		personal.findViewById(R.id.rl_go_edit).performClick();
		TestSupport.idleUntil(() -> name.getText().toString().startsWith("QQ用户"));
		personal.findViewById(R.id.menu_rl_collectionshare).performClick();
		// The collection-share row stores shareAndFav as true.
		assertTrue(sp.getValue("shareAndFav", false));
		personal.findViewById(R.id.menu_rl_favorites).performClick();
		// The favourites screen is started through MainView, since the personal page runs as its
		// child.
		assertEquals(FavActivity.class.getName(), shadowOf(view).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void logoOpensMainViewAfterOneSecond() {
		notFirstStart();
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		// After one second of simulated time, the logo screen has started MainView.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		Intent next = shadowOf(logo).getNextStartedActivity();
		assertEquals(MainView.class.getName(), next.getComponent().getClassName());
	}
}
