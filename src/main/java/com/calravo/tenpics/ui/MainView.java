/*
 * Outer screen of the app: an ActivityGroup that embeds one of three child activities (the tabbed
 * content page, a hot list and a personal page) in its body and draws a three-item bottom bar with
 * badges. The selected tab lives in the static MyApplication.page, so it outlives this activity
 * and is read again when the view is rebuilt. Each tab switch, from a click or from a change to
 * the "from_main" or "from_fav" preference, goes through showView and updateBottomBar; clicks also
 * stamp "save_page_<n>" with the date and refresh the badges. Startup order matters: init must
 * create sp and read the screen size before the first-start dialog, the view setup and the click
 * listeners use them.
 */
package com.calravo.tenpics.ui;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calravo.tenpics.MyApplication;
import com.calravo.tenpics.R;
import com.calravo.tenpics.receiver.MyXgPushReceiver;
import com.calravo.tenpics.util.ActivityUtil;
import com.calravo.tenpics.util.MyConstant;
import com.calravo.tenpics.util.Sputil;
import com.github.kevinsawicki.wishlist.ViewUtils;
import com.igexin.slavesdk.MessageManager;
import com.tencent.android.tpush.XGPushActivity;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.XGPushReceiver;
import com.tencent.android.tpush.service.XGPushService;
import com.umeng.analytics.MobclickAgent;

/**
 * 主界面，管理首页和我的页面的切换
 */
