package com.calravo.tenpics;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the texts of the visible TextViews (incl. Buttons) in a view tree, depth first.
 * "Visible": VISIBLE flag up the tree and some part on screen (getGlobalVisibleRect), so a
 * ViewPager's off-screen neighbour page is left out; views covered by a sibling still count.
 */
public final class ViewTexts {
	private ViewTexts() {
	}

	public static List<String> collect(View root) {
		List<String> out = new ArrayList<String>();
		walk(root, out);
		return out;
	}

	private static void walk(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && v.getGlobalVisibleRect(new Rect())) {
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.length() > 0) {
				out.add(t.toString());
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				walk(g.getChildAt(i), out);
			}
		}
	}
}
