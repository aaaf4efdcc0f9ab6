/*
 * Holds the banner items and content items for a paged list of HotInfo, with the current page and
 * how the load was triggered. It extends BaseVo.
 */
package com.calravo.tenpics.vo;

import java.util.List;

/**此类相当于一个容器，装数据的容器
 * 
 */
public class ListHotInfo extends BaseVo {
	
	private static final long serialVersionUID = 1L;
	private List<HotInfo> topbanner;
	/**
	 * Paging starts at 1, not 0.
	 */
	private int page = 1;   //进行分页
	private List<HotInfo> contentList;
	private int pullFalg = 0; // 0 正常加载 1 下拉加载 2 上啦加载
	
	
	public int getPullFalg() {
		return pullFalg;
	}
	public void setPullFalg(int pullFalg) {
		this.pullFalg = pullFalg;
	}
	public int getPage() {
		return page;
	}
	public void setPage(int page) {
		this.page = page;
	}
	public List<HotInfo> getTopbanner() {
		return topbanner;
	}
	public void setTopbanner(List<HotInfo> topbanner) {
		this.topbanner = topbanner;
	}
	public List<HotInfo> getContentList() {
		return contentList;
	}
	public void setContentList(List<HotInfo> contentList) {
		this.contentList = contentList;
	}
	@Override
	public String toString() {
		return "ListHotInfo [page=" + page + ", topbanner=" + topbanner
				+ ", contentList=" + contentList + "]";
	}
}
