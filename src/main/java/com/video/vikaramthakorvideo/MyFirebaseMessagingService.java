package com.video.vikaramthakorvideo;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.Random;

/**
 * Turns each incoming Firebase data message into two things: a system notification showing its
 * "message" value, and a local broadcast carrying "message" and "datetime" to in-app receivers.
 * Tapping the notification opens MainActivity.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "FCM Service";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        sendNotification(remoteMessage.getData().get("message"));
        broadcastIntent(remoteMessage.getData());
    }

    /**
     * Missing keys come back from the map as null and are put into the intent as null extras; the
     * broadcast is still sent.
     */
    public void broadcastIntent(Map<String, String> notification) {
        String message = notification.get("message");
        String datetime = notification.get("datetime");
        // Receivers must register with LocalBroadcastManager for the action
        // "NOTIFICATION_LOCAL_BROADCAST"; a receiver registered only system-wide never sees it.
        Intent intent = new Intent("NOTIFICATION_LOCAL_BROADCAST");
        intent.putExtra("message", message);
        intent.putExtra("datetime", datetime);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }


    private void sendNotification(String messageBody) {
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP brings an existing MainActivity to the front and removes the screens above it,
        // instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets this pending intent be used only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.main)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.main))
                .setContentTitle(getResources().getString(R.string.app_name))
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        Notification mNotification = notificationBuilder.build();
        // Assigning defaults replaces any earlier value, and the OR adds sound, so the
        // notification both vibrates and plays the default sound.
        mNotification.defaults = Notification.DEFAULT_VIBRATE;
        mNotification.defaults |= Notification.DEFAULT_SOUND;

        notificationManager.notify(getRequestCode() /* ID of notification */, mNotification);
    }

    /**
     * Returns an ID from 100 to 900099; for example, nextInt returning 0 gives 100. Notifications
     * therefore normally stack, but two that draw the same ID replace each other.
     */
    private static int getRequestCode() {
        Random rnd = new Random();
        return 100 + rnd.nextInt(900000);
    }
}
