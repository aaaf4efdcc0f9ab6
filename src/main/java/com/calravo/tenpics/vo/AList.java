/*
 * Holds one reply inside a comment floor. It records who replied, the reply text, the replied-to
 * name and two flags, and Comment keeps a list of these objects. There is no logic beyond field
 * access.
 */
package com.calravo.tenpics.vo;

public class AList{
//	"subcommentid":2,
//	"uid":1,
//	"anickName":"a回复c",
//	"anickNameString":"a回复c",
//	"btuid":0,
//	"bnickNameString":"",
//	"atext":"a回复c",
//	"asortky":0,
//	"auid":1
	private long subcommentid;//回复楼层id
	private String anickName;//回复者名字
	private String anickNameString;//回复的名字
	private String atext;//回复的内容
	private int asortky;//是否翻
	private long auid;//回复者id
	private String bnickName;//被回复者名字
	private int isdel;//是否可删除

	
	public int getIsdel() {
		return isdel;
	}
	public void setIsdel(int isdel) {
		this.isdel = isdel;
	}
	public String getBnickName() {
		return bnickName;
	}
	public void setBnickName(String bnickName) {
		this.bnickName = bnickName;
	}
	public long getSubcommentid() {
		return subcommentid;
	}
	public void setSubcommentid(long subcommentid) {
		this.subcommentid = subcommentid;
	}
	/**
	 * This int overload widens into the long field, so the int and long setters store the same
	 * value. A call with an int literal picks this version.
	 */
	public void setSubcommentid(int subcommentid) {
		this.subcommentid = subcommentid;
	}
	public String getAnickName() {
		return anickName;
	}
	public void setAnickName(String anickName) {
		this.anickName = anickName;
	}
	
	public String getAnickNameString() {
		return anickNameString;
	}
	public void setAnickNameString(String anickNameString) {
		this.anickNameString = anickNameString;
	}
	
	public String getAtext() {
		return atext;
	}
	public void setAtext(String atext) {
		this.atext = atext;
	}
	public int getAsortky() {
		return asortky;
	}
	public void setAsortky(int asortky) {
		this.asortky = asortky;
	}
	public long getAuid() {
		return auid;
	}
	public void setAuid(long auid) {
		this.auid = auid;
	}
	@Override
	public String toString() {
		return "AList [subcommentid=" + subcommentid + ", anickName="
				+ anickName + ", anickNameString=" + anickNameString
				+ ", atext=" + atext + ", asortky=" + asortky + ", auid="
				+ auid + "]";
	}
	


}
