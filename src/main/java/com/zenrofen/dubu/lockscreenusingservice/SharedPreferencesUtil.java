package com.zenrofen.dubu.lockscreenusingservice;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The lock flags (DIALERISLOCK, SIGISLOCK, PATISLOCK) in one preferences file. The application
 * hands in its context at start, before any screen sets a flag.
 */
public class SharedPreferencesUtil {
    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getSharedPreferences("lockscreen", Context.MODE_PRIVATE);
    }

    public static void setBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }
}
