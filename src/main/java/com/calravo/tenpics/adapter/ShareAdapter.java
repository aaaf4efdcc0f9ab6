/*
 * Feeds a grid or list with share targets built from two parallel arrays that the caller passes
 * in. getCount follows imageIds alone, so labels must be at least as long, or getView and getItem
 * throw ArrayIndexOutOfBoundsException.
 */
package com.calravo.tenpics.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calravo.tenpics.R;

/**
 * The share panel's targets: one icon and one label per cell, both in the order of the panel's
 * switch.
 */
public class ShareAdapter extends BaseAdapter {
	private Context context;
	private int[] imageIds;
	private String[] labels;

	public ShareAdapter(Context context, int[] imageIds, String[] labels) {
		this.context = context;
		this.imageIds = imageIds;
		this.labels = labels;
	}

	@Override
	public int getCount() {
		return imageIds.length;
	}

	@Override
	public Object getItem(int position) {
		return labels[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflates share_item only when the list has no recycled cell to hand back. Both the
			// icon and the label are set on every call, so a recycled cell never shows the target
			// it held before.
			convertView = View.inflate(context, R.layout.share_item, null);
		}
		((ImageView) convertView.findViewById(R.id.iv_share_icon)).setImageResource(imageIds[position]);
		((TextView) convertView.findViewById(R.id.tv_share)).setText(labels[position]);
		return convertView;
	}
}
