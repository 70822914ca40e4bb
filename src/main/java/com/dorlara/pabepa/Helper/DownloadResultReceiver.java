/*
 * Forwards each result posted to this ResultReceiver to one listener that can be swapped, so a
 * screen can attach itself to a running download and detach itself again.
 */
package com.dorlara.pabepa.Helper;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/**
 * Hands the results DownloadService sends to the Receiver set with setReceiver.
 */
public class DownloadResultReceiver extends ResultReceiver {

    /**
     * Null until setReceiver is called, or after it is set back to null; results that arrive then
     * are dropped, not queued.
     */
    private Receiver receiver;

    public DownloadResultReceiver(Handler handler) {
        super(handler);
    }

    public void setReceiver(Receiver receiver) {
        this.receiver = receiver;
    }

    public interface Receiver {
        void onReceiveResult(int resultCode, Bundle resultData);
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        if (receiver != null) {
            receiver.onReceiveResult(resultCode, resultData);
        }
    }
}
