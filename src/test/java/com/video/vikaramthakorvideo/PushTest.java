package com.video.vikaramthakorvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.video.vikaramthakorvideo.Classes.ShardPreferance;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PushTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Intent> broadcasts = new ArrayList<>();

    private List<Notification> receive(String... keysAndValues) {
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, new IntentFilter("NOTIFICATION_LOCAL_BROADCAST"));
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            data.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
        idle();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void aDataMessageNotifiesWithATapThatOpensMainActivityAndBroadcastsBothExtras() {
        List<Notification> posted = receive("message", "Hello", "datetime", "2026-12-15 10:00:00");
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals(app.getString(R.string.app_name), notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Hello", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.drawable.main, notification.getSmallIcon().getResId());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());

        assertEquals(1, broadcasts.size());
        assertEquals("Hello", broadcasts.get(0).getStringExtra("message"));
        assertEquals("2026-12-15 10:00:00", broadcasts.get(0).getStringExtra("datetime"));
    }

    @Test
    public void aMessageWithoutTextStillNotifiesAndEachMessageGetsItsOwnNotification() {
        List<Notification> posted = receive("datetime", "2026-12-15 10:00:00");
        assertEquals(1, posted.size());
        assertNull(posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT));
        assertNull(broadcasts.get(0).getStringExtra("message"));

        assertEquals(2, receive("message", "Again").size());
    }

    @Test
    public void tokenRefreshKeepsTheHandedOutTokenInTheAppsPreferences() {
        Robolectric.setupService(MyFirebaseInstanceIDService.class).onTokenRefresh();
        String kept = app.getSharedPreferences(ShardPreferance.PREFS_NAME, Context.MODE_PRIVATE).getString(ShardPreferance.USER_TOKEN, null);
        assertEquals(FirebaseInstanceId.getInstance().getToken(), kept);
    }
}
