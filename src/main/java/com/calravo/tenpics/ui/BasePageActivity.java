/*
 * Base activity for the app's content pages. onCreate builds shared image-display options, records
 * the screen size and sets up the messaging, push, login and share SDKs. It then places the
 * subclass layout either in the window or inside a sliding menu drawer, and calls init, which runs
 * the subclass hooks in a fixed order. Subclasses and their adapters post Messages to the shared
 * handler, and handleMessage routes each one to a photo, detail, web or share screen, a favorite
 * toggle or a clipboard copy. Favorite changes are saved locally first and then, when online, sent
 * to targetUrl through BetterNetWorkTask, whose replies return through handle.
 */
package com.calravo.tenpics.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calravo.tenpics.MyApplication;
import com.calravo.tenpics.R;
import com.calravo.tenpics.callback.DataCallback;
import com.calravo.tenpics.db.DatabaseUtil;
import com.calravo.tenpics.net.BetterNetWorkTask;
import com.calravo.tenpics.net.NetRequest;
import com.calravo.tenpics.receiver.MyXgPushReceiver;
import com.calravo.tenpics.util.ActivityUtil;
import com.calravo.tenpics.util.ApkUtil;
import com.calravo.tenpics.util.DeviceUtil;
import com.calravo.tenpics.util.FileUtil;
import com.calravo.tenpics.util.LogUtil;
import com.calravo.tenpics.util.MyConstant;
import com.calravo.tenpics.util.NetworkUtil;
import com.calravo.tenpics.vo.ApkInfo;
import com.calravo.tenpics.vo.BaseVo;
import com.calravo.tenpics.vo.ChangeHost;
import com.calravo.tenpics.vo.Content;
import com.calravo.tenpics.vo.FavRequestInfo;
import com.calravo.tenpics.vo.ListContent;
import com.calravo.tenpics.vo.MyRequest;
import com.calravo.tenpics.vo.RequestSingInfo;
import com.calravo.tenpics.vo.ShareNumber;
import com.github.kevinsawicki.wishlist.Toaster;
import com.igexin.slavesdk.MessageManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tencent.android.tpush.XGPushActivity;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.XGPushReceiver;
import com.tencent.android.tpush.service.XGPushService;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

/**
 * Implements DataCallback so network tasks started with this as the callback report back through
 * handle. Also implements Handler.Callback so messages sent to handler reach handleMessage.
 */
