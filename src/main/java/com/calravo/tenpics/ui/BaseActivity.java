/*
 * Base for the app's screens. onCreate prepares the shared helpers (context, the "my_sp"
 * preference store, a view finder and the application) and registers the activity for preference
 * changes, which onDestroy undoes. For screens other than BasePageActivity it then drives a fixed
 * sequence of overridable hooks, each empty here. Requests go through getDataFromTask, whose
 * NetWorkTask reports to baseHandler; that handler opens one waiting dialog, and either a
 * finishing message or the callback's handle() closes it.
 */
package com.calravo.tenpics.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calravo.tenpics.MyApplication;
import com.calravo.tenpics.R;
import com.calravo.tenpics.callback.DataCallback;
import com.calravo.tenpics.db.DatabaseUtil;
import com.calravo.tenpics.model.Request;
import com.calravo.tenpics.net.NetWorkTask;
import com.calravo.tenpics.util.ActivityUtil;
import com.calravo.tenpics.util.Sputil;
import com.calravo.tenpics.utils.Constants;
import com.calravo.tenpics.vo.Content;
import com.github.kevinsawicki.wishlist.ViewFinder;
import com.github.kevinsawicki.wishlist.ViewUtils;

/**
 * 所有界面的基类: context, sp, finder, show/hide
 */
public abstract class BaseActivity extends Activity implements SharedPreferences.OnSharedPreferenceChangeListener,
		View.OnClickListener, DataCallback {

	protected Context context;
	protected Sputil sp;
	protected ViewFinder finder;
	protected MyApplication mApplication;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		sp = new Sputil(this, "my_sp");
		finder = new ViewFinder(this);
		mApplication = MyApplication.getInstance();
		// Paired with the unregister in onDestroy; between the two, any write to the "my_sp" file
		// reaches onSharedPreferenceChanged, which subclasses may override.
		sp.getInstance().registerOnSharedPreferenceChangeListener(this);
		// The older screens (CommentsActivity) run their hooks here; BasePageActivity runs its own.
		if (!(this instanceof BasePageActivity)) {
			// Read before the hooks so that process() and getData() can already use targetUrl; a
			// stored "target_url" wins over the default.
			targetUrl = sp.getValue("target_url", "http://tenpics.example");
			// The order matters: views are found after the layout is set, listeners go on the
			// found views, and data is requested last.
			loadLayout();
			findViewById();
			setListener();
			process();
			getData();
		}
	}

	@Override
	protected void onDestroy() {
		sp.getInstance().unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
	}

	/** Finishes with the back (true) or forward activity animation. */
	public void finish(boolean back) {
		finish();
		ActivityUtil.runActivityAnim(this, back);
	}

	protected BaseActivity show(View view) {
		ViewUtils.setGone(view, false);
		return this;
	}

	protected BaseActivity hide(View view) {
		ViewUtils.setGone(view, true);
		return this;
	}

	protected Dialog newCustomDialog(int theme, View view, boolean cancelable) {
		Dialog dialog = new Dialog(this, theme);
		dialog.setContentView(view);
		dialog.setCancelable(cancelable);
		return dialog;
	}

	// ---- the older screens' base (CommentsActivity)

	protected MyApplication myApplication = MyApplication.getInstance();
	protected boolean from_main, hasShare;
	protected String targetUrl;
	/**
	 * Non-null only while a waiting dialog exists; it is the guard that keeps repeated loading
	 * messages from stacking several dialogs.
	 */
	private Dialog waitDialog;

	/** 300: a request with show set starts; 301, or 5 (both hosts failed), ends it. */
	protected Handler baseHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == Constants.LOADING && waitDialog == null) {
				TextView text = (TextView) LayoutInflater.from(context).inflate(R.layout.waiting, null);
				text.setText(R.string.waiting);
				// The dialog is cancelable, but a user cancel leaves waitDialog set, so no new
				// dialog opens until endWait runs on a finishing message or a reply.
				waitDialog = newCustomDialog(R.style.waiting, text, true);
				waitDialog.show();
			} else if (msg.what == 301 || msg.what == Constants.GET_DATA_FAIL) {
				endWait();
			}
		}
	};

	protected void loadLayout() {
	}

	protected void findViewById() {
	}

	protected void setListener() {
	}

	protected void process() {
	}

	protected void getData() {
	}

	public void onClick(View v) {
	}

	/** Every reply (subclasses call super first) ends the waiting. */
	public void handle(int tag, Object object) {
		// Ends the wait even when a reply arrives without a finishing message to baseHandler, so
		// subclasses that override handle must call super or the dialog stays open.
		endWait();
	}

	private void endWait() {
		if (waitDialog != null) {
			waitDialog.dismiss();
			// Cleared so the next loading message can open a fresh dialog.
			waitDialog = null;
		}
	}

	/** False, so that the older screens handle back themselves. */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	/** Runs request reqs.get(0) (tags of NetWorkTask) and hands the result to callback.handle(tag, ...). */
	protected void getDataFromTask(DataCallback callback, int tag, SparseArray<Request> reqs, Object data,
			boolean show, boolean get) {
		// baseHandler is what the task reports loading and failure to, so requests started here
		// drive the waiting dialog; show decides whether the task asks for it.
		new NetWorkTask(baseHandler, show, get).execute(callback, tag, reqs, data);
	}

	/** Adds (fav) or removes the item in the favourites; index is its row, -1 for none. */
	protected void operateFav(int index, boolean fav, Content content) {
		// The flag is set on the Content object itself before the database write, so a list still
		// holding this object shows the new state without reloading.
		content.setIsFav(fav ? 1 : 0);
		DatabaseUtil.getInstance(context).operateFrovite(content, fav);
		ActivityUtil.show(context, getString(fav ? R.string.fav_succes : R.string.fav_cancel));
	}

	protected void shareContent(Content content) {
		startActivity(new Intent(this, ShareActivity.class).putExtra("content", content).putExtra("copy_flag", true));
	}

	@SuppressWarnings("deprecation")
	protected void copyTenWord(int index, Content content) {
		((android.text.ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).setText(content.getText());
		ActivityUtil.show(context, getString(R.string.copy_success));
	}

	/** The title of a column (1 words, 2 pictures, 3 jokes) or of the favourites (4). */
	protected String getTitleNick(int type) {
		switch (type) {
		case 1:
			return getString(R.string.list_head_words);
		case 2:
			return getString(R.string.list_head_pics);
		case 3:
			return getString(R.string.list_head_things);
		case 4:
			return getString(R.string.myfavorite);
		default:
			// Any other type, such as 100, gets null, so callers must handle a missing title.
			return null;
		}
	}

	protected void jumpToShowPic(int index, Content content) {
		startActivity(new Intent(this, ShowPhotoActivity.class).putExtra("content", content));
	}

	protected void jumpToShowGif(int index, Content content) {
		jumpToShowPic(index, content);
	}
}
