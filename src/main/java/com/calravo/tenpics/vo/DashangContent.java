/*
 * Holds the text, image URL, tag id and request id for a tipping entry, and extends BaseVo. It has
 * plain accessors only.
 */
package com.calravo.tenpics.vo;

public class DashangContent extends BaseVo{
	
	private String dscontent;//打赏按钮
	private String dstext;
	private String imgurl;
	private int tagid;
	/**
	 * The request count, named the same as the reqid fields in Comment and ListContent.
	 */
	private int reqid;
	
	
	public String getDscontent() {
		return dscontent;
	}
	public void setDscontent(String dscontent) {
		this.dscontent = dscontent;
	}
	public String getDstext() {
		return dstext;
	}
	public void setDstext(String dstext) {
		this.dstext = dstext;
	}
	public String getImgurl() {
		return imgurl;
	}
	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
	
	public int getTagid() {
		return tagid;
	}
	public void setTagid(int tagid) {
		this.tagid = tagid;
	}
	
	public int getReqid() {
		return reqid;
	}
	public void setReqid(int reqid) {
		this.reqid = reqid;
	}
	
	
}
