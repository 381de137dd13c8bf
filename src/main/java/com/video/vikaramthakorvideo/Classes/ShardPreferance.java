/*
 * Wraps one private preferences file: it writes the push token and reads the interstitial unit id,
 * falling back to a built-in default while none is stored.
 */
package com.video.vikaramthakorvideo.Classes;

import android.content.Context;
import android.content.SharedPreferences;

import com.video.vikaramthakorvideo.MyApplication;

/**
 * The app's SharedPreferences: the push token and the interstitial ad unit id.
 */
public class ShardPreferance {
    public static final String PREFS_NAME = "vikaramthakorvideo";
    public static final String USER_TOKEN = "user_token";
    private static final String ADM_INTERSTITIALS = "adm_interstitials";
    private static final String DEFAULT_ADM_INTERSTITIALS = "ca-app-pub-3940256099942544/1033173712";

    SharedPreferences preferences;

    public ShardPreferance() {
        // Needs MyApplication.onCreate to have run already, since getInstance returns null before
        // that.
        preferences = MyApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void setUserToken(String token) {
        // apply stores the value asynchronously and reports no failure.
        preferences.edit().putString(USER_TOKEN, token).apply();
    }

    public String getAdmIntersitials() {
        return preferences.getString(ADM_INTERSTITIALS, DEFAULT_ADM_INTERSTITIALS);
    }
}
