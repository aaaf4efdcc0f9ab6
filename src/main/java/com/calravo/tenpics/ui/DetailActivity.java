/*
 * Shows one content item in a list header above an ExpandableListView of comments, and lets the
 * user page through comments, post or reply, like ("ding") or report ("cai") a comment, favourite
 * and share. The item's text and, for type 2, its thumbnails with optional GIF badges fill the
 * header. A comment page is requested when the list settles at its last row, and handle merges
 * each page into three lists that must stay index-aligned: groupList (group rows), childList
 * (reply rows per group, trimmed by hidden_middle) and final_listComments (full reply lists). Row
 * events from CommentsAdapter come through commentsHandler into handleMessage, which records the
 * target positions and the reply fields; sendUserComments reads those fields later. Posting
 * without an openid opens the QQ login panel, and the QQ_LOGIN and UPLOAD_USER results then fetch
 * a uid and send the saved text.
 */
package com.calravo.tenpics.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calravo.tenpics.MyApplication;
import com.calravo.tenpics.R;
import com.calravo.tenpics.adapter.CommentsAdapter;
import com.calravo.tenpics.db.DatabaseUtil;
import com.calravo.tenpics.net.BetterNetWorkTask;
import com.calravo.tenpics.net.NetRequest;
import com.calravo.tenpics.util.ActivityUtil;
import com.calravo.tenpics.util.DeviceUtil;
import com.calravo.tenpics.util.LogUtil;
import com.calravo.tenpics.util.MyConstant;
import com.calravo.tenpics.util.NetworkUtil;
import com.calravo.tenpics.vo.AList;
import com.calravo.tenpics.vo.BaseVo;
import com.calravo.tenpics.vo.Comment;
import com.calravo.tenpics.vo.Content;
import com.calravo.tenpics.vo.GetUID;
import com.calravo.tenpics.vo.ListComment;
import com.calravo.tenpics.vo.MyRequest;
import com.calravo.tenpics.vo.QQInfo;
import com.github.kevinsawicki.wishlist.Toaster;
import com.github.kevinsawicki.wishlist.ViewFinder;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Header and footer views are inflated in findViewById and filled in process and initHeaderData,
 * so the views must be looked up before those two run.
 */
public class DetailActivity extends BasePageActivity {
    private final static String TAG = "DetailActivity";
    // 显示内容控件
    private RelativeLayout detail_rl;
    private ExpandableListView listview;
    private RelativeLayout detail_input;
    private EditText detail_input_text;
    private LinearLayout detail_btn_send;
    private Button detail_btn_send1;
    private Button detail_btn_send2;
    private LinearLayout detail_comments_hint;
    private TextView header_tv_id;
    private TextView header_tv_text;
    private View headerView;
    private View footerView;

    private boolean singDingCai;
    private LinearLayout header_btn_fav;
    private LinearLayout header_btn_share_friends;
    private TextView header_tv_share_num;
    private TextView header_tv_fav;
    private TextView header_tv_comments_number;
    private LinearLayout header_btn_share;
    private TextView topbar_iv_title;
    private ImageView topbar_iv_menu;
    private ImageView topbar_iv_share;
    private ImageView header_iv_fav;
    private boolean isFav;
    private LinearLayout header_rl_photo;
    private TextView footer_no_more_data;
    private LinearLayout ll_footer_more;

    private TextView tv_notic; // 顶踩显示的文字
    private RelativeLayout topbar_rl;
    private LinearLayout ll_huifu;
    private LinearLayout ll_dingcai;
    private LinearLayout ll_ding;
    private TextView tv_ding;
    private LinearLayout ll_cai;
    private TextView tv_cai;
    private ImageView iv_ding;
    private ImageView iv_cai;
    private Animation enterAnimation; // 显示顶踩的动画
    private Animation exitAnimation; // 顶/踩消失的动画

    /**
     * Messages sent through commentsHandler come back to handleMessage below. The adapter gets this handler,
     * so row taps and long presses arrive here as messages 43 to 47.
     */
    private Handler commentsHandler = new Handler(DetailActivity.this);
    private TextView dingcai_tv_value;

    private RelativeLayout rl_qq_login;
    private Button bt_qq_login;
    private LinearLayout tv_cancle;
    /**
     * Group rows for CommentsAdapter. Besides real comments it holds marker Comment objects with
     * isdel 10, 11 or 12, which handle inserts on the first page; handleMessage and push_top
     * locate the last isdel 10 marker by scanning this list.
     */
    private List<Comment> groupList;

    /**
     * Reply rows per group at the same index as groupList; long reply lists are stored here as the
     * trimmed copy produced by hidden_middle, while final_listComments keeps the full list.
     */
    public List<List<AList>> childList;
    private CommentsAdapter adapter;
    /**
     * Guard for the like path: it is set true on entry and back to false before the method
     * returns, so a second like is blocked only while the first is still being processed in the
     * same call.
     */
    boolean isDingCai = false;
    /**
     * Comment page sent as "page". The scroll listener increments it before getData, and each
     * COMMENT response overwrites it with listComments.getPage().
     */
    long page = 1;
    /**
     * Comment text held while the login panel and QQ login run; UPLOAD_USER sends it after login,
     * and onResume puts it back into the input when login is cancelled.
     */
    private String sendContent; //本地保存的评论内容

    /**
     * Set true when the scroll listener starts a page request and cleared by the COMMENT result or
     * by the no-network branch of getData, so reaching the end again does not start a second
     * request meanwhile.
     */
    private boolean isPullGetData; // 是否可以翻页请求数据
    private SharedPreferences shp;
    /**
     * Reply target fields: reqid 1 marks the next post as a reply, acid is the group comment id
     * sent as "subcommentid", and backuid is the uid replied to; all three at 0 mean a top-level
     * comment.
     */
    private long acid = 0;
    private long backuid = 0;
    private int reqid = 0;
    /**
     * Text of the comment last handed to sendUserComments; push_top uses it to build the local row
     * once the server accepts the comment.
     */
    private String curCommentText; // 当前评论的内容
    /**
     * Nickname of the reply target, stored as BnickName on the local reply row that push_top
     * builds.
     */
    private String curHuifuNickName;

    /**
     * Full Comment objects at the same index as groupList, each with its complete Alist;
     * GET_MORE_USER_COMMENTS copies replies back from here to undo the trimming done by
     * hidden_middle.
     */
    private List<Comment> final_listComments;
    /**
     * Uid of the reply target. UPLOAD_USER compares it with the uid received after login, so that
     * a user does not reply to themselves after logging in.
     */
    private long auid = 0;
    /**
     * Sent as "commentid": the group id for a group reply and the child's CId for a child reply.
     * hidePop and SENCOMMENT leave it unchanged, so it keeps the last reply target's value.
     */
    private long aacid = 0;

    private int curGroupPosition; // 当前的第一层位置
    private int curChildPosition; // 当前的第二层位置
    private int position; // 当前item的位置

    @Override
    protected int setContentView() {
        // Reads the Content and position extras before returning the layout id, so content is
        // already set when findViewById, process and getData use it.
        MobclickAgent.onEvent(context, "a_detail_pv");
        sp.setValue("device_tokens", MyApplication.xinge_token);
        content = (Content) getIntent().getExtras().getSerializable(
                "content");
        position = getIntent().getExtras().getInt("position");
        if (position == 0) { // position为0时，显示数字1
            position = 1;
        }
        LogUtil.i(TAG, "position:  " + position + "    传入的值：" + content.toString());
        return R.layout.layout_detail;
    }

