/*
 * Resumes the activity's download when clicked.
 */
package com.zenlanor.cma.clauncher.theme;

import android.view.View;

class ResumeClickListener implements View.OnClickListener {

    private final ThemePreviewActivity activity;

    ResumeClickListener(ThemePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ThemePreviewActivity.resumeDownload(activity);
    }
}
