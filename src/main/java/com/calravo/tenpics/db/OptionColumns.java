package com.calravo.tenpics.db;

/**
 * Column-name constants for table "option"; ID uses "_id", the name Android cursor adapters
 * require.
 */
public class OptionColumns {

	/** 表名 */
	public static final String TABLE_NAME = "option";
	
	
	/** 列名: 主键ID */
	public static final String ID = "_id";
	
	/** 列名: 选项类型ID */
	public static final String OPTION_TYPE_ID = "option_typeid";
	
	/** 列名: 选项的文本内容 */
	public static final String OCONTENT = "ocontent";
	
	/** 列名: 选项标签 */
	public static final String OTAG = "otag";
	
	/** 列名: 选项文本 */
	public static final String OCOMMENT = "ocomment";
	
}
