package com.zenlanor.cma.clauncher.util;

import android.content.Context;

import java.io.IOException;
import java.util.Scanner;

public class LauncherInfoUtils {

    public static String readConfig(Context context) {
        try {
            return new Scanner(context.getAssets().open("launcher_config.json"), "UTF-8").useDelimiter("\\A").next();
        } catch (IOException e) {
            return "[]";
        }
    }
}
