package com.calravo.tenpics.db;

/**
 * Constants naming the columns of table "hot". A changed value no longer matches a table already
 * created under the old name, so schema and constant must change together.
 */
public class HotColumms {
	/** 表名 */
	public static final String TABLE_NAME = "hot";

	/** 列名: 主键ID */
	public static final String ID = "_id";

	/** 列名: 时间: date_time */
	public static final String DATETIME = "datetime";

	/** 列名: title */
	public static final String TITLE = "title";

	/** 列名: 内容链接  */
	public static final String CONTENTURL = "contentUrl";
	/** 列名: 分享 */
	public static final String SHARE = "share";
	/** 列名: 提示 */
	public static final String NOTICE = "notice";

	/** 列名: 图像地址  */
	public static final String IMGURL = "imgurl";
	/** 列名: 图像高   */
	public static final String IMGHEIGHT = "imgheight";
	
	/** 列名: 图像宽   */
	public static final String IMGWIDTH = "imgwidth";
	
	/** 列名: 分享链接  */
	public static final String SHAREURL = "shareurl";
	/** 列名: 类型 */
	public static final String CONTENT_TYPE = "content_type";
	/** 列名: 内容ID */
	public static final String CONTENT_ID = "content_id";
}
