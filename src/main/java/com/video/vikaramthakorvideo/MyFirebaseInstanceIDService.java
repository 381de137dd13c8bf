/*
 * Reacts to Firebase instance ID token refreshes by storing each new token in shared preferences
 * through ShardPreferance and then handing it to sendRegistrationToServer.
 */
package com.video.vikaramthakorvideo;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.video.vikaramthakorvideo.Classes.ShardPreferance;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
    private static final String TAG = "FirebaseIDService";

    ShardPreferance shardPreferance;

    @Override
    public void onTokenRefresh() {
        // A fresh ShardPreferance is made on every refresh, and the field keeps only the latest
        // one.
        shardPreferance = new ShardPreferance();
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.e("referer", "token refreshed");
        shardPreferance.setUserToken(refreshedToken);
        sendRegistrationToServer(refreshedToken);

    }

    private void sendRegistrationToServer(String token) {
        // The token is not sent anywhere.
    }
}
