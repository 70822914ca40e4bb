/*
 * Handles Firebase Cloud Messaging callbacks. A refreshed registration token is saved under
 * "regId" in the private "ah_firebase" preferences. Each incoming data message raises one of the
 * two badge counters kept by User, then NotificationUtils shows a notification built from the
 * message's data map. Messages without a data payload are ignored.
 */
package com.dorlara.pabepa.Service;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.NonNull;

import com.dorlara.pabepa.Helper.NotificationUtils;
import com.dorlara.pabepa.Sharedpref.User;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();

    private NotificationUtils notificationUtils;

    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);
        storeRegIdInPref(token);
    }

    private void storeRegIdInPref(String token) {

        // apply() writes asynchronously, so the callback is not blocked, and a later token
        // overwrites the earlier one.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("regId", token);
        editor.apply();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        if (remoteMessage == null)
            return;

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            try {

                User profile = new User(getApplicationContext());
                final String DataType = remoteMessage.getData().get("DataType");
                // If the payload lacks "DataType", get returns null and this call throws; the
                // catch below logs it, and no notification is shown for that message.
                if (!DataType.equals("")) {
                    // Any value other than "share", "status" included, raises the notification
                    // badge; only "share" raises the share badge.
                    if (DataType.equals("status") || !DataType.equals("share")) {
                        profile.changeNotifBadgeNum(true);
                    } else {
                        profile.changeShareBadgeNum(true);
                    }
                }
                notificationUtils = new NotificationUtils(getApplicationContext());
                notificationUtils.showNotificationMessage(getApplicationContext(), remoteMessage.getData());

            } catch (Exception e) {
                Log.i(TAG, "Exception: " + e.getMessage());
            }
        }
    }

}
