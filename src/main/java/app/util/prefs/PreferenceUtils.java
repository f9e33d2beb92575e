/*
 * Stores boolean flags in one private preferences file of the application context, so
 * SdkContext.init must run first. put saves with apply: a read right after put sees the value, and
 * the disk write happens later.
 */
package app.util.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import app.util.SdkContext;

/**
 * The SDK's own preferences.
 */
public class PreferenceUtils {

    private static final String NAME = "m4399ea_prefs";

    public static boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public static void put(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    private static SharedPreferences prefs() {
        return SdkContext.getAppContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }
}
