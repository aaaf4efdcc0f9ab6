package com.calravo.tenpics.vo;

/** One request: host, path and its parameters. */
public class MyRequest {

	private String authority;
	private String path;
	private Object paramers;// Map<String, String> 或 JSON 字符串

	public MyRequest(String authority, String path, Object paramers) {
		this.authority = authority;
		this.path = path;
		this.paramers = paramers;
	}
	public String getAuthority() {
		return authority;
	}
	public String getPath() {
		return path;
	}
	public Object getParamers() {
		return paramers;
	}
}
