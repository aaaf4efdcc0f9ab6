/*
 * Turns a push payload delivered in the start intent into a system notification that opens the
 * matching screen. onStartCommand reads the PushInfo and parses its nid and tagId. By tagId it
 * then shows a notification straight from the local database, stores a preference value, or starts
 * a network request. Network results come back through handle, which routes them by request tag to
 * one of four send methods. Every send method reads title and ticker text from the pushInfo field
 * that onStartCommand stored, uses the static notificationId as both id and request code, and sets
 * the "backFromPush" preference to true.
 */
package com.calravo.tenpics.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.calravo.tenpics.R;
import com.calravo.tenpics.callback.DataCallback;
import com.calravo.tenpics.db.DatabaseUtil;
import com.calravo.tenpics.net.BetterNetWorkTask;
import com.calravo.tenpics.net.NetRequest;
import com.calravo.tenpics.ui.DetailActivity;
import com.calravo.tenpics.ui.HotActivity;
import com.calravo.tenpics.ui.HotDeatilWebActivity;
import com.calravo.tenpics.ui.MyWebViewActivity;
import com.calravo.tenpics.util.ActivityUtil;
import com.calravo.tenpics.util.LogUtil;
import com.calravo.tenpics.util.MyConstant;
import com.calravo.tenpics.util.Sputil;
import com.calravo.tenpics.vo.Content;
import com.calravo.tenpics.vo.ElevenInfo;
import com.calravo.tenpics.vo.HotInfo;
import com.calravo.tenpics.vo.MyRequest;
import com.calravo.tenpics.vo.PushInfo;
import com.umeng.message.PushAgent;

import java.util.HashMap;
import java.util.Map;

public class MessageDataService extends Service implements DataCallback {

    /**
     * Counter used as both notification id and PendingIntent request code. Static, so a recreated
     * service goes on counting; it restarts at 1 only when the process restarts. It is read and
     * incremented only inside the synchronized send methods.
     */
    private static int notificationId = 1;
    /**
     * Payload from the latest start intent; each onStartCommand with a non-null intent replaces
     * it. The send methods read its title and text when they run, including after an asynchronous
     * network reply.
     */
    private PushInfo pushInfo;
    /**
     * Preference store named "my_sp"; supplies the "uid" used in requests and receives the
     * "backFromPush" and "about_xiaobian_new" values.
     */
    private Sputil sp;
    public static final String LogTag = "TPushReceiver_S";
    private static final String TAG = "MessageDataService";

    private PushAgent mPushAgent ;

