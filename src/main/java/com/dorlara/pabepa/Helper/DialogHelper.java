/*
 * Every show method follows one pattern: inflate its layout, wrap it in an AlertDialog, wire each
 * button through onButton, then show it through show. onButton runs the caller's listener before
 * dismissing, so a listener that opens a screen or another dialog runs while this one is still up.
 * The map settings dialog is the exception: its switches report each change directly and no button
 * is wired to close it.
 */
package com.dorlara.pabepa.Helper;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.dorlara.pabepa.R;

/**
 * The app's small dialogs. Each one has its own layout. A button first calls its listener, then
 * dismisses the dialog. The right button sits on the right side of the dialog and the left one on
 * the left.
 */
public class DialogHelper {

    /**
     * Separate interfaces per side make the argument order type-checked, so an anonymous
     * LeftClickListener cannot be passed where the right listener goes.
     */
    public interface RightClickListener {
        void onClick_();
    }

    public interface LeftClickListener {
        void onClick_();
    }

    public interface CenterClickListener {
        void onClick_();
    }

    /**
     * Receives the switch's new state on every toggle, not only when the dialog closes.
     */
    public interface checkTrafic {
        void onCheck_(boolean check);
    }

    public interface checkShowPlace {
        void onCheck_(boolean check);
    }

    public interface checkSatelite {
        void onCheck_(boolean check);
    }

