/*
 * Formats messages with String.format and writes them to the Android log under one fixed tag;
 * verbose drops its input without formatting it.
 */
package com.netease.loader;

import android.util.Log;

public class Logger {
    private static final String TAG = "da1vikvn";

    public static void verbose(String format, Object... args) {
    }

    public static void info(String format, Object... args) {
        Log.i(TAG, String.format(format, args));
    }

    public static void warn(String format, Object... args) {
        Log.w(TAG, String.format(format, args));
    }

    public static void error(String format, Object... args) {
        Log.e(TAG, String.format(format, args));
    }

}
