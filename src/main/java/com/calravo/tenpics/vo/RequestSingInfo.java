package com.calravo.tenpics.vo;

/** 收藏/取消收藏的一条: 内容id和栏目 */
public class RequestSingInfo {

	private long id;
	private int tagid;

	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public int getTagid() {
		return tagid;
	}
	public void setTagid(int tagid) {
		this.tagid = tagid;
	}
}
