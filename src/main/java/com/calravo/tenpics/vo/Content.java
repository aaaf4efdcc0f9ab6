/*
 * Holds one joke item: its text, image paths, comment and share counts, gif flags, type, favourite
 * state and column. It is Serializable so it can be passed whole. Equality is by id alone, which
 * lets the list classes find an item even when other fields differ. ListContent carries pages of
 * these objects.
 */
package com.calravo.tenpics.vo;

import java.io.Serializable;

public class Content implements Serializable{

	private static final long serialVersionUID = -3973257103082699049L;
	private long id; // 笑话id
	private String text; // 笑话内容
	private String thumbimg; // 缩略图
	private String srcimg; // 原始图
	private int comment; // 评论数
	private long share; // 分享数
	/**
	 * Two gif markers exist side by side: this int (1 means gif) and the isGif string (yes means
	 * gif). They are set independently, so code must read the one its source fills.
	 */
	private int gif; // 1是表示gif
	private String isGif; // yes是表示gif
	/**
	 * The typeID codes listed here decide which list this item belongs to. 4 is absent from the
	 * listed codes.
	 */
	private int typeID;//当前笑话VO的类型 1为热门  2为最新 3为随手拍 5为收藏列表 6为随手拍我的
	private int isFav;//该VO是否被收藏
	private String shareurl;//分享标题，正文为text
	private int lbt; // 1是热门
	private int bn;//栏目号
	private int datetime;
	private int has;//1 表示出热门
	
	
	public String getIsGif() {
		return isGif;
	}
	public void setIsGif(String isGif) {
		this.isGif = isGif;
	}
	public int getHas() {
		return has;
	}
	public void setHas(int has) {
		this.has = has;
	}
	public int getDatetime() {
		return datetime;
	}
	public void setDatetime(int datetime) {
		this.datetime = datetime;
	}
	public int getBn() {
		return bn;
	}
	public void setBn(int bn) {
		this.bn = bn;
	}
	public int getLbt() {
		return lbt;
	}
	public void setLbt(int lbt) {
		this.lbt = lbt;
	}
	
	public long getId() {
		return id;
	}
	public int getIsFav() {
		return isFav;
	}
	public void setIsFav(int isFav) {
		this.isFav = isFav;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public String getThumbimg() {
		return thumbimg;
	}
	public void setThumbimg(String thumbimg) {
		this.thumbimg = thumbimg;
	}
	public String getSrcimg() {
		return srcimg;
	}
	public void setSrcimg(String srcimg) {
		this.srcimg = srcimg;
	}
	public int getComment() {
		return comment;
	}
	public void setComment(int comment) {
		this.comment = comment;
	}
	public long getShare() {
		return share;
	}
	public void setShare(long share) {
		this.share = share;
	}
	public int getGif() {
		return gif;
	}
	public void setGif(int gif) {
		this.gif = gif;
	}
	public int getTypeID() {
		return typeID;
	}
	public void setTypeID(int typeID) {
		this.typeID = typeID;
	}
	public String getShareurl() {
		return shareurl;
	}
	public void setShareurl(String shareurl) {
		this.shareurl = shareurl;
	}
	@Override
	public boolean equals(Object o) {//按id判断，列表的contains等方法依赖于此
		if (!(o instanceof Content)) {
			return false;
		}
		Content c = (Content)o;
		return c.getId() == this.id;
	}
	
	@Override
	public String toString() {
		return "Content [id=" + id + ", text=" + text + ", thumbimg="
				+ thumbimg + ", srcimg=" + srcimg + ", comment=" + comment
				+ ", share=" + share + ", gif=" + gif + ", isGif=" + isGif
				+ ", typeID=" + typeID + ", isFav=" + isFav + ", shareurl="
				+ shareurl + ", lbt=" + lbt + ", bn=" + bn + ", has=" + has
				+ ", datetime" + datetime + "]";
	}
}

//数据参考：
/*
 * {"id":3,
 * "text":"test",
 * "thumbimg":"/imgs/1419555866301_thumb.jpg",
 * "srcimg":"/imgs/1419555866301_src.jpg",
 * "comment":0,
 * "share":0,
 * "gif":1,
 * "isGif":"no",
 * "typeID":0,
 * "isFav":0,
 * "shareurl":"",
 * "lbt":0,
 * "bn":1,
 * "has":0,
 * "datetime":1419555866}
 */
