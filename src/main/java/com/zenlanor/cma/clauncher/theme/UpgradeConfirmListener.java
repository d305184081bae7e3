/*
 * Runs DownloadCancelListener's click handling first, then calls the activity's checkVersion with
 * the version code fixed when the listener was built.
 */
package com.zenlanor.cma.clauncher.theme;

import android.view.View;

class UpgradeConfirmListener extends DownloadCancelListener {

    private final int version;

    UpgradeConfirmListener(ThemePreviewActivity activity, int version) {
        super(activity);
        this.version = version;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        activity.checkVersion(version);
    }
}
