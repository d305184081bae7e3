/*
 * Cancels the activity's download when clicked.
 */
package com.zenlanor.cma.clauncher.theme;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {

    private final ThemePreviewActivity activity;

    DeleteClickListener(ThemePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ThemePreviewActivity.cancelDownload(activity);
    }
}
