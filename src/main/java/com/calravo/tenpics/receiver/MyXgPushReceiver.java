/*
 * Handles callbacks from the XG push SDK: register, unregister and tag results are logged, and a
 * successful registration also stores the device token in MyApplication.xinge_token. onTextMessage
 * parses a JSON payload into a PushInfo and routes it by its numeric tagId and its action string.
 * If the item named by nid is already in the local database, a status-bar notification built here
 * opens the matching screen; otherwise the PushInfo goes to MessageDataService. onTextMessage sets
 * the mContext, sp and pushInfo fields that the notification builders read, so they rely on it
 * having run first on the same instance.
 */
package com.calravo.tenpics.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.calravo.tenpics.MyApplication;
import com.calravo.tenpics.R;
import com.calravo.tenpics.db.DatabaseUtil;
import com.calravo.tenpics.service.MessageDataService;
import com.calravo.tenpics.ui.DetailActivity;
import com.calravo.tenpics.ui.HotActivity;
import com.calravo.tenpics.ui.HotDeatilWebActivity;
import com.calravo.tenpics.ui.MyWebViewActivity;
import com.calravo.tenpics.util.ActivityUtil;
import com.calravo.tenpics.util.LogUtil;
import com.calravo.tenpics.util.Sputil;
import com.calravo.tenpics.vo.Content;
import com.calravo.tenpics.vo.ElevenInfo;
import com.calravo.tenpics.vo.HotInfo;
import com.calravo.tenpics.vo.PushInfo;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import java.util.HashMap;
import java.util.Map;

public class MyXgPushReceiver extends XGPushBaseReceiver {

    String url = "";
    String ticker = "";
    String title = "";
    String TAG = "xgpush";
    /**
     * Context of the latest onTextMessage call. The send methods and both parameter builders use
     * it, so they need that call to have run first.
     */
    Context mContext = null;
    String text = "";
    String LogTag = "MyXgPushReceiver";
    /**
     * Static, so the counter is shared by every receiver instance in the process. It restarts at 0
     * when the process restarts; when a request code comes round again, FLAG_UPDATE_CURRENT gives
     * its pending intent the new push's extras.
     */
    private static int notificationId = 0;
    /**
     * Preferences store named "my_sp", recreated on every onTextMessage call; it holds the
     * "backFromPush" flag, the "about_xiaobian_new" value and the stored "uid".
     */
    private Sputil sp;
    /**
     * Payload of the latest text message. The send methods take the notification title and ticker
     * from it, so a later message replaces what they show.
     */
    private PushInfo pushInfo;

    @Override
    public void onRegisterResult(Context context, int errorCode,
                                 XGPushRegisterResult message) {
        // The SDK may pass null for either argument; in that case nothing is logged and the stored
        // token is left as it was.
        if (context == null || message == null) {
            return;
        }
        String text = "";
        if (errorCode == 0) {
            text = message + "注册成功";
            // The token is kept only when errorCode is 0; on failure the static field keeps
            // whatever value it had before.
            MyApplication.xinge_token = message.getToken();
            Log.i("xinge_push", MyApplication.xinge_token);
        } else {
            text = message + "注册失败，错误码：" + errorCode;
        }
        Log.i(LogTag, text);

    }

    public void onUnregisterResult(Context context, int errorCode) {
        if (context == null) {
            return;
        }
        String text = "";
        if (errorCode == 0) {
            text = "反注册成功";
        } else {
            text = "反注册失败" + errorCode;
        }
        Log.d(LogTag, text);
    }

