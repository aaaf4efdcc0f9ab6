/*
 * Runs one tab of a daily-content feed: the "arg" argument picks content type 1, 2 or 3, and the
 * fragment loads that day's list plus a footer question card from the local database or the
 * server, shown in a pull-to-refresh list with banner and app-promotion views. All server calls go
 * through getNetData, whose parsed replies, like cached database rows, reach the single dispatcher
 * handle(tag, object). The shared Handler receives item actions from MainAdapter, download
 * progress (what 119) and toast hiding (what 120). Preferences in "my_sp" keep the ad mode
 * "showAd", host URLs, daily flags and the active download id across runs.
 */
package com.calravo.tenpics.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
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
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSONObject;
import com.calravo.pulltorefresh.library.PullToRefreshBase;
import com.calravo.pulltorefresh.library.PullToRefreshListView;
import com.calravo.tenpics.MyApplication;
import com.calravo.tenpics.R;
import com.calravo.tenpics.adapter.MainAdapter;
import com.calravo.tenpics.callback.DataCallback;
import com.calravo.tenpics.callback.RequestCallBack;
import com.calravo.tenpics.db.DatabaseUtil;
import com.calravo.tenpics.receiver.ConnectivityReceiver;
import com.calravo.tenpics.receiver.ScreenObserver;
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
import com.calravo.tenpics.util.RequestParamsUtils;
import com.calravo.tenpics.util.Sputil;
import com.calravo.tenpics.util.ViewShowOrHideUtils;
import com.calravo.tenpics.view.MyListView;
import com.calravo.tenpics.vo.AppInfo;
import com.calravo.tenpics.vo.BaseVo;
import com.calravo.tenpics.vo.ChangeHost;
import com.calravo.tenpics.vo.Content;
import com.calravo.tenpics.vo.DashangContent;
import com.calravo.tenpics.vo.ElevenInfo;
import com.calravo.tenpics.vo.FavRequestInfo;
import com.calravo.tenpics.vo.IdoContent;
import com.calravo.tenpics.vo.ListContent;
import com.calravo.tenpics.vo.Option;
import com.calravo.tenpics.vo.RecomInfo;
import com.calravo.tenpics.vo.RequestSingInfo;
import com.calravo.tenpics.vo.ShareNumber;
import com.calravo.tenpics.vo.SplashPicContent;
import com.calravo.tenpics.vo.User;
import com.calravo.tenpics.web.DownloadManagerPro;
import com.github.kevinsawicki.wishlist.Toaster;
import com.github.kevinsawicki.wishlist.ViewFinder;
import com.igexin.slavesdk.MessageManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.qq.e.ads.AdListener;
import com.qq.e.ads.AdRequest;
import com.qq.e.ads.AdSize;
import com.qq.e.ads.AdView;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.apache.http.Header;

@SuppressLint("NewApi")
public class ItemFragment extends Fragment implements RequestCallBack,DataCallback, View.OnClickListener,Handler.Callback,MyConstant,BetterActivity,SharedPreferences.OnSharedPreferenceChangeListener,ScreenObserver.ScreenStateListener {

	    /**
	     * Name of the APK under the public Downloads directory that CompleteReceiver installs. It
	     * is static and is rewritten each time a question-card download is enqueued, so it names
	     * the most recently started download across every instance of this class.
	     */
	    public static String FILE_NAME = "tenwords.apk";
	    public static final String DOWNLOAD_FILES_NAME = "ten";
	    /**
	     * Screen size in pixels, written in onActivityCreated from the default display metrics.
	     * Both fields are static, so every instance shares whichever values were written last.
	     */
	    public static int srceen_width;
	    public static  int srceen_height;
	    private static final String TAG = "ItemFragment";
	    
	    //Activity传值临时用的变量
	    protected String htmlHint ;
	    /**
	     * Scratch Bundle reused by every navigation path. Each click handler builds a fresh one
	     * just before goToActivity, except the long-press menu's comment entry, which reuses the
	     * one LONGCLICK built for the pressed item.
	     */
	    protected Bundle bundle;
	    /**
	     * Item most recently delivered through handleMessage. showMenu, handFavClick and the
	     * FAVFALG request body for reqid 2 or 3 all read this field, so the message that sets it
	     * must be handled before they run.
	     */
	    protected Content content;
	    private int index;
	    /**
	     * Handler bound to this fragment's handleMessage. It is created during construction, so
	     * messages sent from download-polling threads or from MainAdapter run on the thread that
	     * constructed the fragment.
	     */
	    protected Handler handler = new Handler(this);
	    /**
	     * Question type of the current footer card (1, 5, 6 or 7), copied from getQtype in
	     * updateElevenContent; onClick uses it to decide what the card's share or download button
	     * does.
	     */
	    private int sharebuttonType ;
	    /**
	     * Caption shown under the editor icon and used as the share text in contentShare. It comes
	     * from the server-supplied "dashang_N_belowtext" preference when that is non-empty,
	     * otherwise from random_string.
	     */
	    private String share_random_string;
	    private String xiaobian_icon_url;
	    /**
	     * Items currently shown in the main list. It starts as an immutable empty list and is
	     * replaced, never appended to, whenever a ListContent reply or a cached list arrives.
	     */
	    private List<Content> contents = Collections.emptyList();
	    /**
	     * Backing list of the recommendation adapter. The same instance is handed to RecomAdapter,
	     * so it is cleared and refilled in place rather than reassigned.
	     */
	    private List<RecomInfo> recommendList = new ArrayList<RecomInfo>();
	    private ListContent listContent;
	    private ElevenInfo elevenInfo;
	    private IdoContent idoContent;
	    /**
	     * Counts failed requests. Only while it is 1 does a failure trigger a host check; because
	     * it is only ever incremented, every later failure in this instance goes straight to
	     * handle with a null object.
	     */
	    private int requestNum = 1;
	    int i;
	    boolean tenWordsFalg = false;
	    boolean tenPicsFalg = false;
	    boolean tenThingsFalg = false;
	    //下载apk文件路径
	    private String appspreadApkPath = "";
	    //本地存储目录
	    protected String tenFiles;
	    protected String cacheFiles;
	    protected String imageFiles;
	    protected String appFiles;
	    //Fragment选中的类型
		private int fragmentType;
	    /**
	     * wasCreated and wasInterrupted back the BetterActivity lifecycle queries near the end of
	     * the class; initConfig sets wasCreated and onDestroy clears both.
	     */
	    private boolean wasCreated;
	    private boolean wasInterrupted;
		//监听网络状态变化
	    protected ConnectivityReceiver connectivityReceiver;
	    protected ScreenObserver mScreenObserver;
	    private Intent currentIntent;
	    protected Context context;
		protected Sputil sp;
	    protected View fragmentView ;
	    //图片加载
	    protected DisplayImageOptions imageOptions ;
	    protected DisplayImageOptions xbimageOptions ;
        protected ImageLoader imageLoader;
	    private View headBanner;
	    //顶部横幅
	    private View topBanner;
	    //广告
	    private View headerView;

	    protected ChangeHost change_host;
	    //联网相关
	    protected String targetUrl;
	    /**
	     * url and params always hold the most recent request built by getNetData; concurrent
	     * requests overwrite them, so they are only useful for logging.
	     */
	    protected String url;
	    protected RequestParams params;
	    private FinalHttp fh;
    	protected RequestHandle requestHandle;
    	private DownloadManagerPro downloadManagerPro;
		protected ViewFinder finder;
	    private PullToRefreshListView mPullRefreshListView;
	    private ListView mainList;
	    //通知相关
	    private TextView tv_toast;
	    private RelativeLayout rl_toast_view;
	    
	    private LinearLayout main_loading;
	    private View footerView;
	    private RelativeLayout rl_first_view;
	    private TextView tv_first_view;
	    private MainAdapter adapter;
	    //topbanner
	    private ImageView top_iv_banner;
	    private RelativeLayout top_rl_banner;
	    private ImageView top_banner_canel;
	    private ImageView hotapp;
	    private boolean topDwonloading;
	    private AppInfo appInfo;
	    //热门推荐
	    private TextView tv_more_recommend;
	    private MyListView lv_select_recommend;
	    private LinearLayout ll_lv_select_recommend;
	    
	    /**
	     * Adapter of the "hot recommendation" list inside the footer card; it reads recommendList
	     * directly.
	     */
	    private RecomAdapter recomAdapter;
	    //提问专用
	    private ElevenInfo queryQuestionTable;
	    private ArrayList <Content> queryContentTable;
	    private LinearLayout ll_question;
	    private boolean selectpage;
	    private TextView tv_footer_top_title;
	    private TextView tv_footer_top_content;
	    private ImageView iv_note;
	    private TextView tv_footer_body_tittle;
	    private Button bt_share;
	    private ImageView iv_divider;
	    private TextView tv_footer_result;
	    private TextView tv_footer_body_text;
	    private LinearLayout ll_getpic;
	    private ImageView iv_getpic;
	    private LinearLayout ll_guess;
	    private EditText et_entry_answer;
	    private EditText et_entry_answer2;
	    private TextView tv_commit;
	    private RadioGroup rg_options;
	    private RadioButton rb_option_a;
	    private RadioButton rb_option_b;
	    private RadioButton rb_option_c;
	    private RadioButton rb_option_d;
	    private LinearLayout ll_app;
	    private LinearLayout ll_pb;
	    private TextView tv_pb;
	    private ProgressBar pb;
		private ImageView iv_app;
		private Button downloadCancel;
		private Button downloadButton;
		private ProgressBar downloadProgress;
		private TextView downloadPrecent;
		private TextView downloadSize;
		private LinearLayout ll_editor;
		private ImageView iv_editor;
		private ImageView iv_editor2;
		private ImageView iv_body_image;
		private TextView tv_body_content;
		private TextView iv_xiaobian_share_btn_number;
		private LinearLayout ll_question_tip;
		private RelativeLayout rl_top;
		private RelativeLayout iv_xiaobian_share_btn;
		private TextView tv_title;
		private TextView tv_name;
		private TextView tv_xiaobian_title;
		private TextView bottom_tip_text;
		private TextView iv_xiaobian_dashang_content;
		private ImageView favImageView;
		protected FavRequestInfo favRequestInfo;
		
		private ImageView tv_nodata;
		private boolean popDwonloading;
		private ImageView pop_iv_icon;
		private TextView pop_tv_title;
		private TextView pop_tv_size;
		private TextView pop_tv_text;
		private Button pop_bt_go;
		private ImageView pop_iv_canel;
		private RelativeLayout pop_ll_advads;
		private AppInfo popInfo;
		/**
		 * DownloadManager task id of the question-card download. It is also persisted as
		 * "downloadId", so updateView and CompleteReceiver can follow a download started before
		 * the fragment was recreated.
		 */
		private long downloadId ;
		/**
		 * Guard flags that stop a second download from the same entry point while one runs:
		 * isDwonloading for the card, topDwonloading and popDwonloading for the banners. Each is
		 * cleared in its download's completion, failure or cancel path.
		 */
		private boolean isDwonloading;
		private boolean leftDwonloading;
		private AppInfo leftAppInfo;
		/**
		 * True while a pull-to-refresh is in flight. It forces a network fetch in getData,
		 * suppresses the full-screen loading view, and is cleared wherever the refresh indicator
		 * is completed.
		 */
		private boolean isPullDownReresh;
		//反馈相关
		protected FeedbackAgent agent;
		//分享相关
		private Uri uri;
		private String imagePath;
		private String imageFromNetName;
		private Bitmap thumb;
		private Dialog dialog;
		private LinearLayout top_ad_rl;
		private ImageView banner_iv;
		private RelativeLayout banner_guangdiantong;
		private RelativeLayout.LayoutParams guangdiantong_rl;
		private long lastClicktime;
		private int progressDialogMsgId;
		private int progressDialogTitleId;
		private DownloadChangeObserver downloadObserver;
	    private CompleteReceiver completeReceiver;
	    private DownloadManager downloadManager;
	    protected Tencent tencent;
	    private Dialog mProgressDialog;
	    /**
	     * Byte multipliers and a format with at most two decimals, used by getAppSize to label
	     * download sizes.
	     */
	    public static final int MB_2_BYTE = 1024 * 1024;
		 public static final int KB_2_BYTE = 1024;
		 static final DecimalFormat DOUBLE_DECIMAL_FORMAT = new DecimalFormat("0.##");
		 protected IWXAPI api;
		 private RelativeLayout lv_main;
		 private AdView adView;
	     /**
	      * Host activity cast to OnHeadlineSelectedListener in onAttach; setUserVisibleHint and
	      * onResume call it without a null check, so onAttach must have run first.
	      */
	     OnHeadlineSelectedListener mCallback;
   
	        /**
	         * Callback the host activity must implement; onArticleSelected receives this tab's
	         * type whenever preferences say the selected tag needs changing.
	         */
	        public interface OnHeadlineSelectedListener {
	            public void onArticleSelected(int typeid);
	        }
	      //重写Fragment 的生命周期方法  
	        @Override  
	        public void setUserVisibleHint(boolean isVisibleToUser) {  
	            // Runs on every visibility change and may run before onActivityCreated, so on
	            // becoming visible it re-reads the context, preferences and type itself instead of
	            // relying on fields set later. It then asks the host to switch tags if
	            // sp.needChangeTag says so.
	            super.setUserVisibleHint(isVisibleToUser);  
	            if (isVisibleToUser) {  
	            	selectpage = true;
	            	context = MyApplication.current_context;
	 	            sp = new Sputil(context, "my_sp");
	 	           	fragmentType =(Integer) getArguments().get("arg");
	                Log.i("onResume_Visible","缓过来我就加载" + fragmentType);
	 	            if (sp.needChangeTag(context,fragmentType)) {
	 	            	mCallback.onArticleSelected(fragmentType);
					}
	            }
	        }  
	    @Override
		public void onActivityCreated(Bundle savedInstanceState) {
			// The order matters: initConfig needs fragmentView from onCreateView for its
			// ViewFinder and creates sp, which the host lookup below reads; init() comes last
			// because it builds views and listeners and starts loading data into them.
			super.onActivityCreated(savedInstanceState);
			context = MyApplication.current_context;
			fragmentType =(Integer) getArguments().get("arg");
			initConfig();
			imageLoader = ImageLoader.getInstance();
			//初始化展示图片配置
			imageOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.i_loading_photo)
					.showImageForEmptyUri(R.drawable.i_loading_photo)
					.showImageOnFail(R.drawable.i_loading_photo)
					.resetViewBeforeLoading(true)
					.cacheOnDisc(true)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.imageScaleType(ImageScaleType.EXACTLY)
					.build();
			// Editor avatar images: resource 0 means no placeholder at all, cached in memory and
			// on disk, subsampled by powers of two.
			xbimageOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(0)
					.showImageForEmptyUri(0)
					.showImageOnFail(0)
					.cacheInMemory(true)
					.cacheOnDisc(true)
					.resetViewBeforeLoading(true)
					.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
					.build();
			// The display size is read once here and stored in the static fields; later layout
			// code calls ActivityUtil.getScreenSize instead.
			DisplayMetrics dm = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
			final MessageManager manager = MessageManager.getInstance();
			//实例化SDK
			manager.initialize(context);
			int screenWidth = dm.widthPixels;
	        int screenHeight = dm.heightPixels;
	        srceen_width = screenWidth;
	        srceen_height = screenHeight;
	        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
			api.registerApp("YOUR_WECHAT_APP_ID");
			mProgressDialog= new ProgressDialog(context);
			tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
			//获取反馈实例
			agent = new FeedbackAgent(context);
			//同步反馈对话
			agent.sync();
			//获取联网域名
			if(sp.getValue("target_url",null)!=null){
			targetUrl = sp.getValue("target_url", null);
			}else{
				targetUrl ="http://app-main.example";
			}
			htmlHint ="<img src=\"2130837702\"/><font color=\"#AAAAAA\">  写回复</font>";
			ShareSDK.initSDK(context);
			
