/*
 * Keeps the activity's current page and the screen indicator in step with pager swipes.
 */
package com.zenlanor.cma.clauncher.theme;

import android.support.v4.view.ViewPager;

class PreviewPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    private final ThemePreviewActivity activity;

    PreviewPageChangeListener(ThemePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.currentPage = position;
        activity.screenIndicator.currentScreen = position;
        // The highlight moves only because the indicator row is rebuilt from the new
        // currentScreen.
        activity.screenIndicator.updateIndicators();
    }
}
