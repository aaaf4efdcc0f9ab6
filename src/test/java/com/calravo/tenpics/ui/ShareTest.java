/*
 * Opens the share panel with a Content item and a copy flag, as list rows do, and checks each
 * share target. Installed packages and activity filters are registered on the shadow package
 * manager to decide which targets are available. The result a share reports is set with
 * Platform.setNextShareResult. A successful share reports "shareok" to the server, and every
 * completed path closes the panel. Missing apps produce a toast and leave it open.
 */
package com.calravo.tenpics.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.Platform;

import com.calravo.tenpics.R;
import com.calravo.tenpics.TestSupport;
import com.calravo.tenpics.vo.Content;

import server.ContentServer;

/** The share panel, opened as the rows open it: an item in "content" and "copy_flag". */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	private Application app;

	@Before
	public void setUp() {
		TestSupport.server();
		ContentServer.reset();
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * Registers a bare PackageInfo, which is enough for the package manager to list the package as
	 * installed.
	 */
	private void install(String pkg) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	private ShareActivity open(boolean copy) {
		return open(copy, ContentServer.HOST + "/android/img/p1.png");
	}

	/**
	 * Builds the item the panel shares, with id 201 under type 2 and a share URL on the test
	 * server. It is passed in the "content" and "copy_flag" extras, as rows pass it.
	 */
	private ShareActivity open(boolean copy, String thumb) {
		Content c = new Content();
		c.setId(201);
		c.setTypeID(2);
		c.setText("分享这一幅");
		c.setThumbimg(thumb);
		c.setShareurl(ContentServer.HOST + "/android/mobile/shareAll.php?tagid=2&id=201");
		Intent i = new Intent(app, ShareActivity.class).putExtra("content", c).putExtra("copy_flag", copy);
		return Robolectric.buildActivity(ShareActivity.class, i).setup().get();
	}

	/**
	 * Clicks a grid cell through the grid's item-click path, using the position as the id too.
	 */
	private static void pick(ShareActivity a, int position) {
		GridView grid = (GridView) a.findViewById(R.id.gv_share);
		grid.performItemClick(grid.getChildAt(position), position, position);
	}

	@Test
	public void panelListsTargetsAndMomentsShareIsReportedThenCloses() {
		install("com.tencent.mm");
		ShareActivity a = open(true);
		GridView grid = (GridView) a.findViewById(R.id.gv_share);
		String[] labels = new String[grid.getCount()];
		for (int i = 0; i < labels.length; i++) {
			labels[i] = (String) grid.getAdapter().getItem(i);
		}
		// The grid shows the share_strs labels in their resource order, so a position below maps
		// to that label's target.
		assertArrayEquals(app.getResources().getStringArray(R.array.share_strs), labels);
		pick(a, 0);
		TestSupport.idleUntil(a::isFinishing);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		// A successful share is also reported to the server as "shareok".
		assertEquals("shareok", ContentServer.last("tongjiclick.php").getString("type"));
	}

	@Test
	public void anItemWithoutAThumbnailSharesToMoments() {
		install("com.tencent.mm");
		ShareActivity a = open(false, null);
		pick(a, 0);
		TestSupport.idleUntil(a::isFinishing);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cancelledOrFailedShareSaysSoAndCloses() {
		install("com.tencent.mm");
		// Sets the result the next share reports, so the cancel and error branches can be reached.
		Platform.setNextShareResult(Platform.CANCEL);
		ShareActivity a = open(false);
		pick(a, 1);
		TestSupport.idleUntil(a::isFinishing);
		assertEquals("分享取消", ShadowToast.getTextOfLatestToast());
		Platform.setNextShareResult(Platform.ERROR);
		ShareActivity b = open(false);
		pick(b, 1);
		TestSupport.idleUntil(b::isFinishing);
		assertEquals("分享错误", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void missingAppSaysSoAndSinaSharesWithASendIntent() throws Exception {
		ShareActivity a = open(true);
		pick(a, 0);
		// With nothing installed, position 0 and position 4 each show their not-installed toast,
		// and the panel stays open.
		assertEquals(app.getString(R.string.weixin_unsetup), ShadowToast.getTextOfLatestToast());
		pick(a, 4);
		assertEquals(app.getString(R.string.qqzone_unsetup), ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		install("com.sina.weibo");
		ComponentName weibo = new ComponentName("com.sina.weibo", "com.sina.weibo.ComposerDispatchActivity");
		IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
		send.addCategory(Intent.CATEGORY_DEFAULT);
		send.addDataType("text/plain");
		// Gives the package an activity that accepts text/plain ACTION_SEND, so resolving the
		// share intent finds it.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(weibo);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(weibo, send);
		ShareActivity b = open(true);
		pick(b, 2);
		Intent sent = shadowOf(b).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		// The intent is sent explicitly to that activity rather than offered through a chooser.
		assertEquals(weibo, sent.getComponent());
		assertTrue(b.isFinishing());
		ShareActivity c = open(true, ""); // a text item: no picture goes with it
		pick(c, 2);
		assertNull(shadowOf(c).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void copyCancelAndATapOutsideClose() {
		ShareActivity a = open(true);
		a.findViewById(R.id.tv_copy_share).performClick();
		// The copy button puts the item's text on the clipboard and closes the panel.
		assertEquals("分享这一幅", ((ClipboardManager) app.getSystemService(Application.CLIPBOARD_SERVICE)).getText().toString());
		assertTrue(a.isFinishing());
		ShareActivity b = open(false);
		// Without copy_flag, the copy button is hidden.
		assertEquals(View.GONE, b.findViewById(R.id.tv_copy_share).getVisibility());
		b.findViewById(R.id.tv_cancel_share).performClick();
		assertTrue(b.isFinishing());
		ShareActivity c = open(false);
		c.findViewById(R.id.share_bg).performClick();
		assertTrue(c.isFinishing());
	}
}
