/*
 * Keeps one shared SQLite connection for the app and stores three kinds of record through it:
 * bookmarks, downloads and speed-dial labels. Every public data method first takes the connection
 * with getWritableDatabase or getReadableDatabase, which count a shared counter up, and ends with
 * closeDatabase, which counts it down and closes the connection at zero, so overlapping calls
 * reuse one open database. Saves run an update keyed on identifying columns and insert a new row
 * only when that update changed nothing. Queries copy each cursor row into a model object and
 * return an empty list when nothing matches.
 */
package com.welsalor.browser.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.welsalor.browser.APP;
import com.welsalor.browser.model.Bookmarks;
import com.welsalor.browser.model.SpeedLabel;
import com.welsalor.browser.utils.DataUtils;
import com.welsalor.browser.utils.FileUtils;
import com.welsalor.browser.utils.SPUtil;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.DownloadInfo;
import unnamed.SpeedDialDefaults;

public class DBManager {

    /**
     * Created lazily by getInstance and kept for the rest of the process.
     */
    private static DBManager sDBManager;

    private DBHelper mHelper;
    private SQLiteDatabase mDatabase;
    /**
     * Number of callers currently holding mDatabase; every acquire must be paired with exactly one
     * closeDatabase, or the connection closes too early or never.
     */
    private AtomicInteger mOpenCounter;
    /**
     * Preference key that reads true until getSpeedDatas has seeded the default speed-dial labels.
     */
    private static final String KEY_IS_INIT_SPEED = "is_init_speed";
    private Context context;

    private DBManager(Context context) {
        this.context = context;
        // The helper's constructor opens and closes a writable database once, so the three tables
        // exist, or the upgrade has run, before any method here is called.
        mHelper = new DBHelper(context) {
            @Override
            public List<String> getCreateSql() {
                List<String> createSql = new ArrayList<>();
                createSql.add(BookmarksTable.getSql());
                createSql.add(DownloadTable.getSql());
                createSql.add(SpeedTable.getSql());
                return createSql;
            }
        };
        mOpenCounter = new AtomicInteger();
    }

    /**
     * Synchronized so two threads cannot both see null and build two managers with separate
     * counters and connections; the application context is used, not a caller's context.
     */
    public synchronized static DBManager getInstance() {
        if (sDBManager == null) {
            sDBManager = new DBManager(APP.getInstance().getApplicationContext());
        }
        return sDBManager;
    }

    public void updateBookMarks(Bookmarks bookmarks) {
        SQLiteDatabase database = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(BookmarksTable.FIELD_TYPE, bookmarks.getType());
        contentValues.put(BookmarksTable.FIELD_TITLE, bookmarks.getTitle());
        contentValues.put(BookmarksTable.FIELD_URL, bookmarks.getUrl());
        contentValues.put(BookmarksTable.FIELD_ORIGINAL_URL, bookmarks.getOriginal_url());
        // update_date is millisecond time turned into a decimal string; it is rewritten on every
        // save, and delBookMark matches on it later.
        contentValues.put(BookmarksTable.FIELD_UPDATE_DATE, System.currentTimeMillis() + "");
        contentValues.put(BookmarksTable.FIELD_DATE, DataUtils.getCurrentDate());
        // 类型为 3 时只按类型和地址匹配更新；其他类型同一天内相同地址只保留一条。没有匹配的记录则插入。
        int update;
        if (bookmarks.getType().equals("3")) {
            update = database.update(BookmarksTable.TABLE_NAME, contentValues, BookmarksTable.FIELD_TYPE + "=? and " + BookmarksTable.FIELD_URL + "=?", new String[]{bookmarks.getType(), bookmarks.getUrl()});
        } else {
            update = database.update(BookmarksTable.TABLE_NAME, contentValues, BookmarksTable.FIELD_TYPE + "=? and " + BookmarksTable.FIELD_URL + "=? and " + BookmarksTable.FIELD_DATE + "=?", new String[]{bookmarks.getType(), bookmarks.getUrl(), DataUtils.getCurrentDate()});
        }
        // update returns the number of rows changed, so zero means no matching record and the same
        // values are inserted as a new row.
        if (update < 1) {
            database.insert(BookmarksTable.TABLE_NAME, null, contentValues);
        }
        closeDatabase();
    }

