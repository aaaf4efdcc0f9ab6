/*
 * Static pass-through to ViewUtils.setGone: true hides the view, false shows it.
 */
package com.calravo.tenpics.util;

import android.view.View;

import com.github.kevinsawicki.wishlist.ViewUtils;

public class ViewShowOrHideUtils {

	public static void setGone(View view, boolean gone) {
		ViewUtils.setGone(view, gone);
	}
}
