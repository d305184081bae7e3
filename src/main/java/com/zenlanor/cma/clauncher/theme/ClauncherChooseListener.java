/*
 * Chooser entry click: marks the chosen icon selected, closes the dialog, then applies the theme
 * for this entry's launcher type.
 */
package com.zenlanor.cma.clauncher.theme;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

class ClauncherChooseListener extends ChooserDismissListener {

    private final ImageView icon;
    private final int launcherType;

    ClauncherChooseListener(ThemePreviewActivity activity, ImageView icon, Dialog dialog) {
        // Defaults the launcher type to 0; UlauncherChooseListener passes 1 instead.
        this(activity, icon, dialog, 0);
    }

    ClauncherChooseListener(ThemePreviewActivity activity, ImageView icon, Dialog dialog, int launcherType) {
        super(activity, dialog);
        this.icon = icon;
        this.launcherType = launcherType;
    }

    @Override
    public void onClick(View v) {
        icon.setSelected(true);
        super.onClick(v);
        // Runs after dismiss, so applyTheme works with the dialog already closed.
        activity.applyTheme(launcherType);
    }
}
