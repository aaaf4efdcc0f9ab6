/*
 * Shows a curated feed as a pull-to-refresh list whose header is an auto-scrolling image banner.
 * getData builds request parameters from the shared pullFalg, wid and page fields and sends them
 * through BetterNetWorkTask under tag MyConstant.HOT, and handle receives the parsed ListHotInfo.
 * handle replaces the banner list, merges new list items (prepended on pull-down, appended on
 * load-more) and writes both to the "hot" database table. Without a network, getData instead
 * reloads both lists from that table and posts DISMISSREFRESH so handleMessage ends the refresh
 * spinner. The banner pager fakes an endless loop with a huge page count and modulo indexing, and
 * it resizes its height and updates the dot row on each page change.
 */
package com.calravo.tenpics.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.calravo.pulltorefresh.library.PullToRefreshBase;
import com.calravo.pulltorefresh.library.PullToRefreshListView;
import com.calravo.tenpics.R;
import com.calravo.tenpics.db.DatabaseUtil;
import com.calravo.tenpics.net.BetterNetWorkTask;
import com.calravo.tenpics.net.NetRequest;
import com.calravo.tenpics.util.ActivityUtil;
import com.calravo.tenpics.util.LogUtil;
import com.calravo.tenpics.util.MyConstant;
import com.calravo.tenpics.util.NetworkUtil;
import com.calravo.tenpics.vo.HotInfo;
import com.calravo.tenpics.vo.ListHotInfo;
import com.calravo.tenpics.vo.MyRequest;
import com.github.kevinsawicki.wishlist.Toaster;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

//精选
public class HotActivity extends BasePageActivity {
    private View headerView;
    private PullToRefreshListView mPullRefreshListView;
    private ListView listView;
    private MyAdapter myAdapter;
    /**
     * Passed by reference to MyAdapter, so adding to or clearing this list and then calling
     * notifyDataSetChanged is what updates the rows.
     */
    private List<HotInfo> contentList = new ArrayList<HotInfo>();
    /**
     * Passed by reference to each MyPagerAdapter; both the online and offline paths clear and
     * refill it before creating a new adapter.
     */
    private List<HotInfo> viewPagerList = new ArrayList<HotInfo>();
    private LinearLayout hot_loading;
    private AutoScrollViewPager viewPager;
    /**
     * Holds the most recent non-null response; handle reads its status, page, pullFalg, banners
     * and items from it.
     */
    private ListHotInfo hotInfo;
    private LinearLayout ll_point;
    /**
     * Written by onPageSelected with the raw virtual page position, not the modulo index.
     */
    private int currentIndex;
    /**
     * Makes the delayed setRefreshing call in getData run only on the first getData call.
     */
    boolean isFirst = false;
    /**
     * Makes the full-screen loading layout appear only for the first online request; later
     * refreshes rely on the list's own indicators.
     */
    boolean isHotFirst = false;
    private ImageView topbar_iv_menu;
    private TextView topbar_iv_title;

    /**
     * Starts at 2 for the initial load; the pull-down listener sets 0 and the last-item listener
     * sets 1, and generateParams sends the current value.
     */
    public int pullFalg = 2;//上拉还是下拉刷新
    /**
     * Replaced by the page number in each accepted response; handle drops a response whose page
     * equals this value.
     */
    public int page = 1;//防止重复，获取数据需要第几页数据返回
    /**
     * Anchor item id sent with each request: the first list item on pull-down, the last on
     * load-more, 0 when the list is empty.
     */
    public long wid = 0;//第一次加载为0，之后以列表首条或末条的wid为参考
    private View footerView;
    private TextView footer_no_more_data;
    private LinearLayout ll_footer_more;

    /**
     * Set only by the pull-down listener, so the success toast in handle appears for pull-down
     * refreshes and is then reset.
     */
    private boolean isPullHotReresh;
    /**
     * Makes the "hot" table get wiped at most once per activity instance, before the first
     * accepted response is stored.
     */
    boolean firstClean=false;

