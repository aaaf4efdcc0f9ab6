/*
 * Feeds an ExpandableListView with comments as groups and their replies as children, where group
 * i's replies are childList.get(i), so the two lists must stay index-aligned. Both row builders
 * reuse inflated layouts through holder objects kept in the view tag, and switch parts of the
 * layout on the item's isdel code: 10 to 12 turn a group row into a section header, 10 on a child
 * starts it as a load-more row, and -9 marks editor entries. Taps are not acted on here but posted
 * as Messages to the supplied Handler, carrying the group position in obj and sometimes the child
 * position in arg1. SharedPreferences are read for per-comment flags and written to request more
 * replies.
 */
package com.calravo.tenpics.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calravo.tenpics.R;
import com.calravo.tenpics.ui.DetailActivity;
import com.calravo.tenpics.ui.XiaobianCommentsActivity;
import com.calravo.tenpics.util.ActivityUtil;
import com.calravo.tenpics.util.LogUtil;
import com.calravo.tenpics.util.MyConstant;
import com.calravo.tenpics.vo.AList;
import com.calravo.tenpics.vo.Comment;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 评论适配
 */
public class CommentsAdapter extends BaseExpandableListAdapter {
	
	protected static final String TAG = "CommentsAdapter";
	
	private Context context;
	/**
	 * Group rows, one per comment; each entry's comment id also serves as the group id, and each
	 * index pairs with the same index in childList.
	 */
	private List<Comment> comments;
	/** 回复 */
	private List<List<AList>> childList;
	/**
	 * Receives every Message built by the click listeners below; the adapter only posts, and the
	 * owner decides what each what code does.
	 */
	private Handler handler;
	/**
	 * Read for per-comment flags keyed by comment id plus uid, and written only to set isGetMore
	 * before a load-more request.
	 */
	private SharedPreferences sp;
	/**
	 * Caches the views found once per inflated group row so recycled rows skip findViewById;
	 * tvContent and tv_comments_text are both bound to the same view id.
	 */
	public static class GroupViewHolder {
		public RelativeLayout comment_floor;//每一层楼的布局
		public TextView tvFloor;// 楼层
		public TextView tvNick;// 昵称
		public TextView tvContent;// 内容
		public ImageView editor;//小编图标
		
		public LinearLayout ll_Praise_d_Reply;//点赞和踩布局
		public TextView tvPraiseValue;// 点赞数
		public ImageView ivPraiseImage;// 点赞图片
		
		public LinearLayout llReplyImage;//回复布局
		public ImageView iv_reply;
		
		public ImageView ivDividerImage;// 点赞、踩 和 回复的分割线
		
		public RelativeLayout rl_item_div;//隔离布局
		public TextView tv_item_div;//隔离布局的文本
		public TextView tv_comments_text;//评论的内容
		
	}
	/**
	 * Cache for a reply row: comment_floor and tvContent show the reply itself, while rl_last,
	 * tv_last, ll_last and pb_loading make up the load-more area.
	 */
	public static class ChildViewHolder {
		public RelativeLayout comment_floor;//每一层楼的布局
		public TextView tvContent;// 内容
		
		public RelativeLayout rl_last;
		public TextView tv_last;
		public ImageView iv_last;
		public ProgressBar pb_loading;
		
		public LinearLayout ll_last;
	}

	/**
	 * Stores references to the caller's lists rather than copies, so the caller changes the data
	 * by mutating those lists and calling notifyDataSetChanged.
	 */
	public CommentsAdapter(Context context, List<Comment> comments,
			List<List<AList>> childList,SharedPreferences sp,Handler handler) {
		this.context = context;
		this.comments = comments;
		this.childList = childList;
		this.sp = sp;
		this.handler = handler;
	}

