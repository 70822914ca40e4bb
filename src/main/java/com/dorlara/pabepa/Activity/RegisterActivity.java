/*
 * Runs a phone-number sign-up screen with two steps: a form submission, then a confirmation
 * dialog. A valid form sends the name, family name, phone, invite code and the stored push
 * registration id to the server through RxJava. The sign-up also carries a client-generated
 * five-digit code. If the server accepts, a dialog asks for that code and compares the entry
 * locally against the same value. A match triggers an activation call, which saves the user
 * locally and opens the home screen. Volley resends the code, and one shared dialog offers a retry
 * for any network failure.
 */
package com.dorlara.pabepa.Activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dorlara.pabepa.Datamodel.AppUser;
import com.dorlara.pabepa.Datamodel.Response2;
import com.dorlara.pabepa.Helper.CheckNetwork;
import com.dorlara.pabepa.Helper.CountdownChronometer;
import com.dorlara.pabepa.Helper.DialogHelper;
import com.dorlara.pabepa.Helper.Urlmanager;
import com.dorlara.pabepa.Network.ApiClient;
import com.dorlara.pabepa.Network.ApiService;
import com.dorlara.pabepa.Network.RetrofitApiClient;
import com.dorlara.pabepa.Network.VolleySingleton;
import com.dorlara.pabepa.R;
import com.dorlara.pabepa.Sharedpref.User;
import com.google.firebase.messaging.FirebaseMessaging;
import com.sdsmdg.tastytoast.TastyToast;
import com.wang.avi.AVLoadingIndicatorView;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.security.SecureRandom;

import org.json.JSONObject;

public class RegisterActivity extends AppCompatActivity {

    private final static String PERMISSION_CHECK_FAILED = "permissioncheckfaild";

    private Context context;
    /**
     * Non-null while a sign-up request is in flight; attemptSignup uses it to drop repeated taps,
     * and UserSignupTask.onResult clears it.
     */
    private UserSignupTask mAuthTask = null;
    /**
     * Non-null while a resend request is in flight; both Volley callbacks reset it, so a new
     * resend is allowed only after the previous one answers.
     */
    private UserConfCode confirmAuthTask = null;
    private CompositeDisposable disposable;
    private ApiService apiService;
    ApiClient apiClient;
    AlertDialog confirmDialog;
    Button registerButton;
    TextView retryButton;
    /**
     * Push registration id read from SharedPreferences just before sign-up; it is null if nothing
     * has been stored under that key yet.
     */
    String regId;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * Confirmation code for the current sign-up attempt. It is set only in UserSignupTask.execute
     * and reused unchanged by resend, activation and the local comparison in the dialog.
     */
    int randomCode;
    TextView loginButton;
    EditText nameInput, familyInput, phoneInput, inviteCodeInput;
    View mainLayout;
    AVLoadingIndicatorView loadingIndicator;
    CheckBox ruleCheckBox;
    EditText confirmCodeInput;
    /**
     * Phone captured when sign-up is attempted; activation later sends this value rather than
     * re-reading the input field.
     */
    String phone;
    private User userclass;
    /**
     * Only savedInviteCode is read later, by activation; it holds the invite code returned by the
     * server, not the one typed.
     */
    String savedName, savedFamily, savedPhone, savedInviteCode;

    /**
     * Holds one sign-up attempt's form values so that the network-retry dialog can resend them
     * unchanged.
     */
    public class UserSignupTask {
        private final String name;
        private final String phoneNumber;
        private final String lname;
        private String inviteCode;

        UserSignupTask(String name, String family, String phone, String inviteCode) {
            this.name = name;
            this.lname = family;
            this.phoneNumber = phone;
            this.inviteCode = inviteCode;
        }

        /**
         * Resets the busy UI and the in-flight guard on every outcome, success or failure, and
         * only on success opens the code dialog.
         */
        private void onResult(Boolean success) {

            loadingIndicator.hide();
            registerButton.setEnabled(true);
            loginButton.setEnabled(true);
            mAuthTask = null;

            if (success) {
                RegisterActivity.this.confirm(RegisterActivity.this);
            }
        }

