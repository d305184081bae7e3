/*
 * Hides the preview's middle layout; PreviewTouchListener shows it again and schedules this
 * through scheduleAutoHide.
 */
package com.zenlanor.cma.clauncher.theme;

import android.view.View;

class AutoHideRunnable implements Runnable {

    private final ThemePreviewActivity activity;

    AutoHideRunnable(ThemePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // INVISIBLE keeps the layout's space, so the pages do not shift when it hides.
        activity.middleLayout.setVisibility(View.INVISIBLE);
    }
}
