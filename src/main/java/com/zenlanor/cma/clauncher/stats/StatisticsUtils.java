/*
 * Records statistics events and pause/resume calls as info lines under the Statistics log tag and
 * nowhere else.
 */
package com.zenlanor.cma.clauncher.stats;

import android.content.Context;
import android.util.Log;

public class StatisticsUtils {

    public static void trackEvent(String category, String action, String label) {
        Log.i("Statistics", category + " " + action + " " + label);
    }

    public static void onPause(Context context) {
        Log.i("Statistics", "pause " + context);
    }

    public static void onResume(Context context) {
        Log.i("Statistics", "resume " + context);
    }
}
