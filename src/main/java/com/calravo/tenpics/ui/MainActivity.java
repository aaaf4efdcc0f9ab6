/*
 * Hosts the tabbed content page: a ViewPager of ItemFragment pages, one per entry of the shared
 * title lists, with a tab indicator above it and three badge images in the top bar. onCreate sizes
 * a fragment cache, finds the views, builds the pager and then creates the app's folders on
 * external storage. The pager adapter reads title and title_type by position, so both lists must
 * have the same length and order. Badges are recomputed in onResume and whenever a fragment
 * reports through onArticleSelected that a column was opened, using the Sputil preference helper.
 */
package com.calravo.tenpics.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.calravo.tenpics.MyApplication;
import com.calravo.tenpics.R;
import com.calravo.tenpics.util.DeviceUtil;
import com.calravo.tenpics.util.FileUtil;
import com.calravo.tenpics.util.LogUtil;
import com.calravo.tenpics.util.MyConstant;
import com.calravo.tenpics.util.Sputil;
import com.calravo.tenpics.viewpagerindicator.TabPageIndicator;
import com.github.kevinsawicki.wishlist.ViewUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends FragmentActivity implements MyConstant,
        ItemFragment.OnHeadlineSelectedListener {

    private ViewPager pager;
    private FragmentPagerAdapter adapter;
    private ImageView iv_pics;
    private ImageView iv_words;
    private ImageView iv_things;
    /**
     * Holds the same list object that MyApplication.title referred to at construction, so entries
     * added by MainView before this activity starts are visible here; title_type below works the
     * same way.
     */
    private ArrayList<String> title = MyApplication.title;
    private ArrayList<Integer> title_type = MyApplication.title_type;
    private Bundle tabpage_args;
    /**
     * One slot per tab; a null slot means that tab's fragment has not been built yet.
     */
    private List<Fragment> fragment_list = new ArrayList<Fragment>();// 存放fragment的list数组

    private String TAG = "MainActivity";
    protected String tenFiles;
    protected String cacheFiles;
    protected String imageFiles;
    protected String appFiles;
    private Context context;
    protected Sputil sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("onResume_mainactivity_onCreate", "mainactivity_onCreate");
        // Preference helper behind the badge logic; it must exist before onResume calls
        // showOrHideRemind.
        sp = new Sputil(this, "my_sp");
        MyApplication.current_context = this;
        context = this;
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.layout_mainpage);
        fragment_list = new ArrayList<Fragment>();
        // Pre-fill with nulls so getItem can call set(position, ...); ArrayList.set throws for an
        // index at or beyond the size, so an empty list would fail on the first page. Example:
        // three type codes give [null, null, null].
        for (int i = 0; i < title_type.size(); i++) {
            fragment_list.add(null);
        }
        // Views are looked up here, before onResume, because showOrHideRemind shows or hides these
        // images.
        findTopViewId();
        initViewPager();
        makeFiles();
    }

    /**
     * 创建各目录文件夹
     */
    private void makeFiles() {
        // When storage is unavailable nothing is created and the four path fields stay null, so
        // code reading them must handle null.
        if (DeviceUtil.isAvailableSDK()) {
            File root = Environment.getExternalStorageDirectory();
            tenFiles = root.getAbsolutePath() + "/ten"; // /sdcard/ten
            cacheFiles = tenFiles + "/cache"; // /sdcard/ten/cache
            imageFiles = tenFiles + "/image"; // /sdcard/ten/image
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

    private void findTopViewId() {
        iv_words = (ImageView) findViewById(R.id.iv_words);
        iv_pics = (ImageView) findViewById(R.id.iv_pics);
        iv_things = (ImageView) findViewById(R.id.iv_things);
    }

    public void initViewPager() {
        adapter = new TabPageIndicatorAdapter(getSupportFragmentManager());
        pager = (ViewPager) findViewById(com.calravo.tenpics.R.id.pager);
        pager.setAdapter(adapter);
        // With three pages, keeping two off-screen pages on each side keeps every page alive, so
        // swiping never rebuilds a tab.
        pager.setOffscreenPageLimit(2);
        final TabPageIndicator indicator = (TabPageIndicator) findViewById(com.calravo.tenpics.R.id.indicator);
        indicator.setViewPager(pager);
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                Log.i("onTabReselected", "onPageSelected::::" + position);
                // Positions follow the title list order, so with MainView's lists position 0 is
                // the picture column (type 2), 1 the words column (type 1) and 2 the third column
                // (type 3).
                if (position == 1) {
                    MobclickAgent.onEvent(context, "a_tab_tenw");
                } else if (position == 0) {
                    MobclickAgent.onEvent(context, "a_tab_tenp");
                } else if (position == 2) {
                    MobclickAgent.onEvent(context, "a_tab_tenq");
                }

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    class TabPageIndicatorAdapter extends FragmentPagerAdapter {

        public TabPageIndicatorAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = new ItemFragment();
            // Returns the fragment stored on the first request for this position; otherwise the
            // new fragment gets its column code under "arg" and is cached. Example: position 0
            // with title_type [2, 1, 3] gives arg 2.
            if (fragment_list.size() > position && fragment_list.get(position) != null) {// 缓存每一个fragment，切换左右tab不需每次都重新加载view。
                Log.i(TAG, "fragment_list222222222:::" + position);
                fragment = fragment_list.get(position);
            } else {
                Log.i(TAG, "fragment_list1111111:::" + position);
                tabpage_args = new Bundle();
                tabpage_args.putInt("arg", title_type.get(position));
                fragment.setArguments(tabpage_args);
                fragment_list.set(position, fragment);
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // getCount returns title.size(), so position is always below it and the modulo leaves
            // it unchanged; an empty title list gives zero pages and this is never reached.
            return title.get(position % title.size());
        }

        @Override
        public int getCount() {
            return title.size();
        }
    }

    /**
     * 顶部显示或隐藏提醒（主要提醒今日赠言和冷知识）
     */
    private void showOrHideRemind() {
        // Type codes 1, 2 and 3 map to the words, pictures and third-column badges; each badge
        // shows only while needChangeTag returns true for its code.
        if (sp.needChangeTag(context, 1)) {
            // 更新字赠言页状态
            show(iv_words);
        } else {
            Log.i("CCCCC", "TAGWORDS:::1");
            hide(iv_words);
        }
        if (sp.needChangeTag(context, 2)) {
            // 更新图赠言页状态
            show(iv_pics);
        } else {
            Log.i("CCCCC", "TAGPHOTOS:::2");
            hide(iv_pics);
        }
        if (sp.needChangeTag(context, 3)) {
            // 更新冷知识页状态
            show(iv_things);
        } else {
            hide(iv_things);
        }
    }

    /**
     * 首次进入主页更新提醒
     */
    @Override
    protected void onResume() {
        // Runs on every return to this page, not only the first, so badge state written by other
        // screens is picked up.
        showOrHideRemind();
        Log.i("onResume_mainactivity", "mainactivity");
        super.onResume();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared reference only if it still points here, so a newer activity that
        // replaced it keeps its entry.
        if (MyApplication.current_context == this) {
            MyApplication.current_context = null;
        }
        Log.i("onDestroy_sp", "onDestroy_mainactivity");
    }

    /**
     * 控制View的显示
     * 
     * 
     * @param view
     *            cannot be null
     * @return this helper
     */
    protected MainActivity show(final View view) {
        // Passing false makes the view visible; hide passes true to set it gone so it takes no
        // layout space. Both return this so calls can be chained.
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
    protected MainActivity hide(final View view) {
        ViewUtils.setGone(view, true);
        return this;
    }

    /**
     * typeid is a column code from ItemFragment. The current date is stored under
     * "save_tag_<code>" and the badges are refreshed. Codes other than 1 to 3 are ignored.
     */
    @Override
    public void onArticleSelected(int typeid) {
        // typeid代表tenTag的值，
        switch (typeid) {
        case 1:
            // Example: typeid 3 stores today's value under "save_tag_3", then all three badges are
            // recomputed, not only the one for that column.
            sp.setValue("save_tag_" + typeid, sp.getDateByNumber());
            showOrHideRemind();
            // 更新字赠言页状态
            
            break;
        case 2:
            sp.setValue("save_tag_" + typeid, sp.getDateByNumber());
            showOrHideRemind();
            // 更新图赠言页状态
            
            break;
        case 3:
            sp.setValue("save_tag_" + typeid, sp.getDateByNumber());
            showOrHideRemind();
            // 更新冷知识页状态
            break;
        }

    }
}
