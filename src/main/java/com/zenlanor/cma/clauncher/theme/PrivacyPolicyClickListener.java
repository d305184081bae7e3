/*
 * Opens the privacy_policy_url resource in whatever app handles ACTION_VIEW for it.
 */
package com.zenlanor.cma.clauncher.theme;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zenlanor.cma.clauncher.theme.app.R;

class PrivacyPolicyClickListener implements View.OnClickListener {

    private final ThemePreviewActivity activity;

    PrivacyPolicyClickListener(ThemePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(activity.getString(R.string.privacy_policy_url))));
    }
}
