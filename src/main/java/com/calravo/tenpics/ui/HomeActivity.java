/*
 * Runs the app's main screen: a pull-to-refresh list for the current MyApplication.type (1, 2 or
 * 3), a footer whose layout follows the ElevenInfo Qtype, a side drawer with a settings group, and
 * several ad and app-download slots. getData picks between the local database and network
 * requests. Every BetterNetWorkTask reply, and every cached result replayed from the database,
 * comes back through handle(tag, object), which dispatches by tag to handMainReturnResult,
 * handElevenReturnResult or the ad handlers. Shared state lives in the sp preference store
 * (showAd, uid, openid, per-type save dates, cancel flags, pullNumPop) and in fields such as
 * isPullDownReresh and local_flag, which getData sets before the replies arrive. Footer download
 * progress flows from DownloadChangeObserver and CompleteReceiver into updateView, which posts
 * message 119 so that handleMessage redraws the progress widgets.
 */
package com.calravo.tenpics.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.calravo.pulltorefresh.library.PullToRefreshBase;
import com.calravo.pulltorefresh.library.PullToRefreshListView;
import com.calravo.tenpics.MyApplication;
import com.calravo.tenpics.R;
import com.calravo.tenpics.adapter.ElistviewAdapter;
import com.calravo.tenpics.adapter.MainAdapter;
import com.calravo.tenpics.db.DatabaseUtil;
import com.calravo.tenpics.net.BetterNetWorkTask;
import com.calravo.tenpics.net.NetRequest;
import com.calravo.tenpics.util.ActivityUtil;
import com.calravo.tenpics.util.ApkUtil;
import com.calravo.tenpics.util.DateTimeUtils;
import com.calravo.tenpics.util.DeviceUtil;
import com.calravo.tenpics.util.FileUtil;
import com.calravo.tenpics.util.GravatarUtils;
import com.calravo.tenpics.util.LogUtil;
import com.calravo.tenpics.util.MyAsyncTask;
import com.calravo.tenpics.util.MyConstant;
import com.calravo.tenpics.util.NetworkUtil;
import com.calravo.tenpics.view.MyListView;
import com.calravo.tenpics.vo.AppInfo;
import com.calravo.tenpics.vo.ChangeHost;
import com.calravo.tenpics.vo.Child_Content;
import com.calravo.tenpics.vo.Content;
import com.calravo.tenpics.vo.DashangContent;
import com.calravo.tenpics.vo.ElevenInfo;
import com.calravo.tenpics.vo.GetUID;
import com.calravo.tenpics.vo.IdoContent;
import com.calravo.tenpics.vo.ListContent;
import com.calravo.tenpics.vo.MyRequest;
import com.calravo.tenpics.vo.Option;
import com.calravo.tenpics.vo.Parent_Content;
import com.calravo.tenpics.vo.QQInfo;
import com.calravo.tenpics.vo.RecomInfo;
import com.calravo.tenpics.vo.ShareNumber;
import com.calravo.tenpics.vo.SplashPicContent;
import com.calravo.tenpics.vo.User;
import com.calravo.tenpics.web.DownloadManagerPro;
import com.github.kevinsawicki.wishlist.Toaster;
import com.github.kevinsawicki.wishlist.ViewFinder;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.qq.e.ads.AdListener;
import com.qq.e.ads.AdRequest;
import com.qq.e.ads.AdSize;
import com.qq.e.ads.AdView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import net.simonvt.menudrawer.MenuDrawer;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * Overrides the BasePageActivity hooks setContentView, findViewById, process, setListener, getData
 * and checkUrl. The activity is also the single click listener for every wired view. It is the
 * callback behind menuHandler as well, so drawer settings rows and download progress both end up
 * in handleMessage.
 */
@SuppressLint("NewApi")
public class HomeActivity extends BasePageActivity {
	private static final String TAG = "HomeActivity";
	/** SD卡上的下载目录名 */
	public static final String DOWNLOAD_FILES_NAME = "ten";
	/**
	 * Not final: the footer app download overwrites it with the ElevenInfo Qtitle plus ".apk".
	 * CompleteReceiver rebuilds the finished file's path from it under appFiles, so it must match
	 * the name given to the DownloadManager request.
	 */
	public static String FILE_NAME = "tenwords.apk";
	/**
	 * Byte units used only by getAppSize to pick the M, K or B suffix.
	 */
	public static final int MB_2_BYTE = 1024 * 1024;
	public static final int KB_2_BYTE = 1024;
	/**
	 * The pattern "0.##" keeps at most two decimals and drops trailing zeros, so 1.5 prints as
	 * "1.5", 2.0 as "2" and 1.256 as "1.26".
	 */
	static final DecimalFormat DOUBLE_DECIMAL_FORMAT = new DecimalFormat("0.##");
	/**
	 * showBannerAD rebuilds this on every call. It is null when there is no network or when showAd
	 * is 0.
	 */
	private AdView adView;// 广点通广告
	private RelativeLayout banner_guangdiantong;
	private RelativeLayout.LayoutParams guangdiantong_rl;// 广点通广告布局参数
	private ImageView banner_iv;//叉关闭
	private AlertDialog genderDialog;
	/**
	 * A single inflated banner layout. ad_position_change and findViewById move it between a
	 * mainList header and the top_ad_rl container, depending on showAd.
	 */
	private View headerView;//广点通头部布局view
	private MainAdapter adapter;
	/**
	 * Set to true by the pull-to-refresh listener before getData runs. While true it forces a
	 * network fetch, suppresses the loading dialog and blocks tab switches. The result and error
	 * paths clear it when they call onRefreshComplete.
	 */
	private boolean isPullDownReresh;// 下拉状态是否刷新
	private ElevenInfo queryQuestionTable;
	private ArrayList<Content> queryContentTable;
	private ExpandableListView e_lv;
	private ElistviewAdapter lv_adapter;// 设置标签数据
	private List<Parent_Content> parent_list;// 设置父权所需数据
	/**
	 * Each of these four flags guards one download source: the footer DownloadManager job, the
	 * popup ad, the top banner and the side menu app. A flag is set at click time and cleared by
	 * that source's callback, so repeated taps only show a toast.
	 */
	private boolean isDwonloading;
	private boolean popDwonloading;
	private boolean topDwonloading;
	private boolean leftDwonloading;
	/**
	 * Every FinalHttp download start overwrites this path. The callbacks read the field when they
	 * finish and use it to locate the apk to install.
	 */
	private String appspreadApkPath = "";
	/**
	 * Starts as an empty list rather than null, so handMainReturnResult can call clear() before
	 * the first load.
	 */
	private List<Content> contents = Collections.emptyList();
	private ListContent listContent;
	private FinalHttp fh;
	int i;

	boolean tenWordsFalg = false;
	boolean tenPicsFalg = false;
	boolean tenThingsFalg = false;
	private PullToRefreshListView mPullRefreshListView;
	private ListView mainList;
	private RelativeLayout lv_main;
	private RelativeLayout rl_first_view;
	private TextView tv_first_view;// 列表弹窗的文字
	private RelativeLayout rl_toast_view;
	private TextView tv_toast;// 列表弹窗的文字
	private ImageView tv_nodata;// 没有数据时候的图片
	/**
	 * Floating hot-app button. The scroll listener shows it only once the first visible list
	 * position is 10 or more.
	 */
	private ImageView hotapp;

	private RelativeLayout topbar_rl;
	private ImageView topbar_iv_menu, topbar_iv_share;// 左右两侧的按钮
	private TextView topbar_iv_title;// 头部title的名称
	private ImageView topbar_hot_remind;// 头部热门推荐 未浏览内容提醒
	private RelativeLayout top_rl_banner;
	private ImageView top_iv_banner;
	private ImageView top_banner_canel;

	private RelativeLayout rl_go_edit;
	private ImageView menu_iv_user_icon;
	private LinearLayout menu_ll_user_name;
	private TextView menu_tv_user_name;
	private ImageView menu_tv_user_name_bg;

	private RelativeLayout menu_rl_tenwords, menu_rl_tenpics, menu_rl_tenthings, menu_rl_favorites;// 左侧菜单栏
	private RelativeLayout menu_rl_feedback, menu_rl_clearcache, menu_rl_update, menu_rl_collectionshare,
			menu_rl_popularapp, menu_rl_in, menu_rl_push_apk;
	private ImageView menu_iv_tenwords_remind, menu_iv_tenpics_remind, menu_iv_tenthings_remind;// 相应菜单栏未浏览提醒

	private ImageView menu_iv_push_icon;
	private TextView menu_tv_push_name;
	private ProgressBar menu_push_pb;
	private TextView menu_tv_apk_status;
	private ImageView menu_rl_push_divier;

	private ImageView menu_iv_tenwords, menu_iv_tenpics, menu_iv_tenthings;// 左侧菜单栏文字点击
																			// 文字图片改变
	private TextView menu_tv_tenwords, menu_tv_tenpics, menu_tv_tenthings,menu_in_text;// 左侧菜单栏文字点击
																			// 文字颜色改变

	private TextView tv_tenwords, tv_tenpics, tv_tenthings;// menu 滑动菜单的蓝点

	private LinearLayout ll_pb;// 进度条父布局
	private TextView tv_pb;// 正在下载... 文本
	private ProgressBar pb;// 进度条

	private ImageView menu_iv_collectionshare;

	private LinearLayout ll_tenwords, ll_tenpics, ll_tenthings;// 底部三个菜单
	private ImageView iv_ten_words, iv_ten_pics, iv_ten_things;// 底部三个菜单下面的图标
	private TextView tv_ten_words, tv_ten_pics, tv_ten_things;// 底部三个菜单下面的文字
	private FrameLayout fl_tenwords, fl_tenpics, fl_tenthings;
	private TextView iv_xiaobian_share_btn_number, iv_xiaobian_dashang_content;// 文章的转发量
																				// 文章的打赏内容
	private MyListView lv_select_recommend;
	/**
	 * Bound to recommendList in findElevenViewId. updateElevenContent refills that same list for
	 * Qtype 7 and then notifies the adapter.
	 */
	private RecomAdapter recomAdapter;// 查看更多的推荐列表

	private LinearLayout ll_lv_select_recommend;// 小编推荐listview的父布局
	private TextView tv_more_recommend;// 查看小编精选
	/**
	 * Wraps the system DownloadManager for status and byte-count queries by download id, used by
	 * updateView and CompleteReceiver.
	 */
	private DownloadManagerPro downloadManagerPro;// 文章中的推荐apk使用系统下载管理器下载

	/**
	 * Registered for DownloadManagerPro.CONTENT_URI in onResume and unregistered in onPause, so
	 * progress only redraws while the screen is in front.
	 */
	private DownloadChangeObserver downloadObserver;// 下载状态监听

	private ProgressBar downloadProgress;
	private Button downloadButton;
	private Button downloadCancel;
	private TextView downloadSize;
	private TextView downloadPrecent;
	/**
	 * Registered in process for ACTION_DOWNLOAD_COMPLETE and unregistered in onDestroy.
	 */
	private CompleteReceiver completeReceiver; // 应用下载接收广播

	/**
	 * Runs updateView on a pool thread. updateView only posts message 119 to handler, so the
	 * widgets still change on the handler's own thread.
	 */
	public void update() {
		// Each call builds a new three-thread pool and executes one task immediately; nothing is
		// scheduled with a delay.
		ScheduledExecutorService sch = Executors.newScheduledThreadPool(3);
		Runnable updateTask = new Runnable() {
			@Override
			public void run() {
				updateView();
			}
		};
		sch.execute(updateTask);
	}

	/**
	 * Id of the DownloadManager job for the footer app. It is stored under "downloadId" in sp, so
	 * a job enqueued earlier can be shown again after a restart. It is 0 before anything has been
	 * enqueued.
	 */
	private long downloadId; // 应用下载id

	/**
	 * Filled only in place (clear and addAll) and never reassigned, so RecomAdapter, which holds
	 * the same list, always sees the current items.
	 */
	private List<RecomInfo> recommendList = new ArrayList<RecomInfo>();	//查看更多里面的热卖推荐
	private DownloadManager downloadManager;// Android 系统下载管理器
	/**
	 * A Handler that uses this activity as its callback. It is passed to ElistviewAdapter so that
	 * settings-row taps arrive in handleMessage as messages -1 and -2.
	 */
	private Handler menuHandler = new Handler(this); 

	/**
	 * Filled by the TOPBANNER reply and read when the top banner is clicked. Its type picks
	 * between an app download (1) and a web page (2).
	 */
	private AppInfo appInfo;	// 头部指定广告信息
	/**
	 * Filled by the POPPUSH reply. The pop_bt_go click reads its title and load URL.
	 */
	private AppInfo popInfo;	// 弹窗指定广告信息--收藏并分享
	/**
	 * Filled by the MENUPUSH reply. The side-menu download click reads its title and load URL.
	 */
	private AppInfo leftAppInfo;// 左侧 推荐下载的广告信息
	/**
	 * The latest footer data from network or database. onClick (share, download, link) and
	 * onResume (answer display) read it, so those paths expect it to have been set by a prior
	 * ELEVEN result.
	 */
	private ElevenInfo elevenInfo = null;// 每个列表的指定广告信息(猜一猜,应用下载)
	/**
	 * Last IDONUM reply. isShowMenuIdoNum prefers it over the count string stored in sp.
	 */
	private IdoContent idoContent;// 侧边栏鱼塘中的未读消息个数

	private ImageView pop_iv_icon;
	private TextView pop_tv_title, pop_tv_size, pop_tv_text;
	private Button pop_bt_go;
	private ImageView pop_iv_canel;
	private RelativeLayout pop_ll_advads;

	private TextView tv_footer_top_content;
	private ImageView iv_note;
	private TextView tv_footer_top_title;
	private RadioButton rb_option_a, rb_option_b, rb_option_c, rb_option_d;
	private RadioGroup rg_options;
	private TextView tv_footer_body_tittle;
	private Button bt_share;
	private ImageView iv_getpic;
	private LinearLayout  ll_guess;
	private EditText et_entry_answer, et_entry_answer2;
	private TextView tv_commit;
	private LinearLayout ll_getpic, ll_app, ll_editor;
	private ImageView iv_divider;
	private TextView tv_footer_result;
	private TextView tv_footer_body_text;
	private View footerView;

	private LinearLayout ll_question;// 猜一猜布局
	private LinearLayout ll_question_tip;// 猜一猜小编推荐布局,

	private ImageView iv_body_image;// 中间正方形小图片
	private TextView tv_body_content;// 中间的文章内容
	private RelativeLayout rl_top;// 中间文章内容里面的头部布局

	private ImageView iv_app;// 应用平台的图标
	private TextView tv_title;// 文章的标题
	private TextView tv_name;// 文章的作者
	private RelativeLayout iv_xiaobian_share_btn;// 每个文章的分享按钮,用于对文章进行分享
	private TextView tv_xiaobian_title;
	private TextView tv_xiaobian_bg;
	private TextView bottom_tip_text;
	private ImageView iv_editor;
	private ImageView iv_editor2;// 小编分享按钮下面的头像,用于转发的缩略图
	private View headBanner;

	/**
	 * share_random_string is the caption under the editor share button, chosen per type in
	 * updateElevenContent. xiaobian_icon_url is the stored dashang icon URL for the current type,
	 * or "" when none is stored.
	 */
	private String share_random_string, xiaobian_icon_url;

	private View topBanner;
	/**
	 * True when the current list came from the database. handElevenReturnResult then skips writing
	 * the footer data back to the database.
	 */
	private boolean local_flag;
	/**
	 * Counts null main-list replies. Only the first one (the value 1 before the increment)
	 * triggers checkUrl. Later failures go straight to the error path, so a host switch is tried
	 * at most once per activity.
	 */
	private int requestNum = 1;

	
	/**
	 * Starts an update check through UmengUpdateAgent each time the base class asks for the layout
	 * id, then returns the main layout.
	 */
	@Override
	protected int setContentView() {
		UmengUpdateAgent.update(this);
		LogUtil.i(TAG, "device_tokens:" + MyApplication.xinge_token);
		return R.layout.layout_main;
	}
	/**
	 * 展示性别选择框
	 */
	private void showGender() {
		// The dialog cannot be cancelled, so the user has to tap an icon. onClick handles iv_male
		// and iv_female, stores "gender" as 1 or 0 and dismisses the dialog. generateParams later
		// sends that value with every main-list request.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(false);
		genderDialog = builder.create();
		View v = LayoutInflater.from(this).inflate(R.layout.item_gender, null);
		ImageView ivMale = (ImageView) v.findViewById(R.id.iv_male);
		ImageView ivFemale = (ImageView) v.findViewById(R.id.iv_female);
		ivMale.setOnClickListener(this);
		ivFemale.setOnClickListener(this);
		genderDialog.setView(v, 0, 0, 0, 0);
		if (!genderDialog.isShowing()) {
			genderDialog.show();
		}
	}

	/**
	 * Binds every view of the main layout and inflates the banner header, top banner, list heading
	 * and footer layouts. It then places the banner header according to the showAd preference and
	 * delegates the remaining lookups to the find* helpers.
	 */
	@Override
	protected void findViewById() {
		// 列表页面的view控件
		mPullRefreshListView = (PullToRefreshListView) finder.find(R.id.pull_refresh_list);
		mainList = mPullRefreshListView.getRefreshableView();
		tv_nodata = (ImageView) finder.find(R.id.tv_nodata);

		lv_main = (RelativeLayout) finder.find(R.id.lv_main);
		// The branches below put this single header view either inside top_ad_rl or into
		// mainList's header list.
		headerView = View.inflate(context, R.layout.guangdiantong, null);
		banner_guangdiantong = (RelativeLayout) headerView.findViewById(R.id.banner_guangdiantong);
		banner_iv = (ImageView) headerView.findViewById(R.id.banner_iv);
		
		top_ad_rl = (LinearLayout) finder.find(R.id.top_ad_rl);
		// showAd is read with a default of -3, which marks "never set". At or below -30, the
		// banner goes into top_ad_rl above the list and lv_main is laid out below it. Any other
		// value keeps the list below the topbar and adds the banner as a list header. For example,
		// -45 gives the top slot and 1 gives the header.
		if (sp.getValue("showAd", -3) <= -30) {
			top_ad_rl.setVisibility(View.VISIBLE);
			//去重
			if(mainList.getHeaderViewsCount()==3){
				mainList.removeHeaderView(headerView);
			}
			top_ad_rl.addView(headerView);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) lv_main.getLayoutParams();
			lp.addRule(RelativeLayout.BELOW, R.id.top_ad_rl);
			lv_main.setLayoutParams(lp);
		}else{
			top_ad_rl.setVisibility(View.GONE);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) lv_main.getLayoutParams();
			lp.addRule(RelativeLayout.BELOW, R.id.topbar);
			lv_main.setLayoutParams(lp);
			