    /**
     * Started-only service: returning null means clients cannot bind to it.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sp = new Sputil(this, "my_sp");
        mPushAgent = PushAgent.getInstance(this);
        Log.i("MessageDataService", "服务创建");
    }

    /**
     * Handles one push per start. It branches on tagId: 100 with action "dashang" or "comment", 3
     * or less, 200 and 201. Any other tagId is parsed and logged but produces nothing.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        sp = new Sputil(this, "my_sp");
        Log.i("device_token_new", "onStartCommand is runing");

        // A restarted service can be handed a null intent; then no push is handled.
        if (intent != null) {
            pushInfo = (PushInfo) (intent.getExtras().getSerializable("pushInfo_content"));// 获取推送过来的消息内容pushInfo对象
            LogUtil.i(TAG,"parseObject.toString() :  "+pushInfo);
            // 推送过来的不为空，
            if (pushInfo != null) {
                long nid;
                int tagId;
                try {
                    // Both ids arrive as strings; e.g. nid "1024" and tagId "2" become 1024L and
                    // 2, and tagId then picks the branch below.
                    nid = Long.parseLong(pushInfo.getNid());
                    tagId = Integer.parseInt((pushInfo.getTagId()));
                } catch (NumberFormatException e) {
                    // A push whose nid or tagId is not a number names nothing to show; it is dropped.
                    return super.onStartCommand(intent, flags, startId);
                }
                String action=pushInfo.getAction();
                Log.i(TAG, "tagId:: " + tagId);
                if (tagId == 100) {
                    // Only the "dashang" and "comment" actions do anything for tagId 100;
                    // "dashang" just copies the push's app type into a preference and shows no
                    // notification.
                    if(action.equals("dashang")) {
                        Log.i("pust_callback",action);
                        sp.setValue("about_xiaobian_new", pushInfo.getAppType());
                    }else if(action.equals("comment")){
                        // Cached lookup by nid alone; a hit shows the notification at once with no
                        // network call.
                        ElevenInfo elevenInfo = DatabaseUtil.getInstance(this).queryXiaobianTable(nid);
                        LogUtil.i(TAG, "nid = "+nid);
                        if (elevenInfo != null) {
                            LogUtil.i(TAG, "******************XXXXXXXX222222");
                            sp.setValue("backFromPush", true);
                            LogUtil.i(TAG, "queryQuestionTable   " + elevenInfo);
                            sendXbAppInfo(elevenInfo);
                        } else {
                            // On a cache miss the item is fetched from principal.php, and a
                            // missing uid is sent as 0; e.g. nid 42 with no stored uid sends
                            // id=42, tagid=100, uid=0.
                            MyRequest req = new MyRequest("http://service.example", "/android/mobile/principal.php",
                                    generateSingleCommentsParams(nid, tagId, sp.getValue("uid", 0l)));
                            LogUtil.i(TAG, "sp.getValue uid:: " + sp.getValue("uid", 0l));
                            // The service passes itself as the DataCallback together with the tag
                            // that handle switches on, and ElevenInfo.class matches the cast
                            // handle makes for SINGLEXBCOMMENT.
                            new BetterNetWorkTask(this).execute(this,  MyConstant.SINGLEXBCOMMENT, new NetRequest(req, true, ElevenInfo.class));
                            // Set as soon as the request starts, so it is already true even if the
                            // reply later comes back null.
                            sp.setValue("backFromPush", true);
                            LogUtil.i(TAG, "******************XXXXXXXXXXX333333333");
                        }

                    }
                } else if (tagId <= 3) {
                    // Unlike the tag-100 lookup, this one is keyed by both nid and tagId; a miss
                    // gets the same network fallback, answered under SINGLECOMMENT.
                    Content content = DatabaseUtil.getInstance(this).getContentFromSql(nid, tagId);
                    if (content != null) {
                        LogUtil.i(TAG, "******************222222");
                        sp.setValue("backFromPush", true);
                        LogUtil.i(TAG, "contentFromSql   " + content);
                        sendAppInfo(content);
                    } else {
                        MyRequest req = new MyRequest("http://service.example", "/android/mobile/principal.php",
                                generateSingleCommentsParams(nid, tagId, sp.getValue("uid", 0l)));
                        LogUtil.i(TAG, req.getParamers().toString());
                        LogUtil.i(TAG, "sp.getValue uid:: " + sp.getValue("uid", 0l));
                        new BetterNetWorkTask(this).execute(this, MyConstant.SINGLECOMMENT, new NetRequest(req, true, Content.class));
                        sp.setValue("backFromPush", true);
                        LogUtil.i(TAG, "******************333333333");
                    }
                } else if (tagId == 200) {

                    // tagId 200 never looks in the database; the reply is parsed as Content, but
                    // handle only logs it before calling sendHotInfo.
                    MyRequest req = new MyRequest("http://service.example", "/android/mobile/principal.php",
                            generateSingleCommentsParams(nid, tagId, sp.getValue("uid", 0l)));
                    LogUtil.i(TAG, "sp.getValue uid:: " + sp.getValue("uid", 0l));
                    new BetterNetWorkTask(this).execute(this, MyConstant.HOT, new NetRequest(req, true, Content.class));
                    sp.setValue("backFromPush", true);
                    LogUtil.i(TAG, "******************444444444");
                } else if (tagId == 201) {//新热点详情推
                    // tagId 201 goes to hot_info.php with its own parameter set, and the reply is
                    // a HotInfo carrying the page address used by the notification.
                    MyRequest req = new MyRequest("http://service.example", "/android/mobile/hot_info.php",
                            generateHotDetailParams(nid, tagId, sp.getValue("uid", 0l)));
                    LogUtil.i(TAG, "sp.getValue uid:: " + sp.getValue("uid", 0l));
                    new BetterNetWorkTask(this).execute(this, MyConstant.HOTDETAIL, new NetRequest(req, true, HotInfo.class));
                    sp.setValue("backFromPush", true);
                    LogUtil.i(TAG, "******************555555555");
                }


            }

        }

        // Every path, the dropped ones included, returns the base Service result, so restart
        // behaviour is the platform default.
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * 单条内容请求的参数
     */
    private Map<String, String> generateSingleCommentsParams(long id, int tagid, long uid) {
        // Example: id 42, tagid 2, uid 7 give app_key=android, tagid=2, id=42, versionCode=the
        // installed version code, uid=7 and appTypeId=2, all as strings.
        Map<String, String> params = new HashMap<String, String>();
        params.put("app_key", "android");
        params.put("tagid", "" + tagid);
        params.put("id", "" + id);
        params.put("versionCode", "" + ActivityUtil.getVersionCode(this));
        params.put("uid", "" + uid);
        params.put("appTypeId", "2");
        LogUtil.i(TAG, tagid + "   " + id + "    " + ActivityUtil.getVersionCode(this) + "   " + uid);
        return params;
    }

