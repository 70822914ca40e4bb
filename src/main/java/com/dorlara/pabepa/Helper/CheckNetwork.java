/*
 * One static check against the system connectivity service, called before requests so an offline
 * device can be told at once.
 */
package com.dorlara.pabepa.Helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CheckNetwork {

    /**
     * True when there is an active network that is connected (Wi-Fi or mobile data).
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // No active network, as in airplane mode, gives null and counts as unavailable.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
