/*
 * Collects the favourites to add and the favourites to cancel for one request, together with user
 * id, request count, app type, version code and app key. The net_status flag chooses between
 * sending the request directly and storing it locally first.
 */
package com.calravo.tenpics.vo;

import java.util.ArrayList;
import java.util.List;

public class FavRequestInfo {
	/**
	 * Both lists start empty rather than null, so items can be added at once. A setter can still
	 * replace either list with null.
	 */
	public List<RequestSingInfo> fav = new ArrayList<RequestSingInfo>();
	public List<RequestSingInfo> cancel =new ArrayList<RequestSingInfo>();


	/**
	 * The fields are public and also have accessors, so they can be changed either way.
	 */
	public long uid;//用户id
	public int reqid;//请求次数
	public int appTypeId;//apptype 
	public int versionCode;//版本code
	public String app_key;
	public boolean net_status;//true,表示直接请求，false，表现去本地存一下在进行请求


	
	public List<RequestSingInfo> getCancel() {
		return cancel;
	}
	public void setCancel(List<RequestSingInfo> cancel) {
		this.cancel = cancel;
	}
	public boolean isNet_status() {
		return net_status;
	}
	public void setNet_status(boolean net_status) {
		this.net_status = net_status;
	}
	public String getApp_key() {
		return app_key;
	}
	public void setApp_key(String app_key) {
		this.app_key = app_key;
	}
	public int getAppTypeId() {
		return appTypeId;
	}
	public void setAppTypeId(int appTypeId) {
		this.appTypeId = appTypeId;
	}
	public int getVersionCode() {
		return versionCode;
	}
	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}
	public long getUid() {
		return uid;
	}
	public void setUid(long uid) {
		this.uid = uid;
	}

	public int getReqid() {
		return reqid;
	}
	public void setReqid(int reqid) {
		this.reqid = reqid;
	}
	public List<RequestSingInfo> getFav() {
		return fav;
	}
	public void setFav(List<RequestSingInfo> fav) {
		this.fav = fav;
	}

	
}
