package com.zenlanor.cma.clauncher.theme;

import android.view.View;

import com.zenlanor.cma.clauncher.model.LauncherInfo;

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
        if (launcher == null) {
            activity.checkVersion(-1);
        } else {
            ThemePreviewActivity.startDownload(activity, launcher.md5, launcher.size, launcher.url);
        }
    }
}
