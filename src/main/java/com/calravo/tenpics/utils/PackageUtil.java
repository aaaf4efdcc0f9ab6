/*
 * Looks up which installed apps can receive a plain-text share and checks whether a package is
 * installed. getPackgeList queries share targets through getShareApps. It turns each target into
 * an ApkInfo with label, package and activity name, and keeps the matches for three package names.
 * It returns exactly three slots in a fixed order, or null if the query result is null.
 */
package com.calravo.tenpics.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.calravo.tenpics.vo.ApkInfo;

import java.util.ArrayList;
import java.util.List;

/** 
 *  获取分享列表，检查应用是否已安装
 *   
 */
public class PackageUtil {

	/**
	 * 分享列表获取QQ,sina,weixin Launcher的化名,packagename,classname
	 */
	public static ArrayList<ApkInfo> getPackgeList(Context context) {
		/* 获得PackageManager */
		PackageManager pManager = context.getPackageManager();
		ArrayList<ApkInfo> apkInfos = new ArrayList<ApkInfo>();
		/* 通过getPackageManager() 获取某个Intent中所有可用的activity */
		List<ResolveInfo> mApps = getShareApps(pManager);
		if (mApps == null)
		{
			return null;
		}
		// A slot stays null when no share target matches. If a package offers several share
		// activities, the last one found wins.
		ApkInfo qq = null;
		ApkInfo sina = null;
		ApkInfo weixin = null;
		// 判断包含哪些分享应用
		for (ResolveInfo resolveInfo : mApps) {
			ApkInfo apkInfo = new ApkInfo();
			/* 获取应用的名称 */
			apkInfo.setAppName(resolveInfo.loadLabel(pManager).toString());
			/* 获取应用程序的包名 */
			apkInfo.setAppPackName(resolveInfo.activityInfo.packageName);
			/* 获取应用的Launcher名称 */
			apkInfo.setAppLauncherClassName(resolveInfo.activityInfo.name);
			if(resolveInfo.activityInfo.packageName.equals("com.qzone"))
			{
				qq = apkInfo;
			}
			else if(resolveInfo.activityInfo.packageName.equals("com.sina.weibo"))
			{
				sina = apkInfo;
				continue;
			}
			else if(resolveInfo.activityInfo.packageName.equals("com.tencent.mm"))
			{
				weixin = apkInfo;
			}
		}
		// Fixed positions: index 0 is the "com.qzone" entry, 1 is "com.sina.weibo" and 2 is
		// "com.tencent.mm". An empty query still yields three null slots.
		apkInfos.add(qq);
		apkInfos.add(sina);
		apkInfos.add(weixin);
		return apkInfos;
	}
	
	public static boolean isPackageInstalled(Context context,String packageName) {
        // A null or empty package name returns false without querying the PackageManager.
        if(packageName!=null&&!"".equals(packageName)){
            try{
            // An unknown package makes this lookup throw NameNotFoundException, which maps to
            // false below.
            context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
           }catch(PackageManager.NameNotFoundException e){
              return false;
           }
        } else {
        	return false;
        }
}

	/**
	 * 获取分享列表
	 */
	public static List<ResolveInfo> getShareApps(PackageManager pManager) {
		// This list is replaced by the query result below.
		List<ResolveInfo> mApps = new ArrayList<ResolveInfo>();
		Intent intent = new Intent(Intent.ACTION_SEND, null);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// With the text/plain type, only activities that accept text through ACTION_SEND are
		// returned.
		intent.setType("text/plain");
		mApps = pManager.queryIntentActivities(intent, 0);
		return mApps;
	}
}
