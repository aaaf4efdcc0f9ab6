package com.calravo.tenpics.vo;

public class IdoContent extends BaseVo {

	private int num;// 未读数

	public int getNum() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
	}
}
