/*
 * Shows the launch screen and decides where the app goes next. onCreate stores the push token, may
 * switch the content type and clear the image caches, creates the external folder ten/cache,
 * records stats events, enables and registers the push components, and then calls
 * selecteGoActivty. On a first start that call opens the guide at once. Otherwise it picks a
 * cached splash image or the default logo and posts a one-second delayed jump to HomeActivity,
 * which onDestroy cancels. cacheFiles is shared by the splash lookup and the download and delete
 * helpers, and it stays null when external storage is not mounted.
 */
package com.calravo.tenpics.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.calravo.tenpics.MyApplication;
import com.calravo.tenpics.R;
import com.calravo.tenpics.receiver.MyXgPushReceiver;
import com.calravo.tenpics.util.ActivityUtil;
import com.calravo.tenpics.util.DateTimeUtils;
import com.calravo.tenpics.util.FileUtil;
import com.calravo.tenpics.util.GravatarUtils;
import com.calravo.tenpics.util.LogUtil;
import com.calravo.tenpics.util.MyAsyncTask;
import com.calravo.tenpics.util.Sputil;
import com.igexin.slavesdk.MessageManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.android.tpush.XGPushActivity;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.XGPushReceiver;
import com.tencent.android.tpush.service.XGPushService;
import com.tencent.cloudsdk.tsocket.GlobalContext;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class SplashActivity extends Activity {
	
	private static final String TAG = "SplashActivity";
	private Intent intent;
	private RelativeLayout rl_logo;
	private Handler handler = new Handler();
	/**
	 * Assigned only when external storage is mounted. Otherwise it stays null, and new File(null,
	 * name) then names a bare relative file.
	 */
	private File cacheFiles;
	private Sputil sp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_splash);
		
		MessageManager.getInstance().initialize(getApplicationContext());
		
		// SharedPreferences初始化，以key-value的方式存储
		sp = new Sputil(this,"my_sp");
		
		String device_tokens= MyApplication.xinge_token;
		LogUtil.i(TAG, "device_tokens:"+device_tokens);
		// Overwrites the stored token on every launch, so the preference always holds the value
		// from this start.
		sp.setValue("device_tokens", device_tokens);
		
		// 若首页内容类型需要切换，则将type设为2并清除图片缓存
		if (sp.needChangeIndexContent(this,2)) {
			// This type is also sent as "type" in generateWeekParams, so switching it changes what
			// a splash request asks for.
			MyApplication.type=2;
			
			ImageLoader.getInstance().clearMemoryCache();// 清除内存缓存
			ImageLoader.getInstance().clearDiscCache();// 清除磁盘缓存
		}
		
		// 其次判断SDCard是否可用,创建一级目录和二级目录
		// Environment.MEDIA_MOUNTED表示SDCard可用
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// 外部存储设备的目录，在创建缓存目录之前先创建第一级目录ten
			File root = Environment.getExternalStorageDirectory();
			// 第一级目录ten下面再创建二级缓存目录cache
			File tenFiles = new File(root, "ten");
			// mkdir creates a single level, so the ten folder has to be made before cache inside
			// it.
			if (!tenFiles.exists() && !tenFiles.isDirectory()) {
				tenFiles.mkdir();
			}
			
			cacheFiles = new File(tenFiles, "cache");
			if (!cacheFiles.exists() && !cacheFiles.isDirectory()) {
				cacheFiles.mkdir();
			}
		}
		
		// 统计代码配置======>统计方式
		StatService.trackCustomEvent(this, "onCreate", "");
		StatService.trackCustomEvent(this, "onLaunch", "");
		
		// 将每个activity添加到MyApplication中管理，以便于启动单例模式时finish掉不必要的Activity
		MyApplication.getInstance().addActivity(this);
		
        //启动信鸽服务
		enableComponentIfNeeded(this, XGPushService.class.getName());
		enableComponentIfNeeded(this, XGPushReceiver.class.getName());
		enableComponentIfNeeded(this, XGPushActivity.class.getName());
	    enableComponentIfNeeded(this, MyXgPushReceiver.class.getName());
		XGPushConfig.enableDebug(this, true);
		
		// Registration runs after the push service and receivers have been enabled above.
		XGPushManager.registerPush(getApplicationContext());
		
		//全局变量tsocket
	    GlobalContext.setContext(this);
		
		rl_logo = (RelativeLayout) findViewById(R.id.rl_logo);
		
		//冷启动友盟统计自定义事件
		if (!"".equals(sp.getValue("a_push_content", ""))) {
			MobclickAgent.onEvent(getApplicationContext(), sp.getValue("a_push_content", ""));
		}
		if (!"".equals(sp.getValue("a_push_content_click", ""))) {
			MobclickAgent.onEvent(getApplicationContext(), sp.getValue("a_push_content_click", ""));
		}
		
		// 设置以什么样的方式跳转到那个Activity
		selecteGoActivty();
	}
	
	/**
	 * 第一次启动应用时进入引导页；否则若缓存中存在当前闪屏图片且处于其展示起止时间内，
	 * 则用该图片作为背景，否则删除该缓存文件并使用默认闪屏图片，1秒后进入主页
	 */
	private void selecteGoActivty() {
		if (ActivityUtil.isFirstStart(sp)) {
			// 如果是第一次启动该应用，则展示引导页
			intent = new Intent(this, GuideActivity.class);
			startActivity(intent);
			finish();
			ActivityUtil.runActivityAnim(this, false);
		} else {
			
			// The name is built from the MD5 of the saved splash URL, so a new URL points to a
			// different file and an old image is not reused for it.
			String logoFileName = "logo"+GravatarUtils.Md5(sp.getValue("splash_pic_url", "")) + ".png";
			File logoPath = new File(cacheFiles, logoFileName);

			// 当前时间（精确到分钟）的秒数
			long current_time = DateTimeUtils.getYMDHM()/1000;

			// 如果存在该文件且不为空，则赋值给背景，否则采用默认的闪屏图片
			if (logoPath.exists() && logoPath.length() > 0.5&&sp.getValue("splash_pic_time_from", 0L)<current_time&&sp.getValue("splash_pic_time_to", 0L)>current_time) {
				// 如果本地有闪屏文件并且该文件不为空并且在闪屏起止时间内，则展现该闪屏
				Drawable drawable = Drawable.createFromPath(logoPath.getAbsolutePath());
				rl_logo.setBackgroundDrawable(drawable);
			} else {
				// Deletion also happens when the image exists but lies outside its window,
				// including a window that has not started yet.
				if(logoPath!=null) FileUtil.deleteFile(logoPath);
				
				rl_logo.setBackgroundResource(R.drawable.logo);
			}
			
			// handler was created on the main thread, so this runnable runs there, one second after
			// the background is set.
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					
					// 如果不是第一次启动该应用，则进入主页
					Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
					startActivity(intent);
					SplashActivity.this.finish();
					ActivityUtil.runActivityAnim(SplashActivity.this, false);
				}
			}, 1000);
		}
	}
	
	@Override
	protected void onDestroy() {
		// Left before the delay ran out, the home screen is not opened.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	/*******
	 * 下载启动闪屏的方法
	 * 
	 * @param currentWeek
	 */
	private void downSplashLogo(int currentWeek) {
		
		// Works by week number. For week 20 it checks for logo21.png, and if that file is absent
		// it deletes logo19.png and asks for week 21.
		LogUtil.i(TAG, "下载闪屏涂片 对应的周实在那周weekNum："+currentWeek);
		
			// 获取下一周闪屏的保存路径
			String logo_name = "logo" + (currentWeek + 1) + ".png";
			File file = new File(cacheFiles, logo_name);
			if (!file.exists()) {
				// 先在缓存目录中删除上一周的闪屏，然后下载该周闪屏图片
				deleteImageFile(currentWeek - 1);

				String path = cacheFiles + "/" + logo_name;
				String stringUrl = "http://splash.example/android/showpic.php?data=" + generateWeekParams(currentWeek + 1);
				LogUtil.i(TAG, "请求的参数闪屏的地址是多少："+stringUrl);
				LogUtil.i(TAG, "闪屏存储的路径是："+path);
				MyAsyncTask task = new MyAsyncTask();
				// The task receives the request address first and the target path second.
				task.execute(stringUrl, path);
			}

	}
	
	/***
	 * 
	 * 删除指定的缓存闪屏文件
	 * 
	 * @param delete_number
	 */
	private void deleteImageFile(int delete_number) {
		File file = new File(cacheFiles, "logo" + delete_number + ".png");
		if (file.exists()) {
			FileUtil.deleteFile(file);
		}
	}
	
	private String generateWeekParams(int currentWeek) {
		// Builds the JSON sent as the data parameter from four fields, including the current
		// content type and the app version code.
		JSONObject json = new JSONObject();
		json.put("app_key", "android");
		json.put("week", currentWeek);
		json.put("type", MyApplication.type);
		json.put("versionCode", ActivityUtil.getVersionCode(this));
		return json.toJSONString();
	}
	
	// Enable receiver when init app
		private static void enableComponentIfNeeded(Context cxt, String componentName) {
			// The component name combines this app's package with the given class name.
			// DONT_KILL_APP keeps the running process alive while the setting changes. A null
			// PackageManager skips the whole step.
			PackageManager pm = cxt.getPackageManager();
			if (pm != null) {
				ComponentName cn = new ComponentName(cxt.getPackageName(), componentName);
				int status = pm.getComponentEnabledSetting(cn);

				// The setting is written only when the component does not already report the
				// enabled state.
				if (status != PackageManager.COMPONENT_ENABLED_STATE_ENABLED || status != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
					pm.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
				}
			}
		}

	
}
