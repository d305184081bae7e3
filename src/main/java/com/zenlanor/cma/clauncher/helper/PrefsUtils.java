/*
 * Boolean flags in the default shared preferences that start true and can only be turned off.
 */
package com.zenlanor.cma.clauncher.helper;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zenlanor.cma.clauncher.theme.ThemeApplication;

public class PrefsUtils {

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(ThemeApplication.context);
    }

    public static boolean getFlag(String key) {
        // Keys never cleared read as true.
        return prefs().getBoolean(key, true);
    }

    public static void clearFlag(String key) {
        // apply writes in the background; the in-memory value changes at once, so getFlag sees
        // false right away.
        prefs().edit().putBoolean(key, false).apply();
    }
}
