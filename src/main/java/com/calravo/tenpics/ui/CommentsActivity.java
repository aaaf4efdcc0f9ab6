/*
 * Shows one stored content item with its comment thread: a header with the numbered text and an
 * optional photo, a list of top and newer comments with a load-more footer, and a pop-up for
 * rating a comment up or down. The item is read from the local database using ids from the
 * launching intent. Every network call goes through getData, which uses the score and sendMsg
 * flags to choose between sending a rating, posting a comment and fetching a page of comments.
 * Results come back to handle by tag (17, 18, 14), and post results are finished in the handler,
 * which also drives the pop-up and input frame.
 */
package com.calravo.tenpics.ui;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calravo.tenpics.R;
import com.calravo.tenpics.adapter.old.CommentsAdapter;
import com.calravo.tenpics.db.DatabaseUtil;
import com.calravo.tenpics.model.Comment;
import com.calravo.tenpics.vo.Content;
import com.calravo.tenpics.model.Request;
import com.calravo.tenpics.util.ActivityUtil;
import com.calravo.tenpics.utils.Constants;
import com.calravo.tenpics.utils.ImageManager;
import com.calravo.tenpics.util.LogUtil;
import com.calravo.tenpics.util.NetworkUtil;
import com.calravo.tenpics.utils.StringUtils;
import com.calravo.tenpics.view.CustomRelativeLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 口水界面
 */
public class CommentsActivity extends BaseActivity {
	private static final String TAG = "CommentsActivity";
	private ImageView btnBack, btnFav, btnShare, btnComment, btnCopy, btnGifplay;
	private TextView tvTitle, tvCommentsValue;
	private ListView lvComments;
	private CommentsAdapter commentsAdapter;
	private RelativeLayout rlTopFrame, rlShareFrame, topbar, rlPhotoFrame;
	private TextView tvTopValue;
	private TextView tvLoading;
	private LinearLayout llDing, llCai, llMore, llCommentsHeaderFrame;
	private CustomRelativeLayout rlSentFrame;
	private Button btnSent;
	private EditText etSentTxt;
	/**
	 * Both lists are handed to the adapter in initData and are later changed in place, followed by
	 * notifyDataSetChanged.
	 */
	private ArrayList<Comment> topComments, newComments;
	private View headerView, footerView;
	private Animation enterAnimation, exitAnimation;
	private ImageView ivPhotoType, ivPhoto;
	private Bitmap bitmap;
	/**
	 * isAdd holds the direction of the pending rating; sendMsg routes the next getData to posting.
	 */
	private boolean isAdd, sendMsg, from_fav;
	private Content content;
	private Request req;
	public static int y = 0;
	/**
	 * score routes the next getData to rating and is cleared by hideTopFrame and by the rating
	 * response; isShow decides whether the header shows a photo.
	 */
	private boolean score, isShow = true;
	long commentNum = 0;
	private int from, index, typeID;

	Long[] data;
	private Comment curComment, myComment;
	private SparseArray<List<Comment>> lists;
	/**
	 * Holds the content id read from the intent until getData overwrites it with the paging
	 * cursor.
	 */
	private long cid;

	/**
	 * Handler shared with the comments adapter and the input frame. Message 104 opens the rating
	 * pop-up for the position in arg1, 16 and 15 finish a post after handle gets a result or null,
	 * and 108 hides the input frame after hideEdit's delay.
	 */
	private final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 104:
				showTopFrame(msg.arg1, msg.arg2);
				break;

			case 16:
				baseHandler.sendEmptyMessage(301);
				// commentNum holds the total count from the tag 18 response. If that response was not
				// a two-element array, the previous value is kept.
				content.setComment((int) commentNum);
				// Inserting at the head shows the new comment first; the paging cursor in getData
				// reads the last element, so it is unaffected unless this is the only new comment.
				newComments.add(0, myComment);
				commentsAdapter.notifyDataSetChanged();
				tvCommentsValue.setText("评论(" + content.getComment() + "条)");
				hideEdit();
				// Stores the server's count so the saved item matches the header.
				DatabaseUtil.getInstance(context).updateSaveCommentNum(content, commentNum);
				MobclickAgent.onEvent(CommentsActivity.this, "navigation_comment_s_2");
				break;

