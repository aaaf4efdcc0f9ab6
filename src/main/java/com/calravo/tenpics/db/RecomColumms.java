package com.calravo.tenpics.db;

/** 推荐应用列表的数据库 */
public class RecomColumms {
	/** 表名 */
	public static final String TABLE_NAME = "recommend";

	/** 列名: 主键ID */
	public static final String ID = "_id";

	/** 列名: 推荐类型ID */
	public static final String RECOMMEND_TYPE_ID = "recommend_typeid";

	/** 列名: 时间: date_time */
	public static final String DATETIME = "datetime";

	/** 列名: title */
	public static final String TITLE = "title";

	/** 列名: 内容链接 */
	public static final String CONTENTURL = "contentUrl";
	/** 列名: 分享 */
	public static final String SHARE = "share";
	/** 列名: 提示 */
	public static final String NOTICE = "notice";

	/** 列名: 图像地址 */
	public static final String IMGURL = "imgurl";
	/** 列名: 图像高 */
	public static final String IMGHEIGHT = "imgheight";

	/** 列名: 图像宽 */
	public static final String IMGWIDTH = "imgwidth";

	/** 列名: 分享链接 */
	public static final String SHAREURL = "shareurl";

	/**
	 * Content ID column, as in HotColumms. This table has no CONTENT_TYPE column;
	 * RECOMMEND_TYPE_ID is its only type column.
	 */
	public static final String CONTENT_ID = "content_id";

}
