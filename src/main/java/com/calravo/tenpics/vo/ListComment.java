/*
 * Holds one page of comments for a joke: the main list, hot comments, the user's own comments, and
 * the counts for paging. It extends BaseVo and is Serializable.
 */
package com.calravo.tenpics.vo;

import java.io.Serializable;
import java.util.List;

public class ListComment extends BaseVo implements Serializable {

	private static final long serialVersionUID = -3973257103082699049L;
	
	private List<Comment> list;
	/**
	 * A long named page that holds the id of the joke these comments belong to.
	 */
	private long page;//当前笑话id下的评论
	private int typeid;//当前笑话VO的类型
	/**
	 * ln counts only this response and tn counts all comments, so a page with ln 20 and tn 135
	 * means more remain to load.
	 */
	private int ln;//返回评论数量
	private int tn;//全部评论总数量
	private int totalfloor;//评论总楼层
	private List<Comment> hotlist;//热门评论
	private List<Comment> mylist;//个人评论

	
	public int getTotalfloor() {
		return totalfloor;
	}
	public void setTotalfloor(int totalfloor) {
		this.totalfloor = totalfloor;
	}
	public int getTn() {
		return tn;
	}
	public void setTn(int tn) {
		this.tn = tn;
	}
	public int getLn() {
		return ln;
	}
	public void setLn(int ln) {
		this.ln = ln;
	}
	public List<Comment> getList() {
		return list;
	}
	public void setList(List<Comment> list) {
		this.list = list;
	}
	public List<Comment> getHotlist() {
		return hotlist;
	}
	public void setHotlist(List<Comment> hotlist) {
		this.hotlist = hotlist;
	}
	public List<Comment> getMylist() {
		return mylist;
	}
	public void setMylist(List<Comment> mylist) {
		this.mylist = mylist;
	}
	
	public long getPage() {
		return page;
	}
	public void setPage(long page) {
		this.page = page;
	}

	public int getTypeid() {
		return typeid;
	}
	public void setTypeid(int typeid) {
		this.typeid = typeid;
	}
	@Override
	public String toString() {

		return "ListComment [totalfloor=" + totalfloor + ", tn=" + tn + ", ln="
				+ ln + ", list=" + list  + ", page="
				+ page + ", typeid=" + typeid + "]";
	}
	
	
}
