package com.calravo.tenpics.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 评论输入框的外框: when it grows back in height (the soft keyboard has closed), it sends message
 * 108 to the handler, which hides the input frame.
 */
public class CustomRelativeLayout extends RelativeLayout {
	private Handler handler;

	public CustomRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (handler != null && oldh > 0 && h > oldh) {
			handler.sendEmptyMessage(108);
		}
	}
}
