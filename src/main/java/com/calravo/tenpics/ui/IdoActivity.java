/*
 * Lists content items fetched from home.php in a pull-to-refresh list and pages through them. A
 * stored openid decides between fetching and showing the login panel. Logging in through tencent
 * produces a QQ_LOGIN reply, which uploads the profile to login.php, and the UPLOAD_USER reply
 * then stores the uid and fetches again. Network replies come back through handle, where tag 50
 * either replaces the list (pull-down refresh) or appends to it (scroll to the end), dropping
 * items whose id is 0. The startGetData and isPullDownReresh flags select that mode and are
 * cleared after each reply or when the network is unavailable, while handler messages 110 and 120
 * drive the slide-in status banner.
 */
package com.calravo.tenpics.ui;

import android.content.Intent;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calravo.pulltorefresh.library.PullToRefreshBase;
import com.calravo.pulltorefresh.library.PullToRefreshListView;
import com.calravo.tenpics.MyApplication;
import com.calravo.tenpics.R;
import com.calravo.tenpics.adapter.IdoAdapter;
import com.calravo.tenpics.net.BetterNetWorkTask;
import com.calravo.tenpics.net.NetRequest;
import com.calravo.tenpics.util.ActivityUtil;
import com.calravo.tenpics.util.DateTimeUtils;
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class IdoActivity extends BasePageActivity {
    private static final String TAG = "IdoActivity";
    /**
     * Holds the rows shown. The adapter is built on this same instance, so the list is changed in
     * place and followed by notifyDataSetChanged instead of being replaced.
     */
    protected List<Content> contentList;
    private List<Content> contents;
    /**
     * Scratch list that handle reuses to collect id-0 items before removing them from a reply.
     */
    protected List<Content> delete_list;
    private ImageView iv_noIdo;

    private ListView listView;
    private View footerView;
    private RelativeLayout topbar_rl;
    private ImageView topbar_iv_menu;
    private TextView topbar_iv_title;
    private ImageView topbar_iv_share;// 分享

    private RelativeLayout rl_toast_view;
    private TextView tv_toast;
    private RelativeLayout rl_in;
    private RelativeLayout rl_no;
    private RelativeLayout rl_login;
    private PullToRefreshListView mPullRefreshListView;
    /**
     * True while a scroll-to-end load is in flight. It blocks a second load-more request until a
     * reply or a network failure clears it.
     */
    private boolean startGetData = false;
    /**
     * Paging value sent as "has". On load-more it is taken from the last loaded item, and it
     * starts at 1.
     */
    private int has = 1;
    /**
     * Paging value sent as "lbt". A value of 0 asks for the start of the list (pull-down refresh
     * sets it back to 0); otherwise it is the lbt of the last loaded item.
     */
    protected int lbt = 0;
    private IdoAdapter adapter;
    private ImageView tv_nodata;

    /**
     * True while a pull-down refresh is pending. It makes the reply replace contentList instead of
     * appending to it and keeps the waiting dialog from showing.
     */
    private boolean isPullDownReresh;

    @Override
    protected boolean needMenuDrawer() {
        return false;
    }

    @Override
    protected int setContentView() {
        MobclickAgent.onEvent(context, "a_partin_pv");
        return R.layout.layout_new;
    }

    @Override
    protected void findViewById() {
        rl_in = finder.find(R.id.rl_in);
        mPullRefreshListView = (PullToRefreshListView) finder.find(R.id.pull_refresh_list);
        listView = mPullRefreshListView.getRefreshableView();
        // The footer is inflated once and then added before a load-more request and removed when
        // that request ends.
        footerView = LayoutInflater.from(this).inflate(R.layout.item_comments_footer, null);
        tv_nodata = finder.find(R.id.tv_nodata);
        rl_no = finder.find(R.id.rl_no);
        iv_noIdo = finder.find(R.id.iv_noIdo);
        rl_login = finder.find(R.id.rl_login);
        topbar_rl = finder.find(R.id.topbar_rl);
        topbar_iv_menu = finder.find(R.id.topbar_iv_menu);
        topbar_iv_title = finder.find(R.id.topbar_iv_title);
        topbar_iv_share = finder.find(R.id.topbar_iv_share);
        rl_toast_view = finder.find(R.id.rl_toast_view);
        tv_toast = finder.find(R.id.tv_toast);
    }

    @Override
    protected void process() {
        contentList = new ArrayList<Content>();
        contents = new ArrayList<Content>();
        delete_list = new ArrayList<Content>();
        hide(topbar_iv_share);
        topbar_iv_menu.setImageResource(R.drawable.btn_close);
        // The layout's title view is swapped for a new TextView centred in the bar.
        topbar_rl.removeView(topbar_iv_title);
        TextView topbar_title = new TextView(this);
        topbar_rl.addView(topbar_title);
        topbar_title.setText(getString(R.string.menu_in));
        topbar_title.setTextColor(getResources().getColor(R.color.white));
        topbar_title.setTextSize(20.0f);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        topbar_title.setLayoutParams(layoutParams);
    }

    @Override
    protected void setListener() {
        topbar_iv_menu.setOnClickListener(this);
        iv_noIdo.setOnClickListener(this);
        rl_login.setOnClickListener(this);
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The refresh work is posted 1500 ms later instead of running in the callback.
                // Without network, message 110 ends the refresh indicator and shows the banner.
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        mPullRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel("上次更新时间：" + DateTimeUtils.getPullCurrentDate());
                        MobclickAgent.onEvent(MyApplication.getInstance(), "a_partin_pulldown_refresh");
                        if (NetworkUtil.isAvailable(context)) {
                            LogUtil.i(TAG, "mPullRefreshListView");
                            isPullDownReresh = true;
                            lbt = 0;
                            getData();
                        } else {
                            handler.sendEmptyMessage(110);
                        }
                    }
                }, 1500);
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                case SCROLL_STATE_IDLE:
                    // Load-more fires when scrolling stops with the last visible position equal to
                    // the adapter count plus one; with 20 items, for example, it fires at position
                    // 21. Nothing happens before the adapter exists.
                    if (adapter != null && listView.getLastVisiblePosition() == adapter.getCount() + 1) {
                        if (!startGetData) {
                            MobclickAgent.onEvent(MyApplication.getInstance(), "a_partin_pullup_load");
                            startGetData = true;
                            // The paging values come from the last item in contentList, or are lbt
                            // 0 and has 1 when the list is empty.
                            lbt = contentList.size() > 0 ? contentList.get(contentList.size() - 1).getLbt() : 0;
                            has = contentList.size() > 0 ? contentList.get(contentList.size() - 1).getHas() : 1;
                            // The footer shows loading below the rows and is removed when the
                            // reply arrives in handle or when the network check fails.
                            listView.addFooterView(footerView);
                            getData();
                        }
                    }
                    break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    protected void getData() {
        if (NetworkUtil.isAvailable(context)) {
            // The blocking waiting dialog is shown only for the first load, because load-more and
            // pull-down have their own indicators.
            if(!startGetData&&!isPullDownReresh){
                showMyDialog(R.string.waiting);
            }
            
            hide(tv_nodata);
            // A stored openid counts as logged in. Without one no request is made and the login
            // panel replaces the list, but only when tencent is non-null.
            if (sp.getValue("openid", null)!=null) {
                show(footerView);
                hide(rl_login);
                LogUtil.i(TAG, "denglu");
                MyRequest req = new MyRequest(targetUrl, "/android/mobile/home.php", generateParams(lbt));
                // The reply comes back to handle under tag 50 as a ListContent.
                new BetterNetWorkTask(context).execute(this, 50, new NetRequest(req, true, ListContent.class));
            } else {

                dismissMyDialog();
                LogUtil.i(TAG, "QQ-----");
                if (tencent != null) {
                    hide(rl_in).hide(rl_no).show(rl_login);
                }
            }
        } else {
            showTopNoNetwork();
            // Without network, any pending load mode is cancelled so the next scroll or pull can
            // retry. The empty-state image appears only when nothing has been loaded yet, scaling
            // from zero to full size over 1000 ms.
            listView.removeFooterView(footerView);
            startGetData = false;
            isPullDownReresh = false;

            if (contentList.size() == 0) {
                show(tv_nodata);
                show(rl_in);
                ScaleAnimation nodata_an = new ScaleAnimation(0, 1.0f, 0, 1.0f, 1.0f, 1.0f);
                nodata_an.setDuration(1000);
                tv_nodata.startAnimation(nodata_an);
            }
        }
    }

    public Map<String, String> generateParams(int lbt) {
        // A TreeMap keeps the parameters sorted by key. lbt comes from the argument, while has
        // comes from the field.
        Map<String, String> params = new TreeMap<String, String>();
        params.put("app_key", "android");
        params.put("uid", "" + sp.getValue("uid", 0L));
        params.put("versionCode", "" + ActivityUtil.getVersionCode(context));
        params.put("lbt", "" + lbt);
        params.put("has", "" + has);
        params.put("appTypeId", "2");
        params.put("net_status", "" + NetworkUtil.isWIFIActivate(context));
        return params;
    }

    /**
     * Both banner methods slide rl_toast_view in and post message 120 after 3000 ms, and
     * handleMessage then slides the banner out again.
     */
    public void showTopNoNetwork() {
        show(rl_toast_view);
        tv_toast.setText("网络不给力,请求超时，检查一下吧!");
        Animation slideIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_from_top);
        slideIn.setDuration(1000);
        rl_toast_view.startAnimation(slideIn);
        handler.sendEmptyMessageDelayed(120, 3000);
    }

    public void showTopPullCompleted() {
        show(rl_toast_view);
        tv_toast.setText("获取数据成功");
        Animation slideIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_from_top);
        slideIn.setDuration(1000);
        rl_toast_view.startAnimation(slideIn);
        handler.sendEmptyMessageDelayed(120, 3000);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent = new Intent();
        switch (v.getId()) {
        case R.id.iv_noIdo:
            intent.setClass(context, HomeActivity.class);
            startActivity(intent);
            finish();
            break;
        case R.id.rl_login:
            // Login starts only if no openid is stored yet and tencent exists. The QQ_LOGIN case
            // in handle processes a QQInfo result.
            if (sp.getValue("openid", null)==null) {
                if (tencent != null) {
                    tencent.login(this, "get_simple_userinfo", new BaseUiListener(this));
                }
            }
            break;
        case R.id.topbar_iv_menu:
            finish();
            break;
        default:
            break;
        }
    }

    @Override
    public void handle(int tag, Object object) {
        super.handle(tag, object);
        // Every reply, whatever its tag, first closes the waiting dialog and ends the
        // pull-to-refresh indicator.
        dismissMyDialog();
        mPullRefreshListView.onRefreshComplete();
        switch (tag) {
        case 50:
            LogUtil.i(TAG, "IDOCONTENT1111");
            listView.removeFooterView(footerView);
            if (object != null) {
                ListContent listContent = (ListContent) object;
                LogUtil.i(TAG, "listContent : " + listContent.toString());
                if (listContent.getStatus() == 0) {
                    // An empty first page (no rows held and ln equal to 0) switches to the
                    // no-content layout instead of the list.
                    if (contentList.size()==0&&listContent.getLn() == 0) {// 初始化获取数据为null
                        LogUtil.i(TAG, "aaa");
                        hide(rl_in).show(rl_no);
                    } else {
                        show(rl_in).hide(rl_no);
                         if (isPullDownReresh) {
                                showTopPullCompleted();
                                LogUtil.i(TAG, "下拉刷新listContent.getLn():" + listContent.getLn());
                                // Pull-down replaces the whole list: it is emptied, and the
                                // reply's rows are added after rows with id 0 are dropped.
                                contentList.removeAll(contentList);
                                delete_list.clear();
                                Iterator<Content> iterator = listContent.getList().iterator();// 将后台数据id为0的过滤
                                while(iterator.hasNext()){
                                    Content temp = iterator.next();
                                    if (temp.getId()==0) {
                                        delete_list.add(temp);
                                    }
                                }
                                // Items are collected first and removed in a second pass, because
                                // removing from a fail-fast list such as ArrayList while its own
                                // iterator walks it throws ConcurrentModificationException.
                                Iterator<Content> iterator2 = delete_list.iterator();
                                while(iterator2.hasNext()){
                                    Content temp = iterator2.next();
                                    listContent.getList().remove(temp);
                                }
                                contentList.addAll(listContent.getList());
                                isPullDownReresh = false;
                            } else {
                                // On load-more, an ln of 0 means there are no further rows and is
                                // reported with a short toast; otherwise the filtered rows are
                                // appended.
                                if (listContent.getLn() != 0) {
                                    delete_list.clear();
                                    Iterator<Content> iterator = listContent.getList().iterator();// 将后台数据id为0的过滤
                                    while(iterator.hasNext()){
                                        Content temp = iterator.next();
                                        if (temp.getId()==0) {
                                            delete_list.add(temp);
                                        }
                                    }
                                    Iterator<Content> iterator2 = delete_list.iterator();
                                    while(iterator2.hasNext()){
                                        Content temp = iterator2.next();
                                        listContent.getList().remove(temp);
                                    }
                                    contentList.addAll(listContent.getList());
                                } else {
                                    Toaster.showShort(this, "没有更多的数据了");
                                }
                                startGetData = false;
                            }
                            // The adapter is created on the first reply that has rows and holds
                            // contentList itself, so later replies only notify it.
                            if (adapter == null) {
                                adapter = new IdoAdapter(contentList, handler, sp, imageLoader);
                                listView.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                    }
                }
            } else {
                LogUtil.i(TAG, "IDOCONTEN2222");
            }
            // Any reply, null or with any status, clears both flags so loading can be retried.
            startGetData = false;
            isPullDownReresh = false;
            break;
        case MyConstant.QQ_LOGIN:
            if (object != null) {
                LogUtil.i(TAG, "qq_login_success");
                MobclickAgent.onEvent(context, "a_login_s");
                QQInfo qqInfo = (QQInfo) object;
                // qq_profile and qq_Userface both receive figureurl_2. qq_Userface, qq_gender and
                // qq_name are read back by generateQQCommentsParams for the login.php upload.
                sp.setValue("qq_profile", qqInfo.getFigureurl_2());
                sp.setValue("qq_name", qqInfo.getNickname());
                LogUtil.i(TAG, "qqInfo.getNickname():" + qqInfo.getNickname());
                sp.setValue("qq_Userface", qqInfo.getFigureurl_2());
                sp.setValue("qq_gender", qqInfo.getGender());
                MyRequest req = new MyRequest(targetUrl, "/android/mobile/login.php", generateQQCommentsParams());
                new BetterNetWorkTask(context).execute(this, MyConstant.UPLOAD_USER, new NetRequest(req, false, GetUID.class));
            } else {
                Toaster.showShort(this, "登录失败！");
                // A null login result shows a short failure toast and brings the login panel back.
                hide(rl_in).show(rl_login);
            }
            break;
        case MyConstant.UPLOAD_USER:
            if (object != null) {
                GetUID uidInfo = (GetUID) object;
                if (uidInfo.getStatus() == 0) {
                    // Only status 0 stores the returned uid. A stored openid then triggers a fresh
                    // getData, so the list loads after login.
                    sp.setValue("uid", uidInfo.getUid());
                    LogUtil.i("AA", "登录后的uid：" + uidInfo.getUid());
                    if (sp.getValue("openid", null)!=null) {
                        getData();
                    }
                }
            }
            break;
        default:
            break;
        }
    }

    /**
     * Uses a HashMap, so parameter order is not fixed. uid defaults to 0 before the first upload
     * has stored one.
     */
    private Map<String, String> generateQQCommentsParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("app_key", "android");
        params.put("openid", sp.getValue("openid", null));
        params.put("userface", sp.getValue("qq_Userface", ""));
        params.put("gender", sp.getValue("qq_gender", ""));
        params.put("nickname", sp.getValue("qq_name", ""));
        params.put("imei", DeviceUtil.getImei(context));
        params.put("versionCode", "" + ActivityUtil.getVersionCode(context));
        params.put("uid", "" + sp.getValue("uid", 0L));
        return params;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
        case 110:
            // Message 110 comes from the delayed refresh runnable when there is no network.
            mPullRefreshListView.onRefreshComplete();
            showTopNoNetwork();
            break;
        case 120:
            hide(rl_toast_view);
            Animation slideOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_out_to_top);
            slideOut.setDuration(1000);
            rl_toast_view.startAnimation(slideOut);
            break;
        default:
            break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (!super.onKeyDown(keyCode, event)) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                // Back closes the activity with the exit animation, but only when the superclass
                // left the key unhandled.
                finish();
                ActivityUtil.runActivityAnim(this, true);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
