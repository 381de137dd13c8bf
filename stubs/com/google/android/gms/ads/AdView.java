// Stand-in for Google's banner ad view (the ad service is not rebuilt here): an empty view that
// never loads an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    /**
     * Unlike the real AdView, it skips the check that the ad size is set.
     */
    public void loadAd(AdRequest adRequest) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // No ad ever loads, so the view takes no room.
        setMeasuredDimension(0, 0);
    }
}
