/*
 * Shows the user's favorites in a pull-to-refresh expandable list, grouped under a key built from
 * each item's datetime, largest key first. getData fills queryFav from the local database, and
 * getDataFromService asks the server through BetterNetWorkTask; handle takes the ListContent
 * reply, stores the new items locally and appends them. queryFav holds every shown item and
 * choose_list holds one flag per item at the same index, and each change to queryFav rebuilds
 * queryParent and queryChild before the adapter is told to redraw. Cancelling a favorite, by
 * handler message or from the long-press menu, removes it locally and then either sends reqid 3 to
 * the server or records it with cancelFar when offline.
 */
package com.calravo.tenpics.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calravo.pulltorefresh.library.PullToRefreshBase;
import com.calravo.pulltorefresh.library.PullToRefreshExpandableListView;
import com.calravo.tenpics.MyApplication;
import com.calravo.tenpics.R;
import com.calravo.tenpics.adapter.FavAdapter;
import com.calravo.tenpics.db.DatabaseUtil;
import com.calravo.tenpics.net.BetterNetWorkTask;
import com.calravo.tenpics.net.NetRequest;
import com.calravo.tenpics.util.ActivityUtil;
import com.calravo.tenpics.util.DeviceUtil;
import com.calravo.tenpics.util.LogUtil;
import com.calravo.tenpics.util.MyConstant;
import com.calravo.tenpics.util.NetworkUtil;
import com.calravo.tenpics.vo.Content;
import com.calravo.tenpics.vo.GetUID;
import com.calravo.tenpics.vo.ListContent;
import com.calravo.tenpics.vo.MyRequest;
import com.calravo.tenpics.vo.QQInfo;
import com.github.kevinsawicki.wishlist.Toaster;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * finder, sp, context, handler, imageLoader, tencent, bundle, content, targetUrl and the show/hide
 * helpers are not declared here and come from BasePageActivity or its ancestors.
 */
public class FavActivity extends BasePageActivity {

	private static final String TAG = "FavActivity";
	private PullToRefreshExpandableListView mPullToRefreshExpandableListView;
	private ExpandableListView listview;

	private RelativeLayout topbar_rl, fav_rl_toast;
	private ImageView topbar_iv_menu, topbar_iv_share;
	private TextView topbar_iv_title, fav_tv_toast;

	private Button fav_btn_goscan;
	private RelativeLayout fav_nocontent;

	private RelativeLayout confirm_ok, confirm_cancel, share_bg_rl;

	private FavAdapter adapter;
	/**
	 * Cleared before each successful reqid 1 reply is scanned, so it holds only the id-0 items of
	 * the latest reply.
	 */
	protected List<Content> delete_list;// 接口返回数据中id为0的项，标记至删除列表中
	/**
	 * Distinct group keys in descending string order; group i of the adapter is
	 * queryParent.get(i). It is cleared and refilled in place, never replaced, so it stays the
	 * same object that was handed to FavAdapter.
	 */
	private List<String> queryParent = new ArrayList<String>();
	/**
	 * After each regroup, queryChild.get(i) holds the items whose key equals queryParent.get(i),
	 * so both lists have the same length.
	 */
	private List<List<Content>> queryChild = new ArrayList<List<Content>>();
	/**
	 * Scratch list: each regroup assigns a fresh ArrayList per group, so the lists already added
	 * to queryChild are not shared or overwritten.
	 */
	private List<Content> list_queryChild = new ArrayList<Content>();
	/**
	 * Position from the last long-press message, passed as "position" to DetailActivity when the
	 * comments item of the menu is chosen.
	 */
	private int index;

	/**
	 * Every favorite currently shown: database rows first, then server items in arrival order.
	 * Cancel paths find items with indexOf and remove, which compare with equals.
	 */
	private ArrayList<Content> queryFav = new ArrayList<Content>();
	/**
	 * One "no" string per queryFav entry at the same index, changed only through
	 * change_choose_list; it is given to FavAdapter along with the groups.
	 */
	private ArrayList<String> choose_list = new ArrayList<String>();

	@Override
	protected int setContentView() {
		// The page-view event is logged each time the layout id is requested.
		MobclickAgent.onEvent(context, "a_fav_pv");
		return R.layout.layout_fav;
	}

