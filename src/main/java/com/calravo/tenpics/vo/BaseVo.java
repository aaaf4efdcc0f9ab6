package com.calravo.tenpics.vo;

import java.io.Serializable;

/** Fields every answer of the content server carries; the reply beans extend it. */
public class BaseVo implements Serializable {

	private static final long serialVersionUID = 1L;
	private int status;// 0 为成功
	private String msg;// 提示信息

	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
}
