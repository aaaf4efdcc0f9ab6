package com.calravo.tenpics.vo;

public class ShareNumber extends BaseVo {

	private int shareok;// 分享次数

	public int getShareok() {
		return shareok;
	}
	public void setShareok(int shareok) {
		this.shareok = shareok;
	}
}
