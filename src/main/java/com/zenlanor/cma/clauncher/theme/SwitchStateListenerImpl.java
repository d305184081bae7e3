/*
 * After switches arrive, shows the bottom bar, resets the launch button and loads a banner ad only
 * when the banner switch is on.
 */
package com.zenlanor.cma.clauncher.theme;

import android.view.View;

import com.zenlanor.cma.clauncher.grayswitch.SwitchService;

class SwitchStateListenerImpl implements SwitchStateListener {

    private final ThemePreviewActivity activity;

    SwitchStateListenerImpl(ThemePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSwitchStateChanged() {
        activity.bottomLayout.setVisibility(View.VISIBLE);
        ThemePreviewActivity.resetLaunchButton(activity);
        if (SwitchService.getInstance().isSwitchOn("banner")) {
            ThemePreviewActivity.loadBannerAd(activity);
        }
    }
}
