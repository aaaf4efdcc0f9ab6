package com.calravo.tenpics.db;

/**
 * Column-name constants for table "question". CONTENT_TIME maps to "datetime", the same column
 * name as DATETIME in HotColumms and RecomColumms, not to a "content_time" column.
 */
public class QuestionColumms {

	/** 表名 */
	public static final String TABLE_NAME = "question";

	/** 列名: 主键ID */
	public static final String ID = "_id";

	/** 列名: 时间: date_time */
	public static final String CONTENT_TIME = "datetime";

	/** 列名: xid */
	public static final String XID = "xid";

	/** 列名: 问题类型ID */
	public static final String QUESTION_TYPE_ID = "question_typeid";

	/** 列名: 问题的文本内容 */
	public static final String QTEXT = "qtext";

	/** 列名: 问题标题 */
	public static final String QTITLE = "qtitle";

	/** 列名: 问题文本 */
	public static final String QCOMMENT = "qcomment";
	/** 列名: 作者 */
	public static final String QAUTHOR = "qauthor";
	/** 列名: 内容 */
	public static final String QCONTENT = "qcontent";

	/** 列名: 结果 */
	public static final String QRESULT = "qresult";
	/** 列名: 链接 */
	public static final String SLINK = "slink";

	/** 列名: 图片链接 */
	public static final String SPICLINK = "spiclink";

	/** 列名: 问题分享链接 */
	public static final String QSHAREURL = "qshareurl";
	/** 列名: 头像 */
	public static final String QICON = "qicon";

	/** 列名: 问题分享 */
	public static final String QSHARE = "qshare";
	
	/** 列名:题目 类型 */
	public static final String QTYPE = "qtype";
}