			case 15:
				ActivityUtil.show(context, "网络不给力,评论失败了");
				hideEdit();
				break;

			case 108:
				rlSentFrame.setVisibility(View.GONE);

			default:
				break;
			}
		}
	};

	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			// Resetting utime makes the next comment-list request send utime 0.
			Constants.utime = 0;
			finish();
			ActivityUtil.runActivityAnim(this, true);
			break;

		case R.id.btn_comment:
			MobclickAgent.onEvent(this, "navigation_comment_2");
			showEdit();
			break;

		case R.id.btn_fav:
			// Toggles from the item's current favourite flag; updateFav then redraws the icon from
			// that flag.
			if (content.getIsFav() == 1) {
				MobclickAgent.onEvent(this, "cancel_navigation_fav_2");
				operateFav(-1, false, content);
			} else {
				MobclickAgent.onEvent(this, "navigation_fav_2");
				operateFav(-1, true, content);
			}
			updateFav();
			break;

		case R.id.btn_share:
			MobclickAgent.onEvent(this, "navigation_share_2");
			shareContent(content);
			break;

		case R.id.btn_copy:
			MobclickAgent.onEvent(this, "navigation_copy_2");
			copyTenWord(-1, content);
			break;
		case R.id.ll_ding:
			MobclickAgent.onEvent(this, "click_ding_2");
			addScore(1);
			break;

		case R.id.ll_cai:
			MobclickAgent.onEvent(this, "click_cai_2");
			addScore(-1);
			break;

		case R.id.btn_send:
			MobclickAgent.onEvent(this, "click_addcomment_2");
			sendMyMsg();
			break;

		case R.id.ll_footer_more:
			MobclickAgent.onEvent(this, "click_more_2");
			// With both flags false, this loads the next page of comments.
			getData();
			break;


		default:
			break;
		}
	}

	@Override
	protected void loadLayout() {
		myApplication.addActivity(this);
		from_main = false;
		hasShare = true;
		setContentView(R.layout.activity_comments);

	}

	@Override
	protected void findViewById() {
		btnBack = (ImageView) findViewById(R.id.btn_back);
		tvTitle = (TextView) findViewById(R.id.tv_comments_title);
		btnFav = (ImageView) findViewById(R.id.btn_fav);
		btnShare = (ImageView) findViewById(R.id.btn_share);
		btnCopy = (ImageView) findViewById(R.id.btn_copy);
		lvComments = (ListView) findViewById(R.id.lv_comments_list);
		rlTopFrame = (RelativeLayout) findViewById(R.id.rl_top_frame);
		tvTopValue = (TextView) findViewById(R.id.tv_top_value);
		llDing = (LinearLayout) findViewById(R.id.ll_ding);
		llCai = (LinearLayout) findViewById(R.id.ll_cai);
		btnComment = (ImageView) findViewById(R.id.btn_comment);
		rlSentFrame = (CustomRelativeLayout) findViewById(R.id.rl_comments_frame);
		btnSent = (Button) findViewById(R.id.btn_send);
		etSentTxt = (EditText) findViewById(R.id.et_input_txt);

		// Header and footer are inflated here but attached to the list only in initData, once the
		// item is found.
		headerView = LayoutInflater.from(this).inflate(R.layout.item_comments_header, null);

		llCommentsHeaderFrame = (LinearLayout) headerView.findViewById(R.id.ll_comments_header_frame);

		ivPhoto = (ImageView) headerView.findViewById(R.id.iv_comments_photo);
		ivPhotoType = (ImageView) headerView.findViewById(R.id.iv_comments_photo_type);
		rlPhotoFrame = (RelativeLayout) headerView.findViewById(R.id.rl_comments_photo_frame);
		btnGifplay = (ImageView) headerView.findViewById(R.id.iv_comments_gif_play);

		footerView = LayoutInflater.from(this).inflate(R.layout.item_comments_footer, null);
		llMore = (LinearLayout) footerView.findViewById(R.id.ll_footer_more);
		tvLoading = (TextView) footerView.findViewById(R.id.tv_footer_loader);

		rlShareFrame = (RelativeLayout) findViewById(R.id.rl_share_frame);

		topbar = (RelativeLayout) findViewById(R.id.rl_main_title);

	}

	@Override
	protected void setListener() {
		btnBack.setOnClickListener(this);
		btnFav.setOnClickListener(this);
		btnShare.setOnClickListener(this);
		btnComment.setOnClickListener(this);
		llCai.setOnClickListener(this);
		llDing.setOnClickListener(this);
		btnCopy.setOnClickListener(this);
		rlSentFrame.setOnClickListener(this);
		btnSent.setOnClickListener(this);
		rlShareFrame.setOnClickListener(this);
		rlSentFrame.setOnClickListener(this);
		llMore.setOnClickListener(this);
	}

	@Override
	protected void process() {
		topComments = new ArrayList<Comment>();
		newComments = new ArrayList<Comment>();
		req = new Request();
		rlSentFrame.setVisibility(View.GONE);
		// The input frame gets the same handler that receives message 108.
		rlSentFrame.setHandler(handler);
		rlTopFrame.setVisibility(View.GONE);
		tvTopValue.setVisibility(View.GONE);
		rlShareFrame.setVisibility(View.GONE);

		// Both animations are loaded once and reused for every rating pop-up.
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
				tvTopValue.setVisibility(View.GONE);
				rlTopFrame.setVisibility(View.GONE);
			}
		});

		// initData may call finish, but execution continues, so updateHeader and updateFav check
		// content for null.
		initData(getIntent());
		updateHeader();
		updateFav();
	}

	@Override
	protected void getData() {
		// score is checked first, so a rating pending from the pop-up takes precedence over
		// posting a comment.
		if (score) {
			try {
				JSONObject json = new JSONObject();
				json.put("tagid", Constants.type);
				// The rating uses the global Constants.type as tag id, the same value addScore
				// uses for its duplicate check, not the item's own type id.
				json.put("cid", Integer.parseInt(curComment.getCid()));
				// isAdd must already be set by addScore before this call.
				json.put("score", isAdd ? 1 : -1);
				req.authority = targetUrl;
				req.path = "/android/commentscore.php";
				req.paramers = json.toString();
				SparseArray<Request> reqs = new SparseArray<Request>();
				reqs.put(0, req);
				getDataFromTask(this, 17, reqs, null, false, false);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (sendMsg) {
			try {
				JSONObject json = new JSONObject();
				json.put("tagid", content.getTypeID());
				json.put("id", content.getId());
				// The uid comes from stored preferences with 0 as the default.
				json.put("uid", sp.getValue("uid", 0L));
				json.put("txt", etSentTxt.getText().toString());

				req.authority = targetUrl;
				req.path = "/android/commentadd.php";
				req.paramers = json.toString();
				SparseArray<Request> reqs = new SparseArray<Request>();
				reqs.put(0, req);
				getDataFromTask(this, 18, reqs, data, true, false);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {

			showLoading();
			// Paging cursor: an empty list sends cid 0 for the first page; otherwise the last
			// loaded comment's cid is sent, e.g. a last cid of "4321" asks for comments after that
			// one.
			if (newComments == null || newComments.size() == 0) {
				cid = 0;
			}else{
				Comment com = newComments.get(newComments.size() - 1);
				cid = Integer.parseInt(com.getCid());
			}
			try {
				JSONObject json = new JSONObject();

				json.put("id", content.getId());
				json.put("tagid", content.getTypeID());
				json.put("cid", cid);
				json.put("version", 1);
				json.put("utime", Constants.utime);
				LogUtil.i(TAG, json.toString());
				req.authority = targetUrl;
				req.path = "/android/commentlist.php";
				req.paramers = json.toString();
				SparseArray<Request> reqs = new SparseArray<Request>();
				reqs.put(0, req);
				getDataFromTask(this, 14, reqs, lists, false, false);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Redraws the favourite icon from the item's flag; does nothing when the item failed to load.
	 */
	private void updateFav() {
		if (content != null) {
			if (content.getIsFav() == 1) {
				btnFav.setImageResource(R.drawable.btn_cancel_fav);
			} else {
				btnFav.setImageResource(R.drawable.btn_fav2);
			}
		}

	}
	/**
	 * Whitespace-only input counts as empty. The placeholder comment takes the next floor number,
	 * e.g. totalfloor 25 gives floor "26", and gets its cid only from a successful post response.
	 * getData posts it only while sendMsg is true and score is false.
	 */
	private void sendMyMsg() {
		String txt = etSentTxt.getText().toString();
		txt = txt.trim();
		if (StringUtils.isNull(txt)) {
			ActivityUtil.show(context, "还没有说点什么");
		}else if (!NetworkUtil.isAvailable(this)) {
			ActivityUtil.show(context, "评论失败，请检查网络");
		}else {
			myComment = new Comment();
			myComment.setTop("0");
			myComment.setText(txt);
			myComment.setNickname(sp.getValue("qq_name", ""));
			myComment.setFloor("" + (Constants.totalfloor + 1));
			getData();
		}
	}

	/**
	 * Each comment can be rated once per cid and Constants.type pair, recorded in the local
	 * database before the request is sent. The shown count changes at once, e.g. top "5" becomes
	 * "6" for up or "4" for down; handle's tag 17 only clears score.
	 */
	private void addScore(int i) {
		long id = Long.parseLong(curComment.getCid());
		int tid = Constants.type;
		if (DatabaseUtil.getInstance(context).isHasDingCai(id, tid)) {
			ActivityUtil.show(context, "已经对该回复评价过了");
			hideTopFrame();
		} else {
			String num;
			ContentValues values = new ContentValues();
			// getTop must hold an integer string or parseInt throws.
			int topV = Integer.parseInt(curComment.getTop());
			if (i == 1) {
				isAdd = true;

				DatabaseUtil.getInstance(context).operateDingcai(id, tid);
				curComment.setTop((topV+1) + "");
				num = "+1";
				// score is still true from showTopFrame, so getData sends the rating.
				getData();
			} else {
				isAdd = false;
				DatabaseUtil.getInstance(context).operateDingcai(id, tid);
				num = "-1";
				curComment.setTop((topV-1) + "");
				getData();
			}
			// The pop-up is replaced by a "+1" or "-1" label at the same position.
			commentsAdapter.updateAdapter();
			rlTopFrame.setVisibility(View.GONE);
			tvTopValue.setVisibility(View.VISIBLE);
			tvTopValue.setText(num);
			// When exitAnimation ends, its listener in process() hides both the label and the
			// frame.
			tvTopValue.setAnimation(exitAnimation);
			tvTopValue.startAnimation(exitAnimation);

		}
	}
	
	private void initData(Intent intent) {
		if (intent == null) {
			finish();
		} else {
			// Missing extras fall back to -1 (or 0 for from), and the lookup below then finds no
			// item.
			index = intent.getIntExtra("index", -1);
			cid = intent.getLongExtra("contentID", -1);
			from = intent.getIntExtra("from", 0);
			typeID = intent.getIntExtra("contentTypeID", -1);
			from_fav = intent.getBooleanExtra("if_fav", false);

			content = DatabaseUtil.getInstance(context).getContentFromSql(cid, typeID);
			// The screen closes when the item is not stored or has no text.
			if (content == null || content.getText() == null) {
				finish();
			} else {
				// The photo header is hidden for types 1 and 3 and for items with no srcimg.
				if (content.getTypeID() == 1 || content.getTypeID() == 3 || StringUtils.isNull(content.getSrcimg())) {
					isShow = false;
				}
				// Header and footer are added before setAdapter, which older Android versions
				// require.
				lvComments.addHeaderView(headerView);
				TextView tvContentTxt = (TextView) headerView.findViewById(R.id.tv_comments_header_txt);
				// The item is numbered from its list index plus one, e.g. index 0 shows "1. "
				// before the text.
				String htmlString = "<i><font color=\"#e95535\">" + (index + 1) + ". </font></i><font color=\"#2a2a2a\">" + content.getText() + "</font>";
				tvContentTxt.setText(Html.fromHtml(htmlString));
				tvCommentsValue = (TextView) headerView.findViewById(R.id.tv_comments_header_number);
				tvCommentsValue.setText("评论(" + content.getComment() + "条)");
				lvComments.addFooterView(footerView);
				commentsAdapter = new CommentsAdapter(this, handler, topComments, newComments);
				lvComments.setAdapter(commentsAdapter);
				lvComments.setOnScrollListener(new AbsListView.OnScrollListener() {

					@Override
					public void onScrollStateChanged(AbsListView view, int scrollState) {
						// Any scroll movement closes an open pop-up, which also clears score.
						if (scrollState != SCROLL_STATE_IDLE) {
							if (rlTopFrame.getVisibility() == View.VISIBLE) {
								hideTopFrame();
							}
						}
					}

					@Override
					public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

					}
				});

				String name;
				int typeid = content.getTypeID();
				// Opened from favourites, the title uses type 4 while the bar colour still follows
				// the item's type.
				if (from_fav) {
					name = getTitleNick(4);
				}else{
					name = getTitleNick(typeid);
				}

				if (!StringUtils.isNull(name)) {
					tvTitle.setText(name);
				}

				setTitleFrameColor(typeid);

				ivPhoto.setScaleType(ImageView.ScaleType.CENTER);
			}

		}

	}

	private void showEdit() {
		MobclickAgent.onEvent(this, "navigation_comment_2");
		// Makes the next getData post a comment.
		sendMsg = true;
		rlSentFrame.setVisibility(View.VISIBLE);
		etSentTxt.setText("");
		etSentTxt.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(etSentTxt, 0);
	}

	private void hideEdit() {
		// sendMsg is cleared even when the frame is already hidden. When it is visible, the
		// keyboard is dismissed now and the frame is hidden 300 ms later through message 108.
		sendMsg = false;
		if (rlSentFrame.getVisibility() == View.VISIBLE) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(rlSentFrame.getWindowToken(), 0);
			handler.sendEmptyMessageDelayed(108, 300);
		}

	}

	public void updateHeader() {

		if (!isShow) {
			rlPhotoFrame.setVisibility(View.GONE);
		} else {
			if (content != null) {
				// The GIF flag is read once here and captured by the click listener below.
				boolean isGif = content.getGif() == 1;
				if (isGif) {
					ivPhotoType.setImageResource(R.drawable.i_gif);
					ivPhotoType.setVisibility(View.VISIBLE);
					btnGifplay.setVisibility(View.VISIBLE);
				} else {
					ivPhotoType.setVisibility(View.GONE);
					btnGifplay.setVisibility(View.GONE);
				}
				// Loads the thumbnail with a placeholder; tapping it opens the GIF or picture
				// viewer for this item.
				ImageManager.from(context).displayImage(ivPhoto, content.getThumbimg(), R.drawable.i_loading_photo);

				ivPhoto.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (isGif) {
							jumpToShowGif(-1, content);
						} else {
							jumpToShowPic(-1, content);
						}
					}
				});
			}
		}

	}

	/**
	 * Sizes the view to the bitmap. A bitmap wider than the screen with height/width at most 4 is
	 * scaled to screen width, e.g. 1440x720 on a 1080 screen gives 1080x540. Otherwise width is
	 * screenWidth/1.2 and height follows the ratio, e.g. 400x2000 on 1080 gives 900x4500, and
	 * 500x500 gives 900x900.
	 */
	public static void setBitmap(ImageView imageView, Bitmap bitmap, int screenWidth) {

		float rawWidth = bitmap.getWidth();
		float rawHeight = bitmap.getHeight();
		float radio = rawHeight / rawWidth;
		float height = 0;
		float width = 0;
		if (rawWidth > screenWidth && radio <= 4) {
			height = rawHeight / rawWidth * screenWidth;
			width = screenWidth;
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		} else {
			width = (float) (screenWidth / 1.2);
			height = radio * width;
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		}

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) width, (int) height);

		imageView.setLayoutParams(params);
		imageView.setImageBitmap(bitmap);
	}

	/**
	 * Closing the pop-up clears score, so the list request is not taken for a rating; closeLoading
	 * restores the footer text.
	 */
	public void showLoading() {
		hideTopFrame();
		tvLoading.setText(R.string.toast_load_comment);
	}

	private void showTopFrame(int position, int index) {
		// Set before the position check so the next getData sends a rating for curComment.
		score = true;

		tvTopValue.setVisibility(View.GONE);
		rlTopFrame.setVisibility(View.GONE);
		try {
			// Positions index top comments first, then new ones: with 3 top and 10 new, position 2
			// is top[2], position 5 is new[2], and 13 or more returns with the pop-up hidden.
			if (position < topComments.size()) {
				curComment = topComments.get(position);
			} else if (position >= topComments.size() + newComments.size()) {
				return;
			} else {
				curComment = newComments.get(position - topComments.size());
			}

			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlTopFrame.getLayoutParams();
			// Pop-up and label are placed 100 pixels above the static y, which this class only
			// reads.
			params.setMargins(0, y - 100, 0, 0);
			rlTopFrame.setLayoutParams(params);
			RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) tvTopValue.getLayoutParams();
			params1.setMargins(0, y - 100, 0, 0);
			tvTopValue.setLayoutParams(params1);
			rlTopFrame.setVisibility(View.VISIBLE);
			rlTopFrame.startAnimation(enterAnimation);

		} catch (Exception e) {
			tvTopValue.setVisibility(View.GONE);
			rlTopFrame.setVisibility(View.GONE);
		}
	}

	private void hideTopFrame() {
		// Clearing score makes the next getData load comments unless sendMsg is set.
		score = false;
		rlTopFrame.setVisibility(View.GONE);
		tvTopValue.setVisibility(View.GONE);
	}

	private void setTitleFrameColor(int typeId) {
		// Type 2 gets a yellow bar, type 3 gray, and every other type green.
		switch (typeId) {
		case 3:
			topbar.setBackgroundColor(getResources().getColor(R.color.gray));
			topbar.setBackgroundResource(R.drawable.title_frame_gray_left);
			break;

		case 2:
			topbar.setBackgroundResource(R.drawable.title_frame_yellow_left);
			break;

		default:

			topbar.setBackgroundResource(R.drawable.title_frame_green_left);
			break;
		}

	}

	private void updateContents() {
		// Takes the count from Constants.totalfloor and writes to the database only when it
		// differs from the stored count.
		if (content.getComment() != Constants.totalfloor) {
			content.setComment(Constants.totalfloor);
			DatabaseUtil.getInstance(context).updateSaveCommentNum(content, Constants.totalfloor);
		}
		tvCommentsValue.setText("评论(" + content.getComment() + "条)");
	}

	public void closeLoading() {
		if (footerView != null) {
			tvLoading.setText(R.string.toast_getmore);
		}

	}

	@SuppressWarnings("unchecked")
	@Override
	public void handle(int tag, Object object) {
		super.handle(tag, object);
		switch (tag) {
		// The footer text is restored before checking the result, so it never stays on the loading
		// text.
		case 14:
			this.closeLoading();
			if (object != null) {
				hideTopFrame();
				lists = (SparseArray<List<Comment>>) object;
				if (lists != null && lists.size() > 0) {
					// key 1: top comments, key 2: new comments
					if (lists.get(1) != null && lists.get(1).size() > 0) {
						// Top comments are replaced only by a non-empty set, while new comments
						// are appended to earlier pages.
						topComments.clear();
						topComments.addAll(lists.get(1));
					}
					if (lists.get(2) != null && lists.get(2).size() > 0) {
						newComments.addAll(lists.get(2));
					}
					commentsAdapter.notifyDataSetChanged();
					updateContents();

				}

			} else if (NetworkUtil.isAvailable(context)) {
				// A null result with the network up is read as the end of the list; with no
				// network nothing is shown.
				ActivityUtil.show(context, "亲，没有更多评论了！");
			}

			break;
		case 17:
			// The rating response itself is not used; only the flag is cleared.
			score = false;

			break;
		case 18:
			if (object != null) {

				data = (Long[]) object;
				// The array holds the total comment count at index 0 and the new comment's cid at
				// index 1; other shapes keep the old count. UI changes are made in handler case
				// 16.
				if (data != null && data.length == 2) {
					commentNum = data[0];
					myComment.setCid(data[1] + "");
				}
				handler.sendEmptyMessage(16);

			} else {
				handler.sendEmptyMessage(15);
			}

			break;

		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Runs only when the base class did not consume the key. Back closes the share frame, then
		// the rating pop-up, then the input frame, and leaves the screen only when none is open.
		if (!super.onKeyDown(keyCode, event) && keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (rlShareFrame.getVisibility() == View.VISIBLE) {
				rlShareFrame.setVisibility(View.GONE);
			} else if (rlTopFrame.getVisibility() == View.VISIBLE) {
				hideTopFrame();
			} else if (rlSentFrame.getVisibility() == View.VISIBLE) {
				rlSentFrame.setVisibility(View.GONE);
			} else {
				Constants.utime = 0;
				finish();
				ActivityUtil.runActivityAnim(this, true);
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}
}