    @Override
    protected int setContentView() {
        return R.layout.activity_hot;
    }

    @Override
    protected void findViewById() {
        this.mPullRefreshListView = (PullToRefreshListView) finder.find(R.id.hot_listview);
        hot_loading = (LinearLayout) finder.find(R.id.hot_loading);
        topbar_iv_menu = (ImageView) finder.find(R.id.topbar_iv_menu);
        topbar_iv_title = (TextView) finder.find(R.id.topbar_iv_title);

        // The header and footer are added before setAdapter, which older ListView versions require
        // for them to show.
        listView = mPullRefreshListView.getRefreshableView();
        headerView = View.inflate(context, R.layout.hot_viewpager, null);
        viewPager = (AutoScrollViewPager) headerView.findViewById(R.id.hot_viewpager);

        listView.addHeaderView(headerView);
        footerView = View.inflate(context, R.layout.item_comments_loading, null);
        footer_no_more_data = (TextView) footerView.findViewById(R.id.footer_no_more_data);
        ll_footer_more = (LinearLayout) footerView.findViewById(R.id.ll_footer_more);
        listView.addFooterView(footerView);
        // The adapter wraps contentList itself, not a copy, so later changes to the field's
        // contents reach the list.
        myAdapter = new MyAdapter(contentList);
        listView.setAdapter(myAdapter);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Posted by getData's offline branch 500 ms after the request is skipped; it stops the
            // refresh spinner and shows a no-network toast, then falls through to the base
            // handler.
            case MyConstant.DISMISSREFRESH: {
                mPullRefreshListView.onRefreshComplete();
                ActivityUtil.show(this, "当前网络不可用，无法获取更多的数据");
            }
            break;
        }


