package com.calravo.tenpics.vo;

/** An entry of the editor's recommended list (ElevenInfo): a hot entry, opened by HotDeatilWebActivity. */
public class RecomInfo extends HotInfo {

	private static final long serialVersionUID = 1L;
}
