// Stand-in for Google's interstitial ad (the ad service is not rebuilt here): no ad ever loads, so
// isLoaded() is false and the screens take their no-ad paths.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Unlike the real loadAd, it does not check that an ad unit ID is set.
     */
    public void loadAd(AdRequest adRequest) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