public class MainView extends ActivityGroup implements View.OnClickListener,
        SharedPreferences.OnSharedPreferenceChangeListener, MyConstant {

    private LinearLayout bodyView;
    private LinearLayout bottomlist;

    private ImageView mainpage_iv_icon;
    private TextView mainpage_tv_text;
    private ImageView hotpage_iv_icon;
    private TextView hotpage_tv_text;
    private ImageView personpage_iv_icon;
    private TextView personpage_tv_text;

    private LinearLayout mainpage;
    private LinearLayout hotpage;
    private LinearLayout personpage;

    private ImageView iv_remind_mainpage;
    private ImageView iv_remind_hotpage;
    private ImageView iv_remind_personpage;

    private AlertDialog alertdialog;

    protected Context context;
    protected Sputil sp;
    protected MyApplication mApplication;
    /**
     * Filled in initConfig from the default display; the height sizes the bottom bar in
     * initMainView.
     */
    public static int srceen_width;// 屏幕宽度
    public static int srceen_height;// 屏幕高度

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("onResume_MainView_onCreate", "MainView_onCreate");
        // context must be set before init, since initConfig builds the Sputil with it.
        context = this;
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.layout_view_main);
        init();
        // Runs after init because isFirstStart reads the sp that initConfig creates.
        if (ActivityUtil.isFirstStart(sp)) {
            showGender();
        }
        sp.setValue("versionCode", ActivityUtil.getVersionCode(this)); // 存储当前版本号
        // Written on every creation, not only the first, so the stored value follows
        // MyApplication.xinge_token.
        sp.setValue("device_tokens", MyApplication.xinge_token);
        initMainView();
        // Listeners are attached after initMainView, which looks up the three bar items. Each
        // click saves the page in MyApplication.page, stamps today's value under "save_page_<n>",
        // swaps the body, restyles the bar and then recomputes the badges, so the tapped page's
        // badge is evaluated after its stamp is written.
        mainpage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MyApplication.page = 0;
                sp.setValue("save_page_" + MyApplication.page,
                        sp.getDateByNumber());
                showView(MyApplication.page);
                updateBottomBar(MyApplication.page);
                showOrHidePageRemind();
            }
        });
        hotpage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MyApplication.page = 1;
                sp.setValue("save_page_" + MyApplication.page,
                        sp.getDateByNumber());
                showView(MyApplication.page);
                updateBottomBar(MyApplication.page);
                showOrHidePageRemind();
            }
        });
        personpage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MyApplication.page = 2;
                sp.setValue("save_page_" + MyApplication.page,
                        sp.getDateByNumber());
                showView(MyApplication.page);
                updateBottomBar(MyApplication.page);
                showOrHidePageRemind();
            }
        });
    }

    /**
     * 初始化参数
     */
    private void init() {
        initConfig();
        Log.i("title", MyApplication.title.toString());
        // The title lists are static on MyApplication, so they are filled only while empty; a
        // recreated MainView would otherwise append a second set of three tabs.
        if (MyApplication.title == null || MyApplication.title.size() == 0) {
            initviewpager();
        }
        // Each push component is switched to enabled before registering with XGPushManager.
        enableComponentIfNeeded(this, XGPushService.class.getName());
        enableComponentIfNeeded(this, XGPushReceiver.class.getName());
        enableComponentIfNeeded(this, XGPushActivity.class.getName());

        enableComponentIfNeeded(this, MyXgPushReceiver.class.getName());// 注册起来！！！！！！

        XGPushConfig.enableDebug(this, true);
        XGPushManager.registerPush(getApplicationContext());
    }


    /**
     * 初始配置
     */
    private void initConfig() {
        Application application = getApplication();
        if (application instanceof MyApplication) {
            ((MyApplication) application).setActiveContext(getClass()
                    .getCanonicalName(), this);
        }
        if (mApplication == null)
            mApplication = MyApplication.getInstance();
        if (sp == null) {
            Log.i("sp", "sp == null");
        }
        sp = new Sputil(context, "my_sp");
        // Registers this activity for preference changes on the object from sp.getInstance();
        // onDestroy unregisters it through the same sp.
        sp.getInstance().registerOnSharedPreferenceChangeListener(this);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        MessageManager.getInstance().initialize(getApplicationContext());

        int widthPixels = dm.widthPixels;
        int heightPixels = dm.heightPixels;
        srceen_width = widthPixels;
        srceen_height = heightPixels;
    }

    /**
     * 初始化界面
     */
    public void initMainView() {
        bodyView = (LinearLayout) findViewById(R.id.body);
        bottomlist = (LinearLayout) findViewById(R.id.bottomlist);
        mainpage = (LinearLayout) findViewById(R.id.ll_mainpage);
        mainpage_iv_icon = (ImageView) findViewById(R.id.mainpage_iv_icon);
        mainpage_tv_text = (TextView) findViewById(R.id.mainpage_tv_text);
        iv_remind_mainpage = (ImageView) findViewById(R.id.iv_remind_mainpage);
        hotpage = (LinearLayout) findViewById(R.id.ll_hotpage);
        hotpage_iv_icon = (ImageView) findViewById(R.id.hotpage_iv_icon);
        hotpage_tv_text = (TextView) findViewById(R.id.hotpage_tv_text);
        iv_remind_hotpage = (ImageView) findViewById(R.id.iv_remind_hotpage);
        personpage = (LinearLayout) findViewById(R.id.ll_personpage);
        personpage_iv_icon = (ImageView) findViewById(R.id.personpage_iv_icon);
        personpage_tv_text = (TextView) findViewById(R.id.personpage_tv_text);
        iv_remind_personpage = (ImageView) findViewById(R.id.iv_remind_personpage);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bottomlist
                .getLayoutParams();
        // The bottom bar gets 10/106 of the screen height with integer division; for a 1920-pixel
        // screen, 1920 * 10 / 106 = 181 pixels.
        lp.height = srceen_height * 10 / 106;
        bottomlist.setLayoutParams(lp);
        // Restores the tab from the static page value, so a recreated view opens where the user
        // left off, and stamps that page as seen, as a click would.
        showView(MyApplication.page);
        updateBottomBar(MyApplication.page);
        sp.setValue("save_page_" + MyApplication.page, sp.getDateByNumber());
        showOrHidePageRemind();
    }

    /**
     * 更新底部样式
     * 
     * @param page
     */
    private void updateBottomBar(int page) {
        Log.i("MainView", "" + MyApplication.page);
        // A page outside 0 to 2 leaves the bar unchanged.
        switch (page) {
        // Exactly one item takes the pressed drawable and green text; the other two get the
        // default drawable and gray text.
        case 0:
            mainpage_iv_icon
                    .setBackgroundResource(R.drawable.back_mainpage_press);
            mainpage_tv_text.setTextColor(getResources().getColor(
                    R.color.bottom_green));
            hotpage_iv_icon
                    .setBackgroundResource(R.drawable.back_hotpage_default);
            hotpage_tv_text.setTextColor(getResources().getColor(
                    R.color.bottom_gray));
            personpage_iv_icon
                    .setBackgroundResource(R.drawable.back_personpage_default);
            personpage_tv_text.setTextColor(getResources().getColor(
                    R.color.bottom_gray));
            break;
        case 1:
            mainpage_iv_icon
                    .setBackgroundResource(R.drawable.back_mainpage_default);
            mainpage_tv_text.setTextColor(getResources().getColor(
                    R.color.bottom_gray));
            hotpage_iv_icon
                    .setBackgroundResource(R.drawable.back_hotpage_press);
            hotpage_tv_text.setTextColor(getResources().getColor(
                    R.color.bottom_green));
            personpage_iv_icon
                    .setBackgroundResource(R.drawable.back_personpage_default);
            personpage_tv_text.setTextColor(getResources().getColor(
                    R.color.bottom_gray));
            break;
        case 2:
            mainpage_iv_icon
                    .setBackgroundResource(R.drawable.back_mainpage_default);
            mainpage_tv_text.setTextColor(getResources().getColor(
                    R.color.bottom_gray));
            hotpage_iv_icon
                    .setBackgroundResource(R.drawable.back_hotpage_default);
            hotpage_tv_text.setTextColor(getResources().getColor(
                    R.color.bottom_gray));
            personpage_iv_icon
                    .setBackgroundResource(R.drawable.back_personpage_press);
            personpage_tv_text.setTextColor(getResources().getColor(
                    R.color.bottom_green));
            break;
        }
    }

    /**
     * title为顶部的栏目标题 ，title_type为和title相对应的栏目代码
     */
    private void initviewpager() {
        // Index i of title pairs with index i of title_type: picture column 2, words column 1,
        // third column 3. MainActivity relies on both lists having the same length.
        MyApplication.title.add("十幅图");
        MyApplication.title.add("十句话");
        MyApplication.title.add("十糗事");
        MyApplication.title_type.add(2);
        MyApplication.title_type.add(1);
        MyApplication.title_type.add(3);
    }

    /**
     * 将主界面切换到其他界面
     * 
     * @param page
     */
    public void showView(int page) {
        Log.i("MainView", "" + page);
        // Each case clears the body and then attaches the decor view of the child activity started
        // under a fixed id. Each tab therefore maps to one entry in the local activity manager. A
        // page outside 0 to 2 changes nothing.
        switch (page) {
        case 0:
            MobclickAgent.onEvent(context, "a_bottom_tab_home");
            // Clearing first keeps only one child's decor view in the body at a time.
            bodyView.removeAllViews();
            View v = getLocalActivityManager()
                    .startActivity("mainpage",
                            new Intent(MainView.this, MainActivity.class))
                    .getDecorView();
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT,
                    RelativeLayout.LayoutParams.FILL_PARENT);
            param.addRule(RelativeLayout.BELOW, R.id.bottomlist);
            v.setLayoutParams(param);
            bodyView.addView(v);
            break;
        case 1:
            MobclickAgent.onEvent(context, "a_bottom_tab_jingxuan");
            bodyView.removeAllViews();

            bodyView.addView(getLocalActivityManager()
                    .startActivity("hotpage",
                            new Intent(MainView.this, HotActivity.class))
                    .getDecorView());

            break;
        case 2:
            MobclickAgent.onEvent(context, "a_bottom_tab_usercenter");
            bodyView.removeAllViews();

            bodyView.addView(getLocalActivityManager()
                    .startActivity("personpage",
                            new Intent(MainView.this, PersonalActivity.class))
                    .getDecorView());

            break;
        }
    }

    /**
     * 拦截menu键和返回键：menu键按下时直接消费，返回键按下时弹出退出确认框
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // true means handled; only key events not matched below reach the default dispatch.
        boolean dispatch_flag = true;
        // Only ACTION_DOWN is swallowed; the matching ACTION_UP falls to the else branch and goes
        // to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // menu键被消费，不再分发
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Returning true here keeps the default back handling from finishing the activity; the
            // app exits only through the dialog's confirm button.
            new AlertDialog.Builder(this)
                    .setTitle(R.string.exit_app)
                    .setMessage(R.string.exit_description)
                    .setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog,
                                        int which) {
                                    // Resets the shared tab to home before exit, so a later start
                                    // in the same process opens on the first tab.
                                    MyApplication.page = 0;
                                    MyApplication.getInstance().exit();
                                }
                            })
                    .setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog,
                                        int which) {
                                }
                            }).show();
        } else {
            dispatch_flag = super.dispatchKeyEvent(event);
        }

        return dispatch_flag;
    }

    /**
     * 首次进入，显示性别选择弹出框
     */
    private void showGender() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Not cancelable, so back or an outside tap cannot close it without picking a gender.
        builder.setCancelable(false);
        // Kept in a field so onClick can dismiss it; onClick then sets it to null, so a second tap
        // does nothing more.
        alertdialog = builder.create();
        View v = LayoutInflater.from(context).inflate(R.layout.item_gender,
                null);
        ImageView ivMale = (ImageView) v.findViewById(R.id.iv_male);
        ImageView ivFemale = (ImageView) v.findViewById(R.id.iv_female);
        ivMale.setOnClickListener(this);
        ivFemale.setOnClickListener(this);
        // Zero spacing on all sides so the custom layout fills the dialog.
        alertdialog.setView(v, 0, 0, 0, 0);

        if (!alertdialog.isShowing()) {
            alertdialog.show();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_male:
            MobclickAgent.onEvent(context, "a_gender_m");
            // Gender is stored as 1 for male and 0 for female.
            sp.setValue("gender", 1);
            if (alertdialog != null) {
                alertdialog.dismiss();
                alertdialog = null;
            }
            break;
        case R.id.iv_female:
            MobclickAgent.onEvent(context, "a_gender_f");

            sp.setValue("gender", 0);
            if (alertdialog != null) {
                alertdialog.dismiss();
                alertdialog = null;
            }
            break;

        default:
            break;
        }

    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
            String key) {
        // A change to "from_main" opens the hot page (1) and a change to "from_fav" the home page
        // (0). Unlike a click, no date stamp is written and the badges are not refreshed.
        if ("from_main".equals(key)) {
            MyApplication.page = 1;
            showView(MyApplication.page);
            updateBottomBar(MyApplication.page);
        }
        if ("from_fav".equals(key)) {
            MyApplication.page = 0;
            showView(MyApplication.page);
            updateBottomBar(MyApplication.page);
        }

    }

    /**
     * 设置底部Bar上的页面提醒
     */
    private void showOrHidePageRemind() {
        // Badge n shows while needChangePage returns true for page n (0 home, 1 hot, 2 personal).
        if (sp.needChangePage(context, 0)) {
            show(iv_remind_mainpage);
        } else {
            hide(iv_remind_mainpage);
        }
        if (sp.needChangePage(context, 1)) {
            show(iv_remind_hotpage);
        } else {
            hide(iv_remind_hotpage);
        }
        if (sp.needChangePage(context, 2)) {
            show(iv_remind_personpage);
        } else {
            hide(iv_remind_personpage);
        }
    }

    @Override
    protected void onResume() {
        Log.i("onResume_MainView", "MainView");
        super.onResume();
        // The current page's date is stamped and the badges recomputed only when needChangePage
        // returns true for it; otherwise resuming writes nothing.
        if (sp.needChangePage(context, MyApplication.page)) {
            sp.setValue("save_page_" + MyApplication.page, sp.getDateByNumber());
            showOrHidePageRemind();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((MyApplication) getApplication())
                .resetActiveContext(getClass().getCanonicalName());
        // Removes the listener registered in initConfig, so the preferences object no longer calls
        // back into this destroyed activity.
        if (sp != null) {
            Log.i("onDestroy_sp", "sp unregister");
            sp.getInstance().unregisterOnSharedPreferenceChangeListener(this);
        }
    }

    /**
     * 启用组件
     * 
     * @param context
     * @param componentName
     */
    private static void enableComponentIfNeeded(Context context,
            String componentName) {
        // get application's package manager
        PackageManager pmManager = context.getPackageManager();
        // For a component that is not already enabled, enables it with DONT_KILL_APP so the change
        // does not stop the running process.
        if (pmManager != null) {
            // get component name
            ComponentName cnComponentName = new ComponentName(
                    context.getPackageName(), componentName);

            // get status
            int status = pmManager.getComponentEnabledSetting(cnComponentName);

            // if status is not enabled
            if (status != PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                    || status != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                pmManager
                        .setComponentEnabledSetting(
                                cnComponentName,
                                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                                PackageManager.DONT_KILL_APP);
            }
        }
    }

    /**
     * 控制View的显示
     * 
     * 
     * @param view
     *            cannot be null
     * @return this helper
     */
    protected MainView show(final View view) {
        // Passing false makes the view visible; hide passes true to set it gone. Both return this
        // so calls can be chained.
        ViewUtils.setGone(view, false);
        return this;
    }

    /**
     * 控制View的隐藏
     * 
     * 
     * @param view
     *            cannot be null
     * @return this helper
     */
    protected MainView hide(final View view) {
        ViewUtils.setGone(view, true);
        return this;
    }

}
