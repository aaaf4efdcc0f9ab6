/*
 * Drives HomeActivity under Robolectric against the local ContentServer, reaching it the way a
 * returning user does: each test launches the splash from the launcher intent, follows it to Home
 * and waits for a column's rows. Every check goes through the same helpers, which find rows in the
 * list's wrapped adapter, the eleventh card in the list's last position, and started activities in
 * the shadow application's queue. setUp stores the current version code and sets
 * MyApplication.type, so every test starts on the later-start path, with a server reset before
 * each one.
 */
package com.calravo.tenpics.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calravo.pulltorefresh.library.PullToRefreshListView;
import com.calravo.tenpics.MyApplication;
import com.calravo.tenpics.R;
import com.calravo.tenpics.StartApp;
import com.calravo.tenpics.TestSupport;
import com.calravo.tenpics.db.DatabaseUtil;
import com.calravo.tenpics.util.ActivityUtil;
import com.calravo.tenpics.util.GravatarUtils;
import com.calravo.tenpics.util.Sputil;
import com.calravo.tenpics.vo.Content;
import com.calravo.tenpics.vo.ElevenInfo;
import com.calravo.tenpics.web.DownloadManagerPro;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.ContentServer;

/** Home as the launcher opens it on a later start: the columns, the eleventh card, the drawer and the rows. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	private Application app;
	private Sputil sp;
	private ActivityController<HomeActivity> ctl;
	private HomeActivity home;
	private ListView list;

	@Before
	public void setUp() {
		TestSupport.server();
		ContentServer.reset();
		app = RuntimeEnvironment.getApplication();
		// A static field shared by every test in the JVM, so each setUp sets it again rather than
		// relying on an earlier test's value.
		MyApplication.type = 2;
		sp = new Sputil(app, "my_sp");
		// Storing the installed version code as already seen is what makes the launch count as a
		// later start rather than a first run.
		sp.setValue("versionCode", ActivityUtil.getVersionCode(app));
	}

	private Intent launcher() {
		return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
	}

	/** Launches the splash, follows it to Home and creates that. */
	private void start() throws Exception {
		// StartApp.launch starts the splash and StartApp.follow gives back the intent it started,
		// so Home is built with the same intent the splash produced.
		Intent next = StartApp.follow(StartApp.launch(launcher()));
		ctl = Robolectric.buildActivity(HomeActivity.class, next).setup();
		home = ctl.get();
		list = ((PullToRefreshListView) home.findViewById(R.id.pull_refresh_list)).getRefreshableView();
	}

	/** Waits until the list shows ten rows of column t. */
	private void rows(final int t) {
		// Ten rows alone are not enough to wait for: the adapter must be wrapped for header and
		// footer, row 0 must belong to column t so a previous column's rows are not mistaken for
		// it, and the footer must already hold the bottom tip.
		TestSupport.idleUntil(() -> list.getAdapter() instanceof HeaderViewListAdapter && list.getAdapter().getCount() > 10
				&& row(0).getTypeID() == t && footer().findViewById(R.id.bottom_tip_text) != null);
	}

	private Content row(int i) {
		// Row i is read from the wrapped adapter, so index 0 is the first data row whatever
		// headers the list has.
		return (Content) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getItem(i);
	}

	/** The view of row i, made by the list's adapter. */
	private View rowView(int i) {
		// The header count is added because getView on the list's own adapter counts header views
		// as positions.
		return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
	}

	private View footer() {
		// The last position of the wrapped adapter is the footer, which holds the eleventh card.
		return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
	}

	private String text(int id) {
		return text(home.getWindow().getDecorView(), id);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private void click(int id) {
		tap(home.findViewById(id));
	}

	/** Waits until the eleventh card shows the text in view id. */
	private View card(final int id, final String text) {
		// The footer is fetched once and the wait polls that same view, so the caller keeps the
		// instance whose text was seen to change.
		final View f = footer();
		TestSupport.idleUntil(() -> text.equals(text(f, id)));
		return f;
	}

	private static void tap(View v) {
		v.performClick();
		// The condition is always true, so this only gives the work queued by the click one pass
		// through TestSupport.idleUntil before the caller checks.
		TestSupport.idleUntil(() -> true);
	}

	/** The next started activity is the installer for the apk file of that name, which is there. */
	private void installed(final String apk) {
		TestSupport.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent i = shadowOf(app).getNextStartedActivity();
		// Action and type are compared as one string so that a failure shows both values together.
		assertEquals(Intent.ACTION_VIEW + " application/vnd.android.package-archive", i.getAction() + " " + i.getType());
		// The file must sit under ten/resource and be non-empty, so an intent naming a missing or
		// empty file fails.
		assertTrue(i.getData().getPath().endsWith("/ten/resource/" + apk) && new File(i.getData().getPath()).length() > 0);
	}

	private void pull(final int n) {
		((TextView) home.findViewById(R.id.tv_toast)).setText("");
		HotTest.pull(home.findViewById(R.id.pull_refresh_list));
		ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		// The wait ends only when the n-th pull has reached quiz4.php with pullNum n and the new
		// toast is showing, so a loop of pulls checks them in order.
		TestSupport.idleUntil(() -> ("" + n).equals(ContentServer.last("quiz4.php").getString("pullNum")) && text(R.id.tv_toast).startsWith("已精选"));
	}

	private Intent started(Class<?> cls) {
		// getNextStartedActivity removes the intent it returns, so consecutive calls check
		// activities in the order they were started.
		Intent i = shadowOf(home).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return i;
	}

	private void wechat() {
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		// Registering the package with the shadow package manager is enough for code that checks
		// whether that client is installed.
		shadowOf(app.getPackageManager()).installPackage(wechat);
	}

	private boolean shown(int id) {
		return home.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void columnsLoadFromTheServerThenFromTheDayCopyAndPullReloads() throws Exception {
		start();
		rows(2);
		assertEquals("十幅图", text(R.id.topbar_iv_title));
		// The button for the column on screen is hidden and the other two stay visible.
		assertFalse(shown(R.id.tv_pics));
		assertTrue(shown(R.id.tv_words) && shown(R.id.tv_things));
		click(R.id.ll_ten_words);
		rows(1);
		assertEquals("十句话", text(R.id.topbar_iv_title));
		assertFalse(shown(R.id.tv_words));
		// Any request carrying a userflag of 1 passes this check; the column switch above is what
		// causes one.
		assertEquals("1", ContentServer.last("index.php").getString("userflag"));
		click(R.id.menu_rl_tenthings);
		rows(3);
		assertEquals("十糗事", text(R.id.topbar_iv_title));
		assertEquals("3", ContentServer.last("index.php").getString("typeid"));
		click(R.id.ll_ten_words); // loaded today: from SQLite, no request
		rows(1);
		// typeid is still 3 from the previous request, which shows column 1 came from the day's
		// stored copy without a request.
		assertEquals("3", ContentServer.last("index.php").getString("typeid"));
		pull(1);
		// The pull sends a new request for column 1 even though the column was already stored
		// today.
		assertEquals("1", ContentServer.last("index.php").getString("typeid"));
		rows(1);
	}

	@Test
	public void offlineShowsTheNoDataImageOrTheStoredCopy() throws Exception {
		start();
		rows(2);
		// A null active network makes the app treat the device as offline.
		shadowOf((ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		click(R.id.ll_ten_words);
		assertTrue(shown(R.id.tv_nodata));
		assertEquals(R.drawable.no_data, shadowOf(((ImageView) home.findViewById(R.id.tv_nodata)).getDrawable()).getCreatedFromResId());
		assertEquals("网络不给力,检查一下吧!", text(R.id.tv_toast));
		// Resetting column 2's saved date means its stored copy no longer counts as today's, and
		// the rows still come back with no network.
		sp.setValue("save_date_2", 0); // a day later
		click(R.id.ll_ten_pictures);
		rows(2);
		assertFalse(shown(R.id.tv_nodata));
	}

	@Test
	public void theSplashPictureIsDownloadedAndShownInItsWindow() throws Exception {
		start();
		rows(2);
		final File logo = new File(Environment.getExternalStorageDirectory(), "ten/cache/logo"
				+ GravatarUtils.Md5("http://tenpics.example/android/img/splash.png") + ".png");
		TestSupport.idleUntil(() -> logo.length() > 0);
		SplashActivity splash = (SplashActivity) StartApp.launch(launcher());
		// A second splash launch, after Home has downloaded the picture, draws a background that
		// is not the bundled logo drawable.
		assertTrue(shadowOf(splash.findViewById(R.id.rl_logo).getBackground()).getCreatedFromResId() != R.drawable.logo);
		assertTrue(logo.exists());
	}

	@Test
	public void theRiddleChecksTheTypedAnswer() throws Exception {
		// Makes the server's eleventh card a riddle; the other tests pick qtype 5, 6 or 7 the same
		// way.
		ContentServer.qtype(1);
		start();
		rows(2);
		View f = card(R.id.tv_footer_body_tittle, "有头没有颈，身上冷冰冰，有翅不能飞，无脚也能行。（打一动物）");
		tap(f.findViewById(R.id.tv_commit));
		// With both answer fields empty, submitting only shows a toast.
		assertEquals("输入内容不能为空", ShadowToast.getTextOfLatestToast());
		((TextView) f.findViewById(R.id.et_entry_answer)).setText("鸟");
		tap(f.findViewById(R.id.tv_commit));
		assertEquals("-_-!抱歉，答案错误", text(f, R.id.tv_footer_result));
		((TextView) f.findViewById(R.id.et_entry_answer2)).setText("鱼");
		((TextView) f.findViewById(R.id.et_entry_answer)).setText("");
		// The second field holds the right answer and the first field is emptied, and that
		// combination is accepted.
		tap(f.findViewById(R.id.tv_commit));
		assertEquals("恭喜您，答对了！分享给你的朋友吧！", text(f, R.id.tv_footer_result));
	}

	@Test
	public void theTestShowsItsOptionsAndAfterSharingEveryComment() throws Exception {
		ContentServer.qtype(5);
		start();
		rows(2);
		View f = card(R.id.tv_footer_body_tittle, "心理小测试");
		assertEquals("睡到自然醒 约朋友出去玩 一个人去旅行 在家看书追剧", text(f, R.id.rb_option_a) + " " + text(f, R.id.rb_option_b) + " "
				+ text(f, R.id.rb_option_c) + " " + text(f, R.id.rb_option_d));
		tap(f.findViewById(R.id.bt_share));
		Intent i = started(ShareActivity.class);
		assertEquals("周末突然多出一天假期，你最想做什么？", ((Content) i.getSerializableExtra("content")).getText());
		wechat();
		((GridView) StartApp.launch(i).findViewById(R.id.gv_share)).performItemClick(null, 0, 0); // moments
		TestSupport.idleUntil(() -> MyApplication.isShowResult);
		// A pause and resume cycle makes Home redraw the card after the share, and the redrawn
		// card shows the result comments.
		ctl.pause().resume();
		String result = text(f, R.id.tv_footer_result);
		assertTrue(result, result.contains("压力来时会先让自己放松") && result.contains("容易在小事里找到满足"));
	}

	@Test
	public void aTestOfThreeOptionsHidesTheFourth() throws Exception {
		ContentServer.qtype(5);
		start();
		rows(2);
		View f = card(R.id.tv_footer_body_tittle, "心理小测试");
		// Hands Home a parsed reply with only three options through handle(11, ...), without a
		// request to the server.
		home.handle(11, JSON.parseObject("{status:0,Qtype:5,Qtitle:'三选一',Spiclink:'" + ContentServer.HOST
				+ "/android/img/q5.png',data:[{Ocontent:'甲'},{Ocontent:'乙'},{Ocontent:'丙'}]}", ElevenInfo.class)); // as quiz4.php answers
		assertEquals("甲 乙 丙", text(f, R.id.rb_option_a) + " " + text(f, R.id.rb_option_b) + " " + text(f, R.id.rb_option_c));
		assertEquals(View.GONE, f.findViewById(R.id.rb_option_d).getVisibility());
	}

	@Test
	public void theAppCardDownloadsThroughTheSystemDownloadManager() throws Exception {
		ContentServer.qtype(6);
		start();
		rows(2);
		final View f = card(R.id.tv_footer_body_tittle, "每日记账");
		tap(f.findViewById(R.id.bt_share));
		// The share button on an app card shows the progress area and reports the click to
		// adclick.php.
		assertEquals(View.VISIBLE, f.findViewById(R.id.ll_pb).getVisibility());
		TestSupport.idleUntil(() -> ContentServer.last("adclick.php") != null);
		assertEquals("6", ContentServer.last("adclick.php").getString("aid"));
		tap(f.findViewById(R.id.download_button));
		// The download button enqueues a request with the system DownloadManager and keeps its id
		// under downloadId, which is used here to find that request.
		long id = sp.getValue("downloadId", 0L);
		ShadowDownloadManager.ShadowRequest req = shadowOf(shadowOf((DownloadManager) app.getSystemService(Application.DOWNLOAD_SERVICE)).getRequest(id));
		assertEquals("http://tenpics.example/android/apk/jizhang.apk", req.getUri().toString());
		req.setStatus(DownloadManager.STATUS_RUNNING);
		// 2 << 20 is 2,097,152 bytes and 1 << 20 is 1,048,576 bytes, so the download reads as half
		// done.
		req.setTotalSize(2 << 20);
		req.setBytesSoFar(1 << 20);
		// The content observer on DownloadManagerPro.CONTENT_URI only reads the new status when a
		// change is notified, and this call is what swaps the button for the progress bar.
		home.getContentResolver().notifyChange(DownloadManagerPro.CONTENT_URI, null);
		TestSupport.idleUntil(() -> f.findViewById(R.id.download_progress).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, f.findViewById(R.id.download_button).getVisibility());
		req.setStatus(DownloadManager.STATUS_SUCCESSFUL); // the file the system wrote
		// Writes a short non-empty file where the finished download would be, because installed()
		// needs it to exist.
		FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "ten/resource/每日记账.apk"));
		out.write(new byte[] { 80, 75, 3, 4 });
		out.close();
		// The completion broadcast carries the stored id, so the receiver matches it to this
		// download and starts the installer.
		app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		installed("每日记账.apk");
		assertEquals(View.GONE, f.findViewById(R.id.ll_pb).getVisibility());
		assertTrue(shown(R.id.menu_rl_push_apk)); // the drawer keeps its pushed app
	}

	@Test
	public void theEditorsPickOpensItsPageItsRecommendationsAndItsShare() throws Exception {
		ContentServer.qtype(7);
		start();
		rows(2);
		View f = card(R.id.tv_title, "小编说：慢一点也没关系");
		tap(f.findViewById(R.id.ll_editor));
		Intent i = started(MyWebViewActivity.class);
		// The page URL joins the editor text's xid with the stored uid, or -1 when no uid is
		// stored.
		assertEquals("http://tenpics.example/android/xbcontent.php?xid=1&uid=" + sp.getValue("uid", -1L), i.getDataString());
		assertEquals("1", i.getStringExtra("Xid"));
		tap(Robolectric.buildActivity(MyWebViewActivity.class, i).setup().get().findViewById(R.id.xiaobian_collect_btn));
		View favs = Robolectric.buildActivity(FavActivity.class).setup().get().findViewById(R.id.fav_listview);
		// Collecting from the editor's page adds an entry that FavActivity lists by its date and
		// title.
		TestSupport.idleUntil(() -> FavTest.texts(favs).containsAll(Arrays.asList("2014-12-31", "小编说：慢一点也没关系")));
		ListView recom = (ListView) f.findViewById(R.id.lv_select_recommend);
		tap(recom.getAdapter().getView(0, null, recom).findViewById(R.id.rl_item));
		i = started(HotDeatilWebActivity.class);
		// A recommendation row opens the hot entry page with its own hotpage URL and Wid 20.
		assertEquals("http://tenpics.example/android/mobile/hotpage.php?wid=20", i.getStringExtra("ContentUrl"));
		assertEquals(20L, i.getLongExtra("Wid", 0));
		tap(f.findViewById(R.id.iv_xiaobian_share_btn));
		Content c = (Content) started(ShareActivity.class).getSerializableExtra("content");
		// Sharing the editor's pick sends a Content whose id is 100 and whose text is the da_shang
		// string.
		assertEquals(100L + " " + app.getString(R.string.da_shang), c.getId() + " " + c.getText());
	}

	@Test
	public void theDrawerOpensItsScreensSignsInSetsAndBackAsksToExit() throws Exception {
		// A stored uid of 1 is the user the server treats as having one reply waiting.
		sp.setValue("uid", 1L); // a user with one reply waiting
		start();
		rows(2);
		TestSupport.idleUntil(() -> shown(R.id.menu_rl_push_apk));
		// The reply badge stays hidden until the signed-in user's count is loaded.
		assertFalse(shown(R.id.menu_in_text));
		click(R.id.menu_rl_favorites);
		started(FavActivity.class);
		click(R.id.menu_rl_in);
		started(IdoActivity.class);
		click(R.id.menu_rl_popularapp);
		started(MoreAppActivity.class);
		// The first tap signs in because no one is signed in yet; once signed in, the same tap
		// opens RegActivity.
		click(R.id.rl_go_edit); // signed out: QQ sign-in, then the badge from homenum.php
		TestSupport.idleUntil(() -> shown(R.id.menu_in_text) && text(R.id.menu_tv_user_name).startsWith("QQ用户"));
		assertEquals("1", text(R.id.menu_in_text));
		click(R.id.rl_go_edit);
		started(RegActivity.class);
		// the settings tree: clear cache, fav-and-share (row and icon), update, feedback
		ExpandableListView elv = (ExpandableListView) home.findViewById(R.id.e_lv);
		File cached = new File(app.getCacheDir(), "img");
		assertTrue(cached.createNewFile());
		tap(setting(elv, 0).findViewById(R.id.child_rl));
		// Clearing the cache deletes the img file made above in the app's cache directory.
		assertFalse(cached.exists());
		assertEquals("缓存清除成功", ShadowToast.getTextOfLatestToast());
		tap(setting(elv, 1).findViewById(R.id.child_rl));
		// Tapping the row switches fav-and-share off; tapping its icon below switches it back on.
		assertFalse(sp.getValue("shareAndFav", true));
		ImageView icon = (ImageView) setting(elv, 1).findViewById(R.id.child_icon);
		assertEquals(R.drawable.menu_iv_collectionshare_off, shadowOf(icon.getDrawable()).getCreatedFromResId());
		tap(icon);
		assertTrue(sp.getValue("shareAndFav", false));
		tap(setting(elv, 2).findViewById(R.id.child_rl));
		TestSupport.idleUntil(() -> "没有更新".equals(ShadowToast.getTextOfLatestToast()));
		tap(setting(elv, 3).findViewById(R.id.child_rl));
		// the pushed app (recommend2.php reqid 3)
		assertEquals("天气早知道", text(R.id.menu_tv_push_name));
		click(R.id.menu_rl_push_apk);
		// The pushed app's file must already be in ten/resource before this; the status then reads
		// as finished.
		installed("天气早知道.apk");
		assertEquals("下载完成", text(R.id.menu_tv_apk_status));
		click(R.id.topbar_iv_menu);
		// Two seconds of main-looper time let the drawer finish opening before Back is pressed.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); // the drawer opens
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back with the drawer open asks whether to exit, and the positive button finishes Home.
		assertEquals(app.getString(R.string.exit_app), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
		assertTrue(home.isFinishing());
	}

	private static View setting(ExpandableListView elv, int i) {
		// Children of group 0 in the settings tree; position 3 is passed as the last child.
		return elv.getExpandableListAdapter().getChildView(0, i, i == 3, null, elv);
	}

	@Test
	public void rowsOpenThePhotoTheDetailAndTheEditorPage() throws Exception {
		start();
		rows(2);
		int single = 0, multi = 0;
		while (row(single).getThumbimg().contains(",")) single++;
		while (!row(multi).getThumbimg().contains(",")) multi++;
		tap(rowView(single).findViewById(R.id.iv_photo));
		Intent i = started(ShowPhotoActivity.class);
		// The single photo opens at position 0.
		assertEquals(row(single).getId() + " 0", ((Content) i.getSerializableExtra("content")).getId() + " " + i.getIntExtra("position", -1));
		GridView grid = (GridView) rowView(multi).findViewById(R.id.gridview);
		// Grid item 1 opens the viewer at position 1.
		grid.performItemClick(null, 1, 1);
		TestSupport.idleUntil(() -> true);
		assertEquals(1, started(ShowPhotoActivity.class).getIntExtra("position", -1));
		tap(rowView(2).findViewById(R.id.tv_mainlist_text));
		i = started(DetailActivity.class);
		// Tapping row 2's text opens the detail with position 3, one more than the row's index in
		// the wrapped adapter.
		assertEquals(row(2).getId() + " 3", ((Content) i.getSerializableExtra("content")).getId() + " " + i.getIntExtra("position", -1));
		tap(rowView(2).findViewById(R.id.ll_comment));
		started(DetailActivity.class);
		// Type 100 marks an editor text, so the same tap then opens the editor's page instead of
		// the detail.
		row(2).setTypeID(100); // a row holding an editor text
		tap(rowView(2).findViewById(R.id.tv_mainlist_text));
		assertEquals("http://tenpics.example/android/xbcontent.php?xid=" + row(2).getId() + "&uid=" + sp.getValue("uid", -1L), started(MyWebViewActivity.class).getDataString());
	}

	@Test
	public void rowsFavouriteShareToMomentsAndCopy() throws Exception {
		start();
		rows(2);
		final Content c = row(0);
		View v = rowView(0);
		tap(v.findViewById(R.id.ll_fav));
		// With fav-and-share on, favouriting also opens ShareActivity with copy_flag set.
		assertTrue(started(ShareActivity.class).getBooleanExtra("copy_flag", false)); // fav-and-share is on
		// fav_ok turns false when the favourite has been stored, and fav_cancel below does the
		// same for the removal.
		TestSupport.idleUntil(() -> !sp.getValue("fav_ok", true));
		// userfav.php gets reqid 2 when adding and reqid 3 when removing, and the local database
		// follows both.
		assertEquals("2", ContentServer.last("userfav.php").getString("reqid"));
		assertTrue(DatabaseUtil.getInstance(app).queryFav().contains(c));
		tap(v.findViewById(R.id.ll_fav));
		TestSupport.idleUntil(() -> !sp.getValue("fav_cancel", true));
		assertEquals("3", ContentServer.last("userfav.php").getString("reqid"));
		assertFalse(DatabaseUtil.getInstance(app).queryFav().contains(c));
		tap(rowView(1).findViewById(R.id.ll_share));
		assertEquals(row(1), started(ShareActivity.class).getSerializableExtra("content"));
		rowView(1).findViewById(R.id.tv_mainlist_text).performLongClick();
		TestSupport.idleUntil(() -> true);
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		// The long-press menu lists four items; index 3 is the copy item, which puts the row's
		// text on the clipboard.
		assertEquals("评论 收藏 分享 复制", String.join(" ", (CharSequence[]) shadowOf(menu).getItems()));
		shadowOf(menu).clickOnItem(3);
		assertEquals(row(1).getText(), ((ClipboardManager) app.getSystemService(Application.CLIPBOARD_SERVICE)).getText().toString());
		tap(rowView(1).findViewById(R.id.ll_share_friends));
		// Without the client package, sharing to moments only shows a toast; once it is installed
		// the share succeeds and is reported to tongjiclick.php as shareok.
		assertEquals("没有安装微信客户端，无法进行分享", ShadowToast.getTextOfLatestToast());
		wechat();
		tap(rowView(1).findViewById(R.id.ll_share_friends));
		TestSupport.idleUntil(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()) && "shareok".equals(ContentServer.last("tongjiclick.php").getString("type")));
	}

	@Test
	public void promotionsShowTheTopBannerThePopAfterTheFourthPullAndTheEditorTexts() throws Exception {
		start();
		rows(2);
		assertEquals(0, sp.getValue("showAd", -3)); // the server turns the GDT banner off
		assertEquals(View.GONE, home.findViewById(R.id.banner_guangdiantong).getVisibility());
		// The top banner appears after the rows load; tapping it installs its app and the cancel
		// button hides it.
		TestSupport.idleUntil(() -> home.findViewById(R.id.top_iv_banner).isShown());
		click(R.id.top_iv_banner);
		installed("每日记账.apk");
		click(R.id.top_banner_canel);
		assertFalse(home.findViewById(R.id.top_iv_banner).isShown());
		// Four pulls with pullNum 1 to 4 come before the fling, and after them the pop shows.
		for (int n = 1; n <= 4; n++) {
			pull(n);
		}
		list.fling(3000);
		TestSupport.idleUntil(() -> shown(R.id.pop_ll_advads));
		assertEquals("随手便签 1.2M", text(R.id.pop_tv_title) + " " + text(R.id.pop_tv_size));
		click(R.id.pop_bt_go);
		assertFalse(shown(R.id.pop_ll_advads));
		installed("随手便签.apk");
		// The footer shows the editor texts that ask readers to tip the editor.
		assertEquals("打赏小编", text(footer(), R.id.bottom_tip_3_text));
		assertEquals("喜欢今天的十幅图吗？给小编加个鸡腿吧。", text(footer(), R.id.tv_xiaobian_title));
	}

	@Test
	public void aFailedFirstRequestAsksTheHostListAndSwitchesToItsTarget() throws Exception {
		// The stored target is a host that is not the test server, so a second address has to come
		// from the host list.
		sp.setValue("target_url", "http://api.example");
		// Both the index.php request and its retry fail, so the app then asks for the host list
		// and stores its target.
		ContentServer.failNext(2); // index.php and its retry
		start();
		rows(2);
		assertEquals("http://tenpics.example", sp.getValue("target_url", ""));
	}
}