			init();
			Log.i("onResume_item","onActivityCreated" + fragmentType);
		}
	   


		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	// Inflated without attaching to the container; onActivityCreated and initConfig look up child
	// views inside it, which works because the fragment lifecycle calls this method first.
	fragmentView = inflater.inflate(R.layout.layout_main, container, false);
	Log.i("onResume_item","onCreateView" + fragmentType);
			return fragmentView;

		}
		
		/**
		 * 初始化配置
		 */
		private void initConfig() {
			// Marks the instance as created, registers this fragment for preference changes, and
			// binds the connectivity receiver. The null checks keep a single receiver and screen
			// observer per instance if this runs again.
			wasCreated=true;
			currentIntent = getActivity().getIntent();
	        finder = new ViewFinder(fragmentView);
	         //初始化SP
	        sp = new Sputil(context, "my_sp");
	        sp.getInstance().registerOnSharedPreferenceChangeListener(this);
	        if (connectivityReceiver==null) {
				connectivityReceiver = new ConnectivityReceiver(context);
			}
	        connectivityReceiver.bind(context);
	        if (mScreenObserver==null) {
				mScreenObserver = new ScreenObserver(context);
			}
		}
	    
		/**
		 * 初始化组件
		 */
		private void init() {
			// Order matters: directories first because downloads write into appFiles, then view
			// lookup, listeners on those views, initial visibility and the download receiver, and
			// only then the data fetch whose replies write into the views.
			getFiles();
			findViewById();
			setListener();
			process();
			getData();
		}


		private void getFiles() {
			// Creates ten, ten/cache, ten/image and ten/resource under external storage; when
			// external storage is unavailable nothing is created and the four paths stay null.
			if (DeviceUtil.isAvailableSDK()) {
            	File root = Environment.getExternalStorageDirectory();  
            	tenFiles = root.getAbsolutePath() + "/"+ DOWNLOAD_FILES_NAME;	
				cacheFiles = tenFiles +"/cache";
				imageFiles = tenFiles +"/image";
				appFiles = tenFiles +"/resource";
				LogUtil.i(TAG, "SD卡可用");
				LogUtil.i(TAG, "tenFiles:"+tenFiles);
				LogUtil.i(TAG, "cacheFiles:"+cacheFiles);
				LogUtil.i(TAG, "imageFiles:"+imageFiles);
				FileUtil.makeDirectory(tenFiles);
				FileUtil.makeDirectory(cacheFiles);
				FileUtil.makeDirectory(imageFiles);
				FileUtil.makeDirectory(appFiles);		
            }
		
		}


		protected void findViewById() {
			// The refreshable ListView inside the pull-to-refresh wrapper is what receives
			// headers, footers and adapters.
			mPullRefreshListView = (PullToRefreshListView) finder.find(R.id.pull_refresh_list);
			 mainList = mPullRefreshListView.getRefreshableView();
			 tv_nodata = (ImageView) finder.find(R.id.tv_nodata);
			 lv_main = (RelativeLayout) finder.find(R.id.lv_main);
			 headerView =View.inflate(context, R.layout.guangdiantong,null);
			 banner_guangdiantong = (RelativeLayout) headerView.findViewById(R.id.banner_guangdiantong);
			 banner_iv = (ImageView) headerView.findViewById(R.id.banner_iv);
			 top_ad_rl = (LinearLayout) finder.find(R.id.top_ad_rl);
			 //根据广告开关决定广告位置
			if (sp.getValue("showAd",-3)<=-30) {
					top_ad_rl.setVisibility(View.VISIBLE);
					if (mainList.getHeaderViewsCount()==3) {
						mainList.removeHeaderView(headerView);
					}
					top_ad_rl.addView(headerView);
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) lv_main.getLayoutParams();
					lp.addRule(RelativeLayout.BELOW,R.id.top_ad_rl);
					lv_main.setLayoutParams(lp);
				}else{
					top_ad_rl.setVisibility(View.GONE);
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) lv_main.getLayoutParams();
					lv_main.setLayoutParams(lp);
					top_ad_rl.removeAllViews();
					if (mainList.getHeaderViewsCount()<3) {
						mainList.addHeaderView(headerView);
					}
				}
			// -3 is the default returned when "showAd" was never written; it is replaced with 1 so
			// later reads see ads enabled without placement on top or timed refresh.
			if (sp.getValue("showAd",-3)==-3) {
				sp.setValue("showAd",1);
			}
			// Posted rather than called so the banner is built after the current layout work, once
			// the container chosen above is attached.
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					showBannerAD();
				}
			});
			// The top promotion views are looked up in their own inflated layout rather than
			// through the fragment's finder.
			topBanner = View.inflate(context, R.layout.top_banner, null);
			ViewFinder topBanFinder =new ViewFinder(topBanner);
			top_rl_banner = (RelativeLayout) topBanFinder.find(R.id.top_rl_banner);
			top_iv_banner = (ImageView) topBanFinder.find(R.id.top_iv_banner);
			top_banner_canel = (ImageView) topBanFinder.find(R.id.top_banner_canel);
			rl_toast_view = (RelativeLayout) finder.find(R.id.rl_toast_view);
			tv_toast = (TextView) finder.find(R.id.tv_toast);
			//热门应用入口
			hotapp = (ImageView) finder.find(R.id.iv_hotapp);
			
			headBanner =View.inflate(context, R.layout.main_firstview,null);
			ViewFinder topHeadView = new ViewFinder(headBanner);
			rl_first_view = (RelativeLayout) topHeadView.find(R.id.rl_first_view);
			tv_first_view = (TextView) topHeadView.find(R.id.tv_first_view);
			
			// The daily heading row is always added as a list header; its text is set per type by
			// updateTopBarAndBottom.
			mainList.addHeaderView(headBanner);
			//加载显示
	        main_loading = (LinearLayout) finder.find(R.id.main_loading);
	        //提问相关
	        findElevenViewId();
	        //弹窗广告
	        findPopViewId();

		}
                                             
		private void findPopViewId() {
			pop_ll_advads = (RelativeLayout) finder.find(R.id.pop_ll_advads);
        	pop_iv_icon = (ImageView) finder.find(R.id.pop_iv_icon);
        	pop_tv_title = (TextView) finder.find(R.id.pop_tv_title);
        	pop_tv_size = (TextView) finder.find(R.id.pop_tv_size);
        	pop_tv_text = (TextView) finder.find(R.id.pop_tv_text);
        	pop_bt_go = (Button) finder.find(R.id.pop_bt_go);
        	pop_iv_canel = (ImageView) finder.find(R.id.pop_iv_canel);
		}                     

		/**
		 * Inflates the footer card for the question of the day and caches every view it holds. The
		 * card becomes the list footer only when handMainReturnResult installs a new adapter.
		 */
		private void findElevenViewId() {
			//footview
	        footerView = LayoutInflater.from(context).inflate(
	                R.layout.item_question, null);
	        ViewFinder footer= new ViewFinder(footerView);
	        ll_question = (LinearLayout) footer.find(R.id.ll_question);
	        tv_footer_top_title = (TextView) footer.find(R.id.tv_footer_top_title);
	        tv_footer_top_content = (TextView) footer.find(R.id.tv_footer_top_content);
	        iv_note = (ImageView) footer.find(R.id.iv_note);
	        tv_footer_body_tittle = (TextView) footer.find(R.id.tv_footer_body_tittle);
	        bt_share = (Button) footer.find(R.id.bt_share);
	        iv_divider = (ImageView) footer.find(R.id.iv_divider);
	        tv_footer_result = (TextView) footer.find(R.id.tv_footer_result);
	        tv_footer_body_text =(TextView) footer.find(R.id.tv_footer_body_text);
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
	    	downloadButton = (Button)footer.find(R.id.download_button) ;
	    	downloadCancel = (Button)footer.find(R.id.download_cancel) ;
	    	downloadProgress = (ProgressBar)footer.find(R.id.download_progress) ;
	    	downloadSize = (TextView)footer.find(R.id.download_size) ;
	    	downloadPrecent = (TextView)footer.find(R.id.download_precent) ;
	    	ll_editor = (LinearLayout) footer.find(R.id.ll_editor);
	        tv_body_content = (TextView) footer.find(R.id.tv_body_content);
	    	iv_body_image = (ImageView) footer.find(R.id.iv_body_image);
	    	ll_question_tip = (LinearLayout) footer.find(R.id.ll_question_tip);
	    	rl_top = (RelativeLayout) footer.find(R.id.rl_top);
	    	iv_editor = (ImageView) footer.find(R.id.iv_editor);
	    	iv_editor2 = (ImageView) footer.find(R.id.iv_editor2);
	    	tv_title = (TextView) footer.find(R.id.tv_title);
	    	tv_name = (TextView) footer.find(R.id.tv_name);
	    	iv_xiaobian_share_btn = (RelativeLayout) footer.find(R.id.iv_xiaobian_share_btn);
	    	tv_xiaobian_title = (TextView) footer.find(R.id.tv_xiaobian_title);
	    	bottom_tip_text = (TextView) footer.find(R.id.bottom_tip_text);
	    	iv_xiaobian_share_btn_number = (TextView) footer.find(R.id.iv_xiaobian_share_btn_number);
	    	iv_xiaobian_dashang_content = (TextView) footer.find(R.id.bottom_tip_3_text);
	    	ll_lv_select_recommend =  (LinearLayout) footer.find(R.id.ll_lv_select_recommend);
	    	lv_select_recommend = (MyListView) footer.find(R.id.lv_select_recommend);
	    	// RecomAdapter shares recommendList, so the later clear, addAll and
	    	// notifyDataSetChanged in updateElevenContent update this list in place.
	    	recomAdapter =new RecomAdapter(recommendList);
	    	lv_select_recommend.setAdapter(recomAdapter);
	    	tv_more_recommend = (TextView)footer.find(R.id.tv_more_recommend);
		}


		/**
		 * Hides the loading view and all promotion views, sets the per-type labels, and registers
		 * the download-complete receiver. CompleteReceiver calls this method again, and the null
		 * check on completeReceiver keeps the receiver from being registered twice.
		 */
		protected void process() {
			//加载界面隐藏
			hide(main_loading);
    		hide(top_rl_banner);
			hide(top_iv_banner);
			hide(top_banner_canel);
			//弹窗广告
			hide(pop_ll_advads);
			hide(pop_iv_icon);
			hide(pop_tv_title);
			hide(pop_tv_size);
			hide(pop_tv_text);
			hide(pop_bt_go);
			hide(pop_iv_canel);
			//更新两个头部view
			updateTopBarAndBottom(fragmentType);
			downloadManager = (DownloadManager) (context.getSystemService(Context.DOWNLOAD_SERVICE));
		    downloadManagerPro = new DownloadManagerPro(downloadManager);
		    if (completeReceiver == null) {
		    	downloadObserver = new DownloadChangeObserver();
		    	completeReceiver = new CompleteReceiver();
		    	context.registerReceiver(completeReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		    }
		}
		
		/**
		 * Rebuilds the banner ad from scratch. Offline or with showAd equal to 0, any AdView is
		 * removed and dropped; otherwise an old AdView is removed, a new one is created at full
		 * screen width, inserted at index 0 of the container and fetched. The views stay hidden
		 * until onAdReceiv shows them, and onNoAd keeps them hidden.
		 */
		private void showBannerAD() {
			if (!NetworkUtil.isAvailable(context)) {
				hide(banner_guangdiantong);
				hide(banner_iv);
				if (adView!=null) {
				banner_guangdiantong.removeView(adView);
				}
				adView = null;
			}else if (sp.getValue("showAd",-1)==0){
					LogUtil.i("AAA","关闭广告");
					hide(banner_guangdiantong);
					hide(banner_iv);
					if (adView!=null) {
						banner_guangdiantong.removeView(adView);
					}
					  adView=null;
				} else {
				if (adView != null) {
					hide(banner_guangdiantong);
					hide(banner_iv);
					banner_guangdiantong.removeView(adView);
					adView = null;
				}
				adView = new AdView(getActivity(), AdSize.BANNER, "YOUR_GDT_APP_ID", "YOUR_GDT_POSITION_ID");
				RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(ActivityUtil.getScreenSize()[0], RelativeLayout.LayoutParams.WRAP_CONTENT);
				adView.setLayoutParams(rl);
				banner_guangdiantong.addView(adView, 0);
				// 构建广告请求
				AdRequest adRequest = new AdRequest();
				adView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						LogUtil.i("AAA", "点击了广告");
						MobclickAgent.onEvent(context, "a_app_gdt_topbanner_click");
					}
				});
				// 设置广告监听器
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
				// The magnitude of showAd is the refresh value passed to setRefresh when it lies
				// between 30 and 120; the sign only chooses placement. Example: -60 places the
				// banner on top and refreshes with 60, 45 keeps it in the list with 45, and 1 or
				// 200 both give 0, no refresh.
				if (Math.abs(sp.getValue("showAd",-1))>=30&&Math.abs(sp.getValue("showAd",-1))<=120) {
					LogUtil.i("AAA","按时间刷新广告::  "+sp.getValue("showAd",-1));
					adRequest.setRefresh( sp.getValue("showAd",-1));
				}else{
					LogUtil.i("AAA","不刷新广告");
					adRequest.setRefresh(0);
				}
				// 向广告平台请求广告
				adView.fetchAd(adRequest);
			}
		
		}
		       
		/**
		 * Sets the footer title and the list heading for types 1 to 3; any other id leaves both
		 * texts unchanged.
		 */
		public void updateTopBarAndBottom(int id) {
			switch (id) {
			case 1:
				tv_footer_top_title.setText(R.string.toast_footer_words);
				tv_first_view.setText(R.string.list_head_words);
				break;
			case 2:
				tv_footer_top_title.setText(R.string.toast_footer_pics);
				tv_first_view.setText(R.string.list_head_pics);
				break;
			case 3:
				tv_footer_top_title.setText(R.string.toast_footer_things);
				tv_first_view.setText(R.string.list_head_things);
				break;
			}
		}
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.pop_bt_go:
				if (NetworkUtil.isAvailable(context)) {
					if (popDwonloading==false) {
						popDwonloading = true;
						hide(pop_ll_advads);
						hide(pop_iv_icon);
						hide(pop_tv_title);
						hide(pop_tv_size);
						hide(pop_tv_text);
						hide(pop_bt_go);
						hide(pop_iv_canel);
						// The promoted app's title becomes the file name; the third argument to
						// download asks FinalHttp to resume into the existing file.
						appspreadApkPath = appFiles + "/"+ apkFileName(popInfo.getTitle());
						fh = new FinalHttp();
						fh.download(popInfo.getLoadurl().trim(), appspreadApkPath, true, new AjaxCallBack<File>() {
						@Override
						public void onFailure(Throwable t, int errorNo,String strMsg) {
							popDwonloading = false;
							// HTTP 416 (Range Not Satisfiable) on a resumed download whose file
							// exists means the file was already complete, so it is installed
							// instead of reported as a failure.
							if (errorNo == 416 && new File(appspreadApkPath).exists()) {
								ApkUtil.install(getActivity(), new File(appspreadApkPath));
							}
							super.onFailure(t, errorNo, strMsg);
						}
						@Override
						public void onSuccess(File t) {
							popDwonloading = false;
							ApkUtil.install(getActivity(),new File(appspreadApkPath));
							super.onSuccess(t);
						}
						@Override
						public void onStart() {
							super.onStart();
						}
					});
					} else {
						Toaster.showShort(getActivity(), "正在下载，请勿重复点击下载");
					}
				}else{
					// Offline, the pop-up is hidden and a message shown; the download flag is
					// untouched because nothing started.
					hide(pop_ll_advads);
					hide(pop_iv_icon);
					hide(pop_tv_title);
					hide(pop_tv_size);
					hide(pop_tv_text);
					hide(pop_bt_go);
					Toaster.showShort(getActivity(), "当前网络不可用，无法下载");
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
			// Closing the banner hides the whole header view and detaches the AdView; the ad
			// returns only when showBannerAD runs again.
			case R.id.banner_iv:
				MobclickAgent.onEvent(context, "a_app_gdt_topbanner_close");
				hide(headerView);
				hide(banner_iv);
				banner_guangdiantong.removeView(adView);
				break;
			case R.id.iv_xiaobian_share_btn:
				MobclickAgent.onEvent(context,"a_ten_shareeditor");
				contentShare();
				break;

			// Tapping either answer field clears both fields and moves focus to the other one.
			case R.id.et_entry_answer:
				et_entry_answer2.requestFocus();
				et_entry_answer.setText("");
				et_entry_answer2.setText("");
				break;
			case R.id.et_entry_answer2:
				et_entry_answer.requestFocus();
				et_entry_answer.setText("");
				et_entry_answer2.setText("");
				break;
			case R.id.tv_commit:
				MobclickAgent.onEvent(context,"a_ten_sharetest");
				show(iv_divider);
				ActivityUtil.closeSoftInput(context, et_entry_answer);
				ActivityUtil.closeSoftInput(context, et_entry_answer2);
				// The first field wins when both are filled; if both are empty a message is shown
				// and the method returns before any comparison. Example: "" and "cat" give answer
				// "cat".
				String answer = null;
				String answer1 = et_entry_answer.getText().toString().trim();
				String answer2 = et_entry_answer2.getText().toString().trim();
				if("".equals(answer1) &&"".equals(answer2)){
					ActivityUtil.show(getActivity(), "输入内容不能为空");
					return;
				}
				if (!"".equals(answer1)) {
					answer = answer1;
				}else if(!"".equals(answer2)){
					answer = answer2;
				}
				handGuessResult(answer);
				break;
			// The download button clears isDwonloading and then falls through, so all four views
			// run the same sharebuttonType switch; for type 6 this lets the button start a new
			// download even while the flag said one was running.
			case R.id.download_button:
				isDwonloading = false;
			case R.id.iv_app:
			case R.id.ll_editor:
			case R.id.bt_share:
				int sharebuttonfalg = sharebuttonType;
				switch (sharebuttonfalg) {
				// Type 1 logs its event and falls into type 5, so a guess question logs the event
				// twice before sharing.
				case 1:
					MobclickAgent.onEvent(context,"a_ten_sharetest");
					// 猜题与测试题共用下面的分享流程
				case 5:
					MobclickAgent.onEvent(context,"a_ten_sharetest");
					if (!NetworkUtil.isAvailable(context)) {
						Toaster.showShort(getActivity(), "当前网络不可用,不能进行分享");
						return;
					}
					// specialAction and showResultType tell onResume, when the share screen
					// returns, which tab should reveal the answer.
					MyApplication.specialAction = true;
					MyApplication.showResultType = fragmentType;
					Content elevenContent = new Content();
					elevenContent.setShareurl(elevenInfo.getSlink());
					elevenContent.setText(elevenInfo.getQcontent());
					// The thumbnail is set only when the card has a title; otherwise the share
					// screen gets no image URL.
					if (elevenInfo.getQtitle()!=null) {
						elevenContent.setThumbimg(elevenInfo.getSpiclink());
					}
					bundle = new Bundle();
					bundle.putSerializable("content", elevenContent);
					bundle.putBoolean("copy_flag", false);
					goToActivity(ShareActivity.class,bundle);
					break;
				case 6:
					MobclickAgent.onEvent(context,"a_ten_adv");
					// 0 means no ad id was stored, which happens until a type 6 card has been
					// rendered.
					if (sp.getValue("current_Qaid", 0)!=0) {
						senAdClickToService(sp.getValue("current_Qaid", 0),"click");
					}
					if (!DeviceUtil.isAvailableSDK()) {
						Toaster.showShort(getActivity(), "当前SD卡不可用，不能下载！");
					}else{
						if (NetworkUtil.isAvailable(context)) {
							show(ll_pb);
							if (isDwonloading==false) {
								isDwonloading = true;
								appspreadApkPath = appFiles + "/"+ apkFileName(elevenInfo.getQtitle());
								FILE_NAME = apkFileName(elevenInfo.getQtitle());
								downloadId = sp.getValue("downloadId", 0L);
								updateView();
								File file = new File(appFiles);
								if(!(file.exists()&&file.isDirectory())){
								    file.mkdirs();
								    }
								// The system DownloadManager downloads over Wi-Fi only and saves
								// to the public Downloads directory, not to appFiles; FILE_NAME is
								// set to the same name so CompleteReceiver can find the file.
								DownloadManager.Request request = new DownloadManager.Request(Uri.parse(elevenInfo.getSlink().trim()));
								request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, apkFileName(elevenInfo.getQtitle()));
								request.setTitle("十句话");
								request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
								request.setVisibleInDownloadsUi(false);

								//设置可用的网络类型
								request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);

								request.setMimeType("application/com.calravo.download.file"); 
								// The new id is saved so updateView and CompleteReceiver follow
								// this task, also after the fragment is recreated.
								downloadId=downloadManager.enqueue(request); 
					            sp.setValue("downloadId", downloadId);
					            bt_share.setVisibility(View.GONE);
					            updateView();
					            // Cancelling removes the task from DownloadManager and clears the
					            // flag; updateView then shows the non-running state of the button.
					            downloadCancel.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										downloadManager.remove(downloadId);
										isDwonloading = false;
										updateView();
									}
								});	
							} else {
								Toaster.showShort(getActivity(), "正在下载，请勿重复点击下载");
							}
						}else{
							hide(ll_pb);
							Toaster.showShort(getActivity(), "当前网络不可用，无法下载");
						}
					
					}
					break;
				case 7:
					MobclickAgent.onEvent(context,"a_ten_editorlink");
					Intent i = new Intent(context, MyWebViewActivity.class);
					// Only a type 7 card sends its share, comment and favourite fields to the web
					// page; other types send just the title and link.
					if (elevenInfo.getQtype()==7) {
						i.putExtra("QshareUrl", elevenInfo.getQshareUrl());
						i.putExtra("Qshare",  ""+elevenInfo.getQshare());
						i.putExtra("Qcomment",  "" +elevenInfo.getQcomment());
						i.putExtra("Xid",  "" +elevenInfo.getXid());
						i.putExtra("Qtitle",  "" +elevenInfo.getQtitle());
						i.putExtra("Spiclink",  "" +elevenInfo.getSpiclink());
						i.putExtra("IsFav", "0");
						i.putExtra("DateTime",  "" +elevenInfo.getDatetime());
					}
			        i.putExtra("webTitle", elevenInfo.getQtitle());
					// The saved user id, or -1 when none is saved, is appended with "&", so the
					// link is expected to already contain a query string.
					i.setData(Uri.parse(elevenInfo.getSlink()+"&uid="+sp.getValue("uid", -1L)));
					Log.i("MyWebView_Uri1", ""+Uri.parse(elevenInfo.getSlink()+"&uid="+sp.getValue("uid", -1L)));
					startActivity(i);
					break;
				}
				break;
			case R.id.tv_more_recommend:
				MobclickAgent.onEvent(context,"a_ten_jingxuan_recommend_more");
				// Stores today and increments the "from_main" counter in preferences; this case
				// starts no screen.
				sp.setValue("save_date_59", sp.getDateByNumber());
				sp.setValue("from_main",sp.getValue("from_main", 0)+1);
				break;
			case R.id.iv_hotapp:
				MobclickAgent.onEvent(context, "a_ten_hotapp");
				Intent moreIntent = new Intent(getActivity(), MoreAppActivity.class);
				startActivity(moreIntent);
				break;
			case R.id.top_rl_banner:
			case R.id.top_iv_banner:
				if (NetworkUtil.isAvailable(context)) {
					// Banner type 1 downloads and installs an APK, type 2 opens the event page
					// with the device IMEI as a parameter, and any other type hides the banner.
					if (appInfo.getType()==1) {
						if (!DeviceUtil.isAvailableSDK()) {
							Toaster.showShort(getActivity(), "当前SD卡不可用，不能下载！");
							// Without external storage the download cannot be written, so the
							// click ends here.
							break;
						}
						if (topDwonloading==false) {
							topDwonloading = true;
							appspreadApkPath = appFiles + "/"+ apkFileName(appInfo.getTitle());
							fh = new FinalHttp();
							fh.download(appInfo.getLoadurl().trim(), appspreadApkPath, true, new AjaxCallBack<File>() {
								@Override
								public void onFailure(Throwable t, int errorNo,String strMsg) {
									topDwonloading = false;
									if (errorNo == 416 && new File(appspreadApkPath).exists()) {
										ApkUtil.install(getActivity(), new File(appspreadApkPath));
									}
									super.onFailure(t, errorNo, strMsg);
								}	
								@Override
								public void onSuccess(File t) {
									topDwonloading = false;
									ApkUtil.install(getActivity(),new File(appspreadApkPath));
									super.onSuccess(t);
								}
							});
						} else {
							Toaster.showShort(getActivity(), "正在下载，请勿重复点击下载");
						}
					}else if (appInfo.getType()==2) {
						Toaster.showShort(getActivity(), "跳入活动也");
						Intent bannerIntent = new Intent(context, MyWebViewActivity.class);
						String imei = DeviceUtil.getImei(context);
						bannerIntent.setData(Uri.parse("http://app-events.example/mapp/huodong/action.php?imei="+imei));
						startActivity(bannerIntent);
					}else{
						hide(top_rl_banner);
						hide(top_iv_banner);
						hide(top_rl_banner);
					}
				}else{
					hide(top_rl_banner);
					hide(top_iv_banner);
					hide(top_rl_banner);
					Toaster.showShort(getActivity(), "当前网络不可用，无法下载");
				}
				break;
			case R.id.top_banner_canel:
				// Closing the top banner is remembered per tab for the rest of the day; getData
				// clears all three flags when sp.dateChang() reports a new day.
				switch (fragmentType) {
				case 1:
					sp.setValue("canel_top_banner_tenw", true);
					break;
				case 2:
					sp.setValue("canel_top_banner_tenp", true);
					break;
				case 3:
					sp.setValue("canel_top_banner_tenh", true);
					break;
				}
				hide(top_rl_banner);
				hide(top_iv_banner);
				hide(top_banner_canel);
				break;
		
			}
		}
		
		/**
		 * Turns a title into a file name by replacing forward and back slashes with underscores
		 * and appending ".apk". Example: "Foo/Bar" becomes "Foo_Bar.apk"; a null title becomes
		 * "null.apk" through String.valueOf.
		 */
		private static String apkFileName(String title) {
			return String.valueOf(title).replace('/', '_').replace('\\', '_') + ".apk";
		}

		private void contentShare() {
			// Builds today's date as year, month and day digits in GMT+8 for the share link.
			// Time.month is zero-based, hence the +1, and single digits get a leading zero, so
			// month 3 and day 7 give "03" and "07".
			Time time = new Time("GMT+8");
			time.setToNow(); 
			int year = time.year;
			int month = time.month+1;
			int day = time.monthDay;
			String month2 = null;
			if (month<10) {
				month2 = "0"+month;
			}else{
				month2 = month+"";
			}
			String day2 = null;
			if (day<10) {
				day2 = "0"+day;
			}else{
				day2 = day+"";
			}
			String date = year+month2+day2;
			String share_text = share_random_string;
			// The link carries the tab type and date; id 100 below marks the item as an editor
			// share, which makeShareText and the stats request handle specially.
			String share_url = "http://app-main.example/android/mobile/shareAll.php?tagid="+fragmentType+"&date="+date;
			Log.i("content_share_Fav", share_url);
			String share_thumb = "http://app-main.example/android/img/share/xb.png";
			// Loads the shared thumbnail into the hidden editor image so it is already in the
			// image cache.
			imageLoader.displayImage(share_thumb, iv_editor2, imageOptions);
			Log.i("content_share_thumb", share_thumb);
			Content share_content = new Content();
			share_content.setTypeID(fragmentType);
			share_content.setId(100);
			share_content.setText(share_text);
			share_content.setShareurl(share_url);
			share_content.setThumbimg(share_thumb);
			bundle = new Bundle();
			bundle.putSerializable("content", share_content);
			bundle.putBoolean("copy_flag", false);
			goToActivity(ShareActivity.class,bundle);
		}

		/**
		 * Compares the trimmed answer with the stored result exactly and case-sensitively; any
		 * other difference shows the error text in red.
		 */
		private void handGuessResult(String answer) {
			show(tv_footer_result);
			tv_footer_result.setGravity(Gravity.CENTER);
			if (answer.equals(elevenInfo.getQresult())) {
				tv_footer_result.setTextColor(getResources().getColor(R.color.light_green));
				tv_footer_result.setText("恭喜您，答对了！分享给你的朋友吧！");
			}else{
				tv_footer_result.setTextColor(getResources().getColor(R.color.question_red));
				tv_footer_result.setText("-_-!抱歉，答案错误");
			}
		}

		/**
		 * Registers this fragment as click listener for each interactive view; a view missing from
		 * this list never reaches onClick.
		 */
		protected void setListener() {
			banner_iv.setOnClickListener(this);
			tv_commit.setOnClickListener(this);
			et_entry_answer.setOnClickListener(this);
			et_entry_answer2.setOnClickListener(this);
			bt_share.setOnClickListener(this);
			downloadButton.setOnClickListener(this);
			iv_xiaobian_share_btn.setOnClickListener(this);
			iv_app.setOnClickListener(this);
			ll_editor.setOnClickListener(this);
			tv_more_recommend.setOnClickListener(this);
			hotapp.setOnClickListener(this);
			top_rl_banner.setOnClickListener(this);
			top_iv_banner.setOnClickListener(this);
			top_banner_canel.setOnClickListener(this);
			pop_bt_go.setOnClickListener(this);
			pop_iv_canel.setOnClickListener(this);
			//设置PullToRefreshListView只从顶部下拉刷新  
	        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START); 
	        //设置PullToRefreshListView刷新监听器
	        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {  
	            //下拉刷新  
	            @Override
	            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
	                // The 50 ms delay lets the pull animation settle before work starts; offline,
	                // NO_NETWORK ends the refresh through handleMessage instead of fetching.
	                handler.postDelayed(new Runnable() {  
	                    @Override
	                    public void run() {
	                    	MobclickAgent.onEvent(context,"a_ten_pulldown_refresh");
	                        mPullRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel("上次更新时间：" + DateTimeUtils.getPullCurrentDate());
	                        if (NetworkUtil.isAvailable(context)) {
	                    	isPullDownReresh = true;
	                    	// pullNumPop counts today's refreshes and is reset to 0 on a new day;
	                    	// when it equals 4, a fling requests the pop-up promotion.
	                    	sp.setValue("pullNumPop", sp.getValue("pullNumPop", 1)+1);
	                    	getData();
						}else{
							handler.sendEmptyMessage(NO_NETWORK);
						}
	                    }  
	                }, 50);  
	            }
				
	        });
		}  
 
	
		/**
		 * Chooses the data source, then the top banner. A pull-to-refresh or a stale cache
		 * (needChangeIndexContent) forces the network; otherwise the database is tried first. On a
		 * new day the per-tab banner dismissals and the refresh count are reset before the banner
		 * decision below. It is synchronized so overlapping calls from onResume, refreshes and
		 * host changes run one at a time.
		 */
		protected synchronized void getData() {
			//如果不是下拉刷新且不需要更新则先从本地获取数据
			if (isPullDownReresh || sp.needChangeIndexContent(context, fragmentType)) {
				getDataFromNetWork(fragmentType);
			}else{
				getDataFromLocal(fragmentType);
			}
			if (sp.dateChang()) {
				sp.setValue("canel_top_banner_tenw", false);
				sp.setValue("canel_top_banner_tenp", false);
				sp.setValue("canel_top_banner_tenh", false);
				sp.setValue("pullNumPop",0);
				sp.setValue("save_date", sp.getDateByNumber());
			}
			LogUtil.i(TAG, "进入广告下载");
			switch (fragmentType) {
			case 1:
				if (sp.getValue("canel_top_banner_tenw", false)==false) {
					getAdvertising();
				}
				break;
			case 2:
				if (sp.getValue("canel_top_banner_tenp", false)==false) {
					getAdvertising();
				}
				break;
			case 3:
				if (sp.getValue("canel_top_banner_tenh", false)==false) {
					getAdvertising();
				}
				break;
			}
		}
		
		/**
		 * Requests the top banner with reqid 2; offline the banner views are hidden instead.
		 */
		private void getAdvertising() {
			if (NetworkUtil.isAvailable(context)) {
				getNetData(TOPBANNER, AppInfo.class,2);
			}else{
				hide(top_rl_banner);
				hide(top_iv_banner);
				hide(top_banner_canel);
			}
			
		}
		
		/**
		 * Reads the "UMENG_CHANNEL" meta-data entry from the manifest; if the package cannot be
		 * found the exception is logged and null is returned.
		 */
		private String getChannel() {
			String channel = null;
			try {
				ApplicationInfo applicationInfo = getActivity().getPackageManager().getApplicationInfo(getActivity().getPackageName(), PackageManager.GET_META_DATA); 
			channel = applicationInfo.metaData.getString("UMENG_CHANNEL");
			LogUtil.i(TAG, "UMENG_CHANNEL stringL--->" + channel);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			return channel;
		}

		/**
		 * Uses cached rows only when there are at least two content rows and a question row;
		 * otherwise the same type is fetched from the network. With cached data, handle receives a
		 * plain List, which handMainReturnResult tells apart from a ListContent.
		 */
		private synchronized void getDataFromLocal(int type) {
			queryContentTable =DatabaseUtil.getInstance(context).queryContentTable(type);
			queryQuestionTable =DatabaseUtil.getInstance(context).queryQuestionTable(type);
			Log.i("elevenInfo","get data from local::::::queryQuestionTable" + queryQuestionTable); 
			Log.i("elevenInfo","get data from local::::::" +fragmentType +" type" + type); 
			//如果本地数据库没有相应的题目
			if (queryContentTable==null || queryContentTable.size()<=1 || queryQuestionTable==null) {
				getDataFromNetWork(type);
			}else{
				hide(tv_nodata);
				handle(type, queryContentTable);
				handle(ELEVEN, queryQuestionTable);
			}
		}


		/**
		 * Online, starts three request groups: the content list, the question card, and the
		 * caption plus splash pair. Offline, it logs an analytics event and falls back to cached
		 * data with the no-network toast.
		 */
		private synchronized void getDataFromNetWork(int type) {
			if (NetworkUtil.isAvailable(context)) {
				show(mainList).hide(tv_nodata);
				if (isPullDownReresh==false) {
					show(main_loading);
				}
				Log.i("elevenInfo", "::::::get data from net::::::" + fragmentType); 
				getNetData(type,ListContent.class,type);
				getNetData(ELEVEN,ElevenInfo.class,type);
				dashangChange(fragmentType);
			}else{
    			MobclickAgent.onEvent(context,"a_netfail");
				showNoNetWorkOrServiceError();
			}
		}

	

		@Override
		public void handle(int tag, Object object) {
			switch (tag) {
			case 1:
			case 2:
			case 3:
				hide(main_loading);
				handMainReturnResult(object);
				break;
			case TOPBANNER:
				if (object!=null) {
					appInfo = (AppInfo) object;
					// Status 0 means a banner should be shown; any other status hides all three
					// banner views.
					if (appInfo.getStatus()==0) {
						show(top_rl_banner);
						show(top_iv_banner);
						show(top_banner_canel);
						
						imageLoader.displayImage(appInfo.getUrl().trim(),top_iv_banner, imageOptions,
								new SimpleImageLoadingListener() {
									@Override
									public void onLoadingStarted(String imageUri,View view) {
										super.onLoadingStarted(imageUri, view);
									}

								public void onLoadingFailed(String imageUri,View view,FailReason failReason) {
											super.onLoadingFailed(imageUri,view, failReason);
								}
									@Override
									public void onLoadingComplete(String imageUri,View view,Bitmap loadedImage) {
										super.onLoadingComplete(imageUri,view, loadedImage);
										// Resizes the view to the loaded bitmap through
										// ActivityUtil.getBitmapConfiguration, whose result holds
										// width then height.
										float[] cons = ActivityUtil.getBitmapConfiguration(loadedImage, top_iv_banner, 1);
										LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int)cons[0], (int)cons[1]);
										layoutParams.gravity = Gravity.CENTER; 
										top_iv_banner.setLayoutParams(layoutParams);
									}
								});
					}else{
						hide(top_rl_banner);
						hide(top_iv_banner);
						hide(top_banner_canel);
						}
				}
				break;
			case CHECK_URL:
				if (object!=null) {
					change_host= (ChangeHost) object;
					// Empty source or target strings leave the saved values as they are.
					if (!"".equals(change_host.getSource())) {
						sp.setValue("source_url", change_host.getSource());
					}
					if (!"".equals(change_host.getTarget())) {
						// When the server names the host already in use, switching cannot help, so
						// the tab falls back to cached data and shows the timeout toast. Otherwise
						// the new host is adopted and getData retries with it.
						if (targetUrl.equals(change_host.getTarget())) {
							dismissMyDialog();
							updateTopBarAndBottom(fragmentType);
							mainList.removeFooterView(footerView);
							mainList.setAdapter(null);
							if (isPullDownReresh) {
								isPullDownReresh = false;
								mPullRefreshListView.onRefreshComplete();
							}
						    queryContentTable = DatabaseUtil.getInstance(context).queryContentTable(fragmentType);
						    queryQuestionTable =  DatabaseUtil.getInstance(context).queryQuestionTable(fragmentType);
						    Log.i("elevenInfo","从本地请求数据2222222:::::::queryQuestionTable" + queryQuestionTable); 
						    // Same completeness test as getDataFromLocal: fewer than two content
						    // rows or no question row shows the service-error image instead of a
						    // list.
						    if (queryContentTable==null || queryContentTable.size()<=1 || queryQuestionTable==null) {
						    	show(tv_nodata);
						    	MobclickAgent.onEvent(context,"a_servicefix");
						    	tv_nodata.setImageResource(R.drawable.serviceerror);
								// Scales from nothing to full size about the absolute pivot point
								// (1, 1) in pixels, so the image grows from its top-left corner
								// over one second.
								ScaleAnimation nodata_an = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, 
								1.0f, 1.0f);
								nodata_an.setDuration(1000);
								tv_nodata.startAnimation(nodata_an);
							}else{
								handle(fragmentType, queryContentTable);
								handle(ELEVEN, queryQuestionTable);
							}
						    showLinkNetWorkFail();
						}else{
							targetUrl = change_host.getTarget();
							// usedefault 1 saves the new host for later launches; any other value
							// clears the saved host, so the next launch starts from the built-in
							// default.
							if (change_host.getUsedefault()==1) {
								sp.setValue("target_url", change_host.getTarget());
							}else{
								sp.setValue("target_url", null);
							}
							getData();
						}
					}
					
				}else {
					// A null object here means the host check itself failed, so the same
					// cached-data fallback and timeout toast apply.
					dismissMyDialog();
					updateTopBarAndBottom(fragmentType);
					mainList.removeFooterView(footerView);
					mainList.setAdapter(null);
					if (isPullDownReresh) {
						isPullDownReresh = false;
						mPullRefreshListView.onRefreshComplete();
					}
					queryContentTable = DatabaseUtil.getInstance(context).queryContentTable(fragmentType);
				    queryQuestionTable =  DatabaseUtil.getInstance(context).queryQuestionTable(fragmentType);
				    Log.i("elevenInfo","从本地请求数据3333333:::::::queryQuestionTable" + queryQuestionTable); 
				    if (queryContentTable==null || queryContentTable.size()<=1 || queryQuestionTable==null) {
				    	show(tv_nodata);
				    	tv_nodata.setImageResource(R.drawable.serviceerror);
						ScaleAnimation nodata_an = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, 
						1.0f, 1.0f);
						nodata_an.setDuration(1000);
						tv_nodata.startAnimation(nodata_an);
					}else{
						handle(fragmentType, queryContentTable);
						handle(ELEVEN, queryQuestionTable);
					}
				    showLinkNetWorkFail();
				}
				break;
			case ELEVEN :
				handElevenReturnResult(object);
				break;
			case POPPUSH:
				if (object!=null) {
					popInfo = (AppInfo) object;
					// Status 0 fills and shows the pop-up with title, size followed by "M", text
					// and icon; any other status hides it.
					if (popInfo.getStatus()==0) {
						show(pop_ll_advads);
						show(pop_iv_icon);
						show(pop_tv_title);
						show(pop_tv_size);
						show(pop_tv_text);
						show(pop_bt_go);
						show(pop_iv_canel);
						pop_tv_title.setText(popInfo.getTitle());
						pop_tv_size.setText(popInfo.getSize()+"M");
						pop_tv_text.setText(popInfo.getText());
						imageLoader.displayImage(popInfo.getUrl().trim(),pop_iv_icon, imageOptions,
								new SimpleImageLoadingListener() {
									@Override
									public void onLoadingStarted(String imageUri,View view) {
										super.onLoadingStarted(imageUri, view);
									}

								public void onLoadingFailed(String imageUri,View view,FailReason failReason) {
											super.onLoadingFailed(imageUri,view, failReason);
								}
									@Override
									public void onLoadingComplete(String imageUri,View view,Bitmap loadedImage) {
										super.onLoadingComplete(imageUri,view, loadedImage);
										// The third argument differs per image (10 here, 1 for the
										// top banner); it is passed through to
										// getBitmapConfiguration unchanged.
										float[] cons = ActivityUtil.getBitmapConfiguration(loadedImage, pop_iv_icon, 10);
										LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int)cons[0], (int)cons[1]);
										layoutParams.gravity = Gravity.CENTER; 
										pop_iv_icon.setLayoutParams(layoutParams);
									}
								});
					}else{
						hide(pop_ll_advads);
						hide(pop_iv_icon);
						hide(pop_tv_title);
						hide(pop_tv_size);
						hide(pop_tv_text);
						hide(pop_bt_go);
						hide(pop_iv_canel);
						}
				}else{
					LogUtil.i(TAG, "弹窗广告，服务器返回的的数据位空");
				}
				break;
			case TONGJI:
			case SHAREOKNUM:
				// Both stats replies update the share count in brackets, e.g. a shareok of 12
				// shows "(12)", but only when status is 0.
				if (object!=null&&object instanceof ShareNumber){
					ShareNumber sNumber = (ShareNumber) object;
					Log.i("dataInfo", "ShareNumber::::::"+sNumber.toString());
					if (sNumber.getStatus()==0) {
						iv_xiaobian_share_btn_number.setText("("+sNumber.getShareok()+")");
					}
				}
				break;
			// Clears the in-flight flags handFavClick set, so the next favourite or cancel can be
			// sent: reqid 2 clears fav_ok, 3 clears fav_cancel, and a failed or empty reply clears
			// both.
			case FAVFALG:
				if (object!=null) {
					ListContent listContent = (ListContent) object;
					LogUtil.i(TAG, "listContent :" + listContent.toString());
					LogUtil.i(TAG, "listContent.getReqid() :" + listContent.getReqid());
					if (listContent.getStatus()==0) {
					switch (listContent.getReqid()) {
					case 2:
						LogUtil.i(TAG, "://收藏");
						sp.setValue("fav_ok", false);
						break;
					case 3:
						LogUtil.i(TAG, "3://取消");
						sp.setValue("fav_cancel", false);
						break;
					}
					}else{
						sp.setValue("fav_ok", false);
						sp.setValue("fav_cancel", false);
					}
				}else{
					sp.setValue("fav_ok", false);
					sp.setValue("fav_cancel", false);
				}
				break;
			case DA_SHANG:
				if (object!=null&&object instanceof DashangContent){
					DashangContent dashang_content = (DashangContent) object;
					Log.i("dataInfo", "DashangContent::::::"+dashang_content.toString());
					// Saves the server's caption, lower text and icon under the reply's tag (1 to
					// 3); handMainReturnResult and updateElevenContent read them on the next
					// render.
					if (dashang_content.getTagid()==1) {
						sp.setValue("dashang_1_uptext", dashang_content.getDscontent());
						sp.setValue("dashang_1_belowtext", dashang_content.getDstext());
						sp.setValue("dashang_1_icon", dashang_content.getImgurl());
					}else if(dashang_content.getTagid()==2){
						sp.setValue("dashang_2_uptext", dashang_content.getDscontent());
						sp.setValue("dashang_2_belowtext", dashang_content.getDstext());
						sp.setValue("dashang_2_icon", dashang_content.getImgurl());
					}else if (dashang_content.getTagid()==3) {
						sp.setValue("dashang_3_uptext", dashang_content.getDscontent());
						sp.setValue("dashang_3_belowtext", dashang_content.getDstext());
						sp.setValue("dashang_3_icon", dashang_content.getImgurl());
					}
					if (fragmentType==dashang_content.getTagid()) {
					}
				}
				break;
			case SPLASH_PIC:
				if (object!=null&&object instanceof SplashPicContent){
					// The splash image is cached as "logo" plus the MD5 of its URL plus ".png" in
					// cacheFiles. A changed URL is remembered so its old file can be deleted; the
					// new file is downloaded only when not already present, and the old one is
					// deleted only in that same case.
					String to_delete_file = "";
					SplashPicContent splashpic_content = (SplashPicContent) object;
					sp.setValue("splash_pic_time_from", splashpic_content.getFromtime());
					sp.setValue("splash_pic_time_to", splashpic_content.getTotime());
					if (!sp.getValue("splash_pic_url", "").equals(splashpic_content.getImgurl())) {
						to_delete_file = sp.getValue("splash_pic_url", "");
						sp.setValue("splash_pic_url", splashpic_content.getImgurl());
					}
					if (!new File(cacheFiles, "logo" +GravatarUtils.Md5(splashpic_content.getImgurl())+".png").exists()) {
						if (!to_delete_file.equals("")) {
							deleteImageFile(GravatarUtils.Md5(to_delete_file));
						}
						String logoName = "logo"+ GravatarUtils.Md5(splashpic_content.getImgurl()) + ".png";
						String logoPath = cacheFiles + "/" + logoName;
						String requestUrl = splashpic_content.getImgurl();
						LogUtil.i(TAG, "请求的参数闪屏的地址是多少："+requestUrl);
						LogUtil.i(TAG, "闪屏存储的路径是："+logoPath);
						MyAsyncTask task = new MyAsyncTask();
						task.execute(requestUrl, logoPath);
					}
				}
				break;
			}
		}

		

		private void deleteImageFile(String urlMd5) {
			File logo1 = new File(cacheFiles, "logo" +urlMd5+".png");
			if (logo1.exists()) {
				FileUtil.deleteFile(logo1);			}
		}

		/**
		 * Replaces the stored card and, only for status 0, renders it and saves it to the database
		 * under its tagfocus value; other statuses keep the new object but change nothing on
		 * screen.
		 */
		private void handElevenReturnResult(Object object) {
			if (object!=null) {
				if (elevenInfo!=null) {
					elevenInfo =null;
				}
				elevenInfo = (ElevenInfo) object;
				if (elevenInfo.getStatus()==0) {
					Log.i("dataInfo", "elevenInfo::::::"+elevenInfo.toString());
					updateElevenContent(elevenInfo);
					if (elevenInfo!=null) {
						DatabaseUtil.getInstance(context).operateElevenDB(elevenInfo, elevenInfo.getTagfocus());
					}
				}
			}
			
		}

		/**
		 * Shows cached data when it is complete; otherwise clears the list and footer, ends any
		 * refresh and shows the no-data image. The no-network toast is shown in both cases.
		 */
		private void showNoNetWorkOrServiceError() {
			LogUtil.i(TAG, "处理返回的有错11");
			dismissMyDialog();
		    queryContentTable = DatabaseUtil.getInstance(context).queryContentTable(fragmentType);
		    queryQuestionTable =  DatabaseUtil.getInstance(context).queryQuestionTable(fragmentType);
		    Log.i("elevenInfo","从本地请求数据4444444::::::queryQuestionTable" + queryQuestionTable); 
		    if (queryContentTable==null || queryContentTable.size()<=1 || queryQuestionTable==null) {
				updateTopBarAndBottom(fragmentType);
				mainList.removeFooterView(footerView);
				mainList.setAdapter(null);
				if (isPullDownReresh) {
					isPullDownReresh = false;
					mPullRefreshListView.onRefreshComplete();
				}
				show(tv_nodata);
				tv_nodata.setImageResource(R.drawable.no_data);
				ScaleAnimation nodata_an = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, 
				1.0f, 1.0f);
				nodata_an.setDuration(1000);
				tv_nodata.startAnimation(nodata_an);
			}else{
				handle(fragmentType, queryContentTable);
				handle(ELEVEN, queryQuestionTable);
			}
	        //提示无网
		    showTopNoNetwork();
		}

		 @SuppressLint("NewApi")
		private void updateElevenContent(ElevenInfo info) {
			if (info != null) {
				int Qtype = info.getQtype();
				hide(ll_question_tip);
				show(rl_top);
				switch (fragmentType) {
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
				if (fragmentType == 1) {
					if (!sp.getValue("dashang_1_belowtext", "").equals("")) {
						share_random_string = sp.getValue("dashang_1_belowtext", "");
					}else{
						// (int)(Math.random()*3) yields 0, 1 or 2, so random_string needs at least
						// three entries.
						share_random_string = random_string[(int)(Math.random()*3)];
					}
				}
				if (fragmentType == 2) {
					if (!sp.getValue("dashang_2_belowtext", "").equals("")) {
						share_random_string = sp.getValue("dashang_2_belowtext", "");
					}else{
						share_random_string = random_string[(int)(Math.random()*3)];
					}
				}
				if (fragmentType == 3) {
					if (!sp.getValue("dashang_3_belowtext", "").equals("")) {
						share_random_string = sp.getValue("dashang_3_belowtext", "");
					}else{
						share_random_string = random_string[(int)(Math.random()*3)];
					}
				}
				tv_xiaobian_title.setText(share_random_string);
				show(iv_note);
				RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) ll_question.getLayoutParams();
				layoutParams.addRule(RelativeLayout.BELOW, R.id.iv_note);
				// The negative top margin of 45 pixels pulls the card up so it overlaps the note
				// image.
				layoutParams.topMargin = -45;
				ll_question.setLayoutParams(layoutParams);
				
				RelativeLayout.LayoutParams temp_rl = (RelativeLayout.LayoutParams)iv_xiaobian_share_btn.getLayoutParams();
				// The share button and editor icon are squares a quarter of the screen width wide;
				// a 1080-pixel screen gives 270 by 270.
				temp_rl.width=ActivityUtil.getScreenSize()[0]/4;
				temp_rl.height=ActivityUtil.getScreenSize()[0]/4;
				iv_xiaobian_share_btn.setLayoutParams(temp_rl);
				
				LinearLayout.LayoutParams temp_ll = (LinearLayout.LayoutParams)iv_editor.getLayoutParams();
				temp_ll.width=ActivityUtil.getScreenSize()[0]/4;
				temp_ll.height=ActivityUtil.getScreenSize()[0]/4;
				iv_editor.setLayoutParams(temp_ll);
				
				switch (Qtype) {
				case 1:
					sharebuttonType = Qtype;
					tv_footer_top_content.setText("来玩个游戏轻松一下吧");
					iv_note.setImageResource(R.drawable.question_guess);
					ll_question.setBackgroundResource(R.drawable.item_qustion_bg);
					show(iv_getpic);
					show(ll_getpic);
					show(ll_guess);
					hide(rg_options);
					hide(ll_app);
					hide(ll_editor);
					
					hide(iv_divider);
					hide(tv_footer_result);
					
					show(tv_footer_body_tittle);
					show(tv_footer_body_text);
					tv_footer_body_tittle.setTextSize(15);
					tv_footer_body_tittle.setGravity(Gravity.LEFT);
					tv_footer_body_tittle.setTextColor(getResources().getColor(R.color.black));
					tv_footer_body_tittle.setText(info.getQtitle());
					tv_footer_body_text.setText(info.getQcontent());
					imageLoader.displayImage(elevenInfo.getSpiclink().trim(),iv_getpic, imageOptions,
							new SimpleImageLoadingListener() {
								@Override
								public void onLoadingStarted(String imageUri,View view) {
									super.onLoadingStarted(imageUri, view);
								}

								public void onLoadingFailed(String imageUri,View view,FailReason failReason) {
										super.onLoadingFailed(imageUri,view, failReason);
							}
								@Override
								public void onLoadingComplete(String imageUri,View view,Bitmap loadedImage) {
									super.onLoadingComplete(imageUri,view, loadedImage);
									float[] cons = ActivityUtil.getBitmapConfiguration(loadedImage, iv_getpic, (float)1.1);
									LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int)cons[0], (int)cons[1]);
									layoutParams.gravity = Gravity.CENTER; 
									iv_getpic.setLayoutParams(layoutParams);
								}
							});
					
					hide(iv_getpic);
					hide(ll_getpic);
					show(bt_share);
					bt_share.setBackgroundResource(R.drawable.btn_question_share);
					bt_share.setText("考考好友，和他一比高下");
					hide(ll_lv_select_recommend);
					break;
				case 5:
					sharebuttonType = Qtype;
					tv_footer_top_content.setText("来玩个游戏轻松一下吧");
					iv_note.setImageResource(R.drawable.question_test);
					ll_question.setBackgroundResource(R.drawable.item_qustion_bg);
					show(iv_getpic);
					show(ll_getpic);
					show(rg_options);
					
					hide(ll_guess);
					hide(ll_app);
					hide(ll_editor);
					hide(iv_divider);
					hide(tv_footer_result);
					
					show(tv_footer_body_tittle);
					show(tv_footer_body_text);
					tv_footer_body_tittle.setTextSize(15);
					tv_footer_body_tittle.setGravity(Gravity.LEFT);
					tv_footer_body_tittle.setTextColor(getResources().getColor(R.color.black));
					tv_footer_body_tittle.setText(info.getQtitle());
					tv_footer_body_text.setTextColor(getResources().getColor(R.color.black));
					tv_footer_body_text.setTextSize(15);
					tv_footer_body_text.setText(info.getQcontent());
					imageLoader.displayImage(elevenInfo.getSpiclink().trim(),iv_getpic, imageOptions,
							new SimpleImageLoadingListener() {
								@Override
								public void onLoadingStarted(String imageUri,View view) {
									super.onLoadingStarted(imageUri, view);
								}

								public void onLoadingFailed(String imageUri,View view,FailReason failReason) {
										super.onLoadingFailed(imageUri,view, failReason);
							}
								@Override
								public void onLoadingComplete(String imageUri,View view,Bitmap loadedImage) {
									super.onLoadingComplete(imageUri,view, loadedImage);
									float[] cons = ActivityUtil.getBitmapConfiguration(loadedImage, iv_getpic, (float)1.1);
									LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int)cons[0], (int)cons[1]);
									layoutParams.gravity = Gravity.CENTER; 
									iv_getpic.setLayoutParams(layoutParams);
								}
							});
					hide(iv_getpic);
					hide(ll_getpic);
					show(bt_share);
					bt_share.setBackgroundResource(R.drawable.btn_question_share);
					bt_share.setText("分享并查看测试答案");
					hide(ll_lv_select_recommend);
					// Up to four options fill radio buttons a to d in order and are unchecked; a
					// missing or null entry hides its button, and a null or empty list leaves all
					// four as they were.
					List<Option> options = info.getData();
					if (options!=null&&options.size()>0) {
						if (options.get(0)!=null) {
							rb_option_a.setText(options.get(0).getOcontent());
							rb_option_a.setChecked(false);
						}else{
							hide(rb_option_a);
						}
						if (options.size()>1&&options.get(1)!=null) {
							rb_option_b.setText(options.get(1).getOcontent());
							rb_option_b.setChecked(false);
						}else{
							hide(rb_option_b);
						}
						if (options.size()>2&&options.get(2)!=null) {
							rb_option_c.setText(options.get(2).getOcontent());
							rb_option_c.setChecked(false);
						}else{
							hide(rb_option_c);
						}
						if (options.size()>3&&options.get(3)!=null) {
							rb_option_d.setText(options.get(3).getOcontent());
							rb_option_d.setChecked(false);
						}else{
							hide(rb_option_d);
						}
					}
					break;
				case 6:
					sharebuttonType = Qtype;
					// The ad id is kept in preferences so the download click can report it through
					// senAdClickToService.
					sp.setValue("current_Qaid", info.getQaid());
					tv_footer_top_content.setText("瞧瞧下面好玩的东西");
					iv_note.setImageResource(R.drawable.app_note);
					ll_question.setBackgroundResource(R.drawable.item_qustion_bg);
					show(ll_app);
					hide(ll_guess);
					hide(rg_options);
					hide(ll_editor);
					hide(iv_divider);
					hide(tv_footer_result);
					hide(ll_pb);
					
					show(tv_footer_body_tittle);
					show(tv_footer_body_text);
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
					hide(ll_lv_select_recommend);
					imageLoader.displayImage(info.getSpiclink().trim(),iv_app, imageOptions,
							new SimpleImageLoadingListener() {
								@Override
								public void onLoadingStarted(String imageUri,View view) {
									super.onLoadingStarted(imageUri, view);
								}

								public void onLoadingFailed(String imageUri,View view,FailReason failReason) {
										super.onLoadingFailed(imageUri,view, failReason);
							}
								@Override
								public void onLoadingComplete(String imageUri,View view,Bitmap loadedImage) {
									super.onLoadingComplete(imageUri,view, loadedImage);
									float[] cons = ActivityUtil.getBitmapConfiguration(loadedImage, iv_app, (float)1.2);
									LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int)cons[0], (int)cons[1]);
									layoutParams.gravity = Gravity.CENTER; 
									iv_app.setLayoutParams(layoutParams);
								}
							});
					String cachedImagePath= MyApplication.getInstance().getCacheDir().getPath() + "/"+String.valueOf(info.getSpiclink().hashCode());
					break;
				case 7:
					sharebuttonType = Qtype;
					tv_footer_top_content.setText("今日小编推荐");
					hide(iv_note);
					ll_question.setBackgroundResource(R.drawable.content_background);
					RelativeLayout.LayoutParams layoutParams1= (RelativeLayout.LayoutParams) ll_question.getLayoutParams();
					// Type 7 drops the note image and anchors the card below the arrow instead,
					// with no overlap.
					layoutParams1.addRule(RelativeLayout.BELOW, R.id.iv_question_arrow);
					layoutParams1.topMargin = 0;
					ll_question.setLayoutParams(layoutParams1);
					hide(ll_question_tip);
					show(rl_top);
					show(ll_editor);
					hide(ll_guess);
					hide(rg_options);
					hide(ll_app);
					
					hide(tv_footer_body_tittle);
					hide(tv_footer_body_text);
					
					hide(iv_divider);
					hide(tv_footer_result);
					hide(bt_share);
					imageLoader.displayImage(info.getSpiclink().trim(),iv_body_image, imageOptions,
							new SimpleImageLoadingListener() {
								@Override
								public void onLoadingStarted(String imageUri,View view) {
									super.onLoadingStarted(imageUri, view);
								}

								public void onLoadingFailed(String imageUri,View view,FailReason failReason) {
										super.onLoadingFailed(imageUri,view, failReason);
							}
								@Override
								public void onLoadingComplete(String imageUri,View view,Bitmap loadedImage) {
									super.onLoadingComplete(imageUri,view, loadedImage);
									float[] cons = ActivityUtil.getBitmapConfiguration(loadedImage, iv_body_image, (float)1.1);
									LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int)cons[0], (int)cons[1]);
									layoutParams.gravity = Gravity.CENTER; 
									layoutParams.setMargins(0,5, 0, 0);
									iv_body_image.setLayoutParams(layoutParams);
								}
							});
					// Prefix and editor title in two colours; imageGetter resolves any img tags in
					// the HTML.
					String htmlString = "<font color=\"#ff8601\">小编说: </font><font color=\"#171717\">"+ info.getQtitle()+"</font>";
				    tv_title.setText(Html.fromHtml(htmlString,imageGetter,null));
			        tv_body_content.setText(info.getQcontent());
					hide(bt_share);
					show(ll_lv_select_recommend);
					Log.i("info", "info11111111"+info.getHotlist());
					// The shown recommendations are replaced only when some incoming entry is not
					// already present according to equals, so an unchanged list or a subset keeps
					// the current entries and order.
					if (info.getHotlist().size()>0) {
						boolean recomclear = false;
						if (recommendList!=null) {
							for (RecomInfo rinfo : info.getHotlist()) {
								if (!recommendList.contains(rinfo)) {
									 recomclear = true;
									break;
								}
							}
							if (recomclear) {
						      recommendList.clear();
						      recommendList.addAll(info.getHotlist());
							}
						}else{
							recommendList.addAll(info.getHotlist());
						}
					recomAdapter.notifyDataSetChanged();
					}else{
						Log.i("info", "info---error"+info.getHotlist());
					}
					break;
				default:
					break;
				}
			}else{
				LogUtil.i(TAG, "处理返回的有错");
			}
		}

		/**
		 * Resolves an img src in HTML as an integer drawable resource id and sizes it to its
		 * intrinsic bounds; a non-numeric src throws NumberFormatException.
		 */
		Html.ImageGetter imageGetter = new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {
				int ID = Integer.parseInt(source);  
				Drawable drawable = getActivity().getResources().getDrawable(ID); 
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				return drawable;  
			}
		};
		@SuppressWarnings("unchecked")
		private void handMainReturnResult(Object object) {
			// The random index 0, 1 or 2 picks one of three icons; random_string2 below is indexed
			// 0 to 4.
			switch ((int)(Math.random()*3)) {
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
			if (fragmentType == 1) {
				if (!sp.getValue("dashang_1_uptext", "").equals("")) {
					iv_xiaobian_dashang_content.setText(sp.getValue("dashang_1_uptext", ""));
					xiaobian_icon_url = sp.getValue("dashang_1_icon", "");
				}else{
					iv_xiaobian_dashang_content.setText(random_string2[(int)(Math.random()*5)]);
				}
			}
			if (fragmentType == 2) {
				if (!sp.getValue("dashang_2_uptext", "").equals("")) {
					iv_xiaobian_dashang_content.setText(sp.getValue("dashang_2_uptext", ""));
					xiaobian_icon_url = sp.getValue("dashang_2_icon", "");
				}else{
					iv_xiaobian_dashang_content.setText(random_string2[(int)(Math.random()*5)]);
				}
			}
			if (fragmentType == 3) {
				if (!sp.getValue("dashang_3_uptext", "").equals("")) {
					iv_xiaobian_dashang_content.setText(sp.getValue("dashang_3_uptext", ""));
					xiaobian_icon_url = sp.getValue("dashang_3_icon", "");
				}else{
					iv_xiaobian_dashang_content.setText(random_string2[(int)(Math.random()*5)]);
				}
			}
			// A server-supplied icon, when present, is loaded over the random background picked
			// above.
			if (!xiaobian_icon_url.equals("")) {
				imageLoader.displayImage(xiaobian_icon_url,iv_editor, xbimageOptions,
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri,View view) {
								super.onLoadingStarted(imageUri, view);
							}

							public void onLoadingFailed(String imageUri,View view,FailReason failReason) {
									super.onLoadingFailed(imageUri,view, failReason);
							}
							@Override
							public void onLoadingComplete(String imageUri,View view,Bitmap loadedImage) {
							}
						});
			}
			if (object!=null) {
				LogUtil.i(TAG, "AAAAAAAAAA");
				updateTopBarAndBottom(fragmentType);
				// Nulling the adapter here means the adapter == null branches below always build a
				// fresh adapter.
				if (adapter!=null) {
					adapter =null;
				}
				if (listContent!=null) {
					listContent =null;
				}
				// Clears the previous list before the new reply replaces the reference; an empty
				// list from the start is unaffected.
				if (contents!=null ) {
					contents.clear();
				}
				if (object instanceof ListContent) {
					listContent = (ListContent) object;
					LogUtil.i(TAG, " aa:  "+listContent.getIsShowAD());
					if (listContent.getStatus()==0) {
						if (isPullDownReresh==false) {
							dismissMyDialog();
						}
						if (isPullDownReresh==false) {
							showTopSuccessfulSelection();
						}
						LogUtil.i("dataInfo", " listContent: "+listContent.toString());
						// Stores today under "save_date_" plus the type; the main content is
						// requested as type 1, 2 or 3.
						sp.setValue("save_date_"+fragmentType, sp.getDateByNumber());
						hide(tv_nodata);
						if (isPullDownReresh) {
							isPullDownReresh = false;
							mPullRefreshListView.onRefreshComplete();
							showTopSelected();
						}
						// The server's showAd is saved first because ad_position_change and
						// showBannerAD both read it from preferences.
						sp.setValue("showAd", listContent.getIsShowAD());
						ad_position_change();
						handler.post(new Runnable() {
							@Override
							public void run() {
								showBannerAD();
							}
						});
						contents = listContent.getList();
						User user = listContent.getUser();
						if (contents!=null) {
							MobclickAgent.onEvent(MyApplication.getInstance(), "a_ten_content_s");
							DatabaseUtil.getInstance(context).operateContentDB(contents, listContent.getTagfocus());
						}
						// User info is stored only while no "openid" is saved.
						if (sp.getValue("openid",null)==null) {
							storeUserInfoMessage(user);
						}
					if (adapter == null) {
					// Removing before adding keeps exactly one copy of the footer when this runs
					// repeatedly.
					if (footerView != null) {
						mainList.removeFooterView(footerView);
					}
						mainList.addFooterView(footerView);
						adapter = new MainAdapter(contents, handler,sp, imageLoader);
						mainList.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
					}else{
						LogUtil.i(TAG, "返回的状态码不 为零1111111111");
					}
				}else if(object instanceof List){
					// For cached lists the banner is rebuilt only when showAd's magnitude is 30 or
					// more, i.e. a timed-refresh mode.
					if (Math.abs(sp.getValue("showAd", 1))>=30) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								showBannerAD();
							}
						});
					}
					contents = (List<Content>) object;
				if (adapter == null) {
					if (footerView != null) {
						mainList.removeFooterView(footerView);
					}
							mainList.addFooterView(footerView);
							adapter = new MainAdapter(contents, handler,sp, imageLoader);
							mainList.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							}
				}else{
					LogUtil.i(TAG, "处理返回的有错1221");
					dismissMyDialog();
				}
				// The scroll listener is installed after every render, replacing the previous one.
				handMainListScroll();
			}else{
				LogUtil.i(TAG, "AAAAAA222");
				updateTopBarAndBottom(fragmentType);
				if (isPullDownReresh) {
					isPullDownReresh = false;
				}
				mPullRefreshListView.onRefreshComplete();
				showNoNetWorkOrServiceError();
			}
		}

		/**
		 * Shows the hot-app button once the first visible position, which counts header rows,
		 * reaches 10, and hides it below that, on every scroll-state change. A fling also records
		 * the first fling ever and, while today's refresh count is exactly 4, requests the pop-up
		 * promotion.
		 */
		private void handMainListScroll() {
			mainList.setOnScrollListener(new AbsListView.OnScrollListener() {
                private Animation an;
				@Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                  int visiblePosition=mainList.getFirstVisiblePosition();
                  switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    	if(visiblePosition>=10){
                    		show(hotapp);
						}else{
							hide(hotapp);
						}
                    	break;
					case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
						if(visiblePosition>=10){
                    		show(hotapp);
                    		}else{
							hide(hotapp);
							}
						break;
					case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
						if(!sp.getValue("ispull", false)){
							MobclickAgent.onEvent(context,"a_first_scroll");
                    		sp.setValue("ispull", true);
                    		LogUtil.i(TAG, "AAAAAAAAAAAAAAA1112222 advPull");
                    		}
						if (sp.getValue("pullNumPop", 0)==4) {
							getPopAdvertising();
						}
						if(visiblePosition>=10){
                		show(hotapp);
						}else{
							hide(hotapp);
						}
						break;
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {}
            });
		}
		
		/**
		 * Requests the pop-up promotion with reqid 4; offline the pop-up views are hidden instead.
		 */
		private void getPopAdvertising() {
			if (NetworkUtil.isAvailable(context)) {
				getNetData(POPPUSH, AppInfo.class,4);
			}else{
				hide(pop_ll_advads);
				hide(pop_iv_icon);
				hide(pop_tv_title);
				hide(pop_tv_size);
				hide(pop_tv_text);
				hide(pop_bt_go);
			}
			
		}

		/**
		 * Copies the user id and nickname into preferences; the id is sent with most later
		 * requests.
		 */
		private void storeUserInfoMessage(User user) {
			sp.setValue("uid", user.getUid());
			sp.setValue("userName", user.getNickname());
		}
		
		@Override
		public void onAttach(Activity activity) {
			super.onAttach(activity);
			Log.i("onResume_item","onAttach");
	        try {
	            mCallback = (OnHeadlineSelectedListener) activity;
	        } catch (ClassCastException e) {
	            throw new ClassCastException(activity.toString()
	                    + " must implement OnHeadlineSelectedListener");
	        }
		}
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			Log.i("onResume_item","onCreate" + fragmentType);
		}

		@Override
		public void onStart() {
			super.onStart();
			Log.i("onResume_item","onStart" + fragmentType);
		}

		@Override
		public void onPause() {
			super.onPause();
			Log.i("onResume_item","onPause" + fragmentType);
			 // Stops download-progress observing; onResume registers it again.
			 getActivity().getContentResolver().unregisterContentObserver(downloadObserver);
		}
		
		@Override
		public void onStop() {
			super.onStop();
			Log.i("onResume_item","onStop" + fragmentType);
		}

		@Override
		public void onDestroyView() {
			super.onDestroyView();
			Log.i("onResume_item","onDestroyView" + fragmentType);
		}

		@Override
		public void onDetach() {
			super.onDetach();
			Log.i("onResume_item","onDetach" + fragmentType);
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			Log.i("onResume_item","onDestroy" + fragmentType);
			// Releases what process, initConfig and onResume registered: the completion receiver,
			// the connectivity binding and the preference listener.
			getActivity().unregisterReceiver(completeReceiver);
			wasInterrupted=false;
	        wasCreated=false;
			connectivityReceiver.unbind(context);
			sp.getInstance().unregisterOnSharedPreferenceChangeListener(this);
		}

		@Override
		public void onResume() {
			 // On every return to the foreground: refetches when the cache is stale, refreshes the
			 // adapter, lets the host switch tags, re-binds connectivity, resumes download
			 // observing and polls the download status once.
			 Log.i("onResume_item","onResume" + fragmentType+selectpage);
			//需要更新内容时重新获取数据
			 if (sp.needChangeIndexContent(context, fragmentType)) {
				 Log.i("BBBBBBB", "getData"+fragmentType);
				 getData();
			}
			 if (adapter!=null) {
				 Log.i("BBBBBBB", "adapter"+fragmentType);
				 adapter.notifyDataSetChanged();
			}
			 if (getUserVisibleHint()) {
				 if (sp.needChangeTag(context, fragmentType)) {
					 mCallback.onArticleSelected(fragmentType);
					}
			}
			 connectivityReceiver.bind(context);
			 getActivity().getContentResolver().registerContentObserver(DownloadManagerPro.CONTENT_URI, true, downloadObserver);
			 updateView();
			 // When the share screen returns with isShowResult set for this tab, type 1 shows the
			 // stored answer and type 5 lists each option's string value on its own line; both
			 // flags are then cleared so this happens once.
			 if (MyApplication.isShowResult&&MyApplication.showResultType==fragmentType) {
					show(iv_divider);
					show(tv_footer_result);
					StringBuffer sb = new StringBuffer();
					if (elevenInfo.getQtype()==1) {
						sb.append(elevenInfo.getQresult());
					}else if(elevenInfo.getQtype()==5){
						for (int i = 0; i < elevenInfo.getData().size(); i++) {
							if (i==elevenInfo.getData().size()-1) {
								sb.append("\n" +String.valueOf(elevenInfo.getData().get(i)));
							}else{
								sb.append("\n" +String.valueOf(elevenInfo.getData().get(i)) + "\n");
							}
						}
					}
					tv_footer_result.setText(sb.toString());
					MyApplication.isShowResult = false;
					MyApplication.specialAction = false;
				}
			super.onResume();
		}

		/**
		 * Slide-in notice naming today's month and day; Calendar.MONTH is zero-based, hence the
		 * +1. Message 120 hides it after 3000 ms.
		 */
		public void showTopSuccessfulSelection() {
			String text = "";
			String date = Calendar.getInstance().get(Calendar.MONTH)+1+"月"+Calendar.getInstance().get(Calendar.DATE)+"日";
			show(rl_toast_view);
			switch (fragmentType) {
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
			Animation slideIn = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.slide_in_from_top);
			slideIn.setDuration(1000);
			rl_toast_view.startAnimation(slideIn);
			handler.sendEmptyMessageDelayed(120, 3000);
		}
		
		/**
		 * Same slide-in notice with the wording used after a pull-to-refresh has completed.
		 */
		public void showTopSelected() {
			String text = "";
			String date = Calendar.getInstance().get(Calendar.MONTH)+1+"月"+Calendar.getInstance().get(Calendar.DATE)+"日";
			show(rl_toast_view);
			switch (fragmentType) {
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
			Animation slideIn = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.slide_in_from_top);
			slideIn.setDuration(1000);
			rl_toast_view.startAnimation(slideIn);
			handler.sendEmptyMessageDelayed(120, 3000);
		}

		/**
		 * No-network notice, hidden after 3000 ms by message 120.
		 */
		public void showTopNoNetwork() {
			show(rl_toast_view);
			tv_toast.setText("网络不给力,检查一下吧!");
			Animation slideIn = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.slide_in_from_top);
			slideIn.setDuration(1000);
			rl_toast_view.startAnimation(slideIn);
			handler.sendEmptyMessageDelayed(120, 3000);
        }
		
		/**
		 * Timeout notice shown after a host check leaves the host unchanged or fails, hidden after
		 * 3000 ms.
		 */
		public void showLinkNetWorkFail() {
			show(rl_toast_view);
			tv_toast.setText("连接超时,请稍后再试!");
			Animation slideIn = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.slide_in_from_top);
			slideIn.setDuration(1000);
			rl_toast_view.startAnimation(slideIn);
			handler.sendEmptyMessageDelayed(120, 3000);
        }

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case PICFALG:
				content = (Content) msg.obj;
				index = msg.arg1;
				bundle = new Bundle();
				bundle.putSerializable("content", content);
				bundle.putInt("position", index);
				senFavTongJiToService("entryplay", content);
				goToActivity(ShowPhotoActivity.class,bundle);
				break;
			case GODETAILCLICK:
				LogUtil.i(TAG, "******************666666");
				content = (Content) msg.obj;
				// Type 100 items open the editor web page with the item id and user id in the URL;
				// all other items open DetailActivity with their list position.
				if (content.getTypeID()==100) {
					Intent i = new Intent(context, MyWebViewActivity.class);
					i.putExtra("webTitle",content.getText());
					i.putExtra("QshareUrl", content.getShareurl());
					i.putExtra("Qshare",  ""+content.getShare());
					i.putExtra("Qcomment",  "" +content.getComment());
					i.putExtra("Xid",  "" +content.getId());
					i.putExtra("Qtitle",  "" +content.getText());
					i.putExtra("Spiclink",  "" +content.getSrcimg());
					i.putExtra("IsFav", "" +content.getIsFav());
					i.putExtra("datetime",  "" +content.getDatetime());
					i.setData(Uri.parse("http://app-main.example/android/xbcontent.php?xid="+content.getId()+"&uid="+sp.getValue("uid", -1L)));
					startActivity(i);
				}else{
					index = msg.arg1;
					bundle = new Bundle();
					bundle.putSerializable("content", content);
					bundle.putInt("position", index);
					goToActivity(DetailActivity.class,bundle);
			}
				break;
			case LONGCLICK:
				
				index = msg.arg1;
				// LONGCLICK carries the item and its favourite icon in an Object array, so the
				// menu can update that icon.
				Object[] contentAndFavView = (Object[]) msg.obj;
				content= (Content) contentAndFavView[0];
				favImageView = (ImageView) contentAndFavView[1];
				bundle = new Bundle();
				bundle.putSerializable("content", content);
				bundle.putInt("position", index);
				showMenu();
				
				break;
			case FAVCLICK:
				Log.i("isfav_item", "FAVCLICK_fragment");
				content = (Content) msg.obj;
				Log.i("isfav_item", "content::::::"+content.toString());
				handFavClick(content);
				break;
			case COPYCLICK:
				content = (Content) msg.obj;
				copyContent(content);
				break;
			case SHARECLICK:
				LogUtil.i(TAG, "aaaa");
				content = (Content) msg.obj;
				bundle = new Bundle();
				bundle.putSerializable("content", content);
				// arg1 equal to 1 turns the copy option off in the share screen; any other value
				// turns it on.
				if (msg.arg1==1) {
					bundle.putBoolean("copy_flag", false);
				}else{
					bundle.putBoolean("copy_flag", true);
				}
				goToActivity(ShareActivity.class,bundle);
				break;
			case SHAREFRIENDS:
				LogUtil.i(TAG, "SHAREFRIENDS");
				content = (Content) msg.obj;
				senFavTongJiToService("share", content);
				// The share stats request is sent before this check, so it is sent even when the
				// WeChat package is missing.
				if (!ApkUtil.isPackageExists(context, "com.tencent.mm")) {
					Toaster.showShort(getActivity(), "没有安装微信客户端，无法进行分享");
					break;
				}
				Platform WechatMomentPlat = ShareSDK.getPlatform(context, WechatMoments.NAME);
				try {
					shareToWechat(WechatMomentPlat,content);
				} catch (IOException e) {
					e.printStackTrace();
					ActivityUtil.show(getActivity(), "分享失败");
				}
				break;
			case NO_NETWORK:
				mPullRefreshListView.onRefreshComplete();
				showTopNoNetwork();
				break;
			case 119:
				Integer status= (Integer) msg.obj;
		    	// Running, paused and pending show the progress views; arg2 below 0 means the
		    	// total is unknown, so the bar goes indeterminate. Example: arg1 524288 and arg2
		    	// 2097152 show "25%" and "512K/2M".
		    	if (isDownloading(status)) {
		           downloadProgress.setVisibility(View.VISIBLE);
		           downloadProgress.setMax(0);
		           downloadProgress.setProgress(0);
		           downloadButton.setVisibility(View.GONE);
		           downloadSize.setVisibility(View.VISIBLE);
		           downloadPrecent.setVisibility(View.VISIBLE);
		          if(msg.arg2<0){
		        	  downloadProgress.setIndeterminate(true);
		        	  downloadPrecent.setText("0%");
		              downloadSize.setText("0M/0M");
		          }else{
		        	  downloadProgress.setIndeterminate(false);
		              downloadProgress.setMax(msg.arg2);
		              downloadProgress.setProgress(msg.arg1);
		              downloadPrecent.setText(getNotiPercent(msg.arg1, msg.arg2));
		              downloadSize.setText(getAppSize(msg.arg1)+"/"+getAppSize(msg.arg2));
		              }
		                
		            } else {
		                downloadProgress.setVisibility(View.GONE);
		                downloadProgress.setMax(0);
		                downloadProgress.setProgress(0);
		                downloadSize.setVisibility(View.GONE);
		                downloadPrecent.setVisibility(View.GONE);
		                downloadCancel.setVisibility(View.GONE);
		                // Finished or unknown states hide the progress views and relabel the
		                // button for failure, success or a fresh start.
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
				hide(rl_toast_view);
				// The check on getActivity avoids loading the slide-out animation after the
				// fragment has been detached.
				if(getActivity()!=null&&rl_toast_view!=null){
				Animation slideOut = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_to_top);
				slideOut.setDuration(1000);
				rl_toast_view.startAnimation(slideOut);
				}
				break;
			}
			return false;
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) { 
	    	 // Result code 999 from a screen started by goToActivity re-sends the "-1" stats
	    	 // request to refresh the share count.
	    	 switch (resultCode) {
				case 999:
					senFavTongJiToService("-1", null);
					break;
			}
		}

		@Override
		public void onSharedPreferenceChanged(
				SharedPreferences sharedPreferences, String key) {
			// A change to "about_xiaobian_new" refetches caption and splash data for that tag and
			// shows the stored number as the caption.
			if (key.equals("about_xiaobian_new")) {
				dashangChange(sp.getValue("about_xiaobian_new", 1));
				iv_xiaobian_dashang_content.setText(sp.getValue("about_xiaobian_new", 0)+"");
			}
		}


		/**
		 * Requests caption and splash data for a tag; the replies arrive in the DA_SHANG and
		 * SPLASH_PIC branches of handle.
		 */
		public void dashangChange(int tagid) {
			getNetData(DA_SHANG, DashangContent.class,tagid);
			getNetData(SPLASH_PIC, SplashPicContent.class,tagid);
		}
		
		//=======================================================================
        public static boolean isDownloading(int downloadManagerStatus) {
        // Running, paused and pending count as in progress; successful, failed and any other
        // status do not.
        return downloadManagerStatus == DownloadManager.STATUS_RUNNING
                || downloadManagerStatus == DownloadManager.STATUS_PAUSED
                || downloadManagerStatus == DownloadManager.STATUS_PENDING;
       }

        public static String getNotiPercent(long progress, long max) {
        // Integer percent, truncated: 1 of 3 gives 33.33 and so "33%". Zero or negative values
        // give "0%", and progress beyond max is capped at "100%".
        int rate = 0;
        if (progress > 0 && max > 0) {
            if (progress > max) {
                rate = 100;
            } else {
                rate = (int) ((double) progress / (double) max * 100D);
            }
        }
        return new StringBuilder(16).append(rate).append("%").toString();
     }
        
        public static CharSequence getAppSize(long size) {
           // Picks the largest unit of 1024 that fits, with up to two decimals: 1572864 gives
           // "1.5M", 2048 gives "2K", 500 gives "500B", and zero or negative gives "0M".
           if (size <= 0)
              return "0M";
           if (size >= MB_2_BYTE) {
              return new StringBuilder(16).append(
                      DOUBLE_DECIMAL_FORMAT.format((double) size / MB_2_BYTE))
                      .append("M");
           } else if (size >= KB_2_BYTE) {
              return new StringBuilder(16).append(
                      DOUBLE_DECIMAL_FORMAT.format((double) size / KB_2_BYTE))
                      .append("K");
           } else {
              return size + "B";
           }

        }

		public void update() {
		    // Runs one poll on a pool thread; updateView only sends a message, so the views still
		    // change on the handler's thread. Each call creates a new executor.
		    ScheduledExecutorService sch = Executors.newScheduledThreadPool(3);
		    Runnable updateTask = new Runnable() {
				
				@Override
				public void run() {
					updateView();
				}
			};
			sch.execute(updateTask);
		}
	    
	    private void updateView() {
	        // Reads downloaded bytes, total bytes and status for downloadId, in that order as used
	        // here, and passes them as arg1, arg2 and obj of message 119.
	        int[] bytesAndStatus = downloadManagerPro.getBytesAndStatus(downloadId);
	        Message msg = new Message();
	        msg.what = 119;
	        msg.arg1 = bytesAndStatus[0];
	        msg.arg2 = bytesAndStatus[1];
	        msg.obj = bytesAndStatus[2];
	        handler.sendMessage(msg);
	       
	    }
	    
	       /**
	        * 监听下载进度变化
	        */
	       class DownloadChangeObserver extends ContentObserver {
				/**
				 * Built with the shared handler so onChange runs on its thread; any change under
				 * DownloadManagerPro.CONTENT_URI triggers a status poll.
				 */
				public DownloadChangeObserver() {
					super(handler);
				}
				@Override
				public void onChange(boolean selfChange) {
					updateView();
				}
	       }
	       /**
	        * Ignores completions for other ids; on success it installs FILE_NAME from the public
	        * Downloads directory, hides the progress row and shows the share button again.
	        */
	       class CompleteReceiver extends BroadcastReceiver {
	            @Override
	            public void onReceive(Context context, Intent intent) {
	       	     long completeDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
	            	if(completeDownloadId==downloadId){
	            		process();
	            		updateView();
	            		if(downloadManagerPro.getStatusById(downloadId)==DownloadManager.STATUS_SUCCESSFUL){
	            			File root = Environment.getExternalStorageDirectory();  
	            			String apkFilePath = root.getAbsolutePath() + File.separator+ Environment.DIRECTORY_DOWNLOADS + File.separator+FILE_NAME;
	            			Toast.makeText(context, " 下载完成", Toast.LENGTH_SHORT).show();	
	            			Log.i("AAA", "apkFilePath::"+apkFilePath);
	            			hide(ll_pb);
	            			isDwonloading =false;
	            			bt_share.setVisibility(View.VISIBLE);
	            			install(context,apkFilePath);
	            		}
	            	}
	            }
	      }
	       /**
	        * Opens the package installer for an existing, non-empty regular file through a file
	        * URI; for anything else it starts nothing and returns false.
	        */
	       public static boolean install(Context context, String filePath) {
		        Intent i = new Intent(Intent.ACTION_VIEW);
		        File file = new File(filePath);
		        if ((file != null) && (file.length() > 0) && file.exists() && file.isFile()) {
		           i.setDataAndType(Uri.parse("file://" + filePath), "application/vnd.android.package-archive");
		           i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		           context.startActivity(i);
		           return true;
		        }
		           return false;
		     }
   
        /**
         * Moves the banner between the fixed top container and the list header after showAd
         * changes. Both moves run after a 1000 ms delay on a new Handler; the top container gets
         * headerView only when it does not already contain the banner view.
         */
        public void ad_position_change(){
				  if(sp.getValue("showAd", -3)<=-30){
					       if (mainList.getHeaderViewsCount()==3) {
							mainList.removeHeaderView(headerView);
							}
					       if (top_ad_rl.findViewById(R.id.banner_guangdiantong)==null) {
								top_ad_rl.setVisibility(View.VISIBLE);
								Handler handler = new Handler();
								handler.postDelayed(new Runnable() {
									
									@Override
									public void run() {
										top_ad_rl.addView(headerView);
									}
								}, 1000);
								RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) lv_main.getLayoutParams();
								lp.addRule(RelativeLayout.BELOW,R.id.top_ad_rl);
								lv_main.setLayoutParams(lp);		
					       }
				   }else{
					         top_ad_rl.setVisibility(View.GONE);
							 RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) lv_main.getLayoutParams();
							 lv_main.setLayoutParams(lp);
							 top_ad_rl.removeView(headerView);
							 // headerView gets list-style layout params because it is about to
							 // become a ListView header instead of a child of the top container.
							 headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.MATCH_PARENT));
							 if (mainList.getHeaderViewsCount()<3) {
								Handler handler = new Handler();
								handler.postDelayed(new Runnable() {
									
									@Override
									public void run() {
										 mainList.addHeaderView(headerView);
									}
								}, 1000);
							}
				   } 
		}
        
		//=======================================================================
		
		protected void dismissMyDialog() {
			// Dismisses and forgets the current dialog; calling it with no dialog does nothing.
			if (dialog!=null) {
				dialog.dismiss();
				dialog=null;
			}
		}



		//广告统计
		protected void senAdClickToService(int ad_id,String tongjiType) {
			// Reports an ad interaction as AD_CLICK with the ad id and the interaction type
			// string.
			Log.i("ShareActivity","AdClick11111111");
			getNetData(AD_CLICK, BaseVo.class, ad_id,tongjiType);
		}
		//分享统计
		protected void senShareokToService(String tongjiStr,Content content) {
			// Reports a completed share; the reply updates the share count through the SHAREOKNUM
			// branch.
			Log.i("ShareActivity","SHAREOKNUM11111111");
			getNetData(SHAREOKNUM, BaseVo.class,tongjiStr,content);
		}

		/**
		 * Sends stats only when online; "-1" with a null item reports the editor card view.
		 */
		protected void senFavTongJiToService(String tongjiStr,Content content) {
			if (NetworkUtil.isAvailable(context)) {
				Log.i("ShareActivity","TONGJI11111111");
				getNetData(TONGJI, ShareNumber.class,tongjiStr,content);
			}
		}


		//收藏事件
		protected void handFavClick(Content content) {
			// Expects the caller to have set the new state: getIsFav 1 means just favourited. The
			// database is updated at once; the server is told only when no request of the same
			// kind is in flight, using fav_ok and fav_cancel, which the FAVFALG reply clears. An
			// offline cancel is recorded through cancelFar instead.
			Log.i("isfav_item", "getIsFav:::::"+content.getIsFav());
			if (content.getIsFav()==1) {
				Toaster.showShort(getActivity(), R.string.fav_succes);
				DatabaseUtil.getInstance(context).operateFrovite(content, true);
				if (NetworkUtil.isAvailable(context)) {
					if (!sp.getValue("fav_ok", false)) {
						sp.setValue("fav_ok", true);
						getDataFromService(2);
					}
        		}
				// With "shareAndFav" on, favouriting also opens the share screen with copying
				// enabled.
				if (sp.getValue("shareAndFav", false)) {
					bundle = new Bundle();
					bundle.putSerializable("content", content);
					bundle.putBoolean("copy_flag", true);
					goToActivity(ShareActivity.class,bundle);
				}
				senFavTongJiToService("fav",content);
			}else{
				Toaster.showShort(getActivity(), R.string.fav_cancel);
				DatabaseUtil.getInstance(context).operateFrovite(content, false);
				if (NetworkUtil.isAvailable(context)) {
					if (!sp.getValue("fav_cancel", false)) {
						sp.setValue("fav_cancel", true);
						getDataFromService(3);
					}
        		}else{
        			DatabaseUtil.getInstance(context).cancelFar(content.getId(), content.getTypeID());
        		}
			}
		}
		
        private void getDataFromService(int reqid) {
        	// reqid 1 syncs all stored favourites and cancels, 2 adds and 3 removes the item in
        	// the content field, as built in initRequestJson.
        	getNetData(FAVFALG, ListContent.class,reqid);
		}

		//复制
		protected void copyContent(Content content) {
			// Puts the item's text on the clipboard through the text ClipboardManager and confirms
			// with a short toast.
			String copyText = content.getText();
			ClipboardManager clipboard=(ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(copyText);
			Toaster.showShort(getActivity(), R.string.copy_success);
		}

		//微信分享
		@SuppressLint("NewApi") 
		private void shareToWechat(Platform plat, final Content content) throws IOException {
			// Only the Moments platform is handled; the Wechat branch does nothing.
			String platName = plat.getName();
			if (platName.equals(WechatMoments.NAME)) {
				WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
				sp.text =makeShareText(content);
				sp.title = sp.text;
				sp.shareType = 1;
				sp.shareType = 4;
				sp.url = content.getShareurl();
				imageFromNetName = null;
				// The thumbnail file is named by the hashCode of the first comma-separated URL in
				// the app cache directory. An existing file is used as is; otherwise that path
				// gets a full-quality JPEG of a bundled drawable, the editor icon when the URL
				// contains "xb.png" and the app icon for anything else.
				String thumb = content.getThumbimg() == null ? "" : content.getThumbimg();
				if (content.getThumbimg()!=null&&!"".equals(content.getThumbimg())) {
					imageFromNetName = MyApplication.getInstance().getCacheDir().getPath() + "/"+String.valueOf(content.getThumbimg().split(",")[0].hashCode());
				}
				LogUtil.i(TAG, "从网络上获取图片存储到本地的文件路径为---"+imageFromNetName+" **** content.getThumbimg():"+content.getThumbimg());
				if (imageFromNetName!=null&&new File(imageFromNetName).exists()) {
					imagePath =imageFromNetName;
				}else{
					imagePath = MyApplication.getInstance().getCacheDir().getPath() + "/"+String.valueOf(thumb.split(",")[0].hashCode());
					File file = new File(imagePath);
					if (!file.exists()) {
						file.createNewFile();
						if (thumb.indexOf("xb.png")!=-1) {
							Bitmap pic=BitmapFactory.decodeResource(getResources(),R.drawable.xiaobian_new_icon);
							FileOutputStream fos=new FileOutputStream(file);
							pic.compress(Bitmap.CompressFormat.JPEG,100,fos);
							fos.flush();
							fos.close();	
						}else{
							Bitmap pic=BitmapFactory.decodeResource(getResources(),R.drawable.icon);
							FileOutputStream fos=new FileOutputStream(file);
							pic.compress(Bitmap.CompressFormat.JPEG,100,fos);
							fos.flush();
							fos.close();
						}
					}
				}
				sp.imagePath = imagePath;
				// The listener reports the outcome with a toast; only a completed share sends the
				// shareok stats request.
				plat.setPlatformActionListener(new PlatformActionListener() {
					@Override
					public void onError(Platform arg0, int arg1, Throwable arg2) {
						ActivityUtil.show(getActivity(), "分享失败");
					}
					@Override
					public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
						ActivityUtil.show(getActivity(), "分享成功");
						senShareokToService("shareok", content);
					}
					@Override
					public void onCancel(Platform arg0, int arg1) {
						LogUtil.i(TAG, "share---onCancel");
						ActivityUtil.show(getActivity(),  "分享取消");
					}
				});
				plat.share(sp);
			}else if(platName.equals(Wechat.NAME)){
			}
		}
        /**
         * Id 100 gives "来自", app name, text, then link. Other items outside types 100 and 101 get
         * their text cut to the first 25 characters, then "来自", app name and link; types 100 and
         * 101 get the text alone. Example: a 30-character item of type 2 gives its first 25
         * characters, "来自十幅图", then its link.
         */
        protected String makeShareText(Content content) {
        	String sharetext=null;
			if (content.getId()==100) {
				sharetext = "来自"+getAppName(content)+content.getText()+content.getShareurl();
			}else{
				if (content.getTypeID()!=101&&content.getTypeID()!=100) {
					if (content.getText().length()>25) {
	     				sharetext =content.getText().substring(0,25)+"来自"+getAppName(content)+content.getShareurl();
	     			}else{
	     				sharetext =content.getText()+"来自"+getAppName(content)+content.getShareurl();
	     			}
				}else{
					sharetext =content.getText();
				}
        	}
			return sharetext;
		}
        /**
         * Types 1 to 3 map to fixed names; any other type uses the app_name string resource.
         */
        public String getAppName(Content c) {
        	String appName = getString(R.string.app_name);
        	if (c.getTypeID()== 1 ) {
    			appName = "十句话";
    		}else if (c.getTypeID()== 2) {
    			appName = "十幅图";
    		}else if (c.getTypeID()== 3) {
    			appName = "十糗事";
    		}
			return appName;
		}
		//菜单
		private void showMenu() {
			// The four entries are always in this order: comments, favourite toggle, share, copy,
			// and the index passed to onClick depends on that order. The favourite entry updates
			// the icon and isFav before handFavClick runs.
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle(R.string.app_name);
				String [] items = new String[4];
				items[0]= getString(R.string.comments_name);
				items[1]= content.getIsFav()==1?getString(R.string.fav_cancel):getString(R.string.fav_name);
				items[2]= getString(R.string.share_name);
				items[3]= getString(R.string.copy_name);
				builder.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							MobclickAgent.onEvent(context,"a_longpress_comment");
							goToActivity(DetailActivity.class,bundle);
							break;
						case 1:
							if (content.getIsFav()==1) {
								favImageView.setImageResource(R.drawable.fav);
								MobclickAgent.onEvent(context,"a_longpress_cancelfav");
								content.setIsFav(0);
							}else{
								MobclickAgent.onEvent(context,"a_longpress_fav");
								content.setIsFav(1);
								favImageView.setImageResource(R.drawable.not_fav);
							}
							handFavClick(content);
							break;
						case 2:
							MobclickAgent.onEvent(context,"a_longpress_share");
							bundle = new Bundle();
							bundle.putSerializable("content", content);
							bundle.putBoolean("copy_flag", true);
							goToActivity(ShareActivity.class,bundle);
							break;
						case 3:
							MobclickAgent.onEvent(context,"a_longpress_copy");
							copyContent(content);
							break;
						}
					}
				});
			 AlertDialog dialog = builder.create();
			 dialog.setCanceledOnTouchOutside(true);
			 dialog.show();
		}
        
        //===========View 隐藏显示===================================
        protected ItemFragment show(View view) {
			// show and hide go through ViewShowOrHideUtils.setGone and return this, which allows
			// chains such as show(a).hide(b).
			ViewShowOrHideUtils.setGone(view, false);
			return this;
		}
		
		protected ItemFragment hide(View view) {
			ViewShowOrHideUtils.setGone(view, true);
			return this;
		}
		
        //===========Intent===================================
		protected void goToActivity(Class cls,Bundle bundle) {
			// Always uses request code 998; results come back through onActivityResult.
			Intent intent = new Intent(context, cls);
			if(bundle!=null){
				intent.putExtras(bundle);
			}
			startActivityForResult(intent, 998);
		}

		//===========联网===================================
        protected void getNetData(final int reqtype,final Class clazz,Object...objects) { 
			// Builds the URL from the current targetUrl and request type, puts the JSON from
			// initRequestJson under "data", and issues a GET. On success with a non-null clazz the
			// body is parsed with fastjson and passed to handle. The first failure in the instance
			// runs checkUrl; every later one calls handle(reqtype, null).
			url = getReqUrl(targetUrl,reqtype);
			Map<String,Object> map =new HashMap<String,Object>();
			map.put("data", RequestParamsUtils.getJsonString(initRequestJson(reqtype,objects)));
			params = RequestParamsUtils.getParams(map);
			Log.i("params","params:::"+params.toString());
			Log.i("params","url:::"+url+"  targetUrl:::"+targetUrl);
			AsyncHttpClient client = new AsyncHttpClient();
			requestHandle =client.get(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					 byte[] responseBody) {
				String str;
				if(clazz!=null){
				try {
					str = new String(responseBody,"utf-8");
					Log.i("req_success", reqtype+"  str:::"+str);
					Log.i("req_success", reqtype+"  clazz::::"+String.valueOf(clazz));
					// The body is parsed twice, once for the log line and once for handle; the two
					// objects are independent.
					Log.i("req_success", JSONObject.parseObject(str, clazz).toString());
					handle(reqtype, JSONObject.parseObject(str, clazz));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				hide(main_loading);
				if (requestNum ==1) {
					Log.i("req_fail", reqtype+"");
					checkUrl();
					 requestNum++;
				}else{
					Log.i("AAA", "服务器出问题");
					handle(reqtype, null);
				}
			}
		});
        
	}
	    
        
        protected void checkUrl() {
        	// The host check sends no extra arguments; getReqUrl takes its address from the saved
        	// "source_url" or the default.
        	getNetData(CHECK_URL, ChangeHost.class);
	 	}
		  /**
	     * 根据请求类型拼接请求地址
	     */
        protected String getReqUrl(String url,int type) {
         String reqUrl = new String();
            switch (type) {
			case 1:
			case 2:
			case 3:
				reqUrl = getRequestUrl(url,"/android/index.php");
				break;
			case CHECK_URL:
				String authority;
				if(sp.getValue("source_url",null)==null){
					authority = "http://source.example/android/hosts.html";
				}else{
					authority = sp.getValue("source_url",null);
				}
				reqUrl = getRequestUrl(authority,"");
				break;
			case ELEVEN:
				reqUrl = getRequestUrl(url,"/android/quiz4.php");
				break;
			case TOPBANNER:
			case POPPUSH:
				reqUrl = getRequestUrl(url,"/android/recommend2.php");
				break;
			case TONGJI:
			case SHAREOKNUM:
				reqUrl = getRequestUrl(url,"/android/tongjiclick.php");
				break;
			case FAVFALG:
				reqUrl = getRequestUrl(url,"/android/mobile/userfav.php");
				break;
			case DA_SHANG:
			case SPLASH_PIC:
				reqUrl = getRequestUrl(url,"/android/showpic.php");
				break;
			case AD_CLICK:
				reqUrl = getRequestUrl(url,"/android/mobile/adclick.php");
				break;
			}
			return reqUrl;
	 	}
	 	/**
	 	 * 根据不同 的请求 类型塞一些 请求参数
	 	 * @return map
	 	 */
        protected Map<String,Object> initRequestJson(int reqtype,Object...objects) {
    		// Builds the request body per type, and objects must match: an Integer first for types
    		// 1 to 3, ELEVEN, banners, FAVFALG, DA_SHANG and SPLASH_PIC; a String and a Content
    		// for the stats types; an Integer and a String for AD_CLICK. A wrong type throws
    		// ClassCastException, a missing argument ArrayIndexOutOfBoundsException.
    		Map<String,Object> map = new HashMap<String,Object>();
    		switch (reqtype) {
			case 1:
			case 2:
			case 3:
				int tag = (Integer) objects[0];
				Log.i("requestData", "reqtype::::TENWORDS::" + reqtype + "tag:::"+tag);
    			map.put("app_key", "android");
    			map.put("imei", DeviceUtil.getImei(context));
    			Log.i(TAG, "MyApplication.xinge_token:::"+MyApplication.xinge_token);
    			map.put("deviceToken", MyApplication.xinge_token);
    			map.put("push_flag", "xinge");
    			map.put("uid", sp.getValue("uid", 0L));
    			LogUtil.i(TAG, "11111111111: "+sp.getValue("uid", 0L));
    			map.put("appTypeId", 2);
    			// userflag is 1 when a positive "user_id" is saved and 0 otherwise.
    			map.put("userflag", sp.getValue("user_id", -1)>0?1:0); 
    			map.put("versionCode", ActivityUtil.getVersionCode(context));
    			map.put("typeid", tag);
    			map.put("gender", sp.getValue("gender", 0));
    			map.put("channel", getChannel());
    			map.put("net_status", NetworkUtil.isWIFIActivate(context));
				break;
			case ELEVEN:
				int tag_eleven = (Integer) objects[0];
				Log.i("requestData", "reqtype::::ELEVEN::" + reqtype + "tag_eleven:::"+tag_eleven);
				map.put("app_key", "android");
    			map.put("imei", DeviceUtil.getImei(getActivity()));
				map.put("uid", sp.getValue("uid", 0L));
				map.put("versionCode", ActivityUtil.getVersionCode(context));
				map.put("pullNum", sp.getValue("pullshowpop", 0));
				map.put("channel", getChannel());
				map.put("type", tag_eleven);
			    map.put("appTypeId", 2);
				break;
			case POPPUSH:
			case TOPBANNER:
				int reqid = (Integer) objects[0];
				Log.i("requestData", "reqtype::::TOPBANNER::" + reqtype + "reqid:::"+reqid);
				map.put("app_key", "android");
				map.put("reqid", objects[0]);
				map.put("tagid", fragmentType);
				map.put("versionCode", ActivityUtil.getVersionCode(context));
				map.put("channel", getChannel());
				break;
			case SHAREOKNUM:
			case TONGJI:
				String category = (String) objects[0];
				Content content2 = (Content) objects[1];
				Log.i("requestData", "reqtype::::TONGJI::" + reqtype + "category:::"+category+"content2:::::"+content2);
				// "-1" is the editor-card view report and needs no item, so content2 may be null
				// only there; every other category reads it.
				if (category.equals("-1")) {
					map.put("app_key", "android");
					map.put("id", "100");
					map.put("tagid",fragmentType);
					map.put("pullFalg","1");
					map.put("appid", 2);
				}else if (content2.getTypeID()==101&&content2.getId()==0) {
					map.put("app_key", "android");
					map.put("id",content2.getId());
					map.put("tagid",101);
					map.put("type", category);
					map.put("uid", sp.getValue("uid", 0L));
	    			map.put("network", NetworkUtil.getNetType(context));
					map.put("appid", 2);
				}else if (content2.getTypeID()==100) {
					map.put("app_key", "android");
					map.put("id",content2.getId());
					map.put("tagid",100);
					map.put("type", category);
					map.put("uid", sp.getValue("uid", 0L));
	    			map.put("network", NetworkUtil.getNetType(context));
					map.put("appid", 2);
				}else{
					map.put("app_key", "android");
					map.put("id",content2.getId());
					map.put("tagid",fragmentType);
					map.put("type", category);
					map.put("uid", sp.getValue("uid", 0L));
	    			map.put("network", NetworkUtil.getNetType(context));
					map.put("appid", 2);
				}
			    break;
			case FAVFALG:
				int reqid_fav = (Integer) objects[0];
				Log.i("requestData", "reqtype::::FAVFALG::" + reqtype + "reqid_fav:::"+reqid_fav);
				favRequestInfo =new FavRequestInfo();
				favRequestInfo.setApp_key("android");
				favRequestInfo.setAppTypeId(2);
				favRequestInfo.setReqid(reqid_fav);
				favRequestInfo.setVersionCode(ActivityUtil.getVersionCode(context));
				favRequestInfo.setUid(sp.getValue("uid",0L));
				favRequestInfo.setNet_status(NetworkUtil.isWIFIActivate(context));
				// reqid 1 uploads every locally cancelled and favourited item; 2 and 3 send only
				// the item held in the content field.
				if (reqid_fav==1) {
					ArrayList<RequestSingInfo> queryCancelFav = DatabaseUtil.getInstance(context).queryCancelFav();
					if (queryCancelFav!=null&&queryCancelFav.size()>0) {
					for (RequestSingInfo requestSingInfo : queryCancelFav) {
					 favRequestInfo.getCancel().add(requestSingInfo);
				      }
					}
					ArrayList<Content> queryFa = DatabaseUtil.getInstance(context).queryFav();
					if (queryFa!=null&&queryFa.size()>0) {
					for (Content content : queryFa) {
						RequestSingInfo in = new RequestSingInfo();
						in.setId(content.getId());
						in.setTagid(content.getTypeID());
				    	favRequestInfo.getFav().add(in);
				      }
					}
			    }else if (reqid_fav==2|| reqid_fav==3) {
			    	  RequestSingInfo in = new RequestSingInfo();
			    	  in.setId(content.getId());
				      in.setTagid(content.getTypeID());
			    	  favRequestInfo.getFav().add(in);
				}
    			map.put("app_key",favRequestInfo.getApp_key());
    			map.put("appTypeId",favRequestInfo.getAppTypeId());
    			map.put("versionCode", favRequestInfo.getVersionCode());
    			map.put("uid",favRequestInfo.getUid());
    			map.put("reqid",favRequestInfo.getReqid());
    			map.put("net_status",favRequestInfo.isNet_status());
				map.put("fav", favRequestInfo.getFav());
				map.put("cancel", favRequestInfo.getCancel());
			    break;
			case DA_SHANG:
				int tagid = (Integer) objects[0];
				Log.i("requestData", "reqtype::::DA_SHANG::" + reqtype + "tagid:::"+tagid);
				map.put("app_key", "android");
				map.put("type", 2);
				map.put("tagid", tagid);
				map.put("reqid", 1);
			    break;
			case SPLASH_PIC:
				int tagid_splash = (Integer) objects[0];
				Log.i("requestData", "reqtype::::SPLASH_PIC::" + reqtype + "tagid_splash:::"+tagid_splash);
				map.put("app_key", "android");
				map.put("type", 2);
				map.put("tagid", tagid_splash);
				map.put("reqid", 0);
				break;	
			case AD_CLICK:
				int ad_id= (Integer) objects[0];
				String tongjiType = (String) objects[1];
				Log.i("requestData", "reqtype::::AD_CLICK::" + reqtype + "ad_id:::"+ad_id+"tongjiType:::::"+tongjiType);
				map.put("reqid",1);
				map.put("aid", ad_id);
				map.put("type", tongjiType);
			    break;
			}
    		Log.i("requestData",map.toString());
    		return map;
	   }

		@Override
		public void onScreenOn() {}

		@Override
		public void onScreenOff() {}

		@Override
		public void setProgressDialogTitleId(int progressDialogTitleId) {
			this.progressDialogTitleId = progressDialogTitleId;
		}

		@Override
		public void setProgressDialogMsgId(int progressDialogMsgId) {
			this.progressDialogMsgId = progressDialogMsgId;
		}

		@Override
		public boolean isRestoring() {
			// isRestoring returns wasInterrupted; isLaunching is true from initConfig until
			// onDestroy clears wasCreated.
			return wasInterrupted;
		}

		@Override
		public boolean isResuming() {
			return !wasCreated;
		}

		@Override
		public boolean isLaunching() {
			return !wasInterrupted && wasCreated;
		}

		@Override
		public boolean isApplicationBroughtToBackground() {
			return BetterActivityHelper.isApplicationBroughtToBackground(context);
		}

		@Override
		public Intent getCurrentIntent() {
			return currentIntent;
		}

		@Override
		public boolean isLandscapeMode() {
			// getOrientation returns the display rotation, and 1 is a 90-degree rotation, so only
			// that rotation counts as landscape.
			return getActivity().getWindowManager().getDefaultDisplay().getOrientation() == 1;
		}

		@Override
		public boolean isPortraitMode() {
			return !isLandscapeMode();
		}

		@Override
		public AlertDialog newInfoDialog(int titleResourceId, int messageResourceId) {
			return BetterActivityHelper.newMessageDialog(context, getString(titleResourceId), getString(messageResourceId),
					android.R.drawable.ic_dialog_info);
		}

		@Override
		public AlertDialog newAlertDialog(int titleResourceId, int messageResourceId) {
			return BetterActivityHelper.newMessageDialog(context, getString(titleResourceId), getString(messageResourceId),
					android.R.drawable.ic_dialog_alert);
		}

		@Override
		public Dialog newCustomDialog(int theme, View view, boolean cancelable) {
			return BetterActivityHelper.newCustomDialog(context, theme, view, cancelable);
		}

		@Override
		public AlertDialog newYesNoDialog(int titleResourceId, int messageResourceId,
				DialogInterface.OnClickListener listener) {
			return null;
		}

		@Override
		public String getRequestUrl(String... str) {
			// Joins the pieces in order with no separator, so paths must carry their own leading
			// slash.
			StringBuilder sb = new StringBuilder();
			for (String s : str) {
				sb.append(s);
			}
			return sb.toString();
		}

		/**
		 * Caches the row views of one recommendation item so recycled rows skip the lookups.
		 */
		class ViewHolder {
			ImageView image;
			RelativeLayout rl_item;
			TextView tv_sharenum;
			TextView tv_text;
			TextView tv_time;
		}

		//热门推荐列表适配器
		public class RecomAdapter extends BaseAdapter {
			/**
			 * Adapter over the shared recommendList; getCount follows that list directly, so
			 * changes show after notifyDataSetChanged.
			 */
			private List<RecomInfo> RecomList;

			public RecomAdapter(List<RecomInfo> RecomList) {
				this.RecomList = RecomList;
			}

			@Override
			public int getCount() {
				return RecomList.size();
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				final RecomInfo info = RecomList.get(position);
				ViewHolder holder;
				// A recycled row keeps its ViewHolder in the view tag; only new rows are inflated
				// and looked up.
				if (convertView == null) {
					holder = new ViewHolder();
					convertView = View.inflate(context, R.layout.item_hot, null);
					holder.rl_item = (RelativeLayout) convertView.findViewById(R.id.rl_item);
					holder.image = (ImageView) convertView.findViewById(R.id.image);
					holder.tv_text = (TextView) convertView.findViewById(R.id.tv_text);
					holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
					holder.tv_sharenum = (TextView) convertView.findViewById(R.id.tv_sharenum);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				imageLoader.clearMemoryCache();
				Log.i("info", info.getImgurl().trim());
				imageLoader.displayImage(info.getImgurl().trim(), holder.image, imageOptions);
				holder.tv_text.setText(info.getTitle());
				holder.tv_time.setText(info.getDatetime());
				holder.tv_sharenum.setText("" + info.getShare());
				// A fresh click listener is set on each bind so a recycled row opens the item it
				// now shows, passing its URLs, title and id to HotDeatilWebActivity.
				holder.rl_item.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View itemView) {
						MobclickAgent.onEvent(context, "a_ten_jingxuan_recommend");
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
