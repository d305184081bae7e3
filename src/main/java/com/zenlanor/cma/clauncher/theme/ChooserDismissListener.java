/*
 * Closes a chooser dialog on click and keeps the activity for subclasses that act after closing.
 */
package com.zenlanor.cma.clauncher.theme;

import android.app.Dialog;
import android.view.View;

class ChooserDismissListener implements View.OnClickListener {

    final ThemePreviewActivity activity;
    private final Dialog dialog;

    ChooserDismissListener(ThemePreviewActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
