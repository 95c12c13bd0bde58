/*
 * Opens the app's single database file at version 2, and subclasses supply the create statements
 * run on a fresh install. The constructor opens and closes a writable database once, so creation
 * or upgrade happens at construction; upgrading from version 1 only adds the speed table.
 */
package com.welsalor.browser.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

public abstract class DBHelper extends SQLiteOpenHelper {
    private static final int DB_VERSION = 2;

    private static final String DB_NAME = "RushBowser.db";

    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);

        getWritableDatabase().close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String sql : getCreateSql()) {
            db.execSQL(sql);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion == 1) {
            db.execSQL(SpeedTable.getSql());
        }
    }

    public abstract List<String> getCreateSql();

}
