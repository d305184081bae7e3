/*
 * Closes the dialog, then resumes the download.
 */
package com.zenlanor.cma.clauncher.theme;

import android.view.View;

class MessageConfirmListener extends DownloadCancelListener {

    MessageConfirmListener(ThemePreviewActivity activity) {
        super(activity);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        ThemePreviewActivity.resumeDownload(activity);
    }
}