	@Override
	protected boolean needMenuDrawer() {
		return false;
	}

	@Override
	protected void findViewById() {
		mPullToRefreshExpandableListView = (PullToRefreshExpandableListView) finder
				.find(R.id.fav_listview);
		// The inner ExpandableListView gets the adapter, the expand calls and show/hide, while
		// refresh completion goes to the wrapping pull-to-refresh view.
		listview = mPullToRefreshExpandableListView.getRefreshableView();

		topbar_rl = (RelativeLayout) finder.find(R.id.topbar_rl);
		topbar_iv_menu = (ImageView) finder.find(R.id.topbar_iv_menu);
		topbar_iv_title = (TextView) finder.find(R.id.topbar_iv_title);

		// The share view id is kept in topbar_iv_share and shown with the share icon. onClick
		// matches it by R.id.topbar_iv_share.
		topbar_iv_share = (ImageView) finder.find(R.id.topbar_iv_share);
		topbar_iv_share.setImageResource(R.drawable.share_icon);

		fav_nocontent = (RelativeLayout) finder.find(R.id.fav_nocontent);
		fav_btn_goscan = (Button) finder.find(R.id.fav_btn_goscan);
		fav_rl_toast = (RelativeLayout) finder.find(R.id.fav_rl_toast);
		fav_tv_toast = (TextView) finder.find(R.id.fav_tv_toast);
		fav_tv_toast.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线

		// These two get this activity as click listener, but onClick has no case for their ids, so
		// their taps only reach super.onClick.
		confirm_ok = (RelativeLayout) finder.find(R.id.share_confirm_btn);
		confirm_cancel = (RelativeLayout) finder.find(R.id.cancel_btn);
	}

	@Override
	protected void process() {

		// 登录，收藏功能
		if (sp.getValue("openid", null) != null) {
			hide(fav_rl_toast);
		} else {
			show(fav_rl_toast);
		}

		// handle clears and fills this on every reqid 1 reply, so it has to exist before the first
		// reply arrives.
		delete_list = new ArrayList<Content>();
		topbar_iv_menu.setImageResource(R.drawable.btn_close);
		// The layout's own title view is removed and a new TextView, white at 20sp and centered in
		// the top bar, shows the favorites title instead.
		topbar_rl.removeView(topbar_iv_title);
		TextView topbar_title = new TextView(FavActivity.this);
		topbar_rl.addView(topbar_title);
		topbar_title.setText(getString(R.string.myfavorite));
		topbar_title.setTextColor(getResources().getColor(R.color.white));
		topbar_title.setTextSize(20);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		topbar_title.setLayoutParams(layoutParams);

		// 刷新监听
		pullRefreshData();
	}

