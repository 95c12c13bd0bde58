/*
 * Wraps the app's private "browser_config" preferences file. save picks the typed put by the
 * runtime class of the value, and get picks the typed getter by the class of the default, so a key
 * must be read with a default of the type it was saved with.
 */
package com.welsalor.browser.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's SharedPreferences: save(key, value) and get(key, default) for boolean, String, int,
 * long and float values; get returns a value of the default's type.
 */
public class SPUtil {

    private static final String NAME = "browser_config";
    private SharedPreferences preferences;

    private SPUtil(Context context) {
        // The application context is used so that an activity passed in is not held by this
        // object.
        preferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static SPUtil getInstance(Context context) {
        // A new wrapper on each call; all of them read and write the same named file.
        return new SPUtil(context);
    }

    public void save(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type is stored as its toString() text, and a null value stores a null
            // string, which removes the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply writes to disk in the background with no result; a read right after already sees
        // the new value.
        editor.apply();
    }

    public Object get(String key, Object defaultValue) {
        if (defaultValue instanceof Boolean) {
            return preferences.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return preferences.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return preferences.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return preferences.getFloat(key, (Float) defaultValue);
        }
        // A null or String default reads a string; a default of any other type, such as a Double,
        // ends in a ClassCastException at the cast.
        return preferences.getString(key, (String) defaultValue);
    }
}
