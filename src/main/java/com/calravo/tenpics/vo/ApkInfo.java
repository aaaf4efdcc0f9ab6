/*
 * Holds an app's package name, display name, launcher class name and an int icon value, set and
 * read only through plain accessors.
 */
package com.calravo.tenpics.vo;

public class ApkInfo {
	private String appPackName;
	private String appName;
	private String appLauncherClassName;
	private int icon;
	public String getAppPackName() {
		return appPackName;
	}
	public void setAppPackName(String appPackName) {
		this.appPackName = appPackName;
	}
	public String getAppName() {
		return appName;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
	public String getAppLauncherClassName() {
		return appLauncherClassName;
	}
	public void setAppLauncherClassName(String appLauncherClassName) {
		this.appLauncherClassName = appLauncherClassName;
	}
	public int getIcon() {
		return icon;
	}
	public void setIcon(int icon) {
		this.icon = icon;
	}
	
}
