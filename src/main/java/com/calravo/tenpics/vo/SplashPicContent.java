package com.calravo.tenpics.vo;

public class SplashPicContent extends BaseVo {

	private long fromtime;// 秒
	private long totime;// 秒
	private String imgurl;

	public long getFromtime() {
		return fromtime;
	}
	public void setFromtime(long fromtime) {
		this.fromtime = fromtime;
	}
	public long getTotime() {
		return totime;
	}
	public void setTotime(long totime) {
		this.totime = totime;
	}
	public String getImgurl() {
		return imgurl;
	}
	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
}
