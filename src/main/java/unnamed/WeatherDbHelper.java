package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The weather database, one helper for the process. WeatherNotifier opens it; no caller reads or
 * writes a table, so none is created.
 */
public class WeatherDbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "dap_weather.db";
    private static final int DB_VERSION = 1;
    private static WeatherDbHelper instance;

    private WeatherDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static synchronized WeatherDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new WeatherDbHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
