/*
 * Table and column names for the content table: the _id key, content id and type id, thumbnail,
 * source and share URLs, the content text, favourite, share and comment values, a time column, and
 * GIF flag and GIF fields. ID reuses BaseColumns._ID, the name Android cursor adapters expect for
 * row ids.
 */
package com.calravo.tenpics.db;

import android.provider.BaseColumns;

public class ContentColumms {

    public static final String TABLE_NAME = "content";

    /**
     * 序号
     */
    public static final String ID = BaseColumns._ID;

    public static final String CONTENT_ID = "content_id";
    public static final String CONTENT_TYPE_ID = "content_typeid";
    public static final String CONTENT_THUMB_URL = "content_thumb_url";
    public static final String CONTENT_SRCING_URL = "content_srcing_url";
    public static final String CONTENT_SHARE_URL = "content_shareurl";
    public static final String CONTENT = "content";
    public static final String CONTENT_FAV_VALUE = "content_fav_value";
    public static final String CONTENT_SHARE_VALUE = "content_share_value";
    public static final String CONTENT_COMMENT_VALUE = "content_comment_value";
    public static final String CONTENT_TIME = "content_time";
    public static final String CONTENT_ISGIF = "content_isgif";
    public static final String CONTENT_GIF = "content_gif";

}
