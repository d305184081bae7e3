/*
 * Reacts to package install and remove broadcasts for the two launcher packages. It recomputes
 * which launchers are installed and resets the bottom button to its apply state.
 */
package com.zenlanor.cma.clauncher.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zenlanor.cma.clauncher.theme.app.R;
import com.zenlanor.cma.clauncher.util.AppUtils;

class PackageChangeReceiver extends BroadcastReceiver {

    private final ThemePreviewActivity activity;

    PackageChangeReceiver(ThemePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The data URI's scheme-specific part is the package name.
        String packageName = intent.getData().getSchemeSpecificPart();
        if (!packageName.equals(AppUtils.getLauncherPackage(activity, 0))
                && !packageName.equals(AppUtils.getLauncherPackage(activity, 1))) {
            return;
        }
        boolean ulauncherInstalled = AppUtils.isLauncherInstalled(activity, 1);
        // 0 when launcher 1 is missing, 1 when only launcher 1 is installed, 2 when both are.
        // Launcher 0 alone still gives 0.
        activity.launcherType = ulauncherInstalled ? (AppUtils.isLauncherInstalled(activity, 0) ? 2 : 1) : 0;
        activity.downloading = false;
        activity.bottomLayout.setVisibility(View.VISIBLE);
        activity.launchButton.setText(R.string.bottom_btn_text_apply);
        ThemePreviewActivity.resetLaunchButton(activity);
    }
}
