/*
 * Tracks binding to the download service. Once connected, it asks for the current status, so the
 * UI catches up with a download already in progress.
 */
package com.zenlanor.cma.clauncher.theme;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class DownloadServiceConnection implements ServiceConnection {

    private final ThemePreviewActivity activity;

    DownloadServiceConnection(ThemePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        activity.serviceBound = true;
        // Called only after serviceBound is set, so the request sees the service as bound.
        ThemePreviewActivity.requestDownloadStatus(activity);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.serviceBound = false;
    }
}
