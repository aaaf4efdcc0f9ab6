/*
 * Builds the personal-center screen: QQ login, the user's name and avatar, a "participated" count
 * badge, and menu rows for favorites, cache clearing, the share/favorite toggle, update checks,
 * feedback and more apps. Shared preferences (`sp`) hold the state that ties these parts together:
 * "openid" marks a logged-in user, and "uid", the QQ profile keys, "shareAndFav" and "idoNum" are
 * read back on each resume. Login runs as a chain. QQ login reaches `handle` under `QQ_LOGIN`,
 * which saves the profile and posts it to login.php. The `UPLOAD_USER` result stores the uid and
 * then requests the count, whose `IDONUM` result updates the badge. Push components are enabled
 * and push is registered both when the layout is chosen and when the user row is tapped.
 */
package com.calravo.tenpics.ui;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calravo.tenpics.MyApplication;
import com.calravo.tenpics.R;
import com.calravo.tenpics.adapter.ElistviewAdapter;
import com.calravo.tenpics.net.BetterNetWorkTask;
import com.calravo.tenpics.net.NetRequest;
import com.calravo.tenpics.receiver.MyXgPushReceiver;
import com.calravo.tenpics.util.ActivityUtil;
import com.calravo.tenpics.util.DeviceUtil;
import com.calravo.tenpics.util.FileUtil;
import com.calravo.tenpics.util.LogUtil;
import com.calravo.tenpics.util.MyConstant;
import com.calravo.tenpics.util.NetworkUtil;
import com.calravo.tenpics.vo.GetUID;
import com.calravo.tenpics.vo.IdoContent;
import com.calravo.tenpics.vo.MyRequest;
import com.calravo.tenpics.vo.Parent_Content;
import com.calravo.tenpics.vo.QQInfo;
import com.github.kevinsawicki.wishlist.Toaster;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.tencent.android.tpush.XGPushActivity;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.XGPushReceiver;
import com.tencent.android.tpush.service.XGPushService;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Screen activity that dispatches every row tap through one `onClick`, and receives network
 * results in `handle` under the tag passed to `BetterNetWorkTask.execute`.
 */
public class PersonalActivity extends BasePageActivity implements View.OnClickListener {
	/** 收藏TextView */
	private TextView menu_tv_favorites_name;
	/** 意见feedback */
	private TextView menu_tv_feedback_name;
	/** 清除缓存 */
	private TextView menu_tv_clearcache_name;
	/** 收藏／分享 onoff */
	private TextView menu_tv_collectionshare_name;
	/** 检查更新 */
	private TextView menu_rl_update_text;
	/**
	 * User row at the top; tapping it starts QQ login when no "openid" is stored, or opens the
	 * name editor otherwise.
	 */
	private RelativeLayout rl_go_edit;
	/** menu 用户名TextView */
	private TextView menu_tv_user_name;
	/** menu 用户名Icon */
	private ImageView menu_tv_user_name_bg;
	private LinearLayout menu_ll_user_name;
	private ImageView menu_iv_user_icon;
	private List<Parent_Content> parent_list;
	private RelativeLayout lv_main;
	private ImageView menu_iv_collectionshare;
	private TextView menu_tv_popularapp_name;

	/** 参与人数 */
	private TextView menu_tv_in;

	private RelativeLayout menu_rl_popularapp;
	/** xinge push button */
	private RelativeLayout menu_rl_push_apk;
	private ImageView menu_iv_push_icon;
	private TextView menu_tv_push_name;
	private ImageView menu_rl_push_divier;
	private ProgressBar menu_push_pb;
	private TextView menu_tv_apk_status;
	private RelativeLayout menu_rl_in;
	/**
	 *
	 * 参与
	 */
	private TextView menu_in_text;
	/*
	 * 广告模块
	 */
	private LinearLayout top_ad_rl;

	private ImageView topbar_iv_menu;
	private TextView topbar_iv_title;
	private RelativeLayout topbar_rl_menu;

