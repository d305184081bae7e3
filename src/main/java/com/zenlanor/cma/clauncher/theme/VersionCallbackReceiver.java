/*
 * Turns a broadcast carrying a version-check answer into an action on ThemePreviewActivity.
 * TextUtils.isEmpty treats a missing url extra and an empty one alike, and both show the short
 * no-update toast. Any other url starts a download with the md5 and size extras from the same
 * intent.
 */
package com.zenlanor.cma.clauncher.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.zenlanor.cma.clauncher.theme.app.R;

class VersionCallbackReceiver extends BroadcastReceiver {

    private final ThemePreviewActivity activity;

    VersionCallbackReceiver(ThemePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String url = intent.getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(activity, R.string.tip_no_update, Toast.LENGTH_SHORT).show();
        } else {
            // A missing size extra is passed on as 0.
            ThemePreviewActivity.startDownload(activity, intent.getStringExtra("md5"),
                    intent.getIntExtra("size", 0), url);
        }
    }
}
