/*
 * Reads string settings from one private preferences file named after the app package, so every
 * PrefManager instance sees the same values.
 */
package com.bralalor.circle;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings in its SharedPreferences. A setting that is not there reads as "".
 */
public class PrefManager {
    private final SharedPreferences pref;

    public PrefManager(Context context) {
        pref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return pref.getString(key, "");
    }
}
