/*
 * Phone-number login screen. A login tap reads the Firebase registration id, checks connectivity
 * and validates the number. It then sends the number with a freshly generated random code and the
 * registration id. On a success state the response fills the shared Login singleton and the
 * confirmation screen opens. currentLoginTask keeps at most one request in flight and is cleared
 * on every outcome, and network failures offer a dialog whose retry runs loginTask again.
 */
package com.dorlara.pabepa.Activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorlara.pabepa.Datamodel.AppLogin;
import com.dorlara.pabepa.Datamodel.Login;
import com.dorlara.pabepa.Helper.CheckNetwork;
import com.dorlara.pabepa.Helper.DialogHelper;
import com.dorlara.pabepa.Network.ApiClient;
import com.dorlara.pabepa.Network.ApiService;
import com.dorlara.pabepa.Network.RetrofitApiClient;
import com.dorlara.pabepa.R;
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
import java.util.Random;

public class MainActivity extends AppCompatActivity {
    /**
     * Set in onCreate; LoginActivitySecondStep calls finish() on it after a correct code.
     */
    public static Activity mainAc;

    @BindView(R.id.btnlogin)
    Button login;
    @BindView(R.id.etphonenumber)
    EditText etusername;

    @BindView(R.id.notregister)
    Button notregister;
    @BindView(R.id.avilogin)
    AVLoadingIndicatorView avLoadingIndicatorView;
    @BindView(R.id.main_layout_id)
    View mainLayout;

    String regId;
    SharedPreferences userPrefs;
    BroadcastReceiver firebaseReceiver;
    private CompositeDisposable disposable;
    private ApiService apiService;
    /**
     * Non-null only while a request is in flight; attemptLogin returns early while it is set, and
     * onLoginResult and onError reset it to null.
     */
    UserLoginTask currentLoginTask = null;
    ApiClient apiClient;
    /**
     * The code sent with the login request, later copied into loginData, where the confirmation
     * screen compares the user's entry against it.
     */
    String randomCode;
    Context context;
    Login loginData;


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Yields 10000 to 29999: first is 10000 or 20000, and last adds 0 to 9999. Example: nextInt(2)
     * returns 1 and nextInt(10000) returns 345, giving 20000 + 345 = 20345.
     */
    public int generateRandomNum() {
        Random rand = new SecureRandom();
        int first = 10000;
        first *= (rand.nextInt(2) + 1);
        int last = rand.nextInt(10000);

        return first + last;
    }

