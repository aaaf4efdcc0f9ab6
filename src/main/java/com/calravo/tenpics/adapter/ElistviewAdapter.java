/*
 * Shows a two-level menu of Parent_Content entries, each with its own child list, in an
 * ExpandableListView. Every call inflates a new row and ignores convertView, so the holder objects
 * only group the looked-up views locally. Taps go to the Handler: what -1 carries the tapped group
 * or child name in obj, and what -2 carries the group and child positions in arg1 and arg2 after a
 * child icon tap.
 */
package com.calravo.tenpics.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calravo.tenpics.R;
import com.calravo.tenpics.vo.Parent_Content;

import java.util.List;

public class ElistviewAdapter extends BaseExpandableListAdapter {

	// 内容
	private List<Parent_Content> content_list;
	private Context context;
	private Handler handler;

	public ElistviewAdapter(Context context, List<Parent_Content> content_list,
			Handler handler) {
		this.context = context;
		this.content_list = content_list;
		this.handler = handler;
	}

	// 返回一级Item的数目
	@Override
	public int getGroupCount() {
		return content_list.size();
	}

	// 返回二级item的数目
	@Override
	public int getChildrenCount(int groupPosition) {
		// Requires each Parent_Content to have a non-null child list; an empty list makes the
		// group a plain, tappable item.
		return content_list.get(groupPosition).getChild_list().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return content_list.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return content_list.get(groupPosition).getChild_list()
				.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are just positions, so they change whenever content_list is reordered.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	// 一级视图ui的效果设置
	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// A fresh layout is inflated on every call instead of reusing convertView.
		ParentViewHolder parentViewHolder = new ParentViewHolder();
		convertView = View.inflate(context, R.layout.layout_parent, null);

		parentViewHolder.parent_icon = (ImageView) convertView
				.findViewById(R.id.parent_icon);
		parentViewHolder.parent_name = (TextView) convertView
				.findViewById(R.id.parent_name);
		parentViewHolder.parent_rl = (RelativeLayout) convertView
				.findViewById(R.id.parent_rl);
		parentViewHolder.parent_pull = (ImageView) convertView
				.findViewById(R.id.parent_pull_icon);

		parentViewHolder.parent_icon.setImageResource(content_list.get(
				groupPosition).getParent_icon());
		parentViewHolder.parent_name.setText(content_list.get(groupPosition)
				.getParent_name());
		// A group with no children acts as a plain item: tapping its row posts what -1 with the
		// group name, and its arrow is left unset. A group with children shows hide_icon when
		// expanded and appear_icon when collapsed.
		if (content_list.get(groupPosition).getChild_list().size() ==0) {
			parentViewHolder.parent_rl.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Message msg = new Message();
					msg.what = -1;
					msg.obj = content_list.get(groupPosition).getParent_name();
					handler.sendMessage(msg);
				}
			});

		} else {
			parentViewHolder.parent_pull.setImageResource(R.drawable.hide_icon);
			if (!isExpanded) {
				parentViewHolder.parent_pull
						.setImageResource(R.drawable.appear_icon);
			}
		}

		return convertView;
	}

	// 二级视图ui的效果设置
	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		ChildViewHolder childViewHolder = new ChildViewHolder();
		convertView = View.inflate(context, R.layout.layout_child, null);
		childViewHolder.child_icon = (ImageView) convertView
				.findViewById(R.id.child_icon);
		childViewHolder.child_tv = (TextView) convertView
				.findViewById(R.id.child_tv);
		childViewHolder.child_name = (TextView) convertView
				.findViewById(R.id.child_name);
		childViewHolder.child_rl = (RelativeLayout) convertView
				.findViewById(R.id.child_rl);

		childViewHolder.child_icon.setImageResource(content_list
				.get(groupPosition).getChild_list().get(childPosition)
				.getChild_icon());
		childViewHolder.child_name.setText(content_list.get(groupPosition)
				.getChild_list().get(childPosition).getChild_name());
		childViewHolder.child_tv.setText(content_list.get(groupPosition)
				.getChild_list().get(childPosition).getChild_tv());

		// Tapping a child row posts what -1 with the child's name, the same code a childless group
		// uses, so the handler tells the two apart only by the name.
		childViewHolder.child_rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = -1;
				msg.obj = content_list.get(groupPosition).getChild_list()
						.get(childPosition).getChild_name();
				handler.sendMessage(msg);
			}
		});
		// 0 is never a valid Android resource id, so a child without an icon gets no icon
		// listener, and its taps fall through to the row's listener.
		if (content_list.get(groupPosition).getChild_list().get(childPosition)
				.getChild_icon() != 0) {
			childViewHolder.child_icon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Message msg = new Message();
					msg.what = -2;
					msg.arg1 = groupPosition;
					msg.arg2 = childPosition;
					handler.sendMessage(msg);

				}
			});
		}

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public static class ParentViewHolder {
		public ImageView parent_icon;
		public TextView parent_name;
		public ImageView parent_pull;
		public RelativeLayout parent_rl;
	}

	public static class ChildViewHolder {
		public ImageView child_icon;
		public TextView child_name;
		public TextView child_tv;
		public RelativeLayout child_rl;
	}

}
