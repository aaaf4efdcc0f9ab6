/*
 * Shows the stored user id and nickname, lets a user who is logged in through QQ rename
 * themselves, and switches between QQ login and logout. Login state and profile data live in the
 * `sp` preferences under keys such as "qq_name", "openid", "qq_Userface" and "uid", and each
 * screen refresh reads them from there. Submitting checks the trimmed nickname locally, then
 * `commitInfo` posts it to login.php through `BetterNetWorkTask` under the tag `UPLOAD_USER`. The
 * server reply comes back through `handle`, which also receives a `QQInfo` under `QQ_LOGIN`,
 * stores that profile and at once commits the QQ nickname.
 */
package com.calravo.tenpics.ui;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calravo.tenpics.MyApplication;
import com.calravo.tenpics.R;
import com.calravo.tenpics.net.BetterNetWorkTask;
import com.calravo.tenpics.net.NetRequest;
import com.calravo.tenpics.util.ActivityUtil;
import com.calravo.tenpics.util.DeviceUtil;
import com.calravo.tenpics.util.LogUtil;
import com.calravo.tenpics.util.MyConstant;
import com.calravo.tenpics.util.NetworkUtil;
import com.calravo.tenpics.vo.GetUID;
import com.calravo.tenpics.vo.MyRequest;
import com.calravo.tenpics.vo.QQInfo;
import com.github.kevinsawicki.wishlist.Toaster;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class RegActivity extends BasePageActivity {
    private static final String TAG = "RegActivity";
    private TextView ivBack;
    private Button ivSubmit;
    private LinearLayout llNickFrame;
    private EditText etNick;
    private String nickName;
    private TextView tvBangding;
    private LinearLayout llBangding;
    private TextView tv_user_id;
    /**
     * Nickname being sent to the server; set from the edited field on submit or from the QQ
     * profile on login, read by commitInfo and saved as "qq_name" only on status 0.
     */
    private String nick;

    @Override
    protected boolean needMenuDrawer() {
        return false;
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_reg;

    }

    @Override
    protected void findViewById() {
        ivBack = (TextView) finder.find(R.id.iv_back);
        ivSubmit = (Button) finder.find(R.id.iv_submit);
        llNickFrame = (LinearLayout) finder.find(R.id.ll_nick_frame);
        etNick = (EditText) finder.find(R.id.et_setting_nick);
        tvBangding = (TextView) finder.find(R.id.tv_bangding);
        llBangding = (LinearLayout) finder.find(R.id.ll_bangding);
        tv_user_id = (TextView) finder.find(R.id.tv_user_id);


    }

    @Override
    protected void process() {
        ActivityUtil.hideSoftInput(this);
        mApplication.addActivity(this);
        // The uid is stored as a long with 0 as default, so a user who has never been registered
        // shows "0".
        tv_user_id.setText(sp.getValue("uid", 0L) + "");
        //判断是否绑定，切换button的样式
        updateLayout();

    }

    /**
     * 判断是否绑定，切换button的样式
     */
    private void updateLayout() {
        // Counts as logged in only when both "qq_name" and "openid" are stored; logout removes
        // both, so either one missing shows the login label.
        if (sp.getValue("qq_name", null) != null && sp.getValue("openid", null) != null) {
            llBangding.setBackgroundResource(R.drawable.submit_normal);
            tvBangding.setText("退出QQ登录");
        } else {
            llBangding.setBackgroundResource(R.drawable.submit_normal);
            tvBangding.setText("QQ登录");
        }

        // The stored QQ name always wins when present; the fallback is used only when "qq_name" is
        // absent.
        if (nickName == null) {
            etNick.setText(sp.getValue("qq_name", "android用户"));
        } else {
            etNick.setText(sp.getValue("qq_name", "" + nickName));
        }
    }


    @Override
    protected void setListener() {
        etNick.setText(sp.getValue("qq_name", "android用户"));
        ivBack.setOnClickListener(this);
        ivSubmit.setOnClickListener(this);
        llBangding.setOnClickListener(this);
        etNick.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    //获得焦点
                    llNickFrame.setBackgroundResource(R.drawable.tv_menu_nick_bg);
                } else {
                    //失去焦点
                    llNickFrame.setBackgroundResource(R.drawable.tv_menu_nick_bg);
                    // Dropping focusability on blur stops the field from taking focus again
                    // through key navigation; only the touch listener below turns it back on.
                    etNick.setFocusable(false);
                    etNick.setFocusableInTouchMode(false);

                }
            }
        });
        etNick.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Focusability is restored on ACTION_DOWN, before the EditText handles the touch,
                // so the same tap can place the cursor; returning false passes the event on to the
                // view's own handling.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    MobclickAgent.onEvent(context, "a_username_edit");
                    etNick.setFocusable(true);
                    etNick.setFocusableInTouchMode(true);
                    etNick.requestFocus();
                }
                return false;
            }
        });
    }

    @Override
    protected void getData() {


    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish(true);
                break;
            case R.id.iv_submit:
                MobclickAgent.onEvent(context, "a_username_edit_save");
                // Renaming needs an openid from QQ login; without it the else branch only shows a
                // hint and hides the keyboard.
                if (sp.getValue("openid", null) != null) {
                    if (!NetworkUtil.isAvailable(context)) {
                        ActivityUtil.show(this, "提交失败，请检查网络");
                        return;
                    }
                    // Compared with the stored name, defaulting to "android用户", so saving the
                    // untouched default name is refused as unchanged too.
                    if (sp.getValue("qq_name", "android用户").equals(etNick.getText().toString().trim())) {
                        ActivityUtil.show(this, "昵称并没有变化");
                        return;
                    }
                    nick = etNick.getText().toString().trim();
                    //禁止使用相似昵称的检验
                    boolean contains = false;
                    // Matching is by substring, so any nickname that contains one of these words,
                    // for example "我是小编", is refused.
                    String[] forbidden = {"十姑娘", "十糗事", "十幅图", "十句话", "小编", "小编十姑娘"};
                    if (nick != null) {
                        for (String f : forbidden) {
                            if (nick.contains(f)) {
                                contains = true;
                                break;
                            }
                        }
                        if (contains) {
                            ActivityUtil.show(this, "不可以和小编取相似的名字哦~");
                            break;
                        }
                    }
                    try {
                        // 昵称按GBK编码不能超过24个字节
                        byte[] nickNameBytes;
                        // In GBK each Chinese character takes 2 bytes and each ASCII letter or
                        // digit 1, so 24 bytes fits 12 Chinese characters or 24 letters; 10
                        // Chinese plus 4 letters is 24 and passes, 11 Chinese plus 3 letters is 25
                        // and is refused.
                        nickNameBytes = nick.getBytes("GBK");
                        if (nickNameBytes.length > 24) {
                            ActivityUtil.show(this, "昵称，汉字不能超过12个字，数字或是字母不超过24个");
                            return;
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    commitInfo();
                    break;
                } else {
                    Toaster.showShort(this, "只有在QQ登录后才能进行昵称的修改");
                    //加入隐藏软键盘操作
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etNick.getWindowToken(), 0);
                    break;
                }

            case R.id.ll_bangding://QQ登录或退出QQ登录
                // Logout clears the token, the openid and the QQ profile keys, signs out of the
                // Tencent SDK, refreshes the labels and then closes this screen.
                if (sp.getValue("qq_name", null) != null && sp.getValue("openid", null) != null) {
                    MobclickAgent.onEvent(context, "a_user_logout");
                    sp.setValue("qq_name", null);
                    etNick.setText("");
                    sp.remove("token");
                    sp.remove("openid");
                    sp.remove("qq_name");
                    sp.remove("qq_Userface");
                    sp.remove("qq_profile");
                    tencent.logout(getApplicationContext());
                    ActivityUtil.show(this, "已退出QQ登录");
                    updateLayout();
                    finish();
                } else {
                    MobclickAgent.onEvent(context, "a_cbl_login");
                    LogUtil.i(TAG, "QQ-----");
                    if (tencent != null) {
                        LogUtil.i(TAG, "QQ-----111");
                        // Asks QQ only for the simple user info scope.
                        tencent.login(RegActivity.this, "get_simple_userinfo", new BaseUiListener(this));


                    }
                }

                break;
            default:
                break;
        }
    }

    private void commitInfo() {
        // Trimmed input can be empty when a cleared field differs from the stored name, and a QQ
        // profile may carry an empty nickname.
        if (TextUtils.isEmpty(nick)) {
            ActivityUtil.show(this, "昵称栏还空着");
        } else {
            LogUtil.i(TAG, "qqdenglu:" + nick);
            //hideSoftInput
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(etNick.getWindowToken(), 0);
            // Clearing focus fires the focus listener, which makes the field non-focusable again
            // until it is touched.
            etNick.clearFocus();
            // The reply is parsed into GetUID and handed back to handle with the tag UPLOAD_USER.
            MyRequest req = new MyRequest(targetUrl, "/android/mobile/login.php", generateParams(nick));
            BetterNetWorkTask task = new BetterNetWorkTask(context);
            task.execute(this, MyConstant.UPLOAD_USER, new NetRequest(req, false, GetUID.class));
        }
    }

    /**
     * Builds the form fields for login.php from the stored QQ profile and device data; "uid" goes
     * as a string and is "0" before the server has assigned one.
     */
    private Map<String, String> generateParams(String nickname) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("app_key", "android");
        // Null only when no QQ login is stored; both paths that call commitInfo run after an
        // openid has been saved.
        params.put("openid", sp.getValue("openid", null));
        params.put("userface", sp.getValue("qq_Userface", ""));
        params.put("gender", sp.getValue("qq_gender", ""));
        params.put("nickname", nickname);
        params.put("imei", DeviceUtil.getImei(context));
        params.put("versionCode", ActivityUtil.getVersionCode(context) + "");
        params.put("uid", sp.getValue("uid", 0L) + "");
        // Push token kept on the application object; it is sent as it stands.
        params.put("deviceToken", MyApplication.xinge_token);
        params.put("appTypeId", "2");
        return params;


    }


    @Override
    public void handle(int tag, Object object) {
        switch (tag) {
            // A successful QQ login stores the profile, including the large avatar in
            // "qq_profile", then commits the QQ nickname straight away, so the server account is
            // updated without pressing submit.
            case MyConstant.QQ_LOGIN:
                if (object != null) {
                    QQInfo qqInfo = (QQInfo) object;
                    MobclickAgent.onEvent(context, "a_login_s");
                    LogUtil.i(TAG, "qqInfo: " + qqInfo.toString());
                    sp.setValue("qq_profile", qqInfo.getFigureurl_2());//记录qq大头像
                    sp.setValue("qq_name", qqInfo.getNickname());//记录qq昵称
                    sp.setValue("qq_Userface", qqInfo.getFigureurl());
                    sp.setValue("qq_gender", qqInfo.getGender());//是男是女
                    ActivityUtil.show(this, "qq信息同步成功");
                    updateLayout();
                    // commitInfo reads the nick field, so it must be set before the call.
                    nick = qqInfo.getNickname();
                    commitInfo();
                } else {
                    LogUtil.i(TAG, "qqInfoweikong ");
                }
                break;
            // A null result means the request or parsing failed, and it gets the same message as
            // an unknown status.
            case MyConstant.UPLOAD_USER:
                if (object == null) {
                    ActivityUtil.show(this, "昵称修改失败，请稍后重试");
                    break;
                }
                GetUID uidInfo = (GetUID) object;
                // Status 0 saves the new name and the uid returned by the server, then refreshes
                // the field and the shown id from preferences.
                if (uidInfo.getStatus() == 0) {
                    MobclickAgent.onEvent(context, "a_username_edit_suc");
                    ActivityUtil.show(this, "昵称修改成功");
                    sp.setValue("qq_name", nick);
                    etNick.setText(sp.getValue("qq_name", ""));
                    sp.setValue("uid", uidInfo.getUid());
                    LogUtil.i("AA", "vo.getUid():" + uidInfo.getUid());
                    updateLayout();
                    tv_user_id.setText(sp.getValue("uid", 0L) + "");
                } else if (uidInfo.getStatus() == 7) {
                    ActivityUtil.show(this, "昵称中包含不符合要求的字符，修改失败");
                    etNick.setText(sp.getValue("qq_name", ""));
                    sp.setValue("uid", uidInfo.getUid());
                    updateLayout();
                    tv_user_id.setText(sp.getValue("uid", 0L) + "");
                    LogUtil.i("AA", "vo.getUid():" + uidInfo.getUid());
                } else {
                    ActivityUtil.show(this, "昵称修改失败，请稍后重试");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        // Back-key down closes the screen with finish(true), the same call as the back button, and
        // returns true so the event is consumed; every other key goes to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish(true);
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;

    }


}