	@Override
	public AList getChild(int groupPosition, int childPosition) {
		return childList.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Uses the reply's auid field as its id instead of its position.
		return childList.get(groupPosition).get(childPosition).getAuid();
	}
	/**
	 * Gives the reply's subcommentid, the same field getChildView subtracts 5 from to build the
	 * "查看更多" label.
	 */
	public long getChildCId(int groupPosition, int childPosition) {
		return childList.get(groupPosition).get(childPosition).getSubcommentid();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// This count decides the background and load-more layout in getChildView: under 2, 2 to 5,
		// or more than 5 replies.
		return childList.get(groupPosition).size();
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		final AList child = getChild(groupPosition, childPosition);
		ChildViewHolder childViewHolder;
		
		// Inflate and look up views only for a new row; a recycled row brings its holder in the
		// tag, so every view state below must be set again on each bind.
		if (convertView == null) {
			childViewHolder = new ChildViewHolder();
			convertView = View.inflate(context, R.layout.item_com_huifu2, null);
			
			childViewHolder.comment_floor = (RelativeLayout) convertView.findViewById(R.id.rl_comments_floor);
			childViewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_comments_text);
			childViewHolder.rl_last = (RelativeLayout) convertView.findViewById(R.id.rl_last);
			childViewHolder.tv_last = (TextView) convertView.findViewById(R.id.tv_last);
			childViewHolder.iv_last = (ImageView) convertView.findViewById(R.id.iv_last);
			childViewHolder.pb_loading = (ProgressBar) convertView.findViewById(R.id.pb_loading);
			
			childViewHolder.ll_last = (LinearLayout) convertView.findViewById(R.id.ll_last);
			
			convertView.setTag(childViewHolder);
		} else {
			childViewHolder = (ChildViewHolder) convertView.getTag();
		}
		
		// A child with isdel 10 starts as a load-more placeholder, showing rl_last and ll_last and
		// hiding the reply text; every other child starts with the load-more area hidden. The size
		// branches below may still override these choices.
		if(child.getIsdel()==10){
			childViewHolder.rl_last.setVisibility(View.VISIBLE);
			childViewHolder.rl_last.setPadding(ActivityUtil.dip2px(context, 5), 0, ActivityUtil.dip2px(context, 5), 0);
			
			childViewHolder.ll_last.setVisibility(View.VISIBLE);
			childViewHolder.comment_floor.setVisibility(View.GONE);
		}else{
			childViewHolder.rl_last.setVisibility(View.GONE);
			childViewHolder.comment_floor.setVisibility(View.VISIBLE);
		}
		// Resets the padding on every bind, which also clears the extra 10dp bottom padding that a
		// recycled row may carry from the last-child case below.
		childViewHolder.comment_floor.setPadding(ActivityUtil.dip2px(context, 5), 0, ActivityUtil.dip2px(context, 5), 0);
		
		// Up to five replies: backgrounds use first, middle and last shapes so the replies read as
		// one block, and the load-more area shows only under the last reply with the spinner and
		// ll_last hidden.
		if(getChildrenCount(groupPosition)<=5){
			
			// A group with a single reply gets the all-round background and no divider-style
			// shapes.
			if(getChildrenCount(groupPosition)<2){
				childViewHolder.tvContent.setBackgroundResource(R.drawable.bt_item_all_user_comment);
				childViewHolder.rl_last.setVisibility(View.VISIBLE);
				
				childViewHolder.pb_loading.setVisibility(View.GONE);
				
				childViewHolder.ll_last.setVisibility(View.GONE);
			}else{
				if(isLastChild){
					childViewHolder.rl_last.setVisibility(View.VISIBLE);
					
					childViewHolder.pb_loading.setVisibility(View.GONE);
					childViewHolder.ll_last.setVisibility(View.GONE);
					
					childViewHolder.tvContent.setBackgroundResource(R.drawable.bt_item_last_user_comment);
				}else{
					if(childPosition==0){
						childViewHolder.tvContent.setBackgroundResource(R.drawable.bt_item_first_user_comment);
					}else{
						childViewHolder.tvContent.setBackgroundResource(R.drawable.bt_item_user_comment);
					}
					childViewHolder.rl_last.setVisibility(View.GONE);
				}
			}
		}else{
			// More than five replies: rl_last keeps the visibility set from isdel above, so only
			// isdel 10 children show the load-more row here.
			if(isLastChild){
				childViewHolder.pb_loading.setVisibility(View.GONE);
				
				childViewHolder.tvContent.setBackgroundResource(R.drawable.bt_item_last_user_comment);
				
				// The last reply of a long group gets 10dp of bottom padding below it.
				childViewHolder.comment_floor.setPadding(ActivityUtil.dip2px(context, 5), 0, ActivityUtil.dip2px(context, 5),ActivityUtil.dip2px(context, 10));
				
			}else{
				if(childPosition==0){
					childViewHolder.tvContent.setBackgroundResource(R.drawable.bt_item_first_user_comment);
				}else{
					childViewHolder.tvContent.setBackgroundResource(R.drawable.bt_item_user_comment);
				}
			}
			
			// The hidden-reply count is this child's subcommentid minus the five shown; for
			// example subcommentid 12 gives "查看更多7条回复". The text is set on every child in this
			// branch, but only a visible load-more row shows it.
			childViewHolder.tv_last.setText("查看更多"+(getChild(groupPosition, childPosition).getSubcommentid()-5)+"条回复");
		}
		
