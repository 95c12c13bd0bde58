package com.welsalor.browser.db;

/**
 * 书签表
 *
 */
public class BookmarksTable {

    /**
     * 书签表名
     */
    public final static String TABLE_NAME = "bookmarks";
    public final static String FIELD_ID = "id";
    public final static String FIELD_TITLE = "title";
    public final static String FIELD_URL = "url";
    public final static String FIELD_ORIGINAL_URL = "original_url";
    public final static String FIELD_ICON = "icon";
    // 创建的日期
    public final static String FIELD_DATE = "date";

    // 数据类型
    public final static String FIELD_TYPE = "type";

    public final static String FIELD_UPDATE_DATE = "update_date";

    public static String getSql() {
        // All columns except id and catagory_id are text, so type, date and update_date compare as
        // strings. update_date holds millisecond time as a decimal string, and queries order by it.
        return "create table " + TABLE_NAME + "(" + FIELD_ID + " integer primary key autoincrement,"
                + FIELD_TITLE + " text," + FIELD_URL + " text," + FIELD_ORIGINAL_URL + " text,"
                + FIELD_ICON + " text," + FIELD_DATE + " text," + FIELD_TYPE + " text,"
                + FIELD_UPDATE_DATE + " text," + "catagory_id" + " integer)";
    }

}
