/*
 * Second login step: shows the phone number the code was sent to and checks the typed confirmation
 * code against the code held in the shared Login singleton. On a match it saves the profile,
 * closes both login screens and opens the home screen. onCreate starts a 20-second countdown, and
 * the countdown's completion listener turns the resend link back on. The resend link asks the
 * server to resend the same code through an RxJava call. That call's subscription lives in a
 * CompositeDisposable, which is cleared in onStop and disposed in onDestroy.
 */
package com.dorlara.pabepa.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorlara.pabepa.Datamodel.Login;
import com.dorlara.pabepa.Datamodel.Response2;
import com.dorlara.pabepa.Helper.CountdownChronometer;
import com.dorlara.pabepa.Network.ApiClient;
import com.dorlara.pabepa.Network.ApiService;
import com.dorlara.pabepa.Network.RetrofitApiClient;
import com.dorlara.pabepa.R;
import com.dorlara.pabepa.Sharedpref.User;
import com.sdsmdg.tastytoast.TastyToast;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

public class LoginActivitySecondStep extends AppCompatActivity {
    SharedPreferences userPrefs;
    @BindView(R.id.etConfirmationCode)
    EditText etCodeConfirm;
    @BindView(R.id.btnSubmitCodeConfirm)
    Button btnSubmit;
    @BindView(R.id.ivBackConfirmActivity)
    ImageView ivBackConfirmActivity;
    @BindView(R.id.tvSendCode)
    TextView tvCode;
    @BindView(R.id.countdowntimer)
    CountdownChronometer countdownChronometer;
    @BindView(R.id.tvLoginWithPass)
    TextView tvLoginWithPass;
    /**
     * MainActivity fills this singleton from a successful login response before it starts this
     * screen; the number shown and the code compared both depend on that.
     */
    Login loginData = Login.getInstance();
    private ApiService apiService;
    private CompositeDisposable disposable;
    ApiClient apiClient;
    public static Activity loginSecondStepAc;


    public LoginActivitySecondStep() {
    }
    /**
     * Wraps the base context so ViewPump can intercept view inflation and apply the Calligraphy
     * font configured in onCreate.
     */
    @Override
    protected void attachBaseContext(Context newBase)
    {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Converts "m:s" text to milliseconds: "0:20" splits into "0" and "20", giving 1000 * (0 * 60
     * + 20) = 20000. Text without a colon throws ArrayIndexOutOfBoundsException, and non-numeric
     * parts throw NumberFormatException.
     */
    public int getmilisec(String time) {
        String[] units = time.split(":"); //will break the string up into an array

        String minute = units[0];    //first element
        String second = units[1];  //second element

        return 1000 * ((Integer.valueOf(minute) * 60) + Integer.valueOf(second));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_login_second_step);
        // Installs the app-wide default font for views inflated through the wrapped context.
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath(getString(R.string.app_font))
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());

        ButterKnife.bind(this);
        loginSecondStepAc = this;
        userPrefs = getSharedPreferences("user", Context.MODE_PRIVATE);
        apiService = RetrofitApiClient.getClient(this).create(ApiService.class);
        disposable = new CompositeDisposable();
        apiClient = new ApiClient();

        tvCode.setText("کد ارسال شده به شماره " + loginData.getUserName() + "\n" + "را وارد نمایید");
        ivBackConfirmActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // An empty entry only warns, an entry equal to the random code stored in loginData logs
        // the user in, and anything else shows a wrong-code warning.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String appActiveCode = etCodeConfirm.getText().toString();
                if (appActiveCode.isEmpty()) {
                    TastyToast.makeText(LoginActivitySecondStep.this, "لطفا کد خواسته شده را وارد نمایید", TastyToast.LENGTH_LONG, TastyToast.WARNING);
                }
                else if (appActiveCode.equals(loginData.getRandom())) {
                    // store user information in shared pref
                    User user = new User(LoginActivitySecondStep.this);
                    // Persists the profile fields from the login response through User before
                    // leaving the screen.
                    user.loginUser(loginData.getUserName(), loginData.getFirstName(), loginData.getLastName(),
                            loginData.getPicture(), loginData.getEmail(), loginData.getInviteCode());
                    Intent registerCodeValid = new Intent(LoginActivitySecondStep.this, HomeActivity.class);
                     // Finishes the phone-number screen through its static reference before
                     // starting Home, and this screen finishes right after, so neither login
                     // screen stays behind Home on the back stack.
                     MainActivity.mainAc.finish();
                      startActivity(registerCodeValid);
                      finish();
                } else {
                    TastyToast.makeText(LoginActivitySecondStep.this, "کد وارد شده اشتباه است", TastyToast.LENGTH_LONG, TastyToast.WARNING);

                }
            }
        });
        // Posts the user name, the same random code and confirm=false; the request runs on the IO
        // scheduler and its result is handled on the main thread.
        tvLoginWithPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String username = loginData.getUserName();
                final String our_random_id = loginData.getRandom();
                 final boolean confirm = false;
                disposable.add(apiService.resendActiveCode(apiClient.prepareResendCodeJSON(username, our_random_id, confirm))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableSingleObserver<Response2>() {
                            @Override
                            public void onSuccess(Response2 response2) {
                                if (response2.getState() == 0) {
                                    TastyToast.makeText(LoginActivitySecondStep.this, "کد فعال سازی مجددا ارسال شد", TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
                                    // After a successful resend (state 0) the link is made
                                    // unclickable and greyed, so further taps are ignored.
                                    tvLoginWithPass.setClickable(false);
                                    tvLoginWithPass.setTextColor(getResources().getColor(R.color.darkerGrayy));
                                }
                            }

                            @Override
                            public void onError(Throwable e) {


                            }
                        }));
            }
        });
        // Counts down 20 seconds: the base is set 20000 ms ahead of System.currentTimeMillis(), as
        // getmilisec("0:20") computes.
        int timer = 20;
        String minute=String.valueOf(0) ;
        String second=String.valueOf(timer);
        countdownChronometer.setBase(System.currentTimeMillis() + getmilisec(minute+":"+second));
        countdownChronometer.start();
        // When the countdown fires this listener, the resend link is enabled and given the primary
        // colour again.
        countdownChronometer.setOnCompleteListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                tvLoginWithPass.setEnabled(true);
                tvLoginWithPass.setTextColor(getResources().getColor(R.color.colorPrimary));

            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        disposable.dispose();
    }

    /**
     * clear() cancels in-flight requests when the screen stops but leaves the container usable;
     * onDestroy's dispose() closes it for good.
     */
    @Override
    public void onStop() {
        super.onStop();
        disposable.clear();
    }
}