    public void delBookMark(Bookmarks bookmarks) {
        SQLiteDatabase database = getWritableDatabase();
        // Matching on update_date as well as type and url removes only the entry as it was read;
        // if that record has been saved again since, its update_date changed and nothing is
        // deleted.
        database.delete(BookmarksTable.TABLE_NAME, BookmarksTable.FIELD_TYPE + "=? and " + BookmarksTable.FIELD_URL + "=? and " + BookmarksTable.FIELD_UPDATE_DATE + "=?", new String[]{bookmarks.getType(), bookmarks.getUrl(), bookmarks.getUpdate_date()});
        closeDatabase();
    }

    /**
     * A null list is ignored; each entry is deleted in its own acquire and close cycle.
     */
    public void delBookMarks(List<Bookmarks> bookmarks) {
        if (bookmarks == null) {
            return;
        }
        for (Bookmarks bm : bookmarks) {
            delBookMark(bm);
        }
    }

    public void delAllBookMarks() {
        SQLiteDatabase database = getWritableDatabase();
        database.delete(BookmarksTable.TABLE_NAME, null, null);
        closeDatabase();
    }

    public List<Bookmarks> queryAllBookMarks(String type) {
        SQLiteDatabase database = getReadableDatabase();
        // Newest first by update_date; because the column is text this is string order, which
        // equals numeric order while every value has the same number of digits.
        Cursor cursor = database.query(BookmarksTable.TABLE_NAME, null, BookmarksTable.FIELD_TYPE + "=?", new String[]{type}, null, null, BookmarksTable.FIELD_UPDATE_DATE + " desc");
        List<Bookmarks> bookmarksList = new ArrayList<>();
        // moveToFirst returns false on an empty result, which leaves the list empty.
        if (cursor.moveToFirst()) {
            do {
                String title = cursor.getString(cursor.getColumnIndex(BookmarksTable.FIELD_TITLE));
                String url = cursor.getString(cursor.getColumnIndex(BookmarksTable.FIELD_URL));
                String date = cursor.getString(cursor.getColumnIndex(BookmarksTable.FIELD_DATE));
                String rowType = cursor.getString(cursor.getColumnIndex(BookmarksTable.FIELD_TYPE));
                String original = cursor.getString(cursor.getColumnIndex(BookmarksTable.FIELD_ORIGINAL_URL));
                String icon = cursor.getString(cursor.getColumnIndex(BookmarksTable.FIELD_ICON));
                String updateDate = cursor.getString(cursor.getColumnIndex(BookmarksTable.FIELD_UPDATE_DATE));
                bookmarksList.add(new Bookmarks(title, url, original, date, updateDate, rowType));
            } while (cursor.moveToNext());
        }
        cursor.close();
        closeDatabase();
        return bookmarksList;
    }

    /**
     * Keyed by url alone: every row with that url is overwritten, and a row is inserted only when
     * none exists yet.
     */
    public void updateDownloadInfo(DownloadInfo info) {
        SQLiteDatabase database = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(DownloadTable.FIELD_TYPE, info.getType());
        contentValues.put(DownloadTable.FIELD_NAME, info.getFileName());
        contentValues.put(DownloadTable.FIELD_URL, info.getUrl());
        contentValues.put(DownloadTable.FIELD_USERAGENT, info.getUserAgent());
        contentValues.put(DownloadTable.FIELD_CONTENTDISPOSITION, info.getContentDisposition());
        contentValues.put(DownloadTable.FIELD_MIMETYPE, info.getMimetype());
        contentValues.put(DownloadTable.FIELD_CONTENTLENGTH, info.getContentLength());
        contentValues.put(DownloadTable.FIELD_SPEED, info.getSpeed());
        contentValues.put(DownloadTable.FIELD_PROGRESSSIZE, info.getProgressSize());
        contentValues.put(DownloadTable.FIELD_TOTALSIZE, info.getTotalSize());
        contentValues.put(DownloadTable.FIELD_DATE, info.getDate());
        contentValues.put(DownloadTable.FILE_PATH, info.getFilePath());
        // 更新下载信息
        int update = database.update(DownloadTable.TABLE_NAME, contentValues, DownloadTable.FIELD_URL + "=?", new String[]{info.getUrl()});
        if (update < 1) {
            database.insert(DownloadTable.TABLE_NAME, null, contentValues);
        }
        closeDatabase();
    }

