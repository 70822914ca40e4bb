/*
 * Reports whether the given runtime permission is currently granted; it only checks and never
 * shows a request to the user.
 */
package com.dorlara.pabepa.CropImage;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class Permissions {

    public static boolean isGranted(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
