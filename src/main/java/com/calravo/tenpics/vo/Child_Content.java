/*
 * Holds a child row's name, text and icon value, with plain getters and setters and no other
 * behaviour.
 */
package com.calravo.tenpics.vo;

public class Child_Content {

	private String child_name;
	private String child_tv;
	private int child_icon;
	
	
	public String getChild_name() {
		return child_name;
	}
	public void setChild_name(String child_name) {
		this.child_name = child_name;
	}
	public String getChild_tv() {
		return child_tv;
	}
	public void setChild_tv(String child_tv) {
		this.child_tv = child_tv;
	}
	public int getChild_icon() {
		return child_icon;
	}
	public void setChild_icon(int child_icon) {
		this.child_icon = child_icon;
	}
	
	
}
