// Stand-in for the XG push SDK: the base of the app's push receiver. onReceive turns these
// broadcasts (sent to the app's own package) into the callbacks:
//   ACTION_PUSH_MESSAGE "com.tencent.android.tpush.action.PUSH_MESSAGE", extras "title", "content",
//     "custom_content" (Strings)                                     -> onTextMessage
//   ACTION_FEEDBACK "com.tencent.android.tpush.action.FEEDBACK", extra "type" (String) and
//     "errorCode" (int, 0 = success):
//     "register"   + "token"                                         -> onRegisterResult
//     "unregister"                                                   -> onUnregisterResult
//     "set_tag"    + "tag"                                           -> onSetTagResult
//     "delete_tag" + "tag"                                           -> onDeleteTagResult
//     "showed"     + "title", "content", "custom_content"            -> onNotifactionShowedResult
//     "clicked"    + "title", "content", "custom_content"            -> onNotifactionClickedResult
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {
	public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
	public static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";
	public static final String EXTRA_TYPE = "type", EXTRA_ERROR_CODE = "errorCode", EXTRA_TOKEN = "token",
			EXTRA_TAG = "tag", EXTRA_TITLE = "title", EXTRA_CONTENT = "content",
			EXTRA_CUSTOM_CONTENT = "custom_content";
	public static final String TYPE_REGISTER = "register", TYPE_UNREGISTER = "unregister",
			TYPE_SET_TAG = "set_tag", TYPE_DELETE_TAG = "delete_tag", TYPE_SHOWED = "showed",
			TYPE_CLICKED = "clicked";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (ACTION_PUSH_MESSAGE.equals(intent.getAction())) {
			onTextMessage(context, new XGPushTextMessage(intent));
			return;
		}
		if (!ACTION_FEEDBACK.equals(intent.getAction())) {
			return;
		}
		String type = intent.getStringExtra(EXTRA_TYPE);
		int code = intent.getIntExtra(EXTRA_ERROR_CODE, 0);
		String tag = intent.getStringExtra(EXTRA_TAG);
		if (TYPE_REGISTER.equals(type)) {
			onRegisterResult(context, code, new XGPushRegisterResult(intent.getStringExtra(EXTRA_TOKEN)));
		} else if (TYPE_UNREGISTER.equals(type)) {
			onUnregisterResult(context, code);
		} else if (TYPE_SET_TAG.equals(type)) {
			onSetTagResult(context, code, tag);
		} else if (TYPE_DELETE_TAG.equals(type)) {
			onDeleteTagResult(context, code, tag);
		} else if (TYPE_SHOWED.equals(type)) {
			onNotifactionShowedResult(context, new XGPushShowedResult(intent));
		} else if (TYPE_CLICKED.equals(type)) {
			onNotifactionClickedResult(context, new XGPushClickedResult(intent));
		}
	}

	public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message);

	public abstract void onUnregisterResult(Context context, int errorCode);

	public abstract void onSetTagResult(Context context, int errorCode, String tagName);

	public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

	public abstract void onTextMessage(Context context, XGPushTextMessage message);

	public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult message);

	public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult message);
}
