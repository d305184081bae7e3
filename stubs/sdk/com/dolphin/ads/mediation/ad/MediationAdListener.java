// Stand-in for the ad mediation SDK's load callback.
package com.dolphin.ads.mediation.ad;

public interface MediationAdListener {

    void onAdLoaded(MediationAdItem item);

    void onAdFailed(String error);
}
