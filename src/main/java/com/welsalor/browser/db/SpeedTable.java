/*
 * Names the columns of the speed-dial table and builds its create statement, run on a fresh
 * install and when upgrading from version 1.
 */
package com.welsalor.browser.db;

public class SpeedTable {
    public final static String TABLE_NAME = "speedTable";
    public static final String FIELD_ID = "id";
    public static final String FIELD_TITLE = "title";
    public static final String FIELD_URL = "url";
    public static final String FIELD_SORT = "sort";
    public static final String FIELD_FAVICON_ID = "favicon_id";
    public static final String FIELD_FAVICON = "favicon";

    /**
     * favicon holds the PNG bytes DBManager writes, and sort holds the list positions that queries
     * order by.
     */
    public static String getSql() {
        return "create table " + TABLE_NAME + "(" + FIELD_ID
                + " integer primary key autoincrement," + FIELD_TITLE + " text," + FIELD_URL
                + " text," + FIELD_FAVICON + " BLOB," + FIELD_FAVICON_ID + " integer,"
                + FIELD_SORT + " integer" +")";
    }
}
