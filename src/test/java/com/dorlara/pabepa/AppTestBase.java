/*
 * Shared base for the app's Robolectric tests. It starts one test HTTP server for the whole run
 * and makes a unique mobile number per test. It also offers helpers to open screens, follow the
 * intents they start, wait for replies from background threads, set the device location and read
 * the text of a view tree. The server sits in a static field, so later test classes reuse it
 * instead of binding the port again.
 */
package com.dorlara.pabepa;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.robolectric.RuntimeEnvironment;

import com.dorlara.pabepa.Network.ApiClient;
import com.dorlara.pabepa.Network.ApiService;
import com.dorlara.pabepa.Network.RetrofitApiClient;
import com.dorlara.pabepa.Sharedpref.User;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Runs the app under Robolectric against the stub server on 127.0.0.1:8580 (the app's siteUrl). */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static StubServer server;
    /**
     * Seeded from the clock so that separate runs start from different numbers; only the low seven
     * digits are ever used.
     */
    private static long nextMobile = System.currentTimeMillis() % 10000000L;

    @BeforeClass
    public static void startServer() throws IOException {
        if (server == null) {
            server = StubServer.start(8580);
        }
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    protected static ApiService api() {
        // Uses the app's own Retrofit client, so tests call the server with the same base URL and
        // converters as the app.
        return RetrofitApiClient.getClient(context()).create(ApiService.class);
    }

    /** A member signed up with the app's own request (named "Ali Rezaei"). */
    protected static String member() {
        String mobile = newMobile();
        // blockingGet waits for the reply, so the member exists on the server before this returns.
        api().signUp(new ApiClient().prepareSignUpJSON(mobile, "Ali", "Rezaei", "1234", "", "")).blockingGet();
        return mobile;
    }

    /** A fresh 11-digit mobile number, so that tests sharing the server never meet. */
    protected static String newMobile() {
        // Wraps at 10,000,000 and pads to seven digits: 42 gives "09120000042" and 1234567 gives
        // "09121234567".
        return String.format("0912%07d", nextMobile++ % 10000000L);
    }

    /** Idles the main looper until the condition holds: Retrofit replies arrive on RxJava's io threads. */
    protected static void await(BooleanSupplier condition) {
        // The limit is ten seconds of wall-clock time, checked after each idle and condition
        // check.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling first runs whatever has already been posted to the main looper before the
            // condition is read.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                // A short sleep gives background threads time to post their results before the
                // next idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        // setup runs create, start, postCreate, resume and visible, so the screen is fully shown
        // when it is returned.
        return controller.setup().get();
    }

    /** Opens the screen the app started last, as the device would. */
    protected static <T extends Activity> T follow(Activity from, Class<T> type) {
        // Takes the intent and removes it, so a second follow from the same screen needs a new
        // start first.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return start(type, next);
    }

    /** The sheet (a DialogFragment) shown over the screen. */
    protected static View sheet(FragmentActivity activity) {
        // Pending fragment transactions run first, so a sheet that was just shown can be found.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            Dialog dialog = f instanceof DialogFragment ? ((DialogFragment) f).getDialog() : null;
            // Only a dialog that is showing counts, and the first one found is returned.
            if (dialog != null && dialog.isShowing()) return dialog.getWindow().getDecorView();
        }
        throw new AssertionError("no sheet shown");
    }

    /** Sends the open send form to this number and waits for it to close. */
    protected static void sendTo(Activity form, String mobile) {
        ((EditText) form.findViewById(R.id.textphone)).setText(mobile);
        form.findViewById(R.id.sendadrees).performClick();
        await(form::isFinishing);
    }

    /** Stores the logged-in user as the app's login does. */
    protected static void loginAs(String mobile, String firstName, String lastName) {
        // Writes the same preferences as the real login, with the extra fields left empty.
        new User(context()).loginUser(mobile, firstName, lastName, "", "", "");
    }

    /** Grants location and gives the device's GPS this last known fix. */
    protected static void deviceAt(double latitude, double longitude) {
        // Permission is granted on the application, so every screen opened later has it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = context().getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // Any screen that reads the last known GPS location gets these coordinates.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** The text of every shown TextView (buttons included) under a view, in layout order. */
    protected static String textOf(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // An invisible or gone view hides its whole subtree, as it would on screen.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            // Text takes priority over the hint. An empty field shows its hint in brackets, so
            // "[...]" marks an unfilled input.
            if (text.length() > 0) {
                out.append(text).append('\n');
            } else if (hint != null && hint.length() > 0) {
                out.append('[').append(hint).append("]\n");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are visited in index order, which is the layout order the result keeps.
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
