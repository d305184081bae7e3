/*
 * Exiting only calls finish on the given activity, so other activities are left as they are.
 */
package com.zenlanor.cma.clauncher.util;

import android.app.Activity;

public class ExitHelper {

    public static void exit(Activity activity) {
        activity.finish();
    }
}
