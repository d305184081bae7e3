/*
 * Keeps the application context in a static field once the application starts.
 */
package com.zenlanor.cma.clauncher.theme;

import android.app.Application;
import android.content.Context;

public class ThemeApplication extends Application {

    /**
     * Null until onCreate runs; SwitchService.fetchSwitches and PrefsUtils read it.
     */
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }
}