    public List<DownloadInfo> queryDownloaded() {
        SQLiteDatabase database = getReadableDatabase();
        // Type 3 marks finished downloads. queryDownloading takes every other type, so the two
        // lists split the table between them.
        Cursor cursor = database.query(DownloadTable.TABLE_NAME, null, DownloadTable.FIELD_TYPE + "=?", new String[]{"3"}, null, null, DownloadTable.FIELD_DATE + " desc");
        List<DownloadInfo> downloadInfos = new ArrayList<>();
        // Newest date first; an empty result gives an empty list.
        if (cursor.moveToFirst()) {
            do {
                String filename = cursor.getString(cursor.getColumnIndex(DownloadTable.FIELD_NAME));
                String url = cursor.getString(cursor.getColumnIndex(DownloadTable.FIELD_URL));
                String userAgent = cursor.getString(cursor.getColumnIndex(DownloadTable.FIELD_USERAGENT));
                String contentDisposition = cursor.getString(cursor.getColumnIndex(DownloadTable.FIELD_CONTENTDISPOSITION));
                String mimetype = cursor.getString(cursor.getColumnIndex(DownloadTable.FIELD_MIMETYPE));
                String filepath = cursor.getString(cursor.getColumnIndex(DownloadTable.FILE_PATH));
                long contentLength = cursor.getLong(cursor.getColumnIndex(DownloadTable.FIELD_CONTENTLENGTH));
                long speed = cursor.getLong(cursor.getColumnIndex(DownloadTable.FIELD_SPEED));
                long progressSize = cursor.getLong(cursor.getColumnIndex(DownloadTable.FIELD_PROGRESSSIZE));
                long totalSize = cursor.getLong(cursor.getColumnIndex(DownloadTable.FIELD_TOTALSIZE));
                long date = cursor.getLong(cursor.getColumnIndex(DownloadTable.FIELD_DATE));
                int type = cursor.getInt(cursor.getColumnIndex(DownloadTable.FIELD_TYPE));
                downloadInfos.add(new DownloadInfo(filename, url, userAgent, contentDisposition, mimetype, filepath, contentLength, speed, progressSize, totalSize, date, type));
            } while (cursor.moveToNext());
        }
        cursor.close();
        closeDatabase();
        return downloadInfos;
    }

