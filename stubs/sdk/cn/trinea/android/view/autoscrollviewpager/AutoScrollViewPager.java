// Stand-in for Trinea's AutoScrollViewPager: a support ViewPager that, once started, moves to the
// next page every interval (back to the first after the last) until stopped.
package cn.trinea.android.view.autoscrollviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class AutoScrollViewPager extends ViewPager {
	private long interval = 1500;
	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			PagerAdapter adapter = getAdapter();
			int count = adapter == null ? 0 : adapter.getCount();
			if (count > 1) {
				setCurrentItem((getCurrentItem() + 1) % count, true);
			}
			postDelayed(this, interval);
		}
	};

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Milliseconds between two pages. */
	public void setInterval(long interval) {
		this.interval = interval;
	}

	/**
	 * Touches never pause this stub's scrolling. Trinea's pager, by default, stops on touch and
	 * restarts on release.
	 */
	public void startAutoScroll() {
		removeCallbacks(next);
		postDelayed(next, interval);
	}

	public void stopAutoScroll() {
		removeCallbacks(next);
	}
}
