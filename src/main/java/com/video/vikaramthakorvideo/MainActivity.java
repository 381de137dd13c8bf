/*
 * Shows nothing itself: it starts MainListView and finishes at once.
 */
package com.video.vikaramthakorvideo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher, also opened by a tap on a push notification: it opens the home screen.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(MainActivity.this, MainListView.class));
        // Finishing keeps this empty screen off the back stack, so Back from home never returns to
        // it.
        finish();
    }
}
