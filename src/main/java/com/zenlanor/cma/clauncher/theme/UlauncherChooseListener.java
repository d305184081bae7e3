/*
 * Chooser entry that applies the theme with launcher type 1.
 */
package com.zenlanor.cma.clauncher.theme;

import android.app.Dialog;
import android.widget.ImageView;

class UlauncherChooseListener extends ClauncherChooseListener {

    UlauncherChooseListener(ThemePreviewActivity activity, ImageView icon, Dialog dialog) {
        super(activity, icon, dialog, 1);
    }
}
