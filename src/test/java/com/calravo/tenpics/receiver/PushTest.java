package com.calravo.tenpics.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calravo.tenpics.MyApplication;
import com.calravo.tenpics.R;
import com.calravo.tenpics.TestSupport;
import com.calravo.tenpics.db.DatabaseUtil;
import com.calravo.tenpics.service.MessageDataService;
import com.calravo.tenpics.ui.DetailActivity;
import com.calravo.tenpics.ui.HomeActivity;
import com.calravo.tenpics.ui.HotActivity;
import com.calravo.tenpics.ui.HotDeatilWebActivity;
import com.calravo.tenpics.ui.MyWebViewActivity;
import com.calravo.tenpics.util.Sputil;
import com.calravo.tenpics.vo.Content;
import com.calravo.tenpics.vo.PushInfo;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import server.ContentServer;

/** Push messages: from the XG broadcast to the screen their notification opens, and back to Home (issue 10). */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
	private Application app;
	private ShadowNotificationManager notes;

	@Before
	public void setUp() {
		TestSupport.server();
		ContentServer.reset();
		app = RuntimeEnvironment.getApplication();
		notes = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		ReflectionHelpers.setField(((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo(), "mTypeName", "WIFI");
	}

	/** The XG service hands a message to the app as its PUSH_MESSAGE broadcast. */
	private void push(String custom) {
		app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).setPackage(app.getPackageName())
				.putExtra("title", "十幅图").putExtra("content", "").putExtra("custom_content", custom));
		ShadowLooper.idleMainLooper();
	}

	/** Runs the MessageDataService the receiver started. */
	private void runService() {
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(MessageDataService.class.getName(), started.getComponent().getClassName());
		Robolectric.buildService(MessageDataService.class, started).create().startCommand(0, 1);
	}

	/** Taps the notification that is shown and builds the screen its intent names. */
	private <T extends Activity> T tap(Class<T> cls) throws Exception {
		TestSupport.idleUntil(() -> notes.size() == 1);
		notes.getAllNotifications().get(0).contentIntent.send();
		Intent i = shadowOf(app).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	private static void backToHome(Activity a) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(HomeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	private static Content item(int tag, long id) throws Exception {
		try (InputStream in = new URL(ContentServer.HOST + "/android/mobile/principal.php?tagid=" + tag + "&id=" + id).openStream()) {
			return JSON.parseObject(new String(in.readAllBytes(), "UTF-8"), Content.class);
		}
	}

	@Test
	public void registrationKeepsToken() {
		MyApplication.xinge_token = null;
		XGPushManager.registerPush(app);
		ShadowLooper.idleMainLooper();
		assertNotNull(MyApplication.xinge_token);
	}

	/** A stored item opens at once, favourited when it was favourited after it was stored. */
	@Test
	public void storedItemOpensDetail() throws Exception {
		List<Content> ten = new ArrayList<Content>();
		for (long id = 101; id <= 110; id++) {
			ten.add(item(1, id));
		}
		DatabaseUtil db = DatabaseUtil.getInstance(app);
		db.operateContentDB(ten, 1);
		db.operateFrovite(ten.get(2), true);
		push("{\"nid\":\"103\",\"tagId\":\"1\",\"title\":\"十句话\",\"text\":\"新的一句\"}");
		assertNull(shadowOf(app).getNextStartedService());
		DetailActivity a = tap(DetailActivity.class);
		assertEquals(ten.get(2).getText(), ((TextView) a.findViewById(R.id.header_tv_text)).getText().toString());
		assertEquals(app.getString(R.string.fav_not), ((TextView) a.findViewById(R.id.header_tv_fav)).getText().toString());
		backToHome(a);
	}

	/** After the process restarts, a push that gets an earlier push's number opens its own item. */
	@Test
	public void afterARestartAPushOpensItsOwnItem() throws Exception {
		List<Content> ten = new ArrayList<Content>();
		for (long id = 101; id <= 110; id++) {
			ten.add(item(1, id));
		}
		DatabaseUtil.getInstance(app).operateContentDB(ten, 1);
		ReflectionHelpers.setStaticField(MyXgPushReceiver.class, "notificationId", 0); // the process starts
		push("{\"nid\":\"103\",\"tagId\":\"1\",\"title\":\"十句话\",\"text\":\"新的一句\"}");
		ReflectionHelpers.setStaticField(MyXgPushReceiver.class, "notificationId", 0); // and starts again
		push("{\"nid\":\"104\",\"tagId\":\"1\",\"title\":\"十句话\",\"text\":\"又一句\"}");
		DetailActivity a = tap(DetailActivity.class);
		assertEquals(ten.get(3).getText(), ((TextView) a.findViewById(R.id.header_tv_text)).getText().toString());
	}

	@Test
	public void newItemIsFetchedThenOpensDetail() throws Exception {
		push("{\"nid\":\"305\",\"tagId\":\"3\",\"title\":\"十糗事\",\"text\":\"新的糗事\"}");
		runService();
		DetailActivity a = tap(DetailActivity.class);
		assertEquals(item(3, 305).getText(), ((TextView) a.findViewById(R.id.header_tv_text)).getText().toString());
		backToHome(a);
	}

	/** A service started again, as after it was destroyed, keeps the notifications shown before. */
	@Test
	public void aStartedAgainServiceKeepsTheShownNotifications() {
		push("{\"nid\":\"305\",\"tagId\":\"3\",\"title\":\"十糗事\",\"text\":\"新的糗事\"}");
		runService();
		TestSupport.idleUntil(() -> notes.size() == 1);
		push("{\"nid\":\"306\",\"tagId\":\"3\",\"title\":\"十糗事\",\"text\":\"又一条糗事\"}");
		runService();
		TestSupport.idleUntil(() -> notes.size() == 2);
	}

	/** A push whose nid or tagId is not a number is dropped, by the receiver and by the service. */
	@Test
	public void aPushWithoutNumbersIsDropped() {
		push("{\"nid\":\"\",\"tagId\":\"1\",\"title\":\"十句话\",\"text\":\"新的一句\"}");
		assertNull(shadowOf(app).getNextStartedService());
		Robolectric.buildService(MessageDataService.class, new Intent().putExtra("pushInfo_content",
				JSON.parseObject("{\"nid\":\"5\",\"tagId\":\"\"}", PushInfo.class))).create().startCommand(0, 1);
		assertEquals(0, notes.size());
	}

	@Test
	public void editorCommentOpensEditorPage() throws Exception {
		push("{\"nid\":\"1\",\"tagId\":\"100\",\"action\":\"comment\",\"title\":\"小编\",\"text\":\"有人评论\"}");
		runService();
		MyWebViewActivity a = tap(MyWebViewActivity.class);
		assertEquals(ContentServer.HOST + "/android/xbcontent.php?xid=1&uid=-1",
				shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl());
		backToHome(a);
	}

	@Test
	public void dashangOnlyRecordsAppType() {
		push("{\"nid\":\"0\",\"tagId\":\"100\",\"action\":\"dashang\",\"appType\":3}");
		assertEquals(3, new Sputil(app, "my_sp").getValue("about_xiaobian_new", 0));
		assertEquals(0, notes.size());
	}

	@Test
	public void hotPushOpensHotList() throws Exception {
		push("{\"nid\":\"201\",\"tagId\":\"200\",\"title\":\"热点\",\"text\":\"新热点\"}");
		runService();
		backToHome(tap(HotActivity.class));
	}

	@Test
	public void hotDetailPushOpensHotPage() throws Exception {
		push("{\"nid\":\"2\",\"tagId\":\"201\",\"title\":\"热点\",\"text\":\"城市里的小确幸\"}");
		runService();
		HotDeatilWebActivity a = tap(HotDeatilWebActivity.class);
		assertEquals(ContentServer.HOST + "/android/mobile/hotpage.php?wid=2",
				shadowOf((WebView) a.findViewById(R.id.hot_webview)).getLastLoadedUrl());
		backToHome(a);
	}
}
