// Stand-in for the pull-to-refresh library: a vertical layout around a list (the refreshable view)
// with a loading label above and below it. Dragging down while the list shows its top (or up while
// it shows its bottom, as the Mode allows) grows the label; letting go past the threshold starts a
// refresh, which calls the OnRefreshListener, until onRefreshComplete. setRefreshing starts one from
// code. OnLastItemVisibleListener hears when a scroll stops with the list's end in view (through the
// list's OnScrollListener, so an OnScrollListener the app sets on the list replaces it).
package com.calravo.pulltorefresh.library;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
	public enum Mode {
		PULL_FROM_START, PULL_FROM_END, BOTH
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnLastItemVisibleListener {
		void onLastItemVisible();
	}

	private static final int PULL = 0, RELEASE = 1, REFRESHING = 2;
	private final T refreshableView;
	private final TextView startLabel, endLabel;
	private final int slop, threshold;
	private final CharSequence[] labels = { "下拉刷新", "松开刷新", "正在刷新..." };
	private CharSequence lastUpdated;
	private Drawable loadingDrawable;
	private Mode mode = Mode.PULL_FROM_START, currentMode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> refreshListener;
	private OnLastItemVisibleListener lastItemListener;
	private boolean dragging, refreshing, lastItemInView;
	private int state = -1; // PULL, RELEASE or REFRESHING while a label shows
	private float downY;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		slop = ViewConfiguration.get(context).getScaledTouchSlop();
		threshold = (int) (60 * getResources().getDisplayMetrics().density);
		startLabel = label(context);
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		endLabel = label(context);
		((AbsListView) refreshableView).setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE && lastItemInView && lastItemListener != null) {
					lastItemListener.onLastItemVisible();
				}
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
				lastItemInView = total > 0 && first + visible >= total - 1;
			}
		});
	}

	private TextView label(Context context) {
		TextView v = new TextView(context);
		v.setGravity(Gravity.CENTER);
		v.setVisibility(GONE);
		addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		return v;
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
		currentMode = mode == Mode.BOTH ? Mode.PULL_FROM_START : mode;
	}

	/** The end being pulled or refreshed (the last one, when idle). */
	public Mode getCurrentMode() {
		return currentMode;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		refreshListener = listener;
	}

	public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
		lastItemListener = listener;
	}

	public LoadingLayoutProxy getLoadingLayoutProxy() {
		return new LoadingLayoutProxy();
	}

	/** Starts a refresh from code at the start end; doScroll only chose an animation. */
	public void setRefreshing(boolean doScroll) {
		if (!refreshing) {
			refresh(mode == Mode.PULL_FROM_END ? Mode.PULL_FROM_END : Mode.PULL_FROM_START);
		}
	}

	public void onRefreshComplete() {
		// This stub resets even when no refresh is running, so it hides a label that a drag is
		// showing. The library only resets while refreshing.
		refreshing = false;
		state = -1;
		startLabel.setVisibility(GONE);
		endLabel.setVisibility(GONE);
	}

	private void refresh(Mode end) {
		refreshing = true;
		currentMode = end;
		show(threshold, REFRESHING);
		if (refreshListener != null) {
			refreshListener.onRefresh(this);
		}
	}

	private void show(int height, int newState) {
		TextView v = currentMode == Mode.PULL_FROM_END ? endLabel : startLabel;
		state = newState;
		v.getLayoutParams().height = height;
		v.setVisibility(VISIBLE);
		v.requestLayout();
		updateLabel();
	}

	private void updateLabel() {
		if (state >= 0) {
			TextView v = currentMode == Mode.PULL_FROM_END ? endLabel : startLabel;
			v.setText(lastUpdated == null ? labels[state] : TextUtils.concat(labels[state], "\n", lastUpdated));
			v.setCompoundDrawablesWithIntrinsicBounds(loadingDrawable, null, null, null);
		}
	}

	/** Whether the list cannot scroll further toward its start or end. */
	private boolean atEnd(boolean start) {
		AbsListView list = (AbsListView) refreshableView;
		Adapter adapter = list.getAdapter();
		if (adapter == null || adapter.isEmpty() || list.getChildCount() == 0) {
			return true;
		}
		return !list.canScrollVertically(start ? -1 : 1);
	}

	private void checkDrag(MotionEvent e) {
		float dy = e.getY() - downY;
		if (dragging || refreshing || Math.abs(dy) < slop) {
			return;
		}
		if (dy > 0 && mode != Mode.PULL_FROM_END && atEnd(true)) {
			currentMode = Mode.PULL_FROM_START;
			dragging = true;
		} else if (dy < 0 && mode != Mode.PULL_FROM_START && atEnd(false)) {
			currentMode = Mode.PULL_FROM_END;
			dragging = true;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = e.getY();
			dragging = false;
		} else if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
			checkDrag(e);
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		int pulled = (int) Math.abs(e.getY() - downY) / 2;
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = e.getY();
			dragging = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			checkDrag(e);
			if (dragging) {
				show(pulled, pulled >= threshold ? RELEASE : PULL);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				dragging = false;
				// The library refreshes on a release past the threshold only when a refresh
				// listener is set, and also on ACTION_CANCEL. This stub refreshes without a
				// listener and never on cancel.
				if (pulled >= threshold && e.getActionMasked() == MotionEvent.ACTION_UP) {
					refresh(currentMode);
				} else {
					onRefreshComplete();
				}
			}
			return true;
		}
		return false;
	}

	/** Sets the texts and icon of both loading labels. */
	public class LoadingLayoutProxy {
		public void setPullLabel(CharSequence label) {
			labels[PULL] = label;
			updateLabel();
		}

		public void setReleaseLabel(CharSequence label) {
			labels[RELEASE] = label;
			updateLabel();
		}

		public void setRefreshingLabel(CharSequence label) {
			labels[REFRESHING] = label;
			updateLabel();
		}

		public void setLastUpdatedLabel(CharSequence label) {
			lastUpdated = label;
			updateLabel();
		}

		public void setLoadingDrawable(Drawable drawable) {
			loadingDrawable = drawable;
			updateLabel();
		}
	}
}
