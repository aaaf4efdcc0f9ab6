/*
 * A BasePageActivity screen without a menu drawer that hosts one WebView. Its hooks run in order:
 * views found, click targets registered, the optional editor item built from string extras, then
 * the page loaded. Share and favourite clicks post the Content to the inherited handler, while
 * comments open XiaobianCommentsActivity with the item's id. Back first walks the web history and
 * only then leaves, the same for the top-bar button and the hardware key.
 */
package com.calravo.tenpics.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calravo.tenpics.R;
import com.calravo.tenpics.util.ActivityUtil;
import com.calravo.tenpics.util.MyConstant;
import com.calravo.tenpics.vo.Content;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 小编页面: shows the page given as the intent's data (the editor's xbcontent.php page, or an
 * event page). When the extras name an editor item ("Xid"), its share, comment and favourite
 * buttons work on it as a Content of type 100.
 */
public class MyWebViewActivity extends BasePageActivity {
	private WebView webview;
	private ProgressBar mProgressBar;
	private ImageView collect_icon;
	private String xid;

	@Override
	protected boolean needMenuDrawer() {
		return false;
	}

	@Override
	protected int setContentView() {
		return R.layout.layout_webview;
	}

	@Override
	protected void findViewById() {
		webview = finder.find(R.id.webview);
		mProgressBar = finder.find(R.id.progressWebLoad);
		collect_icon = finder.find(R.id.collect_icon);
	}

	@Override
	protected void setListener() {
		finder.onClick(this, R.id.topbar_iv_menu, R.id.xiaobian_share_btn,
				R.id.xiaobian_comment_btn, R.id.xiaobian_collect_btn);
	}

	@Override
	protected void process() {
		Intent i = getIntent();
		((TextView) finder.find(R.id.topbar_iv_title)).setText(i.getStringExtra("webTitle"));
		xid = i.getStringExtra("Xid");
		// Without an item the bottom bar is hidden and content stays unset, so the share, comment
		// and favourite buttons are not shown.
		if (xid == null) {
			hide(finder.find(R.id.xiaobian_bottom_bar));
			return;
		}
		// Type 100 marks an editor item; the comment screen below is given the same value as
		// m_tagid.
		content = new Content();
		content.setTypeID(100);
		content.setId(number("Xid"));
		content.setText(i.getStringExtra("Qtitle"));
		content.setShareurl(i.getStringExtra("QshareUrl"));
		content.setThumbimg(i.getStringExtra("Spiclink"));
		content.setSrcimg(i.getStringExtra("Spiclink"));
		content.setIsGif("0");
		content.setShare(number("Qshare"));
		content.setComment((int) number("Qcomment"));
		content.setIsFav((int) number("IsFav"));
		// "DateTime" holds seconds, so it is multiplied by 1000 and formatted as a yyyyMMdd number
		// in the device's time zone; without it the "datetime" extra is taken as that number
		// directly.
		content.setDatetime(i.hasExtra("DateTime") ? Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(new Date(number("DateTime") * 1000))) : (int) number("datetime"));
		((TextView) finder.find(R.id.share_num)).setText("分享(" + content.getShare() + ")");
		((TextView) finder.find(R.id.comment_num)).setText("评论(" + content.getComment() + ")");
		showFav();
	}

	/**
	 * Reads a numeric string extra: "42" or "-7" parse, while a missing extra or text such as
	 * "4.2" or "abc" gives 0.
	 */
	private long number(String key) {
		String value = getIntent().getStringExtra(key);
		return value == null || !value.matches("-?\\d+") ? 0 : Long.parseLong(value);
	}

	private void showFav() {
		// An item already in the favourites (1) shows the not_fav icon and the cancel text, so the
		// button offers to undo.
		collect_icon.setImageResource(content.getIsFav() == 1 ? R.drawable.not_fav : R.drawable.fav);
		((TextView) finder.find(R.id.collect_num)).setText(content.getIsFav() == 1 ? R.string.fav_cancel : R.string.fav_name);
	}

	@Override
	protected void getData() {
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				mProgressBar.setProgress(newProgress);
				// Hidden once loading reaches 100 and shown again when a new page starts below
				// that.
				mProgressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
			}
		});
		// A plain WebViewClient keeps followed links inside this WebView instead of handing them
		// to a browser.
		webview.setWebViewClient(new WebViewClient());
		webview.loadUrl(getIntent().getDataString());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topbar_iv_menu:
			back();
			break;
		case R.id.xiaobian_share_btn:
			handler.sendMessage(Message.obtain(handler, MyConstant.SHARECLICK, 1, 0, content));
			break;
		case R.id.xiaobian_comment_btn:
			Bundle b = new Bundle();
			b.putString("m_tagid", "100");
			b.putString("m_id", xid);
			goToActivity(XiaobianCommentsActivity.class, b);
			break;
		case R.id.xiaobian_collect_btn:
			// Toggled and redrawn before the message is sent, so the handler receives the content
			// with its new flag.
			content.setIsFav(content.getIsFav() == 1 ? 0 : 1);
			showFav();
			handler.sendMessage(Message.obtain(handler, MyConstant.FAVCLICK, content));
			break;
		}
	}

	/** Web history first; a page opened from a push returns to Home. */
	private void back() {
		if (webview.canGoBack()) {
			webview.goBack();
			return;
		}
		if (sp.getValue("backFromPush", false)) {
			startActivity(new Intent(this, HomeActivity.class));
			// Cleared so a later back from another page does not open Home again.
			sp.setValue("backFromPush", false);
		}
		finish();
		ActivityUtil.runActivityAnim(this, true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the key-down of back is consumed; every other key goes to BasePageActivity.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
