/*
 * Any touch on the preview shows the middle layout and restarts its auto-hide timer.
 */
package com.zenlanor.cma.clauncher.theme;

import android.view.MotionEvent;
import android.view.View;

class PreviewTouchListener implements View.OnTouchListener {

    private final ThemePreviewActivity activity;

    PreviewTouchListener(ThemePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.middleLayout.setVisibility(View.VISIBLE);
        activity.scheduleAutoHide();
        // Returning false leaves the event unconsumed, so the pager still receives it for swiping.
        return false;
    }
}
