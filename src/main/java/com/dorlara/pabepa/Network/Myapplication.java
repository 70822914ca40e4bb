/*
 * Keeps the application context in a static field when the process starts, so code that has no
 * context of its own can read resources.
 */
package com.dorlara.pabepa.Network;

import android.app.Application;
import android.content.Context;

/**
 * The application class. It keeps the application context so that classes without one of their
 * own (ApiClient, VolleySingleton) can reach the resources.
 */
public class Myapplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set only here, so getAppContext returns null until the Application's onCreate has run.
        context = getApplicationContext();
    }

    public static Context getAppContext() {
        return context;
    }
}
