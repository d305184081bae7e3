/*
 * Reflects download status broadcasts in the preview activity's state, buttons, dialogs and
 * progress bar.
 */
package com.zenlanor.cma.clauncher.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zenlanor.cma.clauncher.theme.app.R;

class DetailCallbackReceiver extends BroadcastReceiver {

    private final ThemePreviewActivity activity;

    DetailCallbackReceiver(ThemePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int status = intent.getIntExtra("status", 0);
        activity.downloadState = status;
        // Only status 1 counts as downloading; every other status clears the flag.
        activity.downloading = status == 1;
        switch (status) {
            case 1:
                activity.launchButton.setText(R.string.bottom_btn_text_pause);
                // While running, only the third button is visible.
                activity.setButtonVisibility(View.INVISIBLE, View.INVISIBLE, View.VISIBLE);
                break;
            case 2:
            case 5:
                activity.setButtonVisibility(View.VISIBLE, View.VISIBLE, View.VISIBLE);
                if (status == 5) {
                    ThemePreviewActivity.showMessageDialog(activity, activity.getString(R.string.download_failed),
                            activity.getString(R.string.download_failed_text));
                }
                break;
            // Covers 0, 4 and any unknown code: restores the apply text. Only 4 also starts
            // installing the finished APK before the button is reset.
            default:
                activity.launchButton.setText(R.string.bottom_btn_text_apply);
                if (status == 4) {
                    ThemePreviewActivity.installDownloadedApk(activity);
                }
                ThemePreviewActivity.resetLaunchButton(activity);
        }
        // Runs for every status, so a failure or pause still shows how far the file got.
        activity.downloadProgressBar.setProgress(intent.getIntExtra("progress", 0));
    }
}
