package com.calravo.tenpics.vo;

/** get_simple_userinfo 的回复 */
public class QQInfo {

	private String nickname;
	private String gender;
	private String figureurl;
	private String figureurl_1;
	private String figureurl_2;

	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public String getFigureurl() {
		return figureurl;
	}
	public void setFigureurl(String figureurl) {
		this.figureurl = figureurl;
	}
	public String getFigureurl_1() {
		return figureurl_1;
	}
	public void setFigureurl_1(String figureurl_1) {
		this.figureurl_1 = figureurl_1;
	}
	public String getFigureurl_2() {
		return figureurl_2;
	}
	public void setFigureurl_2(String figureurl_2) {
		this.figureurl_2 = figureurl_2;
	}
	@Override
	public String toString() {
		return "QQInfo [nickname=" + nickname + ", gender=" + gender + ", figureurl_2=" + figureurl_2 + "]";
	}
}
