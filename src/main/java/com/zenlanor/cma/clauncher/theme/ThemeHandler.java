/*
 * Main-thread handler that finishes preview setup on each message. It then resets the launch
 * button when arg1, a version code, is below the minimum.
 */
package com.zenlanor.cma.clauncher.theme;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenlanor.cma.clauncher.download.DownloadUtils;

class ThemeHandler extends Handler {

    private final ThemePreviewActivity activity;

    ThemeHandler(ThemePreviewActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Runs synchronously here on the main looper, so views are ready before the button reset.
        activity.initRunnable.run();
        if (DownloadUtils.needsUpdate(activity, msg.arg1)) {
            ThemePreviewActivity.resetLaunchButton(activity);
        }
    }
}
