/*
 * Offers two profile actions in a bottom sheet: edit opens EditeProfileActivity, and exit closes
 * the sheet and asks for confirmation in a dialog. Confirming clears the stored user, starts
 * MainActivity with task-clearing flags and finishes the affinity's activities. The Context given
 * to the constructor is used for the intents and the dialog, and it must be an Activity because
 * exiteProgram casts it.
 */
package com.dorlara.pabepa.BottemSheet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.dorlara.pabepa.Activity.EditeProfileActivity;
import com.dorlara.pabepa.Activity.MainActivity;
import com.dorlara.pabepa.R;
import com.dorlara.pabepa.Sharedpref.User;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

@SuppressLint("ValidFragment")
public class ProSettingBottomSheet extends BottomSheetDialogFragment {
    /**
     * Comes only from the one-argument constructor; it is null after system recreation, which
     * makes onCreateView close the sheet.
     */
    Context context;


    public ProSettingBottomSheet(Context context) {
        this.context = context;
    }

    public ProSettingBottomSheet() {
    }

    /**
     * Shows a confirm dialog. The exit button performs the logout, and the cancel button only
     * closes the dialog.
     */
    private void exiteProgram(Context context) {
        // The dialog uses the context that is passed in rather than the fragment, because the
        // sheet has already been dismissed when this runs.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_exite, null);
        LinearLayout exitButton = dialogView.findViewById(R.id.btncancel);
        LinearLayout cancelButton = dialogView.findViewById(R.id.btnretry);
        dialogBuilder.setView(dialogView);
        final AlertDialog alertDialog = dialogBuilder.create();
        // The dialog is shown only while the activity is not finishing and the context is not
        // restricted, and an exception from show is swallowed; the button listeners below are
        // attached either way.
        if (!((Activity) context).isFinishing()) {
            if(!context.isRestricted()) {
                try {
                    alertDialog.show();
                } catch (Exception ignored) {
                }
            }
        }

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // The exit path removes the saved user through User before the restart, so
                // MainActivity starts without it.
                User user = new User(context);
                user.clearUser();
                Intent startIntent = new Intent(context, MainActivity.class);
                // These flags together with finishAffinity below are meant to leave MainActivity
                // as the only screen, so pressing back does not lead to the old screens.
                startIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(startIntent);
                ActivityCompat.finishAffinity((Activity) context);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Recreated by the system (rotation, process restore) without its data: it closes.
        if (context == null) {
            dismiss();
            return null;
        }
        View view= inflater.inflate(R.layout.bottomsheet_profile_setting, container,false);
        final RelativeLayout rledite_pro = view.findViewById(R.id.rl_editepro);
        RelativeLayout rlexite_pro = view.findViewById(R.id.rl_exite);
        rledite_pro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, EditeProfileActivity.class);
                // The key "edite" and the value 1 must match what EditeProfileActivity reads.
                intent.putExtra("edite",1);
                // The fragment starts the activity before dismiss, while it is still attached.
                startActivity(intent);
                dismiss();
            }
        });

        rlexite_pro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // exiteProgram gets the context stored by the constructor, so it still works after
                // the sheet is gone.
                dismiss();
                exiteProgram(context);

            }
        });


        return view;
    }
}
