/*
 * Drives the participated screen against the test content server. setUp posts eleven comments as
 * user 7, so the first page holds ten items and a scroll to the end brings the eleventh. The tests
 * cover the sign-in prompt, a sign-in handed in through handle, and paging started by calling the
 * list's scroll listener directly. They also inject error or pull-down replies through handle. The
 * screen counts as signed in only when an openid is stored in "my_sp" before it opens.
 */
package com.calravo.tenpics.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import com.calravo.pulltorefresh.library.PullToRefreshListView;
import com.calravo.tenpics.R;
import com.calravo.tenpics.TestSupport;
import com.calravo.tenpics.util.Sputil;
import com.calravo.tenpics.vo.Content;
import com.calravo.tenpics.vo.GetUID;
import com.calravo.tenpics.vo.ListContent;

import server.ContentServer;

/** "Participated": the items user 7 commented on, from home.php ten a page. */
@RunWith(RobolectricTestRunner.class)
public class IdoTest {
	private Application app;
	/**
	 * Handle on the "my_sp" values the screens read; the tests store uid and openid through it.
	 */
	private Sputil sp;

	@Before
	public void setUp() throws IOException {
		TestSupport.server();
		ContentServer.reset();
		app = RuntimeEnvironment.getApplication();
		sp = new Sputil(app, "my_sp");
		sp.setValue("uid", 7L);
		// Eleven ids over two tags. The tagid sent is id / 100 in integer division, so 101 to 110
		// go under tag 1 and 301 goes under tag 3.
		long[] ids = { 101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 301 };
		for (long id : ids) {
			FavTest.post("/android/mobile/commentadd.php", "{\"uid\":7,\"reqid\":0,\"tagid\":" + id / 100
					+ ",\"contentid\":" + id + ",\"content\":\"我也来说两句\"}");
		}
	}

	/**
	 * Builds the screen through its full start-up, then lets posted work run before a test looks
	 * at its views.
	 */
	private IdoActivity open() {
		IdoActivity a = Robolectric.buildActivity(IdoActivity.class).setup().get();
		FavTest.settle();
		return a;
	}

	/**
	 * Returns the ListView inside the pull-to-refresh wrapper. Its adapter counts the wrapper's
	 * header and footers along with the items.
	 */
	private static ListView list(IdoActivity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.pull_refresh_list)).getRefreshableView();
	}

	@Test
	public void signedOutShowsTheSignInPrompt() {
		// A uid is stored but no openid, so the screen still shows as signed out.
		IdoActivity a = open();
		assertEquals(View.VISIBLE, a.findViewById(R.id.rl_login).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.rl_in).getVisibility());
	}

	@Test
	public void aSignInAfterAFailedOneShowsTheList() {
		IdoActivity a = open();
		a.handle(28, null); // the first sign-in fails
		sp.setValue("openid", "OPENID7");
		GetUID signedIn = new GetUID();
		signedIn.setUid(7);
		a.handle(29, signedIn); // a later one succeeds
		final ListView list = list(a);
		// Twelve adapter entries are the ten items of the first page, one header row and the
		// list's own footer.
		TestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 12);
		assertTrue(list.isShown());
	}

	/** Signed in, the first page loaded and scrolled to its last row, the list's own footer below it. */
	private IdoActivity signedInAtTheFooter() {
		sp.setValue("openid", "OPENID7");
		IdoActivity a = open();
		final ListView list = list(a);
		TestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 12);
		// Position 10 is the tenth item, one past the header at 0, so the footer is the next row.
		list.setSelection(10);
		FavTest.settle();
		return a;
	}

	@Test
	public void listsPageByPageAndARowOpensItsItem() {
		IdoActivity a = signedInAtTheFooter();
		final ListView list = list(a);
		// Calls the listener the list registered, as if a scroll had just stopped here. Resting at
		// the end, this asks for the next page.
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		TestSupport.idleUntil(() -> list.getAdapter().getCount() == 13); // the eleventh item, after the cursor
		list.setSelection(0);
		FavTest.settle();
		// Child 0 is the header, so child 1 is the first item's row.
		TextView text = (TextView) list.getChildAt(1).findViewById(R.id.tv_mainlist_text);
		text.performClick();
		FavTest.settle();
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(text.getText().toString(), ((Content) detail.getSerializableExtra("content")).getText());
	}

	@Test
	public void pagingGoesOnAfterAReplyWithAnErrorStatus() {
		IdoActivity a = signedInAtTheFooter();
		final ListView list = list(a);
		AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		ListContent refused = new ListContent();
		refused.setStatus(1);
		// Injected before the server's own reply, so the screen handles a failed page first.
		a.handle(50, refused); // the page's reply, with an error status
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(2, list.getFooterViewsCount()); // the list's own and the "more" footer: loading again
		// The server's second page still lands afterwards, taking the count past the first page's
		// twelve.
		TestSupport.idleUntil(() -> list.getAdapter().getCount() == 14);
	}

	@Test
	public void scrollingToTheEndOfAListThatAPullEmptiedLoadsAgain() {
		IdoActivity a = signedInAtTheFooter();
		final ListView list = list(a);
		ListContent onlyIdZero = new ListContent();
		onlyIdZero.setLn(1);
		// A single Content left at its defaults, the only item the pull-down's reply brings.
		onlyIdZero.setList(new ArrayList<Content>(Arrays.asList(new Content())));
		// Sets the activity's private flag by its field name, so the reply below is handled as a
		// pull-down's. Renaming the field makes this reflection fail at run time.
		ReflectionHelpers.setField(a, "isPullDownReresh", true);
		a.handle(50, onlyIdZero); // the pull-down's reply
		FavTest.settle();
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(2, list.getFooterViewsCount()); // loading from the start
	}
}
