package com.calravo.tenpics.vo;

public class ChangeHost {

	private String source;// 主机列表地址
	private String target;// 内容主机
	private int usedefault;// 1 时保存target

	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public String getTarget() {
		return target;
	}
	public void setTarget(String target) {
		this.target = target;
	}
	public int getUsedefault() {
		return usedefault;
	}
	public void setUsedefault(int usedefault) {
		this.usedefault = usedefault;
	}
}
