/*
 * Shows the comments for one content item as an expandable list, loads them page by page, and lets
 * the user post a top-level comment, reply to a comment or to a reply, and like or report a
 * comment. getData posts a page request. handle merges the response into groupList, childList and
 * final_listComments, which share one index per row and feed CommentsAdapter. The adapter also
 * gets commentsHandler, so messages posted to it, and the reply, like and report clicks here, land
 * in handleMessage or onClick. Those set reqid, acid, backuid, aacid and auid, which
 * generateSendCommentsParams reads when a comment is sent. Without a stored openid, sending first
 * opens a QQ login panel, and the QQ_LOGIN then UPLOAD_USER responses resend the saved text.
 */
package com.calravo.tenpics.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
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
import com.calravo.tenpics.vo.GetUID;
import com.calravo.tenpics.vo.ListComment;
import com.calravo.tenpics.vo.MyRequest;
import com.calravo.tenpics.vo.QQInfo;
import com.github.kevinsawicki.wishlist.Toaster;
import com.github.kevinsawicki.wishlist.ViewFinder;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 评论界面
 */
public class XiaobianCommentsActivity extends BasePageActivity {

	/**
	 * Vertical anchor for the like popup: showViewLocation sets the top margin to y minus 100.
	 * This class reads it but never assigns it.
	 */
	public static int y;
	private static final String TAG = "XiaobianCommentsActivity";
	/**
	 * Set to true while a like or report is being applied, and back to false before that method
	 * sends its request.
	 */
	private boolean isDingCai;
	private Animation enterAnimation;
	private Animation exitAnimation;

	private LinearLayout ll_ding;
	private LinearLayout ll_cai;
	private LinearLayout ll_huifu;
	private LinearLayout ll_dingcai;
	private TextView tv_ding;
	private TextView tv_cai;
	private RelativeLayout rl_qq_login;
	private Button bt_qq_login;
	private EditText detail_input_text;
	private LinearLayout detail_btn_send;
	private Button detail_btn_send1;
	private Button detail_btn_send2;
	private LinearLayout ll_footer_more;
	private RelativeLayout detail_input;
	private ImageView iv_ding;
	private ImageView iv_cai;

	private View headerView;
	private View footerView;
	private TextView header_tv_comments_number; // 评论总数

	private ExpandableListView listview;

	/**
	 * Built with this activity as its callback, so every message posted here, such as 200, 201 or
	 * ITEM_ITEM_REPLAY, is dispatched to handleMessage on the main thread.
	 */
	private Handler commentsHandler = new Handler(this);
	/**
	 * Keys used here are "isGetMore" and per-comment flags built as commentid + "ding", "cai" or
	 * "isHideLast" + author uid. The same instance is passed to CommentsAdapter.
	 */
	private SharedPreferences shp;// 保存用户评论和顶踩的状态
	/**
	 * Set before each send to the comment id of the last row in groupList, or 0 when groupList is
	 * empty.
	 */
	long cid = 0;
	private long acid = 0;// 评论id
	private long backuid = 0; // 被评论人id
	private CommentsAdapter adapter;
	/**
	 * Group index that the popup, reply, like and report actions act on. It is set by child clicks
	 * and by the position carried in handler messages.
	 */
	private int curGroupPosition;
	private int curChildPosition;
	/**
	 * Rows in display order, including marker rows whose isdel is 10, 11 or 12. childList and
	 * final_listComments use the same index for the same row.
	 */
	private List<Comment> groupList;
	/**
	 * Per-row reply lists as shown, trimmed by hidden_middle. final_listComments keeps the
	 * untrimmed lists for the same rows.
	 */
	public List<List<AList>> childList;
	private TextView dingcai_tv_value;
	private TextView tv_notic;

	/**
	 * 0 sends a top-level comment and 1 sends a reply. hidePop and the SENCOMMENT response put it
	 * back to 0.
	 */
	private int reqid = 0; // 1评论的评论
	/**
	 * Starts at 1 and is incremented when the list is scrolled to its end. Each COMMENT response
	 * then overwrites it with the page the server returns.
	 */
	private long page = 1;
	/**
	 * Blocks a second page request while one is pending. It is cleared when the response arrives
	 * or when getData finds no network.
	 */
	private boolean isPullGetData;
	private TextView footer_no_more_data;
	private TextView title;
	private ImageView topbar_iv_menu;
	/**
	 * After the QQ login round trip, this is compared with the uid just returned, so that a reply
	 * to one's own comment is refused. It is reset to 0 afterwards.
	 */
	private long auid = 0;// 楼层评论评论的uid 或者晒图评论评论的uid

	/**
	 * Text held while the user logs in. UPLOAD_USER sends it once a uid is known.
	 */
	private String sendContent;
	/**
	 * Holds the same Comment objects as groupList, and GET_MORE_USER_COMMENTS reads their full
	 * reply lists from it.
	 */
	private List<Comment> final_listComments;
	// 点击评论时保存的部分内容
	private String curCommentText;
	/**
	 * Nickname of the comment being replied to. push_top stores it as the reply's bnickName.
	 */
	private String curHuifuNickName;
	private RelativeLayout no_comment_rl;
	private String m_id;
	// 手势监听器
	private GestureDetector gestureDetector;
	/**
	 * Parsed with Integer.valueOf in SINGLE_DINGCAI, so it must be a decimal integer string there,
	 * or NumberFormatException is thrown.
	 */
	private String m_tagid;
	protected MotionEvent mLastOnDownEvent = null;

	private LinearLayout tv_cancle;

	/**
	 * Sent as commentid. A reply to a group gets the group id, the same as acid, and a reply to a
	 * reply gets that reply's id from getChildCId.
	 */
	private long aacid = 0; // 回复评论的 父ID

	@Override
	protected boolean needMenuDrawer() {
		return false;
	}

