/*
 * Creates an AdView for the given screen, attaches it to the passed layout first and then starts
 * loading one ad built from a default request.
 */
package com.video.vikaramthakorvideo;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Puts a banner ad into a screen's banner_ad layout and loads it.
 */
public class AdmobBanner {

    public void Banner(Activity activity, LinearLayout layout) {
        AdView admob_banner_view = new AdView(activity);
        layout.addView(admob_banner_view);
        admob_banner_view.loadAd(new AdRequest.Builder().build());
    }
}
