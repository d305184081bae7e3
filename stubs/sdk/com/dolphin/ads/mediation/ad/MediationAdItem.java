// Stand-in for the ad mediation SDK's loaded ad: its view is a plain placeholder with the word "Ad".
package com.dolphin.ads.mediation.ad;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class MediationAdItem {

    private final TextView view;

    public MediationAdItem(Context context) {
        view = new TextView(context);
        view.setText("Ad");
        view.setTextColor(0xFF000000);
        view.setBackgroundColor(0xFFFFD54F);
    }

    public View getAdView() {
        return view;
    }
}
