/*
 * Reads the bundled launcher_config.json asset as text. If the asset cannot be opened or read, an
 * empty JSON array is returned, which parseLaunchers turns into an empty list.
 */
package com.zenlanor.cma.clauncher.util;

import android.content.Context;

import java.io.IOException;

public class LauncherInfoUtils {

    public static String readConfig(Context context) {
        try {
            return AppUtils.readText(context.getAssets().open("launcher_config.json"));
        } catch (IOException e) {
            return "[]";
        }
    }
}
