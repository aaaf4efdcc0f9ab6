/*
 * Holds one answer option, with a tag, its content and a comment, and is Serializable. ElevenInfo
 * carries these in its data list.
 */
package com.calravo.tenpics.vo;

import java.io.Serializable;

public class Option implements Serializable {
	private static final long serialVersionUID = 6007535295545849478L;
	
	private String Otag;
	private String Ocontent;//选项内容
	private String Ocomment;

	public String getOtag() {
		return Otag;
	}

	public void setOtag(String otag) {
		Otag = otag;
	}

	public String getOcontent() {
		return Ocontent;
	}

	public void setOcontent(String ocontent) {
		Ocontent = ocontent;
	}

	public String getOcomment() {
		return Ocomment;
	}

	public void setOcomment(String ocomment) {
		Ocomment = ocomment;
	}

	@Override
	public String toString() {

		return Ocomment;
	}

}
