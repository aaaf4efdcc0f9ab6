package com.calravo.tenpics.vo;

public class GetUID extends BaseVo {

	private long uid;// 用户id

	public long getUid() {
		return uid;
	}
	public void setUid(long uid) {
		this.uid = uid;
	}
}
