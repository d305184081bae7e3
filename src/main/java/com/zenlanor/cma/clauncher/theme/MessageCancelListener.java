/*
 * Closes the dialog, then cancels the download.
 */
package com.zenlanor.cma.clauncher.theme;

import android.view.View;

class MessageCancelListener extends DownloadCancelListener {

    MessageCancelListener(ThemePreviewActivity activity) {
        super(activity);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        ThemePreviewActivity.cancelDownload(activity);
    }
}
