/*
 * Adds nothing to DownloadCancelListener; it only passes the activity to the parent constructor.
 */
package com.zenlanor.cma.clauncher.theme;

class UpgradeCancelListener extends DownloadCancelListener {

    UpgradeCancelListener(ThemePreviewActivity activity) {
        super(activity);
    }
}
