/*
 * Stores itself in a static field in onCreate, so getInstance returns null only before the
 * application object has been created.
 */
package com.video.vikaramthakorvideo;

import android.app.Application;

/**
 * Keeps the app's context for the classes that are made with no argument, such as
 * ShardPreferance. It is created before any screen or service.
 */
public class MyApplication extends Application {
    private static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static MyApplication getInstance() {
        return instance;
    }
}