	private ExpandableListView e_lv;
	private ElistviewAdapter lv_adapter;
	/** 删除缓存图片 */
	private RelativeLayout menu_rl_clearcache;
	/** 意见反馈 */
	private RelativeLayout menu_rl_feedback;
	/** 收藏 */
	private RelativeLayout menu_rl_favorites;
	/** 检查更新 */
	private RelativeLayout menu_rl_update;
	private TextView menu_tv_update_ver;
	/**
	 * Last count response from homenum.php; it stays null until the first `IDONUM` result arrives,
	 * and while null, `isShowMenuIdoNum` falls back to the stored "idoNum" text.
	 */
	private IdoContent idoContent;
	/** 收藏分享 */
	private RelativeLayout menu_rl_collectionshare;
	/**
	 * Shows the stored uid, refreshed in `process` and again on every resume so a uid saved after
	 * login appears.
	 */
	private TextView menu_tv_uid_defult;
	/** 自定义字体 */
	private Typeface typeFace;
	private Handler hand = new Handler(this);

	@Override
	protected boolean needMenuDrawer() {
		return false;
	}

	@Override
	protected int setContentView() {

		// Push setup runs here, before the layout id is returned, so the push service and
		// receivers are switched on as the screen is created.
		enableComponentIfNeeded(this, XGPushService.class.getName());
		enableComponentIfNeeded(this, XGPushReceiver.class.getName());
		enableComponentIfNeeded(this, XGPushActivity.class.getName());
		enableComponentIfNeeded(this, MyXgPushReceiver.class.getName());

		XGPushConfig.enableDebug(this, true);
		XGPushManager.registerPush(getApplicationContext());

		return R.layout.layout_personal;
	}

	@Override
	protected void findViewById() {
		rl_go_edit = (RelativeLayout) finder.find(R.id.rl_go_edit);
		menu_iv_user_icon = (ImageView) finder.find(R.id.menu_iv_user_icon);
		menu_ll_user_name = (LinearLayout) finder
				.find(R.id.menu_ll_user_name);
		menu_tv_user_name = (TextView) finder.find(R.id.menu_tv_user_name);
		menu_tv_user_name_bg = (ImageView) finder
				.find(R.id.menu_tv_user_name_bg);
		// 用户点击切换用户的icon的长宽
		RelativeLayout.LayoutParams temp_user_icon_rl = (RelativeLayout.LayoutParams) menu_iv_user_icon
				.getLayoutParams();
		// The avatar is a square one seventh of the screen width; on a 1080-pixel-wide screen both
		// sides become 154 pixels, and this holds until a loaded QQ avatar resizes it.
		temp_user_icon_rl.width = srceen_width / 7;
		temp_user_icon_rl.height = srceen_width / 7;
		menu_iv_user_icon.setLayoutParams(temp_user_icon_rl);
		
		menu_rl_favorites = (RelativeLayout) finder
				.find(R.id.menu_rl_favorites);
		menu_rl_feedback = (RelativeLayout) finder.find(R.id.menu_rl_feedback);
		menu_rl_clearcache = (RelativeLayout) finder
				.find(R.id.menu_rl_clearcache);
		menu_rl_update = (RelativeLayout) finder.find(R.id.menu_rl_update);
		menu_tv_update_ver = (TextView) finder.find(R.id.menu_tv_update_ver);
		menu_rl_collectionshare = (RelativeLayout) finder
				.find(R.id.menu_rl_collectionshare);
		menu_iv_collectionshare = (ImageView) finder
				.find(R.id.menu_iv_collectionshare);
		menu_rl_popularapp = (RelativeLayout) finder
				.find(R.id.menu_rl_popularapp);

		menu_tv_user_name = (TextView) finder.find(R.id.menu_tv_user_name);
		menu_tv_favorites_name = (TextView) finder
				.find(R.id.menu_tv_favorites_name);
		menu_tv_in = (TextView) finder.find(R.id.menu_tv_in);
		menu_tv_clearcache_name = (TextView) finder
				.find(R.id.menu_tv_clearcache_name);

		menu_tv_collectionshare_name = (TextView) finder
				.find(R.id.menu_tv_collectionshare_name);
		menu_rl_update_text = (TextView) finder.find(R.id.menu_rl_update_text);
		menu_tv_feedback_name = (TextView) finder
				.find(R.id.menu_tv_feedback_name);
		menu_tv_popularapp_name = (TextView) finder
				.find(R.id.menu_tv_popularapp_name);
		menu_rl_in = (RelativeLayout) finder.find(R.id.menu_rl_in);
		menu_in_text = (TextView) finder.find(R.id.menu_in_text);
		e_lv = (ExpandableListView) findViewById(R.id.e_lv);


		menu_rl_push_apk = (RelativeLayout) finder.find(R.id.menu_rl_push_apk);
		menu_iv_push_icon = (ImageView) finder.find(R.id.menu_iv_push_icon);
		menu_tv_push_name = (TextView) finder.find(R.id.menu_tv_push_name);
		menu_push_pb = (ProgressBar) finder.find(R.id.menu_push_pb);
		menu_tv_apk_status = (TextView) finder.find(R.id.menu_tv_apk_status);
		// The progress bar starts hidden.
		hide(menu_push_pb);
		menu_rl_push_divier = (ImageView) finder.find(R.id.menu_rl_push_divier);

		topbar_iv_title = (TextView) finder.find(R.id.topbar_iv_title);
		topbar_rl_menu = (RelativeLayout) finder.find(R.id.topbar_rl_menu);
		topbar_iv_menu = (ImageView) finder.find(R.id.topbar_iv_menu);
		menu_tv_uid_defult = (TextView) finder.find(R.id.menu_tv_uid_defult);
	}

