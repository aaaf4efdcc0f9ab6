/*
 * Table and column names for the cancelfav table: an _id key plus content id, content type id and
 * time columns.
 */
package com.calravo.tenpics.db;

import android.provider.BaseColumns;

public class CancelFavColumns {

    public static final String TABLE_NAME = "cancelfav";

    /**
     * 序号
     */
    public static final String ID = BaseColumns._ID;

    public static final String CONTENT_ID = "content_id";
    
    public static final String CONTENT_TYPE_ID = "content_typeid";
    
    public static final String CONTENT_TIME = "content_time";

}
