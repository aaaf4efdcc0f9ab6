package com.calravo.tenpics.vo;

import java.io.Serializable;

/** 推送的自定义内容 */
public class PushInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String nid;
	private String tagId;
	private String action;
	private int appType;
	private String title;
	private String text;

	public String getNid() {
		return nid;
	}
	public void setNid(String nid) {
		this.nid = nid;
	}
	public String getTagId() {
		return tagId;
	}
	public void setTagId(String tagId) {
		this.tagId = tagId;
	}
	public String getAction() {
		return action;
	}
	public void setAction(String action) {
		this.action = action;
	}
	public int getAppType() {
		return appType;
	}
	public void setAppType(int appType) {
		this.appType = appType;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	@Override
	public String toString() {
		return "PushInfo [nid=" + nid + ", tagId=" + tagId + ", action=" + action + ", appType=" + appType
				+ ", title=" + title + ", text=" + text + "]";
	}
}