public abstract class BasePageActivity extends BaseActivity implements DataCallback,
		View.OnClickListener,Handler.Callback {
	protected static final String TAG = "BasePageActivity";
	/**
	 * Built with this activity as its callback, so every message posted here is processed by
	 * handleMessage on the thread that created the activity.
	 */
	protected Handler handler = new Handler(this);
	private Dialog mProgressDialog;
	protected ImageLoader imageLoader;
	/**
	 * Static, so every instance shares one width and height; each onCreate overwrites them with
	 * that activity's display metrics.
	 */
	public static int srceen_width;
	public static  int srceen_height;
	/**
	 * Set only by makeFiles, and only when DeviceUtil.isAvailableSDK() is true; otherwise all four
	 * stay null.
	 */
	protected String tenFiles, cacheFiles, imageFiles,appFiles;
	protected DisplayImageOptions appimageOptions;
	protected DisplayImageOptions imageOptions;
	protected DisplayImageOptions qqimageOptions;
	protected DisplayImageOptions xbimageOptions;
	protected Dialog dialog;
	protected Tencent tencent;
	protected String htmlHint;
	protected String targetUrl;
	/**
	 * content, bundle, index and favImageView hold the item from the most recent message.
	 * showMenu's click listener reads them later, so a newer message replaces what it acts on.
	 */
	protected Content content;
	protected Bundle bundle;
	protected ChangeHost change_host;
	private ImageView favImageView;
	private int index;
	protected IWXAPI api;
	protected FeedbackAgent agent;
	protected MenuDrawer mMenuDrawer;
	private String imageFromNetName;
	private String imagePath;
	/**
	 * Time in milliseconds of the last click that isFastDoubleClick accepted; starts at 0.
	 */
	private long lastClicktime;
	private Uri uri;
	protected FavRequestInfo favRequestInfo;
	private Bitmap thumb;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before any layout is installed, and the layout is installed further down in
		// this method.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		MyApplication.getInstance().addActivity(this);
		imageLoader = ImageLoader.getInstance();
		sp.setValue("device_tokens", MyApplication.xinge_token);
		// No placeholder images at all; decodes as RGB_565 at the exact target size and caches on
		// disk only.
		DisplayImageOptions.Builder appbuilder = new DisplayImageOptions.Builder()
		.showImageOnLoading(null).showImageForEmptyUri(null)
		.showImageOnFail(null).resetViewBeforeLoading(true)
		.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.EXACTLY);
		appimageOptions = appbuilder.build();
		
		// Same decoding as appimageOptions, but shows the loading-photo drawable while loading,
		// for empty URIs and on failure.
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.i_loading_photo)
		.showImageForEmptyUri(R.drawable.i_loading_photo)
		.showImageOnFail(R.drawable.i_loading_photo)
		.resetViewBeforeLoading(true)
		.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.EXACTLY);
		imageOptions = builder.build();
		// Uses the user icon as every placeholder, caches in memory as well as on disk, and scales
		// by integer sampling.
		DisplayImageOptions.Builder qqbuilder = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.menu_user_icon)
		.showImageForEmptyUri(R.drawable.menu_user_icon)
		.showImageOnFail(R.drawable.menu_user_icon)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.resetViewBeforeLoading(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
		qqimageOptions = qqbuilder.build();
		
		// Same caching and scaling as qqimageOptions, with 0 passed for each placeholder resource.
		DisplayImageOptions.Builder xbbuilder = new DisplayImageOptions.Builder()
		.showImageOnLoading(0)
		.showImageForEmptyUri(0)
		.showImageOnFail(0)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.resetViewBeforeLoading(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
		xbimageOptions = xbbuilder.build();
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		MessageManager.getInstance().initialize(getApplicationContext());
		
		// The display size is copied into the static fields shared by all instances.
		int widthPixels = dm.widthPixels;
		int heightPixels = dm.heightPixels;
		srceen_width = widthPixels;
		srceen_height = heightPixels;
		// The WeChat API is created and registered with the app id here, ahead of any share that
		// goes through it.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		api.registerApp("YOUR_WECHAT_APP_ID");
		// With a drawer, the layout goes into the drawer rather than the window. setContentView()
		// is called once: some subclasses register receivers or count events in it.
		if (needMenuDrawer()) {
			mMenuDrawer = MenuDrawer.attach(this, MenuDrawer.Type.BEHIND,
					Position.START, MenuDrawer.MENU_DRAG_CONTENT);
			mMenuDrawer.setContentView(setContentView());
			mMenuDrawer.setMenuView(R.layout.layout_menu);
			mMenuDrawer.setTouchMode(MenuDrawer.TOUCH_MODE_BEZEL);
			mMenuDrawer.setDrawerIndicatorEnabled(true);
		} else {
			// A layout id of 0 skips installing any layout in the non-drawer path.
			int layout = setContentView();
			if (layout != 0) {
				setContentView(layout);
			}
		}
		mProgressDialog = new ProgressDialog(this);
		tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
		
		// Each push component in this package is switched on if it is not already enabled, before
		// push registration is requested.
		enableComponentIfNeeded(this, XGPushService.class.getName());
		enableComponentIfNeeded(this, XGPushReceiver.class.getName());
		enableComponentIfNeeded(this, XGPushActivity.class.getName());
		enableComponentIfNeeded(this, MyXgPushReceiver.class.getName());
		XGPushConfig.enableDebug(this, true);
		XGPushManager.registerPush(this.getApplicationContext());
		agent = new FeedbackAgent(context);
		agent.sync();
		// Every request that targets the content server is built from targetUrl, so a stored
		// "target_url" preference replaces the default host for all of them.
		if(sp.getValue("target_url",null)!=null){
			targetUrl = sp.getValue("target_url", null);
		}else {
			targetUrl = "http://tenpics.example";
		}
		// The img src is the numeric resource id of the drawable. imageGetter turns that number
		// back into a Drawable when the hint is rendered.
		htmlHint = "<img src=\"" + R.drawable.feedback_send +"\"/>"
				+ "<font color=\"#AAAAAA\">  写回复</font>";
		ShareSDK.initSDK(this);
		// Runs last, so the subclass hooks see the image options, dialogs, SDK objects and
		// targetUrl already set.
		init();
	}
	
	/**
	 * Ids are sent as decimal strings; uid falls back to 0 when no user id is stored.
	 */
	private Map<String,String> generateSingleCommentsParams(long id,int tagid){
		Map<String,String> params = new HashMap<String,String>();
		params.put("app_key", "android");
		params.put("tagid", tagid+"");
		params.put("id", id+"");
		params.put("versionCode", ActivityUtil.getVersionCode(context)+"");
		params.put("uid", sp.getValue("uid", 0L)+"");
		return params;
	}

	/**
	 * The order matters: directories first, then view lookup, then listeners on those views, then
	 * processing, then the data fetch, and finally the share list hook.
	 */
	private void init() {
		makeFiles();
		findViewById();
		setListener();
		process();
		getData();
		showShareList();
	}
	// 创建文件夹
	private void makeFiles() {
		// Without usable external storage no directory is created and the path fields stay null.
		// Example: a storage root of "/sdcard" gives "/sdcard/ten/cache", "/sdcard/ten/image" and
		// "/sdcard/ten/resource".
		if (DeviceUtil.isAvailableSDK()) {
			File root = Environment.getExternalStorageDirectory();
			tenFiles = root.getAbsolutePath() + "/ten";
			cacheFiles = tenFiles + "/cache";
			imageFiles = tenFiles + "/image";
			appFiles = tenFiles + "/resource";
			LogUtil.i(TAG, "SD卡可用");
			LogUtil.i(TAG, "tenFiles:" + tenFiles);
			LogUtil.i(TAG, "cacheFiles:" + cacheFiles);
			LogUtil.i(TAG, "imageFiles:" + imageFiles);
			FileUtil.makeDirectory(tenFiles);
			FileUtil.makeDirectory(cacheFiles);
			FileUtil.makeDirectory(imageFiles);
			FileUtil.makeDirectory(appFiles);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}

	}

	/**
	 * Called by init after makeFiles; it comes before setListener so views exist when listeners
	 * are attached.
	 */
	protected abstract void findViewById();

	protected abstract void setListener();

	/**
	 * Runs after views and listeners are set and before getData.
	 */
	protected abstract void process();

	/**
	 * Called by init after process; the data fetch starts once the page is wired.
	 */
	protected abstract void getData();

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {

		}
		return false;
	}
	/**
	 * Shows a new waiting dialog only when none is currently showing, so repeated calls do not
	 * stack dialogs. The text comes from the given string resource.
	 */
	protected void showMyDialog(int msgResourceId) {
	if (dialog == null||!dialog.isShowing()) {
		View view = LayoutInflater.from(context).inflate(R.layout.waiting, null);
		TextView waiting_text = (TextView) view.findViewById(R.id.waiting_text);
		waiting_text.setText(msgResourceId);
		dialog = newCustomDialog(R.style.waiting, view, true);
		dialog.show();
	}
}

