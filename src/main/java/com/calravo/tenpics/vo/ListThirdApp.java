/*
 * Wraps a list of ThirdAppInfo entries in a BaseVo; the list stays null until set.
 */
package com.calravo.tenpics.vo;

import java.util.List;

public class ListThirdApp extends BaseVo {

	private static final long serialVersionUID = 1L;
	private List<ThirdAppInfo> list;

	public List<ThirdAppInfo> getList() {
		return list;
	}

	public void setList(List<ThirdAppInfo> list) {
		this.list = list;
	}
	
}
