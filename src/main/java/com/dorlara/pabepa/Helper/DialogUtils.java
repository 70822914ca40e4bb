/*
 * Shows a wait dialog built from the app's wait layout and returns it already on screen, so the
 * caller only has to dismiss it once its work ends.
 */
package com.dorlara.pabepa.Helper;

import android.app.Dialog;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.dorlara.pabepa.R;

public class DialogUtils {

    /**
     * Creates and shows a wait dialog (R.layout.dialog_wait) that the user cannot cancel. The
     * caller dismisses it.
     */
    public static Dialog createProgressDialog(Context context) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(R.layout.dialog_wait)
                .setCancelable(false)
                .create();
        dialog.show();
        return dialog;
    }
}
