/*
 * Keeps one stateless instance, created on first use under the class lock; each call builds fresh
 * display options with disk caching on. The shared ImageLoader must be initialised before the
 * first display call.
 */
package com.calravo.tenpics.utils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/** Shows images through the app's image loader (set up by MyApplication). */
public class ImageManager {
	private static ImageManager instance;

	public static synchronized ImageManager from(Context context) {
		if (instance == null) {
			instance = new ImageManager();
		}
		return instance;
	}

	/** Loads url into view, showing the drawable placeholder while loading or on failure. */
	public void displayImage(ImageView view, String url, int placeholder) {
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(placeholder)
				.showImageForEmptyUri(placeholder).showImageOnFail(placeholder).cacheOnDisc(true).build();
		ImageLoader.getInstance().displayImage(url, view, options);
	}
}
