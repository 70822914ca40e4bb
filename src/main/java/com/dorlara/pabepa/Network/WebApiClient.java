/*
 * Starts DownloadService to mark inbox messages viewed, with results delivered to the calling
 * context.
 */
package com.dorlara.pabepa.Network;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.dorlara.pabepa.Helper.DownloadResultReceiver;

public class WebApiClient implements DownloadResultReceiver.Receiver {
    private Context context;

    public WebApiClient(Context context) {
        this.context = context;
    }


    public void viewedMessageService(Long InboxCodes, int msgType) {
        DownloadResultReceiver mReceiver = new DownloadResultReceiver(new Handler());
        // The context must implement DownloadResultReceiver.Receiver or this cast throws
        // ClassCastException, and results go there rather than to this object's onReceiveResult.
        mReceiver.setReceiver((DownloadResultReceiver.Receiver) context);
        Intent intent = new Intent(Intent.ACTION_SYNC, null, context,
                DownloadService.class);
        intent.putExtra("typ", 2);
        // A null InboxCodes is passed as a null string rather than "null".
        intent.putExtra("InboxCodes", java.util.Objects.toString(InboxCodes, null));
        intent.putExtra("msgTyp", msgType);
        intent.putExtra("receiver", mReceiver);
        context.startService(intent);
    }


    @Override
    public void onReceiveResult(int requestCode, Bundle resultData) {

    }


}
