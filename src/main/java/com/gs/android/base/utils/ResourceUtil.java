package com.gs.android.base.utils;

import android.content.Context;

/**
 * Looks up the app's resources by name, so that library code needs no generated R.
 */
public class ResourceUtil {
    public static int getStringId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    public static String getString(Context context, String name) {
        return context.getString(getStringId(context, name));
    }
}
