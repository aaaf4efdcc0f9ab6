/*
 * Process-wide holder for the screens' shared state, kept in public static fields that any class
 * reads and writes directly, plus an instance registry of activities. onCreate stores the single
 * instance for getInstance and configures the global ImageLoader once, so before the Application
 * is created getInstance returns null and the loader is not configured. Activities register
 * through addActivity and are all finished together by exit.
 */
package com.calravo.tenpics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: keeps the open activities, the shared state of the screens and sets up the
 * image loader. Images are cached in getCacheDir() under url.hashCode() names, the path the share
 * code reads.
 */
public class MyApplication extends Application {

	/**
	 * Set in onCreate; Android creates one Application object per process, so this is that object.
	 */
	private static MyApplication instance;

	/** current column: 1 words, 2 pictures, 3 jokes */
	public static int type = 2;
	/** bottom tab 0/1/2 */
	public static int page = 0;
	public static ArrayList<String> title = new ArrayList<String>();
	public static ArrayList<Integer> title_type = new ArrayList<Integer>();
	public static String xinge_token;
	public static Context current_context;
	public static boolean specialAction;
	public static boolean isShowResult;
	public static int showResultType;
	public static boolean is_weixin_setuped;
	public static boolean is_qq_setuped;
	public static boolean is_sina_setuped;
	public static boolean is_qqzone_setuped;
	public static int fav_chosing;

	/**
	 * Grows with every addActivity call; in the shown code exit is the only method that empties
	 * it.
	 */
	private List<Activity> activityList = new ArrayList<Activity>();
	private Map<String, Context> activeContexts = new HashMap<String, Context>();
	private int sharebuttonfalg;
	private int responseErrorCode;

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// UnlimitedDiscCache has no size limit, so cached images stay in getCacheDir() until that
		// folder is cleared.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.discCache(new UnlimitedDiscCache(getCacheDir(), new HashCodeFileNameGenerator()))
				.build();
		ImageLoader.getInstance().init(config);
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	/** Finishes every activity added so far. */
	public void exit() {
		for (Activity activity : activityList) {
			// Skips activities that are already finishing, so finish is not called twice on one.
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		// Cleared after the loop and not inside it, because removing from an ArrayList during a
		// for-each throws ConcurrentModificationException.
		activityList.clear();
	}

	public void setActiveContext(String className, Context context) {
		// One context per class name: a second call with the same name replaces the first.
		activeContexts.put(className, context);
	}

	public void resetActiveContext(String className) {
		activeContexts.remove(className);
	}

	public int getSharebuttonfalg() {
		return sharebuttonfalg;
	}

	public void setSharebuttonfalg(int sharebuttonfalg) {
		this.sharebuttonfalg = sharebuttonfalg;
	}

	public void setResponseErrorCode(int responseErrorCode) {
		this.responseErrorCode = responseErrorCode;
	}
}