	/**
	 * 刷新监听
	 */
	private void pullRefreshData() {
		// BOTH lets the user pull from the top or the bottom; getCurrentMode inside onRefresh
		// tells which way was pulled.
		mPullToRefreshExpandableListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToRefreshExpandableListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ExpandableListView> refreshView) {

						// Labels and drawable are blanked first, so a mode not matched by the
						// switch shows no leftover text from an earlier pull.
						mPullToRefreshExpandableListView
								.getLoadingLayoutProxy().setPullLabel("");
						mPullToRefreshExpandableListView
								.getLoadingLayoutProxy().setRefreshingLabel("");
						mPullToRefreshExpandableListView
								.getLoadingLayoutProxy().setReleaseLabel("");
						mPullToRefreshExpandableListView
								.getLoadingLayoutProxy().setLoadingDrawable(
										null);
						switch (mPullToRefreshExpandableListView
								.getCurrentMode()) {
						case PULL_FROM_END:
							MobclickAgent.onEvent(context,
									"a_fav_pullup_load");
							// 上拉加载更多
							mPullToRefreshExpandableListView
									.getLoadingLayoutProxy().setPullLabel(
											"请稍后正在加载中...");
							mPullToRefreshExpandableListView
									.getLoadingLayoutProxy().setRefreshingLabel(
											"请稍后正在加载中...");
							mPullToRefreshExpandableListView
									.getLoadingLayoutProxy().setReleaseLabel(
											"请稍后正在加载中...");
							mPullToRefreshExpandableListView
									.getLoadingLayoutProxy()
									.setLoadingDrawable(
											getResources()
													.getDrawable(
															R.drawable.default_ptr_rotate));
							break;
						case PULL_FROM_START:
							MobclickAgent.onEvent(context,
									"a_fav_pulldown_refresh");
							// 下拉刷新
							mPullToRefreshExpandableListView
									.getLoadingLayoutProxy().setPullLabel(
											"下拉刷新...");
							mPullToRefreshExpandableListView
									.getLoadingLayoutProxy().setRefreshingLabel(
											"正在载入...");
							mPullToRefreshExpandableListView
									.getLoadingLayoutProxy().setReleaseLabel(
											"松开刷新...");
							mPullToRefreshExpandableListView
									.getLoadingLayoutProxy()
									.setLoadingDrawable(
											getResources()
													.getDrawable(
															R.drawable.default_ptr_flip));
							break;
						default:
							break;
						}

						// Both pull directions send reqid 1, so pulling up and pulling down make
						// the same request; the reply is appended to queryFav in handle.
						getDataFromService(1);

					}
				});
	}

	@Override
	protected void setListener() {
		topbar_iv_menu.setOnClickListener(this);
		fav_btn_goscan.setOnClickListener(this);
		topbar_iv_share.setOnClickListener(this);
		confirm_ok.setOnClickListener(this);
		confirm_cancel.setOnClickListener(this);
		fav_rl_toast.setOnClickListener(this);
	}

	@Override
	protected void getData() {

		// Rows are appended, then change_choose_list with -2 prepends the same number of flags, so
		// when queryFav starts empty both lists line up by index.
		queryFav.addAll(DatabaseUtil.getInstance(context).queryFav());

		change_choose_list(queryFav, -2);

		// queryFav 为0时
		Log.i(TAG, "queryFav111111::::" + queryFav.size());
		// With nothing stored locally the server is asked only when the network is up; otherwise
		// the empty view replaces the list, the share icon is hidden and the pull indicator is
		// stopped.
		if (queryFav.size() == 0) {

			if (NetworkUtil.isAvailable(context)) {
				Log.i(TAG, "网络获取数据");
				getDataFromService(1);
			} else {
				ActivityUtil.show(this, "当前网络不可用，请检查网络");
				hide(listview);
				show(fav_nocontent);
				hide(topbar_iv_share);
				mPullToRefreshExpandableListView.onRefreshComplete();
			}
		} else {
			// queryFav 不为0时
			show(listview);
			hide(fav_nocontent);
			show(topbar_iv_share);

			Log.i(TAG, "queryFav11111111::::" + queryFav.size());

			// Each item's key is its datetime as text, or 19700101 when datetime is 0. Sorting as
			// strings puts equal keys next to each other and the largest key last; keys compare by
			// characters, so 1000 sorts before 300.
			String[] list_datetime = new String[queryFav.size()];
			for (int i = 0; i < queryFav.size(); i++) {
				if (queryFav.get(i).getDatetime() != 0) {
					list_datetime[i] = queryFav.get(i).getDatetime() + "";
				} else {
					list_datetime[i] = "19700101";
				}
			}
			Arrays.sort(list_datetime);

			queryParent.clear();
			// Walking from the end adds the last key and then each key differing from the one
			// added before it, giving distinct keys in descending order. Example: datetimes 500,
			// 0, 300, 500 give keys sorted as 19700101, 300, 500, 500, and the walk yields groups
			// 500, 300, 19700101.
			String temp_datetime = list_datetime[list_datetime.length - 1];// 数组最后一个，本例是最大的
			for (int i = list_datetime.length - 1; i >= 0; i--) {
				if (i == list_datetime.length - 1) {
					// 最新一天的
					queryParent.add(temp_datetime);
					Log.i(TAG, "queryParent1111111111::::temp_datetime(n-1)"
							+ temp_datetime);
				} else {
					if (!temp_datetime.equals(list_datetime[i])) {
						temp_datetime = list_datetime[i];
						queryParent.add(temp_datetime);
						Log.i(TAG, "queryParent111111::::" + temp_datetime);
					}
				}
			}

			Log.i(TAG, "queryParent1111111111::::" + queryParent.size());

			queryChild.clear();
			// Each group gets every queryFav item whose key (datetime text, "19700101" for 0) equals
			// the group key, in queryFav order. The child lists line up by index with queryParent.
			for (int i = 0; i < queryParent.size(); i++) {
				list_queryChild = new ArrayList<Content>();
				for (int j = 0; j < queryFav.size(); j++) {
					if (queryParent.get(i).equals(queryFav.get(j).getDatetime() != 0
							? queryFav.get(j).getDatetime() + "" : "19700101")) {
						list_queryChild.add(queryFav.get(j));
					}
				}
				queryChild.add(list_queryChild);
			}

			Log.i(TAG, "queryChild1111111111::::" + queryChild.size());
			// All groups are expanded right after setAdapter, so their items show without a tap.
			adapter = new FavAdapter(queryParent, queryChild, choose_list,
					handler, FavActivity.this, sp, imageLoader);
			listview.setAdapter(adapter);
			for (int i = 0; i < adapter.getGroupCount(); i++) {
				listview.expandGroup(i); // 初始化 Expandable列表,即可以展开它
			}

		}
	}

	/**
	 * 从服务器获取数据
	 */
	private void getDataFromService(int reqid) {
		// Without network the pull indicator is stopped and a toast is shown; no request is sent.
		if (!NetworkUtil.isAvailable(FavActivity.this)) {
			mPullToRefreshExpandableListView.onRefreshComplete();
			ActivityUtil.show(FavActivity.this, "当前网络不给力！请检查网络情况");
			return;
		}
		// reqid is passed to generateFavParams, and the reply is tagged FAVREQUEST and parsed as
		// ListContent, the tag and type that handle expects for this case.
		MyRequest req = new MyRequest(targetUrl,
				"/android/mobile/userfav.php",
				generateFavParams(reqid));
		new BetterNetWorkTask(context).execute(this,
				MyConstant.FAVREQUEST, new NetRequest(req, false,
						ListContent.class));
	}

	@Override
	public void handle(int tag, Object object) {
		// The base class handles every result first; then the tag picks the case here.
		super.handle(tag, object);
		switch (tag) {
		case MyConstant.QQ_LOGIN: // QQ登录成功
			if (object != null) {
				LogUtil.i(TAG, "qq_login_success");
				MobclickAgent.onEvent(context, "a_login_s");
				// The profile values are written to sp before the login parameters are built,
				// because generateQQCommentsParams reads them back from sp; the login reply is
				// tagged UPLOAD_USER.
				QQInfo qqInfo = (QQInfo) object;
				sp.setValue("qq_profile", qqInfo.getFigureurl_2());
				sp.setValue("qq_name", qqInfo.getNickname());
				sp.setValue("qq_Userface", qqInfo.getFigureurl_2());
				sp.setValue("qq_gender", qqInfo.getGender());
				MyRequest req = new MyRequest(targetUrl,
						"/android/mobile/login.php",
						generateQQCommentsParams());
				LogUtil.i("AA", " QQ登录后传的uid参数：sp.getValue uid: "
						+ sp.getValue("uid", 0L));
				new BetterNetWorkTask(context).execute(this, MyConstant.UPLOAD_USER,
						new NetRequest(req, false, GetUID.class));
			}
			break;
		case MyConstant.UPLOAD_USER: // 登录后获取uid
			if (object != null) {
				GetUID uidInfo = (GetUID) object;
				// uid is stored only when the reply status is 0; otherwise the stored uid is left
				// as it was.
				if (uidInfo.getStatus() == 0) {
					sp.setValue("uid", uidInfo.getUid());
					LogUtil.i(TAG, "uidInfo.getUid(): " + uidInfo.getUid());
				}
			}
			break;
		case MyConstant.FAVREQUEST: // 获取收藏列表
			// The pull indicator is stopped for every reply to this tag, before any status check.
			mPullToRefreshExpandableListView.onRefreshComplete();
			if (object != null) {
				ListContent listContent = (ListContent) object;
				// Only status 0 replies with reqid 1 change the list; replies with another reqid,
				// such as 3 sent when cancelling, are only logged.
				if (listContent.getStatus() == 0) {
					switch (listContent.getReqid()) {
					case 1:
						// This table is cleared on every successful reqid 1 reply, including one
						// whose list is empty.
						DatabaseUtil.getInstance(context).clearTable("cancelfav");
						LogUtil.i(TAG, " listContent.toString(): "
								+ listContent.toString());
						if (listContent.getList() != null
								&& listContent.getList().size() > 0) {// 接口有数据时，有以下逻辑
							// 遍历接口返回的数据，将数据放tenpics数据库中
							List<Content> temp_total_list = new ArrayList<Content>();
							temp_total_list.addAll(listContent.getList());

							// Items with id 0 are moved into delete_list and dropped from the
							// batch, so only items with nonzero id are saved with
							// operateFrovite(con, true) and shown. Example: a batch with ids 5, 0,
							// 7 saves and shows 5 and 7 and leaves one item in delete_list.
							delete_list.clear();
							for (Content temp : temp_total_list) {
								if (temp.getId() == 0) {
									delete_list.add(temp);
								}
							}

							for (Content temp : delete_list) {
								temp_total_list.remove(temp);
							}

							for (Content con : temp_total_list) {
								DatabaseUtil.getInstance(context)
										.operateFrovite(con, true);
							}

							// New items go to the end of queryFav, and change_choose_list with -1
							// appends one flag for each at the end of choose_list, keeping the two
							// lists aligned by index.
							queryFav.addAll(temp_total_list);
							change_choose_list(temp_total_list, -1);

							Log.i(TAG, "queryFav22222222::::" + queryFav.size());

							// Same grouping as in getData, now over the whole queryFav, so earlier
							// items and new ones share groups.
							String[] list_datetime = new String[queryFav.size()];
							for (int i = 0; i < queryFav.size(); i++) {
								if (queryFav.get(i).getDatetime() != 0) {
									list_datetime[i] = queryFav.get(i)
											.getDatetime()
											+ "";
								} else {
									list_datetime[i] = "19700101";
								}
							}
							Arrays.sort(list_datetime);

							queryParent.clear();
							String temp_datetime = list_datetime.length == 0 ? null : list_datetime[list_datetime.length - 1];// 数组最后一个，本例是最大的
							for (int i = list_datetime.length - 1; i >= 0; i--) {
								if (i == list_datetime.length - 1) {
									// 最新一天的
									queryParent.add(temp_datetime);
								} else {
									if (!temp_datetime
											.equals(list_datetime[i])) {
										temp_datetime = list_datetime[i];
										queryParent.add(temp_datetime);
										Log.i(TAG,
												"queryParent2222222::::"
														+ temp_datetime);
									}
								}
							}

							Log.i(TAG,
									"queryParent2222222::::"
											+ queryParent.size());

							queryChild.clear();
							for (int i = 0; i < queryParent.size(); i++) {
								list_queryChild = new ArrayList<Content>();
								for (int j = 0; j < queryFav.size(); j++) {
									if (queryParent.get(i).equals(
											queryFav.get(j).getDatetime() != 0 ? queryFav.get(j).getDatetime() + "" : "19700101")) {
										list_queryChild.add(queryFav.get(j));
									}
								}
								queryChild.add(list_queryChild);
							}

							Log.i(TAG, "queryChild2222222::::"
									+ queryChild.size());
							// An adapter exists only if getData found stored rows; otherwise it is
							// created on the first non-empty reply. Every group is expanded again
							// after the data change.
							if (adapter == null) {
								adapter = new FavAdapter(queryParent,
										queryChild, choose_list, handler,
										FavActivity.this, sp, imageLoader);
								listview.setAdapter(adapter);
							}
							adapter.notifyDataSetChanged();
							for (int i = 0; i < adapter.getGroupCount(); i++) {
								listview.expandGroup(i); // 初始化 Expandable列表,即可以展开它
							}
							show(listview);
							hide(fav_nocontent);
							show(topbar_iv_share);

						} else {// 接口无数据时显示
							// An empty reply shows the empty view only when nothing is listed yet,
							// and the no-more-data toast appears either way.
							if (queryFav.size() == 0) {
								hide(listview);
								show(fav_nocontent);
								hide(topbar_iv_share);
							}
							ActivityUtil.show(this, "没有更多的数据");
						}
						// Final check after both branches: an empty queryFav hides the list and
						// the share icon and shows the empty view.
						if (queryFav.size() == 0) {
							hide(listview);
							show(fav_nocontent);
							hide(topbar_iv_share);
						}
						break;
					default:
						break;
					}
				}
				LogUtil.i(TAG, "listContent:" + listContent.toString());
			} else {
				// A null reply object only stops the indicator again and shows a failure toast;
				// the list is left unchanged.
				mPullToRefreshExpandableListView.onRefreshComplete();
				ActivityUtil.show(FavActivity.this,
						"获取数据失败，请稍后再试");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// The scan button on the empty view and the close icon both just finish the activity.
		case R.id.fav_btn_goscan:
		case R.id.topbar_iv_menu:
			finish();
			break;
		case R.id.fav_rl_toast:
			// QQ login starts only when no openid is stored and the tencent instance exists;
			// otherwise this tap does nothing here.
			if (sp.getValue("openid", null) == null) {// openid不存在
				MobclickAgent.onEvent(context, "a_cbl_login");
				if (tencent != null) {
					tencent.login(this, "get_simple_userinfo",
							new BaseUiListener(this));
				}
			}
			break;
		case R.id.topbar_iv_share:
			// 从收藏列表进入分享页面事件
			MobclickAgent.onEvent(context, "a_fav_share");
			shareFavList();
			break;
		default:
			break;
		}
	}

	private void shareFavList() {
		// The shared item is a Content built here with type id 101, fixed text, a link carrying
		// the stored uid (0 when none) and appid=2, and a fixed thumbnail; copy_flag is false,
		// unlike the long-press share, which passes true.
		String share_text = "收藏了这么多好玩的东东，给你炫耀一下咯~赞吧！！";
		String share_url = "http://share-host.example/android/mobile/shareFav.php?uid="
				+ sp.getValue("uid", 0L)
				+ "&appid=2";
		Log.i("content_share_Fav", share_url);
		String share_img_id = "shifutu.png";
		String share_thumb = "http://share-host.example/android/img/share/"
				+ share_img_id;
		Log.i("content_share_thumb", share_thumb);
		Content share_content = new Content();

		share_content.setTypeID(101);
		share_content.setText(share_text);
		share_content.setShareurl(share_url);
		share_content.setThumbimg(share_thumb);
		bundle = new Bundle();
		bundle.putSerializable("content", share_content);
		bundle.putBoolean("copy_flag", false);
		goToActivity(ShareActivity.class, bundle);
	}

	private Map<String, String> generateQQCommentsParams() {
		// openid comes from sp with a null default, so the map can hold null; the profile fields
		// default to empty text and uid to 0, and the push token comes from MyApplication.
		Map<String, String> params = new HashMap<String, String>();

		// 客户端类型
		params.put("app_key", "android");
		params.put("openid",
				sp.getValue("openid", null));
		params.put("userface",
				sp.getValue("qq_Userface", ""));
		params.put("gender",
				sp.getValue("qq_gender", ""));
		params.put("nickname",
				sp.getValue("qq_name", ""));
		params.put("imei",
				DeviceUtil.getImei(context));
		params.put("versionCode",
				ActivityUtil.getVersionCode(context) + "");
		params.put("uid",
				sp.getValue("uid", 0L) + "");

		params.put("deviceToken",
				MyApplication.xinge_token);
		params.put("appTypeId",
				"2");
		return params;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MyConstant.FROMFAVCLICK:
			// The local row is removed with operateFrovite(content, false), the same call that
			// stores items with true; then the server gets reqid 3 when online, or cancelFar
			// records the id and type when offline.
			content = (Content) msg.obj;
			DatabaseUtil.getInstance(context).operateFrovite(content, false);
			if (NetworkUtil.isAvailable(context)) {
				getDataFromService(3);
			} else {// 网络不可用，记录取消收藏
				DatabaseUtil.getInstance(context).cancelFar(content.getId(),
						content.getTypeID());
			}

			// The flag is removed at the item's current index before the item itself, so
			// choose_list stays aligned with queryFav.
			change_choose_list(null, queryFav.indexOf(content));
			queryFav.remove(content);

			Log.i(TAG, "queryFav3333333::::" + queryFav.size());
			int n = queryFav.size();
			// Groups are rebuilt only while items remain; when none are left, the check below
			// hides the list.
			if (n > 0) {
				String[] list_datetime = new String[n];
				for (int i = 0; i < queryFav.size(); i++) {
					if (queryFav.get(i).getDatetime() != 0) {
						list_datetime[i] = queryFav.get(i).getDatetime() + "";
					} else {
						list_datetime[i] = "19700101";
					}
				}
				Arrays.sort(list_datetime);

				queryParent.clear();
				String temp_datetime = list_datetime[list_datetime.length - 1];// 数组最后一个，本例是最大的
				for (int i = list_datetime.length - 1; i >= 0; i--) {
					if (i == list_datetime.length - 1) {
						// 最新一天的
						queryParent.add(temp_datetime);
					} else {
						if (!temp_datetime.equals(list_datetime[i])) {
							temp_datetime = list_datetime[i];
							queryParent.add(temp_datetime);
							Log.i(TAG, "queryParent2222222::::" + temp_datetime);
						}
					}
				}

				Log.i(TAG, "queryParent33333333::::" + queryParent.size());

				queryChild.clear();
				for (int i = 0; i < queryParent.size(); i++) {
					list_queryChild = new ArrayList<Content>();
					for (int j = 0; j < queryFav.size(); j++) {
						if (queryParent.get(i).equals(
								queryFav.get(j).getDatetime() != 0 ? queryFav.get(j).getDatetime() + "" : "19700101")) {
							list_queryChild.add(queryFav.get(j));
						}
					}
					queryChild.add(list_queryChild);
				}

				Log.i(TAG, "queryChild3333333::::" + queryChild.size());
			}
			// Groups are expanded again after the redraw, as in getData.
			adapter.notifyDataSetChanged();
			for (int i = 0; i < adapter.getGroupCount(); i++) {
				listview.expandGroup(i); // 初始化 Expandable列表,即可以展开它
			}

			if (queryFav.size() == 0) {
				hide(listview);
				show(fav_nocontent);
				hide(topbar_iv_share);

			}

			break;
		case MyConstant.FROMFAVLONGCLICK:
			// The item and its position are saved from the message; the menu reads index when
			// opening the detail page.
			content = (Content) msg.obj;
			index = msg.arg1;
			showLongMenue(content);
			break;
		// Message 202 only shows a short toast and changes no data.
		case 202:
			Toaster.showShort(this, "每次最多分享10条");
			break;

		default:
			break;
		}
		// Every message, matched or not, is also passed to the base class, and its result is
		// returned.
		return super.handleMessage(msg);
	}

	/**
	 * 显示长按菜单
	 */
	private void showLongMenue(final Content content) {
		// The order of items decides which case of the click listener runs: 0 comments, 1 cancel
		// favorite, 2 share, 3 copy.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.app_name);
		String[] items = { getString(R.string.comments_name),
				getString(R.string.fav_cancel), getString(R.string.share_name),
				getString(R.string.copy_name) };
		builder.setItems(items, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Bundle bundle;
				String copyText;
				switch (which) {
				// 点击长按评论按钮事件
				case 0:
					// The detail page gets the item and the long-pressed position from index, then
					// the activity transition runs.
					bundle = new Bundle();
					bundle.putSerializable("content", content);
					bundle.putInt("position", index);
					goToActivity(DetailActivity.class, bundle);
					ActivityUtil.runActivityAnim(FavActivity.this, false);
					break;
				// 点击取消收藏按钮事件
				case 1:
					// As message 31: online the server is told with reqid 3, offline the cancel is kept.
					MobclickAgent.onEvent(context, "a_longpress_cancelfav");
					DatabaseUtil.getInstance(context).operateFrovite(content,
							false);
					if (NetworkUtil.isAvailable(context)) {
						getDataFromService(3);
					} else {
						DatabaseUtil.getInstance(context).cancelFar(content.getId(), content.getTypeID());
					}

					// As in the message path, the flag goes before the item so choose_list stays
					// aligned, and groups are rebuilt only while items remain.
					change_choose_list(null, queryFav.indexOf(content));
					queryFav.remove(content);
					Log.i(TAG, "queryFav444444444::::" + queryFav.size());

					int n = queryFav.size();
					if (n > 0) {
						String[] list_datetime = new String[queryFav.size()];
						for (int i = 0; i < queryFav.size(); i++) {
							if (queryFav.get(i).getDatetime() != 0) {
								list_datetime[i] = queryFav.get(i).getDatetime()
										+ "";
							} else {
								list_datetime[i] = "19700101";
							}
						}
						Arrays.sort(list_datetime);

						queryParent.clear();
						// n equals the array length here, so list_datetime[n - 1] is the largest
						// key.
						String temp_datetime = list_datetime[n - 1];// 数组最后一个，本例是最大的
						for (int i = list_datetime.length - 1; i >= 0; i--) {
							if (i == list_datetime.length - 1) {
								// 最新一天的
								queryParent.add(temp_datetime);
							} else {
								if (!temp_datetime.equals(list_datetime[i])) {
									temp_datetime = list_datetime[i];
									queryParent.add(temp_datetime);
									Log.i(TAG, "queryParent44444444::::"
											+ temp_datetime);
								}
							}
						}

						Log.i(TAG, "queryParent444444444::::"
								+ queryParent.size());

						queryChild.clear();
						for (int i = 0; i < queryParent.size(); i++) {
							list_queryChild = new ArrayList<Content>();
							for (int j = 0; j < queryFav.size(); j++) {
								if (queryParent.get(i).equals(
										queryFav.get(j).getDatetime() != 0 ? queryFav.get(j).getDatetime() + "" : "19700101")) {
									list_queryChild.add(queryFav.get(j));
								}
							}
							queryChild.add(list_queryChild);
						}

						Log.i(TAG, "queryChild444444444::::"
								+ queryChild.size());
					}

					adapter.notifyDataSetChanged();
					for (int i = 0; i < adapter.getGroupCount(); i++) {
						listview.expandGroup(i); // 初始化 Expandable列表,即可以展开它
					}

					if (queryFav.size() == 0) {
						hide(listview);
						show(fav_nocontent);
						hide(topbar_iv_share);
					}

					break;
				case 2:
					// 点击长按分享按钮事件
					MobclickAgent.onEvent(context, "a_longpress_share");
					bundle = new Bundle();
					bundle.putSerializable("content", content);
					// copy_flag is true here, while the top-bar share of the whole list passes
					// false.
					bundle.putBoolean("copy_flag", true);
					goToActivity(ShareActivity.class, bundle);
					break;
				// 点击长按复制按钮事件
				case 3:
					MobclickAgent.onEvent(context, "a_longpress_copy");
					copyText = content.getText();
					// This is the older android.text.ClipboardManager, which takes plain text
					// through setText.
					android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
					clipboard.setText(copyText);
					Toaster.showShort(FavActivity.this, R.string.copy_success);
					break;

				default:
					break;
				}
			}
		});
		final AlertDialog dialog = builder.create();
		// Tapping outside the dialog closes it without choosing an item.
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When the base class does not consume the key, a back press finishes the activity and
		// runs the closing transition; the value returned comes from calling super.onKeyDown
		// again.
		if (!super.onKeyDown(keyCode, event)) {
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				finish();
				ActivityUtil.runActivityAnim(this, true);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	public void change_choose_list(List<Content> list, int index) {
		// Index -2 prepends one "no" per item of list, -1 appends them, and any other value
		// removes the flag at that position. list is read only in the first two modes, so null is
		// accepted only for removal.
		if (index == -2) {// 顶部添加元素
			List<String> temp_list = new ArrayList<String>();
			if (choose_list == null) {
				choose_list = new ArrayList<String>();
			}
			if (list.size() > 0) {
				for (Content con : list) {
					temp_list.add("no");
				}
			}
			choose_list.addAll(0, temp_list);
		} else if (index == -1) {// 尾部添加元素
			List<String> temp_list = new ArrayList<String>();
			if (choose_list == null) {
				choose_list = new ArrayList<String>();
			}
			if (list.size() > 0) {
				for (Content con : list) {
					temp_list.add("no");
				}
			}
			choose_list.addAll(temp_list);
		} else {
			// Here index is a position, not a mode; it has to lie within 0 to size-1, or remove
			// throws IndexOutOfBoundsException.
			choose_list.remove(index);
		}

	}

	@Override
	protected void onResume() {
		// 登录，收藏功能
		if (sp.getValue("openid", null) != null) {
			hide(fav_rl_toast);
		} else {
			show(fav_rl_toast);
		}
		super.onResume();
	}
}
