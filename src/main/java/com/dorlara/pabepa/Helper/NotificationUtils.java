/*
 * Builds and posts a system notification from a data map whose DataType picks the screen opened on
 * tap, and constructing the class also sends a local "notif" broadcast. The map carries the title,
 * message, DataType and Code keys listed in the block comment above showNotificationMessage. On
 * Oreo and later a channel is created before each post so the notification can be shown. Any
 * exception is logged and nothing is posted.
 */
package com.dorlara.pabepa.Helper;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dorlara.pabepa.Activity.MainActivity;
import com.dorlara.pabepa.Activity.MyAddressActivity;
import com.dorlara.pabepa.Activity.ShareAdrActivity;
import com.dorlara.pabepa.R;

import java.util.Date;
import java.util.Map;

public class NotificationUtils {

    private static String TAG = NotificationUtils.class.getSimpleName();
    private Context mContext;

    public NotificationUtils(Context mContext) {
        this.mContext = mContext;
        // Every new instance broadcasts once, so receivers registered with LocalBroadcastManager
        // for "notif" hear of it before any notification is built.
        sendMessage();
    }

    private void sendMessage() {
        Log.d("sender", "Broadcasting message");
        Intent intent = new Intent("notif");
        // You can also include some extra data.
        intent.putExtra("message", "This is my message!");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }
/*
 Title
 Message
 Code
 DataType [status | share]
 */

    public void showNotificationMessage(Context context, Map<String, String> messageBody) {
        try {
            Intent resultIntent;

            String title = messageBody.get("title");
            String message = messageBody.get("message");
            String dataType = messageBody.get("DataType");
            // A missing DataType makes equals throw, and the catch logs it so nothing is posted.
            // An empty or unknown DataType opens MainActivity.
            if (!dataType.equals("")) {
                if (dataType.equals("status")) {
                    String Code = messageBody.get("Code");
                    resultIntent = new Intent(context, MyAddressActivity.class);
                    // MyAddressActivity receives the extra add=true, while the share case adds no
                    // extras.
                    resultIntent.putExtra("add", true);
                } else if (dataType.equals("share")) {
                    String Code = messageBody.get("Code");
                    resultIntent = new Intent(context, ShareAdrActivity.class);
                } else {
                    resultIntent = new Intent(context, MainActivity.class);
                }
            } else {
                resultIntent = new Intent(context, MainActivity.class);
            }

            // Every notification uses request code 0, and FLAG_ONE_SHOT lets the pending intent be
            // used once.
            PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_ONE_SHOT);

            NotificationCompat.Builder mbuilder = new NotificationCompat.Builder(context);

            Bitmap icon = BitmapFactory.decodeResource(context.getResources(),
                    R.mipmap.pabepalauncheric);
            // Both branches set the same icons, and only Lollipop and later also get the primary
            // colour.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mbuilder.setSmallIcon(R.mipmap.rabiicon); // required
                mbuilder.setLargeIcon(icon);
                mbuilder.setColor(context.getResources().getColor(R.color.colorPrimary));
            } else {
                mbuilder.setSmallIcon(R.mipmap.rabiicon); // required
                mbuilder.setLargeIcon(icon);
            }

            mbuilder.setContentTitle(title)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                    .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                    .setAutoCancel(true).setContentIntent(resultPendingIntent)
                    .setContentText(message);

            NotificationManager mNotificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // If you are support Android Oreo and above, So you need to add notification channel
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creating a channel whose id already exists does not add a second one, so this
                // can run on every post. The id must match the one passed to setChannelId below.
                NotificationChannel notificationChannel = new NotificationChannel(
                        "YOUR_CHANNEL_ID",
                        "Channel human readable title",
                        NotificationManager.IMPORTANCE_DEFAULT);
                mNotificationManager.createNotificationChannel(notificationChannel);
                mbuilder.setLargeIcon(icon);
                mbuilder.setChannelId("YOUR_CHANNEL_ID");
            }
            // The id is epoch seconds modulo Integer.MAX_VALUE, so at 5,000 ms it is 5. Two posts
            // in the same second share an id, and the later one replaces the earlier.
            mNotificationManager.notify((int) ((new Date().getTime() / 1000L) % Integer.MAX_VALUE), mbuilder.build());

        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
    }

}
