/*
 * Static helpers behind BetterActivity: a check whether another application's task is in front,
 * and builders for a message dialog and a themed custom dialog. Nothing is kept between calls.
 */
package com.calravo.tenpics.ui;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import java.util.List;

/**
 * BetterActivity 的实现帮助类: background check and dialog builders.
 */
public class BetterActivityHelper {

	/** True when the top task now belongs to another application. */
	@SuppressWarnings("deprecation")
	public static boolean isApplicationBroughtToBackground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Asks only for the top task; an empty list or a missing topActivity counts as this app
		// still in front, so the method answers false.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (!tasks.isEmpty()) {
			ComponentName topActivity = tasks.get(0).topActivity;
			if (topActivity != null && !topActivity.getPackageName().equals(context.getPackageName())) {
				return true;
			}
		}
		return false;
	}

	public static AlertDialog newMessageDialog(Context context, String title, String message, int iconId) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// Not cancelable, so the "确定" button, which only dismisses, is the one way to close it.
		builder.setCancelable(false);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setIcon(iconId);
		return builder.create();
	}

	public static Dialog newCustomDialog(Context context, int theme, View view, boolean cancelable) {
		Dialog dialog = new Dialog(context, theme);
		dialog.setContentView(view);
		dialog.setCancelable(cancelable);
		return dialog;
	}
}
