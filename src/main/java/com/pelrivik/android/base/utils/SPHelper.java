package com.pelrivik.android.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * The app's settings, in one preferences file; init must run before any other call.
 */
public class SPHelper {
    private SharedPreferences preferences;
    private final Gson gson = new Gson();

    private SPHelper() {
    }

    /**
     * The holder class is loaded on the first call, so the instance is built once and without a
     * lock.
     */
    public static SPHelper getInstance() {
        return LazyHolder.instance;
    }

    private static class LazyHolder {
        private static final SPHelper instance = new SPHelper();
    }

    public void init(Context context) {
        // Every other method reads this field, so a call before init throws NullPointerException.
        preferences = context.getSharedPreferences("sp_helper", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply() writes to disk in the background; a get right after sees the new value at once.
        preferences.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * The object stored as JSON under key, or null when there is none.
     */
    public <T> T getObject(String key, Class<T> clazz) {
        String json = preferences.getString(key, null);
        // JSON that does not fit clazz makes Gson throw rather than return null.
        return json == null ? null : gson.fromJson(json, clazz);
    }
}
