package com.calravo.tenpics.vo;

import java.util.List;

public class ThirdAppParser {

	private int status;
	private String message;
	private List<ThirdAppInfo> appInfos;

	public void setStatus(int status) {
		this.status = status;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setAppInfos(List<ThirdAppInfo> appInfos) {
		this.appInfos = appInfos;
	}
}