	@Override
	protected void process() {
		topbar_iv_title.setText("嗨，亲爱的");
		menu_tv_update_ver.setText("(" + ActivityUtil.getVersionName(context)
				+ ")");
		topbar_iv_menu.setVisibility(View.GONE);
		// With no stored uid the default 0 is used, so the text reads "用户ID:0" until the server
		// assigns one.
		menu_tv_uid_defult.setText("用户ID:" + sp.getValue("uid", 0L));
		// The toggle icon mirrors the "shareAndFav" preference, which defaults to off.
		if (sp.getValue("shareAndFav", false)) {
			menu_iv_collectionshare.setImageResource(R.drawable.menu_iv_collectionshare_open);
		} else {
			menu_iv_collectionshare.setImageResource(R.drawable.menu_iv_collectionshare_off);
		}
	}

	@Override
	protected void setListener() {
		menu_rl_favorites.setOnClickListener(this);
		menu_rl_feedback.setOnClickListener(this);
		menu_rl_clearcache.setOnClickListener(this);
		menu_rl_update.setOnClickListener(this);
		menu_rl_collectionshare.setOnClickListener(this);
		menu_rl_popularapp.setOnClickListener(this);
		menu_rl_in.setOnClickListener(this);

		menu_rl_push_apk.setOnClickListener(this);
		menu_tv_push_name.setOnClickListener(this);
		menu_iv_push_icon.setOnClickListener(this);
		rl_go_edit.setOnClickListener(this);

	}

	@Override
	protected void getData() {

	}