		// Resolves each <img src> by parsing it as an int resource id, so a non-numeric src throws
		// NumberFormatException; bounds are set to the drawable's intrinsic size so it draws
		// inline at its natural size.
		Html.ImageGetter imageGetter = new Html.ImageGetter() {  
		    
		    @Override
		    public Drawable getDrawable(String source) {  
		        Drawable drawable = null;  
		        int ID=Integer.parseInt(source);//这里得到图片的ID  
		        drawable=context.getResources().getDrawable(ID);  
		        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());  
		        return drawable;  
		    }  
		};
		
		LogUtil.i(TAG, "child:"+child.toString());
		LogUtil.i(TAG, "child.getIsdel():"+child.getIsdel());
		
		// Editor replies (isdel -9) get an inline image after the nickname, loaded through
		// imageGetter; all other replies use the plain markup.
		if(child.getIsdel()==-9){
			// Nicknames and text pass through htmlEncode before being wrapped in font tags, so
			// angle brackets or ampersands in user text show literally instead of being parsed as
			// tags; String.valueOf renders a null field as "null".
			String htmlString = "<font color=\"#1d9be4\">"+TextUtils.htmlEncode(String.valueOf(child.getAnickName()))+"</font><img src=\"2130837641\"/><font color=\"#1d9be4\"></font><font color=\"#8c8c8c\"> 回复@"
					+ TextUtils.htmlEncode(String.valueOf(child.getBnickName())) + " : "
					+ TextUtils.htmlEncode(String.valueOf(child.getAtext())) + "</font>";
			childViewHolder.tvContent.setText(Html.fromHtml(htmlString,imageGetter,null));
			
		}else{
			String htmlString = "<font color=\"#1d9be4\">"+TextUtils.htmlEncode(String.valueOf(child.getAnickName()))+"</font><font color=\"#8c8c8c\"> 回复@"
					+ TextUtils.htmlEncode(String.valueOf(child.getBnickName())) + " : "
					+ TextUtils.htmlEncode(String.valueOf(child.getAtext())) + "</font>";
			childViewHolder.tvContent.setText(Html.fromHtml(htmlString));
		}
		
		
		// The listener is replaced on every bind so the positions it captures always match the row
		// as it is now bound.
		childViewHolder.rl_last.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Skips the request when the preference "<commentId>isHideLast<uid>" is true or
				// the group has fewer than five replies; for example comment 88 by uid 7 reads key
				// "88isHideLast7".
				boolean isHideLast = sp.getBoolean(getGroupId(groupPosition)+"isHideLast"+getGroup(groupPosition).getUid(),false);
				if(!isHideLast&&getChildrenCount(groupPosition)>=5){
					MobclickAgent.onEvent(context,"a_detail_commentfloor_more");	
	    			// commit() writes synchronously, so the isGetMore flag is stored before the
	    			// message is posted.
	    			sp.edit().putBoolean("isGetMore", true).commit();
					// obj carries the group position boxed as an Integer, and arg1 carries the
					// tapped child's position.
					Message msg = new Message();  
					msg.what = MyConstant.GET_MORE_USER_COMMENTS;//查看更多回复  
					msg.obj = groupPosition;  
					msg.arg1 = childPosition;  
					handler.sendMessage(msg);
				}
			}
		});
		return convertView;
	}

	@Override
	public Comment getGroup(int groupPosition) {
		return comments.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return comments.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return comments.get(groupPosition).getCommentid();
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		final Comment comment = comments.get(groupPosition);
		GroupViewHolder groupViewHolder;
		if (convertView == null) {
			groupViewHolder = new GroupViewHolder();
			convertView = View.inflate(context, R.layout.item_comments2, null);
			
			groupViewHolder.comment_floor = (RelativeLayout) convertView.findViewById(R.id.rl_comments_floor);
			groupViewHolder.tvFloor = (TextView) convertView.findViewById(R.id.tv_floor);
			groupViewHolder.tvNick = (TextView) convertView.findViewById(R.id.tv_comments_nick);
			groupViewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_comments_text);
			groupViewHolder.editor = (ImageView) convertView.findViewById(R.id.iv_editor);
			
			groupViewHolder.ll_Praise_d_Reply = (LinearLayout) convertView.findViewById(R.id.ll_topvalue);
			groupViewHolder.tvPraiseValue = (TextView) convertView.findViewById(R.id.tv_ispraise);
			groupViewHolder.ivPraiseImage = (ImageView) convertView.findViewById(R.id.iv_ispraise);
			
			groupViewHolder.llReplyImage = (LinearLayout) convertView.findViewById(R.id.ll_reply);
			groupViewHolder.iv_reply = (ImageView) convertView.findViewById(R.id.iv_reply);
			
			groupViewHolder.ivDividerImage = (ImageView) convertView.findViewById(R.id.iv_divider);
			
			groupViewHolder.rl_item_div = (RelativeLayout) convertView.findViewById(R.id.rl_item_div);
			groupViewHolder.tv_item_div = (TextView) convertView.findViewById(R.id.tv_item_div);
			groupViewHolder.tv_comments_text = (TextView) convertView.findViewById(R.id.tv_comments_text);
			
			convertView.setTag(groupViewHolder);
		} else {
			groupViewHolder = (GroupViewHolder) convertView.getTag();
		}
		
		// Codes 10, 11 and 12 replace the whole comment row with a section header whose text is
		// fixed per code; any other code shows the comment and hides the header.
		if(comment.getIsdel()==10){
			groupViewHolder.rl_item_div.setVisibility(View.VISIBLE);
			groupViewHolder.comment_floor.setVisibility(View.GONE);
			groupViewHolder.tv_item_div.setText("最新评论");
			
		}else if(comment.getIsdel()==11){
			groupViewHolder.rl_item_div.setVisibility(View.VISIBLE);
			groupViewHolder.comment_floor.setVisibility(View.GONE);
			groupViewHolder.tv_item_div.setText("与我相关");
			
		}else if(comment.getIsdel()==12){
			groupViewHolder.rl_item_div.setVisibility(View.VISIBLE);
			groupViewHolder.comment_floor.setVisibility(View.GONE);
			groupViewHolder.tv_item_div.setText("热门评论");
			
		}else{
			groupViewHolder.rl_item_div.setVisibility(View.GONE);
			groupViewHolder.comment_floor.setVisibility(View.VISIBLE);
		}
		
		//设置每一层楼的背景
		Log.i("convertView.getId()", convertView.getId()+"");
		// Only the first group gets the first-row background; every later group gets the plain
		// one.
		if(groupPosition==0){
			groupViewHolder.comment_floor.setBackgroundResource(R.drawable.comments_list_first_bg);
		}else{
			groupViewHolder.comment_floor.setBackgroundResource(R.drawable.comments_list_bg);
		}
		
		
		// Copied into a final local so the row click listener below can test it.
		final int isdel = comment.getIsdel();
		// Editor entries show the editor icon and a fixed top image in place of a praise count,
		// with no reply button.
		if (isdel==-9) {
			groupViewHolder.tvFloor.setVisibility(View.GONE);
			groupViewHolder.editor.setVisibility(View.VISIBLE);
			groupViewHolder.tvPraiseValue.setVisibility(View.GONE);
			groupViewHolder.ivPraiseImage.setVisibility(View.VISIBLE);
			groupViewHolder.llReplyImage.setVisibility(View.GONE);
			groupViewHolder.ivDividerImage.setVisibility(View.GONE);
			groupViewHolder.ivPraiseImage.setImageResource(R.drawable.firsttop);
			groupViewHolder.tvNick.setText(comment.getNickName());
			groupViewHolder.tvContent.setText(comment.getText());
			groupViewHolder.tvContent.setTextColor(context.getResources().getColor(R.color.contentcolor));
		}
		// Codes 0 and -5 to -2 are normal comments with a praise count; -5 also shows the editor
		// icon. The floor text is set even though its view is hidden.
		if(isdel==0||(isdel>=-5&&isdel<=-2)){
			if(isdel==-5){
				groupViewHolder.editor.setVisibility(View.VISIBLE);
			}else{
				groupViewHolder.editor.setVisibility(View.GONE);
			}
			groupViewHolder.tvFloor.setVisibility(View.GONE);
			groupViewHolder.tvFloor.setText(comment.getFloor() + "楼");
			groupViewHolder.tvNick.setText(comment.getNickName());
			groupViewHolder.tvPraiseValue.setVisibility(View.VISIBLE);
			groupViewHolder.ivPraiseImage.setVisibility(View.VISIBLE);
			groupViewHolder.llReplyImage.setVisibility(View.GONE);
			groupViewHolder.ivDividerImage.setVisibility(View.GONE);
			int top = comment.getTop();
			
			// Shows the filled praise icon when the preference "<commentId>ding<uid>" is true and
			// the comment id is not 0; for example id 88 by uid 7 reads "88ding7".
			if (sp.getBoolean(getGroup(groupPosition).getCommentid()+"ding"+getGroup(groupPosition).getUid(), false)
					&&getGroup(groupPosition).getCommentid()!=0) {
				groupViewHolder.ivPraiseImage.setImageResource(R.drawable.i_top);
			}else{
				groupViewHolder.ivPraiseImage.setImageResource(R.drawable.comm_i_top);
			}

			groupViewHolder.tvPraiseValue.setText("" + top);
			groupViewHolder.tvContent.setText(comment.getText());
			groupViewHolder.tvContent.setTextColor(context.getResources().getColor(R.color.contentcolor));
		}
		// Code 1 shows the comment in the delete color with the praise count, editor icon and
		// reply button all hidden.
		if(isdel==1){
			groupViewHolder.editor.setVisibility(View.GONE);
			groupViewHolder.tvFloor.setVisibility(View.GONE);
			groupViewHolder.tvFloor.setText(comment.getFloor() + "楼");
			groupViewHolder.tvNick.setText(comment.getNickName());
			groupViewHolder.tvContent.setText(comment.getText());
			groupViewHolder.tvContent.setTextColor(context.getResources().getColor(R.color.deletecolor));
			groupViewHolder.tvPraiseValue.setVisibility(View.GONE);
			groupViewHolder.ivPraiseImage.setVisibility(View.GONE);
			groupViewHolder.llReplyImage.setVisibility(View.GONE);
			groupViewHolder.ivDividerImage.setVisibility(View.GONE);
		}
		// Posts ITEM_REPLAY with the group position when the reply area is tapped.
		groupViewHolder.llReplyImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
    			Message msg = new Message();  
    			msg.what = MyConstant.ITEM_REPLAY;//点击回复评论  
    			msg.obj = groupPosition;  
    			handler.sendMessage(msg);  
			}
		});
		
		// Records the row's on-screen y position into a static field of whichever host activity
		// applies; it returns false so the touch still reaches the click listeners.
		groupViewHolder.comment_floor.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int[] touch_xy = new int[2];
				v.getLocationOnScreen(touch_xy);
				
				if((Activity)context instanceof DetailActivity){
					DetailActivity.y = touch_xy[1];
				}else if((Activity)context instanceof XiaobianCommentsActivity){
					XiaobianCommentsActivity.y = touch_xy[1];
				}
				return false;
			}
		});
		// Posts SINGLE_DINGCAI with the group position and logs an analytics event through
		// MobclickAgent when the praise area is tapped.
		groupViewHolder.ll_Praise_d_Reply.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(context,"a_detail_comment_reply");
    			Message msg = new Message();  
    			msg.what = MyConstant.SINGLE_DINGCAI;//点赞、踩、回复、直接评论等操作  
    			msg.obj = groupPosition;  
    			handler.sendMessage(msg); 
			}
		});
		
		// Posts DINGCAI with the group position for codes 0 and -5 to -3, and with -1 for every
		// other code, including -2, which the display code above treats as a normal comment.
		groupViewHolder.comment_floor.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
    			Message msg = new Message();  
    			msg.what = MyConstant.DINGCAI;//点击直接评论  
    			if(isdel==0||(isdel>=-5&&isdel<=-3)){
    				msg.obj = groupPosition;  
        			handler.sendMessage(msg); 
    			}else{
    				msg.obj = -1; 
        			handler.sendMessage(msg); 
    			}
    			
    			if(isdel==1){
    				
    			}
			}
		});
		
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Tells the list that the ids from getGroupId and getChildId identify items across data
		// changes.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