    @Override
    protected void findViewById() {
        // Activity views are found through finder. The header and footer are inflated separately
        // and searched with their own ViewFinder, because they only become part of the list when
        // initHeaderData adds them.
        detail_rl = (RelativeLayout) finder.find(R.id.detail_rl);
        topbar_iv_menu = (ImageView) finder.find(R.id.topbar_iv_menu);
        topbar_iv_title = (TextView) finder.find(R.id.topbar_iv_title);
        topbar_iv_share = (ImageView) finder.find(R.id.topbar_iv_share);
        topbar_rl = (RelativeLayout) finder.find(R.id.topbar_rl);
        listview = (ExpandableListView) finder.find(R.id.detail_listview_comments);
        tv_notic = (TextView) finder.find(R.id.tv_notic);
        // Listeners are attached as soon as listview is found. The scroll listener reads
        // groupList, which process creates, so the first scroll callback must come after process.
        setListViewListener();
        headerView = View.inflate(context, R.layout.header_detail, null);
        findListViewHeaderViewId();// 寻找头部的ViewId
        footerView = View.inflate(context, R.layout.item_comments_loading,
                null);
        findListViewFooterViewId();// 寻找底部的ViewId
        findQQLoginViewId();
        findPopViewId();

        detail_input = (RelativeLayout) finder.find(R.id.detail_input);
        detail_input_text = (EditText) finder.find(R.id.detail_input_text);
        detail_btn_send = (LinearLayout) finder.find(R.id.detail_btn_send);
        detail_btn_send1 = (Button) finder.find(R.id.detail_btn_send1);
        detail_btn_send2 = (Button) finder.find(R.id.detail_btn_send2);
        // Returns false so the EditText still receives the touch for its normal handling. Before
        // that it hides the like/report popup and moves focusability from the list to the input.
        detail_input_text.setOnTouchListener(new View.OnTouchListener() {
            @SuppressWarnings("deprecation")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hide(ll_dingcai);
                hide(dingcai_tv_value);
                listview.setFocusable(false);
                listview.setFocusableInTouchMode(false);
                detail_input_text.setFocusable(true);
                detail_input_text.setFocusableInTouchMode(true);
                handler.sendEmptyMessage(200);
                return false;
            }
        });
        // Swaps the two send buttons by text length: send1 while the input is empty, send2 once it
        // holds any character. onClick handles both buttons in the same branch, so only their look
        // differs.
        detail_input_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (s.length() > 0) {
                    detail_input.setBackgroundResource(R.drawable.bg_comments_input_outframe_input);// 改变背景颜色
                    hide(detail_btn_send1);
                    show(detail_btn_send2);
                } else {
                    detail_input.setBackgroundResource(R.drawable.bg_comments_input_outframe);
                    show(detail_btn_send1);
                    hide(detail_btn_send2);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void findQQLoginViewId() {
        rl_qq_login = (RelativeLayout) finder.find(R.id.rl_qq_login);
        bt_qq_login = (Button) finder.find(R.id.bt_qq_login);
        tv_cancle = (LinearLayout) finder.find(R.id.tv_cancle);
    }

    private void findPopViewId() {
        ll_dingcai = (LinearLayout) finder.find(R.id.ll_dingcai);
        ll_ding = (LinearLayout) finder.find(R.id.ll_ding);
        tv_ding = (TextView) finder.find(R.id.tv_ding);
        ll_cai = (LinearLayout) finder.find(R.id.ll_cai);
        tv_cai = (TextView) finder.find(R.id.tv_cai);
        ll_huifu = (LinearLayout) finder.find(R.id.ll_huifu);
        iv_ding = (ImageView) finder.find(R.id.iv_ding);
        iv_cai = (ImageView) finder.find(R.id.iv_cai);
        dingcai_tv_value = (TextView) finder.find(R.id.dingcai_tv_value);
    }

    private void setListViewListener() {
        // Focus is passed between listview and detail_input_text by toggling focusable on both;
        // scrolling gives focus to the list, and the input's touch and click handlers give it back
        // to the input.
        listview.setFocusable(true);
        listview.setClickable(true);
        listview.setLongClickable(true);
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // getCount includes the header and footer views and every expanded child,
                        // so the last position is the footer row. For example, a header, 3 groups
                        // with 2 visible children each, and the footer give 11 items, and the
                        // request starts once position 10 is visible.
                        if (listview.getLastVisiblePosition() >= (listview
                                .getCount() - 1)) {
                            Log.i(TAG, "groupList.size() " + groupList.size());
                            if (!isPullGetData) {
                                isPullGetData = true;
                                // page is incremented before getData, so generateCommentsParams
                                // sends the number of the next page.
                                page++;
                                getData();
                            }
                        }
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: // 手指触摸滚动ListView的时候
                        // Touch scrolling and flinging do the same work: hide the keyboard and the
                        // like/report views, and give focus back to the list.
                        hideInputSoft(detail_input_text);// 隐藏输入法
                        hide(ll_dingcai);
                        hide(dingcai_tv_value);
                        detail_input_text.setFocusable(false);
                        detail_input_text.setFocusableInTouchMode(false);
                        listview.setFocusable(true);
                        listview.setFocusableInTouchMode(true);
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        hideInputSoft(detail_input_text);// 隐藏输入法
                        detail_input_text.setFocusable(false);
                        detail_input_text.setFocusableInTouchMode(false);
                        listview.setFocusable(true);
                        listview.setFocusableInTouchMode(true);
                        hide(ll_dingcai);
                        hide(dingcai_tv_value);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });

