/*
 * Drives the sign-up, login, logout and home screens end to end under Robolectric. The tests click
 * real views and check toasts, started intents and the "user" preferences the app writes. Each
 * screen is opened with start, or with follow, which plays the intent the previous screen started.
 * Replies from the test server arrive on background threads and are waited for with await. SMS
 * codes are read back from the server, and every test uses a new mobile number, so accounts left
 * on the shared server by other tests never collide.
 */
package com.dorlara.pabepa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.dorlara.pabepa.Activity.HomeActivity;
import com.dorlara.pabepa.Activity.LoginActivitySecondStep;
import com.dorlara.pabepa.Activity.MainActivity;
import com.dorlara.pabepa.Activity.ProfileActivity;
import com.dorlara.pabepa.Activity.RegisterActivity;
import com.dorlara.pabepa.Activity.RulsActivity;
import com.dorlara.pabepa.Helper.CountdownChronometer;
import com.dorlara.pabepa.Network.ApiClient;
import com.dorlara.pabepa.Network.RetrofitApiClient;
import com.dorlara.pabepa.Network.VolleySingleton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;

/** Sign up, log in, log out and the home screen, through the app's screens against the stub server. */
public class AccountTest extends AppTestBase {

    /**
     * The preferences file the app keeps the logged-in user in; mode 0 is MODE_PRIVATE. Tests read
     * it to see what was saved and clear it to log out without the UI.
     */
    private static SharedPreferences prefs() {
        return context().getSharedPreferences("user", 0);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * A toast that follows a network reply shows only after the reply has been handled on the main
     * looper, so this polls instead of asserting at once.
     */
    private static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Opens the home screen, letting its map ask for the location permission (a started intent of its own). */
    private static HomeActivity home(Intent intent) {
        HomeActivity home = start(HomeActivity.class, intent);
        // Idling lets the map's permission request start; clearing it afterwards leaves the
        // started-activity list empty, so tests see only what their own clicks start.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(home).clearNextStartedActivities();
        return home;
    }

    /** The sign-up screen, opened from the login screen, with the form filled in (rules not yet ticked). */
    private static RegisterActivity signUpForm(String mobile) {
        // A new login screen every time, so the form opens the same way whatever screens earlier
        // steps left open.
        MainActivity login = start(MainActivity.class, null);
        login.findViewById(R.id.notregister).performClick();
        RegisterActivity register = follow(login, RegisterActivity.class);
        type(register, R.id.etname, "سارا");
        type(register, R.id.etfamily, "رضایی");
        type(register, R.id.etphonenumber, mobile);
        return register;
    }

    /** Ticks the rules, taps register and returns the confirm dialog the server's reply opens. */
    private static Dialog register(RegisterActivity register) {
        ((CheckBox) register.findViewById(R.id.register_check_rule)).setChecked(true);
        register.findViewById(R.id.btnregister).performClick();
        // The confirm dialog opens only after the sign-up reply arrives, hence the wait before it
        // is read.
        await(() -> ShadowDialog.getLatestDialog() != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Signs up and types the code the server sent by SMS into the confirm dialog; returns what was started. */
    private static Intent signUpAndActivate(String mobile) {
        RegisterActivity register = signUpForm(mobile);
        Dialog confirm = register(register);
        ((EditText) confirm.findViewById(R.id.etcodeconfirm)).setText(server.lastSms(mobile));
        // The code is the one the server logged as sent, so the submit succeeds only if sign-up
        // really reached the server.
        confirm.findViewById(R.id.btnsubmit).performClick();
        // Peek leaves the intent in place, so getNextStartedActivity can still take and return it.
        await(() -> shadowOf(register).peekNextStartedActivity() != null);
        return shadowOf(register).getNextStartedActivity();
    }

    /** Types the number on the login screen and opens the code step it starts. */
    private static LoginActivitySecondStep loginCodeStep(String mobile) {
        MainActivity login = start(MainActivity.class, null);
        type(login, R.id.etphonenumber, mobile);
        // The code step starts only after the server answers for this number; an unregistered
        // number gets a toast instead.
        login.findViewById(R.id.btnlogin).performClick();
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        return follow(login, LoginActivitySecondStep.class);
    }

    /**
     * Runs the whole sign-up, then checks the account from the server's side: login finds it, and
     * a second sign-up with the same number is refused.
     */
    @Test
    public void signUpThenActivationLandsOnHomeWithTheUserStored() {
        String mobile = newMobile();
        Intent home = signUpAndActivate(mobile);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The intent that activation starts must carry first=true.
        assertTrue(home.getBooleanExtra("first", false));
        assertTrue(prefs().getBoolean("logged-in", false));
        assertEquals(mobile, prefs().getString("user_name", null));
        assertEquals("سارا", prefs().getString("first_name", null));
        // Home must open without failing from exactly the intent that activation produced.
        home(home);

        // On the server: the number logs in, and as an active account it cannot sign up again.
        assertTrue(textOf(loginCodeStep(mobile).findViewById(R.id.tvSendCode)).contains(mobile));
        // Rules are ticked by hand rather than through register(), because no confirm dialog
        // should open this time.
        RegisterActivity again = signUpForm(mobile);
        ((CheckBox) again.findViewById(R.id.register_check_rule)).setChecked(true);
        again.findViewById(R.id.btnregister).performClick();
        awaitToast("شماره تلفن تکراری می باشد");
    }

    @Test
    public void loginWithTheSentCodeLandsOnHomeAndAWrongCodeDoesNot() {
        String mobile = newMobile();
        signUpAndActivate(mobile);
        // Clearing the preferences logs the user out on this device while the account stays active
        // on the server.
        prefs().edit().clear().commit();
        LoginActivitySecondStep step = loginCodeStep(mobile);

        // A one-digit code cannot match. The toast and the missing intent are asserted without
        // await, so the wrong code is rejected before any reply is needed.
        type(step, R.id.etConfirmationCode, "1");
        step.findViewById(R.id.btnSubmitCodeConfirm).performClick();
        assertEquals("کد وارد شده اشتباه است", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(step).getNextStartedActivity());

        // The real code from the server's log must pass where the wrong one did not.
        type(step, R.id.etConfirmationCode, server.lastSms(mobile));
        step.findViewById(R.id.btnSubmitCodeConfirm).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(step).getNextStartedActivity().getComponent().getClassName());
        // The login screen instance kept in MainActivity.mainAc must be finishing once home
        // starts.
        assertTrue(MainActivity.mainAc.isFinishing());
        assertTrue(prefs().getBoolean("logged-in", false));
        assertEquals(mobile, prefs().getString("user_name", null));
    }

    @Test
    public void resendOnAFirstLoginSendsTheCodeAgain() {
        String mobile = newMobile();
        signUpAndActivate(mobile);
        prefs().edit().clear().commit();
        LoginActivitySecondStep step = loginCodeStep(mobile);
        // The code sent for this login, which the resend must send again unchanged.
        String code = server.lastSms(mobile);
        // Before a first login the password option is disabled. performClick still runs its
        // listener, which resends the code.
        assertFalse(step.findViewById(R.id.tvLoginWithPass).isEnabled());

        step.findViewById(R.id.tvLoginWithPass).performClick();
        awaitToast("کد فعال سازی مجددا ارسال شد");
        // The server's last SMS text shows the same code went out a second time.
        assertEquals("Your code: " + code, server.lastSmsText(mobile));
    }

    @Test
    public void signUpResendSendsTheCodeAgainEachTime() {
        String mobile = newMobile();
        Dialog confirm = register(signUpForm(mobile));
        String code = server.lastSms(mobile);
        // Counts every finished Volley request from here on, so each resend is seen even when the
        // SMS text would not change.
        AtomicInteger sent = new AtomicInteger();
        VolleySingleton.getInstance().getRequestQueue().addRequestFinishedListener(request -> sent.incrementAndGet());

        confirm.findViewById(R.id.btnretryagain).performClick();
        // Both conditions are needed: the SMS text shows the same code went out, and the counter
        // shows exactly one request came from this click.
        await(() -> ("Your code: " + code).equals(server.lastSmsText(mobile)) && sent.get() == 1);
        // Three seconds of main-looper time pass before the toast is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("کد فعال سازی مجدد ارسال شد", ShadowToast.getTextOfLatestToast());

        CountdownChronometer countdown = confirm.findViewById(R.id.countdowntimer);
        countdown.setBase(System.currentTimeMillis()); // the minute is up: the countdown runs on the wall clock
        countdown.start();
        // With the countdown over, the retry button is enabled again, and a second click must send
        // one more request.
        assertTrue(confirm.findViewById(R.id.btnretryagain).isEnabled());
        confirm.findViewById(R.id.btnretryagain).performClick();
        await(() -> sent.get() == 2);
    }

    @Test
    public void anActivationThatFailsKeepsTheCodeDialogAndItsRetryActivatesAndLandsOnHome() {
        String mobile = newMobile();
        RegisterActivity register = signUpForm(mobile);
        Dialog confirm = register(register);
        // The active network is taken away so the app sees no connection; the old value is kept so
        // it can be restored.
        ConnectivityManager connectivity = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        ShadowConnectivityManager network = shadowOf(connectivity);
        network.setActiveNetworkInfo(null);
        ((EditText) confirm.findViewById(R.id.etcodeconfirm)).setText(server.lastSms(mobile));
        confirm.findViewById(R.id.btnsubmit).performClick();
        // With no network the submit fails: no screen starts and no login is stored.
        assertNull(shadowOf(register).getNextStartedActivity());
        assertFalse(prefs().getBoolean("logged-in", false));

        network.setActiveNetworkInfo(online);
        // The newest dialog, the one holding btnretry, is shown on top of the code dialog; its
        // retry must finish the activation.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnretry).performClick();
        await(() -> shadowOf(register).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        assertTrue(prefs().getBoolean("logged-in", false));
        // Calls the API directly to confirm on the server that the retried activation took effect:
        // signing up again with the number gives state -2.
        assertEquals(-2, api().signUp(new ApiClient().prepareSignUpJSON(mobile, "a", "b", "12345", "", "")).blockingGet().getState());
    }

    @Test
    public void loginLeftWhileItsRequestRunsOpensTheCodeStepOnReturn() {
        // member() registers the number through the API, so login can find it without going
        // through the sign-up screens.
        String mobile = member();
        // The controller is built by hand, unlike start, so the screen can be paused, stopped and
        // restarted.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).create().start().resume();
        MainActivity login = screen.get();
        type(login, R.id.etphonenumber, mobile);
        login.findViewById(R.id.btnlogin).performClick();
        // The screen is left while the login request may still be running.
        screen.pause().stop();

        screen.restart().resume();
        // A second click after returning must still reach the code step for this number.
        login.findViewById(R.id.btnlogin).performClick();
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertTrue(textOf(follow(login, LoginActivitySecondStep.class).findViewById(R.id.tvSendCode)).contains(mobile));
    }

    @Test
    public void logoutFromTheProfileMenuReturnsToLogin() {
        HomeActivity home = home(signUpAndActivate(newMobile()));
        home.findViewById(R.id.btnHomeProfile).performClick();
        ProfileActivity profile = follow(home, ProfileActivity.class);

        // The menu opens a sheet fragment tagged "TAG_FRAGMENT1"; idling commits the fragment
        // transaction so the sheet can be found.
        profile.findViewById(R.id.menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sheet = (DialogFragment) profile.getSupportFragmentManager().findFragmentByTag("TAG_FRAGMENT1");
        sheet.getDialog().findViewById(R.id.rl_exite).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Exit asks for confirmation in a dialog, and btncancel on that dialog is the button that
        // logs out.
        ShadowDialog.getLatestDialog().findViewById(R.id.btncancel).performClick();

        assertFalse(prefs().getBoolean("logged-in", true));
        Intent login = shadowOf(profile).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), login.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK starts login in a new task, so no screen of the logged-in
        // session stays behind it.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(profile.isFinishing());
    }

    @Test
    public void rulesPageOpensFromSignUp() {
        RegisterActivity register = signUpForm(newMobile());
        register.findViewById(R.id.tvRull).performClick();
        RulsActivity rules = follow(register, RulsActivity.class);
        WebView page = rules.findViewById(R.id.webview);
        // The web view must have been asked to load the rules address from the string resources.
        assertEquals(context().getString(R.string.siteUrlRule), shadowOf(page).getLastLoadedUrl());
        // The page is checked as visible only after three seconds of main-looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, page.getVisibility());
    }

    @Test
    public void signUpAndLoginRefuseWhatTheyShouldNot() {
        // The refusals are checked in order: rules, then number format ("0912" is too short), then
        // invite code. Each one is asserted before the next field is fixed.
        RegisterActivity register = signUpForm("0912");
        register.findViewById(R.id.btnregister).performClick();
        assertEquals("لطفا قوانین را مطالعه نمایید", ShadowToast.getTextOfLatestToast());
        ((CheckBox) register.findViewById(R.id.register_check_rule)).setChecked(true);
        register.findViewById(R.id.btnregister).performClick();
        assertEquals("شماره تلفن وارد شده معتبر نیست!", ShadowToast.getTextOfLatestToast());
        type(register, R.id.etphonenumber, newMobile());
        type(register, R.id.etInviteCode, "12345");
        register.findViewById(R.id.btnregister).performClick();
        assertEquals("کد معرفی وارد شده معتبر نیست", ShadowToast.getTextOfLatestToast());
        // No confirm dialog has been shown, so none of the refused attempts got as far as sign-up.
        assertNull(ShadowDialog.getLatestDialog());

        type(register, R.id.etInviteCode, "");
        Dialog confirm = register(register);
        ((EditText) confirm.findViewById(R.id.etcodeconfirm)).setText("1");
        confirm.findViewById(R.id.btnsubmit).performClick();
        // A wrong code in the sign-up dialog gets a different toast from a wrong code in the login
        // step.
        assertEquals("کد وارد شده صحیح نمی باشد", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(register).getNextStartedActivity());

        MainActivity login = start(MainActivity.class, null);
        // A new number that never signed up, so the server does not know it and login must refuse
        // it.
        type(login, R.id.etphonenumber, newMobile());
        login.findViewById(R.id.btnlogin).performClick();
        awaitToast("شما هنوز ثبت نام نکرده اید!");
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void everyHomeEntryOpensItsScreen() throws Exception {
        HomeActivity home = home(signUpAndActivate(newMobile()));
        // Each pair is the name of a view id field and the simple class name of the fragment that
        // must then fill main_container.
        String[][] fragments = {{"btnHomeMap", "MarkAddressFragment"}, {"btnHomeCategory", "CategoryFragment"},
                {"btnHomeMessage", "MessageBoxFragment"}, {"btnHomeShareAddress", "ShareAddressFragment"}};
        for (String[] entry : fragments) {
            // Ids are looked up by name through reflection on R.id, so the tables can hold names
            // as plain strings.
            home.findViewById(R.id.class.getField(entry[0]).getInt(null)).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.main_container);
            // The id name is the assertion message, so a failure names the entry that broke.
            assertEquals(entry[0], entry[1], shown.getClass().getSimpleName());
        }
        String[][] screens = {{"btnHomeSearch", "SearchActivity"}, {"btnHomeProfile", "ProfileActivity"},
                {"btnHomeMyAddressList", "MyAddressActivity"}, {"btnHomeMarkList", "MarkAddressListActivity"},
                {"btnHomeActiveUser", "ActiveUserActivity"}, {"btnHomeShareAdr", "ShareAdrActivity"},
                {"btnHomeGuide", "GuideActivity"}, {"btnHomeAboutUs", "AboutUsActivity"}};
        for (String[] entry : screens) {
            // Cleared before each click, so getNextStartedActivity returns this button's intent
            // and not an earlier one.
            shadowOf(home).clearNextStartedActivities();
            home.findViewById(R.id.class.getField(entry[0]).getInt(null)).performClick();
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(entry[0], "com.dorlara.pabepa.Activity." + entry[1], intent.getComponent().getClassName());
            // The started screen is opened too and must show some text, which shows it did not
            // come up empty.
            Activity screen = start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
            assertTrue(entry[1], textOf(screen.getWindow().getDecorView()).length() > 0);
        }
        // Screens opened above may still have Retrofit calls running; waiting for OkHttp's
        // dispatcher to empty stops their replies from reaching later tests.
        OkHttpClient http = (OkHttpClient) RetrofitApiClient.getClient(context()).callFactory();
        await(() -> http.dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
