/*
 * Thin wrappers that open the system installer for an apk file and check whether a package is
 * present, the check delegated to PackageUtil.
 */
package com.calravo.tenpics.util;

import java.io.File;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.calravo.tenpics.utils.PackageUtil;

public class ApkUtil {

	/** Opens the system installer for the apk file. */
	public static void install(Context context, File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		// Needed because context may be an application rather than an activity, and those can only
		// start an activity in a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void installApk(File file, Context context) {
		install(context, file);
	}

	public static boolean isPackageExists(Context context, String packageName) {
		return PackageUtil.isPackageInstalled(context, packageName);
	}
}