        return super.handleMessage(msg);
    }


    @Override
    protected void process() {

        // The loading layout and both footer states start hidden; getData and the last-item
        // listener show them when needed.
        hide(hot_loading);
        hide(footer_no_more_data);
        hide(ll_footer_more);

        topbar_iv_menu.setImageResource(R.drawable.btn_close);
        topbar_iv_title.setText("精选");
        topbar_iv_title.setTextSize(20);

        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = "上次更新时间：" + DateUtils.formatDateTime(context,
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                // Pull-down asks for items newer than the top row, so wid comes from index 0; for
                // a list of wids [50, 49, 48] it sends wid=50 with pullFalg=0.
                wid = contentList.size() > 0 ? contentList.get(0).getWid() : 0;
                pullFalg = 0;
                isPullHotReresh=true;
                getData();
            }
        });


        // 往上拉的时候 加载数据
        mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Offline load-more sends no request and only shows a toast, so the footer spinner
                // is never shown in that case.
                if (NetworkUtil.isAvailable(context)) {
                    show(ll_footer_more);
                    // Load-more anchors on the bottom row; for [50, 49, 48] it sends wid=48 with
                    // pullFalg=1.
                    wid = contentList.size() > 0 ? contentList.get(contentList.size() - 1).getWid() : 0;
                    pullFalg = 1;
                    getData();
                } else {
                    ActivityUtil.show(HotActivity.this, "网络不可用，无法获取数据");
                }
            }
        });

        // Asking the parent chain not to intercept lets horizontal swipes on the banner reach the
        // pager instead of the list or pull-to-refresh wrapper; returning false lets the pager
        // still handle the event.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                PointF downP = new PointF();
                PointF curP = new PointF();
                int act = event.getAction();
                if (act == MotionEvent.ACTION_DOWN || act == MotionEvent.ACTION_MOVE
                        || act == MotionEvent.ACTION_UP) {
                    ((ViewGroup) v).requestDisallowInterceptTouchEvent(true);
                    if (downP.x == curP.x && downP.y == curP.y) {
                        return false;
                    }
                }
                return false;
            }
        });

        // 添加点击的点,用ViewPager的滑动事件来实现
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Pages are virtual, so position modulo the banner count picks the real item; with
                // 3 banners, position 7 maps to item 1.
                if (viewPagerList.size() > 0) {
                    int imgwidth = viewPagerList.get(position % viewPagerList.size()).getImgwidth();
                    int imgheight = viewPagerList.get(position % viewPagerList.size()).getImgheight();

                    DisplayMetrics metric = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(metric);
                    int newWidth = metric.widthPixels;
                    // Scales the pager to full screen width while keeping the image's aspect
                    // ratio; a 1080 px screen and a 640x320 image give 1080 / 640 * 320 = 540 px.
                    int newHeight = (int) (newWidth * 1.0 / imgwidth * imgheight);

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewPager.LayoutParams.MATCH_PARENT,
                            newHeight);
                    viewPager.setLayoutParams(params);
                    currentIndex = position;

                    // One dot exists per banner (built by init_ll_point); the disabled dot marks
                    // the current banner and every other dot is enabled.
                    for (int i = 0; i < ll_point.getChildCount(); i++) {
                        final ImageView imageView = (ImageView) ll_point.getChildAt(i);
                        if (position % viewPagerList.size() == i) {
                            imageView.setEnabled(false);
                        } else {
                            imageView.setEnabled(true);
                        }
                    }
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

    @Override
    protected void onPause() {
        super.onPause();

        // Auto-scroll is stopped while the activity is not visible and restarted in onResume.
        viewPager.stopAutoScroll();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // A single banner does not scroll; otherwise rotation resumes.
        if (viewPagerList.size() == 1) {
            viewPager.stopAutoScroll();
        } else {
            viewPager.startAutoScroll();
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.topbar_iv_menu:
                // When the screen was opened from a push, closing it first launches HomeActivity
                // and clears the flag, so the redirect happens only once.
                if (this.sp.getValue("backFromPush",false)) {
                    Intent homeIntent = new Intent(this, HomeActivity.class);
                    this.startActivity(homeIntent);
                    this.sp.setValue("backFromPush",false);
                }
                finish();
                break;
            case R.id.topbar_iv_title:
                // Tapping the title jumps back to the top of the list.
                listView.setSelection(0);
                break;
            default:
                break;
        }
    }

    @Override
    protected void setListener() {
        topbar_iv_menu.setOnClickListener(this);
        topbar_iv_title.setOnClickListener(this);
    }

    @Override
    protected void getData() {

        // On the first call only, the list's refresh state is set one second later on the handler.
        if (!isFirst) {
            isFirst = true;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPullRefreshListView.setRefreshing(false);
                }
            }, 1000);
        }

        if (NetworkUtil.isAvailable(context)) {
            if (!isHotFirst) {
                isHotFirst = true;
                show(hot_loading);
            }
            // The activity passes itself and tag HOT to the task, and the parsed ListHotInfo comes
            // back through handle's HOT case.
            MyRequest req = new MyRequest(targetUrl,
                    "/android/mobile/hot.php", generateParams());
            new BetterNetWorkTask(context).execute(this, MyConstant.HOT, new NetRequest(
                    req, false, ListHotInfo.class));
        } else {
            // Offline fallback: both lists are rebuilt from the cached table, with type 0 rows for
            // the banner and type 1 rows for the list, and the refresh spinner is stopped by the
            // delayed message.
            handler.sendEmptyMessageDelayed(MyConstant.DISMISSREFRESH, 500);
            viewPagerList.clear();
            contentList.clear();
            viewPagerList.addAll(DatabaseUtil.getInstance(context).getHotInfoList(0));

            if (viewPagerList.size() > 0) {
                // Pager height comes from the first cached banner, using the same width-scaled
                // aspect ratio as onPageSelected.
                int imgwidth = viewPagerList.get(0).getImgwidth();
                int imgheight = viewPagerList.get(0).getImgheight();

                DisplayMetrics metric = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metric);
                int newWidth = metric.widthPixels;
                int newHeight = (int) (newWidth * 1.0 / imgwidth * imgheight);

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewPager.LayoutParams.MATCH_PARENT,
                        newHeight);
                viewPager.setLayoutParams(params);
                viewPager.setAdapter(new MyPagerAdapter(viewPagerList));
                // One banner stays still; several rotate every 3000 ms.
                if (viewPagerList.size() == 1) {
                    viewPager.stopAutoScroll();
                } else {
                    // 开始轮播效果
                    viewPager.setInterval(3000);
                    viewPager.startAutoScroll();
                }
                init_ll_point(viewPagerList.size());// 初始化底部点

            }

            contentList.addAll(DatabaseUtil.getInstance(context).getHotInfoList(1));
            myAdapter.notifyDataSetChanged();


        }

    }

    /**
     * Builds the request parameters in a TreeMap, so they iterate in key order; each value is
     * turned into a string, and uid falls back to 0 when none is stored.
     */
    public Map<String, String> generateParams() {

        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("app_key", "android");
        params.put("uid", sp.getValue("uid", 0L) + "");// 用户id
        params.put("versionCode", ActivityUtil.getVersionCode(context) + "");// 版本号
        params.put("page", page + "");// 页码
        params.put("net_status", NetworkUtil.isWIFIActivate(context) + "");// 网络状态
        params.put("pullFalg", pullFalg + "");// 下拉刷新为0，上拉加载为1
        params.put("wid", wid + "");
        params.put("appTypeId", "2");
        return params;
    }

    @Override
    public void handle(int tag, Object object) {
        // The loading layout, footer spinner and pull-down indicator are cleared first, so they
        // stop on success and failure alike.
        super.handle(tag, object);
        switch (tag) {
            case MyConstant.HOT: {
                hide(hot_loading);
                hide(ll_footer_more);
                mPullRefreshListView.onRefreshComplete(); // 刷新完成时 停止刷新
                if(isPullHotReresh){
                    isPullHotReresh = false;
                    if (object != null) {
                        ActivityUtil.show(this, "成功加载今天的精选内容");
                    }
                }
                // A null object means the request failed and leads to the failure toast at the
                // end; the previous hotInfo is replaced only when a response exists.
                if (object != null) {
                    if (hotInfo != null) {
                        hotInfo = null;
                    }
                    hotInfo = (ListHotInfo) object;
                    LogUtil.i("AAA","hotInfo.toString():::"+hotInfo.toString());
                    // Only status 0 with a new page number is applied; if page is 1 and the reply
                    // says 2, it is applied and page becomes 2, and a second reply with page 2 is
                    // ignored.
                    if (hotInfo.getStatus() == 0 && hotInfo != null && hotInfo.getPage() != page) {
                        page = hotInfo.getPage();


                        if (!firstClean) {
                            firstClean = true;
                            DatabaseUtil.getInstance(context).deleteTableData("hot");
                        }

                        // The banner list is replaced as a whole, not merged, and the new banners
                        // are written to the database.
                        viewPagerList.clear();
                        viewPagerList.addAll(hotInfo.getTopbanner());
                        DatabaseUtil.getInstance(context).operateHot(hotInfo.getTopbanner());
                        if (viewPagerList.size() > 0) {
                            show(viewPager);
                            int imgwidth = viewPagerList.get(0).getImgwidth();
                            int imgheight = viewPagerList.get(0).getImgheight();

                            DisplayMetrics metric = new DisplayMetrics();
                            getWindowManager().getDefaultDisplay().getMetrics(metric);
                            int newWidth = metric.widthPixels;
                            int newHeight = (int) (newWidth * 1.0 / imgwidth * imgheight);

                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewPager.LayoutParams.MATCH_PARENT,
                                    newHeight);
                            viewPager.setLayoutParams(params);

                            // A new adapter is created on each response so the pager restarts from
                            // the fresh list.
                            viewPager.setAdapter(new MyPagerAdapter(viewPagerList));
                            if (viewPagerList.size() == 1) {
                                viewPager.stopAutoScroll();
                            } else {
                                // 开始轮播效果
                                viewPager.setInterval(3000);
                                viewPager.startAutoScroll();
                            }
                            // Called only when the banner list is non-empty, so init_ll_point can
                            // always mark child 0.
                            init_ll_point(viewPagerList.size());// 初始化底部点
                        } else {
                            // With no banners the pager is hidden, while the header view stays in
                            // the list.
                            hide(viewPager);
                        }

                        if (hotInfo.getContentList().size() > 0) {
                            // For pull-down, each new item is inserted at index 0 one at a time,
                            // so a batch [A, B] ends up as [B, A, old…]. An item is skipped when
                            // contentList.contains reports it, which depends on HotInfo's equals.
                            if (hotInfo.getPullFalg() == 0) {
                                if (contentList != null) {
                                    for (HotInfo info : hotInfo.getContentList()) {
                                        if (!contentList.contains(info)) {
                                            contentList.add(0, info);
                                        }
                                    }
                                }
                            } else {
                                if (contentList != null) {
                                    // For the initial load and load-more, new items are appended
                                    // in the order received, with the same contains check.
                                    for (HotInfo info : hotInfo.getContentList()) {
                                        if (!contentList.contains(info)) {
                                            contentList.add(info);
                                        }
                                    }
                                }
                            }
                            myAdapter.notifyDataSetChanged();
                            // Only the newly received batch is written to the database, not the
                            // merged list.
                            DatabaseUtil.getInstance(context).operateHot(hotInfo.getContentList());
                        } else {
                            // An empty batch shows a message only for load-more; an empty
                            // pull-down or initial load shows nothing.
                            if (hotInfo.getPullFalg() == 1) {
                                Toaster.showLong(this, "没有更多的数据了");
                            }
                        }
                    }
                } else {
                    ActivityUtil.show(this, "获取数据失败，请稍后再试");
                }
            }
            break;

            default:
                break;
        }
    }

    @Override
    protected boolean needMenuDrawer() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // When the base class did not consume the key, a back press runs the same push redirect
        // and finish as the close button, plus the exit animation.
        if (!super.onKeyDown(keyCode, event)) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (this.sp.getValue("backFromPush",false)) {
                            Intent homeIntent = new Intent(this, HomeActivity.class);
                            this.startActivity(homeIntent);
                            this.sp.setValue("backFromPush", false);
                        }
                        finish();
                        ActivityUtil.runActivityAnim(this, true);
                    }
                    break;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Rebuilds the dot row from scratch with one dot per banner and marks the first dot as current
     * by disabling it; the caller must pass a size of at least 1.
     */
    private void init_ll_point(int size) {
        ll_point = (LinearLayout) findViewById(R.id.ll_pot);
        ll_point.setVisibility(View.VISIBLE);
        ll_point.removeAllViews();
        for (int i = 0; i < size; i++) {
            ImageView dot = new ImageView(this);
            ll_point.addView(dot);
            dot.setImageResource(R.drawable.page_indicator_bg);
            dot.setPadding(5, 0, 5, 0);
            dot.setEnabled(true);
        }
        int currentIndex = 0;
        ((ImageView) ll_point.getChildAt(currentIndex)).setEnabled(false); // 第一个Point
    }

    /**
     * 轮播显示图片的适配器
     */
    public class MyPagerAdapter extends PagerAdapter {
        /**
         * The list is shared by reference, so it must not be emptied while the pager is showing
         * pages, because instantiateItem takes a modulo by its size.
         */
        private List<HotInfo> imageInfoList;

        public MyPagerAdapter(List<HotInfo> imageInfoList) {
            this.imageInfoList = imageInfoList;
        }

        @Override
        public int getCount() {
            // A fixed 100000 virtual pages gives a practically endless carousel; instantiateItem
            // maps each page back to a real banner with a modulo.
            return 100000;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Position modulo size picks the banner; with 4 banners, page 9 shows banner 1.
            final HotInfo imageInfo = imageInfoList.get(position % imageInfoList.size());
            final ImageView image = new ImageView(context);

            imageLoader.displayImage(imageInfo.getImgurl()
                            .trim(), image,
                    imageOptions, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            // After the bitmap loads, the ImageView is resized to the width and
                            // height computed by ActivityUtil.getBitmapConfiguration for that
                            // bitmap and view.
                            ViewPager.LayoutParams lp = new ViewPager.LayoutParams();
                            float[] size = ActivityUtil
                                    .getBitmapConfiguration(loadedImage, image, 1);
                            lp.width = (int) size[0];
                            lp.height = (int) size[1];
                            image.setLayoutParams(lp);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });

            ((ViewPager) container).addView(image, 0);
            // A banner tap logs an analytics event and opens the detail web page with the item's
            // URLs, title and wid in the shared bundle field.
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MobclickAgent.onEvent(context, "a_jingxuan_banner");
                    bundle = new Bundle();
                    bundle.putString("ContentUrl", imageInfo.getContentUrl());
                    bundle.putString("Imgurl", imageInfo.getImgurl());
                    bundle.putString("Shareurl", imageInfo.getShareurl());
                    bundle.putString("Title", imageInfo.getTitle());
                    bundle.putLong("Wid", imageInfo.getWid());
                    goToActivity(HotDeatilWebActivity.class, bundle);
                }
            });
            // The ImageView itself is the page key, which is what isViewFromObject and destroyItem
            // rely on.
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((ImageView) object);
        }
    }


    class ViewHolder {
        public ImageView imageView;
        public TextView tv_text;
        public TextView tv_time;
        public TextView tv_shareNum;
        public RelativeLayout rl_item;
    }

    /**
     * Rows come from the list passed in (contentList); getItemId returns the position, so ids
     * change when items are prepended.
     */
    public class MyAdapter extends BaseAdapter {
        private List<HotInfo> infoList;

        public MyAdapter(List<HotInfo> infoList) {
            this.infoList = infoList;
        }

        @Override
        public int getCount() {
            return infoList.size();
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
            // Standard ViewHolder pattern: a new row is inflated and its views cached in a tag,
            // and a recycled row reuses that tag.
            ViewHolder holder = null;
            final HotInfo info = infoList.get(position);
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_hot, null);
                holder.imageView = (ImageView) convertView.findViewById(R.id.image);
                holder.tv_text = (TextView) convertView.findViewById(R.id.tv_text);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.tv_shareNum = (TextView) convertView.findViewById(R.id.tv_sharenum);
                holder.rl_item = (RelativeLayout) convertView.findViewById(R.id.rl_item);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            imageLoader.clearMemoryCache();
            // Every field is rebound on each call, so recycled rows never keep the previous item's
            // image or text.
            imageLoader.displayImage(info.getImgurl().trim(), holder.imageView, imageOptions);
            holder.tv_text.setText(info.getTitle());
            holder.tv_time.setText(info.getDatetime());
            holder.tv_shareNum.setText(info.getShare() + "");

            // A new click listener is set on each bind, capturing this row's item; unlike the
            // banner, it also passes the push-origin flag to the detail screen.
            holder.rl_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MobclickAgent.onEvent(context, "a_jingxuan_list");
                    bundle = new Bundle();
                    bundle.putString("ContentUrl", info.getContentUrl());
                    bundle.putString("Imgurl", info.getImgurl());
                    bundle.putString("Shareurl", info.getShareurl());
                    bundle.putString("Title", info.getTitle());
                    bundle.putLong("Wid", info.getWid());
                    bundle.putBoolean("backfrompush", sp.getValue("backFromPush", false));
                    goToActivity(HotDeatilWebActivity.class, bundle);
                }
            });


            return convertView;
        }
    }
}
