/*
 * Holds one quiz question with its answer, share links, icon and background text, counts and id,
 * as listed in the class comment. It also carries its answer options as Option objects, a hotlist
 * of RecomInfo recommendations, and tagfocus. It is Serializable, so a whole question with its
 * lists can be passed at once. Accessors use capitalised field names, and each setter assigns the
 * matching field directly.
 */
package com.calravo.tenpics.vo;

import java.io.Serializable;
import java.util.List;

/**
 * Qtype 题目类型	 Qtitle 题目	 Qresult 题目答案	 Qcontent 普通结果为null时，需要显示选项;
 * 否则为星座类型，即为十二生肖和十二生肖的英文名 	 Slink	 答案测试页面 分享链接	 Spiclink	 答案分享图片链接  
 * Qtext 正确答案后的文字显示 Qicon 主要用来显示图标icon Qauthor 主要用来显示背景图 QshareUrl 普通类型答案的分享结果
 * ,填空类型的为分享结果的第一句 Qshare 题目的分享数 Qcomment 题目的评论数 Xid 题目id  
 * Datetime 题目添加的时间，以秒为单位
 */
public class ElevenInfo extends BaseVo implements Serializable {

	private static final long serialVersionUID = 1764424575328011355L;
	private int Qtype;
	private String Qtitle;
	private String Qcontent;
	private String Qresult;
	private String Slink;
	private String Spiclink;
	private String Qtext;
	private String Qicon;
	private String Qauthor;
	private String QshareUrl;
	private int Qshare;
	private int Qcomment;
	private int Xid;
	/**
	 * Qaid is not described in the class comment. It is only stored and read back here.
	 */
	private int Qaid;
	private int Datetime;
	/**
	 * The choice list for a question. It stays null until set, so readers must check it before
	 * building option views.
	 */
	private List<Option> data;
	private List<RecomInfo> hotlist;
	/**
	 * Set and read only through its accessors. No other method here uses it.
	 */
	private int tagfocus;
	
	public int getTagfocus() {
		return tagfocus;
	}

	public void setTagfocus(int tagfocus) {
		this.tagfocus = tagfocus;
	}



	public int getQtype() {
		return Qtype;
	}

	public void setQtype(int qtype) {
		Qtype = qtype;
	}

	public String getQtitle() {
		return Qtitle;
	}

	public void setQtitle(String qtitle) {
		Qtitle = qtitle;
	}

	public String getQcontent() {
		return Qcontent;
	}

	public void setQcontent(String qcontent) {
		Qcontent = qcontent;
	}

	public String getQresult() {
		return Qresult;
	}

	public void setQresult(String qresult) {
		Qresult = qresult;
	}

	public String getSlink() {
		return Slink;
	}

	public void setSlink(String slink) {
		Slink = slink;
	}

	public String getSpiclink() {
		return Spiclink;
	}

	public void setSpiclink(String spiclink) {
		Spiclink = spiclink;
	}

	public String getQtext() {
		return Qtext;
	}

	public void setQtext(String qtext) {
		Qtext = qtext;
	}

	public String getQicon() {
		return Qicon;
	}

	public void setQicon(String qicon) {
		Qicon = qicon;
	}

	public String getQauthor() {
		return Qauthor;
	}

	public void setQauthor(String qauthor) {
		Qauthor = qauthor;
	}

	public List<Option> getData() {
		return data;
	}

	public void setData(List<Option> data) {
		this.data = data;
	}

	public String getQshareUrl() {
		return QshareUrl;
	}

	public void setQshareUrl(String qshareUrl) {
		QshareUrl = qshareUrl;
	}

	public int getQshare() {
		return Qshare;
	}

	public void setQshare(int qshare) {
		Qshare = qshare;
	}

	public int getQcomment() {
		return Qcomment;
	}

	public void setQcomment(int qcomment) {
		Qcomment = qcomment;
	}

	public int getXid() {
		return Xid;
	}

	public void setXid(int xid) {
		Xid = xid;
	}

	public int getDatetime() {
		return Datetime;
	}

	public void setDatetime(int datetime) {
		Datetime = datetime;
	}

	public List<RecomInfo> getHotlist() {
		return hotlist;
	}

	public void setHotlist(List<RecomInfo> hotlist) {
		this.hotlist = hotlist;
	}

	public int getQaid() {
		return Qaid;
	}

	public void setQaid(int qaid) {
		Qaid = qaid;
	}

	@Override
	public String toString() {
		return "ElevenInfo [Qtype=" + Qtype + ", Qtitle=" + Qtitle
				+ ", Qcontent=" + Qcontent + ", Qresult=" + Qresult + ", Slink="
				+ Slink + ", Spiclink=" + Spiclink + ", Qtext=" + Qtext
				+ ", Qicon=" + Qicon + ", Qauthor=" + Qauthor + ", QshareUrl="
				+ QshareUrl + ", Qshare=" + Qshare + ", Qcomment=" + Qcomment
				+ ", Xid=" + Xid + ", Qaid=" + Qaid + ", Datetime=" + Datetime
				+ ", data=" + data + ", hotlist=" + hotlist + "]";
	}

	

}
