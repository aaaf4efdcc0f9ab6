/*
 * Drives the comments screen for item 101 from end to end against ContentServer. It stores the
 * words column in the local database and posts ten new comments over HTTP, then opens
 * CommentsActivity for that item. It then walks through paging, posting, rating a floor,
 * favouriting, sharing, copying and leaving. Each step waits on the list adapter's count or on the
 * server's own comment list, so the assertions follow the order in which the screen fetches and
 * updates.
 */
package com.calravo.tenpics.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calravo.tenpics.R;
import com.calravo.tenpics.TestSupport;
import com.calravo.tenpics.db.DatabaseUtil;
import com.calravo.tenpics.vo.Content;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import server.ContentServer;

/** The older comments screen (issue 12): list, more, post, 顶, favourite, share, copy, back. */
@RunWith(RobolectricTestRunner.class)
public class CommentsActivityTest {

	/**
	 * Fetches a path under /android/ and parses the UTF-8 body as JSON; try-with-resources closes
	 * the stream, and any failure propagates to the test.
	 */
	private static JSONObject get(String pathAndQuery) throws Exception {
		try (InputStream in = new URL(ContentServer.HOST + "/android/" + pathAndQuery).openStream()) {
			return JSON.parseObject(new String(in.readAllBytes(), "UTF-8"));
		}
	}

	@Test
	public void listsMorePostsRatesFavsSharesCopies() throws Exception {
		TestSupport.server();
		// Resets the server so posts from earlier runs do not shift the counts checked below.
		ContentServer.reset();
		Context app = RuntimeEnvironment.getApplication();
		// the words column as Home keeps it; item 101 has one hot floor, and gets ten more
		List<Content> ten = get("mobile/index.php?typeid=1").getJSONArray("list").toJavaList(Content.class);
		// Stores the list as column 1, so the screen can read item 101's title from it; the copy
		// check at the end compares against this stored row.
		DatabaseUtil.getInstance(app).operateContentDB(ten, 1);
		// The count goes from 11 to 12 after the more footer, so at least one older floor lies
		// beyond the first page these ten posts fill.
		for (int i = 1; i <= 10; i++) {
			get("commentadd.php?tagid=1&id=101&uid=0&txt=" + URLEncoder.encode("第" + i + "条", "UTF-8"));
		}
		CommentsActivity a = Robolectric.buildActivity(CommentsActivity.class, new Intent(app, CommentsActivity.class)
				.putExtra("contentID", 101L).putExtra("contentTypeID", 1).putExtra("index", 0)).setup().get();
		// The ListView wraps its adapter to add header and footer views, so comment rows are
		// counted on the wrapped adapter.
		final ListAdapter list = ((HeaderViewListAdapter) ((ListView) a.findViewById(R.id.lv_comments_list)).getAdapter())
				.getWrappedAdapter();
		TestSupport.idleUntil(() -> list.getCount() == 11); // the hot floor + the ten newest
		assertEquals("十句话", ((TextView) a.findViewById(R.id.tv_comments_title)).getText().toString());
		TextView number = (TextView) a.findViewById(R.id.tv_comments_header_number);
		// The header rises per post, not per page loaded: the list goes 11 → 12 → 13 while the
		// number goes 11 → 12 only after the post.
		assertEquals("评论(11条)", number.getText().toString());

		a.findViewById(R.id.ll_footer_more).performClick(); // the next page: floors before the last cid
		TestSupport.idleUntil(() -> list.getCount() == 12);

		a.findViewById(R.id.btn_comment).performClick();
		((EditText) a.findViewById(R.id.et_input_txt)).setText("说得好");
		a.findViewById(R.id.btn_send).performClick();
		TestSupport.idleUntil(() -> list.getCount() == 13);
		assertEquals("评论(12条)", number.getText().toString());
		assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the waiting dialog of the post
		// posted under the item's own column (tagid 1), newest first
		assertEquals("说得好", get("commentlist.php?tagid=1&id=101&cid=0").getJSONArray("newlist").getJSONObject(0).getString("text"));

		final View menu = a.findViewById(R.id.rl_top_frame);
		// getView builds a fresh row for position 0, and its click shows the menu frame on a later
		// looper turn, hence the wait.
		list.getView(0, null, null).performClick(); // the hot floor: the 顶/踩 menu
		TestSupport.idleUntil(() -> menu.getVisibility() == View.VISIBLE);
		a.findViewById(R.id.ll_ding).performClick();
		// The +1 shows at once, while the server's count for the hot floor is polled until it
		// reaches 7.
		assertEquals("+1", ((TextView) a.findViewById(R.id.tv_top_value)).getText().toString());
		TestSupport.idleUntil(() -> {
			try {
				return "7".equals(get("commentlist.php?tagid=1&id=101&cid=0").getJSONArray("toplist").getJSONObject(0).getString("top"));
			} catch (Exception e) {
				// The lambda cannot throw a checked exception, so a failed request fails the test
				// as an AssertionError.
				throw new AssertionError(e);
			}
		});
		list.getView(0, null, null).performClick();
		TestSupport.idleUntil(() -> menu.getVisibility() == View.VISIBLE);
		a.findViewById(R.id.ll_ding).performClick(); // once only
		// A second 顶 on the same floor is refused with this toast.
		assertEquals("已经对该回复评价过了", ShadowToast.getTextOfLatestToast());

		a.findViewById(R.id.btn_fav).performClick();
		// Only one favourite is stored in this test, so index 0 is item 101.
		assertEquals(101L, DatabaseUtil.getInstance(app).queryFav().get(0).getId());
		a.findViewById(R.id.btn_share).performClick();
		// Share records an intent for ShareActivity carrying the item as a serializable extra;
		// getNextStartedActivity pops it.
		Intent share = shadowOf(a).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		assertEquals(101L, ((Content) share.getSerializableExtra("content")).getId());
		a.findViewById(R.id.btn_copy).performClick();
		// Copy puts the item's text on the clipboard, and it must equal the stored text of item
		// 101 in column 1.
		String text = ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
		assertEquals(DatabaseUtil.getInstance(app).getContentFromSql(101, 1).getText(), text);

		// Back goes straight to onKeyDown, and the screen must then be finishing.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(a.isFinishing());
	}
}
