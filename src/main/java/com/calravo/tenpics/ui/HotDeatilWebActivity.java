/*
 * Shows a web page, whose address comes from the launching intent's "ContentUrl" extra, in a
 * JavaScript-enabled WebView with a progress bar, a close button, a reload button and a share
 * button. Intent extras are read in setContentView and used later: path by the loadUrl call in
 * getData, and Imgurl, Shareurl, Title and Wid by the share click. A share click both sends a
 * Content to the shared handler and reports the share to the server. The close button and the back
 * key follow the same route: they step back through the WebView history first, and only when no
 * history is left do they finish, opening HomeActivity when the stored backFromPush preference is
 * set and the intent's flag is not.
 */
package com.calravo.tenpics.ui;

import android.content.Intent;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calravo.tenpics.R;
import com.calravo.tenpics.net.BetterNetWorkTask;
import com.calravo.tenpics.net.NetRequest;
import com.calravo.tenpics.util.ActivityUtil;
import com.calravo.tenpics.util.MyConstant;
import com.calravo.tenpics.util.NetworkUtil;
import com.calravo.tenpics.vo.BaseVo;
import com.calravo.tenpics.vo.Content;
import com.calravo.tenpics.vo.MyRequest;
import com.umeng.analytics.MobclickAgent;

public class HotDeatilWebActivity extends BasePageActivity {
    private Button hot_share;
    private TextView topbar_iv_title;
    private ImageView topbar_iv_menu;
    private ImageView topbar_iv_refresh;// 刷新
    private WebView webview;
    private String path;
    private Boolean backfrompush_flag;
    private ProgressBar mProgressBar;

    @Override
    protected int setContentView() {
        // path and backfrompush_flag are read here and must be set before getData loads path;
        // getBoolean yields false when the extra is absent.
        path = getIntent().getExtras().getString("ContentUrl");
        backfrompush_flag = getIntent().getExtras().getBoolean("backfrompush");
        return R.layout.hot_deatil_webview;
    }

    @Override
    protected void findViewById() {
        topbar_iv_menu = (ImageView) finder.find(R.id.topbar_iv_menu);
        topbar_iv_title = (TextView) finder.find(R.id.topbar_iv_title);
        // The view with id topbar_iv_share is kept as the refresh button, so its click reaches
        // onClick under R.id.topbar_iv_share and reloads the page.
        topbar_iv_refresh = (ImageView) finder.find(R.id.topbar_iv_share);
        hot_share = (Button) finder.find(R.id.hot_detail_share);
        webview = (WebView) finder.find(R.id.hot_webview);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.removeAllViews();
        // Passing true also clears cached files on disk, so the first load does not reuse stored
        // content.
        webview.clearCache(true);
        mProgressBar = (ProgressBar) findViewById(R.id.progressWebLoad);
        mProgressBar.setMax(100);
    }

    @Override
    protected void process() {
        show(topbar_iv_menu);
        show(topbar_iv_title);
        show(topbar_iv_refresh);
        topbar_iv_menu.setImageResource(R.drawable.btn_close);
        topbar_iv_refresh.setImageResource(R.drawable.refresh_icon);
        topbar_iv_title.setText(getResources().getString(R.string.webview_hot_title));
    }

    @Override
    protected void setListener() {
        topbar_iv_menu.setOnClickListener(this);
        topbar_iv_refresh.setOnClickListener(this);
        hot_share.setOnClickListener(this);
    }

    @Override
    protected void getData() {
        webview.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                // newProgress runs from 0 to 100, which matches the bar's max set in findViewById,
                // so the value is used as is; the bar stays visible until it reaches exactly 100.
                mProgressBar.setProgress(newProgress);

                if (newProgress == 100) {
                    hide(mProgressBar);
                } else {
                    show(mProgressBar);
                }

            }

        });
        webview.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

        });
        webview.loadUrl(path);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.hot_detail_share:
            MobclickAgent.onEvent(context, "a_jingxuandetail_share");
            Content con = new Content();
            // The share fields come from intent extras, not from the loaded page, so they still
            // describe the item the activity was opened for after the user navigates inside the
            // WebView.
            con.setThumbimg(getIntent().getExtras().getString("Imgurl"));
            con.setShareurl(getIntent().getExtras().getString("Shareurl"));
            con.setText(getIntent().getExtras().getString("Title"));
            Message msg = new Message();
            // The Content reaches the handler as a SHARECLICK message with arg1 set to 1.
            msg.what = MyConstant.SHARECLICK;
            msg.arg1 = 1;
            msg.obj = con;
            handler.sendMessage(msg);
            // The share is also reported to hotshare.php with the JSON built by
            // generateShareTongJi, and the reply comes back under tag HOT_SHARE.
            MyRequest req = new MyRequest(targetUrl, "/android/mobile/hotshare.php", generateShareTongJi(getIntent().getExtras().getLong("Wid")));
            new BetterNetWorkTask(context).execute(this, MyConstant.HOT_SHARE, new NetRequest(req, false, BaseVo.class));
            break;
        case R.id.topbar_iv_menu:
            if (webview.canGoBack()) {
                webview.goBack();
            } else {
                // The empty branch falls through to finish(). HomeActivity is started only when
                // the intent flag is false and the stored backFromPush is true, and the stored
                // value is then reset so this happens once.
                if (backfrompush_flag||(!sp.getValue("backFromPush", false))) {
                } else {
                    Intent homeIntent = new Intent(this, HomeActivity.class);
                    startActivity(homeIntent);
                    sp.setValue("backFromPush", false);
                }
                finish();
            }
            ActivityUtil.runActivityAnim(this, true);
            break;

        case R.id.topbar_iv_share:
            // Before reloading, the cache is cleared and the bar is reset to 0 and shown, so
            // progress is shown again; onProgressChanged hides the bar at 100.
            webview.clearCache(true);
            show(mProgressBar);
            mProgressBar.setProgress(0);
            webview.reload();
            break;
        default:
            break;
        }

    }

    /**
     * Builds the share report as a JSON string: wid from the Wid extra (getLong gives 0 when it is
     * absent), uid from preferences defaulting to 0, and the current network type.
     */
    protected String generateShareTongJi(long wid) {
        JSONObject json = new JSONObject();
        json.put("app_key", "android");
        json.put("wid", wid);
        json.put("uid", sp.getValue("uid", 0L));
        json.put("network", NetworkUtil.getNetType(context));
        return json.toJSONString();
    }

    @Override
    protected boolean needMenuDrawer() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // Back is handled here only when the superclass did not consume the key, and only on
        // ACTION_DOWN; the steps match the close button.
        if (!super.onKeyDown(keyCode, event)) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (webview.canGoBack()) {
                    webview.goBack();
                } else {
                    if (backfrompush_flag||(!sp.getValue("backFromPush", false))) {
                    } else {
                        Intent homeIntent = new Intent(this, HomeActivity.class);
                        startActivity(homeIntent);
                        sp.setValue("backFromPush", false);
                    }
                    finish();
                }
                ActivityUtil.runActivityAnim(this, true);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