    public List<DownloadInfo> queryDownloading() {
        SQLiteDatabase database = getReadableDatabase();
        // Rows whose type is anything but 3, newest first; the column has integer affinity, so the
        // bound text "3" is compared as the number 3.
        Cursor cursor = database.query(DownloadTable.TABLE_NAME, null, DownloadTable.FIELD_TYPE + "<>?", new String[]{"3"}, null, null, DownloadTable.FIELD_DATE + " desc");
        List<DownloadInfo> downloadInfos = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                String filename = cursor.getString(cursor.getColumnIndex(DownloadTable.FIELD_NAME));
                String url = cursor.getString(cursor.getColumnIndex(DownloadTable.FIELD_URL));
                String userAgent = cursor.getString(cursor.getColumnIndex(DownloadTable.FIELD_USERAGENT));
                String contentDisposition = cursor.getString(cursor.getColumnIndex(DownloadTable.FIELD_CONTENTDISPOSITION));
                String mimetype = cursor.getString(cursor.getColumnIndex(DownloadTable.FIELD_MIMETYPE));
                String filepath = cursor.getString(cursor.getColumnIndex(DownloadTable.FILE_PATH));
                long contentLength = cursor.getLong(cursor.getColumnIndex(DownloadTable.FIELD_CONTENTLENGTH));
                long speed = cursor.getLong(cursor.getColumnIndex(DownloadTable.FIELD_SPEED));
                long progressSize = cursor.getLong(cursor.getColumnIndex(DownloadTable.FIELD_PROGRESSSIZE));
                long totalSize = cursor.getLong(cursor.getColumnIndex(DownloadTable.FIELD_TOTALSIZE));
                long date = cursor.getLong(cursor.getColumnIndex(DownloadTable.FIELD_DATE));
                int type = cursor.getInt(cursor.getColumnIndex(DownloadTable.FIELD_TYPE));
                downloadInfos.add(new DownloadInfo(filename, url, userAgent, contentDisposition, mimetype, filepath, contentLength, speed, progressSize, totalSize, date, type));
            } while (cursor.moveToNext());
        }
        cursor.close();
        closeDatabase();
        return downloadInfos;
    }

    public void delDownload(DownloadInfo info, boolean isDelFile) {
        // The file is removed by name before the row, so it is removed even when no row matches.
        if (isDelFile) {
            FileUtils.delDownloadFile(info.getFileName());
        }
        SQLiteDatabase database = getWritableDatabase();
        // Type and date are turned into strings for binding; the row must match all three values
        // the record was read with.
        database.delete(DownloadTable.TABLE_NAME, DownloadTable.FIELD_TYPE + "=? and " + DownloadTable.FIELD_URL + "=? and " + DownloadTable.FIELD_DATE + "=?", new String[]{info.getType() + "", info.getUrl(), info.getDate() + ""});
        closeDatabase();
    }

    public void delDownloads(List<DownloadInfo> downloadInfos, boolean isDelFile) {
        // A null or empty list does nothing; otherwise each download is removed in its own acquire
        // and close cycle.
        if (downloadInfos == null || downloadInfos.size() == 0) {
            return;
        }
        for (DownloadInfo info : downloadInfos) {
            delDownload(info, isDelFile);
        }
    }



    public List<SpeedLabel> getSpeedDatas() {
        // The flag defaults to true when it has never been saved, so the first call seeds the
        // defaults.
        boolean isInitSpeed = (boolean) SPUtil.getInstance(APP.getInstance()).get(KEY_IS_INIT_SPEED, true);
        if (isInitSpeed) {
            for (SpeedLabel sl : SpeedDialDefaults.getDefaultSpeedLabels()) {
                // insertSpeedData updates by url first, so a default whose url is already stored
                // is overwritten, not duplicated.
                insertSpeedData(sl);
                // The flag is saved inside the loop, once per label; with an empty default list it
                // is never cleared and the check runs again on later calls.
                SPUtil.getInstance(APP.getInstance()).save(KEY_IS_INIT_SPEED, false);
            }
        }

        // Always reads back from the table, so seeded and user labels come out together in stored
        // sort order.
        return querySpeedDatas();
    }

    public int getMaxSort() {
        SQLiteDatabase database = getReadableDatabase();
        // max() over a whole table always yields exactly one row, even on an empty table, where
        // its value is NULL; the result column is named after the expression text, which the
        // lookup below repeats.
        Cursor query = database.rawQuery("select max(" + SpeedTable.FIELD_SORT + ") from " + SpeedTable.TABLE_NAME, null);
        query.moveToFirst();
        int number = query.getInt(query.getColumnIndex("max(" + SpeedTable.FIELD_SORT + ")"));
        query.close();
        closeDatabase();
        return number;
    }

    public List<SpeedLabel> querySpeedDatas() {
        SQLiteDatabase database = getReadableDatabase();
        // Ascending sort, the order that updateSpeedDatas writes.
        Cursor cursor = database.query(SpeedTable.TABLE_NAME, null, null, null, null, null, SpeedTable.FIELD_SORT);
        List<SpeedLabel> speeds = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                String title = cursor.getString(cursor.getColumnIndex(SpeedTable.FIELD_TITLE));
                String url = cursor.getString(cursor.getColumnIndex(SpeedTable.FIELD_URL));
                int faviconId = cursor.getInt(cursor.getColumnIndex(SpeedTable.FIELD_FAVICON_ID));
                byte[] faviconBytes = cursor.getBlob(cursor.getColumnIndex(SpeedTable.FIELD_FAVICON));
                Bitmap bitmap = null;
                // Rows stored without a favicon give a null bitmap; decodeByteArray also returns
                // null for bytes it cannot decode.
                if (faviconBytes != null && faviconBytes.length > 0) {
                    bitmap = BitmapFactory.decodeByteArray(faviconBytes, 0, faviconBytes.length);
                }
                speeds.add(new SpeedLabel(title, url, bitmap, faviconId));
            } while (cursor.moveToNext());
        }
        cursor.close();
        closeDatabase();
        return speeds;
    }

    public void delSpeedData(SpeedLabel sl) {
        SQLiteDatabase database = getWritableDatabase();
        // Deletes every row with this url; title and sort are not checked.
        database.delete(SpeedTable.TABLE_NAME, SpeedTable.FIELD_URL + "=?", new String[]{sl.getUrl()});
        closeDatabase();
    }

    public void updateSpeedDatas(List<SpeedLabel> sls) {
        // Each label's sort becomes its list position, so a list of three gets 0, 1 and 2 and
        // querySpeedDatas returns them in this order; labels with no stored row are not inserted
        // here.
        for (int i = 0; i < sls.size(); i++) {
            SpeedLabel speedLabel = sls.get(i);
            speedLabel.setSort(i);
            updateSpeedData(speedLabel);
        }
    }

    public int updateSpeedData(SpeedLabel sl) {
        SQLiteDatabase database = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(SpeedTable.FIELD_TITLE, sl.getTitle());
        contentValues.put(SpeedTable.FIELD_URL, sl.getUrl());
        contentValues.put(SpeedTable.FIELD_FAVICON_ID, sl.getFavicon_id());
        // A null favicon is left out of the values, so an update keeps the blob already stored.
        if (sl.getFavicon() != null) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument does not change the bytes written.
            sl.getFavicon().compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            contentValues.put(SpeedTable.FIELD_FAVICON, byteArrayOutputStream.toByteArray());
        }
        contentValues.put(SpeedTable.FIELD_SORT, sl.getSort());

        // Returns the number of rows with this url that changed; 0 tells insertSpeedData to
        // insert.
        int update = database.update(SpeedTable.TABLE_NAME, contentValues, SpeedTable.FIELD_URL + "=?", new String[]{sl.getUrl()});
        closeDatabase();
        return update;
    }

    public void insertSpeedData(SpeedLabel sl) {
        // The update runs first so an existing url is replaced in place; the insert branch takes
        // its own acquire and close pair because updateSpeedData has already released its one.
        int update = updateSpeedData(sl);
        if (update <= 0) {
            SQLiteDatabase database = getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put(SpeedTable.FIELD_TITLE, sl.getTitle());
            contentValues.put(SpeedTable.FIELD_URL, sl.getUrl());
            contentValues.put(SpeedTable.FIELD_FAVICON_ID, sl.getFavicon_id());
            if (sl.getFavicon() != null) {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                sl.getFavicon().compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                contentValues.put(SpeedTable.FIELD_FAVICON, byteArrayOutputStream.toByteArray());
            }
            contentValues.put(SpeedTable.FIELD_SORT, sl.getSort());
            database.insert(SpeedTable.TABLE_NAME, null, contentValues);
            closeDatabase();
        }
    }

    public synchronized SQLiteDatabase getWritableDatabase() {
        // Only the first holder opens the connection; later callers, read or write, get the same
        // one until the count drops back to zero.
        if (mOpenCounter.incrementAndGet() == 1) {
            // 首次打开数据库，保持引用
            mDatabase = mHelper.getWritableDatabase();
        }
        return mDatabase;
    }

    /**
     * Shares the counter and the reference with getWritableDatabase, so whichever method comes
     * first while the count is zero decides which helper call opens the connection.
     */
    public synchronized SQLiteDatabase getReadableDatabase() {
        if (mOpenCounter.incrementAndGet() == 1) {
            // 首次打开数据库，保持引用
            mDatabase = mHelper.getReadableDatabase();
        }
        return mDatabase;
    }

    public synchronized void closeDatabase() {
        // Closes only when the last holder releases: if A and B acquire, the count is 2; A's close
        // leaves 1 and the database open; B's close reaches 0 and closes it. The next acquire
        // reopens it.
        if (mOpenCounter.decrementAndGet() == 0) {
            mDatabase.close();
        }
    }

}