        public void execute() {
            // A new code is drawn on each execute, including retries, so a retried sign-up
            // invalidates any code from an earlier attempt.
            randomCode = generateRandomNum();
            disposable.add(
                    apiService.signUp(apiClient.prepareSignUpJSON(phoneNumber, name, lname, String.valueOf(randomCode),
                            regId, inviteCode))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeWith(new DisposableSingleObserver<AppUser>() {
                                @Override
                                public void onSuccess(@NonNull AppUser appuser) {
                                    // State 0 is acceptance, -2 a duplicate phone and -1 a server
                                    // error; any other state fails silently without a toast.
                                    if (appuser.getState() == 0) {
                                        UserSignupTask.this.onResult(true);
                                        // These assignments run after the dialog is built, but
                                        // still on the main thread before any click, so activation
                                        // sees them.
                                        savedPhone = phoneNumber;
                                        savedName = name;
                                        savedFamily = lname;
                                        savedInviteCode = appuser.getUserInfo().getInviteCode();
                                    } else if (appuser.getState() == -2) {
                                        TastyToast.makeText(RegisterActivity.this, "شماره تلفن تکراری می باشد", TastyToast.LENGTH_LONG, TastyToast.ERROR);
                                        UserSignupTask.this.onResult(false);
                                    } else if (appuser.getState() == -1) {
                                        TastyToast.makeText(RegisterActivity.this, "خطای سرور!", TastyToast.LENGTH_LONG, TastyToast.INFO);
                                        UserSignupTask.this.onResult(false);
                                    } else {
                                        UserSignupTask.this.onResult(false);
                                    }
                                }

                                @Override
                                public void onError(@NonNull Throwable e) {
                                    // Clears the guard first, so the retry button below can start
                                    // a fresh request through execute.
                                    UserSignupTask.this.onResult(false);
                                    if (!steelInDataSection()) return;
                                    DialogHelper.showDialogNetwork(RegisterActivity.this, new DialogHelper.RightClickListener() {
                                        @Override
                                        public void onClick_() {
                                            loadingIndicator.show();
                                            UserSignupTask.this.execute();
                                        }
                                    }, new DialogHelper.LeftClickListener() {
                                        @Override
                                        public void onClick_() {

                                        }
                                    });
                                }
                            }));
        }
    }

    /**
     * Consulted by the sign-up error path before offering the network dialog; as written it
     * returns true, so the dialog appears on every failure.
     */
    private boolean steelInDataSection() {
        return true;
    }

    // confirmcode
    public class UserConfCode {

        private final String phoneNumber;

