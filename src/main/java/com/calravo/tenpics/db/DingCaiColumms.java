/*
 * Names the dingcai table and its content id and type id columns used for marks.
 */
package com.calravo.tenpics.db;

public class DingCaiColumms {
	public static final String ID = "_id";
	// 表名
	public static final String TABLE_NAME = "dingcai";
	public static final String CONTENT_ID = "content_id";
	public static final String CONTENT_TYPEID = "content_typeid";
}
