/*
 * Holds one comment floor: the poster, the text, ordering and floor numbers, flags, and the list
 * of AList replies under it. It extends BaseVo and is Serializable, so it can be passed whole
 * between components. ListComment groups these into pages, hot comments and the user's own
 * comments.
 */
package com.calravo.tenpics.vo;

import java.io.Serializable;
import java.util.List;

public class Comment extends BaseVo implements Serializable{
	/**
	 * The fixed serialVersionUID keeps stored or passed instances readable while the fields stay
	 * compatible. Changing it makes earlier serialized copies fail to load.
	 */
	private static final long serialVersionUID = -2177018197823301659L;
//	"commentid":2,
//	"nickName":"u5",
//	"text":"测试5",
//	"sortkv":0,
//	"topv":0,
//	"bt":0,
//	"floor":5,
//	"isdel":0,
//	"uid":15
	private long commentid;//评论楼层id
	private String nickName;//楼主名字
	private int listNum;//楼层数
	private String text;//该楼层评论内容
	private int sortkv;//楼层顺序
	private int top;
	private int buttom;
	private int floor;
	private int isdel;
	private long uid;//楼层主uid
	private int aln;
	/**
	 * The replies under this floor. It stays null until set, so callers must check it before
	 * iterating.
	 */
	private List<AList> alist;
	private int alt;
	private int reqid;//请求次数
	
	public int getReqid() {
		return reqid;
	}
	public void setReqid(int reqid) {
		this.reqid = reqid;
	}
	public int getListNum() {
		return listNum;
	}
	public void setListNum(int listNum) {
		this.listNum = listNum;
	}
	
	public long getCommentid() {
		return commentid;
	}
	public void setCommentid(long commentid) {
		this.commentid = commentid;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public int getSortkv() {
		return sortkv;
	}
	public void setSortkv(int sortkv) {
		this.sortkv = sortkv;
	}
	public int getTop() {
		return top;
	}
	public void setTop(int top) {
		this.top = top;
	}
	public int getButtom() {
		return buttom;
	}
	public void setButtom(int buttom) {
		this.buttom = buttom;
	}
	public int getFloor() {
		return floor;
	}
	public void setFloor(int floor) {
		this.floor = floor;
	}
	public int getIsdel() {
		return isdel;
	}
	public void setIsdel(int isdel) {
		this.isdel = isdel;
	}
	public long getUid() {
		return uid;
	}
	public void setUid(long uid) {
		this.uid = uid;
	}
	public int getAln() {
		return aln;
	}
	public void setAln(int aln) {
		this.aln = aln;
	}
	public List<AList> getAlist() {
		return alist;
	}
	public void setAlist(List<AList> alist) {
		this.alist = alist;
	}
	
	public int getAlt() {
		return alt;
	}
	public void setAlt(int alt) {
		this.alt = alt;
	}
	@Override
	public String toString() {
		return "Comment [commentid=" + commentid + ", nickName=" + nickName
				+ ", text=" + text + ", sortkv=" + sortkv + ", top=" + top
				+ ", buttom=" + buttom + ", floor=" + floor + ", isdel="
				+ isdel + ", uid=" + uid + ", aln=" + aln  + ", alist="
				+ alist + "]";
	}
	
}
