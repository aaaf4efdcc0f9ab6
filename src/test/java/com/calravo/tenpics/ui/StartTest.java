/*
 * Starts the app the way the launcher does and follows its screens with StartApp. Whether a stored
 * version code exists decides between the guide and Home. One test seeds an old favourites
 * database to check what the guide's copy does to rows already in the current one. Another
 * compares Home's rows and footer tip with the server's items.json.
 */
package com.calravo.tenpics.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calravo.pulltorefresh.library.PullToRefreshListView;
import com.calravo.tenpics.R;
import com.calravo.tenpics.StartApp;
import com.calravo.tenpics.TestSupport;
import com.calravo.tenpics.ViewTexts;
import com.calravo.tenpics.db.DBHelper;
import com.calravo.tenpics.util.ActivityUtil;
import com.calravo.tenpics.util.Sputil;
import com.calravo.tenpics.vo.Content;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/** The app started from the launcher: the guide on a first start, Home with the server's items later. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private Context app;

	@Before
	public void setUp() {
		TestSupport.server();
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * The launcher's intent for this package, so the test starts from whatever activity the
	 * manifest declares.
	 */
	private Intent launcher() {
		return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
	}

	@Test
	public void firstStartOpensTheGuideWhoseButtonOpensHome() throws Exception {
		assertEquals(SplashActivity.class.getName(), launcher().getComponent().getClassName());
		// No version code is stored yet, so this start counts as a first one and leads to the
		// guide.
		Intent next = StartApp.follow(StartApp.launch(launcher()));
		assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
		next = StartApp.pressGuideButton(StartApp.launch(next));
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void theGuideCopyingOldFavouritesStillSetsTheGifFlagOfStoredOnes() throws Exception {
		// Creates the old database with one favourite, id 101, whose gif column is 0.
		SQLiteDatabase old = app.openOrCreateDatabase("tenpicsDB2", Context.MODE_PRIVATE, null);
		old.execSQL("CREATE TABLE tenpics2_favorite (_id INTEGER PRIMARY KEY, id, typeid, text, x, share, comment, src, thumb, gif, fav, y, shareurl)");
		old.execSQL("INSERT INTO tenpics2_favorite VALUES (1, 101, 1, 'old', '', 0, 0, '', '', 0, 1, 0, '')");
		old.close();
		DBHelper helper = new DBHelper(app);
		// A row already in the current table, with content_gif 1 but content_isgif still '0'.
		helper.execSQL("INSERT INTO favorite (content_id, content_typeid, content, content_share_value, content_comment_value,"
				+ " content_gif, content_fav_value, content_isgif) VALUES (102, 1, 'gif', 0, 0, 1, 1, '0')");
		helper.close();
		StartApp.launch(new Intent(app, GuideActivity.class));
		Cursor c = helper.getReadableDatabase().rawQuery("SELECT content_isgif FROM favorite WHERE content_id = 102", null);
		assertTrue(c.moveToFirst());
		// After the guide's copy, the stored row's content_isgif reads "1", following its
		// content_gif of 1.
		assertEquals("1", c.getString(0));
		c.close();
	}

	@Test
	public void laterStartOpensHomeWithTheServersTenItems() throws Exception {
		// what the first start's Home leaves behind
		new Sputil(app, "my_sp").setValue("versionCode", ActivityUtil.getVersionCode(app));
		Intent next = StartApp.follow(StartApp.launch(launcher()));
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		final Activity home = StartApp.launch(next);
		final ListView list = ((PullToRefreshListView) home.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		// Waits until the wrapped adapter exists and the footer tip has text. The tip is filled
		// only after loading, so waiting for the adapter alone could read an empty tip.
		TestSupport.idleUntil(() -> list.getAdapter() instanceof HeaderViewListAdapter
				&& ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() != null
				&& footerTip(list).length() > 0);
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		List<String> expected = new ArrayList<String>(), shown = new ArrayList<String>();
		// Reads the whole resource as one string; "\\A" makes the scanner's first token the entire
		// file.
		String json = new Scanner(getClass().getResourceAsStream("/server/items.json"), "UTF-8").useDelimiter("\\A").next();
		for (Object o : JSON.parseArray(json)) {
			// Home shows only the type 2 items, in the file's order.
			if (((JSONObject) o).getIntValue("typeID") == 2) {
				expected.add(((JSONObject) o).getString("text"));
			}
		}
		for (int i = 0; i < rows.getCount(); i++) {
			shown.add(((Content) rows.getItem(i)).getText());
		}
		assertEquals(expected, shown);
		// The first item's text is actually drawn somewhere in the window, not only held by the
		// adapter.
		assertTrue(ViewTexts.collect(home.getWindow().getDecorView()).contains(expected.get(0)));
		assertEquals("每天十幅图,今天木有了,记得明天也要来看哦～", footerTip(list));
	}

	/** The tip on the eleventh card, the list's footer. */
	private static String footerTip(ListView list) {
		// Builds the last adapter position's view fresh, with no view to reuse, and reads its tip
		// text.
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		return ((TextView) footer.findViewById(R.id.bottom_tip_text)).getText().toString();
	}
}
