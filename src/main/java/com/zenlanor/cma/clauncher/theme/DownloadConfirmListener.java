/*
 * Confirm button of the install dialog: closes it, logs the click, then downloads the given
 * launcher, or re-checks the version when none was supplied.
 */
package com.zenlanor.cma.clauncher.theme;

import android.view.View;

import com.zenlanor.cma.clauncher.model.LauncherInfo;
import com.zenlanor.cma.clauncher.stats.StatisticsUtils;

class DownloadConfirmListener extends DownloadCancelListener {

    private final LauncherInfo launcher;

    DownloadConfirmListener(ThemePreviewActivity activity, LauncherInfo launcher, String packageName,
            int launcherType) {
        super(activity);
        this.launcher = launcher;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        StatisticsUtils.trackEvent("install_dialog", "click_ok_btn_back", activity.getPackageName());
        if (launcher == null) {
            // With no launcher details, checkVersion(-1) is called instead of starting a download.
            activity.checkVersion(-1);
        } else {
            ThemePreviewActivity.startDownload(activity, launcher.md5, launcher.size, launcher.url);
        }
    }
}
