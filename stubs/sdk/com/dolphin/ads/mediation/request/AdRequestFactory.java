// Stand-in for the ad mediation SDK's request: every load hands the listener one placeholder ad.
package com.dolphin.ads.mediation.request;

import android.content.Context;

import com.dolphin.ads.mediation.ad.MediationAdItem;
import com.dolphin.ads.mediation.ad.MediationAdListener;

public class AdRequestFactory {

    private final MediationAdListener listener;
    private final Context context;

    public AdRequestFactory(MediationAdListener listener, Context context, AdBeanInfo info) {
        this.listener = listener;
        this.context = context;
    }

    public void load() {
        listener.onAdLoaded(new MediationAdItem(context));
    }
}