        listview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                MobclickAgent.onEvent(context, "a_detail_comment_reply");
                hideInputSoft(detail_input_text);// 隐藏输入法
                hide(ll_dingcai);
                hide(dingcai_tv_value);
                // The positions go into fields because ITEM_ITEM_REPLAY is sent without a payload;
                // its branch in handleMessage reads curGroupPosition and curChildPosition, so both
                // must be set before the message is sent.
                curGroupPosition = groupPosition;
                curChildPosition = childPosition;
                commentsHandler.sendEmptyMessage(MyConstant.ITEM_ITEM_REPLAY);
                return false;
            }
        });
        listview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                hideInputSoft(detail_input_text);
                // Returning true consumes the click, so the ExpandableListView does not toggle the
                // group; groups stay expanded as handle leaves them.
                return true;
            }
        });
    }

    private void findListViewFooterViewId() {
        ViewFinder footerFinder = new ViewFinder(footerView);
        footer_no_more_data = (TextView) footerFinder
                .find(R.id.footer_no_more_data);
        ll_footer_more = (LinearLayout) footerFinder.find(R.id.ll_footer_more);
    }

    private void findListViewHeaderViewId() {
        ViewFinder headerFinder = new ViewFinder(headerView);
        header_tv_id = (TextView) headerFinder.find(R.id.header_tv_id);
        header_tv_text = (TextView) headerFinder.find(R.id.header_tv_text);
        header_rl_photo = (LinearLayout) headerFinder.find(R.id.header_rl_photo);
        header_btn_fav = (LinearLayout) headerFinder.find(R.id.header_btn_fav);
        header_iv_fav = (ImageView) headerFinder.find(R.id.header_iv_fav);
        header_tv_fav = (TextView) headerFinder.find(R.id.header_tv_fav);

        header_btn_share = (LinearLayout) headerFinder.find(R.id.header_btn_share);
        header_btn_share_friends = (LinearLayout) headerFinder
                .find(R.id.header_btn_share_friends);
        header_tv_share_num = (TextView) headerFinder.find(R.id.header_tv_share_num);
        header_tv_comments_number = (TextView) headerFinder.find(R.id.header_tv_comments_number);
    }

    @Override
    protected void process() {
        // The same exitAnimation is used for the "+1" value and for the tv_notic notice, so its
        // end listener hides whichever of the three popup views is still visible.
        enterAnimation = AnimationUtils.loadAnimation(this, R.anim.popup_enter);
        exitAnimation = AnimationUtils.loadAnimation(this, R.anim.popup_exit);
        exitAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (tv_notic.getVisibility() == View.VISIBLE) {
                    hide(tv_notic);
                }
                if (ll_dingcai.getVisibility() == View.VISIBLE) {
                    hide(ll_dingcai);
                }
                if (dingcai_tv_value.getVisibility() == View.VISIBLE) {
                    hide(dingcai_tv_value);
                }
            }
        });

        // The footer starts in its loading state; getData and handle later switch it to the
        // no-more-data text.
        hide(footer_no_more_data);
        show(ll_footer_more);
        topbar_iv_menu.setImageResource(R.drawable.btn_close);
        topbar_iv_share.setVisibility(View.VISIBLE);
        topbar_iv_share.setImageResource(R.drawable.com_top_share);
        // The title is chosen by typeID 1, 2 or 3; any other value leaves the layout's own title
        // text.
        switch (content.getTypeID()) {
            case 1:
                topbar_iv_title.setText("十句话");
                break;
            case 2:
                topbar_iv_title.setText("十幅图");
                break;
            case 3:
                topbar_iv_title.setText("十糗事");
                break;
        }
        detail_input_text.setHint(Html.fromHtml(htmlHint, imageGetter, null));
        // The lists are created before initHeaderData passes groupList and childList to
        // CommentsAdapter. Later code changes these same lists in place and then calls
        // notifyDataSetChanged.
        groupList = new ArrayList<Comment>(); //存储第一层数据
        childList = new ArrayList<List<AList>>(); // 存储第二层数据
        final_listComments = new ArrayList<Comment>(); // 存储最终的ListView数据
        initHeaderData();
    }

    private void initHeaderData() {
        // Header and footer are added before setAdapter further down, which ListView requires on
        // older Android versions.
        listview.addHeaderView(headerView);
        listview.addFooterView(footerView);
        final Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        // Minutes since midnight plus the comment count plus the value read from sp under the bare
        // content id. At 14:30 with 12 comments and a stored 0 this gives 14*60+30+12+0 = 882,
        // which is saved under "num"+id and shown as "(882次)".
        int num = hour * 60 + minute + content.getComment() + sp.getValue(content.getId() + "", 0);
        sp.setValue("num" + content.getId(), num);
        header_tv_share_num.setText("(" + sp.getValue("num" + content.getId(), 0) + "次)");
        // 初始化是否收藏过的颜色
        if (content.getIsFav() == 1) {
            isFav = true;
            header_iv_fav.setImageResource(R.drawable.not_fav);
            header_tv_fav.setText(R.string.fav_not);
        } else {
            isFav = false;
            header_iv_fav.setImageResource(R.drawable.fav);
            header_tv_fav.setText(R.string.fav_name);
        }

        // The header number is two digits wide: position 7 shows "07", and 12 shows "12".
        if (position == 0) {
            hide(header_tv_id);
        } else if (position > 9) {
            header_tv_id.setText("" + position);
        } else {
            header_tv_id.setText("0" + position);
        }

        header_tv_text.setText(content.getText());
        header_tv_comments_number.setText(getString(R.string.comments_name) + "("
                + content.getComment() + "条)");
        if (content.getIsFav() == 1) {
            header_iv_fav.setImageResource(R.drawable.not_fav);
            header_tv_fav.setText(R.string.fav_not);
        } else {
            header_iv_fav.setImageResource(R.drawable.fav);
            header_tv_fav.setText(R.string.fav_name);
        }

        switch (content.getTypeID()) {
            case 1:
                break;
            case 2:
                // One image is built for each comma-separated thumbnail URL. getIsGif is split the
                // same way and read at index i, so it must hold at least as many comma-separated
                // integers. For example, thumbimg "a.jpg,b.gif" with isGif "0,1" gives two images,
                // and only the second one gets a GIF badge.
                for (int i = 0; i < content.getThumbimg().split(",").length; i++) {
                    // Copied into a final local so the click listener below can send this image's
                    // index as msg.arg1.
                    final int curPosition = i;
                    final RelativeLayout rl = new RelativeLayout(context);
                    RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    rl.setLayoutParams(rlp);
                    final LinearLayout ll = new LinearLayout(context);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    ll.setLayoutParams(lp);
                    final ImageView image = new ImageView(context);
                    image.setLayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP); // 不必须设置
                    String imageUrl = content.getThumbimg().split(",")[i].trim();
                    imageLoader.clearMemoryCache();
                    imageLoader
                            .displayImage(imageUrl, image, imageOptions,
                                    new SimpleImageLoadingListener() {
                                        @Override
                                        public void onLoadingStarted(
                                                String imageUri, View view) {
                                            super.onLoadingStarted(imageUri, view);
                                        }

                                        @Override
                                        public void onLoadingFailed(
                                                String imageUri, View view,
                                                FailReason failReason) {
                                            super.onLoadingFailed(imageUri, view,
                                                    failReason);
                                        }

                                        @Override
                                        public void onLoadingComplete(
                                                String imageUri, View view,
                                                Bitmap loadedImage) {
                                            super.onLoadingComplete(imageUri, view,
                                                    loadedImage);
                                            // After loading, the image is resized to the width and
                                            // height computed from the bitmap with factor 1.1.
                                            // They are returned as imageSize[0] and imageSize[1].
                                            float[] imageSize = ActivityUtil
                                                    .getBitmapConfiguration(
                                                            loadedImage, image, 1.1f);
                                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                                    (int) imageSize[0], (int) imageSize[1]);
                                            layoutParams.gravity = Gravity.CENTER;
                                            layoutParams.setMargins(0, 5, 0, 5);
                                            image.setLayoutParams(layoutParams);
                                        }
                                    });
                    // Tapping a thumbnail sends PICFALG through handler, carrying the content and
                    // the tapped image's index.
                    image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Message msg = new Message();
                            msg.what = MyConstant.PICFALG;
                            msg.obj = content;
                            msg.arg1 = curPosition;
                            handler.sendMessage(msg);
                        }
                    });
                    ll.addView(image);
                    rl.addView(ll);

                    // The badge goes into the same RelativeLayout as the image wrapper, so it is
                    // drawn over the thumbnail's top-left corner.
                    if (Integer.parseInt(content.getIsGif().split(",")[i]) == 1) {
                        ImageView gifView = new ImageView(context);
                        android.widget.RelativeLayout.LayoutParams gifP = new android.widget.RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        gifP.setMargins(0, 5, 0, 5);
                        gifView.setLayoutParams(gifP);
                        gifView.setImageDrawable(getResources().getDrawable(
                                R.drawable.i_gif));
                        rl.addView(gifView);
                    }

                    header_rl_photo.addView(rl);
                }
                break;
            case 3:
                break;
        }


        // The "detail" preferences hold the per-comment flags (commentid+"ding"+uid,
        // commentid+"cai"+uid, commentid+"isHideLast"+uid) and the isGetMore flag. They are shared
        // with CommentsAdapter, which is built with shp.
        shp = getSharedPreferences("detail", BasePageActivity.MODE_PRIVATE);
        adapter = new CommentsAdapter(context, groupList, childList, shp, commentsHandler);
        listview.setAdapter(adapter);
        // New groups start collapsed, so every group is expanded here; handle and the reply path
        // repeat this after the groups change.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            listview.expandGroup(i);
        }

    }

    @Override
    protected void setListener() {
        // Every listener is the activity itself, so all these views are handled by the switch on
        // view id in onClick.
        detail_input_text.setOnClickListener(this);
        detail_btn_send1.setOnClickListener(this);
        detail_btn_send2.setOnClickListener(this);
        topbar_iv_menu.setOnClickListener(this);
        topbar_iv_share.setOnClickListener(this);
        header_btn_share_friends.setOnClickListener(this);
        header_btn_fav.setOnClickListener(this);
        header_iv_fav.setOnClickListener(this);
        header_btn_share.setOnClickListener(this);
        ll_ding.setOnClickListener(this);
        ll_cai.setOnClickListener(this);
        ll_huifu.setOnClickListener(this);
        header_tv_id.setOnClickListener(this);
        header_tv_text.setOnClickListener(this);
        bt_qq_login.setOnClickListener(this);
        tv_cancle.setOnClickListener(this);
    }

    @Override
    protected void getData() {
        // The request for page goes to commentlist.php under tag COMMENT, and its result is
        // processed in the COMMENT branch of handle.
        if (NetworkUtil.isAvailable(context)) {// 有网络的情况下
            hide(footer_no_more_data);
            show(ll_footer_more);
            MyRequest req = new MyRequest(targetUrl, "/android/mobile/new/commentlist.php",
                    generateCommentsParams());
            BetterNetWorkTask task = new BetterNetWorkTask(context);
            task.execute(this, MyConstant.COMMENT,
                    new NetRequest(req, true, ListComment.class));// 获取评论
        } else { // 当前无网络
            // Without network, isPullGetData is cleared so a later scroll can try again. The
            // footer background depends on whether any group is already shown.
            isPullGetData = false;
            show(footer_no_more_data);
            footer_no_more_data.setText("当前网络不可用,无法获取评论");
            if (adapter != null && adapter.getGroupCount() > 0) {
                footer_no_more_data
                        .setBackgroundResource(R.drawable.no_more_pinglun);
            } else {
                footer_no_more_data
                        .setBackgroundResource(R.drawable.no_more_firest_pinglun);
            }
            hide(ll_footer_more);
        }
    }

    /**
     * The latest page response; handle reads its page, totalfloor and its list, hotlist and mylist
     * parts.
     */
    private ListComment listComments;

    private Map<String, String> generateCommentsParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("app_key", "android");
        params.put("tagid", content.getTypeID() + "");
        params.put("contentid", content.getId() + "");
        params.put("page", page + "");
        params.put("versioncode", ActivityUtil.getVersionCode(context) + "");
        // uid is read through sp with a default of 0, so a user who is not logged in is sent as
        // uid 0.
        params.put("uid", sp.getValue("uid", 0L) + "");
        params.put("apptypeid", "2");
        return params;
    }

    @Override
    public void handle(int tag, Object object) {
        super.handle(tag, object);
        switch (tag) {
            case MyConstant.COMMENT: // 评论列表
                // The analytics event is recorded only when the scroll listener started the
                // request, before the flag is cleared.
                if (isPullGetData) {
                    MobclickAgent.onEvent(context, "a_detail_comment_more");
                }
                isPullGetData = false;
                if (object != null) {
                    hide(ll_footer_more);
                    show(footer_no_more_data);
                    listComments = (ListComment) object;
                    // The page number is taken from the server, so the next scroll increments from
                    // what the server returned.
                    page = listComments.getPage();
                    LogUtil.i(TAG, "listComments:" + listComments.toString());
                    sp.setValue(content.getId() + "commentNum"
                            + content.getTypeID(), listComments.getTotalfloor());
                    // The header count changes only for a nonzero totalfloor; otherwise it keeps
                    // content.getComment() from initHeaderData.
                    if (listComments.getTotalfloor() != 0) {
                        header_tv_comments_number.setText(getString(R.string.comments_name)
                                + "(" + listComments.getTotalfloor() + "条)");
                    }
                    if (listComments.getList() != null
                            && listComments.getList().size() > 0) {
                        footer_no_more_data
                                .setBackgroundResource(R.drawable.no_more_pinglun);
                        // The first page builds the section markers. With mylist [M1], hotlist
                        // [H1,H2] and list [C1,C2], the list becomes [10-marker, C1, C2], then
                        // [12-marker, H1, H2, 10-marker, C1, C2], then [11-marker, M1, 12-marker,
                        // H1, H2, 10-marker, C1, C2]. Markers are added only when the page's list
                        // part is not empty.
                        if (groupList.size() == 0) { // 第一次加载初始化数据
                            Comment temp_comment = new Comment();
                            List<AList> alist = new ArrayList<AList>();
                            temp_comment.setIsdel(10);
                            temp_comment.setAlist(alist);
                            listComments.getList().add(0, temp_comment); // 在第0位插入一个占位项
                            if (listComments.getHotlist() != null
                                    && listComments.getHotlist().size() > 0) {
                                Comment temp_comment1 = new Comment();
                                List<AList> alist1 = new ArrayList<AList>();
                                temp_comment1.setIsdel(12);
                                temp_comment1.setAlist(alist1);
                                // Hot comments get empty reply lists, so their replies are not
                                // shown in the hot section.
                                for (Comment t_Comment : listComments
                                        .getHotlist()) {
                                    List<AList> alist2 = new ArrayList<AList>();
                                    t_Comment.setAlist(alist2);
                                }
                                listComments.getHotlist().add(0, temp_comment1);
                                listComments.getList().addAll(0,
                                        listComments.getHotlist());
                            }
                            if (listComments.getMylist() != null
                                    && listComments.getMylist().size() > 0) {
                                Comment temp_comment1 = new Comment();
                                List<AList> alist1 = new ArrayList<AList>();
                                temp_comment1.setIsdel(11);
                                temp_comment1.setAlist(alist1);
                                listComments.getMylist().add(0, temp_comment1);
                                listComments.getList().addAll(0,
                                        listComments.getMylist());
                            }
                        }
                        groupList.addAll(listComments.getList());
                        // childList gains an entry only for a comment whose Alist is not null.
                        // Every marker carries an empty list, so index alignment with groupList
                        // depends on each server comment having a list.
                        for (int i = 0; i < listComments.getList().size(); i++) {
                            if (listComments.getList().get(i).getAlist() != null) {
                                childList.add(hidden_middle(listComments.getList()
                                        .get(i).getAlist()));// 保存二级数据
                            }
                        }
                        // final_listComments keeps each comment with its full Alist, while
                        // childList holds the trimmed copy; GET_MORE_USER_COMMENTS relies on both
                        // being at the same index.
                        final_listComments.addAll(listComments.getList()); // 保存完整的列表数据

                        adapter.notifyDataSetChanged();
                        for (int i = 0; i < adapter.getGroupCount(); i++) {
                            listview.expandGroup(i);
                        }
                    } else {
                        if (adapter != null && adapter.getGroupCount() > 0) {
                            footer_no_more_data
                                    .setBackgroundResource(R.drawable.no_more_pinglun);
                        } else {
                            footer_no_more_data
                                    .setBackgroundResource(R.drawable.no_more_firest_pinglun);
                        }
                        hide(ll_footer_more);
                    }
                    // Set for every non-null response, whether or not the page had comments.
                    footer_no_more_data.setText("没有更多评论,点击回复回复一个吧！");
                } else { // 超时
                    // A null result is treated as a timeout: the footer shows the timeout text and
                    // the loading view is hidden.
                    show(footer_no_more_data);
                    footer_no_more_data.setText("获取数据超时");
                    if (adapter != null && adapter.getGroupCount() > 0) {
                        footer_no_more_data
                                .setBackgroundResource(R.drawable.no_more_pinglun);
                    } else {
                        footer_no_more_data
                                .setBackgroundResource(R.drawable.no_more_firest_pinglun);
                    }
                    hide(ll_footer_more);
                }
                break;
            case MyConstant.SENCOMMENT: // 发送评论
                // The reply fields are cleared first, for every outcome, so the next send is a
                // top-level comment unless a row is chosen again. The hint goes back to htmlHint,
                // replacing any "回复@" hint.
                reqid = 0;
                acid = 0;
                backuid = 0;
                detail_input_text
                        .setHint(Html.fromHtml(htmlHint, imageGetter, null));
                dismissMyDialog();
                if (object != null) {
                    Comment retrunComment = (Comment) object;
                    LogUtil.i(TAG, "retrunComment:" + retrunComment.toString());
                    int status = retrunComment.getStatus();
                    int req = retrunComment.getReqid();
                    // shielding_words is reset for each response and set true only for status 2,
                    // which the logs describe as blocked sensitive words. A true value stops the
                    // input from being cleared at the end of this branch, so the user can edit the
                    // rejected text.
                    sp.setValue("shielding_words", false);
                    LogUtil.i(TAG, "req:" + req + "  status:" + status);
                    if (status == 1) {
                        MobclickAgent.onEvent(context,
                                "a_detail_comment_failure_inap");
                    }
                    if (status == 2) {
                        Log.i("shielding", "屏蔽敏感字之前：：：：：："
                                + sp.getValue("shielding_words", false));
                        sp.setValue("shielding_words", true);
                        Log.i("shielding", "屏蔽敏感字之后：：：：：："
                                + sp.getValue("shielding_words", false));
                    }
                    // reqid 0 in the response means a top-level comment. The local row is inserted
                    // only when the message equals "评论成功" exactly, while the reply branch below
                    // inserts without checking the message.
                    if (req == 0) { // 发表评论
                        MobclickAgent.onEvent(context, "a_detail_comment_suc");
                        Toaster.showShort(DetailActivity.this,
                                retrunComment.getMsg());
                        Log.i("DetailActivity", "返回信息" + retrunComment.getMsg());
                        if (retrunComment.getMsg().equals("评论成功")) {
                            push_top(-1, retrunComment.getCommentid()); // 添加评论的回调
                            adapter.notifyDataSetChanged();
                        }
                    } else { // 回复评论
                        Toaster.showShort(DetailActivity.this,
                                retrunComment.getMsg());
                        // curGroupPosition still holds the group chosen in handleMessage, so
                        // push_top appends the reply under that group.
                        push_top(curGroupPosition,
                                retrunComment.getCommentid()); // 回复评论的回调
                        adapter.notifyDataSetChanged();
                        for (int i = 0; i < adapter.getGroupCount(); i++) {
                            listview.expandGroup(i);
                        }

                        shp.edit().putBoolean("isGetMore", false).commit();
                    }
                } else {
                    shp.edit().putBoolean("isGetMore", false).commit();
                    Toaster.showShort(DetailActivity.this, "获取数据超时");
                    Log.i(TAG, "获取数据超时" + object);
                }

                if (!sp.getValue("shielding_words", false)) {
                    Log.i("shielding",
                            "shielding_words:::::"
                                    + sp.getValue("shielding_words", false));
                    detail_input_text.setText("");
                }
                break;
            case MyConstant.QQ_LOGIN: // QQ登录成功，保存QQ的个人信息
                // The profile values saved here are read back by generateQQCommentsParams for the
                // login.php request, whose result comes back under UPLOAD_USER.
                if (object != null) {
                    LogUtil.i(TAG,
                            "qq_login_success");
                    MobclickAgent.onEvent(context, "a_login_s");
                    QQInfo qqInfo = (QQInfo) object;
                    sp.setValue("qq_profile", qqInfo.getFigureurl_2());
                    sp.setValue("qq_name", qqInfo.getNickname());
                    sp.setValue("qq_Userface", qqInfo.getFigureurl_2());
                    sp.setValue("qq_gender", qqInfo.getGender());
                    MyRequest req = new MyRequest(targetUrl,
                            "/android/mobile/login.php", generateQQCommentsParams());
                    LogUtil.i("AA", " QQ登录后传的uid参数：" + "sp.getValue uid: " + sp.getValue("uid", 0L));
                    BetterNetWorkTask task = new BetterNetWorkTask(context);
                    task.execute(this, MyConstant.UPLOAD_USER,
                            new NetRequest(req, false, GetUID.class));
                }
                break;
            case MyConstant.UPLOAD_USER: // 获取登录后的UID并发送评论
                if (object != null) {
                    GetUID uidInfo = (GetUID) object;
                    // Status 0 stores the returned uid. The comment saved in sendContent is sent
                    // only while qq_login_success is set, and the flag is then cleared so a later
                    // UPLOAD_USER does not send it again.
                    if (uidInfo.getStatus() == 0) { // 登录成功
                        sp.setValue("uid", uidInfo.getUid());
                        LogUtil.i("AA", "登录后的uid：" + uidInfo.getUid());
                        if (sp.getValue("qq_login_success", false)) {
                            // For a reply, the new uid is compared with auid from handleMessage.
                            // For example, replying to uid 42 and logging in as uid 42 cancels the
                            // send and clears acid and backuid.
                            if (reqid == 1) { // 防止登录后对自己进行回复
                                if (uidInfo.getUid() == auid) {
                                    acid = 0;
                                    backuid = 0;
                                    Toaster.showShort(DetailActivity.this,
                                            "不能对自己进行评论");
                                } else {
                                    sendUserComments(sendContent, acid, backuid);
                                }
                                auid = 0;
                            } else {
                                sendUserComments(sendContent, acid, backuid);
                            }
                            sp.setValue("qq_login_success", false);
                        }
                    }
                }

                break;
        }
    }

    /**
     * The login request uses the profile values stored by QQ_LOGIN plus device data. uid is the
     * value from before login, or 0 when none is stored.
     */
    private Map<String, String> generateQQCommentsParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("app_key", "android");
        params.put("openid", sp.getValue("openid", null));
        params.put("userface", sp.getValue("qq_Userface", ""));
        params.put("gender", sp.getValue("qq_gender", ""));
        params.put("nickname", sp.getValue("qq_name", ""));
        params.put("imei", DeviceUtil.getImei(context));
        params.put("versionCode", ActivityUtil.getVersionCode(context) + "");
        params.put("uid", sp.getValue("uid", 0L) + "");
        params.put("deviceToken", MyApplication.xinge_token);
        params.put("appTypeId", "2");
        return params;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.detail_input_text:
                MobclickAgent.onEvent(context, "a_detail_comment");
                hide(ll_dingcai);
                hide(dingcai_tv_value);
                // Whichever branch runs here, the lines below then make the input focusable, ask
                // for the keyboard and request focus, so the input always ends up focusable.
                if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
                    Toast.makeText(getApplicationContext(), "显示", Toast.LENGTH_SHORT).show();
                } else {
                    detail_input_text.setFocusable(false);
                    detail_input_text.setFocusableInTouchMode(false);
                }
                listview.setFocusable(false);
                listview.setFocusableInTouchMode(false);
                detail_input_text.setFocusable(true);
                detail_input_text.setFocusableInTouchMode(true);
                handler.sendEmptyMessage(200);
                detail_input_text.requestFocus();
                break;
            case R.id.detail_btn_send2: // 用户评论
            case R.id.detail_btn_send1:
                MobclickAgent.onEvent(context, "a_detail_comment_send");
                hide(ll_dingcai);
                hide(dingcai_tv_value);
                // If qq_login_success is still set when send is tapped, the tap is refused and the
                // flag is cleared. UPLOAD_USER checks that same flag before its automatic send, so
                // clearing it here also cancels that send.
                if ((sp.getValue("qq_login_success", false))) { // 快速评论导致的
                    Toaster.showShort(DetailActivity.this, "请稍后...");
                    sp.setValue("qq_login_success", false);
                } else {
                    String text = detail_input_text.getText().toString();
                    // Text made only of whitespace counts as empty.
                    if ("".equals(text.trim())) { // 没写内容
                        MobclickAgent.onEvent(context,
                                "a_detail_comment_failure_null");
                        Toaster.showShort(DetailActivity.this,
                                getString(R.string.text_no_null));
                    } else {
                        // Without an openid the text is kept in sendContent and the login panel is
                        // shown; when tencent is null the tap does nothing further.
                        if ((sp.getValue("openid", null) == null)) {// 检测是否已登录
                            if (tencent != null) {
                                sp.setValue("unlogin_uid", sp.getValue("uid", 0L));
                                sendContent = text;
                                hideInputSoft(detail_input_text);
                                MobclickAgent.onEvent(context,
                                        "a_detail_comment_tip_unlog");
                                show(rl_qq_login);
                            }
                        } else {
                            // 发表评论
                            sendUserComments(text, acid, backuid);
                            hideInputSoft(detail_input_text);
                        }
                    }
                    // Focus is taken from the input after every send tap that was not refused.
                    detail_input_text.setFocusable(false);
                    detail_input_text.setFocusableInTouchMode(false);
                }
                break;
            case R.id.ll_ding:// 顶
                MobclickAgent.onEvent(context, "a_detail_comment_hidden_zan");
                // Acts on curGroupPosition from the last DINGCAI long press. The icon changes to
                // bottom_ding only when neither the ding nor the cai flag is set for that comment.
                if (!shp.getBoolean(adapter.getGroup(curGroupPosition).getCommentid() + "ding"
                        + adapter.getGroup(curGroupPosition).getUid(), false)
                        && !shp.getBoolean(adapter.getGroup(curGroupPosition).getCommentid() + "cai"
                        + adapter.getGroup(curGroupPosition).getUid(), false)) {
                    iv_ding.setBackgroundResource(R.drawable.bottom_ding);
                }
                sendDingCaiMessage(1);
                ll_dingcai.setVisibility(View.GONE);
                break;
            case R.id.ll_huifu:// 回复
                MobclickAgent.onEvent(context, "a_detail_comment_reply");
                ll_dingcai.setVisibility(View.GONE);
                // The reply item sends ITEM_REPLAY with the stored group position, so the same
                // reply setup runs as when a group row asks for a reply.
                Message msgHuifu = new Message();
                msgHuifu.what = MyConstant.ITEM_REPLAY;
                msgHuifu.obj = curGroupPosition;
                commentsHandler.sendMessage(msgHuifu);
                break;
            case R.id.ll_cai:// 踩
                MobclickAgent.onEvent(context, "a_detail_comment_report");
                // The icon changes to bottom_cai only if this comment has no cai flag yet;
                // sendDingCaiMessage still decides whether the report is accepted.
                if (!shp.getBoolean(adapter.getGroup(curGroupPosition).getCommentid() + "cai"
                        + adapter.getGroup(curGroupPosition).getUid(), false)) {
                    iv_cai.setBackgroundResource(R.drawable.bottom_cai);
                }
                sendDingCaiMessage(-1);// 踩
                ll_dingcai.setVisibility(View.GONE);
                break;
            case R.id.header_tv_text:
            case R.id.header_tv_id:
                hidePop();
                hideInputSoft(detail_input_text);
                break;
            case R.id.header_btn_share_friends:
            case R.id.topbar_iv_share:// 分享到朋友圈
                hidePop();
                hideInputSoft(detail_input_text);
                MobclickAgent.onEvent(context, "a_actionbar_share");
                Message msgShareFriends = new Message();
                msgShareFriends.what = MyConstant.SHAREFRIENDS;
                msgShareFriends.obj = content;
                msgShareFriends.arg1 = 28;
                handler.sendMessage(msgShareFriends);
                break;
            case R.id.header_btn_fav:
            case R.id.header_iv_fav:// 收藏
                hidePop();
                hideInputSoft(detail_input_text);
                LogUtil.i(TAG, "content改变之前的值：" + content.getIsFav());
                // IsFav is flipped between 0 and 1 before FAVCLICK is sent, so the message carries
                // the new state. Any other value is left unchanged, but the message is still sent.
                if (content.getIsFav() == 0) { // 未收藏时
                    MobclickAgent.onEvent(context, "a_actionbar_fav");
                    content.setIsFav(1);
                    header_iv_fav.setImageResource(R.drawable.not_fav);
                    header_tv_fav.setText(R.string.fav_not);
                } else if (content.getIsFav() == 1) { // 已经收藏时，取消收藏
                    MobclickAgent.onEvent(context, "a_actionbar_cancelfav");
                    content.setIsFav(0);
                    header_iv_fav.setImageResource(R.drawable.fav);
                    header_tv_fav.setText(R.string.fav_name);
                }
                Message msgFav = new Message();
                msgFav.what = MyConstant.FAVCLICK;
                msgFav.obj = content;
                handler.sendMessage(msgFav);
                break;
            case R.id.header_btn_share:// 分享
                hidePop();
                hideInputSoft(detail_input_text);
                Message msgShare = new Message();
                msgShare.what = MyConstant.SHARECLICK;
                msgShare.obj = content;
                msgShare.arg1 = 28;
                handler.sendMessage(msgShare);
                break;
            case R.id.topbar_iv_menu:// 退回到主页
                hide(ll_dingcai);
                hide(dingcai_tv_value);
                hideInputSoft(detail_input_text);
                LogUtil.i(TAG, "对应的标记：" + sp.getValue("backFromPush", false));
                // When backFromPush is set, HomeActivity is started and the flag is cleared before
                // this activity finishes.
                if ((sp.getValue("backFromPush", false))) { // 由推送过来的数据，直接进HomeActivity
                    Intent homeIntent = new Intent(this, HomeActivity.class);
                    startActivity(homeIntent);
                    sp.setValue("backFromPush", false);
                }
                DetailActivity.this.finish();
                ActivityUtil.runActivityAnim(this, true);
                break;
            case R.id.bt_qq_login: // qq登录
                MobclickAgent.onEvent(context, "a_detail_comment_tip_login");
                // QQ_Detail is set before login starts, and onResume sets it back to false.
                sp.setValue("QQ_Detail", true);
                tencent.login(this, "get_simple_userinfo", new BaseUiListener(
                        this));
                hide(rl_qq_login);
                break;
            case R.id.tv_cancle: // 取消
                hide(rl_qq_login);
                break;
        }
    }

    // 顶/踩评论
    private void sendDingCaiMessage(int sorece) {
        // Likes are recorded in DatabaseUtil under the comment id and reports under its negative,
        // so one store holds both. A comment with id 57 is stored as 57 when liked and as -57 when
        // reported. sorece 1 means like, and any other value means report.
        if (DatabaseUtil.getInstance(context).isHasDingCai(groupList.get(curGroupPosition).getCommentid(), content.getTypeID())
                && sorece == 1) {
            LogUtil.i("AA", "被定过curGroupPosition:" + curGroupPosition + " adapter.getGroupId(curGroupPosition): "
                    + adapter.getGroupId(curGroupPosition));
            // A repeat shows the notice after 600 ms. The 201 message, sent 800 ms later through
            // commentsHandler, starts the exit animation in handleMessage, and the end of that
            // animation hides the notice.
            dingcai_tv_value.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hide(ll_dingcai);
                    show(tv_notic);
                    tv_notic.startAnimation(enterAnimation);
                    tv_notic.setText("该评论您已经顶过了！");
                    commentsHandler.sendEmptyMessageDelayed(201, 800);
                }
            }, 600);
        } else if (DatabaseUtil.getInstance(context).isHasDingCai(groupList.get(curGroupPosition).getCommentid() * -1L, content.getTypeID())
                && sorece != 1) {
            LogUtil.i("AA", "被定过curGroupPosition:" + curGroupPosition + " adapter.getGroupId(curGroupPosition): "
                    + adapter.getGroupId(curGroupPosition));
            dingcai_tv_value.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hide(ll_dingcai);
                    show(tv_notic);
                    tv_notic.startAnimation(enterAnimation);
                    tv_notic.setText("该评论您已经举报过了！");
                    commentsHandler.sendEmptyMessageDelayed(201, 800);
                }
            }, 600);
        } else if (isDingCai == false) {// 防止爆炸式点击
            isDingCai = true;
            dingcai_tv_value.setTextColor(getResources().getColor(
                    R.color.dingcai_text));
            dingcai_tv_value.setTextSize(30);
            LogUtil.i("AA", " 没有定过curGroupPosition:" + curGroupPosition + " adapter.getGroupId(curGroupPosition): "
                    + adapter.getGroupId(curGroupPosition));
            if (sorece == 1) {
                show(dingcai_tv_value);
                showViewLocation(dingcai_tv_value);
                dingcai_tv_value.setText("+1");
                // The flag key is the comment id, "ding" and the author uid: comment 57 by uid 9
                // gives "57ding9", which DINGCAI reads to choose the icon.
                shp.edit().putBoolean(adapter.getGroup(curGroupPosition).getCommentid() + "ding"
                        + adapter.getGroup(curGroupPosition).getUid(), true).commit(); // 调取出来的为true
                // The count is raised locally before the request is sent, so the new value shows
                // at once on notifyDataSetChanged.
                top_add(curGroupPosition);
                DatabaseUtil.getInstance(context).operateDingcai(
                        groupList.get(curGroupPosition).getCommentid(), content.getTypeID()); // 对顶的操作数据库
                // The "+1" stays still for 500 ms before the exit animation starts; the
                // animation's end listener then hides it.
                dingcai_tv_value.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dingcai_tv_value.startAnimation(exitAnimation);
                    }
                }, 500);
            } else {
                shp.edit().putBoolean(adapter.getGroup(curGroupPosition).getCommentid() + "cai"
                        + adapter.getGroup(curGroupPosition).getUid(), true).commit();
                DatabaseUtil.getInstance(context).operateDingcai(
                        groupList.get(curGroupPosition).getCommentid() * -1L, content.getTypeID());
                Toaster.showShort(DetailActivity.this, "你已经成功举报了");
            }
            adapter.notifyDataSetChanged();
            isDingCai = false;
            // The score sent is the sorece value (1 or -1), and cid comes from adapter.getGroupId
            // at the current group position.
            MyRequest req = new MyRequest(
                    targetUrl,
                    "/android/mobile/sortkv.php",
                    geneartedDingCaiMessage(sorece, adapter.getGroupId(curGroupPosition)));
            BetterNetWorkTask task = new BetterNetWorkTask(context);
            task.execute(this, MyConstant.DINGCAIFALG,
                    new NetRequest(req, true, BaseVo.class));
        }
    }

    // 顶/踩评论
    private Map<String, String> geneartedDingCaiMessage(int score, long commentId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("app_key", "android");
        params.put("tagid", content.getTypeID() + "");
        params.put("cid", commentId + "");
        params.put("id", content.getId() + "");
        params.put("score", score + "");
        params.put("uid", sp.getValue("uid", 0L) + "");
        params.put("versionCode", ActivityUtil.getVersionCode(context) + "");
        params.put("appTypeId", "2");
        return params;
    }

    /**
     * 用户发送评论comments
     */
    private void sendUserComments(String text, long acid, long backuid) {
        // The acid and backuid parameters hide the fields of the same names; reqid and aacid are
        // still read from the fields when the parameters are built.
        if (NetworkUtil.isAvailable(context)) {
            curCommentText = text;
            // When isGetMore is set, the waiting dialog is skipped once and the flag is cleared;
            // the SENCOMMENT branch calls dismissMyDialog in both cases.
            if (!(shp.getBoolean("isGetMore", false))) {
                showMyDialog(R.string.waiting);
            } else
                shp.edit().putBoolean("isGetMore", false).commit();
            LogUtil.i("AA", "sendUserComments :" + sp.getValue("uid", 0L));
            MyRequest req = new MyRequest(targetUrl, "/android/mobile/new/commentadd.php",
                    generateSendCommentsParams(text, acid, backuid));
            BetterNetWorkTask task = new BetterNetWorkTask(context);
            task.execute(this, MyConstant.SENCOMMENT,
                    new NetRequest(req, false, Comment.class));
        } else {
            // Without network only the hint is reset; the reply fields stay as they were, so the
            // next try still goes to the same target.
            detail_input_text
                    .setHint(Html.fromHtml(htmlHint, imageGetter, null));
            Toaster.showShort(DetailActivity.this,
                    getString(R.string.send_comments_fail));
        }
    }

    private Map<String, String> generateSendCommentsParams(String text,
                                                           long acid, long backuid) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("app_key", "android");
        params.put("tagid", content.getTypeID() + "");
        params.put("uid", sp.getValue("uid", 0L) + "");
        params.put("contentid", content.getId() + "");
        params.put("content", text);
        params.put("versioncode", ActivityUtil.getVersionCode(context) + "");
        // Field mapping: reqid, acid as "subcommentid", backuid, and aacid as "commentid". For a
        // reply to a child with CId 310 in group 300 whose author is uid 42, this sends reqid 1,
        // subcommentid 300, backuid 42 and commentid 310.
        params.put("reqid", reqid + "");
        params.put("subcommentid", acid + "");
        params.put("backuid", backuid + "");
        params.put("commentid", aacid + "");
        params.put("apptypeid", "2");
        LogUtil.i(TAG, "发送评论的参数::::" + params.toString());
        return params;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MyConstant.ITEM_REPLAY: // 第一条楼层的回复消息
                hidePop();
                // obj holds the group position as an Integer; it replaces curGroupPosition, which
                // push_top and the like paths read later.
                curGroupPosition = (Integer) msg.obj;
                LogUtil.i("AA", "楼层：" + "sp.getValue uid: " + sp.getValue("uid", 0L) + "  backuid: "
                        + adapter.getGroup(curGroupPosition).getUid() + "  acid: "
                        + adapter.getGroupId(curGroupPosition));
                // A reply to oneself is refused only when an openid is stored and the stored uid
                // equals the group author's uid; a user who is not logged in passes this check.
                if (!(null == sp.getValue("openid", null))
                        && sp.getValue("uid", 0L) == adapter.getGroup(
                        curGroupPosition).getUid()) {
                    Toaster.showShort(DetailActivity.this,
                            "自己不能给自己进行评论");
                } else {
                    shp.edit()
                            .putBoolean(adapter.getGroup(curGroupPosition).getCommentid() + "isHideLast"
                                    + adapter.getGroup(curGroupPosition).getUid(),
                                    false).commit();
                    // For a group reply, acid and aacid both take the group id, and backuid and
                    // auid the group author's uid.
                    reqid = 1;
                    backuid = adapter.getGroup(curGroupPosition).getUid();
                    acid = adapter.getGroupId(curGroupPosition);
                    aacid = adapter.getGroupId(curGroupPosition);
                    auid = adapter.getGroup(curGroupPosition).getUid();
                    LogUtil.i("AA", " acid :" + acid
                            + " backuid:" + backuid + " contentid :"
                            + content.getId());
                    detail_input_text.setHint("回复@"
                            + adapter.getGroup(curGroupPosition).getNickName());
                    curHuifuNickName = adapter.getGroup(
                            curGroupPosition).getNickName();
                    detail_input_text.setFocusable(true);
                    detail_input_text.setFocusableInTouchMode(true);
                    detail_input_text.setEnabled(true);
                    // Message 200 comes back into this method through commentsHandler, where it
                    // calls showInputSoft on the input.
                    commentsHandler.sendEmptyMessage(200);
                    detail_input_text.requestFocus();
                }
                break;
            case MyConstant.ITEM_ITEM_REPLAY: // 第二层的回复消息
                hidePop();
                LogUtil.i("AA", "子评论sp.getValue uid: " + sp.getValue("uid", 0L) + "  backuid: "
                        + adapter.getChildId(curGroupPosition, curChildPosition) + "  acid: "
                        + adapter.getGroupId(curGroupPosition));
                // getChildId is used here as the uid of the child reply's author; it is compared
                // with the stored uid and later becomes backuid and auid.
                if (!(null == sp.getValue("openid", null))
                        && adapter.getChildId(curGroupPosition,
                        curChildPosition) == sp.getValue("uid",
                        0L)) {
                    Toaster.showShort(DetailActivity.this,
                            "自己不能给自己进行评论");
                } else {
                    shp.edit()
                            .putBoolean(adapter.getGroup(curGroupPosition).getCommentid() + "isHideLast"
                                    + adapter.getGroup(curGroupPosition).getUid(),
                                    false).commit();
                    reqid = 1;
                    auid = adapter.getChildId(curGroupPosition, curChildPosition);
                    aacid = adapter.getChildCId(curGroupPosition, curChildPosition);
                    backuid = adapter.getChildId(curGroupPosition,
                            curChildPosition);
                    // A child reply keeps the group id as acid, while aacid takes the child's CId,
                    // so both the group and the exact reply are sent.
                    acid = adapter.getGroupId(curGroupPosition);
                    detail_input_text.setHint("回复@"
                            + adapter.getChild(curGroupPosition,
                            curChildPosition).getAnickName());
                    curHuifuNickName = adapter.getChild(curGroupPosition,
                            curChildPosition).getAnickName();
                    detail_input_text.setFocusable(true);
                    detail_input_text.setFocusableInTouchMode(true);
                    detail_input_text.setEnabled(true);
                    commentsHandler.sendEmptyMessage(200);
                    detail_input_text.requestFocus();
                }
                break;
            case MyConstant.GET_MORE_USER_COMMENTS: // 展开第一层被隐藏的回复
                hidePop();
                // obj is the group position and arg1 the child position; the reply fields are
                // cleared because expanding the replies is not a reply.
                curGroupPosition = (Integer) msg.obj;
                curChildPosition = msg.arg1;
                reqid = 0;
                acid = 0;
                backuid = 0;
                if (childList.get(curGroupPosition) != null) {
                    List<AList> list = childList.get(curGroupPosition);
                    // Calling removeAll with the list itself empties it, and the full replies are
                    // then copied from final_listComments at the same index. A group with 8
                    // replies goes from 6 shown rows (3, the marker, then 2) to all 8.
                    childList.get(curGroupPosition).removeAll(list);
                    childList
                            .get(curGroupPosition)
                            .addAll(final_listComments.get(curGroupPosition)
                                    .getAlist());

                    adapter.notifyDataSetChanged();
                    shp.edit().putBoolean("isGetMore", false).commit();
                }
                break;
            case MyConstant.SINGLE_DINGCAI: // 单击顶评论
                MobclickAgent.onEvent(context, "a_detail_comment_zan");
                hidePop();
                hide(ll_dingcai);
                LogUtil.i(TAG, "SINGLE_DINGCAI");
                curGroupPosition = (Integer) msg.obj;
                // Unlike sendDingCaiMessage, this path writes the DatabaseUtil record before the
                // isDingCai guard, and only likes are handled here.
                if (DatabaseUtil.getInstance(context).isHasDingCai(groupList.get(curGroupPosition).getCommentid(), content.getTypeID())) {// 从数据库判断是否已经顶过
                    dingcai_tv_value.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hide(ll_dingcai);
                            show(tv_notic);
                            tv_notic.startAnimation(enterAnimation);
                            tv_notic.setText("该评论您已经顶过了！");
                            commentsHandler.sendEmptyMessageDelayed(201, 800);
                        }
                    }, 600);
                } else {
                    DatabaseUtil.getInstance(context).operateDingcai(groupList.get(curGroupPosition).getCommentid(), content.getTypeID());// 对顶的操作数据库
                    if (isDingCai == false) {
                        isDingCai = true;
                        show(dingcai_tv_value);
                        showViewLocation(dingcai_tv_value);
                        dingcai_tv_value.startAnimation(enterAnimation);
                        dingcai_tv_value.setTextColor(getResources()
                                .getColor(R.color.dingcai_text));
                        dingcai_tv_value.setTextSize(30);
                        dingcai_tv_value.setText("+1");
                        shp.edit()
                                .putBoolean(adapter.getGroup(curGroupPosition).getCommentid() + "ding"
                                        + adapter.getGroup(curGroupPosition)
                                        .getUid(), true).commit(); // 调取出来的为true
                        top_add(curGroupPosition);
                        adapter.notifyDataSetChanged();
                        dingcai_tv_value.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dingcai_tv_value.startAnimation(exitAnimation);
                            }
                        }, 500);
                        isDingCai = false;
                        MyRequest req = new MyRequest(
                                targetUrl,
                                "/android/mobile/sortkv.php",
                                geneartedDingCaiMessage(1, adapter.getGroupId(curGroupPosition)));
                        BetterNetWorkTask task = new BetterNetWorkTask(context);
                        task.execute(this, MyConstant.DINGCAIFALG,
                                new NetRequest(req, true, BaseVo.class));

                    }
                }
                break;
            case MyConstant.DINGCAI: // 长按显示顶踩
                curGroupPosition = (Integer) msg.obj;
                // A position of -1 only hides the keyboard.
                if (curGroupPosition == -1) {
                    hideInputSoft(detail_input_text);
                } else {
                    // The popup is offered only for groups after the last isdel 10 marker. On the
                    // first page the own and hot sections are placed ahead of that marker, so
                    // their rows get no popup; with no marker, insert_pos stays -1 and every group
                    // qualifies.
                    int insert_pos = -1;
                    for (int i = 0; i < groupList.size(); i++) {
                        if (groupList.get(i).getIsdel() == 10) {
                            insert_pos = i;
                        }
                    }
                    if (curGroupPosition > insert_pos) {

                        detail_input_text.setFocusable(false);
                        detail_input_text.setFocusableInTouchMode(false);
                        listview.setFocusable(true);
                        listview.setFocusableInTouchMode(true);

                        show(ll_dingcai);
                        if (shp.getBoolean(adapter.getGroup(curGroupPosition).getCommentid() + "ding"
                                + adapter.getGroup(curGroupPosition).getUid(), false)) {
                            iv_ding.setBackgroundResource(R.drawable.bottom_ding);
                        } else {
                            iv_ding.setBackgroundResource(R.drawable.pop_ding);
                        }
                        if (shp.getBoolean(adapter.getGroup(curGroupPosition).getCommentid() + "cai"
                                + adapter.getGroup(curGroupPosition).getUid(), false)) {
                            iv_cai.setBackgroundResource(R.drawable.bottom_cai);
                        } else {
                            iv_cai.setBackgroundResource(R.drawable.pop_cai);
                        }
                        // The like count comes from the group's top value, which top_add raises
                        // locally after each like.
                        tv_ding.setText("赞(" + adapter.getGroup(curGroupPosition).getTop() + ")");
                        tv_cai.setText("举报");
                        showViewLocation(ll_dingcai);
                        ll_dingcai.setVisibility(View.VISIBLE);
                    }
                }
                break;
            // Both 103 and 201 start the exit animation on tv_notic; the like paths in this class
            // send 201.
            case 103:// 顶踩动画结束消息
                tv_notic.startAnimation(exitAnimation);
                break;
            case 201:// 顶踩动画结束消息
                tv_notic.startAnimation(exitAnimation);
                break;
            case 200:// 显示键盘
                showInputSoft(detail_input_text);
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * Hides the ding/report views and clears the reply target: reqid, acid and backuid.
     */
    private void hidePop() {
        // aacid and auid are left unchanged here; only the three fields read as the reply target
        // go back to 0.
        hide(ll_dingcai);
        hide(dingcai_tv_value);
        reqid = 0;
        acid = 0;
        backuid = 0;
    }

    // 列表中顶/踩的数值动画显示的位置
    public static int y;

    public void showViewLocation(View view) {
        // The LayoutParams object of dingcai_tv_value is applied to whichever view is passed in,
        // so ll_dingcai and dingcai_tv_value end up sharing one params object. With y = 600 the
        // top margin is 500. The view must sit in a RelativeLayout for the cast to hold.
        android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) dingcai_tv_value
                .getLayoutParams();
        params.setMargins(0, y - 100, 0, 0);
        view.setLayoutParams(params);
    }

    private void showInputSoft(View view) {
        InputMethodManager inputManager = (InputMethodManager) DetailActivity.this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED asks for the keyboard even without an explicit user request, because focus
        // is moved to the input in code.
        inputManager.showSoftInput(view,
                InputMethodManager.SHOW_FORCED);
    }

    private void hideInputSoft(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        // Hiding the keyboard also restores the htmlHint hint, which is how a "回复@" hint
        // disappears when the user scrolls or taps elsewhere.
        detail_input_text.setHint(Html.fromHtml(htmlHint, imageGetter, null));
    }

    @Override
    protected boolean needMenuDrawer() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handled here only when super.onKeyDown returns false. Like the close
        // button, it starts HomeActivity when backFromPush is set, then finishes this activity.
        if (!super.onKeyDown(keyCode, event)) {
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getAction() == KeyEvent.ACTION_DOWN) {
                LogUtil.i(TAG, "退出时的标记：" + sp.getValue("backFromPush", false));
                if ((sp.getValue("backFromPush", false))) { // 由推送过来的数据，直接进HomeActivity
                    Intent homeIntent = new Intent(this, HomeActivity.class);
                    startActivity(homeIntent);
                    sp.setValue("backFromPush", false);
                }
                DetailActivity.this.finish();
                ActivityUtil.runActivityAnim(this, true);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    // 退出当前页面时，还原楼层的隐藏状态
    @Override
    protected void onStop() {
        super.onStop();
        // The reset runs on a new thread after super.onStop, writing an isHideLast=false flag for
        // every group into the "detail" preferences.
        new Thread(new Runnable() {
            @Override
            public void run() {
                changeIsHidenLast();
                LogUtil.i(TAG, "页面失去焦点");
            }
        }).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The login flags are set outside this class; onResume shows their message once and clears
        // them. A cancelled login puts the saved comment text back into the input.
        if (sp.getValue("qq_login_error", false)) {
            Toaster.showShort(this, sp.getValue("qq_login_msg", ""));
            sp.setValue("qq_login_error", false);
        }

        if (sp.getValue("qq_login_cancle", false)) {
            Toaster.showShort(this, "登录成功后才能进行评论");
            detail_input_text.setText(sendContent);
            sp.setValue("qq_login_cancle", false);
        }
        sp.setValue("QQ_Detail", false);
    }

    public void changeIsHidenLast() {
        if (adapter != null && adapter.getGroupCount() > 0) {
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                // The key uses getGroupId with "isHideLast" and the group's uid; handleMessage
                // writes the same suffix using getCommentid.
                shp.edit()
                        .putBoolean(
                                adapter.getGroupId(i)
                                        + "isHideLast"
                                        + adapter.getGroup(i).getUid(),
                                false).commit();
            }
        }

    }

    // 对后台发送的评论信息进行筛选，使得在默认情况下显示前3条和后两条
    public List<AList> hidden_middle(List<AList> input_list) {
        // Lists of 5 or fewer are copied as they are. Longer lists keep the first 3 and the last
        // 2, with a marker AList (isdel 10) between them that holds the full count in
        // subcommentid. For example, 8 replies r0 to r7 become [r0, r1, r2, marker(8), r6, r7].
        List<AList> new_list = new ArrayList<AList>();
        if (input_list.size() <= 5) {
            new_list.addAll(input_list);
        } else {
            new_list.add(input_list.get(0));
            new_list.add(input_list.get(1));
            new_list.add(input_list.get(2));
            AList temp_alist = new AList();
            temp_alist.setIsdel(10);
            temp_alist.setSubcommentid(input_list.size());
            new_list.add(temp_alist);
            new_list.add(input_list.get(input_list.size() - 2));
            new_list.add(input_list.get(input_list.size() - 1));
        }
        return new_list;
    }

    // 在ListView中添加数据
    // 回复：对当前第一层的数据进行提取，更改其中下层的数据
    public void push_top(int group_position, Long comment_id) {
        // New rows go directly below the last isdel 10 marker; with no marker, insert_pos stays -1
        // and they go in at index 0.
        int insert_pos = -1;
        for (int i = 0; i < groupList.size(); i++) {
            if (groupList.get(i).getIsdel() == 10) {
                insert_pos = i;
            }
        }
        if (group_position == -1) {
            // The top-level row is built locally from curCommentText, the stored qq_name (default
            // "手机用户"), the stored uid and the id the server returned. It is inserted at the same
            // index in all three lists.
            Comment t_comment = new Comment();
            t_comment.setIsdel(0);
            t_comment
                    .setNickName(sp.getValue("qq_name", "手机用户"));
            t_comment.setText(curCommentText);
            t_comment.setCommentid(comment_id);
            t_comment.setUid(sp.getValue("uid", 0L));
            t_comment.setAlist(new ArrayList<AList>());
            for (int i = 0; i < groupList.size(); i++) {
                if (groupList.get(i).getIsdel() == 10) {
                    insert_pos = i;
                }
            }
            groupList.add(insert_pos + 1, t_comment);
            childList.add(insert_pos + 1, new ArrayList<AList>());// 添加在list列表中
            final_listComments.add(insert_pos + 1, t_comment);
        } else {
            Comment t_comment = groupList.get(group_position);
            // A group below the marker is moved up: it is removed here and reinserted right below
            // the marker further down. For example, a group at index 7 with the marker at 5 is
            // removed from 7 and reinserted at 6.
            if (insert_pos < group_position) {// 一层楼回复
                groupList.remove(group_position);
            }
            AList new_reply = new AList();
            List<AList> new_alist = new ArrayList<AList>();
            List<AList> old_alist = t_comment.getAlist();
            new_alist.addAll(old_alist);
            // The three lists drop the row by index, and only when it moves, so they stay aligned.
            if (insert_pos < group_position) {
                childList.remove(group_position);
                final_listComments.remove(group_position);
            }
            // The new reply is built from local state: curCommentText as text, the stored qq_name
            // and uid for the author, and curHuifuNickName as the person replied to.
            new_reply.setIsdel(0);
            new_reply.setAtext(curCommentText);
            new_reply.setAnickName(sp.getValue("qq_name", "手机用户"));
            new_reply.setBnickName(curHuifuNickName);
            new_reply.setAuid(sp.getValue("uid", 0L));
            new_alist.add(new_reply);
            t_comment.setAlist(new_alist);
            for (int i = 0; i < groupList.size(); i++) {
                if (groupList.get(i).getIsdel() == 10) {
                    insert_pos = i;
                }
            }
            groupList.add(insert_pos + 1, t_comment);
            final_listComments.add(insert_pos + 1, t_comment);
            childList.add(insert_pos + 1, new ArrayList<AList>());// 添加在list列表中
            // The childList entry gets the full reply list without hidden_middle trimming, so all
            // replies of this group show after a reply.
            childList.get(insert_pos + 1).addAll(new_alist);
        }
    }

    // 赞+1
    private void top_add(int i) { // 根据当前评论的ID，顶过后加1
        // Every group with the same comment id is incremented, so if one comment appears in more
        // than one group row, each copy shows the new count.
        Comment comment = groupList.get(i); // 当前按压的
        long temp_id = comment.getCommentid();
        for (Comment t_comment : groupList) {
            if (t_comment.getCommentid() == temp_id) {
                t_comment.setTop(t_comment.getTop() + 1);
            }
        }
    }
}
