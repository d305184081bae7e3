/*
 * Reads the installed version code of the launcher package that the activity's current
 * launcherType selects. It posts that code to the activity's handler as message 0, with the
 * version in arg1.
 */
package com.zenlanor.cma.clauncher.theme;

import com.zenlanor.cma.clauncher.download.DownloadUtils;
import com.zenlanor.cma.clauncher.util.AppUtils;

class VersionCheckTask implements Runnable {

    private final ThemePreviewActivity activity;

    VersionCheckTask(ThemePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int version = DownloadUtils.getVersionCode(activity,
                AppUtils.getLauncherPackage(activity, activity.launcherType));
        // Sending through the handler delivers the result on the handler's looper, not on the
        // thread that ran this task.
        activity.handler.obtainMessage(0, version, 0).sendToTarget();
    }
}