        UserConfCode(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        public void execute() {
            RequestQueue queue = VolleySingleton.getInstance().getRequestQueue();
            String url = Urlmanager.getUrl(RegisterActivity.this, R.string.confirmcode_url);
            try {
                // The code and phone go in the query string, and the request body is null; for
                // example code 20042 and phone 09120000000 append
                // &cnf=0&rndm=20042&mo=09120000000.
                url = url + "&cnf=0&rndm=" + randomCode + "&mo=" + phoneNumber;
            } catch (Exception e) {
                e.printStackTrace();
            }

            queue.add(new JsonObjectRequest(Request.Method.POST, url, null,
                    new com.android.volley.Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jsonResponse) {
                            // The response body is ignored; the only effect is releasing the
                            // in-flight guard.
                            confirmAuthTask = null;
                        }
                    }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    confirmAuthTask = null;
                }
            }));
        }
    }

    /**
     * Reads the phone from the input field at click time, not from the phone captured at sign-up.
     */
    private void attempConfirmCode() {
        if (CheckNetwork.isNetworkAvailable(this)) {
            if (confirmAuthTask != null) {
                return;
            }
            String phoneNumber = phoneInput.getText().toString();
            confirmAuthTask = new UserConfCode(phoneNumber);
            confirmAuthTask.execute();
        }
    }

    /**
     * Builds and shows the non-cancelable code dialog and wires its submit, resend and countdown
     * behaviour.
     */
    private void confirm(Activity activity) {
        // Closes any earlier confirm dialog, for example from a second successful sign-up, so two
        // dialogs never stack.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(RegisterActivity.this);
        LayoutInflater li = getLayoutInflater();
        View view = li.inflate(R.layout.dialog_confirm, null);
        confirmCodeInput = view.findViewById(R.id.etcodeconfirm);
        Button ok = view.findViewById(R.id.btnsubmit);
        CountdownChronometer countdown = view.findViewById(R.id.countdowntimer);
        retryButton = view.findViewById(R.id.btnretryagain);
        builder.setView(view);
        confirmDialog = builder.create();
        confirmDialog.setCancelable(false);
        // The dialog is shown only while the activity is alive; a failed show is swallowed, but
        // the listeners below are still attached.
        if (!activity.isFinishing() && !activity.isRestricted()) {
            try {
                confirmDialog.show();
            } catch (Exception e) {
            }
        }

        // Resend stays disabled until the countdown's complete listener re-enables it;
        // getmilisec("1:0") gives 60000 ms, so one minute.
        retryButton.setEnabled(false);
        countdown.setBase(System.currentTimeMillis() + getmilisec("1:0"));
        countdown.start();
        retryButton.setText("ارسال مجدد");
        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String codeConfirmEntered = confirmCodeInput.getText().toString();
                String codeConfirmRandom = String.valueOf(randomCode);
                if (codeConfirmEntered.isEmpty()) {
                    DialogHelper.hideSoftkeyboard(RegisterActivity.this);
                    TastyToast.makeText(RegisterActivity.this, "لطفا کد خواسته شده را وارد نمایید", TastyToast.LENGTH_LONG, TastyToast.WARNING);

                } else {
                    // Comparison is plain string equality with String.valueOf(randomCode), so
                    // leading spaces or zeros make a mismatch.
                    if (codeConfirmEntered.equals(codeConfirmRandom)) {
                        activeUser();
                    } else {
                        // toggle flips the keyboard state, so after a wrong entry the keyboard is
                        // hidden or shown, whichever it was not.
                        RegisterActivity.toggle(RegisterActivity.this);
                        TastyToast.makeText(RegisterActivity.this, "کد وارد شده صحیح نمی باشد", TastyToast.LENGTH_LONG, TastyToast.ERROR);

                    }
                }

            }
        });

        retryButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The request goes out at once; the toast, grey colour and new one-minute
                // countdown follow 3000 ms later on the main thread.
                confirmCode();

                final Handler handler = new Handler();
                RegisterActivity.toggle(RegisterActivity.this);
                retryButton.setEnabled(false);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        TastyToast.makeText(RegisterActivity.this, "کد فعال سازی مجدد ارسال شد", TastyToast.LENGTH_LONG, TastyToast.DEFAULT);
                        retryButton.setTextColor(getResources().getColor(R.color.darkerGray));
                        countdown.setBase(System.currentTimeMillis() + getmilisec("1:0"));
                        countdown.start();

                    }
                }, 3000);

            }
        });

        // Fires when the countdown finishes, making resend clickable again and restoring its
        // primary colour.
        countdown.setOnCompleteListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                retryButton.setEnabled(true);
                retryButton.setTextColor(getResources().getColor(R.color.colorPrimary));
            }
        });

    }

    /**
     * Error code 2 makes the network dialog's retry call back into this method.
     */
    private void confirmCode() {
        if (CheckNetwork.isNetworkAvailable(this)) {
            attempConfirmCode();
        } else if (!CheckNetwork.isNetworkAvailable(this)) {
            networkErrorConnection(2);
        }
    }

    /**
     * Builds the push broadcast receiver that onResume and onPause register, then reads the stored
     * id at once so sign-up can use it.
     */
    private void getUserPlatformID() {

        mRegistrationBroadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // checking for type intent filter
                if (intent.getAction().equals("registrationComplete")) {
                    // subscribe to the `global` topic to receive app wide notifications
                    FirebaseMessaging.getInstance().subscribeToTopic("global");
                    // Refreshes regId from SharedPreferences once a registration-complete
                    // broadcast arrives.
                    displayFirebaseRegId();

                } else if (intent.getAction().equals("pushNotification")) {
                    // new push notification is received
                    intent.getStringExtra("message");
                }
            }
        };

        displayFirebaseRegId();


    }

    private void displayFirebaseRegId() {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", MODE_PRIVATE);
        regId = pref.getString("regId", null);
    }


    /**
     * toggleSoftInput flips visibility instead of hiding outright, and it does nothing when the
     * input method manager is not active.
     */
    public static void toggle(Activity context) {
        InputMethodManager imm = (InputMethodManager)
                context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive())
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }


    /**
     * Must run after setContentView, because every findViewById here returns null until the layout
     * is inflated.
     */
    private void init() {
        apiService = RetrofitApiClient.getClient(this).create(ApiService.class);
        disposable = new CompositeDisposable();
        apiClient = new ApiClient();
        registerButton = findViewById(R.id.btnregister);

        ruleCheckBox = findViewById(R.id.register_check_rule);
        TextView textViewRull = findViewById(R.id.tvRull);
        // The HTML anchor only styles the text, and clicks on this view are handled by the
        // listener below, which opens RulsActivity.
        textViewRull.setText(Html.fromHtml("<a href='http://app.example/privacy-policy/lang/Fa.aspx'>قوانین</a> و شرایط استفاده از اپلیکیشن نمونه را بصورت کامل مطالعه نموده ام"));
        textViewRull.setClickable(true);

        textViewRull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RegisterActivity.this, RulsActivity.class);
                startActivity(intent);
            }
        });
        nameInput = findViewById(R.id.etname);

        // Returning false leaves the long press unconsumed, so default behaviour such as text
        // selection still runs.
        nameInput.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
        familyInput = findViewById(R.id.etfamily);
        phoneInput = findViewById(R.id.etphonenumber);
        loginButton = findViewById(R.id.btnlogin);
        inviteCodeInput = findViewById(R.id.etInviteCode);


        mainLayout = findViewById(R.id.main_layout_id_reg);
        loadingIndicator = findViewById(R.id.avi);

        // A tap on the background hides the keyboard.
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.hideSoftkeyboard(RegisterActivity.this);
            }
        });

        ImageView backButton = findViewById(R.id.backincategory);

        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the font interceptor before setContentView, so the Calligraphy default font is
        // applied when the layout is inflated.
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath(getString(R.string.app_font))
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());

        setContentView(R.layout.activity_register);

        init();

        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ruleCheckBox.isChecked()) {

                    // The push id is refreshed on each attempt, right before the form is read and
                    // sent.
                    getUserPlatformID();
                    signUp();
                } else {
                    TastyToast.makeText(RegisterActivity.this, "لطفا قوانین را مطالعه نمایید", TastyToast.LENGTH_LONG, TastyToast.WARNING);
                }
            }
        });
        // The context field is assigned only here; activation uses it to build the User store.
        context = this;

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

    }

    /**
     * Error code 1 routes the network dialog's retry back here.
     */
    public void signUp() {
        if (CheckNetwork.isNetworkAvailable(this))
            attemptSignup();
        else if (!CheckNetwork.isNetworkAvailable(this))
            networkErrorConnection(1);
    }

    private void attemptSignup() {
        if (CheckNetwork.isNetworkAvailable(this)) {
            // If a sign-up is already running, don't start another
            if (mAuthTask != null) {
                return;
            }

            // Store values at the time of the sign-up attempt.
            String family = familyInput.getText().toString();
            String name = nameInput.getText().toString();
            phone = phoneInput.getText().toString();
            String inviteCode = inviteCodeInput.getText().toString();

            // Checks run in order and only the first failure is reported; focusView is always set
            // whenever cancel is true.
            boolean cancel = false;
            View focusView = null;

            if (TextUtils.isEmpty(name)) {
                cancel = true;
                focusView = nameInput;
                DialogHelper.hideSoftkeyboard(this);
                TastyToast.makeText(this, "لطفا نام خود را وارد نمایید", TastyToast.LENGTH_LONG, TastyToast.WARNING);

            } else if (TextUtils.isEmpty(family)) {
                cancel = true;
                focusView = familyInput;
                DialogHelper.hideSoftkeyboard(this);
                TastyToast.makeText(this, "لطفا نام خانوادگی خود را وارد نمایید", TastyToast.LENGTH_LONG, TastyToast.WARNING);
            } else if (TextUtils.isEmpty(phone)) {
                cancel = true;
                focusView = phoneInput;
                DialogHelper.hideSoftkeyboard(this);
                TastyToast.makeText(this, "لطفا شماره تلفن خود را وارد نمایید", TastyToast.LENGTH_LONG, TastyToast.WARNING);
            } else if (phoneInput.getText().toString().length() < 11) {
                cancel = true;
                focusView = phoneInput;
                DialogHelper.hideSoftkeyboard(this);
                TastyToast.makeText(this, "شماره تلفن وارد شده معتبر نیست!", TastyToast.LENGTH_LONG, TastyToast.WARNING);

            } else if(inviteCodeInput.getText().toString().length() != 0 && inviteCodeInput.getText().toString().length() < 6) {
                cancel = true;
                focusView = inviteCodeInput;
                DialogHelper.hideSoftkeyboard(this);
                TastyToast.makeText(this, "کد معرفی وارد شده معتبر نیست", TastyToast.LENGTH_LONG, TastyToast.WARNING);

            }

            if (cancel) {
                // There was an error; don't attempt signup and focus the first
                // form field with an error.
                focusView.requestFocus();
            } else {
                // Show a progress spinner, and kick off the sign-up request.
                DialogHelper.hideSoftkeyboard(this);
                loadingIndicator.show();
                registerButton.setEnabled(false);
                loginButton.setEnabled(false);
                // The task snapshots the validated values; later edits to the fields do not change
                // the request or a retry of it.
                mAuthTask = new UserSignupTask(name, family, phone, inviteCode);
                mAuthTask.execute();
            }
        }
    }

    /////////////////////////////active//////////////////////////////////
    public void activeUser() {
        if (CheckNetwork.isNetworkAvailable(this)) {
            attemptActiveUser();
        } else if (!CheckNetwork.isNetworkAvailable(this)) {
            networkErrorConnection(3);
        }
    }


    /**
     * Sends the phone and current code with a true flag to the same endpoint used for resend;
     * state 0 means activation succeeded.
     */
    private void attemptActiveUser() {
        if (CheckNetwork.isNetworkAvailable(this)) {
            disposable.add(
                    apiService.resendActiveCode(apiClient.prepareResendCodeJSON(phone, String.valueOf(randomCode), true))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeWith(new DisposableSingleObserver<Response2>() {
                                @Override
                                public void onSuccess(@NonNull Response2 activeUser) {
                                    if (activeUser.getState() == 0) {
                                        userclass = new User(context);
                                        // Name and family are re-read from the inputs at this
                                        // moment, while the phone and invite code come from the
                                        // values captured earlier.
                                        userclass.registerUser(phone, nameInput.getText().toString(), familyInput.getText().toString(), savedInviteCode);

                                        Intent intent = new Intent(RegisterActivity.this, HomeActivity.class);
                                        // The "first" extra tells HomeActivity that it was opened
                                        // straight after registration.
                                        intent.putExtra("first", true);
                                        startActivity(intent);
                                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                        finish();
                                    } else {
                                        TastyToast.makeText(RegisterActivity.this, "خطای سرور!", TastyToast.LENGTH_LONG, TastyToast.INFO);
                                    }
                                }

                                @Override
                                public void onError(@NonNull Throwable e) {
                                    // Any failure, network or parsing, offers the retry dialog
                                    // with code 3, which repeats activation with the same code.
                                    networkErrorConnection(3);
                                }
                            }));
        }
    }


    ////////////////////////////////////Intenet Connection dialog/////////////////////////////
    // error: 1 = sign-up, 2 = resend confirm code, 3 = activate user
    private void networkErrorConnection(final int error) {
        // The right button retries the step selected by the error code, and the left button only
        // closes the dialog.
        DialogHelper.showDialogNetwork(this, new DialogHelper.RightClickListener() {
                    @Override
                    public void onClick_() {
                        switch (error) {
                            case 1:

                                RegisterActivity.this.signUp();

                                break;
                            case 2:

                                RegisterActivity.this.confirmCode();

                                break;
                            case 3:

                                RegisterActivity.this.activeUser();

                                break;
                        }
                    }
                },
                new DialogHelper.LeftClickListener() {
                    @Override
                    public void onClick_() {

                    }
                });
    }

    // Five-digit code in the range 10000-29999
    public int generateRandomNum() {
        // nextInt(2) is 0 or 1 and nextInt(10000) is 0 to 9999; for example 1 and 42 give
        // 2*10000+42 = 20042.
        SecureRandom random = new SecureRandom();
        return (random.nextInt(2) + 1) * 10000 + random.nextInt(10000);
    }

    /**
     * Parses "minutes:seconds"; input without a colon throws ArrayIndexOutOfBoundsException, and
     * non-numeric parts throw NumberFormatException.
     */
    public int getmilisec(String time) {
        String delims = ":";
        String[] parts = time.split(delims);

        String min = parts[0];
        String sec = parts[1];

        // For example "1:30" gives 60000 + 30000 = 90000 ms.
        return Integer.valueOf(min) * 60 * 1000 + Integer.valueOf(sec) * 1000;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // One receiver is registered under two separate filters, so it gets both actions while the
        // screen is in the foreground.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));

        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));
    }

    @Override
    protected void onPause() {
        // Unregistering the receiver removes all of its filter registrations at once.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing cancels pending sign-up and activation subscriptions, so their callbacks never
        // touch this destroyed activity's views.
        disposable.dispose();
    }

    @Override
    protected void attachBaseContext(Context newBase)
    {
        // The wrapper routes view inflation through ViewPump, so the font interceptor set in
        // onCreate can act on this activity's views.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
