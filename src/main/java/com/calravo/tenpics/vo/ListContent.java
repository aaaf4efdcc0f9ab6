/*
 * Holds one response of jokes: the Content list, the request count, an optional User, tagfocus,
 * and whether an ad is shown. It extends BaseVo.
 */
package com.calravo.tenpics.vo;

import java.util.List;

public class ListContent extends BaseVo {

	private User user; //如果有用户信息，请求的用户发生变化时候需要更新用户数据并刷新数据
	private int reqid;
	private int ln;
	private List<Content> list;
	private int tagfocus;
	/**
	 * Starts at 0, so the ad stays off unless a value is set.
	 */
	private int isShowAD = 0;//是否显示第四个笑话下面的广告
	
	public int getIsShowAD() {
		return isShowAD;
	}
	public void setIsShowAD(int isShowAD) {
		this.isShowAD = isShowAD;
	}
	public int getReqid() {
		return reqid;
	}
	public void setReqid(int reqid) {
		this.reqid = reqid;
	}
	public int getLn() {
		return ln;
	}
	public void setLn(int ln) {
		this.ln = ln;
	}
	public int getTagfocus() {
		return tagfocus;
	}
	public void setTagfocus(int tagfocus) {
		this.tagfocus = tagfocus;
	}
	public User getUser() {
		return user;
	}
	public void setUser(User user) {
		this.user = user;
	}
	public List<Content> getList() {
		return list;
	}
	public void setList(List<Content> list) {
		this.list = list;
	}
	@Override
	public String toString() {
		return "ListContent [user=" + user + ", reqid=" + reqid + ", list="
				+ list + ", tagfocus=" + tagfocus + ", ln=" + ln + "]";
	}
}