    public void onSetTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            return;
        }
        String text = "";
        if (errorCode == 0) {
            text = "\"" + tagName + "\"设置成功";
        } else {
            text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
        }
        Log.d(LogTag, text);

    }

    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            return;
        }
        String text = "";
        if (errorCode == 0) {
            text = "\"" + tagName + "\"删除成功";
        } else {
            text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
        }
        Log.d(LogTag, text);

    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        // 获取消息内容
        mContext = context;
        sp = new Sputil(context, "my_sp");
        if (context == null || message == null) {
            return;
        }
        // Custom key-value content is preferred; the plain message content is used only when the
        // custom content is null or empty, and the message is dropped when both are.
        String payload = message.getCustomContent(); //获取自定义key-value
        if (payload == null || payload.length() == 0) {//获取内容
            payload = message.getContent();
            if (payload == null || payload.length() == 0) {
                return;
            } else {
                Log.d("TPush", "get Content:" + payload);
            }
        }
        Log.i("message.toString(1)", payload);

        if (payload == null || payload.length() == 0) {
            return;
        }

        String data = "收到消息:" + message.toString();
        Log.i("message.toString(2)", payload);
        // Fastjson maps the JSON keys onto PushInfo. nid and tagId arrive as strings and are
        // turned into numbers just below.
        pushInfo = JSONObject.parseObject(payload, PushInfo.class);
        LogUtil.i(TAG, "parseObject.toString() :  " + pushInfo);

        if (pushInfo != null) { // 判断消息是否不为空
            // nid is the key for both database lookups, and tagId picks the branch below. The
            // branches are tested in order: 100, then anything up to 3, then 200, then 201, so a
            // value such as 4 or 150 is ignored.
            long nid;
            int tagId;
            try {
                // nid 为消息编号
                nid = Long.parseLong(pushInfo.getNid());
                // tagId 为消息的类型
                tagId = Integer.parseInt(pushInfo.getTagId());
            } catch (NumberFormatException e) {
                // A push whose nid or tagId is not a number names nothing to show; it is dropped.
                return;
            }
            String action = pushInfo.getAction();
            Log.i(TAG, "tagId:: " + tagId);
            if (tagId == 100) {
                // Under tagId 100 only the actions "dashang" and "comment" do anything; any other
                // action string shows nothing and sets no flag.
                if (action.equals("dashang")) {// 更新"关于小编" 界面的内容
                    Log.i("pust_callback", action);
                    sp.setValue("about_xiaobian_new", pushInfo.getAppType());
                } else if (action.equals("comment")) {// 评论类的消息处理
                    // 从小编数据库中读取是否已经存在
                    ElevenInfo elevenInfo = DatabaseUtil.getInstance(context)
                            .queryXiaobianTable(nid);
                    LogUtil.i(TAG, "nid = " + nid);
                    // A local row means the notification can be built at once from stored data,
                    // with no network work through the service.
                    if (elevenInfo != null) {
                        LogUtil.i(TAG, "******************XXXXXXXX222222");
                        sp.setValue("backFromPush", true);
                        LogUtil.i(TAG, "queryQuestionTable   " + elevenInfo);
                        sendXbAppInfo(elevenInfo);
                    } else {
                        // 如果数据库中没有的话
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("pushInfo_content", pushInfo);
                        Intent serviceIntent = new Intent(mContext,
                                MessageDataService.class);
                        serviceIntent.putExtras(bundle);
                        mContext.startService(serviceIntent);
                        sp.setValue("backFromPush", true);
                        LogUtil.i(TAG, "******************XXXXXXXXXXX333333333");
                    }
                }
            } else if (tagId <= 3) {
                // 首先从数据库中读取是否已经存在 Content
                Content content = DatabaseUtil.getInstance(context)
                        .getContentFromSql(nid, tagId);
                if (content != null) {// 如果content不为空
                    LogUtil.i(TAG, "******************222222");
                    sp.setValue("backFromPush", true);
                    LogUtil.i(TAG, "contentFromSql   " + content);
                    sendAppInfo(content);
                } else {
                    // 在数据库读取失败时，将推送信息交给 MessageDataService 处理
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("pushInfo_content", pushInfo);
                    Intent serviceIntent = new Intent(mContext,
                            MessageDataService.class);
                    serviceIntent.putExtras(bundle);
                    mContext.startService(serviceIntent);
                    sp.setValue("backFromPush", true);
                    LogUtil.i(TAG, "******************333333333");
                }
            } else if (tagId == 200) {
                // tagIds 200 and 201 skip the database and always hand the PushInfo to
                // MessageDataService, with the same extras key as the other hand-offs.
                Bundle bundle = new Bundle();
                bundle.putSerializable("pushInfo_content", pushInfo);
                Intent serviceIntent = new Intent(mContext,
                        MessageDataService.class);
                serviceIntent.putExtras(bundle);
                mContext.startService(serviceIntent);
                sp.setValue("backFromPush", true);
                LogUtil.i(TAG, "******************444444444");
            } else if (tagId == 201) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("pushInfo_content", pushInfo);
                Intent serviceIntent = new Intent(mContext,
                        MessageDataService.class);
                serviceIntent.putExtras(bundle);
                mContext.startService(serviceIntent);
                sp.setValue("backFromPush", true);
                LogUtil.i(TAG, "******************555555555");
            }
        }
    }

    /**
     * Left empty. Notifications built in this class open their screen through their own
     * PendingIntent instead.
     */
    @Override
    public void onNotifactionClickedResult(Context context,
                                           XGPushClickedResult message) {
    }

    @Override
    public void onNotifactionShowedResult(Context context,
                                          XGPushShowedResult notifiShowedRlt) {
        // A null context or result ends the call without logging.
        if (context == null || notifiShowedRlt == null) {
            return;
        }
        String text = "通知被展示 ，" + "title:" + notifiShowedRlt.getTitle()
                + ",content:" + notifiShowedRlt.getContent()
                + ",custom_content:" + notifiShowedRlt.getCustomContent();
        Log.d(LogTag, text);


    }


    /**
     * Builds a notification that opens DetailActivity with the stored Content at position 0. The
     * title and text come from the pushInfo field, not from content. synchronized makes calls on
     * one receiver instance finish reading and incrementing notificationId before the next call
     * starts.
     */
    private synchronized void sendAppInfo(Content content) {
        NotificationManager manager = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification();
        // FLAG_AUTO_CANCEL removes the notification from the status bar once it is tapped.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // 图标
        notification.icon = R.drawable.push_icon;
        notification.tickerText = pushInfo.getText();
        notification.defaults = Notification.DEFAULT_SOUND;
        notification.audioStreamType = Notification.STREAM_DEFAULT;

        sp.setValue("backFromPush", true);
        Bundle bundle = new Bundle();
        bundle.putSerializable("content", content);
        bundle.putInt("position", 0);
        Intent intent = new Intent(mContext, DetailActivity.class);
        intent.putExtras(bundle);
        Log.i(TAG, "点击实现了详情页消息推送");
        // 点击状态栏的图标出现的提示信息设置
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext,
                notificationId, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        LogUtil.i(TAG, "pushInfo.toString(): " + pushInfo.toString());
        notification.setLatestEventInfo(mContext, pushInfo.getTitle(),
                pushInfo.getText(), pendingIntent);
        // The same counter value is the notification id. The increment after it keeps the next
        // notification from replacing this one: the first push uses 0, the second uses 1.
        manager.notify(notificationId, notification);
        notificationId++;

    }

    /**
     * Builds a notification that opens MyWebViewActivity for a stored ElevenInfo. Its fields are
     * passed as string extras, and the page address is set as the intent data.
     */
    private synchronized void sendXbAppInfo(ElevenInfo elevenInfo) {
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notificationxb = new Notification();

        notificationxb.flags = Notification.FLAG_AUTO_CANCEL;
        // 图标
        notificationxb.icon = R.drawable.push_icon;
        notificationxb.tickerText = pushInfo.getText();
        notificationxb.defaults = Notification.DEFAULT_SOUND;
        notificationxb.audioStreamType = Notification.STREAM_DEFAULT;
        sp.setValue("backFromPush", true);
        Bundle bundle = new Bundle();
        bundle.putString("QshareUrl", elevenInfo.getQshareUrl());
        // Concatenating with "" turns a null field into the text "null" rather than leaving the
        // extra out.
        bundle.putString("Qshare", elevenInfo.getQshare() + "");
        bundle.putString("Qcomment", elevenInfo.getQcomment() + "");
        bundle.putString("Xid", elevenInfo.getXid() + "");
        bundle.putString("Qtitle", elevenInfo.getQtitle() + "");
        bundle.putString("Spiclink", elevenInfo.getSpiclink() + "");
        // The favourite flag is always sent as "0"; nothing is read from elevenInfo for it.
        bundle.putString("IsFav", 0 + "");
        bundle.putString("DateTime", elevenInfo.getDatetime() + "");
        bundle.putString("webTitle", elevenInfo.getQtitle());

        Intent intent = new Intent(mContext, MyWebViewActivity.class);
        intent.putExtras(bundle);

        // The uid is appended to the stored link. A link "page?id=5" with stored uid 42 gives
        // "page?id=5&uid=42"; with no uid stored the default gives "page?id=5&uid=-1". Intent data
        // takes part in PendingIntent matching, so pushes with different links never share a
        // PendingIntent.
        intent.setData(Uri.parse(elevenInfo.getSlink() + "&uid="
                + sp.getValue("uid", -1L)));
        Log.i(TAG,
                "QshareUrl:" + elevenInfo.getQshareUrl() + ";Qshare:"
                        + elevenInfo.getQshare() + ";Qcomment:"
                        + elevenInfo.getQcomment() + ";Xid:" + elevenInfo.getXid()
                        + ";Qtitle:" + elevenInfo.getQtitle() + ";Spiclink:"
                        + elevenInfo.getSpiclink() + ";webTitle:"
                        + elevenInfo.getQtitle() + ";Uri:"
                        + Uri.parse(elevenInfo.getSlink() + "&uid="
                        + sp.getValue("uid", -1L))
        );
        Log.i(TAG, "点击实现了小编消息推送");
        // 点击状态栏的图标出现的提示信息设置
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext,
                notificationId, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        LogUtil.i(TAG, "pushInfo.toString(): " + pushInfo.toString());
        notificationxb.setLatestEventInfo(mContext, pushInfo.getTitle(),
                pushInfo.getText(), pendingIntent);
        manager.notify(notificationId, notificationxb);
        notificationId++;
    }

    /**
     * Same notification setup as sendAppInfo, but the target is HotActivity and the bundle it
     * attaches is empty, so the screen opens with no extras.
     */
    private synchronized void sendHotInfo() {
        NotificationManager manager = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification();
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // 图标
        notification.icon = R.drawable.push_icon;
        notification.tickerText = pushInfo.getText();
        notification.defaults = Notification.DEFAULT_SOUND;
        notification.audioStreamType = Notification.STREAM_DEFAULT;

        sp.setValue("backFromPush", true);
        Bundle bundle = new Bundle();
        Intent intent = new Intent(mContext, HotActivity.class);
        intent.putExtras(bundle);
        Log.i(TAG, "点击实现了详情页消息推送");
        // 点击状态栏的图标出现的提示信息设置
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext,
                notificationId, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        LogUtil.i(TAG, "pushInfo.toString(): " + pushInfo.toString());
        notification.setLatestEventInfo(mContext, pushInfo.getTitle(),
                pushInfo.getText(), pendingIntent);
        manager.notify(notificationId, notification);
        notificationId++;

    }

    /**
     * Opens HotDeatilWebActivity. Only the item's ContentUrl is passed, under the key
     * "ContentUrl"; the rest of hotInfo is not sent.
     */
    private synchronized void sendHotDetailInfo(HotInfo hotInfo) {
        NotificationManager manager = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification();
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // 图标
        notification.icon = R.drawable.push_icon;
        notification.tickerText = pushInfo.getText();
        notification.defaults = Notification.DEFAULT_SOUND;
        notification.audioStreamType = Notification.STREAM_DEFAULT;

        sp.setValue("backFromPush", true);
        Bundle bundle = new Bundle();
        Log.i("hotInfo.getContentUrl()", hotInfo.getContentUrl());
        bundle.putString("ContentUrl", hotInfo.getContentUrl());
        Intent intent = new Intent(mContext, HotDeatilWebActivity.class);
        intent.putExtras(bundle);
        Log.i(TAG, "点击实现了详情页消息推送");
        // 点击状态栏的图标出现的提示信息设置
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext,
                notificationId, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        LogUtil.i(TAG, "pushInfo.toString(): " + pushInfo.toString());
        notification.setLatestEventInfo(mContext, pushInfo.getTitle(),
                pushInfo.getText(), pendingIntent);
        manager.notify(notificationId, notification);
        notificationId++;

    }

    // 生成参数列表
    @SuppressWarnings({"unchecked", "rawtypes"})
    private Map<String, String> generateSingleCommentsParams(long id,
                                                             int tagid, long uid) {
        Map<String, String> params = new HashMap();
        params.put("app_key", "android");
        params.put("tagid", tagid + "");
        params.put("id", id + "");
        // The version code is read from mContext, so this needs onTextMessage to have run on this
        // instance.
        params.put("versionCode", ActivityUtil.getVersionCode(mContext) + "");
        params.put("uid", uid + "");
        LogUtil.i(TAG,
                tagid + "   " + id + "    "
                        + ActivityUtil.getVersionCode(mContext) + "   " + uid);
        return params;
    }

    // 生成参数列表
    @SuppressWarnings({"unchecked", "rawtypes"})
    private Map<String, String> generateHotDetailParams(long id, int tagid,
                                                        long uid) {
        Map<String, String> params = new HashMap();
        params.put("app_key", "android");
        params.put("tagid", tagid + "");
        params.put("wid", id + "");
        params.put("versionCode", ActivityUtil.getVersionCode(mContext) + "");
        params.put("uid", uid + "");
        LogUtil.i(TAG,
                tagid + "   " + id + "    "
                        + ActivityUtil.getVersionCode(mContext) + "   " + uid);
        return params;
    }

}
