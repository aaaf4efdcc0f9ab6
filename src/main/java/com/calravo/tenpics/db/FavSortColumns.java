package com.calravo.tenpics.db;

/** 收藏列表的数据库 */
public class FavSortColumns {
	
	/** 表名 */
	public static final String TABLE_NAME = "favsort";
	
	
	/** 列名: 主键ID */
	public static final String ID = "_id";
	
	/** 列名: 内容类型ID */
	public static final String CONTENT_TYPE_ID = "content_typeid";
	
	/** 列名: 内容 */
	public static final String CONTENT = "content";
	/** 列名: 时间  */
	public static final String CONTENT_TIME = "content_time";
	/** 列名: 时间按年月日 */
	public static final String CONTENT_TIME_YMD = "content_time_ymd";
	
	
	/** 列名: id  */
	public static final String CONTENT_ID = "content_id";
	/** 列名: thumb_url  */
	public static final String CONTENT_THUMB_URL = "content_thumb_url";
	/** 列名: srcing_url  */
	public static final String CONTENT_SRCING_URL = "content_srcing_url";
	

	/** 列名: isgif  */
	public static final String CONTENT_ISGIF = "content_isgif";
	
	/** 列名: share_value  */
	public static final String CONTENT_SHARE_VALUE = "content_share_value";
	
	/** 列名: fav_value  */
	public static final String CONTENT_FAV_VALUE = "content_fav_value";
	
	/** 列名: content_shareurl  */
	public static final String CONTENT_SHARE_URL = "content_shareurl";
	
	/** 列名: comment_value  */
	public static final String CONTENT_COMMENT_VALUE = "content_comment_value";
	
	/** gif图 */
	public static final String CONTENT_GIF = "content_gif";

	
}
