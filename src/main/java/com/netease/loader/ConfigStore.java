/*
 * Reads and writes single values in the shared preferences file "uni-config", opened in
 * multi-process mode on every call so values written by other processes can be reloaded. Setters
 * commit synchronously and ignore the result; getters return a fixed default when the key is
 * absent: -1 for longs, false for booleans and "" for strings.
 */
package com.netease.loader;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigStore {
    public static long getLong(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences("uni-config", Context.MODE_MULTI_PROCESS);
        // A stored -1 cannot be told apart from a missing key.
        return prefs.getLong(key, -1L);
    }

    public static void setLong(Context context, String key, long value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("uni-config", Context.MODE_MULTI_PROCESS).edit();
        editor.putLong(key, value);
        // commit blocks until the write is done, unlike apply.
        editor.commit();
    }

    public static void setString(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("uni-config", Context.MODE_MULTI_PROCESS).edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void setBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("uni-config", Context.MODE_MULTI_PROCESS).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static boolean getBoolean(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences("uni-config", Context.MODE_MULTI_PROCESS);
        return prefs.getBoolean(key, false);
    }

    public static String getString(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences("uni-config", Context.MODE_MULTI_PROCESS);
        return prefs.getString(key, "");
    }
}
