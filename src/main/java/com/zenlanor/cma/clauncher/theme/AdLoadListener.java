/*
 * Handles banner ad results for the preview activity. A loaded ad is stored on the activity and
 * its view is appended to the bottom icon row.
 */
package com.zenlanor.cma.clauncher.theme;

import com.dolphin.ads.mediation.ad.MediationAdItem;
import com.dolphin.ads.mediation.ad.MediationAdListener;
import com.zenlanor.cma.clauncher.util.ExitHelper;

class AdLoadListener implements MediationAdListener {

    private final ThemePreviewActivity activity;
    private final int bannerType;

    AdLoadListener(ThemePreviewActivity activity, int bannerType) {
        this.activity = activity;
        this.bannerType = bannerType;
    }

    @Override
    public void onAdLoaded(MediationAdItem item) {
        activity.adItem = item;
        activity.bottomIconLayout.addView(item.getAdView());
    }

    @Override
    public void onAdFailed(String error) {
        if (bannerType == 2) {
            // Only bannerType 2 reacts to a failure, by leaving through ExitHelper; other types
            // ignore it.
            ExitHelper.exit(activity);
        }
    }
}
