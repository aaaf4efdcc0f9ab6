// Stand-in for the QQ sign-in SDK: login shows no QQ screen; it signs the device's QQ user in at
// once (an openid kept until logout, a fresh access token each time) and reports onComplete with
// them on the main thread. One session per process, as createInstance hands out one instance.
package com.tencent.tauth;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class Tencent {
	private static final long EXPIRES_IN = 7776000L; // seconds
	private static Tencent instance;
	private final String appId;
	private String accessToken;
	private String openId;

	private Tencent(String appId) {
		this.appId = appId;
	}

	public static synchronized Tencent createInstance(String appId, Context context) {
		if (instance == null || !instance.appId.equals(appId)) {
			instance = new Tencent(appId);
		}
		return instance;
	}

	public int login(Activity activity, String scope, final IUiListener listener) {
		if (openId == null) {
			openId = hex().toUpperCase();
		}
		accessToken = hex();
		final JSONObject response = new JSONObject();
		try {
			response.put("ret", 0).put("openid", openId).put("access_token", accessToken)
					.put("expires_in", EXPIRES_IN);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(response);
			}
		});
		return 0;
	}

	private static String hex() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String getOpenId() {
		return openId;
	}

	public void logout(Context context) {
		accessToken = null;
		openId = null;
	}

	/** No QQ screen is started, so there is no result to take. */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}
}
