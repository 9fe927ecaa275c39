/*
 * Thin wrappers over a single private SharedPreferences file named by Constant.agentName, so every
 * key shares one namespace. Each write uses commit, which saves synchronously, and only putString
 * returns whether the commit succeeded. Reads fall back to the given default, and getString uses
 * "" for a missing key.
 */
package com.syvitia.libs.base.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.syvitia.libs.base.constant.Constant;

public class SharedPref {
    private static SharedPreferences getPrefs(Context context) {
        // Looked up on every call; the context must be non-null.
        return context.getSharedPreferences(Constant.agentName, Context.MODE_PRIVATE);
    }

    /**
     * The primitive result is boxed into an Integer.
     */
    public static Integer getInt(Context context, String key, int defaultValue) {
        return getPrefs(context).getInt(key, defaultValue);
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return getPrefs(context).getLong(key, defaultValue);
    }

    public static String getString(Context context, String key) {
        return getPrefs(context).getString(key, "");
    }

    public static String getStringWithDefault(Context context, String key, String defaultValue) {
        return getPrefs(context).getString(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        Editor e = getPrefs(context).edit();
        e.putBoolean(key, value);
        e.commit();
    }

    public static void remove(Context context, String key) {
        Editor e = getPrefs(context).edit();
        e.remove(key);
        e.commit();
    }

    public static void putInt(Context context, String key, int id) {
        Editor e = getPrefs(context).edit();
        e.putInt(key, id);
        e.commit();
    }

    public static void putLong(Context context, String key, long id) {
        Editor e = getPrefs(context).edit();
        e.putLong(key, id);
        e.commit();
    }

    /**
     * Returns false if the commit did not persist the value.
     */
    public static boolean putString(Context context, String key, String id) {
        Editor e = getPrefs(context).edit();
        e.putString(key, id);
        return e.commit();
    }
}
