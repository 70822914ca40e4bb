/*
 * Holds a single Volley queue, created on first use, so every request shares one set of worker
 * threads.
 */
package com.dorlara.pabepa.Network;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * One Volley request queue for the whole application, built on the application context.
 */
public class VolleySingleton {

    private static VolleySingleton instance = null;
    private final RequestQueue requestQueue;

    private VolleySingleton() {
        // Needs Myapplication.onCreate to have stored the context first, or the queue is built
        // from null.
        requestQueue = Volley.newRequestQueue(Myapplication.getAppContext());
    }

    /**
     * Synchronized so that two threads calling at the same time cannot each build a queue.
     */
    public static synchronized VolleySingleton getInstance() {
        if (instance == null) {
            instance = new VolleySingleton();
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }
}
