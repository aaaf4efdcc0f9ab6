/*
 * Declares what a screen offers beyond Activity: resource ids for a progress dialog's title and
 * message, queries about how the screen was started and how it is oriented, and builders for info,
 * alert, yes/no and custom dialogs. BetterActivityHelper holds static versions of the background
 * check and the custom dialog.
 */
package com.calravo.tenpics.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

/**
 * 界面通用能力: launch state, orientation and the message dialogs of a screen.
 */
public interface BetterActivity {

	void setProgressDialogTitleId(int progressDialogTitleId);

	void setProgressDialogMsgId(int progressDialogMsgId);

	boolean isRestoring();

	boolean isResuming();

	boolean isLaunching();

	boolean isApplicationBroughtToBackground();

	Intent getCurrentIntent();

	boolean isLandscapeMode();

	boolean isPortraitMode();

	AlertDialog newInfoDialog(int titleResourceId, int messageResourceId);

	AlertDialog newAlertDialog(int titleResourceId, int messageResourceId);

	Dialog newCustomDialog(int theme, View view, boolean cancelable);

	AlertDialog newYesNoDialog(int titleResourceId, int messageResourceId,
			DialogInterface.OnClickListener listener);
}