    /**
     * Network error: right retries, left only closes the dialog.
     */
    public static void showDialogNetwork(Activity activity, final RightClickListener retryListener,
                                         final LeftClickListener cancelListener) {
        // Inflated without a parent, because the dialog rather than a view group will hold the
        // view.
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_network, null);
        final AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).create();
        // The listeners are only read inside the lambdas, so a null listener fails when its button
        // is clicked, not when the dialog is shown.
        onButton(view, R.id.btnretry, dialog, () -> retryListener.onClick_());
        onButton(view, R.id.btncancel, dialog, () -> cancelListener.onClick_());
        show(activity, dialog);
    }

    /**
     * Shows a hint text with one button that closes it.
     */
    public static void showDialogHint(Activity activity, String message) {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_hint, null);
        ((TextView) view.findViewById(R.id.tvdialoghint)).setText(message);
        final AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).create();
        // An empty action: the button's only effect is the dismiss done by onButton.
        onButton(view, R.id.btndialoghintok, dialog, () -> { });
        show(activity, dialog);
    }

    /**
     * Hides the soft keyboard from the focused view of the activity.
     */
    public static void hideSoftkeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        // With no focused view, a new view still gives a window token to hide from.
        if (view == null) {
            view = new View(activity);
        }
        // Flag 0 hides the keyboard unconditionally, not only when it was shown implicitly.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Routing app choice: right = Neshan, left = Google Maps, center = Waze.
     */
    public static void showDialogChooseRouter(Activity activity, final RightClickListener neshanListener,
                                              final LeftClickListener googleListener,
                                              final CenterClickListener wazeListener) {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_choose_router, null);
        final AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).create();
        // Each listener is tied to a fixed button id in dialog_choose_router, so renaming an id in
        // the layout means renaming it here too.
        onButton(view, R.id.btnrouterneshan, dialog, () -> neshanListener.onClick_());
        onButton(view, R.id.btnroutergoogle, dialog, () -> googleListener.onClick_());
        onButton(view, R.id.btnrouterwaze, dialog, () -> wazeListener.onClick_());
        show(activity, dialog);
    }

    /**
     * Ride app choice: right = Tapsi (tap30), left = Snapp.
     */
    public static void showDialogChooseTaxi(Activity activity, final RightClickListener tapsiListener,
                                            final LeftClickListener snappListener) {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_choose_taxi, null);
        final AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).create();
        onButton(view, R.id.btntaxitapsi, dialog, () -> tapsiListener.onClick_());
        onButton(view, R.id.btntaxisnapp, dialog, () -> snappListener.onClick_());
        show(activity, dialog);
    }

    /**
     * Three map switches, preset from the given states. Each change calls its listener with the
     * new state at once; the dialog stays open until the user closes it.
     */
    public static void showDialogSettingForMap(Activity activity, boolean trafic, boolean showPlace,
                                               boolean satelite, final checkTrafic traficListener,
                                               final checkShowPlace showPlaceListener,
                                               final checkSatelite sateliteListener) {
        // All three switches must exist in dialog_setting_map, or setChecked below throws.
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_setting_map, null);
        SwitchCompat switchTrafic = view.findViewById(R.id.switchmaptraffic);
        SwitchCompat switchShowPlace = view.findViewById(R.id.switchmapshowplace);
        SwitchCompat switchSatelite = view.findViewById(R.id.switchmapsatellite);
        // Preset before the listeners are attached, so presetting calls no listener.
        switchTrafic.setChecked(trafic);
        switchShowPlace.setChecked(showPlace);
        switchSatelite.setChecked(satelite);
        // These fire on every toggle while the dialog is open, so one session can call the same
        // listener several times; toggling off, on, off sends false, true, false.
        switchTrafic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                traficListener.onCheck_(isChecked);
            }
        });
        switchShowPlace.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                showPlaceListener.onCheck_(isChecked);
            }
        });
        switchSatelite.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sateliteListener.onCheck_(isChecked);
            }
        });
        // Created after the view is fully wired. Since no button is wired through onButton, the
        // dialog closes only by being cancelled with Back or an outside touch.
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).create();
        show(activity, dialog);
    }

    /**
     * Address type choice: right = public address, left = private address.
     */
    public static void showDialogAddressType(Activity activity, final RightClickListener publicListener,
                                             final LeftClickListener privateListener) {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_address_type, null);
        final AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).create();
        // The public form opener comes first and the private one second, so swapping these ids
        // would swap the forms that SelectlocationActivity opens.
        onButton(view, R.id.btnaddresstypepublic, dialog, () -> publicListener.onClick_());
        onButton(view, R.id.btnaddresstypeprivate, dialog, () -> privateListener.onClick_());
        show(activity, dialog);
    }

    /**
     * Asks to turn location on: right goes on, left declines.
     */
    public static void showDialogTurnOnGPS(Activity activity, final RightClickListener okListener,
                                           final LeftClickListener cancelListener) {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_turn_on_gps, null);
        final AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).create();
        // Each button dismisses after its listener; whatever turning location on involves is left
        // to okListener.
        onButton(view, R.id.btngpsturnon, dialog, () -> okListener.onClick_());
        onButton(view, R.id.btngpscancel, dialog, () -> cancelListener.onClick_());
        show(activity, dialog);
    }

    /**
     * Asks before deleting: right deletes, left cancels.
     */
    public static void showDialogDeleteConfirm(Activity activity, final RightClickListener deleteListener,
                                               final LeftClickListener cancelListener) {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_delete_confirm, null);
        final AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).create();
        // The caller's delete action runs before the dialog closes; nothing is deleted here.
        onButton(view, R.id.btndeleteconfirm, dialog, () -> deleteListener.onClick_());
        onButton(view, R.id.btndeletecancel, dialog, () -> cancelListener.onClick_());
        show(activity, dialog);
    }

    /** The button calls its action, then dismisses the dialog. */
    private static void onButton(View view, int id, final AlertDialog dialog, final Runnable action) {
        view.findViewById(id).setOnClickListener(v -> {
            // Dismissing comes after the action, so an exception thrown by the listener leaves the
            // dialog open.
            action.run();
            dialog.dismiss();
        });
    }

    /**
     * Like the app's own dialogs, a dialog is shown only while its activity is not finishing.
     */
    private static void show(Activity activity, AlertDialog dialog) {
        // Example: when UserScoreActivity's request fails after the screen has begun finishing,
        // the retry dialog is skipped silently and neither listener is ever called.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }
}
