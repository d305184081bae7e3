/*
 * Finishes preview setup on the activity. The pager and indicator are built first, then the
 * loading view is swapped for the fragment view.
 */
package com.zenlanor.cma.clauncher.theme;

import android.view.View;

class InitRunnable implements Runnable {

    private final ThemePreviewActivity activity;

    InitRunnable(ThemePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ThemePreviewActivity.initViewPager(activity);
        ThemePreviewActivity.initScreenIndicator(activity);
        // Stops the fake progress animation so it no longer schedules redraws once hidden.
        activity.customProgressBar.setRunning(false);
        activity.loadingLayout.setVisibility(View.GONE);
        activity.fragmentLayout.setVisibility(View.VISIBLE);
    }
}