    /**
     * Same as generateSingleCommentsParams, except that the item id goes under "wid" and no
     * appTypeId is sent.
     */
    private Map<String, String> generateHotDetailParams(long id, int tagid, long uid) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("app_key", "android");
        params.put("tagid", "" + tagid);
        params.put("wid", "" + id);
        params.put("versionCode", "" + ActivityUtil.getVersionCode(this));
        params.put("uid", "" + uid);
        LogUtil.i(TAG, tagid + "   " + id + "    " + ActivityUtil.getVersionCode(this) + "   " + uid);
        return params;
    }


    /**
     * Receives the result of each network request started in onStartCommand, keyed by the tag
     * given there. A null object counts as a failed fetch and is only logged, so no notification
     * appears. Tags not listed are ignored.
     */
    @Override
    public void handle(int tag, Object object) {
        switch (tag) {
            //获取服务器上的指定数据
            case MyConstant.SINGLECOMMENT:
                if (object != null) {
                    LogUtil.i(TAG, "******************5555555555");
                    Content singleContent = (Content) object;
                    LogUtil.i(TAG, "singleContent---->: " + singleContent.toString());

                    sendAppInfo(singleContent);
                } else {
                    LogUtil.i(TAG, "获取服务器上的数据失败5555555555");
                }
                break;

            case MyConstant.HOT:
                if (object != null) {
                    LogUtil.i(TAG, "******************5555555555");
                    // The Content is used only for the log line; sendHotInfo takes nothing from
                    // it.
                    Content singleContent = (Content) object;
                    LogUtil.i(TAG, "singleContent---->: " + singleContent.toString());

                    sendHotInfo();
                } else {
                    LogUtil.i(TAG, "获取服务器上的数据失败5555555555");
                }
                break;

            case MyConstant.HOTDETAIL://新热点
                if (object != null) {
                    LogUtil.i(TAG, "******************5555555555");
                    HotInfo singleContent = (HotInfo) object;
                    LogUtil.i(TAG, "singleContent---->: " + singleContent.toString());

                    sendHotDetailInfo(singleContent);
                } else {
                    LogUtil.i(TAG, "获取服务器上的数据失败5555555555");
                }
                break;
            case MyConstant.SINGLEXBCOMMENT:
                if (object != null) {
                    LogUtil.i(TAG, "*****************XXXXXXXXXXX");
                    ElevenInfo singleXbContent = (ElevenInfo) object;
                    LogUtil.i(TAG, "singleXbContent---->: " + singleXbContent.toString());
                    sendXbAppInfo(singleXbContent);
                } else {
                    LogUtil.i(TAG, "获取服务器上的数据失败XXXXXXXXXX");
                }
                break;
        }

    }

    /**
     * 发送通知，打开详情页
     *
     * @param content
     */

    private synchronized void sendAppInfo(Content content) {

        // 分发通知，启动APP
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Uses the field-based Notification setup: FLAG_AUTO_CANCEL removes the notification when
        // tapped, and DEFAULT_SOUND plays the default sound on the default stream.
        Notification notification = new Notification();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.icon = R.drawable.push_icon;
        notification.tickerText = pushInfo.getText();
        notification.defaults = Notification.DEFAULT_SOUND;
        notification.audioStreamType = Notification.STREAM_DEFAULT;

        // Set here as well as in onStartCommand, so a notification reached through handle also
        // sets the flag.
        sp.setValue("backFromPush", true);
        Bundle mbundle = new Bundle();
        // DetailActivity receives the whole Content plus position 0.
        mbundle.putSerializable("content", content);
        mbundle.putInt("position", 0);
        Intent intent = new Intent(this, DetailActivity.class);
        intent.putExtras(mbundle);
        Log.i(TAG, "点击实现了详情页消息推送");
        // The request code and the notification id are both notificationId, and the increment
        // below gives every notification its own PendingIntent. PendingIntents that match on
        // request code and intent ignore their extras, so after a restart of the counter a shared
        // code would reuse the first one's extras; FLAG_UPDATE_CURRENT puts this one's in their
        // place, and FLAG_ONE_SHOT lets each be sent only once.
        PendingIntent pendIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        LogUtil.i(TAG, "pushInfo.toString(): " + pushInfo.toString());

        notification.setLatestEventInfo(this, pushInfo.getTitle(), pushInfo.getText(), pendIntent);
        // A fresh id adds a new notification instead of replacing an earlier one; the increment
        // after it keeps the next call off this id.
        mNotificationManager.notify(notificationId, notification);
        notificationId++;

    }

    /**
     * Opens MyWebViewActivity for a tag-100 comment item, with the same notification and
     * PendingIntent scheme as sendAppInfo.
     */
    private synchronized void sendXbAppInfo(ElevenInfo elevenInfo) {
        // 分发通知，启动APP
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notificationxb = new Notification();
        notificationxb.flags |= Notification.FLAG_AUTO_CANCEL;
        notificationxb.icon = R.drawable.push_icon;
        notificationxb.tickerText = pushInfo.getText();
        notificationxb.defaults = Notification.DEFAULT_SOUND;
        notificationxb.audioStreamType = Notification.STREAM_DEFAULT;

        sp.setValue("backFromPush", true);
        Bundle mbundle = new Bundle();
        mbundle.putString("QshareUrl", elevenInfo.getQshareUrl());
        // Concatenating with "" turns each value into a string, so a null getter result becomes
        // the text "null". webTitle below takes getQtitle() as is and can stay null.
        mbundle.putString("Qshare", elevenInfo.getQshare() + "");
        mbundle.putString("Qcomment", elevenInfo.getQcomment() + "");
        mbundle.putString("Xid", "" + elevenInfo.getXid());
        mbundle.putString("Qtitle", elevenInfo.getQtitle() + "");
        mbundle.putString("Spiclink", "" + elevenInfo.getSpiclink());
        // IsFav is always sent as "0".
        mbundle.putString("IsFav", "0");
        mbundle.putString("DateTime", "" + elevenInfo.getDatetime());
        mbundle.putString("webTitle", elevenInfo.getQtitle());
        Intent intent = new Intent(this, MyWebViewActivity.class);
        intent.putExtras(mbundle);
        // The uid is appended with "&", so it joins an existing query string; e.g. a slink ending
        // in "?id=5" with uid 7 ends in "?id=5&uid=7". With no stored uid the value is -1, not the
        // 0 used in requests.
        intent.setData(Uri.parse(elevenInfo.getSlink()+"&uid="+sp.getValue("uid", -1l)));
        Log.i(TAG, "QshareUrl:" + elevenInfo.getQshareUrl() +
                ";Qshare:" + elevenInfo.getQshare() + ";Qcomment:" + elevenInfo.getQcomment() +
                ";Xid:" + elevenInfo.getXid() + ";Qtitle:" + elevenInfo.getQtitle() + ";Spiclink:" + elevenInfo.getSpiclink() +
                ";webTitle:" + elevenInfo.getQtitle() + ";Uri:" + Uri.parse(elevenInfo.getSlink()+"&uid="+sp.getValue("uid", -1l)));
        Log.i(TAG, "点击实现了小编消息推送");
        PendingIntent pendIntentxb = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        LogUtil.i(TAG, "pushInfo.toString(): " + pushInfo.toString());

        notificationxb.setLatestEventInfo(this, pushInfo.getTitle(), pushInfo.getText(), pendIntentxb);
        mNotificationManager.notify(notificationId, notificationxb);
        notificationId++;

    }

    /**
     * Opens HotActivity with an empty bundle; nothing from the network reply reaches it.
     */
    private synchronized void sendHotInfo() {

        //分发通知
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.icon = R.drawable.push_icon;
        notification.tickerText = pushInfo.getText();
        notification.defaults = Notification.DEFAULT_SOUND;
        notification.audioStreamType = Notification.STREAM_DEFAULT;

        sp.setValue("backFromPush", true);

        Bundle mbundle = new Bundle();

        Intent intent = new Intent(this, HotActivity.class);
        intent.putExtras(mbundle);
        Log.i(TAG, "点击实现了详情页消息推送");
        PendingIntent pendIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        LogUtil.i(TAG, "pushInfo.toString(): " + pushInfo.toString());

        notification.setLatestEventInfo(this, pushInfo.getTitle(), pushInfo.getText(), pendIntent);
        mNotificationManager.notify(notificationId, notification);
        notificationId++;

    }

    /**
     * 新热点详情
     */
    private synchronized void sendHotDetailInfo(HotInfo hotInfo) {

        //分发通知
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Same notification setup as the other send methods; only the target screen and its extra
        // differ.
        Notification notification = new Notification();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.icon = R.drawable.push_icon;
        notification.tickerText = pushInfo.getText();
        notification.defaults = Notification.DEFAULT_SOUND;
        notification.audioStreamType = Notification.STREAM_DEFAULT;

        sp.setValue("backFromPush", true);

        Bundle mbundle = new Bundle();
        //热点详情的地址
        Log.i("hotInfo.getContentUrl()",hotInfo.getContentUrl());
        // HotDeatilWebActivity gets the page address from the HotInfo reply under "ContentUrl".
        mbundle.putString("ContentUrl", hotInfo.getContentUrl());

        Intent intent = new Intent(this, HotDeatilWebActivity.class);
        intent.putExtras(mbundle);
        Log.i(TAG, "点击实现了详情页消息推送");
        PendingIntent pendIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        LogUtil.i(TAG, "pushInfo.toString(): " + pushInfo.toString());

        notification.setLatestEventInfo(this, pushInfo.getTitle(), pushInfo.getText(), pendIntent);
        mNotificationManager.notify(notificationId, notification);
        notificationId++;

    }

    /**
     * 杀死服务
     */
    @Override
    public void onDestroy() {
        // Only logs; nothing is cleared, so the static notificationId keeps its value for the next
        // service instance in this process.
        Log.i("service_static_off", "service_static_off");
        super.onDestroy();
    }
}
