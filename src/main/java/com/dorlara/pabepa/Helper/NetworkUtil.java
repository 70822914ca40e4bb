/*
 * Reads the active network from ConnectivityManager, tells a callback whether wifi or mobile data
 * is up, and returns a matching status text.
 */
package com.dorlara.pabepa.Helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

class NetworkUtil {

    public interface internetOn {
        void enabled(boolean yesno);
    }

    internetOn listener;

    public NetworkUtil(internetOn listener) {
        this.listener = listener;
    }

    public String getConnectivityStatusString(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(
                        Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // No active network reports false, while wifi or mobile reports true.
        if (activeNetwork != null) {
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                listener.enabled(true);
                return "Wifi enabled";
            } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                // connected to mobile data
                listener.enabled(true);
                return "Mobile data enabled";
            }
        } else {
            listener.enabled(false);
            // not connected to the internet
            return "No internet is available";
        }
        // Reached only for an active network of another type: the listener is not called and null
        // is returned, which MyReceiver logs as no connection.
        return null;
    }

}
