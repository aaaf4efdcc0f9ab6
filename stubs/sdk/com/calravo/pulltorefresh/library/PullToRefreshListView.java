// Stand-in for the pull-to-refresh library: PullToRefreshBase around a ListView. Like the library's
// list it gives the ListView one header and one footer of its own (empty, unselectable frames), so
// the app's rows start at position 1 and the code that counts headers sees them.
package com.calravo.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {
	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		// Unlike the library, which builds its list from attrs, this stub ignores them.
		ListView list = new ListView(context);
		list.addHeaderView(new FrameLayout(context), null, false);
		list.addFooterView(new FrameLayout(context), null, false);
		return list;
	}
}
