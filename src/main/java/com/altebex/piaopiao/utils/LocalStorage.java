/*
 * Wraps one private preferences file, local_storage, behind a static get and set. init must run
 * first, as MyApplication does, or both calls fail on the null field.
 */
package com.altebex.piaopiao.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values kept in SharedPreferences. A key never set reads as "".
 */
public class LocalStorage {

    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getSharedPreferences("local_storage", Context.MODE_PRIVATE);
    }

    public static Object get(String key) {
        return preferences.getString(key, "");
    }

    public static void set(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }
}
