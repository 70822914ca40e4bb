/*
 * Runs one server request per intent on the IntentService worker thread and reports through the
 * ResultReceiver passed in the "receiver" extra. It sends RUNNING first, then either FINISHED with
 * a one-element int array under "result" or ERROR with the exception text. The "typ" extra chooses
 * the call: 1 sends settings for "usr" and "ray", and 2 marks inbox messages viewed from
 * "InboxCodes" and "msgTyp".
 */
package com.dorlara.pabepa.Network;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

public class DownloadService extends IntentService {
    private ApiService apiService;
    private static final String TAG = "DownloadService";
    public static final int STATUS_RUNNING = 0;
    public static final int STATUS_FINISHED = 1;
    public static final int STATUS_ERROR = 2;
    ApiClient apiClient;
    int            requestType;

    public DownloadService() {
        super(DownloadService.class.getName());
    }


    /**
     * The call runs on the service's worker thread and ends before the result is returned, so the
     * receiver gets the server's state (-5 when the call fails).
     */
    private int[] settingServic(String PrsnCod, int ray) {
        // A one-slot array matches what the receiver reads under "result".
        final int[] result = new int[1];
        try {
            result[0] = apiService.setting(apiClient.prepareSettingJSON(PrsnCod, ray)).blockingGet().getState();
        } catch (RuntimeException e) {
            // A failed call reports -5 instead of a server state, so the receiver gets FINISHED
            // either way.
            result[0] = -5;
        }
        return result;
    }


    /**
     * Same as settingServic: the result is returned once the call has ended.
     */
    private int[] viewMessage(String InboxCodes, int msgType) {
        final int[] result = new int[1];
        try {
            result[0] = apiService.viewMsg(apiClient.prepareViewMessageJSON(InboxCodes, msgType)).blockingGet().getState();
        } catch (RuntimeException e) {
            result[0] = -5;
        }
        return result;
    }


    @Override
    protected void onHandleIntent(Intent intent) {

        Log.d(TAG, "Service Started!");

        // The receiver extra is required, because send is called on it before the try.
        final ResultReceiver receiver = intent.getParcelableExtra("receiver");
        requestType = intent.getIntExtra("typ", 0);
        String PrsnCod = null;
        int ray = 0;
        int msgType = 0;
        String InboxCodes = null;

        if (requestType == 1) {
            ray = intent.getIntExtra("ray", 0);
            PrsnCod = intent.getStringExtra("usr");
        } else if (requestType == 2) {
            msgType = intent.getIntExtra("msgTyp", 0);
            InboxCodes = intent.getStringExtra("InboxCodes");
        }

        Bundle bundle = new Bundle();
        receiver.send(STATUS_RUNNING, Bundle.EMPTY);
        // The client and ApiClient are built per intent, after RUNNING has already been sent.
        apiService = RetrofitApiClient.getClient(this).create(ApiService.class);
        apiClient = new ApiClient();
        try {
            // Any other typ leaves this empty, so FINISHED carries a zero-length array.
            int[] result = {};
            if (requestType == 1) {
                result = settingServic(PrsnCod, ray);
            } else if (requestType == 2) {
                result = viewMessage(InboxCodes, msgType);
            }
            bundle.putIntArray("result", result);
            receiver.send(STATUS_FINISHED, bundle);
        } catch (Exception e) {
            // Only exceptions outside the two helpers reach here, since theirs become -5.
            bundle.putString(Intent.EXTRA_TEXT, e.toString());
            receiver.send(STATUS_ERROR, bundle);
        }
        Log.d(TAG, "Service Stopping!");
        this.stopSelf();
    }
}
