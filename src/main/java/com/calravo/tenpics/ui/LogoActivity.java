/*
 * Launch screen that records an "onLaunch" analytics event, registers itself with the application
 * object, then routes the user. On a first start it opens the guide screen with a transition
 * animation; otherwise it shows the logo layout and, one second later, replaces itself with the
 * main view using a fade.
 */
package com.calravo.tenpics.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.calravo.tenpics.R;
import com.calravo.tenpics.util.ActivityUtil;
import com.calravo.tenpics.MyApplication;
import com.calravo.tenpics.util.Sputil;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatService;

public class LogoActivity extends Activity {
	/**
	 * Created when the activity is constructed on the main thread, so the delayed runnable below
	 * also runs on the UI thread.
	 */
	private final Handler handler = new Handler();
	
	private MyApplication myApplication;
	
	private Intent intent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 统计
		StatConfig.setDebugEnable(true);               // 设置调试模式
		StatService.trackCustomEvent(this, "onLaunch", "");  // 统计事件

		myApplication = MyApplication.getInstance();
		myApplication.addActivity(this);
		startApp();
	}
	
	private void startApp() {
		// 首次启动进入引导页，否则显示LOGO后进入主页
		intent = new Intent();
		// The first-start check reads the preferences wrapper opened on the "my_sp" file.
		boolean isFirstStart = ActivityUtil.isFirstStart(new Sputil(this, "my_sp"));
		if (isFirstStart) {
			intent.setClass(this, GuideActivity.class);
			startActivity(intent); 
			ActivityUtil.runActivityAnim(this,  false); 
		}else{
			setContentView(R.layout.activity_logo);
			// 加载LOGO
			handler.postDelayed(new Runnable() {  
			    @Override
			    @SuppressLint("NewApi")
				public void run() {  
			        intent.setClass(LogoActivity.this, MainView.class);  
					startActivity(intent); 
					// Finishing here removes the logo screen from the back stack, so Back from the
					// main view does not return to it.
					finish();
					
					// Called right after startActivity and finish so the fade replaces the default
					// window transition.
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);  
			    }  
			}, 1000); 
		}
	}
}
