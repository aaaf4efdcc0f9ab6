/*
 * Tests FavActivity for signed-in uid 7 against the local database and ContentServer. setUp resets
 * the server and stores the uid. Each test then seeds favourites locally with operateFrovite and,
 * where needed, on the server with a raw POST to userfav.php before opening the screen. Assertions
 * read the rows' shown texts, the last userfav.php request the server saw and the database count,
 * so the list and the sync with the server are both checked. Two tests hand replies straight to
 * FavActivity.handle to check how the empty view follows them.
 */
package com.calravo.tenpics.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import com.alibaba.fastjson.JSONObject;
import com.calravo.pulltorefresh.library.PullToRefreshExpandableListView;
import com.calravo.tenpics.R;
import com.calravo.tenpics.TestSupport;
import com.calravo.tenpics.db.DatabaseUtil;
import com.calravo.tenpics.util.Sputil;
import com.calravo.tenpics.vo.Content;
import com.calravo.tenpics.vo.ListContent;

import server.ContentServer;

/** The favourites screen of user 7, opened from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class FavTest {
	private Application app;
	private DatabaseUtil db;

	@Before
	public void setUp() {
		TestSupport.server();
		ContentServer.reset();
		app = RuntimeEnvironment.getApplication();
		db = DatabaseUtil.getInstance(app);
		// The uid the screen reads as the signed-in user for its userfav.php requests.
		new Sputil(app, "my_sp").setValue("uid", 7L);
	}

	/** POSTs a raw body to the server stand-in, as a test's setup. */
	static void post(String path, String body) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(ContentServer.HOST + path).openConnection();
		// The body is written as UTF-8, and opening the input stream completes the request; an
		// error status makes getInputStream throw, failing the setup.
		c.setDoOutput(true);
		c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
		c.getInputStream().close();
	}

	static void settle() {
		// A fixed 500 ms of main-looper time for loads, lists and dialogs to settle.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/** The texts of the shown TextViews under v, in tree order. */
	static List<String> texts(View v) {
		List<String> l = new ArrayList<String>();
		// isShown needs the view and all its ancestors visible; hidden subtrees are still walked
		// but add nothing.
		if (v instanceof TextView && v.isShown()) {
			l.add(((TextView) v).getText().toString());
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			l.addAll(texts(((ViewGroup) v).getChildAt(i)));
		}
		return l;
	}

	/** The shown row whose text is text. */
	static View row(ViewGroup list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			// Only direct children of the list are searched, so the row must be laid out; children
			// without tv_mainlist_text are skipped.
			TextView t = (TextView) list.getChildAt(i).findViewById(R.id.tv_mainlist_text);
			if (t != null && text.equals(t.getText().toString())) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + text + " in " + texts(list));
	}

	/**
	 * A column-1 favourite whose text is 收藏 plus the id; datetime 0 gives the undated case,
	 * grouped under 更早.
	 */
	private static Content fav(long id, int datetime) {
		Content c = new Content();
		c.setId(id);
		c.setTypeID(1);
		c.setText("收藏" + id);
		c.setThumbimg("");
		c.setIsGif("0");
		c.setShareurl("");
		c.setDatetime(datetime);
		return c;
	}

	private FavActivity open() {
		FavActivity a = Robolectric.buildActivity(FavActivity.class).setup().get();
		settle();
		return a;
	}

	private static ExpandableListView list(FavActivity a) {
		return ((PullToRefreshExpandableListView) a.findViewById(R.id.fav_listview)).getRefreshableView();
	}

	@Test
	public void listsByDateOlderOnesIncludedAndAPullAddsOnceWhatOnlyTheServerKeeps() throws IOException {
		db.operateFrovite(fav(101, 20240102), true);
		db.operateFrovite(fav(102, 0), true);
		// Item 201 of column 2 is kept only on the server, so only a pull can bring it to the
		// phone.
		post("/android/mobile/userfav.php", "{\"uid\":7,\"reqid\":2,\"fav\":[{\"id\":201,\"tagid\":2}]}");
		final FavActivity a = open();
		// The dated item groups under its formatted day and the undated one under 更早, each
		// numbered from 01.
		assertEquals(Arrays.asList("2024-01-02", "01", "收藏101", "更早", "01", "收藏102"), filter(texts(list(a))));
		final View pulled = a.findViewById(R.id.fav_listview);
		for (int pulls = 1; pulls <= 2; pulls++) {
			HotTest.pull(pulled);
			final int sent = pulls + 1; // the phone's own two, then also the one the first pull brought
			// Also waits for the pull view's private refreshing field, read by reflection, to turn
			// false, so the reply is applied before the rows are read.
			TestSupport.idleUntil(() -> ContentServer.last("userfav.php").getJSONArray("fav").size() == sent
					&& !(Boolean) ReflectionHelpers.getField(pulled, "refreshing")); // the reply is in
			settle();
			// Every pull sends reqid 1.
			assertEquals(1, ContentServer.last("userfav.php").getIntValue("reqid"));
			ExpandableListAdapter rows = list(a).getExpandableListAdapter();
			List<String> shown = new ArrayList<String>();
			// Counts children through the adapter, so rows off screen are included.
			for (int g = 0; g < rows.getGroupCount(); g++) {
				for (int c = 0; c < rows.getChildrenCount(g); c++) {
					shown.add(((Content) rows.getChild(g, c)).getText());
				}
			}
			for (String t : new String[] { "收藏101", "收藏102", "窗台上的猫在晒太阳" }) { // item 201, the server's
				// Each text appears exactly once after both pulls, so the second pull must not add
				// item 201 again; the database holds three either way.
				assertEquals(t, 1, Collections.frequency(shown, t));
			}
			assertEquals(3, db.queryFav().size());
		}
	}

	/** The group headers, numbers and texts of the rows. */
	private static List<String> filter(List<String> all) {
		List<String> l = new ArrayList<String>();
		for (String s : all) {
			// Keeps date headers, 更早, two-digit numbers and 收藏 texts, dropping other row texts
			// such as the server item's.
			if (s.matches("\\d{4}-\\d\\d-\\d\\d|更早|\\d\\d|收藏\\d+")) {
				l.add(s);
			}
		}
		return l;
	}

	@Test
	public void cancelTellsTheServerFromTheStarAndFromTheLongPressMenu() throws IOException {
		db.operateFrovite(fav(101, 20240102), true);
		db.operateFrovite(fav(102, 0), true); // undated, left shown after the first cancel
		post("/android/mobile/userfav.php", "{\"uid\":7,\"reqid\":1,\"fav\":[{\"id\":101,\"tagid\":1},{\"id\":102,\"tagid\":1}]}");
		FavActivity a = open();
		row(list(a), "收藏101").findViewById(R.id.iv_fav).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.idleUntil(() -> ContentServer.last("userfav.php").getIntValue("reqid") == 3);
		assertEquals(101, ContentServer.last("userfav.php").getJSONArray("fav").getJSONObject(0).getIntValue("id"));
		settle();
		row(list(a), "收藏102").findViewById(R.id.tv_mainlist_text).performLongClick();
		// Runs the queued work so the menu dialog exists before it is read.
		ShadowLooper.idleMainLooper();
		// Menu item 1 cancels 102; after both cancels the database is empty and fav_nocontent
		// shows.
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
		TestSupport.idleUntil(() -> ContentServer.last("userfav.php").getJSONArray("fav").getJSONObject(0).getIntValue("id") == 102);
		assertEquals(3, ContentServer.last("userfav.php").getIntValue("reqid"));
		assertEquals(0, db.queryFav().size());
		assertEquals(View.VISIBLE, a.findViewById(R.id.fav_nocontent).getVisibility());
	}

	@Test
	public void aLongPressCancelLeavesTheUndatedFavouriteShown() {
		db.operateFrovite(fav(101, 20240102), true);
		db.operateFrovite(fav(102, 0), true);
		FavActivity a = open();
		row(list(a), "收藏101").findViewById(R.id.tv_mainlist_text).performLongClick();
		ShadowLooper.idleMainLooper();
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
		settle();
		// Once the dated item is gone, its date header goes with it, leaving only the undated
		// group.
		assertEquals(Arrays.asList("更早", "01", "收藏102"), filter(texts(list(a))));
	}

	@Test
	public void sharesTheWholeList() throws IOException {
		db.operateFrovite(fav(101, 20240102), true);
		post("/android/mobile/userfav.php", "{\"uid\":7,\"reqid\":2,\"fav\":[{\"id\":201,\"tagid\":2}]}");
		FavActivity a = open();
		// The list share sends a Content of type 101 whose shareurl, fetched from the server, must
		// contain the text of item 201 as well.
		a.findViewById(R.id.topbar_iv_share).performClick();
		Intent share = shadowOf(a).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		Content c = (Content) share.getSerializableExtra("content");
		assertEquals(101, c.getTypeID());
		try (InputStream in = new URL(c.getShareurl()).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("窗台上的猫在晒太阳"));
		}
	}

	@Test
	public void aReplyWithOnlyIdZeroItemsShowsTheEmptyView() {
		FavActivity a = open();
		// Waits for the screen's own first userfav request and its reply, so that reply does not
		// overwrite the one handed in below.
		TestSupport.idleUntil(() -> ContentServer.last("userfav.php") != null);
		settle();
		ListContent reply = new ListContent();
		reply.setReqid(1);
		reply.setList(new ArrayList<Content>(Arrays.asList(fav(0, 20240102))));
		// Message 54 is handed straight to handle; a reply whose only item has id 0 must leave the
		// empty view showing.
		a.handle(54, reply);
		assertEquals(View.VISIBLE, a.findViewById(R.id.fav_nocontent).getVisibility());
	}

	@Test
	public void aReplyAfterTheEmptyViewShowsTheListWithItsUndatedItem() {
		FavActivity a = open();
		TestSupport.idleUntil(() -> ContentServer.last("userfav.php") != null);
		settle();
		// Nothing is stored, so the empty view shows first; the reply's single undated item must
		// hide it and be listed under 更早.
		assertEquals(View.VISIBLE, a.findViewById(R.id.fav_nocontent).getVisibility());
		ListContent reply = new ListContent();
		reply.setReqid(1);
		reply.setList(new ArrayList<Content>(Arrays.asList(fav(101, 0))));
		a.handle(54, reply);
		settle();
		assertEquals(View.GONE, a.findViewById(R.id.fav_nocontent).getVisibility());
		assertEquals(Arrays.asList("更早", "01", "收藏101"), filter(texts(list(a))));
	}
}
