/*
 * Names the columns of the downloads table and builds its create statement; DBManager uses these
 * names for every download read, write and delete, and tells finished downloads from the rest by
 * type 3.
 */
package com.welsalor.browser.db;

public class DownloadTable {

    public final static String TABLE_NAME = "downloads";
    public final static String FIELD_ID = "id";

    // 文件名称
    public final static String FIELD_NAME = "filename";
    //下载的链接
    public final static String FIELD_URL = "url";
    public final static String FIELD_USERAGENT = "userAgent";
    public final static String FIELD_CONTENTDISPOSITION = "contentDisposition";
    public final static String FIELD_CONTENTLENGTH = "contentLength";
    // 文件类型
    public final static String FIELD_MIMETYPE = "mimetype";
    // 下载的速度
    public final static String FIELD_SPEED = "speed";
    // 已经下载的文件大小
    public final static String FIELD_PROGRESSSIZE = "progressSize";
    // 文件总大小
    public final static String FIELD_TOTALSIZE = "totalSize";
    // 文件的存储路径
    public final static String FILE_PATH = "filepath";
    /**
     * 下载记录的时间，删除记录时用作匹配条件。
     */
    public final static String FIELD_DATE = "date";
    //数据类型，下载完毕为 3
    public final static String FIELD_TYPE = "type";

    /**
     * Columns declared Long or long get numeric affinity in SQLite, so sizes, speed and date
     * written as numbers are stored as integers and read back with getLong; type has integer
     * affinity, so matching it against a bound "3" compares numbers.
     */
    public static String getSql() {
        return "create table " + TABLE_NAME + "(" + FIELD_ID + " integer primary key autoincrement," +
                FIELD_NAME + " text," +
                FIELD_URL + " text," +
                FIELD_USERAGENT + " text," +
                FIELD_CONTENTDISPOSITION + " text," +
                FIELD_CONTENTLENGTH + " Long," +
                FIELD_MIMETYPE + " text," +
                FILE_PATH + " text," +
                FIELD_SPEED + " Long," +
                FIELD_PROGRESSSIZE + " Long," +
                FIELD_TOTALSIZE + " Long," +
                FIELD_DATE + " long," +
                FIELD_TYPE + " integer," +
                "catagory_id" + " integer" +
                ")";
    }

    public static String getUpgradeSql() {

        return null;
    }

}