	/**
	 * 跳转
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Push components are enabled and push registration runs again before the login check, so
		// a user who logs in here also has push set up.
		case R.id.rl_go_edit:

			enableComponentIfNeeded(this, XGPushService.class.getName());
			enableComponentIfNeeded(this, XGPushReceiver.class.getName());
			enableComponentIfNeeded(this, XGPushActivity.class.getName());
			enableComponentIfNeeded(this, MyXgPushReceiver.class.getName());

			XGPushConfig.enableDebug(this, true);
			XGPushManager.registerPush(getApplicationContext());

			// A missing "openid" means not logged in; login asks QQ for the "get_simple_userinfo"
			// scope and is skipped without a message when `tencent` is null.
			if (sp.getValue("openid", null) == null) {
				MobclickAgent.onEvent(context, "a_usercenter_login");
				if (tencent != null) {
					tencent.login(this, "get_simple_userinfo",
							new BaseUiListener(this));
				}
			} else {
				MobclickAgent.onEvent(context, "a_usercenter_changename");
				startActivity(new Intent(context, RegActivity.class));
			}

			break;
		case R.id.menu_rl_favorites:
			MobclickAgent.onEvent(context, "a_usercenter_fav");
			goToActivity(FavActivity.class, null);
			break;
		case R.id.menu_rl_in:
			MobclickAgent.onEvent(context, "a_usercenter_partin");
			startActivityForResult(new Intent(context, IdoActivity.class), 30);
			break;
		case R.id.menu_rl_clearcache:
			MobclickAgent.onEvent(context, "a_usercenter_clear_cache");
			try {
				// Deletes the app cache directory; the toast appears only when the delete reports
				// true, and an `IOException` is only printed, with no message to the user.
				boolean deleted = FileUtil
						.deleteDirectoryWithOSNative(getCacheDir()
								.getAbsolutePath());
				if (deleted) {
					Toaster.showShort(this, "缓存清除成功");
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;
		case R.id.menu_rl_collectionshare:
			// Flips the stored flag and the icon together; the analytics event is sent only when
			// turning the feature on.
			if (sp.getValue("shareAndFav", false)) {
				sp.setValue("shareAndFav", false);
				menu_iv_collectionshare
						.setImageResource(R.drawable.menu_iv_collectionshare_off);
			} else {
				MobclickAgent.onEvent(context, "a_usercenter_fav_share_open");
				sp.setValue("shareAndFav", true);
				menu_iv_collectionshare
						.setImageResource(R.drawable.menu_iv_collectionshare_open);
			}

			break;

		case R.id.menu_rl_update:
			MobclickAgent.onEvent(context, "a_usercenter_update");
			updateApk();
			break;
		case R.id.menu_rl_feedback:
			MobclickAgent.onEvent(context, "a_usercenter_feedback");
			feedBack();
			break;
		// This case and the next both open `MoreAppActivity`, differing only in the analytics
		// event name.
		case R.id.iv_hotapp:
			MobclickAgent.onEvent(context, "a_usercenter_hotapp");
			Intent moreIntent = new Intent(this, MoreAppActivity.class);
			startActivity(moreIntent);
			break;
		case R.id.menu_rl_popularapp:
			MobclickAgent.onEvent(context, "a_cbl_hotapp");
			Intent moreIntent2 = new Intent(this, MoreAppActivity.class);
			startActivity(moreIntent2);
			break;

		default:
			break;
		}
		// The base class's `onClick` runs after every tap, including ids not matched above.
		super.onClick(v);
	}

	private void feedBack() {
		agent.startFeedbackActivity();
	}

	private void updateApk() {
		// The auto-popup is turned off and a listener is installed, so results arrive in
		// `onUpdateReturned` and the dialog is shown there only when an update exists.
		UmengUpdateAgent.update(this);
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus,
					UpdateResponse updateInfo) {
				switch (updateStatus) {
				case 0: // has update
					UmengUpdateAgent.showUpdateDialog(context, updateInfo);
					break;
				case 1: // has no update
					Toaster.showShort(PersonalActivity.this, "没有更新");
					break;
				case 2: // none wifi
					Toaster.showShort(PersonalActivity.this,
							"没有wifi连接， 只在wifi下更新");
					break;
				case 3: // time out
					Toaster.showShort(PersonalActivity.this, "超时");
					break;
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The switch is on `resultCode`, not `requestCode`, so a result of 999 from any started
		// activity triggers the favorite-statistics sync, sent with "-1" and null.
		switch (resultCode) {
		case 999:
			// 同步更新数据
			senFavTongJiToService("-1", null);
			break;
		}
	}

	@Override
	public void handle(int tag, Object object) {
		// The base class handles each tag first; only the three tags below get extra work here.
		super.handle(tag, object);
		switch (tag) {
		case MyConstant.QQ_LOGIN:
			if (object != null) {
				MobclickAgent.onEvent(context, "a_usercenter_login");
				QQInfo qqInfo = (QQInfo) object;
				// The larger QQ avatar URL is saved under both "qq_profile" and "qq_Userface";
				// `updateNick` and the upload read "qq_Userface".
				sp.setValue("qq_profile", qqInfo.getFigureurl_2());
				sp.setValue("qq_name", qqInfo.getNickname());
				sp.setValue("qq_Userface", qqInfo.getFigureurl_2());
				sp.setValue("qq_gender", qqInfo.getGender());

				Log.i("QQ_LOGIN_PROFILE", qqInfo.getFigureurl_2());
				Log.i("QQ_LOGIN_Userface", qqInfo.getFigureurl());
				Log.i("QQ_LOGIN_Userface1", qqInfo.getFigureurl_1());
				Log.i("QQ_LOGIN_name", qqInfo.getNickname());

				updateNick();
				ActivityUtil.show(this, "qq信息同步成功");
				// Posts the saved profile to login.php; the parsed `GetUID` comes back to this
				// method under `UPLOAD_USER`.
				MyRequest req = new MyRequest(targetUrl,
						"/android/mobile/login.php", generateParamsQQUp());
				new BetterNetWorkTask(context).execute(PersonalActivity.this,
						MyConstant.UPLOAD_USER, new NetRequest(req, false, GetUID.class));
			}
			break;
		case MyConstant.UPLOAD_USER:
			if (object != null) {
				GetUID uidInfo = (GetUID) object;
				// Only a status of 0 stores the uid; it must be stored before the count request,
				// because `generateParamsIdo` reads "uid" from preferences.
				if (uidInfo.getStatus() == 0) {
					sp.setValue("uid", uidInfo.getUid());
					LogUtil.i("BasePageActivity", "bv.getUid(): " + uidInfo.getUid());
					getDataFromNetWorkIdo();
				}
			}
			break;
		case MyConstant.IDONUM:
			if (object != null) {
				idoContent = (IdoContent) object;
				if (idoContent.getStatus() == 0) {
					// The count is stored as text so the badge can be restored without a network
					// response.
					sp.setValue("idoNum", idoContent.getNum() + "");
					isShowMenuIdoNum();
				}
			}
			break;
		}
	}

	/**
	 * 更新 qq nick 用户名
	 */
	private void updateNick() {
		LogUtil.i("BasePageActivity", "1111sp.getValue(QQ_NAME "
				+ sp.getValue("qq_name", ""));
		// Logged out: shows the QQ login prompt and the default icon, hides the name background
		// and clears the row background.
		if (sp.getValue("openid", null) == null) {
			menu_tv_user_name.setText("用QQ登录");
			menu_iv_user_icon.setImageResource(R.drawable.menu_user_icon);
			hide(menu_tv_user_name_bg);
			menu_ll_user_name.setBackgroundColor(Color.TRANSPARENT);
		} else {
			// An empty stored name leaves the current text unchanged, but the avatar is still
			// loaded.
			if (!"".equals(sp.getValue("qq_name", ""))) {
				menu_tv_user_name.setText(sp.getValue("qq_name", ""));
				show(menu_tv_user_name_bg);
				menu_ll_user_name.setBackgroundResource(0);
			}

			imageLoader.displayImage(sp.getValue("qq_Userface", ""),
					menu_iv_user_icon, qqimageOptions,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							super.onLoadingStarted(imageUri, view);
						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {
							super.onLoadingFailed(imageUri, view, failReason);
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							super.onLoadingComplete(imageUri, view, loadedImage);
							// Once the avatar loads, its width and height come from
							// `getBitmapConfiguration` with divisor 7, and the icon is centered
							// vertically in its row.
							float[] size = ActivityUtil
									.getBitmapConfiguration(loadedImage,
											menu_iv_user_icon, 7);
							RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) menu_iv_user_icon
									.getLayoutParams();
							layoutParams.width = (int) size[0];
							layoutParams.height = (int) size[1];
							layoutParams
									.addRule(RelativeLayout.CENTER_VERTICAL);
							menu_iv_user_icon.setLayoutParams(layoutParams);
						}
					});
		}
	}

	private Map<String, String> generateParamsQQUp() {
		Map<String, String> params = new HashMap<>();
		params.put("app_key", "android");
		// Before login "openid" is absent, so the map holds a null value for this key.
		params.put("openid", sp.getValue("openid", null));
		params.put("userface", sp.getValue("qq_Userface", ""));
		params.put("gender", sp.getValue("qq_gender", ""));
		params.put("nickname", sp.getValue("qq_name", ""));
		params.put("imei", DeviceUtil.getImei(context));
		params.put("versionCode",
				"" + ActivityUtil.getVersionCode(context));
		// Before the server assigns a uid this sends "0".
		params.put("uid", "" + sp.getValue("uid", 0L));
		params.put("deviceToken", MyApplication.xinge_token);
		Log.i("MyApplication.xinge_token", MyApplication.xinge_token);
		params.put("push_flag", "xinge");
		params.put("appTypeId", "2");
		// 添加渠道渠道id
		params.put("channel", getChannel());

		return params;
	}

	/**
	 * 获取渠道
	 */
	private String getChannel() {
		try {
			ApplicationInfo appInfo = this.getPackageManager()
					.getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
			// Reads the "UMENG_CHANNEL" meta-data value from the app's manifest entry.
			String channelStr = appInfo.metaData.getString("UMENG_CHANNEL");
			LogUtil.i("BasePageActivity", "UMENG_CHANNEL stringL--->" + channelStr);
			return channelStr;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Returned only when the package cannot be found.
		return null;
	}

	/**
	 * Synchronized on the activity, so only one thread at a time builds and starts the count
	 * request.
	 */
	private synchronized void getDataFromNetWorkIdo() {
		if (NetworkUtil.isAvailable(context)) {
			MyRequest req = new MyRequest(targetUrl, "/android/mobile/homenum.php",
					generateParamsIdo());

			new BetterNetWorkTask(context).execute(PersonalActivity.this, MyConstant.IDONUM,
					new NetRequest(req, false, IdoContent.class));
		} else {
			// Offline and logged in: the badge keeps whatever text it already has, shown only when
			// that text is not blank.
			if (sp.getValue("openid", null) != null) {
				if ("".equals(menu_in_text.getText().toString().trim())) {
					hide(menu_in_text);
				} else {
					show(menu_in_text);
				}
			}
		}

	}

	/**
	 * generate parameters
	 */
	public Map<String, String> generateParamsIdo() {
		// A `TreeMap` iterates its keys in sorted order: channel, uid, versionCode.
		TreeMap<String, String> params = new TreeMap<>();
		params.put("uid", "" + sp.getValue("uid", 0L));
		LogUtil.i("BasePageActivity", "22222222: " + sp.getValue("uid", 0L));
		params.put("versionCode", "" + ActivityUtil.getVersionCode(context));
		params.put("channel", getChannel());
		return params;
	}

	/**
	 * 我来过判断
	 */

	private void isShowMenuIdoNum() {
		// Only logged-in users see a count. For example, 0 hides the badge, 5 shows "5", 99 shows
		// "99", and 150 shows "99+".
		if (sp.getValue("openid", null) != null) {
			if (idoContent != null) {
				if (idoContent.getNum() != 0) {
					show(menu_in_text);
					menu_in_text.setText(idoContent.getNum() + "");
				} else {
					hide(menu_in_text);
				}
				if (idoContent.getNum() == 99) {
					menu_in_text.setText("99");
				}
				if (idoContent.getNum() > 99) {
					menu_in_text.setText("99+");
				}
			} else {
				// Without a response, the stored text is used as is; it may be "99+" if that was
				// saved when the app exited.
				menu_in_text.setText(sp.getValue("idoNum", ""));
			}

		}

	}

	@Override
	protected void onResume() {
		// The name and avatar are refreshed and the count is requested on every resume, so changes
		// made in other screens, such as the name editor, show up here.
		updateNick();
		getDataFromNetWorkIdo();

		// The badge is hidden when logged out or when no count has been stored; otherwise the
		// stored value is shown until the network result replaces it.
		if (sp.getValue("openid", null) == null) {
			hide(menu_in_text);
		} else if ("".equals(sp.getValue("idoNum", ""))) {
			hide(menu_in_text);
		} else {
			show(menu_in_text);
			isShowMenuIdoNum();
		}

		hide(menu_tv_apk_status);
		menu_tv_uid_defult.setText("用户ID:" + sp.getValue("uid", 0L));

		// Android requires `super.onResume`; here it runs after the screen's own refresh.
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The keys below are acted on only when the base class does not consume the event.
		if (!super.onKeyDown(keyCode, event)) {
			// The menu key press is swallowed so it does nothing on this screen.
			if (keyCode == KeyEvent.KEYCODE_MENU
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				return true;
			}
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				// Back asks for confirmation before exiting the app; cancel does nothing.
				new AlertDialog.Builder(this)
						.setTitle(R.string.exit_app)
						.setMessage(R.string.exit_description)
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// 更新 我来过 数据
										sp.setValue("idoNum", menu_in_text.getText().toString().trim());
										// Marks the exit type on the application object before
										// `exit` is called.
										MyApplication.type = 1;
										MyApplication.getInstance().exit();
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
									}
								}).show();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * When the package manager is null, the method returns without changing anything.
	 */
	private static void enableComponentIfNeeded(Context context, String cls) {
		PackageManager pmManager = context.getPackageManager();
		if (pmManager == null) {
			return;
		}

		ComponentName cnComponentName = new ComponentName(
				context.getPackageName(), cls);
		int status = pmManager.getComponentEnabledSetting(cnComponentName);
		// Any state other than explicitly enabled, including the default state, is switched to
		// enabled; `DONT_KILL_APP` keeps the running process alive during the change.
		if ((status != PackageManager.COMPONENT_ENABLED_STATE_ENABLED)
				|| (status != PackageManager.COMPONENT_ENABLED_STATE_ENABLED)) {
			pmManager.setComponentEnabledSetting(cnComponentName,
					PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
					PackageManager.DONT_KILL_APP);
		}
	}
}