	@Override
	protected int setContentView() {
		// The intent must carry extras, since getExtras() is dereferenced without a check. m_id
		// becomes contentid or xid in every request built here.
		m_tagid = getIntent().getExtras().getString("m_tagid");
		m_id = getIntent().getExtras().getString("m_id");
		return R.layout.layout_xiaobian_comments;
	}

	@Override
	protected void findViewById() {

		// Private preferences file "detail", which holds the ding, cai, isHideLast and isGetMore
		// flags.
		shp = getSharedPreferences("detail", Context.MODE_PRIVATE);
		listview = finder.find(R.id.xiaobian_listview_comments);
		detail_input = finder.find(R.id.detail_input);
		detail_input_text = finder.find(R.id.detail_input_text);
		detail_btn_send = finder.find(R.id.detail_btn_send);
		detail_btn_send1 = finder.find(R.id.detail_btn_send1);
		detail_btn_send2 = finder.find(R.id.detail_btn_send2);
		ll_dingcai = finder.find(R.id.ll_dingcai);
		enterAnimation = AnimationUtils.loadAnimation(this, R.anim.popup_enter);
		exitAnimation = AnimationUtils.loadAnimation(this, R.anim.popup_exit);

		title = finder.find(R.id.topbar_iv_title);
		title.setText("评论");
		topbar_iv_menu = finder.find(R.id.topbar_iv_menu);
		topbar_iv_menu.setImageResource(R.drawable.return_icon);
		no_comment_rl = finder.find(R.id.no_comment_rl);

		// Swaps the input background and which send button is visible: detail_btn_send1 while the
		// text is empty, detail_btn_send2 once it has text. Both buttons reach the same onClick
		// branch.
		detail_input_text.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() > 0) {
					detail_input.setBackgroundResource(R.drawable.bg_comments_input_outframe_input);
					hide(detail_btn_send1);
					show(detail_btn_send2);
				} else {
					detail_input
							.setBackgroundResource(R.drawable.bg_comments_input_outframe);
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
		// Finds ll_dingcai again, plus the popup, notice and login-panel views.
		findPopViewId();
		// Header and footer are inflated once with no parent. initHeaderData attaches them to the
		// list.
		headerView = View.inflate(context, R.layout.xiaobian_comment_head, null);
		header_tv_comments_number = new ViewFinder(headerView)
				.find(R.id.header_tv_comments_number);
		footerView = View.inflate(context, R.layout.item_comments_loading, null);
		findListViewFooterViewId();
	}

	private void findListViewFooterViewId() {
		ViewFinder footerFinder = new ViewFinder(footerView);
		footer_no_more_data = footerFinder.find(R.id.footer_no_more_data);
		ll_footer_more = footerFinder.find(R.id.ll_footer_more);
	}

	private void findPopViewId() {
		ll_dingcai = finder.find(R.id.ll_dingcai);
		ll_ding = finder.find(R.id.ll_ding);
		tv_ding = finder.find(R.id.tv_ding);
		ll_cai = finder.find(R.id.ll_cai);
		tv_cai = finder.find(R.id.tv_cai);
		ll_huifu = finder.find(R.id.ll_huifu);
		iv_ding = finder.find(R.id.iv_ding);
		iv_cai = finder.find(R.id.iv_cai);
		dingcai_tv_value = finder.find(R.id.dingcai_tv_value);

		tv_notic = finder.find(R.id.tv_notic);
		rl_qq_login = finder.find(R.id.rl_qq_login);
		bt_qq_login = finder.find(R.id.bt_qq_login);
		tv_cancle = finder.find(R.id.tv_cancle);
	}

	@Override
	protected void process() {
		// Fresh lists for a new load. Later code changes them in place and then calls
		// adapter.notifyDataSetChanged.
		groupList = new ArrayList<Comment>();
		childList = new ArrayList<List<AList>>();
		final_listComments = new ArrayList<Comment>();
		cid = 0;
		isDingCai = false;
		hide(footer_no_more_data);
		show(ll_footer_more);
		// The default hint is HTML with an inline image, rendered through imageGetter.
		detail_input_text.setHint(Html.fromHtml(htmlHint, imageGetter, null));
		initHeaderData();
		// The waiting dialog is dismissed in handle for COMMENT, or in the offline branch of
		// getData.
		showMyDialog(R.string.waiting);
	}

	/**
	 * 初始化头部数据
	 */
	private void initHeaderData() {
		// Header and footer are added before setAdapter, which ListView required on older Android
		// releases.
		listview.addHeaderView(headerView);
		listview.addFooterView(footerView);
		adapter = new CommentsAdapter(context, groupList, childList, shp, commentsHandler);
		listview.setAdapter(adapter);
	}

