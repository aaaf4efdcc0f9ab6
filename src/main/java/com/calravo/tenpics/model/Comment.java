/*
 * Plain data holder that the caller fills and CommentsAdapter reads for the nickname, text, top
 * count and floor; cid is not read there. Every field is null until set, and because the values
 * are text the adapter joins them into labels without formatting.
 */
package com.calravo.tenpics.model;

/** A comment of the older comment list (commentlist.php toplist/newlist): every field is a text. */
public class Comment {
	private String cid;
	private String nickname;
	private String text;
	private String top;
	private String floor;

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getTop() {
		return top;
	}

	public void setTop(String top) {
		this.top = top;
	}

	public String getFloor() {
		return floor;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}
}
