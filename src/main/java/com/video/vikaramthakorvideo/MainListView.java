/*
 * Only inflates the mainlistview layout; every button on the home screen, such as camera and
 * gallery, comes from that layout.
 */
package com.video.vikaramthakorvideo;

import android.app.Activity;
import android.os.Bundle;

/**
 * The home screen: it shows Tab4Selfi.
 */
public class MainListView extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainlistview);
    }
}
