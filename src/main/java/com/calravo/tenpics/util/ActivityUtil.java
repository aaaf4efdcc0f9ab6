/*
 * Static helpers shared by the screens: version info from the package manager, the open and close
 * transitions, toasts, launcher shortcuts, share targets, screen and bitmap sizes, the soft
 * keyboard and dp conversion. The shortcut methods build one launcher intent for adding and
 * removing, aimed at the LAUNCHER class, and ifAddShortCut asks the launcher's content provider
 * whether one exists. Size helpers read the application's display metrics, so they need no
 * activity.
 */
package com.calravo.tenpics.util;

import java.util.ArrayList;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.calravo.tenpics.MyApplication;
import com.calravo.tenpics.R;
import com.calravo.tenpics.utils.PackageUtil;
import com.calravo.tenpics.vo.ApkInfo;

public class ActivityUtil {

	/**
	 * Class name the shortcut opens; it has to match the app's launcher activity.
	 */
	private static final String LAUNCHER = "com.calravo.tenpics.ui.SplashActivity";

	/** True when the stored "versionCode" is not this build's, i.e. first start of this version. */
	public static boolean isFirstStart(Sputil sp) {
		// The default 0 meets the 0 that getVersionCode returns when package info can't be read,
		// so in that case a store never written counts as not first start.
		return sp.getValue("versionCode", 0) != getVersionCode(MyApplication.getInstance());
	}

	private static PackageInfo packageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (NameNotFoundException e) {
			return null;
		}
	}

	public static int getVersionCode(Context context) {
		PackageInfo info = packageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	public static String getVersionName(Context context) {
		PackageInfo info = packageInfo(context);
		return info == null ? "" : info.versionName;
	}

	/** back: leaving (finish/back); otherwise opening a screen. */
	public static void runActivityAnim(Activity activity, boolean back) {
		// overridePendingTransition affects the transition begun by the startActivity or finish
		// just before it, so call this right after that.
		if (back) {
			activity.overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
		} else {
			activity.overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
		}
	}

	public static void show(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/** Whether the launcher already holds a shortcut named after the app. */
	public static boolean ifAddShortCut(Context context) {
		ContentResolver cr = context.getContentResolver();
		String title = context.getString(R.string.app_name);
		String[] authorities = { "com.android.launcher.settings", "com.android.launcher2.settings" };
		// Tries the launcher providers in turn; the first that has a row with the app's title
		// decides true, and a provider that throws is skipped.
		for (String authority : authorities) {
			Cursor c = null;
			try {
				c = cr.query(Uri.parse("content://" + authority + "/favorites?notify=true"),
						new String[] { "title" }, "title=?", new String[] { title }, null);
				if (c != null && c.getCount() > 0) {
					return true;
				}
			} catch (Exception e) {
				// launcher without that provider or without permission
			} finally {
				// Runs on the early return too, so no cursor is left open.
				if (c != null) {
					c.close();
				}
			}
		}
		return false;
	}

	private static Intent shortCutIntent(Context context, String action) {
		Intent launch = new Intent(Intent.ACTION_MAIN);
		launch.addCategory(Intent.CATEGORY_LAUNCHER);
		launch.setClassName(context.getPackageName(), LAUNCHER);
		// Shared by install and uninstall so both broadcasts name the same shortcut and target.
		Intent intent = new Intent(action);
		intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.app_name));
		intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
		return intent;
	}

	public static void addShortCut(Context context) {
		Intent intent = shortCutIntent(context, "com.android.launcher.action.INSTALL_SHORTCUT");
		// Asks the launcher not to add a second shortcut with the same name.
		intent.putExtra("duplicate", false);
		intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(context, R.drawable.icon));
		context.sendBroadcast(intent);
	}

	public static void delShortCut(Context context) {
		context.sendBroadcast(shortCutIntent(context, "com.android.launcher.action.UNINSTALL_SHORTCUT"));
	}

	/** [qzone, sina, weixin] share targets; an entry is null when that app is missing. */
	public static ArrayList<ApkInfo> getPackgeList(Context context) {
		return PackageUtil.getPackgeList(context);
	}

	/** {width, height} in pixels of the screen. */
	public static int[] getScreenSize() {
		DisplayMetrics dm = MyApplication.getInstance().getResources().getDisplayMetrics();
		return new int[] { dm.widthPixels, dm.heightPixels };
	}

	/** {width, height} for showing the bitmap at screen width / k, keeping its aspect ratio (square without a bitmap: an empty url). */
	public static float[] getBitmapConfiguration(Bitmap bitmap, ImageView imageView, float k) {
		float width = getScreenSize()[0] / k;
		// Height keeps the aspect ratio: on a 1080-pixel-wide screen with k = 2 the width is 540,
		// and a 400 x 300 bitmap gives 540 * 300 / 400 = 405.
		float height = bitmap == null ? width : width * bitmap.getHeight() / bitmap.getWidth();
		return new float[] { width, height };
	}

	public static void closeSoftInput(Context context, EditText editText) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	public static void hideSoftInput(Activity activity) {
		// Sets the window's mode so the keyboard stays hidden when the screen shows, unlike
		// closeSoftInput, which hides it at once for that field's window.
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	public static int dip2px(Context context, float dp) {
		// Adds 0.5 before truncating to round: 3 dp at density 1.5 is 4.5, plus 0.5 gives 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