/**
 * Clearing the field lets the next showMyDialog build a fresh dialog.
 */
protected void dismissMyDialog() {
	if (dialog != null) {
		dialog.dismiss();
		dialog = null;
	}
}
	@Override
	public void handle(int tag, Object object) {
		switch (tag) {
		case MyConstant.FAVFALG:
			if (object != null) {
				ListContent listContent = (ListContent) object;
				LogUtil.i(TAG, "listContent :" + listContent.toString());
				LogUtil.i(TAG, "listContent.getReqid() :" + listContent.getReqid());
				if (listContent.getStatus() == 0) {
					switch (listContent.getReqid()) {
					case 2:
						LogUtil.i(TAG, "://收藏");
						sp.setValue("fav_ok",false);
						break;
					case 3:
						LogUtil.i(TAG, "3://取消");
						sp.setValue("fav_cancel",false);
						break;
					}
				}else{
					sp.setValue("fav_ok",false);
					sp.setValue("fav_cancel",false);
				}
			}else{
				sp.setValue("fav_ok",false);
				sp.setValue("fav_cancel",false);
			}
			break;

		}
	}

	/**
	 * Empty hook, run as the last step of init.
	 */
	protected void showShareList() {
	}
	/**
	 * Falls back to the built-in hosts address when no "source_url" preference is stored. The
	 * reply is parsed as ChangeHost and returned to handle with CHECK_URL, a tag the base handle
	 * does not act on.
	 */
	protected void checkUrl(){
		String authority = null;
		if(sp.getValue("source_url", null) == null){
			authority = "http://hosts.example/android/hosts.html";
		}else {
			authority = sp.getValue("source_url", null);
		}
		MyRequest req = new MyRequest(authority, "", "");
		new BetterNetWorkTask(context).execute(this,
				MyConstant.CHECK_URL, new NetRequest(req, true,
						ChangeHost.class));
	}
	/**
	 * Callback for QQ login. When the "QQ_Detail" preference is true, each outcome is also
	 * recorded in preferences.
	 */
	protected class BaseUiListener implements IUiListener {
		private Activity activity;
		public BaseUiListener(Activity activity){
			this.activity = activity;
		}
		@Override
		public void onError(UiError e) {
			if (sp.getValue("QQ_Detail", false)) {
				sp.setValue("qq_login_error", true);
				sp.setValue("qq_login_msg", e.toString());
			}
			LogUtil.i(TAG, "onError----code:" + e.errorCode + ", msg:"
					+ e.errorMessage + ", detail:" + e.errorDetail);
			// Error details are logged, and the user sees a short message whether or not QQ_Detail
			// is set.
			ActivityUtil.show(BasePageActivity.this, "登录错误");
		}

		@Override
		public void onCancel() {
			if (sp.getValue("QQ_Detail", false)) {
				sp.setValue("qq_login_cancle", true);
			}
			LogUtil.i(TAG, "quxiao----");
		}

		@Override
		public void onComplete(org.json.JSONObject response) {
			if (sp.getValue("QQ_Detail", false)) {
				sp.setValue("qq_login_success", true);
			}
			// Only when no openid is stored yet are the token and openid saved and the profile
			// requested. The QQ_LOGIN reply goes to the activity passed to the constructor.
			if (sp.getValue("openid", null) == null) {
				sp.setValue("token", tencent.getAccessToken());
				sp.setValue("openid", tencent.getOpenId());
				MyRequest req = new MyRequest("https://graph.qq.com/user/",
						"get_simple_userinfo", generateQQParams());
				new BetterNetWorkTask(context).execute(activity,
						MyConstant.QQ_LOGIN, req);

			}

		}

	}
	@Override
	protected void onResume() {
		super.onResume();
		// Analytics session tracking: each onResume is paired with the onPause below.
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MyConstant.PICFALG:
			content = (Content) msg.obj;
			index = msg.arg1;
			bundle = new Bundle();
			bundle.putSerializable("content", content);
			bundle.putInt("position", index);
			// The statistics request goes out before the photo screen opens; it is skipped when
			// offline.
			senFavTongJiToService("entryplay", content);
			goToActivity(ShowPhotoActivity.class, bundle);
			break;
		case MyConstant.GODETAILCLICK:
			LogUtil.i(TAG, "******************666666");
			content = (Content) msg.obj;
			// Items of type 100 open in the web view with their fields passed as string extras.
			// The URL carries the item id and the stored uid, or -1 when none is stored.
			if(content.getTypeID()==100){
				Intent i = new Intent(context, MyWebViewActivity.class);
				i.putExtra("webTitle", content.getText());
				i.putExtra("QshareUrl", content.getShareurl());
				i.putExtra("Qshare", ""+content.getShare());
				i.putExtra("Qcomment", ""+content.getComment());
				i.putExtra("Xid", ""+content.getId());
				i.putExtra("Qtitle", ""+content.getText());
				i.putExtra("Spiclink", ""+content.getSrcimg());
				i.putExtra("IsFav", ""+content.getIsFav());
				i.putExtra("datetime", ""+content.getDatetime());
				i.setData(Uri
						.parse("http://tenpics.example/android/xbcontent.php?xid="
								+ content.getId() + "&uid="
								+ sp.getValue("uid", -1L)));
				startActivity(i);
			}else{
				index = msg.arg1;
				bundle = new Bundle();
				bundle.putSerializable("content", content);
				bundle.putInt("position", index);
				goToActivity(DetailActivity.class, bundle);
			}
			break;
		case MyConstant.LONGCLICK:// 弹出PopMenu
			index = msg.arg1;
			// Element 0 is the Content and element 1 the favorite icon view, which showMenu swaps
			// when the favorite state is toggled.
			Object[] contentAndIcon = (Object[]) msg.obj;
			content = (Content) contentAndIcon[0];
			favImageView = (ImageView) contentAndIcon[1];
			bundle = new Bundle();
			bundle.putSerializable("content", content);
			bundle.putInt("position", index);
			showMenu();
			break;
		case MyConstant.FAVCLICK:
			content = (Content) msg.obj;
			handFavClick(content);
			break;
		case MyConstant.COPYCLICK:
			content = (Content) msg.obj;
			copyContent(content);
			break;
		case MyConstant.SHARECLICK:
			LogUtil.i(TAG, "aaaa");
			content = (Content) msg.obj;
			bundle = new Bundle();
			bundle.putSerializable("content", content);
			// An arg1 of 1 turns copy_flag off; any other value turns it on.
			if(msg.arg1 ==1){
				bundle.putBoolean("copy_flag", false);
			}else{
				bundle.putBoolean("copy_flag", true);
			}
			goToActivity(ShareActivity.class, bundle);
			break;
		case MyConstant.SHAREFRIENDS:
			LogUtil.i(TAG, "SHAREFRIENDS");
			content = (Content) msg.obj;
			// The share statistic is sent before the WeChat install check, so it is recorded even
			// when the share stops here.
			senFavTongJiToService("share", content);
			if (!ApkUtil.isPackageExists(context, "com.tencent.mm")) {
				Toaster.showShort(this, "没有安装微信客户端，无法进行分享");
				return false;
			}
			Platform WechatMomentPlat = ShareSDK.getPlatform(context, WechatMoments.NAME);
			try {
				shareToWechat(WechatMomentPlat,content);
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}

		return false;
	}
	/**
	 * Only WeChat Moments is handled; the plain WeChat branch does nothing. The image is a cached
	 * thumbnail file named by the hashCode of the first comma-separated thumbimg entry. Example:
	 * "a.jpg,b.jpg" uses the file named String.valueOf("a.jpg".hashCode()) in the cache dir.
	 */
	private void shareToWechat(Platform plat,Content content) throws IOException {
		String platName = plat.getName();
		if (platName.equals(WechatMoments.NAME)) {
			WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
			sp.text = makeShareText(content);
			sp.title = makeShareTitle(content);
			sp.shareType = 1;
			sp.shareType = 4;
			sp.url = content.getShareurl();
			if(content.getThumbimg()==null||"".equals(content.getThumbimg())){
				imageFromNetName = null;
			}else{
				imageFromNetName = MyApplication.getInstance().getCacheDir().getPath()+"/"+String.valueOf(content.getThumbimg().split(",")[0].hashCode());
			}
			LogUtil.i(TAG, "从网络上获取图片存储到本地的文件路径为---"+imageFromNetName+" **** content.getThumbimg():"+content.getThumbimg());
			// When that cached file is missing, a fallback image is written under the same naming
			// rule. For a non-empty entry this is the very path checked above, so later shares of
			// that item find the file and reuse it.
			if(imageFromNetName==null||!new File(imageFromNetName).exists()){
				// An item without a thumbnail (null) gets the icon as one with an empty thumbimg does.
				String thumbimg = content.getThumbimg()==null?"":content.getThumbimg();
				imagePath = MyApplication.getInstance().getCacheDir().getPath()+"/"+String.valueOf(thumbimg.split(",")[0].hashCode());
				File file = new File(imagePath);
				if(!file.exists()){
					file.createNewFile();
					// An entry containing "xb.png" gets the xiaobian icon; every other entry,
					// including an empty one, gets the app icon. Either is written as JPEG at
					// quality 100.
					if(thumbimg.indexOf("xb.png")!=-1){
						Bitmap pic = BitmapFactory.decodeResource(getResources(), R.drawable.xiaobian_new_icon);
						FileOutputStream fos = new FileOutputStream(file);
						pic.compress(Bitmap.CompressFormat.JPEG,100, fos);
						fos.flush();
						fos.close();
					}else{
						Bitmap pic = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
						FileOutputStream fos = new FileOutputStream(file);
						pic.compress(Bitmap.CompressFormat.JPEG,100, fos);
						fos.flush();
						fos.close();
					}
				}
			}else{
				imagePath = imageFromNetName;
			}
			sp.imagePath = imagePath;
			// The result of the share is shown as a short message; only a completed share also
			// reports "shareok" to the server.
			plat.setPlatformActionListener(new PlatformActionListener() {

				@Override
				public void onCancel(Platform platform, int action) {
					LogUtil.i(TAG, "share---onCancel");
					ActivityUtil.show(BasePageActivity.this, "分享取消");
				}

				@Override
				public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
					ActivityUtil.show(BasePageActivity.this, "分享成功");
					// 统计分享
					senShareokToService("shareok", content);
				}

				@Override
				public void onError(Platform platform, int action, Throwable throwable) {
					ActivityUtil.show(BasePageActivity.this, "分享失败");
				}
			}); // 设置分享事件回调
			plat.share(sp);
		} else if (platName.equals(Wechat.NAME)) {

		}
	}
	/**
	 * reqid 2 sends a favorite and 3 a cancel. The body comes from generateFavParams, which reads
	 * the content field rather than a parameter, so that field must already hold the item.
	 */
	private void getDataFromService(int reqid) {
		MyRequest req = new MyRequest(targetUrl, "/android/mobile/userfav.php",
				generateFavParams(reqid));
		new BetterNetWorkTask(context).execute(this,
				MyConstant.FAVFALG, new NetRequest(req,
						false, ListContent.class));		
	}

	/**
	 * getIsFav() must already hold the new state; showMenu flips it before calling. The local
	 * database is always updated. The server is told only when online and when no request of the
	 * same kind is pending, as tracked by fav_ok or fav_cancel.
	 */
	protected void handFavClick(Content content) {
		if (content.getIsFav() == 1) {// 收藏
			Toaster.showShort(this, R.string.fav_succes);
			DatabaseUtil.getInstance(context).operateFrovite(content,true);
			if(NetworkUtil.isAvailable(context)){
				if(!sp.getValue("fav_ok", false)){
					sp.setValue("fav_ok", true);
					getDataFromService(2);
				}
			}
			// With the "shareAndFav" preference on, favoriting also opens the share screen with
			// copy enabled.
			if (sp.getValue("shareAndFav", false)) {
				bundle = new Bundle();
				bundle.putSerializable("content", content);
				bundle.putBoolean("copy_flag", true);
				goToActivity(ShareActivity.class, bundle);
			}
			senFavTongJiToService("fav", content);
		} else {// 取消收藏
			Toaster.showShort(this, R.string.fav_cancel);
			DatabaseUtil.getInstance(context).operateFrovite(content, false);
			if(NetworkUtil.isAvailable(context)){
				if(!sp.getValue("fav_cancel", false)){
					sp.setValue("fav_cancel", true);
					getDataFromService(3);
				}
			}else{
				DatabaseUtil.getInstance(context)
				.cancelFar(content.getId(),content.getTypeID());
			}
		}

	}
	/**
	 * Sent only when a network is available; the reply is parsed as ShareNumber under the TONGJI
	 * tag.
	 */
	protected void senFavTongJiToService(String tongjiStr,Content content) {
		if(NetworkUtil.isAvailable(context)){
			Log.i("ShareActivity", "TONGJI11111111");
			MyRequest req = new MyRequest(targetUrl,
					"/android/tongjiclick.php", generateTongjiParam(tongjiStr,content));
			new BetterNetWorkTask(context).execute(this,
					MyConstant.TONGJI, new NetRequest(req,
							false, ShareNumber.class));
		}
	}
	/**
	 * Unlike senFavTongJiToService, this sends without checking the network first.
	 */
	protected void senShareokToService(String tongjiStr,Content content) {
		Log.i("ShareActivity", "SHAREOKNUM11111111");
		MyRequest req = new MyRequest(targetUrl,
				"/android/tongjiclick.php", generateTongjiParam(tongjiStr,content));
		new BetterNetWorkTask(context).execute(this,
				MyConstant.SHAREOKNUM, new NetRequest(req,
						false, BaseVo.class));
	}
	/**
	 * Category "-1" reports the current tag with pullFalg set. Type 101 with id 0 reports tagid
	 * 101, and type 100 reports tagid 100. Everything else, including type 101 with a non-zero id,
	 * reports MyApplication.type. Example: type 2, id 55 and "fav" give tagid MyApplication.type
	 * with type "fav".
	 */
	protected String generateTongjiParam(String category,Content content) {
		JSONObject json = new JSONObject();
		// Category "-1" never reads content, so it may be null only on this path. Every other
		// branch dereferences it.
		if(category.equals("-1")){
			json.put("app_key", "android");
			json.put("id", "100");
			json.put("tagid", MyApplication.type);
			json.put("pullFalg", "1");
			json.put("appid", 2);
		}else if(content.getTypeID()==101&&content.getId()==0){
			json.put("app_key", "android");
			json.put("id", content.getId());
			json.put("tagid", 101);
			json.put("type", category);
			json.put("uid", sp.getValue("uid", 0L));
			json.put("network", NetworkUtil.getNetType(context));
			json.put("appid", 2);
		}else if(content.getTypeID() == 100){
			json.put("app_key", "android");
			json.put("id", content.getId());
			json.put("tagid", 100);
			json.put("type", category);
			json.put("uid", sp.getValue("uid", 0L));
			json.put("network", NetworkUtil.getNetType(context));
			json.put("appid", 2);
		}else{
			json.put("app_key", "android");
			json.put("id", content.getId());
			json.put("tagid", MyApplication.type);
			json.put("type", category);
			json.put("uid", sp.getValue("uid", 0L));
			json.put("network", NetworkUtil.getNetType(context));
			json.put("appid", 2);
		}
		LogUtil.i("AAA", json.toJSONString());
		return json.toJSONString();
	}
	/**
	 * The item order must match the which indexes below: 0 comments, 1 favorite toggle, 2 share, 3
	 * copy. The second label shows the cancel text when the item is already a favorite.
	 */
	private void showMenu() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.app_name);

		String[] items = new String[] { getString(R.string.comments_name),
				content.getIsFav()==1 ? getString(R.string.fav_cancel) : getString(R.string.fav_name),
				getString(R.string.share_name),getString(R.string.copy_name) };
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					MobclickAgent.onEvent(context, "a_longpress_comment");
					goToActivity(DetailActivity.class, bundle);
					break;
				case 1:
					// The state and the icon are flipped before handFavClick, because that method
					// decides between favorite and cancel from the new getIsFav() value.
					if (content.getIsFav()==1) {
						favImageView.setImageResource(R.drawable.fav);
						MobclickAgent.onEvent(context, "a_longpress_cancelfav");
						content.setIsFav(0);
					} else {
						MobclickAgent.onEvent(context, "a_longpress_fav");
						content.setIsFav(1);
						favImageView.setImageResource(R.drawable.not_fav);
					}
					handFavClick(content);
					break;
				case 2:
					MobclickAgent.onEvent(context, "a_longpress_share");
					bundle = new Bundle();
					bundle.putSerializable("content", content);
					bundle.putBoolean("copy_flag", true);
					goToActivity(ShareActivity.class, bundle);
					break;
				case 3:
					MobclickAgent.onEvent(context, "a_longpress_copy");
					copyContent(content);
					break;
				default:
					break;
				}
			}
		});
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	/**
	 * Chooses the layout host in onCreate: true places the layout in a menu drawer, false places
	 * it directly in the window.
	 */
	protected abstract boolean needMenuDrawer();

	/**
	 * Returns the layout resource to install. In the non-drawer path, 0 means nothing is
	 * installed.
	 */
	protected abstract int setContentView();
	/**
	 * Types 1, 2 and 3 map to fixed names; any other type gets the app_name string.
	 */
	public String getAppName(Content c){
		String appName = getString(R.string.app_name);
		if(c.getTypeID()==1){
			appName = "十句话";
		}else if(c.getTypeID()==2){
			appName = "十幅图";
		}else if(c.getTypeID()==3){
			appName = "十糗事";
		}
		return appName;
	}
	/**
	 * Quality is ignored for PNG, which is lossless. The bitmap is recycled only after compress
	 * has written its bytes, so the result is unaffected.
	 */
	public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) { 
		ByteArrayOutputStream output = new ByteArrayOutputStream(); 
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output); 
		if (needRecycle) { 
		bmp.recycle(); 
		} 
		byte[] result = output.toByteArray(); 
		try { 
		output.close(); 
		} catch (Exception e) { 
		e.printStackTrace(); 
		} 
		return result; 
		}
	protected void xinLangWeiBoShare(final Content content) {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		if(content.getThumbimg()==null||"".equals(content.getThumbimg())){
		}else{
			imageFromNetName = MyApplication.getInstance().getCacheDir().getPath()+"/"+String.valueOf(content.getThumbimg().split(",")[0].hashCode());
		}
			if(imageFromNetName!=null&&new File(imageFromNetName).exists()){
			uri = Uri.fromFile(new File(imageFromNetName));
			LogUtil.i("AAA", " share sina pic exist");
		}
		shareIntent.setType("image/*");
		shareIntent.setComponent(new ComponentName(
				((ApkInfo) ActivityUtil.getPackgeList(context).get(1)).getAppPackName(),
				((ApkInfo) ActivityUtil.getPackgeList(context).get(1)).getAppLauncherClassName()));
		// When MyApplication.specialAction is set, isShowResult is raised before the share starts.
		if(MyApplication.specialAction){
			MyApplication.isShowResult = true;
		}
		shareIntent.putExtra(Intent.EXTRA_TEXT, makeShareText(content));
		shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
		shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(shareIntent);
	}
	/**
	 * Each branch returns content.getText(), so the share text is the item text in every case.
	 */
	protected String makeShareText(Content content){
		String sharetext = null;
		if(content.getId()==100){
			sharetext = content.getText();
		}else{
			if(content.getTypeID()==101||content.getTypeID()==100){
				sharetext = content.getText();
			}else{
				sharetext = content.getText();
			}
		}
		return sharetext;
	}
	/**
	 * An id of 100, not a type of 100, selects the reward title. Otherwise types 1 to 3 use fixed
	 * share titles and any other type uses the item text.
	 */
	protected String makeShareTitle(Content content){
		String sharetitle = null;
		if(content.getId()==100){
			sharetitle = getString(R.string.da_shang);
		}else{
			if(content.getTypeID()==1){
				sharetitle = getString(R.string.share_tenwords);
			}else if(content.getTypeID()==2){
				sharetitle = getString(R.string.share_tenpics);
			}else if(content.getTypeID()==3){
				sharetitle = getString(R.string.share_tenthings);
			}else{
				sharetitle = content.getText();
			}
		}
		return sharetitle;
	}
	/**
	 * Copies the item text to the clipboard and confirms it with a short message.
	 */
	protected void copyContent(Content content) {
		String copyText = content.getText();
		ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setText(copyText);
		Toaster.showShort(this, R.string.copy_success);
	}
	Html.ImageGetter imageGetter = new Html.ImageGetter() {
		@Override
		public Drawable getDrawable(String source) {
			// The source must be a numeric resource id, as htmlHint provides; any other text makes
			// parseInt throw NumberFormatException.
			int id = Integer.parseInt(source);
			Drawable drawable = context.getResources().getDrawable(id);
			// Bounds are set to the drawable's intrinsic size, since Html needs bounds to lay the
			// image out.
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight());
			return drawable;
		}
	};

	/**
	 * Every screen opens with request code 998; the bundle is attached only when it is non-null.
	 */
	protected void goToActivity(Class cls,Bundle bundle){
		Intent intent = new Intent(context,cls);
  		if(bundle != null){
  			intent.putExtras(bundle);
  		}
  		startActivityForResult(intent, 998);
	}
	/**
	 * The TreeMap keeps the keys in sorted order. The token and openid are the values saved by
	 * BaseUiListener.onComplete, and each is null when not yet stored.
	 */
	public Map<String,String> generateQQParams(){
		JSONObject obj = new JSONObject();
		Map<String,String> params = new TreeMap<String,String>();
		params.put("access_token", sp.getValue("token", null));
		params.put("oauth_consumer_key", "YOUR_QQ_APP_ID");
		params.put("openid", sp.getValue("openid", null));
		params.put("format", "json");
		return params;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.v("sample", "onActivityResult:" + requestCode);
		// Forwarding every result to Tencent lets a QQ login started from this activity reach its
		// IUiListener.
		tencent.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * reqid 1 is a full sync listing pending cancellations and every local favorite. reqid 2 or 3
	 * lists only the content field's item, and any other reqid sends just the common fields. The
	 * favRequestInfo field is replaced on each call and serialized with fastjson.
	 */
	protected String generateFavParams(int reqid){
		favRequestInfo = new FavRequestInfo();
		favRequestInfo.setApp_key("android");
		favRequestInfo.setAppTypeId(2);
		favRequestInfo.setReqid(reqid);
		favRequestInfo.setVersionCode(ActivityUtil.getVersionCode(context));
		favRequestInfo.setUid(sp.getValue("uid", 0L));
		favRequestInfo.setNet_status(NetworkUtil.isWIFIActivate(context));
		if(reqid==1){
			ArrayList<RequestSingInfo> queryCancelFav =  DatabaseUtil.getInstance(context).queryCancelFav();
			if(queryCancelFav!=null&&queryCancelFav.size()>0){
				for(RequestSingInfo requestSingInfo:queryCancelFav){
					favRequestInfo.getCancel().add(requestSingInfo);
				}
			}
			ArrayList<Content> queryFav =  DatabaseUtil.getInstance(context).queryFav();
			if(queryFav!=null&&queryFav.size()>0){
				for(Content content:queryFav){
					RequestSingInfo info = new RequestSingInfo();
					info.setId(content.getId());
					info.setTagid(content.getTypeID());
					favRequestInfo.getFav().add(info);
				}
			}
		}else if(reqid==2||reqid==3){
			RequestSingInfo info = new RequestSingInfo();
			info.setId(content.getId());
			info.setTagid(content.getTypeID());
			favRequestInfo.getFav().add(info);
		}
		String jsonString = JSON.toJSONString(favRequestInfo);
		LogUtil.i(TAG, "收藏页面请求的参数jsonString："+jsonString);
		return jsonString;
	}
	/**
	 * Runs on a new thread because Instrumentation's synchronous key injection cannot be called
	 * from the main thread. A failure is only logged.
	 */
	public static void simulateKey(final int keyCode){ 
		new Thread() { 
		public void run() { 
			try { 
			Instrumentation inst = new Instrumentation(); 
			inst.sendKeyDownUpSync(keyCode); 
			} catch (Exception e) { 
			Log.e("Exception when sendKeyDownUpSync", e.toString()); 
			} 
			}
			}.start(); 
	}
	/**
	 * 广告点击统计接口
	 * */
	protected void senAdClickToService(int ad_id,String tongjiType) {
		// The ad id and statistic type are sent to the ad-click path under targetUrl without a
		// network check; the reply is parsed as BaseVo.
		Log.i("ShareActivity", "AdClick11111111");
		MyRequest req = new MyRequest(targetUrl,
				"/android/mobile/adclick.php", generateAdClickParam(ad_id, tongjiType));
		new BetterNetWorkTask(context).execute(this,
				MyConstant.AD_CLICK, new NetRequest(req,
						false, BaseVo.class));
	}
	/**
	 * Builds a JSON body with reqid fixed at 1, the ad id as "aid" and the statistic type as
	 * "type".
	 */
	protected String generateAdClickParam(int ad_id,String tongjiType) {
		JSONObject json = new JSONObject();
		json.put("reqid", 1);
		json.put("aid", ad_id);
		json.put("type", tongjiType);
		return json.toJSONString();
	} 
	/**
	 * Returns true for a click within 1000 ms of the last accepted one. lastClicktime moves only
	 * when a click is accepted, so each gap is measured from that click. Example: accepted at 0, a
	 * tap at 600 is rejected, and a tap at 1200 is accepted. A zero or negative gap counts as not
	 * fast.
	 */
	public boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClicktime;
		if (0 < timeD && timeD < 1000) {
			return true;
		}
		lastClicktime = time;
		return false;
	}
	/**
	 * Looks up the component in this app's own package and enables it when needed. DONT_KILL_APP
	 * keeps the running process alive while the setting changes.
	 */
	private static void enableComponentIfNeeded(Context context, String componentName) {
		PackageManager pmManager = context.getPackageManager();
		if (pmManager != null) {
			ComponentName cnComponentName = new ComponentName(context.getPackageName(), componentName);
			int status = pmManager.getComponentEnabledSetting(cnComponentName);
			if (!(status == PackageManager.COMPONENT_ENABLED_STATE_ENABLED || status == PackageManager.COMPONENT_ENABLED_STATE_ENABLED)) {
				pmManager.setComponentEnabledSetting(cnComponentName,PackageManager.COMPONENT_ENABLED_STATE_ENABLED,PackageManager.DONT_KILL_APP);
			}
		}
	}
}
