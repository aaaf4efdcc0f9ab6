/*
 * Backs a ListView with two lists joined end to end: positions 0 to top.size()-1 map to top, and
 * the rest map to news shifted by top.size(). It holds the caller's lists rather than copies, so
 * after changing them the caller calls updateAdapter to redraw. Example: with 3 top and 5 new
 * comments, getCount is 8 and position 4 is news.get(1).
 */
package com.calravo.tenpics.adapter.old;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calravo.tenpics.R;
import com.calravo.tenpics.model.Comment;
import com.calravo.tenpics.ui.CommentsActivity;

import java.util.ArrayList;

/**
 * The older comments screen's flat list: the top comments, then the new ones. A tap on a row sends
 * message 104 (arg1 = position, arg2 = 1 for a top comment, 2 for a new one) to the screen's handler;
 * a touch leaves its screen y in CommentsActivity.y.
 */
public class CommentsAdapter extends BaseAdapter {
	private Context context;
	private Handler handler;
	private ArrayList<Comment> top, news;

	public CommentsAdapter(Context context, Handler handler, ArrayList<Comment> top, ArrayList<Comment> news) {
		this.context = context;
		this.handler = handler;
		this.top = top;
		this.news = news;
	}

	public void updateAdapter() {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return top.size() + news.size();
	}

	@Override
	public Comment getItem(int position) {
		return position < top.size() ? top.get(position) : news.get(position - top.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_comments, parent, false);
			// The touch listener does not depend on position, so it is attached once per inflated
			// view. Returning false leaves the event to the click handling.
			view.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					CommentsActivity.y = (int) event.getRawY();
					return false;
				}
			});
		}
		Comment c = getItem(position);
		TextView div = (TextView) view.findViewById(R.id.tv_item_div);
		// The divider shows only on the first row of each section; with 3 top comments it shows at
		// positions 0 and 3. When top is empty, position 0 equals top.size(), so the single
		// divider carries the second label.
		div.setVisibility(position == 0 || position == top.size() ? View.VISIBLE : View.GONE);
		div.setText(position < top.size() ? "热门评论" : "最新评论");
		((TextView) view.findViewById(R.id.tv_comments_nick)).setText(c.getNickname());
		((TextView) view.findViewById(R.id.tv_floor)).setText(c.getFloor() + "楼");
		((TextView) view.findViewById(R.id.tv_ispraise)).setText("顶 " + c.getTop());
		((TextView) view.findViewById(R.id.tv_comments_text)).setText(c.getText());
		// Set again on every bind, because a recycled view must report its current position and
		// section, not the ones it had when it was inflated.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(104, position, position < top.size() ? 1 : 2).sendToTarget();
			}
		});
		return view;
	}
}