	@Override
	protected void setListener() {
		// The enter and exit animations are shared objects. When the exit animation ends on any
		// view, every visible piece among the notice, the popup and the +1 text is hidden, so
		// starting it is also how those views get dismissed.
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
		ll_ding.setOnClickListener(this);
		ll_cai.setOnClickListener(this);
		ll_huifu.setOnClickListener(this);
		bt_qq_login.setOnClickListener(this);
		tv_cancle.setOnClickListener(this);
		listview.setFocusable(true);
		listview.setClickable(true);
		listview.setLongClickable(true);
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: // 静止时
					// getCount includes the header and footer rows. The condition holds once the
					// footer row is on screen, for example a last visible position of 24 with a
					// count of 25.
					if (listview.getLastVisiblePosition() >= listview
							.getCount() - 1) {
						Log.i(TAG, "groupList.size() " + groupList.size());
						Log.i(TAG, "getLastVisiblePosition "
								+ listview.getLastVisiblePosition());
						// One request at a time. Without this flag, each idle event at the bottom
						// would bump page again.
						if (!isPullGetData) {
							isPullGetData = true;
							page++;
							getData();
						}
					}
					break;
				// Any drag or fling closes the keyboard and the popup, and hands focus from the
				// input back to the list.
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					hideInputSoft(detail_input_text);
					hide(ll_dingcai);
					hide(dingcai_tv_value);
					detail_input_text.setFocusable(false);
					detail_input_text.setFocusableInTouchMode(false);
					listview.setFocusable(true);
					listview.setFocusableInTouchMode(true);
					break;

				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					hideInputSoft(detail_input_text);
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

		// Records which reply was tapped, then lets ITEM_ITEM_REPLAY set it up as the reply
		// target. Returning false leaves the default click handling in place.
		listview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				MobclickAgent.onEvent(context, "a_detail_comment_reply");
				hideInputSoft(detail_input_text);
				hide(ll_dingcai);
				hide(dingcai_tv_value);
				curGroupPosition = groupPosition;
				curChildPosition = childPosition;
				commentsHandler.sendEmptyMessage(MyConstant.ITEM_ITEM_REPLAY);
				return false;
			}
		});
		// Returning false lets the EditText still get the touch and place its cursor. Focus moves
		// from the list to the input before that happens.
		detail_input_text.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				MobclickAgent.onEvent(context, "a_detail_comment");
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
		detail_btn_send1.setOnClickListener(this);
		detail_btn_send2.setOnClickListener(this);
		topbar_iv_menu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Goes through onKeyDown, so the top-bar button exits the same way the back key
				// does.
				simulateKey(KeyEvent.KEYCODE_BACK);
			}
		});

	}

	@Override
	protected void getData() {
		// Online, it shows the loading footer and posts a request for the current page. The
		// ListComment result comes back to handle with tag COMMENT.
		if (NetworkUtil.isAvailable(context)) {
			no_comment_rl.setVisibility(View.GONE);
			hide(footer_no_more_data);
			show(ll_footer_more);
			MyRequest req = new MyRequest(targetUrl,
					"/android/mobile/new/commentlist.php",
					generateCommentsParams());
			new BetterNetWorkTask(context).execute(this,
					MyConstant.COMMENT, new NetRequest(req,
							true, ListComment.class));
		} else {
			// Offline, the pending flag is cleared so that a later scroll can try again. The
			// footer background depends on whether any rows are already shown.
			isPullGetData = false;
			dismissMyDialog();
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

	private Map<String, String> generateCommentsParams() {
		Map<String, String> params = new HashMap<String, String>();
		// tagid is always "100" here, and uid is 0 when no uid has been stored.
		params.put("app_key", "android");
		params.put("tagid", "100");
		params.put("contentid", m_id);
		params.put("page", "" + page);
		params.put("versioncode", "" + ActivityUtil.getVersionCode(context));
		params.put("uid", "" + sp.getValue("uid", 0L));
		params.put("apptypeid", "2");
		return params;
	}

	@Override
	public void handle(int tag, Object object) {
		super.handle(tag, object);
		switch (tag) {
		case MyConstant.COMMENT:
			// A response of either kind frees the pager and closes the waiting dialog.
			isPullGetData = false;
			dismissMyDialog();
			if (object != null) {
				hide(ll_footer_more);
				show(footer_no_more_data);
				listComments = (ListComment) object;
				// The server's page number replaces the local one, so the next scroll asks for the
				// page after it.
				page = listComments.getPage();
				LogUtil.i(TAG, "listComments:" + listComments.toString());
				if (listComments.getTotalfloor() != 0) {
					header_tv_comments_number.setText("评论("
							+ listComments.getTotalfloor() + ")条");
				}

				// Stores the total count under a key tied to this content, for example
				// "42comment_current_num" when m_id is 42.
				sp.setValue(m_id + "comment_current_num",
						listComments.getTotalfloor());

				if (listComments.getList() != null
						&& listComments.getList().size() > 0) {
					footer_no_more_data
							.setBackgroundResource(R.drawable.no_more_pinglun);
					// Only for the first page loaded. Marker rows are built: isdel 10 before the
					// regular list, 12 before the hot list and 11 before the user's own list. Each
					// section is prepended, so for regular [r1], hot [h1] and mine [m1] the order
					// becomes [11, m1, 12, h1, 10, r1]. Markers get empty reply lists.
					if (groupList.size() == 0) {

						Comment temp_comment = new Comment();
						List<AList> alist = new ArrayList<AList>();

						temp_comment.setIsdel(10);
						temp_comment.setAlist(alist);
						listComments.getList().add(0, temp_comment);

						if (listComments.getHotlist() != null
								&& listComments.getHotlist().size() > 0) {
							Comment temp_comment1 = new Comment();
							List<AList> alist1 = new ArrayList<AList>();
							temp_comment1.setIsdel(12);
							temp_comment1.setAlist(alist1);
							// Hot comments are given empty reply lists, so none of their replies
							// are shown.
							for (Comment t_Comment : listComments.getHotlist()) {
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
					// Later pages are appended after the existing rows without markers. childList
					// gets a trimmed copy of each row's replies, while final_listComments keeps
					// the row with its full list.
					groupList.addAll(listComments.getList());
					for (int i = 0; i < listComments.getList().size(); i++) {
						if (listComments.getList().get(i).getAlist() != null)
							childList.add(hidden_middle(listComments.getList()
									.get(i).getAlist()));
					}
					final_listComments.addAll(listComments.getList());
					adapter.notifyDataSetChanged();
					// Every group is expanded again, so replies are always visible, including in
					// groups that were just added.
					for (int i = 0; i < adapter.getGroupCount(); i++) {
						listview.expandGroup(i);
					}
				} else {
					// An empty page with no rows already shown reveals the no-comment layout. If
					// rows exist, only the footer changes.
					if (adapter != null && adapter.getGroupCount() > 0) {
						footer_no_more_data
								.setBackgroundResource(R.drawable.no_more_pinglun);
					} else {
						no_comment_rl.setVisibility(View.VISIBLE);
						footer_no_more_data
								.setBackgroundResource(R.drawable.no_more_firest_pinglun);
					}
					hide(ll_footer_more);

				}
				footer_no_more_data.setText("没有更多评论,点击回复回复一个吧！");
			} else {
				// A null object means the request produced no result, and the footer says it timed
				// out.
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
		case MyConstant.SENCOMMENT:
			// reqid, acid and backuid are reset first, so the next send is a top-level comment even
			// when this one failed.
			reqid = 0;
			acid = 0;
			backuid = 0;
			detail_input_text.setHint(Html.fromHtml(htmlHint, imageGetter, null));
			dismissMyDialog();
			if (object != null) {

				Comment retrunComment = (Comment) object;
				
				// Status 1 only logs an analytics event. Status 2 sets shielding_words, which
				// keeps the typed text in the input at the end of this case so it can be edited.
				int status = retrunComment.getStatus();
				int req = retrunComment.getReqid();
				sp.setValue("shielding_words", false);
				LogUtil.i(TAG, "req:" + req);

				if (status == 1) {
					MobclickAgent.onEvent(context,
							"a_detail_comment_failure_inap");
				}
				if (status == 2) {
					Log.i("shielding",
							"屏蔽敏感字之前：：：：：："
									+ sp.getValue("shielding_words", false));
					sp.setValue("shielding_words", true);
					Log.i("shielding",
							"屏蔽敏感字之后：：：：：："
									+ sp.getValue("shielding_words", false));
				}

				// A response reqid of 0 is a top-level comment. It is added locally, just below
				// the isdel 10 marker, only when the message equals the success text.
				if (req == 0) {
					MobclickAgent.onEvent(context, "a_detail_comment_suc");
					Toaster.showShort(this, retrunComment.getMsg());
					Log.i(TAG, "返回信息" + retrunComment.getMsg());
					if (retrunComment.getMsg().equals("评论成功")) {
						push_top(-1, retrunComment.getCommentid());
						adapter.notifyDataSetChanged();
					}
				} else {
					// Any other reqid is treated as a reply. It is appended under
					// curGroupPosition, and push_top moves that row to just below the marker.
					Toaster.showShort(this, retrunComment.getMsg());
					push_top(curGroupPosition, retrunComment
							.getCommentid());
					adapter.notifyDataSetChanged();
					// Rows move in push_top, so every group is expanded again.
					for (int i = 0; i < adapter.getGroupCount(); i++) {
						listview.expandGroup(i);
					}
					shp.edit().putBoolean("isGetMore", false).commit();

				}

			} else {
				shp.edit().putBoolean("isGetMore", false).commit();
				Toaster.showShort(this, "获取数据超时");
				Log.i(TAG, "获取数据超时" + object);
			}
			// The input is cleared unless status 2 flagged the text.
			if(!sp.getValue("shielding_words", false))
			{
				Log.i("shielding","shielding_words:::::"+sp.getValue("shielding_words", false));
			detail_input_text.setText("");
			}
			break;
		case MyConstant.QQ_LOGIN:
			// Saves the QQ profile first, because generateQQCommentsParams reads these same keys
			// to build the login request. The GetUID result comes back as UPLOAD_USER.
			if (object != null) {
				LogUtil.i(TAG, "qq_login_success");
				MobclickAgent.onEvent(context, "a_login_s");
				QQInfo qqInfo = (QQInfo) object;
				sp.setValue("qq_profile", qqInfo.getFigureurl_2());
				sp.setValue("qq_name", qqInfo.getNickname());
				sp.setValue("qq_Userface", qqInfo.getFigureurl_2());
				sp.setValue("qq_gender", qqInfo.getGender());
				MyRequest req = new MyRequest(targetUrl,
						"/android/mobile/login.php", generateQQCommentsParams());
				LogUtil.i("AA",
						" QQ登录后传的uid参数：sp.getValue uid: "
								+ sp.getValue("uid", 0L));
				new BetterNetWorkTask(context).execute(this,
						MyConstant.UPLOAD_USER, new NetRequest(req,
								false, GetUID.class));
			}
			break;
		case MyConstant.UPLOAD_USER:
			if (object != null) {
				GetUID uidInfo = (GetUID) object;
				// On status 0 the new uid is stored. The saved text is then sent only if the
				// qq_login_success flag is set, and that flag is cleared afterwards, so the text
				// is sent at most once.
				if (uidInfo.getStatus() == 0) {
					sp.setValue("uid", uidInfo.getUid());
					LogUtil.i("AA", "登录后的uid：" + uidInfo.getUid());
					if (sp.getValue("qq_login_success", false)) {
						if (reqid == 1) {

							// For a reply, when the logged-in uid equals the target author's uid,
							// the reply is refused and the target is cleared.
							if (uidInfo.getUid() == auid) {
								acid = 0;
								backuid = 0;
								Toaster.showShort(this, "不能对自己进行评论");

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

	private Map<String, String> generateQQCommentsParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("app_key", "android");
		// openid defaults to null, and HashMap accepts it as a value.
		params.put("openid", sp.getValue("openid", null));
		params.put("userface", sp.getValue("qq_Userface", ""));
		params.put("gender", sp.getValue("qq_gender", ""));
		params.put("nickname", sp.getValue("qq_name", ""));
		params.put("imei", DeviceUtil.getImei(context));
		params.put("versionCode", "" + ActivityUtil.getVersionCode(context));
		params.put("uid", "" + sp.getValue("uid", 0L));
		params.put("deviceToken", MyApplication.xinge_token);
		params.put("appTypeId", "2");
		return params;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// Shows the keyboard for the input. This message is posted after a reply target is chosen.
		case 200:
			showInputSoft(detail_input_text);
			break;
		case MyConstant.ITEM_REPLAY:
			// hidePop clears the previous reply target first. msg.obj must be an Integer group
			// position.
			hidePop();
			curGroupPosition = (Integer) msg.obj;
			LogUtil.i(
					"AA",
					"楼层：sp.getValue uid: " + sp.getValue("uid", 0L)
							+ "  backuid: "
							+ adapter.getGroup(curGroupPosition).getUid()
							+ "  acid: " + adapter.getGroupId(curGroupPosition));

			// The self-reply check runs only when an openid is stored. Otherwise the uid may not
			// belong to a logged-in user.
			if (sp.getValue("openid", null) != null
					&& sp.getValue("uid", 0L) == adapter.getGroup(
							curGroupPosition).getUid()) {
				Toaster.showShort(this, "自己不能给自己进行评论");
			} else {
				// Clears this comment's isHideLast flag in the shared preferences.
				shp.edit()
						.putBoolean(
								adapter.getGroup(curGroupPosition)
										.getCommentid()
										+ "isHideLast"
										+ adapter.getGroup(curGroupPosition)
												.getUid(), false).commit();
				// For a reply to a group, acid and aacid both take the group id, and backuid and
				// auid both take the group author's uid.
				reqid = 1;
				backuid = adapter.getGroup(curGroupPosition).getUid();
				acid = adapter.getGroupId(curGroupPosition);
				aacid = adapter.getGroupId(curGroupPosition);
				auid = adapter.getGroup(curGroupPosition).getUid();
				LogUtil.i("AA", " acid :" + acid + " backuid:" + backuid
						+ " contentid :" + m_id);
				detail_input_text.setHint("回复@"
						+ adapter.getGroup(curGroupPosition).getNickName());
				curHuifuNickName = adapter.getGroup(curGroupPosition)
						.getNickName();
				detail_input_text.setFocusable(true);
				detail_input_text.setFocusableInTouchMode(true);
				detail_input_text.setEnabled(true);
				commentsHandler.sendEmptyMessage(200);
				detail_input_text.requestFocus();
			}

			break;
		// Uses the positions stored by the child click listener. The value from getChildId is
		// compared with the stored uid, and it becomes both backuid and auid.
		case MyConstant.ITEM_ITEM_REPLAY:
			hidePop();
			LogUtil.i("AA",
					"子评论sp.getValue uid: " + sp.getValue("uid", 0L)
							+ "  backuid: "
							+ adapter.getChildId(curGroupPosition, curChildPosition)
							+ "  acid: " + adapter.getGroupId(curGroupPosition));
			if (sp.getValue("openid", null) != null
					&& adapter.getChildId(curGroupPosition, curChildPosition) == sp
							.getValue("uid", 0L)) {
				Toaster.showShort(this, "自己不能给自己进行评论");
			} else {
				shp.edit()
						.putBoolean(
								adapter.getGroup(curGroupPosition)
										.getCommentid()
										+ "isHideLast"
										+ adapter.getGroup(curGroupPosition)
												.getUid(), false).commit();
				reqid = 1;
				auid = adapter.getChildId(curGroupPosition, curChildPosition);
				// aacid points at the tapped reply, while acid stays on its parent group.
				aacid = adapter.getChildCId(curGroupPosition, curChildPosition);
				backuid = adapter.getChildId(curGroupPosition, curChildPosition);
				acid = adapter.getGroupId(curGroupPosition);
				detail_input_text
						.setHint("回复@"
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

		// msg.obj is the group index and arg1 the child index. The trimmed reply list for that
		// group is replaced with the full one.
		case MyConstant.GET_MORE_USER_COMMENTS:
			hidePop();
			curGroupPosition = (Integer) msg.obj;
			curChildPosition = msg.arg1;
			// Shows the full replies kept in final_listComments for this group; no request.
			childList.get(curGroupPosition).clear();
			childList.get(curGroupPosition).addAll(final_listComments.get(curGroupPosition).getAlist());
			adapter.notifyDataSetChanged();
			shp.edit().putBoolean("isGetMore", false).commit();
			break;
		case MyConstant.SINGLE_DINGCAI:
			// Like on this path is keyed by m_tagid and posted to xbs_sortkv.php.
			// sendDingCaiMessage uses a fixed 100 and sortkv.php.
			int int_tagid = Integer.valueOf(m_tagid);
			hidePop();
			hide(ll_dingcai);
			LogUtil.i(TAG, "SINGLE_DINGCAI");
			curGroupPosition = (Integer) msg.obj;
			if (DatabaseUtil.getInstance(context).isHasDingCai(
					groupList.get(curGroupPosition).getCommentid(), int_tagid)) {
				// The notice appears after 600 ms. Message 201 starts the exit animation 800 ms
				// later, and its end listener hides the notice.
				dingcai_tv_value.postDelayed(new Runnable() {

					@Override
					public void run() {
						hide(ll_dingcai);
						show(tv_notic);
						tv_notic.startAnimation(enterAnimation);
						tv_notic.setText("该评论您已经顶过了！");
						commentsHandler.sendEmptyMessageDelayed(201,
								800);
					}
				}, 600);

			} else {
				// The like is written locally before the request, so a second tap hits the
				// already-liked branch whatever the server returns.
				DatabaseUtil.getInstance(context).operateDingcai(
						groupList.get(curGroupPosition).getCommentid(),
						int_tagid);
				if (!isDingCai) {
					isDingCai = true;
					show(dingcai_tv_value);
					showViewLocation(dingcai_tv_value);
					dingcai_tv_value.startAnimation(enterAnimation);
					dingcai_tv_value.setTextColor(getResources().getColor(
							R.color.dingcai_text));
					dingcai_tv_value.setTextSize(30);
					dingcai_tv_value.setText("+1");
					shp.edit()
							.putBoolean(
									adapter.getGroup(curGroupPosition)
											.getCommentid()
											+ "ding"
											+ adapter.getGroup(curGroupPosition)
													.getUid(), true).commit();
					// top_add increments every row with this comment id.
					top_add(curGroupPosition);
					adapter.notifyDataSetChanged();
					dingcai_tv_value.postDelayed(new Runnable() {

						@Override
						public void run() {
							dingcai_tv_value.startAnimation(exitAnimation);
						}
					}, 500);
					isDingCai = false;
					// The DINGCAIFALG response has no case in handle here, so only super.handle
					// receives it.
					MyRequest req = new MyRequest(targetUrl,
							"/android/mobile/xbs_sortkv.php",
							geneartedDingCaiMessage(
									1,
									adapter.getGroupId(curGroupPosition)));
					new BetterNetWorkTask(context).execute(this,
							MyConstant.DINGCAIFALG, new NetRequest(
									req, true, BaseVo.class));
				}
			}
			break;
		// msg.obj of -1 only closes the keyboard. Otherwise the like/report popup opens for that
		// group.
		case MyConstant.DINGCAI:
			curGroupPosition = (Integer) msg.obj;
			if (curGroupPosition == -1) {
				hideInputSoft(detail_input_text);

			} else {
				// Index of the last isdel 10 marker, or -1 if there is none. Only rows after it,
				// the regular comments, get the popup, so marker rows and the hot and own sections
				// get none.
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

					// The icons show whether this comment is already liked or reported, read from
					// the commentid + "ding"/"cai" + uid flags.
					if (shp.getBoolean(
							adapter.getGroup(curGroupPosition).getCommentid()
									+ "ding"
									+ adapter.getGroup(curGroupPosition)
											.getUid(), false)) {
						iv_ding.setBackgroundResource(R.drawable.bottom_ding);
					} else {
						iv_ding.setBackgroundResource(R.drawable.pop_ding);
					}
					if (shp.getBoolean(
							adapter.getGroup(curGroupPosition).getCommentid()
									+ "cai"
									+ adapter.getGroup(curGroupPosition)
											.getUid(), false)) {
						iv_cai.setBackgroundResource(R.drawable.bottom_cai);
					} else {
						iv_cai.setBackgroundResource(R.drawable.pop_cai);
					}
					// The count comes from the row's top value, which top_add raises locally.
					tv_ding.setText("赞("
							+ adapter.getGroup(curGroupPosition).getTop() + ")");
					tv_cai.setText("举报");
					showViewLocation(ll_dingcai);
					ll_dingcai.setVisibility(View.VISIBLE);
				}
			}
			break;
		// Messages 103 and 201 both start the exit animation on the notice. Its listener then
		// hides the popup pieces.
		case 103:
			tv_notic.startAnimation(exitAnimation);
			break;
		case 201:
			tv_notic.startAnimation(exitAnimation);
			break;
		}
		// Every message is also passed on to the base class.
		return super.handleMessage(msg);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// If the base class does not consume the key, back finishes this screen with the exit
		// transition.
		if (!super.onKeyDown(keyCode, event)) {
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				LogUtil.i(TAG,
						"退出时的标记：" + sp.getValue("backFromPush", false));
				finish();
				ActivityUtil.runActivityAnim(XiaobianCommentsActivity.this,
						true);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Closes the popup and resets the reply target, so a later send is a top-level comment until a
	 * reply message sets reqid again.
	 */
	private void hidePop() {
		hide(ll_dingcai);
		hide(dingcai_tv_value);
		reqid = 0;
		acid = 0;
		backuid = 0;
	}

	/**
	 * Uses dingcai_tv_value's RelativeLayout params for any view passed in, so the view must sit
	 * in a RelativeLayout. Both views then share one params object. For example, y = 400 gives a
	 * top margin of 300.
	 */
	public void showViewLocation(View view) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) (dingcai_tv_value
				.getLayoutParams());
		params.setMargins(0, y - 100, 0, 0);
		view.setLayoutParams(params);
	}

	/**
	 * 软键盘
	 * 
	 * @param view
	 */
	private void showInputSoft(View view) {

		// SHOW_FORCED keeps the keyboard open until it is hidden explicitly, as hideInputSoft
		// does.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
	}

	private void hideInputSoft(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0); // 隐藏键盘
		// Also restores the default HTML hint, replacing any "回复@" reply prompt.
		detail_input_text.setHint(Html.fromHtml(htmlHint, imageGetter, null));

	}

	/*
	 * 评论相关
	 */
	private ListComment listComments;

	/**
	 * Stores the text so push_top can build the local row once the send succeeds. The Comment
	 * result returns as SENCOMMENT.
	 */
	private void sendUserComments(String text, long acid, long backuid) {
		curCommentText = text;
		if (NetworkUtil.isAvailable(context)) {
			// When isGetMore is set, the dialog is skipped and the flag is cleared instead.
			if (!shp.getBoolean("isGetMore", false)) {
				showMyDialog(R.string.waiting);
			} else {
				shp.edit().putBoolean("isGetMore", false).commit();
			}
			LogUtil.i("AA", "sendUserComments :" + sp.getValue("uid", 0L));
			MyRequest req = new MyRequest(targetUrl,
					"/android/mobile/new/commentadd.php",
					generateSendCommentsParams(text, acid, backuid));
			new BetterNetWorkTask(context).execute(this,
					MyConstant.SENCOMMENT, new NetRequest(
							req, false, Comment.class));

		} else {
			// Offline, nothing is sent, and the hint goes back to the default.
			detail_input_text.setHint(Html.fromHtml(htmlHint, imageGetter, null));
			Toaster.showShort(this, getString(R.string.send_comments_fail));
		}
	}

	/**
	 * 发送评论网络请求的参数
	 */
	private Map<String, String> generateSendCommentsParams(String text,
			long acid, long backuid) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("app_key", "android");
		params.put("tagid", "100");
		params.put("uid", "" + sp.getValue("uid", 0L));
		params.put("contentid", "" + m_id);
		params.put("content", text);
		params.put("versioncode", "" + ActivityUtil.getVersionCode(context));
		// reqid and aacid come from fields, while acid and backuid come from the arguments. A
		// reply to a reply sends reqid 1, subcommentid as the parent group id, backuid as the
		// reply author and commentid as the reply's own id.
		params.put("reqid", "" + reqid);
		params.put("subcommentid", "" + acid);
		params.put("backuid", "" + backuid);
		params.put("commentid", "" + aacid);
		params.put("apptypeid", "2");
		return params;
	}
	

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.detail_btn_send1:
		case R.id.detail_btn_send2:
			MobclickAgent.onEvent(context, "a_detail_comment_send");
			hide(ll_dingcai);
			hide(dingcai_tv_value);
			// A pending qq_login_success flag is consumed here with a wait message instead of
			// sending.
			if (sp.getValue("qq_login_success", false)) {
				Toaster.showShort(this, "请稍后...");
				sp.setValue("qq_login_success", false);
			} else {
				String text = detail_input_text.getText()
						.toString();
				// Text that is only whitespace is refused with a toast.
				if (!"".equals(text.trim())) {
					if (sp.getValue("openid", null) != null) {
						// With an openid stored, the text is sent directly using the current reply
						// target.
						cid = groupList.size() - 1 >= 0 ? groupList
								.get(groupList.size() - 1).getCommentid() : 0;

						sendUserComments(text, acid, backuid);
						hideInputSoft(detail_input_text);

					} else {
						// Without an openid, the current uid is kept as unlogin_uid, the text is
						// saved in sendContent, and the login panel opens. UPLOAD_USER later sends
						// the text. Nothing happens if tencent is null.
						if (tencent != null) {

							sp.setValue("unlogin_uid",
									sp.getValue("uid", 0L));
							sendContent = text;
							hideInputSoft(detail_input_text);
							MobclickAgent.onEvent(context,
									"a_detail_comment_tip_unlog");
							show(rl_qq_login);
						}

					}

				} else {
					Toaster.showShort(this, getString(R.string.text_no_null));
				}
				// The input loses focus after every attempt, whether the send succeeded or not.
				detail_input_text.setFocusable(false);
				detail_input_text.setFocusableInTouchMode(false);
			}

			break;
		case R.id.ll_ding:
			MobclickAgent.onEvent(context, "a_detail_comment_ding");
			// The like icon is switched only when the comment is neither liked nor reported yet.
			if (!shp.getBoolean(
					adapter.getGroup(curGroupPosition).getCommentid() + "ding"
							+ adapter.getGroup(curGroupPosition).getUid(),
					false)
					&& !shp.getBoolean(
							adapter.getGroup(curGroupPosition).getCommentid()
									+ "cai"
									+ adapter.getGroup(curGroupPosition)
											.getUid(), false)) {
				iv_ding.setBackgroundResource(R.drawable.bottom_ding);
			}
			sendDingCaiMessage(1);
			hide(ll_dingcai);
			break;
		case R.id.ll_huifu:
			MobclickAgent.onEvent(context, "a_detail_comment_reply");
			// The popup slides out, and the reply setup runs later from ITEM_REPLAY with the same
			// group position.
			ll_dingcai.startAnimation(exitAnimation);
			Message msgHuifu = new Message();
			msgHuifu.what = MyConstant.ITEM_REPLAY;
			msgHuifu.obj = curGroupPosition;
			commentsHandler.sendMessage(msgHuifu);
			break;
		case R.id.ll_cai:
			MobclickAgent.onEvent(context, "a_detail_comment_cai");
			sendDingCaiMessage(-1);
			hide(ll_dingcai);
			break;
		case R.id.bt_qq_login:
			MobclickAgent.onEvent(context, "a_detail_comment_tip_login");
			sp.setValue("QQ_Detail", true);
			// Sets QQ_Detail before the login starts. onResume clears it again.
			tencent.login(this, "get_simple_userinfo", new BaseUiListener(this));
			hide(rl_qq_login);
			break;
		case R.id.tv_cancle:
			hide(rl_qq_login);
			break;
		}
	}

	/**
	 * 发送顶或踩的消息
	 * 
	 * @param sorece 1 为顶，其他为举报
	 */
	private void sendDingCaiMessage(int sorece) {
		// Local records use the comment id for a like and its negation for a report, both under
		// tagid 100. For comment 57, a like is stored as 57 and a report as -57. Each kind blocks
		// only itself, so a liked comment can still be reported.
		if (DatabaseUtil.getInstance(context).isHasDingCai(
				groupList.get(curGroupPosition).getCommentid(),
				100)
				&& sorece == 1) {
			LogUtil.i("AA", "被定过curGroupPosition:" + curGroupPosition
					+ " adapter.getGroupId(curGroupPosition): "
					+ adapter.getGroupId(curGroupPosition));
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

		} else if (DatabaseUtil.getInstance(context).isHasDingCai(
				-groupList.get(curGroupPosition).getCommentid(),
				100)
				&& sorece != 1) {
			LogUtil.i("AA", "被定过curGroupPosition:" + curGroupPosition
					+ " adapter.getGroupId(curGroupPosition): "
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

		} else {

			// The UI and local records are updated before the request is posted with this score. A
			// report from ll_cai sends -1.
			if (!isDingCai) {
				isDingCai = true;
				dingcai_tv_value.setTextColor(getResources().getColor(
						R.color.dingcai_text));
				dingcai_tv_value.setTextSize(30);
				LogUtil.i("AA",
						" 没有定过curGroupPosition:" + curGroupPosition
								+ " adapter.getGroupId(curGroupPosition): "
								+ adapter.getGroupId(curGroupPosition));
				// A like shows a floating +1, sets the ding flag, raises the count and records it.
				// A report sets the cai flag, records the negated id and shows a toast.
				if (sorece == 1) {
					show(dingcai_tv_value);
					showViewLocation(dingcai_tv_value);
					dingcai_tv_value.setText("+1");
					shp.edit()
							.putBoolean(
									adapter.getGroup(curGroupPosition)
											.getCommentid()
											+ "ding"
											+ adapter.getGroup(curGroupPosition)
													.getUid(), true).commit();
					top_add(curGroupPosition);
					DatabaseUtil.getInstance(context).operateDingcai(
							groupList.get(curGroupPosition).getCommentid(),
							100);
					dingcai_tv_value.postDelayed(new Runnable() {

						@Override
						public void run() {
							dingcai_tv_value.startAnimation(exitAnimation);
						}
					}, 500);
				} else {
					hide(dingcai_tv_value);
					shp.edit()
							.putBoolean(
									adapter.getGroup(curGroupPosition)
											.getCommentid()
											+ "cai"
											+ adapter.getGroup(curGroupPosition)
													.getUid(), true).commit();
					DatabaseUtil.getInstance(context).operateDingcai(
							groupList.get(curGroupPosition).getCommentid() * -1,
							100);
					Toaster.showShort(this, "你已经成功举报了");

				}
				adapter.notifyDataSetChanged();
				isDingCai = false;
				// The DINGCAIFALG response has no case in handle here.
				MyRequest req = new MyRequest(targetUrl,
						"/android/mobile/sortkv.php", geneartedDingCaiMessage(
								sorece,
								adapter.getGroupId(curGroupPosition)));

				new BetterNetWorkTask(context).execute(this,
						MyConstant.DINGCAIFALG, new NetRequest(req,
								true, BaseVo.class));
			}
		}
	}

	/**
	 * cid carries the adapter's group id, and xid carries this content's m_id.
	 */
	private Map<String, String> geneartedDingCaiMessage(int score, long commentId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("app_key", "android");
		params.put("cid", "" + commentId);
		params.put("xid", m_id);
		params.put("score", "" + score);
		params.put("uid", "" + sp.getValue("uid", 0L));
		params.put("versionCode", "" + ActivityUtil.getVersionCode(context));
		return params;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// QQ_Detail is set when login starts from bt_qq_login and cleared each time this screen
		// resumes, with the login outcome flags, so that DetailActivity does not take them up.
		sp.setValue("QQ_Detail", false);
		sp.setValue("qq_login_error", false);
		sp.setValue("qq_login_cancle", false);

	}

	/**
	 * 隐藏中间的评论和按钮
	 * 
	 * @param input_list
	 * @return
	 */
	public List<AList> hidden_middle(List<AList> input_list) {
		List<AList> new_list = new ArrayList<AList>();
		// Lists of up to 5 replies are copied in full.
		if (input_list.size() <= 5) {
			new_list.addAll(input_list);
		} else {
			// Longer lists keep the first three and the last two replies, with a marker in the
			// middle whose isdel is 10 and whose subcommentid holds the total count. Eight replies
			// give [r0, r1, r2, marker(8), r6, r7]. The result is a new list, and the input is not
			// changed.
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

	/**
	 * 新添加的文字置于顶端
	 * 
	 * @param group_position
	 * @param comment_id
	 */
	public void push_top(int group_position, Long comment_id) {
		// Index of the last isdel 10 marker, or -1 when there is none. New or moved rows are
		// inserted right after it, at the top of the regular section.
		int insert_pos = -1;
		for (int i = 0; i < groupList.size(); i++) {
			if (groupList.get(i).getIsdel() == 10) {
				insert_pos = i;
			}
		}
		// The new row uses the stored QQ name, or "手机用户" when none is stored. It goes into all
		// three lists at the same index. With groups [11, m1, 12, h1, 10, r1], the marker is at 4
		// and the new row lands at 5.
		if (group_position == -1) { // 判断是非为插入新的条目
			// 添加最新评论
			Comment t_comment = new Comment();
			t_comment.setIsdel(0);
			t_comment.setNickName(sp.getValue("qq_name", "手机用户"));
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

			childList.add(insert_pos + 1, new ArrayList<AList>());

			final_listComments.add(insert_pos + 1, t_comment);

		} else {
			// 在对应评论上添加最新评论
			Comment t_comment = groupList.get(group_position);
			// A row below the marker is taken out of all three lists and reinserted after the
			// marker. A row at or above the marker is left in place, and the same Comment object
			// is inserted again after the marker.
			if (insert_pos < group_position) {
				groupList.remove(group_position);
			}

			AList new_reply = new AList();
			List<AList> new_alist = new ArrayList<AList>();

			List<AList> old_alist = t_comment.getAlist();
			// The reply list is copied before the new reply is added. The old list must not be
			// null.
			new_alist.addAll(old_alist);
			// The three lists drop the row by index, and only when it moves, so they stay aligned.
			if (insert_pos < group_position) {
				childList.remove(group_position);
				final_listComments.remove(group_position);
			}

			// The local reply has only text, names and author uid, with no ids from the response.
			new_reply.setIsdel(0);
			new_reply.setAtext(curCommentText);
			new_reply.setAnickName(sp.getValue("qq_name", "手机用户"));
			new_reply.setBnickName(curHuifuNickName);
			new_reply.setAuid(sp.getValue("uid", 0L));
			new_alist.add(new_reply);

			t_comment.setAlist(new_alist);

			// The marker index is found again after the removal, although it does not move, since
			// the removed row was below it.
			for (int i = 0; i < groupList.size(); i++) {
				if (groupList.get(i).getIsdel() == 10) {
					insert_pos = i;
				}
			}
			groupList.add(insert_pos + 1, t_comment);

			final_listComments.add(insert_pos + 1, t_comment);
			childList.add(insert_pos + 1, new ArrayList<AList>());
			// The reinserted row gets its whole reply list in childList, not a hidden_middle trim.
			childList.get(insert_pos + 1).addAll(new_alist);
		}
	}

	/**
	 * 点赞数加1
	 * 
	 * @param i
	 */
	private void top_add(int i) {
		// Adds 1 to top on every row with the same comment id. A comment shown in both the hot
		// section and the regular section then has both counts updated.
		Comment comment = groupList.get(i);
		long temp_id = comment.getCommentid();
		for (Comment t_comment : groupList) {
			if (t_comment.getCommentid() == temp_id) {
				t_comment.setTop(t_comment.getTop() + 1);
			}
		}

	}

}
