/*
 * Exercises the detail screen, the editor's web page and its comments screen, and the photo viewer
 * against ContentServer. Shared helpers fetch items and stored comment lists straight from the
 * server and open activities through Robolectric. They find text by walking the visible view tree,
 * so assertions read what a user would see. Before each test, setUp resets the server, prepares
 * the preferences that hold the signed-in user, and gives the active network a type name. Most
 * tests first seed comments or replies with direct requests, then tap and send, and wait with
 * TestSupport.idleUntil until the screen or the server's kept list shows the result.
 */
package com.calravo.tenpics.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calravo.tenpics.R;
import com.calravo.tenpics.TestSupport;
import com.calravo.tenpics.ViewTexts;
import com.calravo.tenpics.adapter.CommentsAdapter;
import com.calravo.tenpics.db.DatabaseUtil;
import com.calravo.tenpics.util.Sputil;
import com.calravo.tenpics.vo.AList;
import com.calravo.tenpics.vo.Comment;
import com.calravo.tenpics.vo.Content;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.ContentServer;

/** Detail, its comments, the editor's page with its comments, and the photo viewer (issue 6). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class DetailTest {
	/**
	 * The "my_sp" preferences: signIn writes the user here, and backFromPush is set and read here.
	 */
	private Sputil sp;

	@Before
	public void setUp() {
		TestSupport.server();
		ContentServer.reset();
		sp = new Sputil(RuntimeEnvironment.getApplication(), "my_sp");
		// a device's network has a type name ("WIFI"); Robolectric's default one has none
		ReflectionHelpers.setField(((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo(), "mTypeName", "WIFI");
	}

	/** A server answer, e.g. an item as the lists hand it to Detail. */
	static JSONObject get(String pathAndQuery) {
		// This path is under /android/mobile/, and any failure becomes an AssertionError, so
		// callers, lambdas included, need no throws clause.
		try (InputStream in = new URL(ContentServer.HOST + "/android/mobile/" + pathAndQuery).openStream()) {
			return JSON.parseObject(new String(in.readAllBytes(), "UTF-8"));
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	static Content item(int tag, long id) {
		// Binds the principal.php answer to a Content, the object passed to DetailActivity as its
		// "content" extra.
		return get("principal.php?tagid=" + tag + "&id=" + id).toJavaObject(Content.class);
	}

	static String kept(int tag, long id) {
		// Page 1 of the server's stored comment list as raw JSON text, so tests can check by
		// substring what was kept, e.g. "\"top\":5".
		return get("new/commentlist.php?tagid=" + tag + "&contentid=" + id + "&page=1").toJSONString();
	}

	private void signIn(long uid, String nick) {
		// Sets openid, uid and nickname; the nickname is the name shown before 回复@ in a reply this
		// user posts.
		sp.setValue("openid", "OPEN" + uid);
		sp.setValue("uid", uid);
		sp.setValue("qq_name", nick);
	}

	static <T extends Activity> T open(Class<T> cls, Intent i) {
		// Points the intent at cls in the test application and runs the full create, start and
		// resume lifecycle before returning the activity.
		return Robolectric.buildActivity(cls, i.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
	}

	private static DetailActivity detail(Content c, int position) {
		DetailActivity a = open(DetailActivity.class, new Intent().putExtra("content", c).putExtra("position", position));
		// The 没有更多评论 footer is taken as the sign that the first comment page has been handled, so
		// callers start with the list loaded.
		TestSupport.idleUntil(() -> shows(a, "没有更多评论"));
		return a;
	}

	static boolean shows(Activity a, String s) {
		return !views(a, s).isEmpty();
	}

	/** The visible TextViews (not inputs) whose text contains s, top to bottom. */
	static List<TextView> views(Activity a, String s) {
		List<TextView> out = new ArrayList<TextView>();
		// Starts at the decor view so every view in the window is searched.
		walk(a.getWindow().getDecorView(), s, out);
		return out;
	}

	private static void walk(View v, String s, List<TextView> out) {
		// An invisible view ends the walk here, so nothing inside a hidden or gone subtree is
		// collected.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// EditTexts are left out, so text typed into the input never counts as shown.
		if (v instanceof TextView && !(v instanceof EditText) && ((TextView) v).getText().toString().contains(s)) {
			out.add((TextView) v);
		}
		// Parents come before children, so matches are in tree order, which the callers treat as
		// top to bottom.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			walk(((ViewGroup) v).getChildAt(i), s, out);
		}
	}

	static TextView last(Activity a, String s) {
		List<TextView> l = views(a, s);
		// The last match in tree order; an empty result throws IndexOutOfBoundsException instead
		// of returning null.
		return l.get(l.size() - 1);
	}

	/** Taps a reply row of the comment list, as a finger on it does. */
	private static void tapReply(ListView list, View inRow) {
		View row = inRow;
		// Climbs to the list's direct child, because performItemClick and getPositionForView need
		// the row itself and not a view inside it.
		while (row.getParent() != list) {
			row = (View) row.getParent();
		}
		list.performItemClick(row, list.getPositionForView(row), 0);
	}

	/** Opens the pop-up of the last floor showing text and taps its reply button. */
	private static void pickReply(Activity a, String text) {
		((View) last(a, text).getParent()).performClick();
		// The pop-up and the reply target are set on the main looper, so a short idle after each
		// tap lets them take effect before the caller sends.
		idle(10);
		a.findViewById(R.id.ll_huifu).performClick();
		idle(10);
	}

	/** Each group shows as many reply rows as it holds replies (none here is folded). */
	private static void assertRepliesInStep(View list) {
		// The given view must be an ExpandableListView, or the cast fails.
		ExpandableListAdapter ad = ((ExpandableListView) list).getExpandableListAdapter();
		for (int i = 0; i < ad.getGroupCount(); i++) {
			// A reply added under the wrong floor makes one group's child count differ from its
			// Comment's alist size.
			assertEquals("group " + i, ((Comment) ad.getGroup(i)).getAlist().size(), ad.getChildrenCount(i));
		}
	}

	private static void send(Activity a, String text) {
		((EditText) a.findViewById(R.id.detail_input_text)).setText(text);
		// The same input and button ids serve both DetailActivity and XiaobianCommentsActivity, so
		// send works on either.
		a.findViewById(R.id.detail_btn_send2).performClick();
	}

	private static void idle(int ms) {
		// Advances main-looper time by ms and runs the messages due by then, unlike idleUntil,
		// which waits for a condition.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void showsTheItemItsCommentsAndRepliesAndLoadsTheNextPage() {
		// The position 3 given here should appear as "03" among the texts below.
		DetailActivity a = detail(item(1, 101), 3);
		List<String> t = ViewTexts.collect(a.getWindow().getDecorView());
		assertTrue(t.toString(), t.containsAll(Arrays.asList("十句话", "03", "把日子过成诗之前，先把柴米油盐算清楚。",
				"评论(1条)", "热门评论", "最新评论", "今天这句送给还在加班的你。", "路人甲 回复@小编 : 谢谢小编，马上下班！")));
		ListView list = (ListView) a.findViewById(R.id.detail_listview_comments);
		// A scroll going idle is what asks for the next page; the wait ends once the server's last
		// commentlist request was for page 2.
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		TestSupport.idleUntil(() -> "2".equals(ContentServer.last("commentlist.php").getString("page")));
	}

	@Test
	public void picturesOpenThePhotoViewerAtTheTappedPicture() {
		Content c = item(2, 202);
		// Marks the second of the item's two pictures as a gif, which adds the mark counted below.
		c.setIsGif("0,1");
		DetailActivity a = detail(c, 1);
		ViewGroup photos = (ViewGroup) a.findViewById(R.id.header_rl_photo);
		assertEquals(2, photos.getChildCount());
		assertEquals(2, ((ViewGroup) photos.getChildAt(1)).getChildCount()); // picture and gif mark
		((ViewGroup) ((ViewGroup) photos.getChildAt(1)).getChildAt(0)).getChildAt(0).performClick();
		TestSupport.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
		// Replays the recorded intent into a real ShowPhotoActivity so that its views can be read.
		ShowPhotoActivity p = open(ShowPhotoActivity.class, shadowOf(a).getNextStartedActivity());
		assertEquals("2/2", ((TextView) p.findViewById(R.id.tv_position)).getText().toString());
		assertEquals(1, ((ViewPager) p.findViewById(R.id.image_viewpager)).getCurrentItem());
		TestSupport.idleUntil(() -> ContentServer.last("tongjiclick.php") != null);
		// Opening the viewer also reports a click to tongjiclick.php with type entryplay.
		assertEquals("entryplay", ContentServer.last("tongjiclick.php").getString("type"));
	}

	@Test
	public void aCommentAndAReplyShowAtOnceAndAreKept() {
		signIn(2, "路人甲");
		DetailActivity a = detail(item(3, 301), 2);
		send(a, "周末快乐");
		TestSupport.idleUntil(() -> shows(a, "周末快乐"));
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		((View) last(a, "哈哈哈，我和床也是真爱。").getParent()).performClick();
		idle(10);
		a.findViewById(R.id.ll_huifu).performClick();
		idle(10);
		// The hint names the author of the picked floor, showing that the next send is a reply to
		// it.
		assertEquals("回复@开心果", ((EditText) a.findViewById(R.id.detail_input_text)).getHint().toString());
		send(a, "同感");
		TestSupport.idleUntil(() -> shows(a, "路人甲 回复@开心果 : 同感"));
		// The server must keep both the comment text and the reply as its atext.
		assertTrue(kept(3, 301).contains("周末快乐") && kept(3, 301).contains("\"atext\":\"同感\""));
	}

	@Test
	public void repliesToRepliesInMineAndLatestKeepTheListsInStep() {
		signIn(1, "小编");
		DetailActivity a = detail(item(1, 101), 1);
		ListView list = (ListView) a.findViewById(R.id.detail_listview_comments);
		assertTrue(shows(a, "与我相关"));
		// The first and last matches of 谢谢小编 are the same reply shown in 与我相关 and in the latest
		// list, and a reply from each must keep both lists in step.
		tapReply(list, views(a, "谢谢小编").get(0));
		idle(10);
		send(a, "收到");
		TestSupport.idleUntil(() -> shows(a, "小编 回复@路人甲 : 收到"));
		tapReply(list, last(a, "谢谢小编"));
		idle(10);
		send(a, "加油");
		TestSupport.idleUntil(() -> shows(a, "小编 回复@路人甲 : 加油"));
		// The activity's childList must have one entry per group the adapter shows after both
		// replies.
		assertEquals(a.childList.size(), ((ExpandableListView) list).getExpandableListAdapter().getGroupCount());
		assertTrue(kept(1, 101).contains("收到") && kept(1, 101).contains("加油"));
	}

	/** An editor's reply (isdel -9) shows the reply text as it was written, the editor mark after the name. */
	@Test
	public void anEditorReplyShowsItsTextAsWritten() {
		AList r = new AList();
		r.setIsdel(-9);
		r.setAnickName("小编");
		r.setBnickName("路人甲");
		r.setAtext("看完<三体>了");
		List<List<AList>> replies = new ArrayList<List<AList>>();
		replies.add(Arrays.asList(r));
		// One empty Comment with its single reply list, the last two arguments null; only child 0
		// of group 0 is built.
		CommentsAdapter adapter = new CommentsAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(new Comment()), replies, null, null);
		TextView row = (TextView) adapter.getChildView(0, 0, true, null, null).findViewById(R.id.tv_comments_text);
		// The angle brackets must survive as written, after the editor's name and the 回复@ part.
		assertTrue(row.getText().toString(), row.getText().toString().endsWith(" 回复@路人甲 : 看完<三体>了"));
	}

	@Test
	public void repliesToAFoldedFloorAndToANewOneKeepEveryReplyUnderItsFloor() {
		// Reads the first floor's id from the server so that the six replies below attach to it.
		long cid = get("new/commentlist.php?tagid=3&contentid=301&page=1").getJSONArray("list").getJSONObject(0).getLongValue("commentid");
		for (int i = 1; i <= 6; i++) {
			get("new/commentadd.php?tagid=3&contentid=301&reqid=1&uid=1&backuid=3&subcommentid=" + cid + "&content="
					+ URLEncoder.encode("回复" + i, StandardCharsets.UTF_8));
		}
		get("new/commentadd.php?tagid=3&contentid=301&reqid=0&uid=3&content=" + URLEncoder.encode("楼下说得对", StandardCharsets.UTF_8));
		signIn(2, "路人甲");
		DetailActivity a = detail(item(3, 301), 2);
		// Before any reply, 回复4 is hidden behind the 查看更多1条回复 link; replying to that folded floor
		// must show every reply and drop the link.
		assertTrue(!shows(a, "回复4") && shows(a, "查看更多1条回复"));
		pickReply(a, "哈哈哈，我和床也是真爱。");
		send(a, "同感");
		TestSupport.idleUntil(() -> shows(a, "路人甲 回复@开心果 : 同感"));
		assertTrue(shows(a, "回复4") && !shows(a, "查看更多"));
		// The floor 楼下说得对 was added by uid 3 (开心果) with no replies, and a reply to it must land
		// under it and not under the folded one.
		pickReply(a, "楼下说得对");
		send(a, "说得是");
		TestSupport.idleUntil(() -> shows(a, "路人甲 回复@开心果 : 说得是"));
		// Checks every group after both replies, so a reply counted under the wrong floor fails
		// here.
		assertRepliesInStep(a.findViewById(R.id.detail_listview_comments));
	}

	@Test
	public void tappingTheTextAfterPickingAReplySendsAComment() {
		signIn(2, "路人甲");
		DetailActivity a = detail(item(3, 301), 2);
		pickReply(a, "哈哈哈，我和床也是真爱。");
		// Tapping the item text after picking a reply drops the reply target, so the send must go
		// out with reqid 0.
		a.findViewById(R.id.header_tv_text).performClick();
		send(a, "周末快乐");
		TestSupport.idleUntil(() -> ContentServer.last("commentadd.php") != null);
		assertEquals("0", ContentServer.last("commentadd.php").getString("reqid"));
	}

	@Test
	public void aSentCommentDoesNotSkipTheNextPage() {
		signIn(2, "路人甲");
		DetailActivity a = detail(item(1, 101), 3);
		send(a, "周末快乐");
		TestSupport.idleUntil(() -> shows(a, "周末快乐"));
		ListView list = (ListView) a.findViewById(R.id.detail_listview_comments);
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// Waits for any page other than 1, so that a wrong page fails the equality check below
		// instead of timing out.
		TestSupport.idleUntil(() -> !"1".equals(ContentServer.last("commentlist.php").getString("page")));
		assertEquals("2", ContentServer.last("commentlist.php").getString("page"));
	}

	@Test
	public void anEmptyCommentIsRefused() {
		signIn(2, "路人甲");
		DetailActivity a = detail(item(3, 301), 2);
		// With the input empty, send1 answers with a toast; the 100 ms idle gives any request time
		// to arrive before checking that none did.
		a.findViewById(R.id.detail_btn_send1).performClick();
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		idle(100);
		assertNull(ContentServer.last("commentadd.php"));
	}

	@Test
	public void aLikeCountsOnceAndAReportIsKept() {
		signIn(2, "路人甲");
		DetailActivity a = detail(item(3, 301), 2);
		String text = "哈哈哈，我和床也是真爱。";
		((View) last(a, text).getParent()).findViewById(R.id.ll_topvalue).performClick();
		// A like on the row's ll_topvalue is polled on the server until that floor's top reaches
		// 5.
		TestSupport.idleUntil(() -> kept(3, 301).contains("\"top\":5"));
		assertEquals("+1", ((TextView) a.findViewById(R.id.dingcai_tv_value)).getText().toString());
		// Both the +1 flash and the row's own count of 5 show.
		assertEquals("5", ((TextView) ((View) last(a, text).getParent()).findViewById(R.id.tv_ispraise)).getText().toString());
		((View) last(a, text).getParent()).findViewById(R.id.ll_topvalue).performClick();
		// The 700 ms idle lets the notice for a repeated like appear in tv_notic.
		idle(700);
		assertEquals("该评论您已经顶过了！", ((TextView) a.findViewById(R.id.tv_notic)).getText().toString());
		((View) last(a, text).getParent()).performClick();
		idle(10);
		// ll_cai in the floor's pop-up reports it; the server then keeps buttom 1 while top stays
		// 5.
		a.findViewById(R.id.ll_cai).performClick();
		assertEquals("你已经成功举报了", ShadowToast.getTextOfLatestToast());
		TestSupport.idleUntil(() -> kept(3, 301).contains("\"buttom\":1"));
		assertTrue(kept(3, 301).contains("\"top\":5"));
	}

	@Test
	public void favouriteIsKeptAndShareOpensThePanel() {
		signIn(2, "路人甲");
		DetailActivity a = detail(item(3, 301), 2);
		a.findViewById(R.id.header_btn_fav).performClick();
		TestSupport.idleUntil(() -> ContentServer.last("userfav.php") != null);
		// A favourite is both sent to userfav.php with reqid 2 and stored in the local database.
		assertEquals("2", ContentServer.last("userfav.php").getString("reqid"));
		assertEquals(301, DatabaseUtil.getInstance(a).queryFav().get(0).getId());
		a.findViewById(R.id.header_btn_share).performClick();
		TestSupport.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent share = shadowOf(a).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		assertEquals(301, ((Content) share.getSerializableExtra("content")).getId());
		// Share from the detail screen sets copy_flag true.
		assertTrue(share.getBooleanExtra("copy_flag", false));
	}

	@Test
	public void signedOutTheQqPanelSignsInAndSendsTheKeptText() {
		DetailActivity a = detail(item(3, 301), 2);
		send(a, "第一次来");
		// Signed out, sending shows the QQ panel; after its login button the kept text is posted
		// and a uid above 0 is stored.
		assertEquals(View.VISIBLE, a.findViewById(R.id.rl_qq_login).getVisibility());
		a.findViewById(R.id.bt_qq_login).performClick();
		TestSupport.idleUntil(() -> shows(a, "第一次来"));
		assertTrue(kept(3, 301).contains("第一次来"));
		assertTrue(sp.getValue("uid", 0L) > 0);
	}

	@Test
	public void backFromAPushOpensHome() {
		// With backFromPush set, back must start HomeActivity, clear the flag and finish.
		sp.setValue("backFromPush", true);
		DetailActivity a = detail(item(3, 301), 0);
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(HomeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing() && !sp.getValue("backFromPush", true));
	}

	@Test
	public void editorPageSharesFavouritesAndOpensItsComments() {
		signIn(3, "开心果");
		DetailActivity host = detail(item(3, 301), 1);
		Content xb = new Content(); // the editor's item as a favourites row hands it on
		xb.setId(1);
		xb.setTypeID(100);
		xb.setText("小编说：慢一点也没关系");
		xb.setComment(1);
		xb.setShareurl(ContentServer.HOST + "/android/xbcontent.php?xid=1");
		xb.setSrcimg(ContentServer.HOST + "/android/img/editor.png");
		// Message 21 with a Content on host.handler must make DetailActivity start
		// MyWebViewActivity, whose intent is replayed next.
		Message.obtain(host.handler, 21, xb).sendToTarget();
		idle(10);
		MyWebViewActivity w = open(MyWebViewActivity.class, shadowOf(host).getNextStartedActivity());
		// The signed-in uid 3 is appended to the share URL as &uid=3.
		assertEquals(ContentServer.HOST + "/android/xbcontent.php?xid=1&uid=3",
				shadowOf((WebView) w.findViewById(R.id.webview)).getLastLoadedUrl());
		assertTrue(shows(w, "小编说：慢一点也没关系") && shows(w, "评论(1)"));
		w.findViewById(R.id.xiaobian_share_btn).performClick();
		idle(10);
		Intent share = shadowOf(w).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		assertEquals(100, ((Content) share.getSerializableExtra("content")).getTypeID());
		w.findViewById(R.id.xiaobian_collect_btn).performClick();
		TestSupport.idleUntil(() -> ContentServer.last("userfav.php") != null);
		// The editor item's favourite is sent with its tagid 100.
		assertTrue(ContentServer.last("userfav.php").toJSONString().contains("\"tagid\":100"));
		w.findViewById(R.id.xiaobian_comment_btn).performClick();
		Intent comments = shadowOf(w).getNextStartedActivity();
		assertEquals(XiaobianCommentsActivity.class.getName(), comments.getComponent().getClassName());
		// m_id arrives as the string "1", the same form xiaobian() passes in.
		assertEquals("1", comments.getStringExtra("m_id"));
		FavActivity fav = Robolectric.buildActivity(FavActivity.class).setup().get();
		// A FavActivity opened afterwards must list the editor item among the favourites.
		TestSupport.idleUntil(() -> FavTest.texts(fav.findViewById(R.id.fav_listview)).contains("小编说：慢一点也没关系"));
	}

	private static XiaobianCommentsActivity xiaobian() {
		// Passes tagid and id as strings, then waits for the footer as detail() does.
		XiaobianCommentsActivity x = open(XiaobianCommentsActivity.class,
				new Intent().putExtra("m_tagid", "100").putExtra("m_id", "1"));
		TestSupport.idleUntil(() -> shows(x, "没有更多评论"));
		return x;
	}

	@Test
	public void editorCommentsShowAndAReplyThenACommentArePosted() {
		signIn(3, "开心果");
		XiaobianCommentsActivity x = xiaobian();
		// The count reads 评论(1)条 here, unlike the detail screen's 评论(1条).
		assertTrue(shows(x, "评论(1)条") && shows(x, "说得好，慢一点挺好。"));
		((View) last(x, "说得好，慢一点挺好。").getParent()).performClick();
		idle(10);
		x.findViewById(R.id.ll_huifu).performClick();
		idle(10);
		send(x, "同意");
		TestSupport.idleUntil(() -> shows(x, "开心果 回复@路人甲 : 同意"));
		send(x, "新的一条");
		TestSupport.idleUntil(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
		// The second send, with no reply picked after the first, goes out as a comment with reqid
		// 0.
		assertEquals("0", ContentServer.last("commentadd.php").getString("reqid"));
		TestSupport.idleUntil(() -> shows(x, "新的一条"));
		assertTrue(kept(100, 1).contains("\"text\":\"新的一条\""));
	}

	@Test
	public void editorRepliesToANewFloorKeepEveryReplyUnderItsFloor() {
		// Seeds a reply on the first floor, then a new floor by uid 2, so the reply below targets
		// a floor that has none yet.
		long cid = get("new/commentlist.php?tagid=100&contentid=1&page=1").getJSONArray("list").getJSONObject(0).getLongValue("commentid");
		get("new/commentadd.php?tagid=100&contentid=1&reqid=1&uid=3&backuid=2&subcommentid=" + cid + "&content="
				+ URLEncoder.encode("同意", StandardCharsets.UTF_8));
		get("new/commentadd.php?tagid=100&contentid=1&reqid=0&uid=2&content=" + URLEncoder.encode("楼下说得对", StandardCharsets.UTF_8));
		signIn(3, "开心果");
		XiaobianCommentsActivity x = xiaobian();
		pickReply(x, "楼下说得对");
		send(x, "说得是");
		TestSupport.idleUntil(() -> shows(x, "开心果 回复@路人甲 : 说得是"));
		assertRepliesInStep(x.findViewById(R.id.xiaobian_listview_comments));
	}

	@Test
	public void moreRepliesShowsTheHiddenOnesAndPostsNothing() {
		long cid = get("new/commentlist.php?tagid=100&contentid=1&page=1").getJSONArray("list").getJSONObject(0).getLongValue("commentid");
		for (int i = 1; i <= 6; i++) {
			get("new/commentadd.php?tagid=100&contentid=1&reqid=1&uid=3&backuid=2&subcommentid=" + cid + "&content="
					+ URLEncoder.encode("回复" + i, StandardCharsets.UTF_8));
		}
		XiaobianCommentsActivity x = xiaobian();
		assertTrue(!shows(x, "回复4") && shows(x, "查看更多1条回复"));
		((View) last(x, "查看更多1条回复").getParent().getParent()).performClick();
		TestSupport.idleUntil(() -> shows(x, "回复4"));
		// The extra idle gives any request time to reach the server; the floor must still hold
		// exactly six replies, so showing more posted nothing.
		idle(100);
		assertEquals(6, get("new/commentlist.php?tagid=100&contentid=1&page=1").getJSONArray("list").getJSONObject(0).getJSONArray("alist").size());
	}
}
