/*
 * Fetches the signed-in QQ user's profile off the UI thread and reports the nickname.
 * doInBackground builds a GET request from the token, app id and open id and returns the response
 * body. onPostExecute runs on the UI thread: it parses the nickname, saves it under "nick" in
 * BaseActivity.sp, then sends an UPDATA_QQ_INFO message carrying the nickname to the supplied
 * handler.
 */
package com.calravo.tenpics.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.calravo.tenpics.ui.BaseActivity;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主要实现通过QQ第三方登录获取个人信息
 */
public class ATGetUserFromQQ extends AsyncTask<Void, Void, String>{
	
	private String token;
	private String openid;
	private String appid;
	private Context context;
	private Handler handler;
	public ATGetUserFromQQ(Context pContext, Handler pHandler,String mAccessToken,String mOpenId,String mAppid){
		super();
		this.token = mAccessToken;
		this.openid = mOpenId;
		this.appid = mAppid;
		
		this.context = pContext;
		this.handler = pHandler;
	}

	@Override
	protected String doInBackground(Void... params) {
		// The app id is passed as oauth_consumer_key, and format=json asks for a JSON body.
		String path = "https://graph.qq.com/user/get_simple_userinfo?access_token="+token+"&oauth_consumer_key="+appid+"&openid="+openid+"&format=json";
		// The result stays empty when the status is not 200 or the request throws.
		String entityJsonStr = "";
		HttpGet request = new HttpGet(path);
		HttpResponse response;
		try {
			response = new DefaultHttpClient().execute(request);
			if (response.getStatusLine().getStatusCode() == 200) {
				entityJsonStr = EntityUtils.toString(response.getEntity(),"UTF-8");
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return entityJsonStr;
	}
	
	@Override
	protected void onPostExecute(String result) {
		
		// Parsing only runs when StringUtils.isNull does not flag the result.
		if(!StringUtils.isNull(result)){
			JSONObject jo;
			try {
				jo = new JSONObject(result);
				// getString throws JSONException when "nickname" is absent; it is caught below, so
				// nothing is stored or sent.
				String nickName = jo.getString("nickname");
				// commit writes synchronously, so the nickname is saved before the handler is
				// told.
				BaseActivity.sp.edit().putString("nick", nickName).commit();
				
				Message msg = Message.obtain();
				msg.what = Constants.UPDATA_QQ_INFO;
				msg.obj = nickName;
				handler.sendMessage(msg);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
}
