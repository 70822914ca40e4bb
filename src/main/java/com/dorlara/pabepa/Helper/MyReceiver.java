/*
 * Turns a connectivity broadcast into a yes/no callback: each onReceive builds a NetworkUtil that
 * forwards its callback to the listener given at construction, then logs the status string it
 * returns.
 */
package com.dorlara.pabepa.Helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class MyReceiver extends BroadcastReceiver {
    public interface internetOninReceive {
        void enabled(boolean yesno);
    }

    internetOninReceive listener;

    public MyReceiver(internetOninReceive listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // The listener fires synchronously inside getConnectivityStatusString, before the log
        // line, and not at all for network types other than wifi and mobile.
        NetworkUtil networkUtil = new NetworkUtil(new NetworkUtil.internetOn() {
            @Override
            public void enabled(boolean yesno) {
                listener.enabled(yesno);
            }
        });
        String status = networkUtil.getConnectivityStatusString(context);

        // the status is null for network types other than wifi and mobile
        Log.i("network", status == null || status.isEmpty() ? "No Internet Connection" : status);


    }

}
