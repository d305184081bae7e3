/*
 * Closes the activity's current dialog; subclasses add an action after closing.
 */
package com.zenlanor.cma.clauncher.theme;

import android.view.View;

class DownloadCancelListener implements View.OnClickListener {

    final ThemePreviewActivity activity;

    DownloadCancelListener(ThemePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
    }
}
