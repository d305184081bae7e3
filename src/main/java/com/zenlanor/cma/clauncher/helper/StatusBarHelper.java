/*
 * Detects whether the activity window has a translucent status bar. It also places a hidden view
 * the height of the system status bar at the top of the decor view, for later tinting.
 */
package com.zenlanor.cma.clauncher.helper;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarHelper {

    public boolean statusBarTintEnabled;
    public boolean statusBarAvailable;
    public View statusBarTintView;

    public StatusBarHelper(Activity activity) {
        Window window = activity.getWindow();
        // True only when the window already has FLAG_TRANSLUCENT_STATUS at construction time.
        statusBarAvailable = (window.getAttributes().flags
                & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
        Resources resources = activity.getResources();
        // Looks up the platform's status_bar_height dimension. A result of 0 means it was not
        // found, and the view then gets zero height.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        statusBarTintView = new View(activity);
        statusBarTintView.setVisibility(View.GONE);
        ((ViewGroup) window.getDecorView()).addView(statusBarTintView, ViewGroup.LayoutParams.MATCH_PARENT,
                id > 0 ? resources.getDimensionPixelSize(id) : 0);
    }
}
