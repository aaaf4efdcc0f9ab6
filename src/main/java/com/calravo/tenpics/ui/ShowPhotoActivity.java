/*
 * The pager builds one ImageView per url when it needs that page and removes it when the pager
 * lets it go, so only pages near the current one hold views. A "current/total" label follows every
 * page change.
 */
package com.calravo.tenpics.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.calravo.tenpics.R;
import com.calravo.tenpics.vo.Content;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 看图: the pictures of the item in "content" (its comma list thumbimg) in a pager, opened at
 * picture "position". A tap on a picture closes the screen.
 */
public class ShowPhotoActivity extends Activity {
	private String[] urls;
	private TextView tv_position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_show);
		// Entries are split on commas and each is trimmed before loading, so "a.jpg, b.jpg" gives
		// two pictures.
		urls = ((Content) getIntent().getSerializableExtra("content")).getThumbimg().split(",");
		tv_position = (TextView) findViewById(R.id.tv_position);
		ViewPager pager = (ViewPager) findViewById(R.id.image_viewpager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return urls.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the view itself as the page key, so identity is the
				// match.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(ShowPhotoActivity.this);
				ImageLoader.getInstance().displayImage(urls[position].trim(), image);
				image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPosition(position);
			}
		});
		int position = getIntent().getIntExtra("position", 0);
		pager.setCurrentItem(position);
		// Set directly as well, because opening at position 0 changes no page and fires no
		// onPageSelected; the label is 1-based, e.g. position 0 of 3 shows "1/3".
		showPosition(position);
	}

	private void showPosition(int position) {
		tv_position.setText((position + 1) + "/" + urls.length);
	}
}