    /**
     * With a network, rebuilds the Firebase receiver and rereads the registration id before
     * attempting login; without one, shows the network dialog, whose retry calls this method
     * again.
     */
    public void loginTask() {
        if (CheckNetwork.isNetworkAvailable(MainActivity.this)) {
            getUserPlatformID();
            attemptLogin();
        } else if (!CheckNetwork.isNetworkAvailable(MainActivity.this)) {
            networkErrorConnection();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        mainAc = this;
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath(getString(R.string.app_font))
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());
        context = this;
        userPrefs = context.getSharedPreferences("user", MODE_PRIVATE);
        init();
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // regId stays null if no registration id has been saved yet, and it is then passed
                // on as the device id.
                SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", MODE_PRIVATE);
                regId = pref.getString("regId", null);

                loginTask();
            }
        });
        // Prefills the field with the user name saved in the "user" preferences, if one exists.
        if (userPrefs.getString("user_name", null) != null) {
            etusername.setText(userPrefs.getString("user_name", null));
        }
        notregister.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent registerPage = new Intent(MainActivity.this, RegisterActivity.class);
                startActivity(registerPage);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
    }

    /**
     * Holds one attempt's inputs: execute sends the request, and onLoginResult ends the attempt.
     */
    public class UserLoginTask {
        private final String username;
        private final String phonedeviceid;

        UserLoginTask(String username, String phonedeviceid) {
            this.username = username;
            this.phonedeviceid = phonedeviceid;
        }

        private void execute() {
            // A new code is made for every attempt and kept in randomCode, so onSuccess stores the
            // value that was actually sent.
            randomCode = String.valueOf(generateRandomNum());
           disposable.add(apiService.login(apiClient.prepareLoginJSON(username, randomCode, phonedeviceid))
                  .subscribeOn(Schedulers.io())
             .observeOn(AndroidSchedulers.mainThread())
                   .subscribeWith(new DisposableSingleObserver<AppLogin>() {
                        @Override
                       public void onSuccess(AppLogin response) {
                          Boolean success = false;

                            // State 0 fills the singleton, decrypting the user name with the
                            // encrypt_key string and recording the sent code and device id. State
                            // -2 warns that the user is not registered, and -1 only hides the
                            // keyboard. Any state other than 0 leaves success false.
                            if (response.getState() == 0) {
                                loginData = Login.getInstance();
                                loginData.setUserName(com.dorlara.pabepa.Helper.SecurityManager.decryptString(response.getUserName(), context.getString(R.string.encrypt_key)));
                                loginData.setFirstName(response.getFirstName());
                                loginData.setLastName(response.getLastName());
                                loginData.setPicture(response.getPicture());
                                loginData.setEmail(response.getEmail());
                                loginData.setInviteCode(response.getInviteCode());
                                loginData.setRandom(randomCode);
                                loginData.setDeviceId(phonedeviceid);
                                loginData.setFirstTime(true);
                                 success = true;
                            } else if (response.getState() == -2) {
                                DialogHelper.hideSoftkeyboard(MainActivity.this);
                                TastyToast.makeText(MainActivity.this, "شما هنوز ثبت نام نکرده اید!", TastyToast.LENGTH_LONG, TastyToast.WARNING);
                            } else if (response.getState() == -1) {
                                DialogHelper.hideSoftkeyboard(MainActivity.this);
                            }
                            // Reached for every success response, so the spinner is hidden and the
                            // guard cleared whatever the state.
                            onLoginResult(success);

                        }

                        @Override
                        public void onError(Throwable e) {
                            // steelInDataSection always returns true, so every error hides the
                            // spinner, clears the guard and offers a retry dialog.
                            if (steelInDataSection()) {
                                avLoadingIndicatorView.hide();
                                currentLoginTask = null;
                                DialogHelper.showDialogNetwork(MainActivity.this, new DialogHelper.RightClickListener() {
                                    @Override
                                    public void onClick_() {
                                        loginTask();
                                    }
                                }, new DialogHelper.LeftClickListener() {
                                    @Override
                                    public void onClick_() {

                                    }
                                });
                            }
                        }

                    }));

        }

        /**
         * Clears currentLoginTask so a new attempt can start, and opens the confirmation screen
         * only when loggedIn is true.
         */
        protected void onLoginResult(final Boolean loggedIn) {
            avLoadingIndicatorView.hide();
            currentLoginTask = null;
            if (loggedIn) {
                Intent registerCodeValid = new Intent(MainActivity.this, LoginActivitySecondStep.class);
                startActivity(registerCodeValid);
            }
        }
    }

    private void init() {

        //init network service
        apiService = RetrofitApiClient.getClient(this).create(ApiService.class);
        disposable = new CompositeDisposable();
        apiClient = new ApiClient();
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.hideSoftkeyboard(MainActivity.this);
            }
        });
    }

    /**
     * Builds the receiver that onResume registers and onPause unregisters. On
     * "registrationComplete" it subscribes to the "global" topic and rereads the id. On
     * "pushNotification" it toasts the message extra.
     */
    private void getUserPlatformID() {
        firebaseReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // checking for type intent filter
                if (intent.getAction().equals("registrationComplete")) {
                    // registration completed
                    // now subscribe to `global` topic to receive app wide notifications
                    FirebaseMessaging.getInstance().subscribeToTopic("global");

                    displayFirebaseRegId();
                } else if (intent.getAction().equals("pushNotification")) {
                    // new push notification is received
                    String message = intent.getStringExtra("message");

                    Toast.makeText(getApplicationContext(), "Push notification: " + message, Toast.LENGTH_LONG).show();

                }
            }
        };
        displayFirebaseRegId();

    }

    /**
     * One receiver is registered for both actions, and onPause's single unregisterReceiver removes
     * it for both.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // register registration complete receiver
        LocalBroadcastManager.getInstance(this).registerReceiver(firebaseReceiver,
                new IntentFilter("registrationComplete"));

        // register new push message receiver
        // by doing this, the activity will be notified each time a new message arrives
        LocalBroadcastManager.getInstance(this).registerReceiver(firebaseReceiver,
                new IntentFilter("pushNotification"));
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(firebaseReceiver);
        super.onPause();
    }

    private void displayFirebaseRegId() {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", MODE_PRIVATE);
        regId = pref.getString("regId", null);
    }

    /**
     * No network or a pending task returns silently. An empty number, or one shorter than 11
     * characters, warns and focuses the field. Example: "0912345678" has 10 characters and is
     * rejected, while an 11-character number shows the spinner and starts a task.
     */
    private void attemptLogin() {
        if (!CheckNetwork.isNetworkAvailable(MainActivity.this)) {
            return;
        }
        String phonedeviceid;
        boolean  canceld=false;
        if (currentLoginTask != null) {
            return;
        }
        View focusView = null;
        String username = etusername.getText().toString();
        phonedeviceid = regId;
        if (TextUtils.isEmpty(username)) {
            TastyToast.makeText(MainActivity.this, "لطفا تلفن همراه خود را وارد نمایید", TastyToast.LENGTH_LONG, TastyToast.WARNING);
            focusView = etusername;
            canceld=true;
        }
        else if (etusername.getText().toString().length() < 11) {
            DialogHelper.hideSoftkeyboard(MainActivity.this);
            TastyToast.makeText(MainActivity.this, "شماره تلفن وارد شده معتبر نیست!", TastyToast.LENGTH_LONG, TastyToast.WARNING);
            focusView = etusername;
            canceld=true;
        }
        // focusView is set in both failing branches, so it is non-null whenever canceld is true.
        if (canceld) {
            focusView.requestFocus();
        } else {
            avLoadingIndicatorView.show();
            currentLoginTask = new UserLoginTask(username,phonedeviceid);
            currentLoginTask.execute();
        }
    }

    /**
     * The retry repeats the whole login flow, including the network check; the other button does
     * nothing.
     */
    private void networkErrorConnection() {
        DialogHelper.showDialogNetwork(MainActivity.this, new DialogHelper.RightClickListener() {
            @Override
            public void onClick_() {
                loginTask();
            }

        }, new DialogHelper.LeftClickListener() {
            @Override
            public void onClick_() {

            }

        });

    }

    private boolean steelInDataSection() {
        return true;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Disposing ends any pending login request, so its callbacks no longer run against the
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposable.dispose();
    }

}
