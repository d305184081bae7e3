// Stand-in for the ad mediation SDK's request settings.
package com.dolphin.ads.mediation.request;

public class AdBeanInfo {

    public String mAdId;
    public int mAdsNumber;
    public String powerSdkId;
    public String mYouAppiId;
}
