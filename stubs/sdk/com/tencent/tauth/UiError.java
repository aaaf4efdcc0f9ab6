// Stand-in for the QQ sign-in SDK: a failed login's code and messages.
package com.tencent.tauth;

public class UiError {
	public int errorCode;
	public String errorMessage;
	public String errorDetail;
}