			top_ad_rl.removeAllViews();
			
			if(mainList.getHeaderViewsCount()<3){
				mainList.addHeaderView(headerView);
			}
		}
		
		// 未设置过广告开关时写入默认值
		if(sp.getValue("showAd", -3)==-3){
			sp.setValue("showAd", 1);
		}

		// Top banner slot, added to the topbannr container. process hides its views until a
		// TOPBANNER reply with status 0 shows them.
		topBanner = View.inflate(context, R.layout.top_banner, null);
		ViewFinder topBanFinder = new ViewFinder(topBanner);
		top_rl_banner = (RelativeLayout) topBanFinder.find(R.id.top_rl_banner);
		top_iv_banner = (ImageView) topBanFinder.find(R.id.top_iv_banner);
		top_banner_canel = (ImageView) topBanFinder.find(R.id.top_banner_canel);
		((ViewGroup) finder.find(R.id.topbannr)).addView(topBanner);

		rl_toast_view = (RelativeLayout) finder.find(R.id.rl_toast_view);
		tv_toast = (TextView) finder.find(R.id.tv_toast);

		hotapp = (ImageView) finder.find(R.id.iv_hotapp);

		// List heading whose text updateTopBarAndBottom sets per type. It is always added as a
		// mainList header.
		headBanner = View.inflate(context, R.layout.main_firstview, null);
		ViewFinder topHeadView = new ViewFinder(headBanner);
		rl_first_view = (RelativeLayout) topHeadView.find(R.id.rl_first_view);
		tv_first_view = (TextView) topHeadView.find(R.id.tv_first_view);

		mainList.addHeaderView(headBanner);


		// The footer is inflated now so that findElevenViewId can bind its children. It is
		// attached to mainList only when main data arrives in handMainReturnResult.
		footerView = LayoutInflater.from(context).inflate(R.layout.item_question, null);

		// These helpers must run after footerView is inflated, because findElevenViewId searches
		// inside it.
		findTopBarViewId();
		findSidebarViewId();
		findElevenViewId();
		findBottomBarViewId();
		findPopViewId();

	}


	/**
	 * Views of the popup ad. process hides them all until a POPPUSH reply with status 0.
	 */
	private void findPopViewId() {//收藏并分享控件
		pop_ll_advads = (RelativeLayout) finder.find(R.id.pop_ll_advads);
		pop_iv_icon = (ImageView) finder.find(R.id.pop_iv_icon);
		pop_tv_title = (TextView) finder.find(R.id.pop_tv_title);
		pop_tv_size = (TextView) finder.find(R.id.pop_tv_size);
		pop_tv_text = (TextView) finder.find(R.id.pop_tv_text);
		pop_bt_go = (Button) finder.find(R.id.pop_bt_go);
		pop_iv_canel = (ImageView) finder.find(R.id.pop_iv_canel);
	}

	/**
	 * Top bar views. topbar_iv_share is reused as the hot-content entry in type 2.
	 */
	private void findTopBarViewId() {//头部菜单栏控件
		topbar_rl = (RelativeLayout) finder.find(R.id.topbar_rl);// 头部布局
		topbar_iv_menu = (ImageView) finder.find(R.id.topbar_iv_menu);// 左侧的按钮
		topbar_iv_title = (TextView) finder.find(R.id.topbar_iv_title);// 头部文字
		topbar_iv_share = (ImageView) finder.find(R.id.topbar_iv_share);
		topbar_hot_remind = (ImageView) finder.find(R.id.topbar_hot_remind);

	}

	/**
	 * Drawer views: user header, the three type entries with their remind icons, settings rows,
	 * and the side-menu app download row.
	 */
	private void findSidebarViewId() {//侧边栏控件
		rl_go_edit = (RelativeLayout) finder.find(R.id.rl_go_edit);
		menu_iv_user_icon = (ImageView) finder.find(R.id.menu_iv_user_icon);
		menu_ll_user_name = (LinearLayout) finder.find(R.id.menu_ll_user_name);
		menu_tv_user_name = (TextView) finder.find(R.id.menu_tv_user_name);// 侧边栏
																			// 头部
																			// QQ昵称
		menu_tv_user_name_bg = (ImageView) finder.find(R.id.menu_tv_user_name_bg);

		// The avatar starts as a square one seventh of the screen width, for example 1080 / 7 =
		// 154 px. updateNick replaces this with a size derived from the loaded bitmap.
		RelativeLayout.LayoutParams temp_user_icon_rl = (RelativeLayout.LayoutParams) menu_iv_user_icon
				.getLayoutParams();
		temp_user_icon_rl.width = srceen_width / 7;
		temp_user_icon_rl.height = srceen_width / 7;
		menu_iv_user_icon.setLayoutParams(temp_user_icon_rl);

		menu_rl_tenwords = (RelativeLayout) finder.find(R.id.menu_rl_tenwords);// 十句话背景
		menu_iv_tenwords = (ImageView) finder.find(R.id.menu_iv_tenwords);// 十句话图标
		menu_tv_tenwords = (TextView) finder.find(R.id.menu_tv_tenwords);// 十句话文字
		menu_iv_tenwords_remind = (ImageView) finder.find(R.id.menu_iv_tenwords_remind);// 十句话未读图片

		menu_rl_tenpics = (RelativeLayout) finder.find(R.id.menu_rl_tenpics);// 十幅图背景
		menu_iv_tenpics = (ImageView) finder.find(R.id.menu_iv_tenpics);// 十幅图图标
		menu_tv_tenpics = (TextView) finder.find(R.id.menu_tv_tenpics);// 十幅图文字
		menu_iv_tenpics_remind = (ImageView) finder.find(R.id.menu_iv_tenpics_remind);// 十幅图未读图片

		menu_rl_tenthings = (RelativeLayout) finder.find(R.id.menu_rl_tenthings);// 十糗事背景
		menu_iv_tenthings = (ImageView) finder.find(R.id.menu_iv_tenthings);// 十糗事图标
		menu_tv_tenthings = (TextView) finder.find(R.id.menu_tv_tenthings);// 十糗事文字
		menu_iv_tenthings_remind = (ImageView) finder.find(R.id.menu_iv_tenthings_remind);// 十糗事未读图片

		menu_rl_favorites = (RelativeLayout) finder.find(R.id.menu_rl_favorites);

		menu_rl_feedback = (RelativeLayout) finder.find(R.id.menu_rl_feedback);
		menu_rl_clearcache = (RelativeLayout) finder.find(R.id.menu_rl_clearcache);

		menu_rl_update = (RelativeLayout) finder.find(R.id.menu_rl_update);
		menu_rl_collectionshare = (RelativeLayout) finder.find(R.id.menu_rl_collectionshare);
		menu_iv_collectionshare = (ImageView) finder.find(R.id.menu_iv_collectionshare);

		menu_rl_popularapp = (RelativeLayout) finder.find(R.id.menu_rl_popularapp);
		menu_rl_in = (RelativeLayout) finder.find(R.id.menu_rl_in);
		menu_in_text = (TextView) finder.find(R.id.menu_in_text);
		e_lv = (ExpandableListView) findViewById(R.id.e_lv);

		menu_rl_push_apk = (RelativeLayout) finder.find(R.id.menu_rl_push_apk);
		menu_iv_push_icon = (ImageView) finder.find(R.id.menu_iv_push_icon);
		menu_tv_push_name = (TextView) finder.find(R.id.menu_tv_push_name);
		menu_push_pb = (ProgressBar) finder.find(R.id.menu_push_pb);
		menu_tv_apk_status = (TextView) finder.find(R.id.menu_tv_apk_status);

		// The push progress bar starts hidden, and every download callback for it keeps it hidden.
		hide(menu_push_pb);
		menu_rl_push_divier = (ImageView) finder.find(R.id.menu_rl_push_divier);

	}

	/**
	 * Bottom tab views. Both the LinearLayouts and the FrameLayouts are wired to the same tab
	 * cases in onClick.
	 */
	private void findBottomBarViewId() {//主页面底部菜单栏控件
		ll_tenwords = (LinearLayout) finder.find(R.id.ll_ten_words);
		iv_ten_words = (ImageView) finder.find(R.id.iv_ten_words);
		tv_ten_words = (TextView) finder.find(R.id.tv_ten_words);

		ll_tenpics = (LinearLayout) finder.find(R.id.ll_ten_pictures);
		iv_ten_pics = (ImageView) finder.find(R.id.iv_ten_pics);
		tv_ten_pics = (TextView) finder.find(R.id.tv_ten_pics);

		ll_tenthings = (LinearLayout) finder.find(R.id.ll_ten_things);
		iv_ten_things = (ImageView) finder.find(R.id.iv_ten_things);
		tv_ten_things = (TextView) finder.find(R.id.tv_ten_things);

		fl_tenwords = (FrameLayout) finder.find(R.id.fl_words);
		fl_tenpics = (FrameLayout) finder.find(R.id.fl_pics);
		fl_tenthings = (FrameLayout) finder.find(R.id.fl_things);

		tv_tenwords = (TextView) finder.find(R.id.tv_words);
		tv_tenpics = (TextView) finder.find(R.id.tv_pics);
		tv_tenthings = (TextView) finder.find(R.id.tv_things);

	}

	private void findElevenViewId() {//列表底部布局控件  猜一猜 应用 小编推荐等
		// Uses a ViewFinder on footerView, because the footer is not part of the activity's view
		// tree yet.
		ViewFinder footer = new ViewFinder(footerView);
		ll_question = (LinearLayout) footer.find(R.id.ll_question);// 文章
		tv_footer_top_title = (TextView) footer.find(R.id.tv_footer_top_title);// 标题
		tv_footer_top_content = (TextView) footer.find(R.id.tv_footer_top_content);// 文字
		iv_note = (ImageView) footer.find(R.id.iv_note);

		tv_footer_body_tittle = (TextView) footer.find(R.id.tv_footer_body_tittle);// 平台标题
		bt_share = (Button) footer.find(R.id.bt_share);

		iv_divider = (ImageView) footer.find(R.id.iv_divider);
		tv_footer_result = (TextView) footer.find(R.id.tv_footer_result);
		tv_footer_body_text = (TextView) footer.find(R.id.tv_footer_body_text);

		ll_getpic = (LinearLayout) footer.find(R.id.ll_getpic);
		iv_getpic = (ImageView) footer.find(R.id.iv_getpic);

		ll_guess = (LinearLayout) footer.find(R.id.ll_guess);
		et_entry_answer = (EditText) footer.find(R.id.et_entry_answer);
		et_entry_answer2 = (EditText) footer.find(R.id.et_entry_answer2);
		tv_commit = (TextView) footer.find(R.id.tv_commit);

		rg_options = (RadioGroup) footer.find(R.id.rg_options);
		rb_option_a = (RadioButton) footer.find(R.id.rb_option_a);
		rb_option_b = (RadioButton) footer.find(R.id.rb_option_b);
		rb_option_c = (RadioButton) footer.find(R.id.rb_option_c);
		rb_option_d = (RadioButton) footer.find(R.id.rb_option_d);

		ll_app = (LinearLayout) footer.find(R.id.ll_app);
		iv_app = (ImageView) footer.find(R.id.iv_app);
		ll_pb = (LinearLayout) footer.find(R.id.ll_pb);
		tv_pb = (TextView) footer.find(R.id.tv_pb);
		pb = (ProgressBar) footer.find(R.id.pb);
		//下载界面按钮、进度条等
		downloadButton = (Button) footer.find(R.id.download_button);
		downloadCancel = (Button) footer.find(R.id.download_cancel);
		downloadProgress = (ProgressBar) footer.find(R.id.download_progress);
		downloadSize = (TextView) footer.find(R.id.download_size);
		downloadPrecent = (TextView) footer.find(R.id.download_precent);
		
		/**
		 * 文章小编布局
		 */
		ll_editor = (LinearLayout) footer.find(R.id.ll_editor);

		tv_body_content = (TextView) footer.find(R.id.tv_body_content);// 文本内容
		iv_body_image = (ImageView) footer.find(R.id.iv_body_image);
		// Hidden at the start of every updateElevenContent call.
		ll_question_tip = (LinearLayout) footer.find(R.id.ll_question_tip);//猜正文和小编推荐切换显示用的标识

		rl_top = (RelativeLayout) footer.find(R.id.rl_top);// 文章布局的头部
		iv_editor = (ImageView) footer.find(R.id.iv_editor);// 头像
		iv_editor2 = (ImageView) footer.find(R.id.iv_editor2);// 头像
		tv_title = (TextView) footer.find(R.id.tv_title);// 文章标题
		tv_name = (TextView) footer.find(R.id.tv_name);// 作者

		iv_xiaobian_share_btn = (RelativeLayout) footer.find(R.id.iv_xiaobian_share_btn);// 分享图标
		tv_xiaobian_title = (TextView) footer.find(R.id.tv_xiaobian_title);// 分享文字
		tv_xiaobian_bg = (TextView) footer.find(R.id.tv_xiaobian_bg);// 分享文字

		bottom_tip_text = (TextView) footer.find(R.id.bottom_tip_text);
		iv_xiaobian_share_btn_number = (TextView) footer.find(R.id.iv_xiaobian_share_btn_number);
		iv_xiaobian_dashang_content = (TextView) footer.find(R.id.bottom_tip_3_text);


		ll_lv_select_recommend = (LinearLayout) footer.find(R.id.ll_lv_select_recommend);
		lv_select_recommend = (MyListView) footer.find(R.id.lv_select_recommend);
		// The adapter is bound to recommendList once, so later refills only need
		// notifyDataSetChanged.
		recomAdapter = new RecomAdapter(recommendList);
		lv_select_recommend.setAdapter(recomAdapter);
		tv_more_recommend = (TextView) footer.find(R.id.tv_more_recommend);

	}

	/**
	 * Runs after views are bound. It hides every ad slot until a server reply shows it, handles
	 * first-start and login-dependent UI, syncs the share toggle, builds the settings group, and
	 * sets up the download manager and completion receiver.
	 */
	@Override
	protected void process() {//程序入口
		hide(topbar_hot_remind);// 右上角热门推荐旁边 未浏览的提示
		hide(top_rl_banner);
		hide(top_iv_banner);
		hide(top_banner_canel);

		hide(menu_rl_push_apk);
		hide(menu_iv_push_icon);
		hide(menu_tv_push_name);
		hide(menu_push_pb);
		hide(menu_tv_apk_status);
		hide(menu_rl_push_divier);

		hide(pop_ll_advads);
		hide(pop_iv_icon);
		hide(pop_tv_title);
		hide(pop_tv_size);
		hide(pop_tv_text);
		hide(pop_bt_go);
		hide(pop_iv_canel);

		// No stored openid means not logged in, so the Ido count label stays hidden.
		if (sp.getValue("openid", null) == null) {
			hide(menu_in_text);//未登录时候不显示鱼塘的    消息
		}
		if (ActivityUtil.isFirstStart(sp)) {
			showGender();//第一次加载,输入人的性别
		}
		// versionCode is written after the first-start check has run.
		sp.setValue("versionCode", ActivityUtil.getVersionCode(context));
							
		updateNick();
		//设置收藏并分享  开关
		if (sp.getValue("shareAndFav",true)) {
			sp.setValue("shareAndFav", true);
			menu_iv_collectionshare.setImageResource(R.drawable.menu_iv_collectionshare_open);
		} else {
			sp.setValue("shareAndFav", false);
			menu_iv_collectionshare.setImageResource(R.drawable.menu_iv_collectionshare_off);
		}
		// Draws the tab highlights for the saved type before any data arrives.
		updateTopBarAndBottom(MyApplication.type);
		showOrHideRemind();

		// Order of these children matters: index 1 must stay "收藏并分享", because handleMessage case
		// -1 updates its icon through get(0).getChild_list().get(1).
		List<Child_Content> child_list = new ArrayList<Child_Content>();
		// 设置清除缓存条目数据
		Child_Content cc = new Child_Content();
		cc.setChild_name("清除缓存");
		cc.setChild_tv("");
		cc.setChild_icon(0);
		child_list.add(cc);
		// 设置收藏并分享条目数据
		Child_Content cc1 = new Child_Content();
		cc1.setChild_name("收藏并分享");
		cc1.setChild_tv("");
		if (sp.getValue("shareAndFav", true)) {
			cc1.setChild_icon(R.drawable.menu_iv_collectionshare_open);
		} else {
			cc1.setChild_icon(R.drawable.menu_iv_collectionshare_off);
		}
		child_list.add(cc1);
		// 设置检查更新条目数据
		Child_Content cc2 = new Child_Content();
		cc2.setChild_name("检查更新");
		// Shows the installed version as "v" followed by the version name.
		cc2.setChild_tv("v" + ActivityUtil.getVersionName(context));
		cc2.setChild_icon(0);
		child_list.add(cc2);
		// 设置意见箱条目数据
		Child_Content cc3 = new Child_Content();
		cc3.setChild_name("意见箱");
		cc3.setChild_tv("");
		cc3.setChild_icon(0);
		child_list.add(cc3);
		parent_list = new ArrayList<Parent_Content>();
		// 设置父数据
		Parent_Content pc = new Parent_Content();
		pc.setParent_icon(R.drawable.menu_settings);
		pc.setParent_name("设置");
		pc.setChild_list(child_list);
		parent_list.add(pc);

		// menuHandler lets row taps in the expandable list come back here as messages -1 and -2.
		lv_adapter = new ElistviewAdapter(context, parent_list, menuHandler);
		e_lv.setAdapter(lv_adapter);

		// The manager and its wrapper are created before the receiver, because CompleteReceiver
		// queries status through downloadManagerPro.
		downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
		downloadManagerPro = new DownloadManagerPro(downloadManager);

		downloadObserver = new DownloadChangeObserver();
		completeReceiver = new CompleteReceiver();
		// Receives every download-complete broadcast. onReceive filters on downloadId.
		registerReceiver(completeReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

	}

	/**
	 * 显示广点通悬浮广告
	 */
	private void showBannerAD() {
		// 联网情况下才显示广告
		if (!NetworkUtil.isAvailable(context)) {
			// Without network the banner slot is emptied and adView dropped, so the next call with
			// network builds a fresh one.
			hide(banner_guangdiantong);
			hide(banner_iv);
			if (adView != null) {
				banner_guangdiantong.removeView(adView);
			}
			adView = null;
		} else {
			// showAd 0 turns the banner off. Every other value, positive or negative, fetches an
			// ad; the sign only affects placement in ad_position_change.
			if (sp.getValue("showAd", -1) == 0) {
				LogUtil.i("AAA", "关闭广告");
				hide(banner_guangdiantong);
				hide(banner_iv);
				if (adView != null) {
					banner_guangdiantong.removeView(adView);
					adView = null;
				}
			} else {
				// Any existing adView is removed and replaced, so each onResume and each
				// successful list load starts a new ad fetch.
				if (adView != null) {
					hide(banner_guangdiantong);
					hide(banner_iv);
					banner_guangdiantong.removeView(adView);
					adView = null;
				}
				adView = new AdView(this, AdSize.BANNER, "YOUR_GDT_APP_ID", "YOUR_GDT_POSITION_ID");

				// 将adView添加到父控件中
				RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(ActivityUtil.getScreenSize()[0], ViewGroup.LayoutParams.WRAP_CONTENT);
				adView.setLayoutParams(rl);
				// Index 0 adds the ad as the first child, so RelativeLayout draws it beneath the
				// later banner_iv close icon.
				banner_guangdiantong.addView(adView, 0);

				// 发起广告请求，收到广告数据后会展示数据
				AdRequest adRequest = new AdRequest();
				adView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						LogUtil.i("AAA", "点击了广告");
						MobclickAgent.onEvent(context, "a_app_gdt_topbanner_click");
					}
				});
				// Slot visibility follows the ad result: onNoAd hides the slot and the close icon,
				// onAdReceiv shows both plus the ad. The listener also logs pv and close events.
				adView.setAdListener(new AdListener() {
					@Override
					public void onNoAd() {
						LogUtil.i("AAA", "没广告");
						hide(banner_guangdiantong);
						hide(banner_iv);

					}

					@Override
					public void onAdReceiv() {
						LogUtil.i("AAA", "you广告");
						MobclickAgent.onEvent(context, "a_app_gdt_topbanner_pv");
						show(banner_guangdiantong);
						show(banner_iv);
						show(adView);
					}

					@Override
					public void onBannerClosed() {
						MobclickAgent.onEvent(context, "a_app_gdt_topbanner_close");
						LogUtil.i("AAA", "onBannerClosed");
					}
				});
				// The refresh value is |showAd| only when it lies between 30 and 120 inclusive.
				// For example, -45 gives 45, while 1 or 150 give 0, which is logged as no refresh.
				if (Math.abs(sp.getValue("showAd", -1)) >= 30 && Math.abs(sp.getValue("showAd", -1)) <= 120) {
					LogUtil.i("AAA", "按时间刷新广告::  " + sp.getValue("showAd", -1));
					adRequest.setRefresh(Math.abs(sp.getValue("showAd", -1)));
				} else {
					LogUtil.i("AAA", "不刷新广告");
					adRequest.setRefresh(0);
				}

				adView.fetchAd(adRequest);
			}
		}
	}

	/**
	 * Fills the drawer header. Without an openid it shows a login prompt and the default icon.
	 * With one it shows the stored nickname only when it is non-empty, and loads the avatar from
	 * qq_Userface, resizing it once loaded. Called from process, onResume and after QQ_LOGIN.
	 */
	private void updateNick() {//设置昵称
		LogUtil.i(TAG, "1111sp.getValue(QQ_NAME " + sp.getValue("qq_name", ""));
		if (sp.getValue("openid", null) == null) {
			menu_tv_user_name.setText("点击使用QQ登录");
			menu_iv_user_icon.setImageResource(R.drawable.menu_user_icon);
			hide(menu_tv_user_name_bg);
			menu_ll_user_name.setBackgroundColor(0);
		} else {
			if (!"".equals(sp.getValue("qq_name", ""))) {
				menu_tv_user_name.setText(sp.getValue("qq_name", ""));
				show(menu_tv_user_name_bg);
				menu_ll_user_name.setBackgroundResource(R.drawable.tv_menu_nick_bg);
			}
			imageLoader.displayImage(sp.getValue("qq_Userface", ""), menu_iv_user_icon, qqimageOptions, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					super.onLoadingStarted(imageUri, view);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					super.onLoadingFailed(imageUri, view, failReason);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);
					// ActivityUtil.getBitmapConfiguration derives width and height from the
					// bitmap, the view and 7f, the same divisor that sized the icon in
					// findSidebarViewId. The icon is then centred vertically.
					float[] cons = ActivityUtil.getBitmapConfiguration(loadedImage, menu_iv_user_icon, 7f);
					RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) menu_iv_user_icon.getLayoutParams();
					para.width = (int) cons[0];
					para.height = (int) cons[1];
					para.addRule(RelativeLayout.CENTER_VERTICAL);
					menu_iv_user_icon.setLayoutParams(para);
				}
			});
		}

	}

	/**
	 * Each case highlights its bottom tab and drawer entry in the focus colours and resets the
	 * other two. It also sets the title, the footer heading and the list heading. A value other
	 * than 1, 2 or 3 changes nothing.
	 */
	public void updateTopBarAndBottom(int id) {//切换菜单栏选中颜色
		switch (id) {
		case 1:// 切换当前类型为 十句话
			hide(topbar_hot_remind);
			hide(topbar_iv_share);
			tv_footer_top_title.setText(R.string.toast_footer_words);
			topbar_iv_title.setText("十句话");
			tv_first_view.setText(R.string.list_head_words);
			ll_tenwords.setBackgroundResource(R.drawable.btn_main_bottom_focus);
			iv_ten_words.setBackgroundResource(R.drawable.tenwords_bottom_press);
			tv_ten_words.setTextColor(getResources().getColor(R.color.main_yellow));

			ll_tenpics.setBackgroundResource(R.drawable.btn_main_bottom_default);
			iv_ten_pics.setBackgroundResource(R.drawable.tenpics_bottom);
			tv_ten_pics.setTextColor(getResources().getColor(R.color.main_gray));

			ll_tenthings.setBackgroundResource(R.drawable.btn_main_bottom_default);
			iv_ten_things.setBackgroundResource(R.drawable.tenthings_bottom);
			tv_ten_things.setTextColor(getResources().getColor(R.color.main_gray));

			menu_rl_tenwords.setBackgroundResource(R.drawable.btn_menu_selected_focus);
			menu_iv_tenwords.setBackgroundResource(R.drawable.tenwords_press);
			menu_tv_tenwords.setTextColor(getResources().getColor(R.color.blue));

			menu_rl_tenpics.setBackgroundResource(R.drawable.btn_leftmenu_default);
			menu_iv_tenpics.setBackgroundResource(R.drawable.tenpics);
			menu_tv_tenpics.setTextColor(getResources().getColor(R.color.white));

			menu_rl_tenthings.setBackgroundResource(R.drawable.btn_leftmenu_default);
			menu_iv_tenthings.setBackgroundResource(R.drawable.tenthings);
			menu_tv_tenthings.setTextColor(getResources().getColor(R.color.white));

			break;
		case 2:// 切换当前类型为十幅图
			// Only type 2 shows the top-right hot button. Its remind dot depends on
			// needChangeIndexContent(context, 59); the same 59 is the suffix of "save_date_59",
			// which the hot-entry clicks write.
			if (sp.needChangeIndexContent(context, 59)) {
				show(topbar_hot_remind);
			} else {
				hide(topbar_hot_remind);
			}
			show(topbar_iv_share);
			topbar_iv_share.setImageResource(R.drawable.go_hot);

			tv_footer_top_title.setText(R.string.toast_footer_pics);
			topbar_iv_title.setText("十幅图");
			tv_first_view.setText(R.string.list_head_pics);

			ll_tenpics.setBackgroundResource(R.drawable.btn_main_bottom_focus);
			iv_ten_pics.setBackgroundResource(R.drawable.tenpics_bottom_press);
			tv_ten_pics.setTextColor(getResources().getColor(R.color.main_yellow));

			ll_tenwords.setBackgroundResource(R.drawable.btn_main_bottom_default);
			iv_ten_words.setBackgroundResource(R.drawable.tenwords_bottom);
			tv_ten_words.setTextColor(getResources().getColor(R.color.main_gray));

			ll_tenthings.setBackgroundResource(R.drawable.btn_main_bottom_default);
			iv_ten_things.setBackgroundResource(R.drawable.tenthings_bottom);
			tv_ten_things.setTextColor(getResources().getColor(R.color.main_gray));

			menu_rl_tenpics.setBackgroundResource(R.drawable.btn_menu_selected_focus);
			menu_iv_tenpics.setBackgroundResource(R.drawable.tenpics_press);
			menu_tv_tenpics.setTextColor(getResources().getColor(R.color.blue));

			menu_rl_tenwords.setBackgroundResource(R.drawable.btn_leftmenu_default);
			menu_iv_tenwords.setBackgroundResource(R.drawable.tenwords);
			menu_tv_tenwords.setTextColor(getResources().getColor(R.color.white));

			menu_rl_tenthings.setBackgroundResource(R.drawable.btn_leftmenu_default);
			menu_iv_tenthings.setBackgroundResource(R.drawable.tenthings);
			menu_tv_tenthings.setTextColor(getResources().getColor(R.color.white));

			break;
		case 3:// 切换当前类型为十糗事
			hide(topbar_hot_remind);
			hide(topbar_iv_share);

			tv_footer_top_title.setText(R.string.toast_footer_things);
			topbar_iv_title.setText("十糗事");
			tv_first_view.setText(R.string.list_head_things);

			ll_tenthings.setBackgroundResource(R.drawable.btn_main_bottom_focus);
			iv_ten_things.setBackgroundResource(R.drawable.tenthings_bottom_press);
			tv_ten_things.setTextColor(getResources().getColor(R.color.main_yellow));

			ll_tenwords.setBackgroundResource(R.drawable.btn_main_bottom_default);
			iv_ten_words.setBackgroundResource(R.drawable.tenwords_bottom);
			tv_ten_words.setTextColor(getResources().getColor(R.color.main_gray));

			ll_tenpics.setBackgroundResource(R.drawable.btn_main_bottom_default);
			iv_ten_pics.setBackgroundResource(R.drawable.tenpics_bottom);
			tv_ten_pics.setTextColor(getResources().getColor(R.color.main_gray));

			menu_rl_tenthings.setBackgroundResource(R.drawable.btn_menu_selected_focus);
			menu_iv_tenthings.setBackgroundResource(R.drawable.tenthings_press);
			menu_tv_tenthings.setTextColor(getResources().getColor(R.color.blue));

			menu_rl_tenwords.setBackgroundResource(R.drawable.btn_leftmenu_default);
			menu_iv_tenwords.setBackgroundResource(R.drawable.tenwords);
			menu_tv_tenwords.setTextColor(getResources().getColor(R.color.white));

			menu_rl_tenpics.setBackgroundResource(R.drawable.btn_leftmenu_default);
			menu_iv_tenpics.setBackgroundResource(R.drawable.tenpics);
			menu_tv_tenpics.setTextColor(getResources().getColor(R.color.white));

			break;
		}
	}

	/**
	 * Single click handler for every view wired in setListener and for the gender dialog icons. It
	 * calls super first, then dispatches by view id.
	 */
	@Override
	public void onClick(View v) {//子控件点击事件
		super.onClick(v);
		switch (v.getId()) {
		// 弹窗广告下载
		case R.id.pop_bt_go:
			if (NetworkUtil.isAvailable(context)) {
				if (popDwonloading) {
					Toaster.showShort(this, "正在下载，请勿重复点击下载");
				} else {
					// The flag is set before the request and cleared in both onFailure and
					// onSuccess, so a second tap during the download only shows a toast.
					popDwonloading = true;
					hide(pop_ll_advads);
					hide(pop_iv_icon);
					hide(pop_tv_title);
					hide(pop_tv_size);
					hide(pop_tv_text);
					hide(pop_bt_go);
					hide(pop_iv_canel);
					// The apk is named after the ad title and saved under appFiles.
					appspreadApkPath = appFiles + "/" + popInfo.getTitle() + ".apk";
					fh = new FinalHttp();

					// An HTTP 416 (range not satisfiable) failure while the file already exists is
					// treated as a complete file and installed. Any other failure only clears the
					// flag.
					fh.download(popInfo.getLoadurl().trim(), appspreadApkPath, true, new AjaxCallBack<File>() {
						@Override
						public void onFailure(Throwable t, int errorNo, String strMsg) {
							popDwonloading = false;
							if (errorNo == 416 && new File(appspreadApkPath).exists()) {
								ApkUtil.install(HomeActivity.this, new File(appspreadApkPath));
							}
							super.onFailure(t, errorNo, strMsg);
						}

						@Override
						public void onSuccess(File t) {
							popDwonloading = false;
							ApkUtil.install(HomeActivity.this, new File(appspreadApkPath));
							super.onSuccess(t);
						}

						@Override
						public void onStart() {
							super.onStart();
						}

					});

				}

			} else {
				// Offline, the popup is hidden and a toast explains why nothing downloads.
				hide(pop_ll_advads);
				hide(pop_iv_icon);
				hide(pop_tv_title);
				hide(pop_tv_size);
				hide(pop_tv_text);
				hide(pop_bt_go);
				Toaster.showShort(this, "当前网络不可用，无法下载");
			}
			break;
		case R.id.pop_iv_canel:
			hide(pop_ll_advads);
			hide(pop_iv_icon);
			hide(pop_tv_title);
			hide(pop_tv_size);
			hide(pop_tv_text);
			hide(pop_bt_go);
			break;
		// Tab switches are ignored during a pull refresh or when the tab is already current. The
		// switch hides the hot-app button and top banner, sets the type and calls getData. The tab
		// highlight is redrawn when the result path calls updateTopBarAndBottom.
		case R.id.ll_ten_pictures:
		case R.id.fl_pics:
			if (!isPullDownReresh && MyApplication.type != 2) {
				hide(hotapp);
				hide(top_rl_banner);
				hide(top_iv_banner);
				hide(top_banner_canel);
				MyApplication.type = 2;
				getData();
				MobclickAgent.onEvent(context, "a_tab_tenp");
			}

			break;

		case R.id.ll_ten_words:
		case R.id.fl_words:
			if (!isPullDownReresh && MyApplication.type != 1) {
				hide(hotapp);
				hide(top_rl_banner);
				hide(top_iv_banner);
				hide(top_banner_canel);
				MyApplication.type = 1;
				getData();
				MobclickAgent.onEvent(context, "a_tab_tenw");
			}
			break;

		case R.id.ll_ten_things:
		case R.id.fl_things:
			if (!isPullDownReresh && MyApplication.type != 3) {
				hide(hotapp);
				hide(top_rl_banner);
				hide(top_iv_banner);
				hide(top_banner_canel);
				MyApplication.type = 3;
				getData();
				MobclickAgent.onEvent(context, "a_tab_tenq");
			}

			break;

		// Hides the whole banner header and detaches adView. showBannerAD builds a new one on the
		// next resume or list load.
		case R.id.banner_iv://广点通广告关闭
			MobclickAgent.onEvent(context, "a_app_gdt_topbanner_close");
			hide(headerView);
			hide(banner_iv);
			banner_guangdiantong.removeView(adView);
			break;

		// Gender 1 for male and 0 for female, as stored for generateParams. The dialog reference
		// is cleared after dismissing.
		case R.id.iv_male:
			MobclickAgent.onEvent(context, "a_gender_m");
			sp.setValue("gender", 1);
			if (genderDialog != null) {
				genderDialog.dismiss();
				genderDialog = null;
			}
			break;
		case R.id.iv_female:
			MobclickAgent.onEvent(context, "a_gender_f");
			sp.setValue("gender", 0);
			if (genderDialog != null) {
				genderDialog.dismiss();
				genderDialog = null;
			}
			break;
		case R.id.iv_xiaobian_share_btn:// 小编推荐的转发按钮
			MobclickAgent.onEvent(context, "a_ten_shareeditor");
			contentShare();			
			break;
		// Tapping either answer field clears both and moves focus to the other, so only one answer
		// is typed at a time.
		case R.id.et_entry_answer://快速输入答案
			et_entry_answer2.requestFocus();
			et_entry_answer.setText("");
			et_entry_answer2.setText("");
			break;
		case R.id.et_entry_answer2://快速输入答案
			et_entry_answer.requestFocus();
			et_entry_answer.setText("");
			et_entry_answer2.setText("");
			break;
		case R.id.tv_commit://提交正确和错误答案
			MobclickAgent.onEvent(context, "a_ten_sharetest");
			show(iv_divider);
			
			ActivityUtil.closeSoftInput(context, et_entry_answer);
			ActivityUtil.closeSoftInput(context, et_entry_answer2);
			//获取用户输入的数据
			String answer1 = et_entry_answer.getText().toString().trim();     //第一个输入框中的文字
			String answer2 = et_entry_answer2.getText().toString().trim();	  //第二个输入框中的文字
			String answer = null;
			// When both fields are empty, a toast is shown and onClick returns without showing a
			// result.
			if ("".equals(answer1) && "".equals(answer2)) {//判断两个输入是否有     值
				ActivityUtil.show(this, "输入内容不能为空");
				return;
			}
			// The first field wins when both hold text.
			if (!"".equals(answer1)) {
				answer = answer1;
			} else if (!"".equals(answer2)) {
				answer = answer2;
			}
			//显示提交输入后的结果
			handGuessResult(answer);
			break;
		// Shared footer action. The branch is chosen by sharebuttonfalg, which updateElevenContent
		// sets from the current Qtype.
		case R.id.bt_share://底部布局中的按钮
		case R.id.ll_editor://固定的小编推荐图标
		case R.id.iv_app://应用图标
			int sharebuttonfalg = MyApplication.getInstance().getSharebuttonfalg();//获取预定好的分享按钮标识
			switch (sharebuttonfalg) {
			// Case 1 has no break, so guess questions fall through into the case 5 share path.
			case 1:
				MobclickAgent.onEvent(context, "a_ten_sharetest");
				// 继续执行分享
			case 5://分享当前题目
				MobclickAgent.onEvent(context, "a_ten_sharetest");
				if (!NetworkUtil.isAvailable(context)) {
					Toaster.showShort(this, "当前网络不可用,不能进行分享");
					return;
				}
				// specialAction is set before ShareActivity opens. onResume clears it together
				// with isShowResult.
				MyApplication.specialAction = true;
				Content elevenContent = new Content();
				elevenContent.setShareurl(elevenInfo.getSlink());
				elevenContent.setText(elevenInfo.getQcontent());
				// A thumbnail is attached only when the question has a Qtitle.
				if (elevenInfo.getQtitle() != null) {
					elevenContent.setThumbimg(elevenInfo.getSpiclink());
				}
				bundle = new Bundle();
				bundle.putSerializable("content", elevenContent);
				bundle.putBoolean("copy_flag", false);
				goToActivity(ShareActivity.class, bundle);
				break;
			case 6:
				MobclickAgent.onEvent(context, "a_ten_adv");
				// current_Qaid is stored by updateElevenContent for Qtype 6. Its value of 0 means
				// no id, and then no click report is sent.
				if(sp.getValue("current_Qaid", 0)!=0){//上报广告点击
					senAdClickToService(sp.getValue("current_Qaid", 0),"click");
				}
				if (!DeviceUtil.isAvailableSDK()) {
					Toaster.showShort(this, "当前SD卡不可用，不能下载！");
					return;
				}
				if (NetworkUtil.isAvailable(context)) {
					// The progress area is shown even when a download is already running, so a
					// repeated tap still reveals it.
					show(ll_pb);
					if (!isDwonloading) {
						isDwonloading = true;
						// The path and FILE_NAME are both built from Qtitle. CompleteReceiver
						// rebuilds the path from FILE_NAME after completion.
						appspreadApkPath = appFiles + "/" + elevenInfo.getQtitle() + ".apk";
						FILE_NAME = elevenInfo.getQtitle() + ".apk";
						
						// Restores the last enqueued id from sp, so updateView immediately shows
						// the state of an earlier job.
						downloadId = sp.getValue("downloadId", 0L);

						// 刷新下载状态
						updateView();
						
						// These listeners are only installed here, so the download and cancel
						// buttons act only after the first footer tap for a Qtype 6 item.
						downloadButton.setOnClickListener(new View.OnClickListener() {
							@SuppressLint("NewApi")
							@Override
							public void onClick(View v) {
								// 若sd卡内文件路径不存在，则创建
								File file = new File(appFiles);
								
								// Creates appFiles when it is missing or is not a directory,
								// before DownloadManager writes into it.
								if (!file.exists() || !file.isDirectory()) {
									file.mkdirs();
								}
								DownloadManager.Request request = new DownloadManager.Request(Uri.parse(elevenInfo.getSlink().trim()));
								// Same file name as FILE_NAME, so CompleteReceiver finds the
								// finished apk.
								request.setDestinationUri(Uri.fromFile(new File(appFiles, elevenInfo.getQtitle() + ".apk")));// 非标准公共目录不能用 setDestinationInExternalPublicDir (Android 10+)
								request.setTitle("十句话");
								request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
								request.setVisibleInDownloadsUi(false);
								// Wi-Fi only. On mobile data the job waits, and isDownloading
								// treats such a pending status as in progress.
								request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
								request.setMimeType("application/com.calravo.download.file");
								downloadId = downloadManager.enqueue(request);
								sp.setValue("downloadId", downloadId);
								updateView();
							}
						});

						downloadCancel.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								downloadManager.remove(downloadId);
								updateView();
							}
						});

					} else {
						Toaster.showShort(this, "正在下载，请勿重复点击下载");
					}
				} else {
					hide(ll_pb);
					Toaster.showShort(this, "当前网络不可用，无法下载");
				}
				break;
			case 7://问答链接的文章类型，直接在webView内部处理
				MobclickAgent.onEvent(context, "a_ten_editorlink");

				Intent i = new Intent(context, MyWebViewActivity.class);
				// The share, comment and id extras are added only for Qtype 7. webTitle is always
				// added.
				if (elevenInfo.getQtype() == 7) {
					i.putExtra("QshareUrl", elevenInfo.getQshareUrl());
					i.putExtra("Qshare", "" + elevenInfo.getQshare());
					i.putExtra("Qcomment", "" + elevenInfo.getQcomment());
					i.putExtra("Xid", "" + elevenInfo.getXid());
					i.putExtra("Qtitle", "" + elevenInfo.getQtitle());
					i.putExtra("Spiclink", "" + elevenInfo.getSpiclink());
					i.putExtra("IsFav", "0");
					i.putExtra("DateTime", "" + elevenInfo.getDatetime());
				}
				i.putExtra("webTitle", elevenInfo.getQtitle());

				// Appends "&uid=" directly to Slink, so Slink must already contain a query part.
				// When no uid is stored, -1 is sent.
				i.setData(Uri.parse(elevenInfo.getSlink() + "&uid=" + sp.getValue("uid", -1L)));

				Log.i("MyWebView_Uri1", "" + Uri.parse(elevenInfo.getSlink() + "&uid=" + sp.getValue("uid", -1L)));

				startActivity(i);
				break;
			default:
				break;
			}
			break;
		// Opening the hot list writes "save_date_59" and hides the top-bar remind dot.
		case R.id.tv_more_recommend://查看更多文章推荐
			MobclickAgent.onEvent(context, "a_tenp_jingxuan_recommend_more");
			sp.setValue("save_date_59", sp.getDateByNumber());
			goToActivity(HotActivity.class, null);
			hide(topbar_hot_remind);
			break;
		case R.id.iv_hotapp:
			MobclickAgent.onEvent(context, "a_ten_hotapp");
			Intent moreIntent = new Intent(this, MoreAppActivity.class);
			startActivity(moreIntent);
			break;
		case R.id.rl_go_edit:
			if (sp.getValue("openid", null) == null) {
				MobclickAgent.onEvent(context, "a_cbl_login");
				// Login starts only when tencent exists. Otherwise the tap does nothing.
				if (null != tencent) {
					tencent.login(this, "get_simple_userinfo", new BaseUiListener(this));
				}
			} else {
				MobclickAgent.onEvent(context, "a_cbl_changename");
				Intent regIntent = new Intent(context, RegActivity.class);
				startActivity(regIntent);
			}
			break;
		case R.id.menu_rl_favorites:
			MobclickAgent.onEvent(context, "a_cbl_fav");
			goToActivity(FavActivity.class, null);
			break;
		case R.id.menu_rl_in:
			MobclickAgent.onEvent(context, "a_cbl_partin");
			Intent gotoPartin = new Intent(this, IdoActivity.class);
			startActivity(gotoPartin);
			break;
		// Drawer entries use the same guards as the bottom tabs, but also close the drawer and
		// redraw the highlights immediately.
		case R.id.menu_rl_tenpics:
			MobclickAgent.onEvent(context, "a_cbl_tenp");
			if (!isPullDownReresh && MyApplication.type != 2) {
				mMenuDrawer.toggleMenu();
				hide(hotapp);
				MyApplication.type = 2;
				updateTopBarAndBottom(MyApplication.type);
				getData();

			}
			break;
		case R.id.menu_rl_tenwords:
			MobclickAgent.onEvent(context, "a_cbl_tenw");
			if (!isPullDownReresh && MyApplication.type != 1) {
				mMenuDrawer.toggleMenu();
				hide(hotapp);
				MyApplication.type = 1;
				updateTopBarAndBottom(MyApplication.type);
				getData();
			}
			break;
		case R.id.menu_rl_tenthings:
			MobclickAgent.onEvent(context, "a_cbl_tenq");
			if (!isPullDownReresh && MyApplication.type != 3) {
				mMenuDrawer.toggleMenu();
				hide(hotapp);
				MyApplication.type = 3;
				updateTopBarAndBottom(MyApplication.type);
				getData();
			}
			break;
		// This row only shows the toast. Deleting the cache directory happens in handleMessage
		// case -1 from the settings list.
		case R.id.menu_rl_clearcache:
			MobclickAgent.onEvent(context, "a_cbl_clear_cache");
			Toaster.showShort(this, "缓存清除成功");
			break;
		// Toggles the share setting and its icon. Here a missing value reads as false.
		case R.id.menu_rl_collectionshare:
			if (sp.getValue("shareAndFav", false)) {
				sp.setValue("shareAndFav", false);
				menu_iv_collectionshare.setImageResource(R.drawable.menu_iv_collectionshare_off);
			} else {
				MobclickAgent.onEvent(context, "a_cbl_fav_share_open");
				sp.setValue("shareAndFav", true);
				menu_iv_collectionshare.setImageResource(R.drawable.menu_iv_collectionshare_open);
			}
			break;
		case R.id.menu_rl_update:
			MobclickAgent.onEvent(context, "a_cbl_update");
			updateApk();

			break;
		case R.id.menu_rl_feedback:
			MobclickAgent.onEvent(context, "a_cbl_feedback");
			feedBack();

			break;
		case R.id.menu_rl_popularapp:
			MobclickAgent.onEvent(context, "a_cbl_hotapp");
			Intent moreIntent2 = new Intent(this, MoreAppActivity.class);
			startActivity(moreIntent2);
			break;

		case R.id.menu_rl_push_apk://侧边栏下载应用按钮功能
		case R.id.menu_iv_push_icon:
		case R.id.menu_tv_push_name:
			if (!DeviceUtil.isAvailableSDK()) {
				Toaster.showShort(this, "当前SD卡不可用，不能下载！");
				return;
			}
			if (NetworkUtil.isAvailable(context)) {
				show(menu_tv_apk_status);
				hide(menu_push_pb);
				if (leftDwonloading) {
					Toaster.showShort(this, "正在下载，请勿重复点击下载");
				} else {
					leftDwonloading = true;
					// Same path field as the other downloads, here named after the side ad title.
					appspreadApkPath = appFiles + "/" + leftAppInfo.getTitle() + ".apk";
					fh = new FinalHttp();

					fh.download(leftAppInfo.getLoadurl().trim(), appspreadApkPath, true, new AjaxCallBack<File>() {

						@Override
						public void onFailure(Throwable t, int errorNo, String strMsg) {
							hide(menu_push_pb);
							hide(menu_tv_apk_status);
							leftDwonloading = false;
							if (errorNo == 416 && new File(appspreadApkPath).exists()) {
								ApkUtil.install(HomeActivity.this, new File(appspreadApkPath));
							}
							super.onFailure(t, errorNo, strMsg);
						}

						// The status label reads "正在下载..." on start and "下载完成" on success. The
						// progress bar stays hidden in every callback.
						@Override
						public void onStart() {
							menu_tv_apk_status.setText("正在下载...");
							hide(menu_push_pb);
							super.onStart();
						}

						@Override
						public void onSuccess(File t) {
							hide(menu_push_pb);
							menu_tv_apk_status.setText("下载完成");
							leftDwonloading = false;
							ApkUtil.install(HomeActivity.this, new File(appspreadApkPath));
							super.onSuccess(t);
						}

						@Override
						public void onLoading(long count, long current) {
							hide(menu_push_pb);
							super.onLoading(count, current);
						}
					});

				}
			} else {
				hide(menu_rl_push_apk);
				hide(menu_iv_push_icon);
				hide(menu_tv_push_name);
				hide(menu_push_pb);
				hide(menu_rl_push_divier);
				Toaster.showShort(this, "当前网络不可用，无法下载");
			}

			break;
		case R.id.top_rl_banner:
		case R.id.top_iv_banner:
			if (NetworkUtil.isAvailable(context)) {
				// App type 1 downloads the apk after the SD card check. Type 2 opens the events
				// page with the device IMEI. Any other type hides the banner.
				if (appInfo.getType() == 1) {// 应用
					if (!DeviceUtil.isAvailableSDK()) {
						Toaster.showShort(this, "当前SD卡不可用，不能下载！");
						return;
					}
					if (topDwonloading) {
						Toaster.showShort(this, "正在下载，请勿重复点击下载");
					} else {
						topDwonloading = true;
						appspreadApkPath = appFiles + "/" + appInfo.getTitle() + ".apk";
						fh = new FinalHttp();

						fh.download(appInfo.getLoadurl().trim(), appspreadApkPath, true, new AjaxCallBack<File>() {

							@Override
							public void onFailure(Throwable t, int errorNo, String strMsg) {
								topDwonloading = false;
								if (errorNo == 416 && new File(appspreadApkPath).exists()) {
									ApkUtil.install(HomeActivity.this, new File(appspreadApkPath));
								}
								super.onFailure(t, errorNo, strMsg);
							}

							@Override
							public void onSuccess(File t) {
								topDwonloading = false;
								ApkUtil.install(HomeActivity.this, new File(appspreadApkPath));
								super.onSuccess(t);
							}

						});

					}
				} else if (appInfo.getType() == 2) {// 活动
					Toaster.showShort(this, "跳入活动也");
					Intent bannerIntent = new Intent(context, MyWebViewActivity.class);
					String imei = DeviceUtil.getImei(context);
					bannerIntent.setData(Uri.parse("http://events.example/mapp/huodong/action.php?imei=" + imei));
					startActivity(bannerIntent);
				} else {
					hide(top_rl_banner);
					hide(top_iv_banner);
					hide(top_rl_banner);
				}
			} else {
				hide(top_rl_banner);
				hide(top_iv_banner);
				hide(top_rl_banner);
				Toaster.showShort(this, "当前网络不可用，无法下载");
			}
			break;
		// Records a per-type cancel flag. getData checks it before requesting the top banner, and
		// resets all three flags when sp.dateChang() reports a change.
		case R.id.top_banner_canel:
			switch (MyApplication.type) {
			case 1:
				sp.setValue("canel_top_banner_tenw", true);
				break;
			case 2:
				sp.setValue("canel_top_banner_tenp", true);
				break;
			case 3:
				sp.setValue("canel_top_banner_tenh", true);
				break;
			default:
				break;
			}
			hide(top_rl_banner);
			hide(top_iv_banner);
			hide(top_banner_canel);
			break;
		// Toggles the drawer. The same analytics event is logged whether it opens or closes.
		case R.id.topbar_iv_menu:
			if (mMenuDrawer.isMenuVisible()) {
				MobclickAgent.onEvent(context, "a_ten_click_cbl");
			} else {
				MobclickAgent.onEvent(context, "a_ten_click_cbl");
			}
			mMenuDrawer.toggleMenu();
			break;
		// Same hot-list entry as tv_more_recommend: writes "save_date_59", opens HotActivity and
		// hides the dot.
		case R.id.topbar_iv_share:
			MobclickAgent.onEvent(context, "a_tenp_jingxuan");
			sp.setValue("save_date_59", sp.getDateByNumber());
			goToActivity(HotActivity.class, null);
			hide(topbar_hot_remind);
			break;
		}

	}

	/**
	 * Builds a share item for the editor button. It uses the fixed text R.string.da_shang, a fixed
	 * thumbnail, a fixed id 100, and a share URL carrying the current type and a yyyyMMdd date
	 * taken in GMT+8. It then opens ShareActivity without copy.
	 */
	private void contentShare() {
		Time time = new Time("GMT+8");

		time.setToNow();
		int year = time.year;
		// Time.month counts from 0, so 1 is added before formatting.
		int month = time.month + 1;
		int day = time.monthDay;

		String month2;
		String day2;
		// Zero-pads to two digits. Month 3 and day 7 become "03" and "07", so the date string ends
		// in "0307".
		if (month < 10) {
			month2 = "0" + month;
		} else {
			month2 = "" + month;
		}
		if (day < 10) {
			day2 = "0" + day;
		} else {
			day2 = "" + day;
		}
		String date = year + month2 + day2;

		String share_text = getString(R.string.da_shang);
		String share_url = "http://api.example/android/mobile/shareAll.php?tagid=" + MyApplication.type + "&date=" + date;
		Log.i("content_share_Fav", share_url);
		String share_thumb = "http://api.example/android/img/share/xb.png";
		// The share thumbnail is also loaded into iv_editor2 under the share button.
		imageLoader.displayImage(share_thumb, iv_editor2, imageOptions);
		Log.i("content_share_thumb", share_thumb);

		Content share_content = new Content();
		share_content.setTypeID(MyApplication.type);
		share_content.setId(100L);
		share_content.setText(share_text);
		share_content.setShareurl(share_url);
		share_content.setThumbimg(share_thumb);

		bundle = new Bundle();
		bundle.putSerializable("content", share_content);
		bundle.putBoolean("copy_flag", false);
		goToActivity(ShareActivity.class, bundle);
	}

	/**
	 * Manual update check from the drawer. Auto popup is disabled and the listener maps status 0
	 * to the update dialog, and 1, 2 and 3 to toasts. Other statuses show nothing.
	 */
	private void updateApk() {
		UmengUpdateAgent.update(this);
		UmengUpdateAgent.setUpdateAutoPopup(false);
		// 检查更新的监听
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
				switch (updateStatus) {
				case 0: // has update
					UmengUpdateAgent.showUpdateDialog(context, updateInfo);

					break;
				case 1: // has no update
					Toaster.showShort(HomeActivity.this, "没有更新");
					break;
				case 2: // none wifi
					Toaster.showShort(HomeActivity.this, "没有wifi连接， 只在wifi下更新");
					break;
				case 3: // time out
					Toaster.showShort(HomeActivity.this, "超时");
					break;
				}
			}
		});
	}

	/**
	 * Opens the feedback screen through the base class's agent.
	 */
	private void feedBack() {
		agent.startFeedbackActivity();
	}

	/**
	 * Shows the result line in green for an exact, case-sensitive match between the trimmed answer
	 * and Qresult, otherwise in red. For example, "a" against "A" counts as wrong.
	 */
	private void handGuessResult(String answer) {
		show(tv_footer_result);
		tv_footer_result.setGravity(Gravity.CENTER);
		if (answer.equals(elevenInfo.getQresult())) {
			tv_footer_result.setTextColor(getResources().getColor(R.color.light_green));
			tv_footer_result.setText("恭喜您，答对了！分享给你的朋友吧！");
		} else {
			tv_footer_result.setTextColor(getResources().getColor(R.color.question_red));
			tv_footer_result.setText("-_-!抱歉，答案错误");
		}
	}

	/**
	 * Wires every clickable view to onClick, including footer views that are attached later.
	 * Pull-to-refresh is enabled from the top only.
	 */
	@Override
	protected void setListener() {
		banner_iv.setOnClickListener(this);
		ll_tenwords.setOnClickListener(this);
		ll_tenpics.setOnClickListener(this);
		ll_tenthings.setOnClickListener(this);

		fl_tenwords.setOnClickListener(this);
		fl_tenpics.setOnClickListener(this);
		fl_tenthings.setOnClickListener(this);

		tv_commit.setOnClickListener(this);
		et_entry_answer.setOnClickListener(this);
		et_entry_answer2.setOnClickListener(this);
		bt_share.setOnClickListener(this);
		iv_xiaobian_share_btn.setOnClickListener(this);

		iv_app.setOnClickListener(this);
		ll_editor.setOnClickListener(this);

		tv_more_recommend.setOnClickListener(this);
		topbar_iv_menu.setOnClickListener(this);
		topbar_iv_share.setOnClickListener(this);

		rl_go_edit.setOnClickListener(this);
		menu_rl_tenwords.setOnClickListener(this);
		menu_rl_tenpics.setOnClickListener(this);
		menu_rl_tenthings.setOnClickListener(this);

		menu_rl_favorites.setOnClickListener(this);
		
		menu_rl_feedback.setOnClickListener(this);
		menu_rl_clearcache.setOnClickListener(this);
		menu_rl_update.setOnClickListener(this);
		menu_rl_collectionshare.setOnClickListener(this);

		menu_rl_popularapp.setOnClickListener(this);
		hotapp.setOnClickListener(this);
		menu_rl_in.setOnClickListener(this);

		top_rl_banner.setOnClickListener(this);
		top_iv_banner.setOnClickListener(this);
		top_banner_canel.setOnClickListener(this);

		menu_rl_push_apk.setOnClickListener(this);
		menu_tv_push_name.setOnClickListener(this);
		menu_iv_push_icon.setOnClickListener(this);

		pop_bt_go.setOnClickListener(this);
		pop_iv_canel.setOnClickListener(this);

		// 下拉刷新控件监听
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
				// Work starts 50 ms after the pull. Offline, the NO_NETWORK message ends the
				// refresh animation and shows the network toast.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						MobclickAgent.onEvent(context, "a_ten_pulldown_refresh");
						mPullRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel("上次更新时间：" + DateTimeUtils.getPullCurrentDate());
						if (NetworkUtil.isAvailable(context)) {
							// Set before getData so that it takes the network path instead of the
							// database.
							isPullDownReresh = true;
							// Counts pulls per day. It reads with a default of 1, then
							// pre-increments. getData resets it to 0 when the date changes, and
							// generateElevenParams and the fling listener both read it.
							int value = sp.getValue("pullNumPop", 1);
							sp.setValue("pullNumPop", ++value);
							getData();
						} else {
							handler.sendEmptyMessage(MyConstant.NO_NETWORK);
						}
					}
				}, 50);
			}
		});
	}

	/**
	 * synchronized so that overlapping calls from clicks, refresh and onRestart run one at a time.
	 * Fetches the main list, then the side-menu ad, applies the daily reset, and finally requests
	 * the top banner unless the current type's banner was cancelled.
	 */
	@Override
	protected synchronized void getData() {
		// 下拉刷新或需要更新内容时从网络请求,否则读取本地数据
		if (isPullDownReresh || sp.needChangeIndexContent(context, MyApplication.type)) {
			// local_flag tells handElevenReturnResult whether the footer data must be written to
			// the database.
			local_flag = false;
			getDataFromNetWork(MyApplication.type);
		} else {
			local_flag = true;
			getDataFromLocal(MyApplication.type);
		}
		// The side-menu app ad is requested on every getData, whatever the data source.
		getAdvMenuPushApk();

		// When sp.dateChang() returns true, the cancel flags and pullNumPop are reset and
		// "save_date" is stored.
		if (sp.dateChang()) {
			sp.setValue("canel_top_banner_tenw", false);
			sp.setValue("canel_top_banner_tenp", false);
			sp.setValue("canel_top_banner_tenh", false);

			sp.setValue("pullNumPop", 0);

			sp.setValue("save_date", sp.getDateByNumber());
		}

		LogUtil.i(TAG, "进入广告下载");
		switch (MyApplication.type) {
		case 1:
			if (!sp.getValue("canel_top_banner_tenw", false)) {
				getAdvertising();
			}
			break;
		case 2:
			if (!sp.getValue("canel_top_banner_tenp", false)) {
				getAdvertising();
			}
			break;
		case 3:
			if (!sp.getValue("canel_top_banner_tenh", false)) {
				getAdvertising();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Requests the side-menu app ad with reqid 3 from a fixed host rather than targetUrl. Offline
	 * it hides the row.
	 */
	private void getAdvMenuPushApk() {
		// 请求侧边栏推荐应用的广告数据
		if (NetworkUtil.isAvailable(context)) {
			MyRequest menuePushReq = new MyRequest("http://api.example", "/android/recommend2.php", generateTopBannerParams(3));
			new BetterNetWorkTask(this).execute(this, MyConstant.MENUPUSH, new NetRequest(menuePushReq, false, AppInfo.class));
		} else {
			hide(menu_rl_push_apk);
			hide(menu_iv_push_icon);
			hide(menu_tv_push_name);
			hide(menu_push_pb);
			hide(menu_rl_push_divier);
		}
	}

	/**
	 * Requests the top banner with reqid 2 from targetUrl. Offline it hides the banner.
	 */
	private void getAdvertising() {
		// 请求顶部的广告数据
		if (NetworkUtil.isAvailable(context)) {
			MyRequest topBannerReq = new MyRequest(targetUrl, "/android/recommend2.php", generateTopBannerParams(2));
			new BetterNetWorkTask(this).execute(this, MyConstant.TOPBANNER, new NetRequest(topBannerReq, false, AppInfo.class));
		} else {
			hide(top_rl_banner);
			hide(top_iv_banner);
			hide(top_banner_canel);
		}
	}

	/**
	 * Reads the UMENG_CHANNEL manifest meta-data. Returns "" when the package lookup throws
	 * NameNotFoundException.
	 */
	private String getChannel() {
		String channel = "";
		try {
			ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			channel = applicationInfo.metaData.getString("UMENG_CHANNEL");
			LogUtil.i(TAG, "UMENG_CHANNEL stringL--->" + channel);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return channel;
	}

	/**
	 * JSON body for recommend2.php. The callers pass reqid 2 for the top banner, 3 for the side
	 * menu and 4 for the popup; tagid is the current type.
	 */
	private String generateTopBannerParams(int reqid) {
		JSONObject json = new JSONObject();
		json.put("app_key", "android");
		json.put("reqid", reqid);
		json.put("tagid", MyApplication.type);
		json.put("versionCode", ActivityUtil.getVersionCode(context));
		json.put("channel", getChannel());
		LogUtil.i(TAG, "--daff----------" + json.toJSONString());
		return json.toJSONString();
	}

	/**
	 * Cached data is used only when there are more than one content row and a question row. For
	 * example, a single cached row falls through to a network request.
	 */
	private synchronized void getDataFromLocal(int type) {
		queryContentTable = DatabaseUtil.getInstance(context).queryContentTable(type);
		queryQuestionTable = DatabaseUtil.getInstance(context).queryQuestionTable(type);
		Log.i("elevenInfo", "从本地请求数据::::::queryQuestionTable" + queryQuestionTable);

		if (null != queryContentTable && queryContentTable.size() > 1 && null != queryQuestionTable) {
			hide(tv_nodata);
			handle(type, queryContentTable);
			handle(MyConstant.ELEVEN, queryQuestionTable);
		}else{//如果本地数据不存在，从网络上请求此数据
			getDataFromNetWork(type);
		}
	}

	/**
	 * 从网络获取主列表数据
	 */
	private synchronized void getDataFromNetWork(int type) {
		if (NetworkUtil.isAvailable(context)) {// 判断网络状态
			show(mainList);
			hide(tv_nodata);
			if (!isPullDownReresh) {
				// The blocking dialog is skipped during a pull refresh, which shows its own
				// animation.
				showMyDialog(R.string.waiting);// 显示加载进度条
			}

			// 请求主列表的数据
			MyRequest req = new MyRequest(targetUrl, "/android/index.php", generateParams(type));
			// Main list and footer are two separate requests, answered through handle with the
			// type as tag and with MyConstant.ELEVEN.
			new BetterNetWorkTask(context).execute(this, type, new NetRequest(req, false, ListContent.class));
			// 请求猜一猜的数据(11)
			MyRequest elevenReq = new MyRequest(targetUrl, "/android/quiz4.php", generateElevenParams(type));
			new BetterNetWorkTask(context).execute(this, MyConstant.ELEVEN, new NetRequest(elevenReq, false, ElevenInfo.class));
			Log.i("elevenInfo", "从网络请求数据::::::");

			// Also refreshes the dashang texts and splash image for the current type.
			dashangChange(MyApplication.type);
		} else {
			MobclickAgent.onEvent(context, "a_netfail");
			// Offline it falls back to cached rows and shows the network toast.
			showNoNetWorkOrServiceError();
		}
	}

	/**
	 * Body for index.php. userflag is 1 only when the stored uid is above 0, gender defaults to 0,
	 * and net_status carries NetworkUtil.isWIFIActivate.
	 */
	private String generateParams(int type) {
		JSONObject json = new JSONObject();
		json.put("app_key", "android");
		json.put("imei", DeviceUtil.getImei(context));
		Log.i("MyApplication.xinge_token",MyApplication.xinge_token);
		json.put("deviceToken", MyApplication.xinge_token);
		json.put("push_flag", "xinge");
		json.put("uid", sp.getValue("uid", 0L));
		LogUtil.i(TAG, "11111111111: "+ sp.getValue("uid", 0L));
		json.put("appTypeId", 2);//固定值
		json.put("userflag", (sp.getValue("uid", 0L) > 0 ? 1 : 0));
		json.put("versionCode", ActivityUtil.getVersionCode(context));

		json.put("typeid", type);
		json.put("gender", sp.getValue("gender", 0));
		json.put("channel", getChannel());

		json.put("net_status", NetworkUtil.isWIFIActivate(context));
		LogUtil.i("AAA", "json.toJSONString():: " + json.toJSONString());
		return json.toJSONString();
	}

	/**
	 * Body for quiz4.php, which includes the day's pull count. Here appTypeId is sent as the
	 * string "2".
	 */
	private String generateElevenParams(int type) {
		JSONObject json = new JSONObject();
		json.put("app_key", "android");
		json.put("imei", DeviceUtil.getImei(context));
		json.put("type", type);
		json.put("uid", sp.getValue("uid", 0L));
		json.put("versionCode", ActivityUtil.getVersionCode(context));
		json.put("pullNum", sp.getValue("pullNumPop", 0));
		json.put("channel", getChannel());
		json.put("appTypeId", "2");
		return json.toJSONString();
	}
	/**
	 * reqid 1 on showpic.php; the reply is handled as DA_SHANG.
	 */
	private String generateDaShangParams(int tagid) {
		JSONObject json = new JSONObject();
		json.put("app_key", "android");
		json.put("type", 2);
		json.put("tagid", tagid);
		json.put("reqid", 1);
		return json.toJSONString();
	}
	/**
	 * reqid 0 on showpic.php; the reply is handled as SPLASH_PIC.
	 */
	private String generateSplashPicParams(int tagid) {
		JSONObject json = new JSONObject();
		json.put("app_key", "android");
		json.put("type", 2);
		json.put("tagid", tagid);
		json.put("reqid", 0);
		return json.toJSONString();
	}
	/**
	 * Receives every reply and every cached result. The tag is the type (1 to 3) or a MyConstant
	 * value, and object is null when a request failed. super.handle runs first.
	 */
	@Override
	public void handle(int tag, Object object) {
		super.handle(tag, object);
		switch (tag) {
		case 1:
		case 3:
		case 2:
			// 处理主列表数据
			if (object == null && requestNum++ == 1) {// 第一次请求失败时先检查服务器地址(tag 8)
				checkUrl();
				break;
			}

			handMainReturnResult(object);
			showOrHideRemind();

			break;
		case MyConstant.CHECK_URL:
			// 处理"changeHost"
			if (object != null) {
				change_host = (ChangeHost) object;
				// A non-empty source is saved as "source_url", which the next checkUrl uses
				// instead of the built-in hosts page.
				if (!"".equals(change_host.getSource())) {
					sp.setValue("source_url", change_host.getSource());
				}
				if (!"".equals(change_host.getTarget())) {
					// The host list names the current host, so there is no host to switch to. The
					// list is cleared, the refresh ended, cached rows shown or the service-error
					// image, and the timeout toast raised.
					if (targetUrl.equals(change_host.getTarget())) {// 不需要进行切换

						dismissMyDialog();

						mainList.removeFooterView(footerView);
						mainList.setAdapter(null);

						if (isPullDownReresh) {
							isPullDownReresh = false;
							mPullRefreshListView.onRefreshComplete();
						}

						queryContentTable = DatabaseUtil.getInstance(context).queryContentTable(MyApplication.type);
						queryQuestionTable = DatabaseUtil.getInstance(context).queryQuestionTable(MyApplication.type);
						Log.i("elevenInfo", "从本地请求数据2222222:::::::queryQuestionTable" + queryQuestionTable);
						if (null != queryContentTable && queryContentTable.size() > 1 && null != queryQuestionTable) {
							handle(MyApplication.type, queryContentTable);
							handle(MyConstant.ELEVEN, queryQuestionTable);
						} else {// 本地没有数据,显示服务器错误
							show(tv_nodata);
							MobclickAgent.onEvent(context, "a_servicefix");
							tv_nodata.setImageResource(R.drawable.serviceerror);
							// Grows the error image from 0 to full size on both axes over 1 s,
							// around the absolute point (1, 1) px near its top-left corner.
							ScaleAnimation nodata_an = new ScaleAnimation(0, 1, 0, 1, 1, 1);
							nodata_an.setDuration(1000);
							tv_nodata.startAnimation(nodata_an);
						}
						showLinkNetWorkFail();//显示头部的 连接超时
					} else {
						// Switches to the listed host, saves it only when usedefault is 1 and
						// clears the saved target otherwise, then retries getData. requestNum is
						// already 2, so another failure takes the error path instead of looping.
						targetUrl = change_host.getTarget();// 获取target,请求主列表的数据

						if (change_host.getUsedefault() == 1) {
							sp.setValue("target_url", change_host.getTarget());
						} else {
							sp.setValue("target_url", null);
						}
						getData();
					}
				}
			} else {// 数据请求失败

				// The host check itself failed, so the same local fallback runs as for an
				// unchanged host.
				dismissMyDialog();
				updateTopBarAndBottom(MyApplication.type);// 更新左上角为当前类型index

				mainList.removeFooterView(footerView);
				mainList.setAdapter(null);

				if (isPullDownReresh) {
					isPullDownReresh = false;
					mPullRefreshListView.onRefreshComplete();
				}

				queryContentTable = DatabaseUtil.getInstance(context).queryContentTable(MyApplication.type);
				queryQuestionTable = DatabaseUtil.getInstance(context).queryQuestionTable(MyApplication.type);
				Log.i("elevenInfo", "从本地请求数据3333333:::::::queryQuestionTable" + queryQuestionTable);
				if (null != queryContentTable && queryContentTable.size() > 1 && null != queryQuestionTable) {
					handle(MyApplication.type, queryContentTable);
					handle(MyConstant.ELEVEN, queryQuestionTable);
				} else {
					show(tv_nodata);
					tv_nodata.setImageResource(R.drawable.serviceerror);

					ScaleAnimation nodata_an = new ScaleAnimation(0, 1, 0, 1, 1, 1);
					nodata_an.setDuration(1000);
					tv_nodata.startAnimation(nodata_an);
				}
				showLinkNetWorkFail();//请求连接超时
			}
			break;
		case MyConstant.ELEVEN:
			// 处理 11 内容页面的内容显示
			handElevenReturnResult(object);

			break;
		// Stores the profile fields, redraws the drawer header, then uploads them to login.php.
		// That reply comes back as UPLOAD_USER.
		case MyConstant.QQ_LOGIN:
			// 处理 qq接口返回的数据
			if (object != null) {// 如果qq接口返回的不为空
				MobclickAgent.onEvent(context, "a_login_s");
				QQInfo qqInfo = (QQInfo) object;
				sp.setValue("qq_profile", qqInfo.getFigureurl_2());// 设置qq头像
				sp.setValue("qq_name", qqInfo.getNickname());// 设置qq名字
				sp.setValue("qq_Userface", qqInfo.getFigureurl_2());// 设置qq大头像
				sp.setValue("qq_gender", qqInfo.getGender());// 设置qq gender

				Log.i("QQ_LOGIN_PROFILE", qqInfo.getFigureurl_2());
				Log.i("QQ_LOGIN_Userface", qqInfo.getFigureurl());
				Log.i("QQ_LOGIN_Userface1", qqInfo.getFigureurl_1());
				Log.i("QQ_LOGIN_name", qqInfo.getNickname());

				updateNick();
				ActivityUtil.show(this, "qq信息同步成功");

				MyRequest req = new MyRequest(targetUrl, "/android/mobile/login.php", generateParamsQQUp());
				new BetterNetWorkTask(context).execute(this, MyConstant.UPLOAD_USER, new NetRequest(req, false, GetUID.class));
			}
			break;
		case MyConstant.UPLOAD_USER:
			// 处理用于同步qq信息的请求数据 ,类型为QQ_LOGIN
			if (object != null) {
				GetUID uidInfo = (GetUID) object;
				// On status 0 the returned uid is stored, and the Ido count is fetched with it.
				if (uidInfo.getStatus() == 0) {
					sp.setValue("uid", uidInfo.getUid());
					LogUtil.i(TAG, "bv.getUid(): "+ uidInfo.getUid());
					getDataFromNetWorkIdo();	
				}
			}
			break;
		case MyConstant.TOPBANNER:
			// 处理广告位广告
			if (object != null) {
				appInfo = (AppInfo) object;// 头部指定广告信息
				// Status 0 shows the banner. The image is then sized with factor 1f and centred.
				// Any other status hides the slot.
				if (appInfo.getStatus() == 0) {
					show(top_rl_banner);
					show(top_iv_banner);
					show(top_banner_canel);
					imageLoader.displayImage(appInfo.getUrl().trim(), top_iv_banner, imageOptions, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							super.onLoadingStarted(imageUri, view);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							super.onLoadingFailed(imageUri, view, failReason);
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							super.onLoadingComplete(imageUri, view, loadedImage);
							float[] cons = ActivityUtil.getBitmapConfiguration(loadedImage, top_iv_banner, 1f);
							LinearLayout.LayoutParams para = new LinearLayout.LayoutParams((int) cons[0], (int) cons[1]);
							para.gravity = Gravity.CENTER;
							top_iv_banner.setLayoutParams(para);
						}
					});
				} else {

					hide(top_rl_banner);
					hide(top_iv_banner);
					hide(top_banner_canel);
				}

			}
			break;
		case MyConstant.MENUPUSH:
			// 处理侧边栏推荐应用广告
			if (object != null) {
				leftAppInfo = (AppInfo) object;// 左侧指定广告信息
				if (leftAppInfo.getStatus() == 0) {
					show(menu_rl_push_apk);
					show(menu_iv_push_icon);
					show(menu_tv_push_name);
					hide(menu_push_pb);
					show(menu_rl_push_divier);
					imageLoader.displayImage(leftAppInfo.getUrl().trim(), menu_iv_push_icon, imageOptions, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							super.onLoadingStarted(imageUri, view);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							super.onLoadingFailed(imageUri, view, failReason);
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							super.onLoadingComplete(imageUri, view, loadedImage);
							float[] cons = ActivityUtil.getBitmapConfiguration(loadedImage, menu_iv_push_icon, 15f);
							LinearLayout.LayoutParams para = new LinearLayout.LayoutParams((int) cons[0], (int) cons[1]);
							para.gravity = Gravity.CENTER;
							// The side icon gets fixed pixel margins: 30 left, 15 top and bottom.
							para.setMargins(30, 15, 0, 15);
							menu_iv_push_icon.setLayoutParams(para);
						}
					});
					menu_tv_push_name.setText(leftAppInfo.getTitle());
				} else {
					hide(menu_rl_push_apk);
					hide(menu_iv_push_icon);
					hide(menu_tv_push_name);
					hide(menu_push_pb);
					hide(menu_rl_push_divier);
				}

			}
			break;
		case MyConstant.POPPUSH:
			// 处理弹窗广告
			if (object != null) {
				popInfo = (AppInfo) object;// 弹窗指定广告信息
				if (popInfo.getStatus() == 0) {
					show(pop_ll_advads);
					show(pop_iv_icon);
					show(pop_tv_title);
					show(pop_tv_size);
					show(pop_tv_text);
					show(pop_bt_go);
					show(pop_iv_canel);

					pop_tv_title.setText(popInfo.getTitle());
					// The size is shown as the raw value with "M" appended, for example 12 gives
					// "12M".
					pop_tv_size.setText(popInfo.getSize() + "M");
					pop_tv_text.setText(popInfo.getText());

					imageLoader.displayImage(popInfo.getUrl().trim(), pop_iv_icon, imageOptions, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							super.onLoadingStarted(imageUri, view);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							super.onLoadingFailed(imageUri, view, failReason);
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							super.onLoadingComplete(imageUri, view, loadedImage);
							float[] cons = ActivityUtil.getBitmapConfiguration(loadedImage, pop_iv_icon, 10f);
							LinearLayout.LayoutParams para = new LinearLayout.LayoutParams((int) cons[0], (int) cons[1]);
							para.gravity = Gravity.CENTER;
							pop_iv_icon.setLayoutParams(para);
						}
					});
				} else {
					hide(pop_ll_advads);
					hide(pop_iv_icon);
					hide(pop_tv_title);
					hide(pop_tv_size);
					hide(pop_tv_text);
					hide(pop_bt_go);
					hide(pop_iv_canel);
				}
			} else {
				LogUtil.i(TAG, "弹窗广告，服务器返回的的数据位空");
			}
			break;
		// TONGJI falls through into SHAREOKNUM. Both show the share count in brackets, for example
		// "(12)", when the object is a ShareNumber with status 0.
		case MyConstant.TONGJI:
		case MyConstant.SHAREOKNUM:// 显示转发数
			if (object != null) {
				if (object instanceof ShareNumber) {
					ShareNumber sNumber = (ShareNumber) object;
					if (sNumber.getStatus() == 0) {
						iv_xiaobian_share_btn_number.setText("(" + sNumber.getShareok() + ")");
					}
				}

			}
			break;
		case MyConstant.IDONUM:
			// 根据UID查询鱼塘未读消息
			if (object != null) {
				idoContent = (IdoContent) object;
				if (idoContent.getStatus() == 0) {// 更新鱼塘消息提醒
					// The count is kept as a string in "idoNum", so onResume and the offline
					// branch of getDataFromNetWorkIdo can show it without a reply.
					sp.setValue("idoNum", "" + idoContent.getNum());// 鱼塘未读数量
					isShowMenuIdoNum();// 设置nemu_idonum的显示

				}

			}
			break;
		case MyConstant.DA_SHANG:
			//广告打赏数据
			if (object != null) {
				if (object instanceof DashangContent) {
					DashangContent dashang_content = (DashangContent) object;
					// Tagids 1 to 3 each have their own up text, below text and icon keys, read by
					// handMainReturnResult and updateElevenContent. Other tagids are ignored.
					if (dashang_content.getTagid() == 1) {
						sp.setValue("dashang_1_uptext", dashang_content.getDscontent());//上面的介绍内容
						sp.setValue("dashang_1_belowtext", dashang_content.getDstext());//小编分享下面显示的内容
						sp.setValue("dashang_1_icon", dashang_content.getImgurl()); //小编头像
					} else if (dashang_content.getTagid() == 2) {
						sp.setValue("dashang_2_uptext", dashang_content.getDscontent());
						sp.setValue("dashang_2_belowtext", dashang_content.getDstext());
						sp.setValue("dashang_2_icon", dashang_content.getImgurl()); //小编头像
					} else if (dashang_content.getTagid() == 3) {
						sp.setValue("dashang_3_uptext", dashang_content.getDscontent());
						sp.setValue("dashang_3_belowtext", dashang_content.getDstext());
						sp.setValue("dashang_3_icon", dashang_content.getImgurl());//小编头像
					}
					
					if (MyApplication.type == dashang_content.getTagid()) {
					}
				}
			}
			break;
		case MyConstant.SPLASH_PIC:
			//闪屏图片数据
			if (object != null) {
				if (object instanceof SplashPicContent) {
					String to_delete_file = "";
					SplashPicContent splashpic_content = (SplashPicContent) object;
					// The display window is stored on every reply, even when the image is
					// unchanged.
					sp.setValue("splash_pic_time_from", splashpic_content.getFromtime());
					sp.setValue("splash_pic_time_to", splashpic_content.getTotime());

					// When the URL changes, the old URL is remembered so its cached file can be
					// deleted.
					if (!sp.getValue("splash_pic_url", "").equals(splashpic_content.getImgurl())) {//闪屏图片地址非当前图片地址
						to_delete_file = sp.getValue("splash_pic_url", "");
						sp.setValue("splash_pic_url", splashpic_content.getImgurl());
					}
					//判断当前闪屏图片是否已经存在,不存在,进行下载这张闪屏图片
					File logo1 = new File(cacheFiles, "logo" + GravatarUtils.Md5(splashpic_content.getImgurl()) + ".png");
					if (!logo1.exists()) {
						// The old file is deleted only when the new image still has to be fetched.
						if(!to_delete_file.equals("")){
							deleteImageFile(GravatarUtils.Md5(to_delete_file));
						}
						String logoName = "logo" + GravatarUtils.Md5(splashpic_content.getImgurl()) + ".png";
						String logoPath = cacheFiles + "/" + logoName;
						String requestUrl = splashpic_content.getImgurl();

						LogUtil.i(TAG, "请求的参数闪屏的地址是多少：" + requestUrl);
						LogUtil.i(TAG, "闪屏存储的路径是：" + logoPath);

						// MyAsyncTask receives the image URL and the target path in that order.
						MyAsyncTask task = new MyAsyncTask();
						task.execute(requestUrl, logoPath);
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 删除缓存中的旧闪屏图片
	 */
	private void deleteImageFile(String urlMd5) {
		// Rebuilds the same "logo" + hash + ".png" name used at download time, so passing the Md5
		// of the old URL finds the old file.
		File logo1 = new File(cacheFiles, "logo" + urlMd5 + ".png");
		if (logo1.exists()) {
			FileUtil.deleteFile(logo1);
		}
	}
	/**
	 * 设置menu上的鱼塘未读数字提醒
	 */
	private void isShowMenuIdoNum() {
		// Only for logged-in users. A live idoContent wins over the stored "idoNum" string.
		if (sp.getValue("openid", null) != null) {
			if (null != idoContent) {
				// A count of 0 hides the label, 42 shows "42", 99 shows "99", and 150 shows "99+".
				if (idoContent.getNum() != 0) {
					show(menu_in_text);
					menu_in_text.setText("" + idoContent.getNum());
				} else {
					hide(menu_in_text);
				}
				if(idoContent.getNum()==99){
					menu_in_text.setText("99");
				}
				if(idoContent.getNum()>99){
					menu_in_text.setText("99+");
				}
			} else {
				// A stored "" or "0" hides the label. Any other stored string is shown as is.
				if (!"".equals(sp.getValue("idoNum", "")) && !"0".equals(sp.getValue("idoNum", ""))) {
					menu_in_text.setText(sp.getValue("idoNum", ""));
				} else {
					hide(menu_in_text);
				}
			}
		}
	}
	/**
	 * 封装qq同步用户信息的参数集合
	 * 
	 * @return
	 */
	private Map<String, String> generateParamsQQUp() {
		// Every value is sent as a string. openid is read with a null default.
		Map<String, String> params = new HashMap<String, String>();
		params.put("app_key", "android");
		params.put("openid", sp.getValue("openid", null));
		params.put("userface", sp.getValue("qq_Userface", ""));
		params.put("gender", sp.getValue("qq_gender", ""));
		params.put("nickname", sp.getValue("qq_name", ""));
		params.put("imei", DeviceUtil.getImei(context));
		params.put("versionCode", ActivityUtil.getVersionCode(context)+"");
		
		params.put("uid", ""+sp.getValue("uid", 0L));
		params.put("deviceToken",MyApplication.xinge_token);

		Log.i("MyApplication.xinge_token",MyApplication.xinge_token);
	
		params.put("push_flag", "xinge");//固定值
		
		params.put("appTypeId", "2");
		params.put("channel", getChannel());
		return params;
	}

	/**
	 * Blue dots on the tabs follow needChangeIndexContent for each type. The drawer remind icons
	 * are hidden in both branches.
	 */
	private void showOrHideRemind() {//设置各菜单栏是否未读标识
		if (sp.needChangeIndexContent(context, 1)) {
			show(tv_tenwords);
			hide(menu_iv_tenwords_remind);
		} else {
			hide(tv_tenwords);
			hide(menu_iv_tenwords_remind);
		}

		if (sp.needChangeIndexContent(context, 2)) {
			show(tv_tenpics);
			hide(menu_iv_tenpics_remind);
		} else {
			hide(tv_tenpics);
			hide(menu_iv_tenpics_remind);
		}

		if (sp.needChangeIndexContent(context, 3)) {
			show(tv_tenthings);
			hide(menu_iv_tenthings_remind);
		} else {
			hide(tv_tenthings);
			hide(menu_iv_tenthings_remind);
		}
	}

	/**
	 * Ignores a null object. A non-zero status leaves the footer as it was. Footer data is saved
	 * under getTagfocus only when it came from the network.
	 */
	private void handElevenReturnResult(Object object) {// 从网络或本地数据库得到的底部布局数据
		if (object != null) {
			if (null != elevenInfo) {
				elevenInfo = null;
			}
			elevenInfo = (ElevenInfo) object;
			if (elevenInfo.getStatus() == 0) {
				Log.i("elevenInfo", "elevenInfo::::::" + elevenInfo.toString());
				updateElevenContent(elevenInfo);// 更新猜一猜位置中的 标题 答案选项
												// 答案结果 应用图片 图片名字
												// 图片 简介 等等数据

				if (elevenInfo != null && !local_flag) {
					LogUtil.i("Tagfocus_eleven", "elevenInfo.getTagfocus()::::" + elevenInfo.getTagfocus());
					DatabaseUtil.getInstance(context).operateElevenDB(elevenInfo, elevenInfo.getTagfocus());
				}
			}

		}
	}

	/**
	 * Same cache rule as getDataFromLocal (more than one row plus a question row). Without a cache
	 * it clears the footer and adapter, ends a pull refresh and shows the no-data image. The
	 * network toast is shown in both cases.
	 */
	private void showNoNetWorkOrServiceError() {
		LogUtil.i(TAG, "处理返回的有错11");
		dismissMyDialog();// 隐藏 加载进度条

		queryContentTable = DatabaseUtil.getInstance(context).queryContentTable(MyApplication.type);
		queryQuestionTable = DatabaseUtil.getInstance(context).queryQuestionTable(MyApplication.type);
		Log.i("elevenInfo", "从本地请求数据4444444::::::queryQuestionTable" + queryQuestionTable);

		if (null != queryContentTable && queryContentTable.size() > 1 && null != queryQuestionTable) {
			hide(tv_nodata);
			handle(MyApplication.type, queryContentTable);
			handle(MyConstant.ELEVEN, queryQuestionTable);
		} else {
			updateTopBarAndBottom(MyApplication.type);// 更新左上角为当前类型index

			mainList.removeFooterView(footerView);// 十句话 footerview
			mainList.setAdapter(null);

			if (isPullDownReresh) {
				isPullDownReresh = false;
				mPullRefreshListView.onRefreshComplete();// 停止刷新动画
			}
			show(tv_nodata);// 显示无数据图片
			tv_nodata.setImageResource(R.drawable.no_data);

			ScaleAnimation nodata_an = new ScaleAnimation(0, 1, 0, 1, 1, 1);
			nodata_an.setDuration(1000);
			tv_nodata.startAnimation(nodata_an);
		}
		showTopNoNetwork();

	}

	/**
	 * Shared setup first (tip text, share caption, layout sizes), then the Qtype decides which
	 * footer widgets show. Qtype 1 is a text guess, 5 has up to four options, 6 is an app ad and 7
	 * is an editor article with a recommendation list.
	 */
	private void updateElevenContent(ElevenInfo info) {// 设置猜一猜对应位置中的
														// 标题 答案选项 答案结果
														// 应用图片 图片名字 图片
														// 简介 等等数据
		if (info != null) {
			int Qtype = info.getQtype();
			hide(ll_question_tip);
			show(rl_top);
			hide(tv_xiaobian_bg);

			switch (MyApplication.type) {
			case 1:
				bottom_tip_text.setText("每天十句话,今天木有了,记得明天也要来看哦～");
				break;
			case 2:
				bottom_tip_text.setText("每天十幅图,今天木有了,记得明天也要来看哦～");
				break;
			case 3:
				bottom_tip_text.setText("每天十糗事,今天木有了,记得明天也要来看哦～");
				break;

			}
			senFavTongJiToService("-1", null);
			if (MyApplication.type == 1) {
				if (!sp.getValue("dashang_1_belowtext", "").equals("")) {
					share_random_string = sp.getValue("dashang_1_belowtext", "");
				} else {
					// (int)(Math.random() * 3) gives index 0, 1 or 2. For example, 0.7 gives 2.
					share_random_string = MyConstant.random_string[(int) (Math.random() * 3)];
				}
			}
			if (MyApplication.type == 2) {
				if (!sp.getValue("dashang_2_belowtext", "").equals("")) {
					share_random_string = sp.getValue("dashang_2_belowtext", "");
				} else {
					share_random_string = MyConstant.random_string[(int) (Math.random() * 3)];
				}
			}
			if (MyApplication.type == 3) {
				if (!sp.getValue("dashang_3_belowtext", "").equals("")) {
					share_random_string = sp.getValue("dashang_3_belowtext", "");
				} else {
					share_random_string = MyConstant.random_string[(int) (Math.random() * 3)];
				}
			}

			tv_xiaobian_title.setText(share_random_string);
			show(iv_note);
			
			// ll_question is placed below iv_note with a -45 top margin so the two overlap. Qtype
			// 7 re-anchors it below iv_question_arrow with margin 0.
			RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) ll_question.getLayoutParams();
			layoutParams1.addRule(RelativeLayout.BELOW, R.id.iv_note);
			layoutParams1.topMargin = -45;
			ll_question.setLayoutParams(layoutParams1);
			RelativeLayout.LayoutParams temp_rl = (RelativeLayout.LayoutParams) iv_xiaobian_share_btn.getLayoutParams();
			// The share button and editor avatar become squares a quarter of the screen width, for
			// example 1080 / 4 = 270 px.
			temp_rl.width = ActivityUtil.getScreenSize()[0]/4;
			temp_rl.height = ActivityUtil.getScreenSize()[0]/4;
			iv_xiaobian_share_btn.setLayoutParams(temp_rl);
			LinearLayout.LayoutParams temp_ll = (LinearLayout.LayoutParams) iv_editor.getLayoutParams();
			temp_ll.width = ActivityUtil.getScreenSize()[0]/4;
			temp_ll.height = ActivityUtil.getScreenSize()[0]/4;
			iv_editor.setLayoutParams(temp_ll);
			switch (Qtype) {
			// 猜一猜
			case 1:
				// onClick reads this flag to choose the share, download or link action.
				MyApplication.getInstance().setSharebuttonfalg(Qtype);
				tv_footer_top_content.setText("来玩个游戏轻松一下吧");
				iv_note.setImageResource(R.drawable.question_guess);
				ll_question.setBackgroundResource(R.drawable.item_qustion_bg);
				show(iv_getpic);// 问题文字图片
				show(ll_getpic);
				show(ll_guess);// 文字输入

				hide(rg_options);
				hide(ll_app);
				hide(ll_editor);
				hide(iv_divider);
				hide(tv_footer_result);
				show(tv_footer_body_tittle);// 题目文本
				hide(tv_footer_body_text);// 文章
				tv_footer_body_tittle.setTextSize(15);
				tv_footer_body_tittle.setGravity(Gravity.LEFT);
				tv_footer_body_tittle.setTextColor(getResources().getColor(R.color.black));
				tv_footer_body_tittle.setText(info.getQtitle());// 文本内容

				imageLoader.displayImage(elevenInfo.getSpiclink().trim(), iv_getpic, imageOptions, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						super.onLoadingStarted(imageUri, view);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						super.onLoadingFailed(imageUri, view, failReason);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
						float[] cons = ActivityUtil.getBitmapConfiguration(loadedImage, iv_getpic, 1.1f);
						LinearLayout.LayoutParams para = new LinearLayout.LayoutParams((int) cons[0], (int) cons[1]);
						para.gravity = Gravity.CENTER;
						iv_getpic.setLayoutParams(para);
					}
				});
				hide(iv_getpic);// 问题文字图片
				hide(ll_getpic);

				show(bt_share);
				bt_share.setBackgroundResource(R.drawable.btn_question_share);
				bt_share.setText("考考好友，和他一比高下");

				hide(ll_lv_select_recommend);// 隐藏--更多精选推荐布局

				break;
			case 5:
				MyApplication.getInstance().setSharebuttonfalg(Qtype);
				// 测一测 4选一
				tv_footer_top_content.setText("来玩个游戏轻松一下吧");
				iv_note.setImageResource(R.drawable.question_test);
				ll_question.setBackgroundResource(R.drawable.item_qustion_bg);
				show(iv_getpic);// 问题文字图片
				show(ll_getpic);
				show(rg_options);

				hide(ll_guess);// 文字输入
				hide(ll_app);
				hide(ll_editor);
				hide(iv_divider);
				hide(tv_footer_result);
				show(tv_footer_body_tittle);// 题目文本
				show(tv_footer_body_text);// 文章

				tv_footer_body_tittle.setTextSize(15);
				tv_footer_body_tittle.setGravity(Gravity.LEFT);
				tv_footer_body_tittle.setTextColor(getResources().getColor(R.color.black));
				tv_footer_body_tittle.setText(info.getQtitle());// 文本内容
				
				tv_footer_body_text.setTextColor(getResources().getColor(R.color.black));
				tv_footer_body_text.setTextSize(15);
				tv_footer_body_text.setText(info.getQcontent());
				imageLoader.displayImage(elevenInfo.getSpiclink().trim(), iv_getpic, imageOptions, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						super.onLoadingStarted(imageUri, view);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						super.onLoadingFailed(imageUri, view, failReason);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
						float[] cons = ActivityUtil.getBitmapConfiguration(loadedImage, iv_getpic, 1.1f);
						LinearLayout.LayoutParams para = new LinearLayout.LayoutParams((int) cons[0], (int) cons[1]);
						para.gravity = Gravity.CENTER;
						iv_getpic.setLayoutParams(para);
					}
				});
				hide(iv_getpic);// 问题文字图片
				hide(ll_getpic);

				show(bt_share);
				bt_share.setBackgroundResource(R.drawable.btn_question_share);
				bt_share.setText("分享并查看测试答案");

				hide(ll_lv_select_recommend);// 隐藏--更多精选推荐布局
				// Fills up to four radio buttons. A missing or null option at a position hides
				// that button.
				List<Option> options = info.getData();
				if (null != options && options.size() > 0) {
					if (null != options.get(0)) {
						rb_option_a.setText(options.get(0).getOcontent());
						rb_option_a.setChecked(false);
					} else {
						hide(rb_option_a);
					}
					if (options.size() > 1 && null != options.get(1)) {
						rb_option_b.setText(options.get(1).getOcontent());
						rb_option_b.setChecked(false);
					} else {
						hide(rb_option_b);
					}
					if (options.size() > 2 && null != options.get(2)) {
						rb_option_c.setText(options.get(2).getOcontent());
						rb_option_c.setChecked(false);
					} else {

						hide(rb_option_c);
					}
					if (options.size() > 3 && null != options.get(3)) {
						rb_option_d.setText(options.get(3).getOcontent());
						rb_option_d.setChecked(false);
					} else {
						hide(rb_option_d);
					}
				}

				break;
			case 6:
				MyApplication.getInstance().setSharebuttonfalg(Qtype);
				// Stored so the footer download click can report this ad's click.
				sp.setValue("current_Qaid", info.getQaid());
				// app 广告 显示
				tv_footer_top_content.setText("瞧瞧下面好玩的东西");
				iv_note.setImageResource(R.drawable.app_note);
				ll_question.setBackgroundResource(R.drawable.item_qustion_bg);
				show(ll_app);

				hide(ll_guess);// 文字输入
				hide(rg_options);
				hide(ll_editor);
				hide(iv_divider);
				hide(tv_footer_result);
				hide(ll_pb);

				show(tv_footer_body_tittle);// 平台标题
				show(tv_footer_body_text);// 平台文本

				tv_footer_body_tittle.setTextColor(getResources().getColor(R.color.question_red));
				tv_footer_body_tittle.setGravity(Gravity.CENTER_HORIZONTAL);
				tv_footer_body_tittle.setTextSize(20);
				tv_footer_body_tittle.setText(info.getQtitle());
				
				tv_footer_body_text.setTextColor(getResources().getColor(R.color.question_red));
				tv_footer_body_text.setTextSize(15);
				tv_footer_body_text.setText(info.getQcontent());

				show(bt_share);
				bt_share.setBackgroundResource(R.drawable.btn_question_share);
				bt_share.setText("免费下载安装");

				hide(ll_lv_select_recommend);// 隐藏--更多精选推荐布局

				imageLoader.displayImage(info.getSpiclink().trim(), iv_app, imageOptions, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						super.onLoadingStarted(imageUri, view);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						super.onLoadingFailed(imageUri, view, failReason);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
						float[] cons = ActivityUtil.getBitmapConfiguration(loadedImage, iv_app, 1.2f);
						LinearLayout.LayoutParams para = new LinearLayout.LayoutParams((int) cons[0], (int) cons[1]);
						para.gravity = Gravity.CENTER;
						iv_app.setLayoutParams(para);
					}

				});
				// 获取缓存的url
				String cachedImagePath = MyApplication.getInstance().getCacheDir().getPath() + "/" + String.valueOf((info.getSpiclink().hashCode()));
				break;
			case 7:
				MyApplication.getInstance().setSharebuttonfalg(Qtype);
				tv_footer_top_content.setText("今日小编推荐");
				hide(iv_note);
				// The article layout uses the content background and hides the note icon.
				ll_question.setBackgroundResource(R.drawable.content_background);
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll_question.getLayoutParams();
				layoutParams.addRule(RelativeLayout.BELOW, R.id.iv_question_arrow);
				layoutParams.topMargin = 0;
				ll_question.setLayoutParams(layoutParams);

				hide(ll_question_tip);
				show(tv_xiaobian_bg);
				show(rl_top);
				show(ll_editor);

				hide(ll_guess);// 文字输入
				hide(rg_options);
				hide(ll_app);
				hide(tv_footer_body_tittle);// 平台标题
				hide(tv_footer_body_text);// 平台文本
				
				hide(iv_divider);
				hide(tv_footer_result);

				hide(bt_share);

				imageLoader.displayImage(info.getSpiclink().trim(), iv_body_image, imageOptions, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						super.onLoadingStarted(imageUri, view);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						super.onLoadingFailed(imageUri, view, failReason);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
						float[] cons = ActivityUtil.getBitmapConfiguration(loadedImage, iv_body_image, 1.1f);
						LinearLayout.LayoutParams para = new LinearLayout.LayoutParams((int) cons[0], (int) cons[1]);
						para.gravity = Gravity.CENTER;
						para.setMargins(0, 5, 0, 0);
						iv_body_image.setLayoutParams(para);
					}
				});

				tv_title.setText(info.getQtitle());
				tv_body_content.setText(info.getQcontent());

				hide(bt_share);

				// 显示--更多精选推荐布局
				show(ll_lv_select_recommend);
				// 更多精选推荐 lv
				Log.i("info", "info11111111" + info.getHotlist());
				// 判断如果info不为空,并且数组存在
				if (info != null && info.getHotlist().size() > 0) {
					boolean recomclear = true;
					if (recommendList != null) {// 将info中的推荐列表全部添加进入(recomclear为true时先清空)
						if (recomclear) {// 如果需要清空原来的数据
							// Replaces the recommendations with this item's hotlist before
							// notifying the adapter.
							recommendList.clear();
							recommendList.addAll(info.getHotlist());
						}
					} else {
						LogUtil.i("recommendList_null", "recommendList:::::" + recommendList.toString());
						recommendList.addAll(info.getHotlist());// 添加到recommendList中
					}
					lv_select_recommend.setAdapter(recomAdapter);
					// 通知ListView-RecomAdapter数据有变化
					recomAdapter.notifyDataSetChanged();
				} else {
					Log.i("info", "info---error" + info.getHotlist());
				}

				break;
			}
		} else {// 没有从服务器获取到数据
			// A null info only logs.
			LogUtil.i(TAG, "处理返回的有错");
		}

	}

	// 获取主列表消息
	@SuppressWarnings("deprecation")
	private void handMainReturnResult(Object object) {
		// Picks one of three built-in editor icons. (int)(Math.random() * 3) gives 0, 1 or 2; for
		// example, 0.5 gives 1.
		int xiaobian_icon_random = (int) (Math.random() * 3);
		switch (xiaobian_icon_random) {
		case 0:
			iv_editor.setBackgroundResource(R.drawable.xiaobian_new_icon_1);
			break;
		case 1:
			iv_editor.setBackgroundResource(R.drawable.xiaobian_new_icon_2);
			break;
		case 2:
			iv_editor.setBackgroundResource(R.drawable.xiaobian_new_icon_3);
			break;
		}
		xiaobian_icon_url = "";
		// Uses the stored dashang up text for the type when present, otherwise a random entry 0 to
		// 4 of random_string2. An icon URL is taken only from stored dashang data.
		if (MyApplication.type == 1) {
			if (!sp.getValue("dashang_1_uptext", "").equals("")) {
				iv_xiaobian_dashang_content.setText(sp.getValue("dashang_1_uptext", ""));
				xiaobian_icon_url = sp.getValue("dashang_1_icon", "");
			} else {
				iv_xiaobian_dashang_content.setText(MyConstant.random_string2[(int) (Math.random() * 5)]);
			}
		}
		if (MyApplication.type == 2) {
			if (!sp.getValue("dashang_2_uptext", "").equals("")) {
				iv_xiaobian_dashang_content.setText(sp.getValue("dashang_2_uptext", ""));
				xiaobian_icon_url = sp.getValue("dashang_2_icon", "");
			} else {
				iv_xiaobian_dashang_content.setText(MyConstant.random_string2[(int) (Math.random() * 5)]);
			}
		}
		if (MyApplication.type == 3) {
			if (!sp.getValue("dashang_3_uptext", "").equals("")) {
				iv_xiaobian_dashang_content.setText(sp.getValue("dashang_3_uptext", ""));
				xiaobian_icon_url = sp.getValue("dashang_3_icon", "");
			} else {
				iv_xiaobian_dashang_content.setText(MyConstant.random_string2[(int) (Math.random() * 5)]);
			}
		}
		// A stored icon URL replaces the random built-in icon.
		if(!xiaobian_icon_url.equals("")){
			imageLoader.displayImage(xiaobian_icon_url, iv_editor, xbimageOptions,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							super.onLoadingStarted(imageUri, view);
						}
	
						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							super.onLoadingFailed(imageUri, view, failReason);
						}
	
						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage) {
						}
					});
		}
		
		if (object != null) {
			LogUtil.i(TAG, "AAAAAAAAAA");
			updateTopBarAndBottom(MyApplication.type);
			// adapter and listContent are cleared and contents emptied, so a new MainAdapter is
			// always built further down.
			if (null != adapter) {
				adapter = null;
			}
			if (null != listContent) {
				listContent = null;
			}
			if (null != contents) {
				contents.clear();
			}
			if (object instanceof ListContent) {//通过网络请求返回来的数据
				listContent = (ListContent) object;
				LogUtil.i(TAG, " aa:  " + listContent.getIsShowAD());
				if (listContent.getStatus() == 0) {// status=0请求状态码
					showOrHideRemind();
					if (!isPullDownReresh) {
						dismissMyDialog();// 关闭正在加载图标
					}
					if(!isPullDownReresh){
						showTopSuccessfulSelection();
					}
					// Writes "save_date_" plus the type, for example "save_date_2".
					sp.setValue("save_date_" + MyApplication.type, sp.getDateByNumber());
					hide(tv_nodata);

					// A pull refresh ends here and shows the "已精选" toast, while a normal load
					// showed "成功精选" just above.
					if(isPullDownReresh) {
						isPullDownReresh = false;
						mPullRefreshListView.onRefreshComplete();// 停止刷新动画
						showTopSelected();
					}
					// The server's showAd value is stored first, so ad_position_change and
					// showBannerAD both see it.
					sp.setValue("showAd", listContent.getIsShowAD());
					ad_position_change();
					// 广点通悬浮广告显示
					showBannerAD();
					contents = listContent.getList();
					User user = listContent.getUser();
					if (contents != null) {
						MobclickAgent.onEvent(MyApplication.getInstance(), "a_ten_content_s");
						LogUtil.i("Tagfocus_main", "listContent.getTagfocus()::::" + listContent.getTagfocus());
						// Network items are written to the database under listContent.getTagfocus.
						DatabaseUtil.getInstance(context).operateContentDB(contents, listContent.getTagfocus());
					}
					// The server's user record is stored only when not logged in.
					if (sp.getValue("openid", null) == null) {
						storeUserInfoMessage(user);// 保存用户信息
					}
					// 设置适配器
					if (adapter == null) {
						if (null != footerView) {
							mainList.removeFooterView(footerView);
						}
						mainList.addFooterView(footerView);// 添加底部小编、文章、邀请布局
						adapter = new MainAdapter(contents, handler, sp, imageLoader);
						mainList.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
				} else {
					LogUtil.i(TAG, "返回的状态码不 为零1111111111");
					// A non-zero status is handled exactly like a failed request.
					handMainReturnResult(null);// 与请求失败一样: 结束刷新, 显示本地数据或无数据图片
				}
			} else if (object instanceof List) {//从本地SQLite 数据库请求返回来的数据
				// For cached lists the banner is fetched only when |showAd| is 30 or more.
				if(Math.abs(sp.getValue("showAd", 1))>=30){
					showBannerAD();
				}
				contents = (List<Content>) object;
				if (adapter == null) {
					if (null != footerView) {
						mainList.removeFooterView(footerView);
					}
					mainList.addFooterView(footerView);
					adapter = new MainAdapter(contents, handler, sp, imageLoader);
					mainList.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				}
			} else {
				LogUtil.i(TAG, "处理返回的有错1221");
				dismissMyDialog();
			}
			// The scroll listener is reinstalled on every result.
			handMainListScroll();// 列表滑动的监听设置
		} else {// 主列表数据未成功接收
			LogUtil.i(TAG, "AAAAAA222");
			updateTopBarAndBottom(MyApplication.type);// 更新左上角为当前类型index
			if (isPullDownReresh) {
				isPullDownReresh = false;
			}
			// The refresh animation is ended even when no pull was in progress.
			mPullRefreshListView.onRefreshComplete();// 停止刷新动画
			showNoNetWorkOrServiceError();

		}
	}

	/**
	 * Fetches the host list from the saved "source_url" or the built-in page. The true flag is
	 * passed to NetRequest, and the reply is parsed as ChangeHost under tag CHECK_URL.
	 */
	@Override
	protected void checkUrl() {
		String source = sp.getValue("source_url", null);
		if (source == null) {
			source = "http://www.portal.example/android/hosts.html";
		}
		MyRequest req = new MyRequest(source, "", "");
		new BetterNetWorkTask(context).execute(this, MyConstant.CHECK_URL, new NetRequest(req, true, ChangeHost.class));
	}

	/**
	 * 获取弹窗广告数据
	 */
	private void getPopAdvertising() {
		// Requests the popup ad with reqid 4.
		if (NetworkUtil.isAvailable(context)) {
			MyRequest popReq = new MyRequest(targetUrl, "/android/recommend2.php", generateTopBannerParams(4));
			new BetterNetWorkTask(this).execute(this, MyConstant.POPPUSH, new NetRequest(popReq, false, AppInfo.class));
		} else {
			hide(pop_ll_advads);
			hide(pop_iv_icon);
			hide(pop_tv_title);
			hide(pop_tv_size);
			hide(pop_tv_text);
			hide(pop_bt_go);
		}
	}

	/**
	 * 设置界面滑动监听
	 * 
	 */
	private void handMainListScroll() {
		// The hot-app button shows when the first visible position is 10 or more. Flings also log
		// a one-time first-scroll event and request the popup when pullNumPop is exactly 4. For
		// example, after four pulls since the daily reset (0, then 1, 2, 3, 4), every fling asks
		// for the popup until a fifth pull.
		mainList.setOnScrollListener(new AbsListView.OnScrollListener() {
			private Animation an;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				int visiblePosition = mainList.getFirstVisiblePosition();
				switch (scrollState) {
				// 此时没有滚动
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:// 0
					if (visiblePosition >= 10) {
						show(hotapp);
					} else {
						hide(hotapp);
					}
					break;
					// 此时手指拖动
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:// 1
					if (visiblePosition >= 10) {
						show(hotapp);
					} else {
						hide(hotapp);
					}
					break;

					// 此时飞滑
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:// 2
					if (sp.getValue("ispull", false)) {

					} else {
						MobclickAgent.onEvent(context, "a_first_scroll");
						sp.setValue("ispull", true);
						LogUtil.i(TAG, "AAAAAAAAAAAAAAA1112222 advPull");
					}
					if (sp.getValue("pullNumPop", 0) == 4) {

						getPopAdvertising();
					}

					if (visiblePosition >= 10) {
						show(hotapp);
					} else {
						hide(hotapp);
					}
					break;

				default:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}

	/**
	 * 存储服务器返回的用户信息
	 * 
	 * @param user
	 */
	private void storeUserInfoMessage(User user) {
		// Stores the server-assigned uid and nickname, then fetches the Ido count with that uid.
		sp.setValue("uid", user.getUid());// uid
		sp.setValue("userName", user.getNickname());
		getDataFromNetWorkIdo();

	}

	/**
	 * Returns true so that the activity gets the drawer menu.
	 */
	@Override
	protected boolean needMenuDrawer() {
		return true;
	}

	/**
	 * Back closes the drawer while it is open or opening, and otherwise falls back to the default
	 * behaviour.
	 */
	@Override
	public void onBackPressed() {
		final int drawerState = mMenuDrawer.getDrawerState();
		// 8: 菜单已打开, 4: 菜单正在打开
		if (drawerState == MenuDrawer.STATE_OPEN || drawerState == MenuDrawer.STATE_OPENING) {
			mMenuDrawer.closeMenu();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Refreshes the dots, reloads only when the current type needs new content, and redraws the
	 * list.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		showOrHideRemind();//重新更新侧边栏中菜单栏状态 red标识是否红点提示用户没有浏览过此菜单
		//判断是否需要显示新内容
		if (sp.needChangeIndexContent(context, MyApplication.type)) {
			getData();
		}
		if(adapter!=null){
			adapter.notifyDataSetChanged();
		}
		

	}

	/**
	 * Stops progress redraws while the screen is hidden.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		getContentResolver().unregisterContentObserver(downloadObserver);
	}

	/**
	 * Unregisters the receiver that process registered.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(completeReceiver!=null){
			unregisterReceiver(completeReceiver);
		}
		if(adView!=null){
			adView=null;
		}
		
	}

	/**
	 * Recreates the banner, registers the download observer, redraws the progress, updates the
	 * nickname and the Ido count, and shows a pending answer. super.onResume runs last.
	 */
	@Override
	protected void onResume() {
		showBannerAD();
		getContentResolver().registerContentObserver(DownloadManagerPro.CONTENT_URI, true, downloadObserver);
		updateView();
		updateNick();
				
		getDataFromNetWorkIdo();//获取鱼塘未读消息数
		if (sp.getValue("openid", null) == null) {
			hide(menu_in_text);
		} else {
			// 从本地获取鱼塘未读消息
			if (!"".equals(sp.getValue("idoNum", "")) && !"0".equals(sp.getValue("idoNum", ""))) {
				show(menu_in_text);
				isShowMenuIdoNum();// 设置nemu_idonum的显示
			} else {
				hide(menu_in_text);
			}

		}
		hide(menu_tv_apk_status);

		// 显示答案结果
		if (MyApplication.isShowResult) {

			show(iv_divider);
			show(tv_footer_result);
			StringBuffer sb = new StringBuffer();
			// Needs elevenInfo. Qtype 1 shows Qresult, and Qtype 5 lists every option, each
			// preceded by a line break.
			if (elevenInfo.getQtype() == 1) {
				sb.append(elevenInfo.getQresult());
			} else if (elevenInfo.getQtype() == 5) {// 答案选项
				for (int i = 0; i < elevenInfo.getData().size(); i++) {
					if (i == elevenInfo.getData().size() - 1) {
						sb.append("\n" + String.valueOf(elevenInfo.getData().get(i)));
					} else {
						sb.append("\n" + String.valueOf(elevenInfo.getData().get(i)) + "\n");
					}
				}
			}
			tv_footer_result.setText(sb.toString());// 显示结果
			// Both flags are cleared, so the answer shows once per share.
			MyApplication.isShowResult = false;
			MyApplication.specialAction = false;
		}

		super.onResume();
	}

	/**
	 * The month is 0-based and gets 1 added, so month index 2 and day 7 read "3月7日". Message 120,
	 * posted 3000 ms later, slides the toast away.
	 */
	public void showTopSuccessfulSelection(){
		String text = "";
		int yue = Calendar.getInstance().get(Calendar.MONTH)+1;
		int ri = Calendar.getInstance().get(Calendar.DATE);
		String date = yue+"月"+ri+"日";
		show(rl_toast_view);
		switch(MyApplication.type){
		case 1:
			text = "成功精选"+date+"十句话";
			break;
		case 2:
			text = "成功精选"+date+"十幅图";
			break;
		case 3:
			text = "成功精选"+date+"十糗事";
			break;
		}
		tv_toast.setText(text);
		Animation slideIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_from_top);
		slideIn.setDuration(1000);
		rl_toast_view.startAnimation(slideIn);
		
		handler.sendEmptyMessageDelayed(120, 3000);
	}
	
	
	/**
	 * Same toast as showTopSuccessfulSelection with "已精选" text, used after a pull refresh.
	 */
	public void showTopSelected(){
		String text = "";
		int yue = Calendar.getInstance().get(Calendar.MONTH)+1;
		int ri = Calendar.getInstance().get(Calendar.DATE);
		String date = yue+"月"+ri+"日";
		show(rl_toast_view);
		switch(MyApplication.type){
		case 1:
			text = "已精选"+date+"十句话";
			break;
		case 2:
			text = "已精选"+date+"十幅图";
			break;
		case 3:
			text = "已精选"+date+"十糗事";
			break;
		}
		tv_toast.setText(text);
		Animation slideIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_from_top);
		slideIn.setDuration(1000);
		rl_toast_view.startAnimation(slideIn);
		
		handler.sendEmptyMessageDelayed(120, 3000);
	}
	
	/**
	 * Network-failure toast. It is hidden by message 120 after 3 s.
	 */
	public void showTopNoNetwork(){
		show(rl_toast_view);
		tv_toast.setText("网络不给力,检查一下吧!");
		Animation slideIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_from_top);
		slideIn.setDuration(1000);
		rl_toast_view.startAnimation(slideIn);
		handler.sendEmptyMessageDelayed(120, 3000);
	}
	
	/**
	 * Timeout toast, shown after a failed host check. It is hidden by message 120 after 3 s.
	 */
	public void showLinkNetWorkFail(){
		show(rl_toast_view);
		tv_toast.setText("连接超时,请稍后再试!");
		Animation slideIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_from_top);
		slideIn.setDuration(1000);
		rl_toast_view.startAnimation(slideIn);
		handler.sendEmptyMessageDelayed(120, 3000);
	}
	
	/**
	 * Handles messages from both handler and menuHandler, then always passes them to
	 * super.handleMessage.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MyConstant.NO_NETWORK:
			mPullRefreshListView.onRefreshComplete();// 停止刷新动画
			showTopNoNetwork();
			break;
		// Sent by updateView: arg1 is the downloaded bytes, arg2 the total bytes and obj the
		// DownloadManager status.
		case 119:
			Integer status = (Integer) msg.obj;
			if (isDownloading(status)) {
				downloadProgress.setVisibility(View.VISIBLE);
				downloadProgress.setMax(0);
				downloadProgress.setProgress(0);
				downloadButton.setVisibility(View.GONE);
				downloadSize.setVisibility(View.VISIBLE);
				downloadPrecent.setVisibility(View.VISIBLE);
				// A negative total switches the bar to indeterminate and shows zeros.
				if (msg.arg2 < 0) {
					// exception status
					downloadProgress.setIndeterminate(true);
					downloadPrecent.setText("0%");
					downloadSize.setText("0M/0M");
				} else {
					downloadProgress.setIndeterminate(false);
					downloadProgress.setMax(msg.arg2);
					downloadProgress.setProgress(msg.arg1);
					downloadPrecent.setText(getNotiPercent(msg.arg1, msg.arg2));
					downloadSize.setText(getAppSize(msg.arg1) + "/" + getAppSize(msg.arg2));
				}
			} else {
				downloadProgress.setVisibility(View.GONE);
				downloadProgress.setMax(0);
				downloadProgress.setProgress(0);
				downloadSize.setVisibility(View.GONE);
				downloadPrecent.setVisibility(View.GONE);
				downloadCancel.setVisibility(View.GONE);
				// After the job ends, the button text depends on whether the status is failed,
				// successful or anything else.
				if (status == DownloadManager.STATUS_FAILED) {
					downloadButton.setText("下载失败，点击重新下载");
				} else if (status == DownloadManager.STATUS_SUCCESSFUL) {
					downloadButton.setText("已下载过，点击重新下载");
				} else {
					downloadButton.setText("点击下载APK");
				}
			}
			break;
		case 120:
			// Slides the top toast out after the delay set by the show methods.
			hide(rl_toast_view);
			Animation slideOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_out_to_top);
			slideOut.setDuration(1000);
			rl_toast_view.startAnimation(slideOut);
			
			break;
		// Sent by ElistviewAdapter with the tapped child's name in obj. That name selects clear
		// cache, the share toggle, the update check or feedback.
		case -1:
			String type = (String) msg.obj;
			if (type == "清除缓存") {
				try {
					boolean deleteDirectoryWithOSNative = FileUtil.deleteDirectoryWithOSNative(getCacheDir().getAbsolutePath());
					if (deleteDirectoryWithOSNative) {
						Toaster.showShort(this, "缓存清除成功");// 清除缓存
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}else if (type == "收藏并分享") {
				if(sp.getValue("shareAndFav", false)){
					sp.setValue("shareAndFav", false);
					menu_iv_collectionshare.setImageResource(R.drawable.menu_iv_collectionshare_off);
				}else{
					sp.setValue("shareAndFav", true);
					menu_iv_collectionshare.setImageResource(R.drawable.menu_iv_collectionshare_open);
				}
				// Keeps the settings row icon at child index 1 in step with the toggle.
				parent_list.get(0).getChild_list().get(1).setChild_icon(sp.getValue("shareAndFav", false) ? R.drawable.menu_iv_collectionshare_open : R.drawable.menu_iv_collectionshare_off);
				lv_adapter.notifyDataSetChanged();
			}else if (type == "检查更新") {
				updateApk();
			}else if (type == "意见箱") {
				feedBack();
			} 
			break;
		// arg1 is the parent index and arg2 the child index. The icon currently shown decides
		// which way the setting flips.
		case -2:
			if (parent_list.get(msg.arg1).getChild_list().get(msg.arg2).getChild_icon() == R.drawable.menu_iv_collectionshare_open) {
				sp.setValue("shareAndFav", false);
				parent_list.get(msg.arg1).getChild_list().get(msg.arg2).setChild_icon(R.drawable.menu_iv_collectionshare_off);

			} else {
				sp.setValue("shareAndFav", true);
				parent_list.get(msg.arg1).getChild_list().get(msg.arg2).setChild_icon(R.drawable.menu_iv_collectionshare_open);
			}
			lv_adapter.notifyDataSetChanged();
			break;
		}

		return super.handleMessage(msg);

	}

	/**
	 * Running, paused and pending all count as in progress. For example, a Wi-Fi-only job waiting
	 * on mobile data keeps the progress bar shown.
	 */
	public static boolean isDownloading(int downloadManagerStatus) {
		return downloadManagerStatus == DownloadManager.STATUS_RUNNING || downloadManagerStatus == DownloadManager.STATUS_PAUSED
				|| downloadManagerStatus == DownloadManager.STATUS_PENDING;
	}

	/**
	 * Truncates toward zero: 512 of 2048 gives "25%", and 2047 of 2048 gives "99%". A zero or
	 * negative input gives "0%", and progress above max gives "100%".
	 */
	public static String getNotiPercent(long progress, long max) {
		int rate;
		if (progress <= 0 || max <= 0) {
			rate = 0;
		} else if (progress > max) {
			rate = 100;
		} else {
			rate = (int) ((double) progress / (double) max * 100);
		}

		return new StringBuilder(16).append(rate).append("%").toString();
	}

	/**
	 * For example, 1572864 gives "1.5M", 1536 gives "1.5K", 500 gives "500B", and 0 or less gives
	 * "0M".
	 */
	public static CharSequence getAppSize(long size) {
		if (size <= 0) {
			return "0M";
		} else if (size >= MB_2_BYTE) {
			return new StringBuilder(16).append(DOUBLE_DECIMAL_FORMAT.format((double) size / MB_2_BYTE)).append("M");
		} else if (size >= KB_2_BYTE) {
			return new StringBuilder(16).append(DOUBLE_DECIMAL_FORMAT.format((double) size / KB_2_BYTE)).append("K");
		} else {
			return size + "B";
		}
	}
	/**
	 * 获取鱼塘未读消息数
	 */
	private synchronized void getDataFromNetWorkIdo() {
		// Online, it asks homenum.php for the count. Offline and logged in, the label stays
		// visible only if it already holds text.
		if (NetworkUtil.isAvailable(context)) {// 判断网络状态
			// 请求数据
			MyRequest req = new MyRequest(targetUrl, "/android/mobile/homenum.php", generateParamsIdo());
			new BetterNetWorkTask(context).execute(this, MyConstant.IDONUM, new NetRequest(req, false, IdoContent.class));
		} else {
			if (sp.getValue("openid", null) == null) {
			} else {
				if ("".equals(menu_in_text.getText().toString().trim())) {
					hide(menu_in_text);
				} else {
					show(menu_in_text);
				}
			}

		}
	}


	/**
	 * A TreeMap keeps the keys sorted, so the order is channel, uid, versionCode.
	 */
	public Map<String, String> generateParamsIdo() {
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("uid", "" + sp.getValue("uid", 0L));
		LogUtil.i(TAG, "22222222: "+ sp.getValue("uid", 0L));
		params.put("versionCode", "" + ActivityUtil.getVersionCode(context));
		params.put("channel", getChannel());
		return params;
	}

	/**
	 * When super does not consume the key, a Menu key down is swallowed. Back with the drawer
	 * visible asks to exit, and back with it hidden opens the drawer.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (!super.onKeyDown(keyCode, event)) {
			if (keyCode == KeyEvent.KEYCODE_MENU) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					return true;
				}
			} else if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if(mMenuDrawer.isMenuVisible()){

					new AlertDialog.Builder(this).setTitle(R.string.exit_app)
							.setMessage(R.string.exit_description)
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
						int which) {
							
							// Before exiting, the shown Ido count is saved and the type is reset
							// to 2 for the next launch.
							sp.setValue("idoNum",menu_in_text.getText().toString().trim());
							
							MyApplication.type = 2;
							MyApplication.getInstance().exit();
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								
							}
						
				}).show();
					}else{
						mMenuDrawer.toggleMenu();
					}
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * Result code 999 repeats the senFavTongJiToService("-1", null) call that updateElevenContent
	 * makes.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case 999:
			senFavTongJiToService("-1", null);
			break;
		}

	}
	/**
	 * When "about_xiaobian_new" changes, dashang data is refetched for its value (default 1), and
	 * the dashang text view shows that number.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		if (key.equals("about_xiaobian_new")) {
			dashangChange(sp.getValue("about_xiaobian_new", 1));
			//设置小编分享 右侧 对应个数
			iv_xiaobian_dashang_content.setText(""+sp.getValue("about_xiaobian_new",0));
		}
		super.onSharedPreferenceChanged(sharedPreferences, key);
	}
	/**
	 * Two showpic.php requests with the given tagid: reqid 1 for the dashang texts and reqid 0 for
	 * the splash image.
	 */
	public void dashangChange(int tagid){
		MyRequest req = new MyRequest(targetUrl, "/android/showpic.php", generateDaShangParams(tagid));
		new BetterNetWorkTask(context).execute(this, MyConstant.DA_SHANG, new NetRequest(req, false,DashangContent.class));
		
		MyRequest req1 = new MyRequest(targetUrl, "/android/showpic.php", generateSplashPicParams(tagid));
		new BetterNetWorkTask(context).execute(this, MyConstant.SPLASH_PIC, new NetRequest(req1, false, SplashPicContent.class));
	}
	// 显示apk 下载的进度条
	class DownloadChangeObserver extends ContentObserver {

		/**
		 * Passing handler makes onChange run on that handler's thread.
		 */
		public DownloadChangeObserver() {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			// Any change under the downloads content URI redraws the progress.
			updateView();
		}

	}

	class CompleteReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra yields -1, which never matches a stored id. Broadcasts for other
			// downloads are ignored.
			long completeDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
			if (completeDownloadId == downloadId) {
				updateView();
				if (downloadManagerPro.getStatusById(downloadId) == DownloadManager.STATUS_SUCCESSFUL) {
					// apk下载成功后安装
					String apkFilePath = appFiles + File.separator + FILE_NAME;
					Toast.makeText(context, " 下载完成", Toast.LENGTH_SHORT).show();
					Log.i("AAA", "apkFilePath::" + apkFilePath);
					hide(ll_pb);
					// This is the only place the footer download guard is cleared.
					isDwonloading = false;
					install(context, apkFilePath);
					return;
				}
			}
		}
	}

	/**
	 * Queries bytes and status for downloadId and posts message 119. Because it only posts, it can
	 * be called from the pool thread in update as well as from the UI thread.
	 */
	private void updateView() {
		int[] bytesAndStatus = downloadManagerPro.getBytesAndStatus(downloadId);
		Message msg = new Message();
		msg.what = 119;
		msg.arg1 = bytesAndStatus[0];
		msg.arg2 = bytesAndStatus[1];
		msg.obj = bytesAndStatus[2];
		handler.sendMessage(msg);
	}

	public static boolean install(Context context, String filePath) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		File file = new File(filePath);
		if (file == null || file.length() <= 0 || !file.exists() || !file.isFile()) {
			return false;
		}

		i.setDataAndType(Uri.parse("file://" + filePath), "application/vnd.android.package-archive");
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);

		return true;
	}
	/**
	 * Container above the list that holds the banner header when showAd is -30 or lower.
	 */
	private LinearLayout top_ad_rl;
	/**
	 * Moves the banner header according to the stored showAd. At -30 or lower it leaves the list
	 * headers and is added to top_ad_rl after 1000 ms, with lv_main laid out below that container.
	 * Otherwise it goes back into the list as a header.
	 */
	public void ad_position_change() {
		
		if (sp.getValue("showAd", -3) <= -30) {
			if(null!=headerView&&mainList.getHeaderViewsCount()==3){
				mainList.removeHeaderView(headerView);
			}
			// Runs only when top_ad_rl does not already contain banner_guangdiantong, so repeated
			// list loads do not add the header twice.
			if(top_ad_rl.findViewById(R.id.banner_guangdiantong)==null){
			top_ad_rl.setVisibility(View.VISIBLE);
			Handler handler=new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					top_ad_rl.addView(headerView);
				}
			}, 1000);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) lv_main.getLayoutParams();
			lp.addRule(RelativeLayout.BELOW, R.id.top_ad_rl);
			lv_main.setLayoutParams(lp);
			}
		}else{
			top_ad_rl.setVisibility(View.GONE);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) lv_main.getLayoutParams();
			lp.addRule(RelativeLayout.BELOW, R.id.topbar);
			lv_main.setLayoutParams(lp);
			top_ad_rl.removeView(headerView);
			// List headers need AbsListView layout params, so they replace the RelativeLayout
			// params left over from top_ad_rl.
			headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			// Added only when fewer than three headers exist, matching the check in findViewById.
			if(mainList.getHeaderViewsCount()<3){
				mainList.addHeaderView(headerView);
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		}

	}
	/**
	 * Caches a recommendation row's views in the row's tag, so findViewById runs only when the row
	 * is inflated.
	 */
	class ViewHolder {
		ImageView image;
		TextView tv_time;
		TextView tv_text;
		TextView tv_sharenum;
		RelativeLayout rl_item;
	}
	/**
	 * Adapter for the footer's recommendation list. It reads the shared recommendList directly, so
	 * refills from updateElevenContent appear after notifyDataSetChanged.
	 */
	public class RecomAdapter extends BaseAdapter {

		public RecomAdapter(List<RecomInfo> RecomList) {
			this.RecomList = RecomList;
		}

		private List<RecomInfo> RecomList;// 推荐列表

		@Override
		public int getCount() {
			return RecomList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns null. The row click listener reads its data from RecomList by position
			// instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final RecomInfo info = RecomList.get(position);// 根据指定位置来获得对应position数据
			ViewHolder holder;
			// Inflates item_hot only when there is no recycled view. Otherwise it reuses the
			// holder stored in the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				// 初始化convertView为R.layout.item_hot布局文件
				convertView = View.inflate(context, R.layout.item_hot, null);
				holder.rl_item = (RelativeLayout) convertView.findViewById(R.id.rl_item);
				holder.image = (ImageView) convertView.findViewById(R.id.image);// 推荐大图标
				holder.tv_text = (TextView) convertView.findViewById(R.id.tv_text);// 推荐内容
				holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);// 推荐的时间
				holder.tv_sharenum = (TextView) convertView.findViewById(R.id.tv_sharenum);// 推荐右侧的转发数
				// 设置标记，(用来重使用ViewHolder)
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The image loader's memory cache is cleared every time a row is bound.
			imageLoader.clearMemoryCache();//清除内存缓存
			Log.i("info", info.getImgurl().trim());
			imageLoader.displayImage(info.getImgurl().trim(), holder.image, imageOptions);
			holder.tv_text.setText(info.getTitle());
			holder.tv_time.setText(info.getDatetime());
			holder.tv_sharenum.setText(info.getShare() + "");

			// 给RelativeLayout添加点击事件(查看更多推荐内容)
			holder.rl_item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View itemView) {
					MobclickAgent.onEvent(context, "a_tenp_jingxuan_recommend");
					bundle = new Bundle();
					bundle.putString("ContentUrl", info.getContentUrl());
					bundle.putString("Imgurl", info.getImgurl());
					bundle.putString("Shareurl", info.getShareurl());
					bundle.putString("Title", info.getTitle());
					bundle.putLong("Wid", info.getWid());

					goToActivity(HotDeatilWebActivity.class, bundle);
				}
			});

			return convertView;
		}

	}

}
