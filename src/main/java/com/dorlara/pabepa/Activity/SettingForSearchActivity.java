/*
 * Settings screen for the search radius that loads the saved radius from the server before letting
 * the user change it. onCreate wires the views and calls getProfileUserData, which disables the
 * seek bar and fetches the setting through Retrofit and RxJava; onRadiusFetched then shows the
 * value and enables the bar. The submit button sends selectedRay to DownloadService, and
 * onReceiveResult re-enables the bar and shows a success toast. Without a network, a dialog is
 * shown instead of either request.
 */
package com.dorlara.pabepa.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.dorlara.pabepa.Datamodel.Setting;
import com.dorlara.pabepa.Datamodel.UserSetting;
import com.dorlara.pabepa.Helper.CheckNetwork;
import com.dorlara.pabepa.Helper.DialogHelper;
import com.dorlara.pabepa.Helper.DownloadResultReceiver;
import com.dorlara.pabepa.Network.ApiClient;
import com.dorlara.pabepa.Network.ApiService;
import com.dorlara.pabepa.Network.DownloadService;
import com.dorlara.pabepa.Network.RetrofitApiClient;
import com.dorlara.pabepa.R;
import com.sdsmdg.tastytoast.TastyToast;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

public class SettingForSearchActivity extends AppCompatActivity implements DownloadResultReceiver.Receiver {
    /**
     * selectedRay follows the seek bar; coveredRadius holds the server value and stays 0 until a
     * fetch succeeds.
     */
    int selectedRay;
    int coveredRadius;
    Button submitButton;
    TextView distanceText;
    SeekBar seekBar;
    ApiClient apiClient;
    /**
     * Holds the pending fetch so onDestroy can cancel it.
     */
    private CompositeDisposable disposable;
    private ApiService apiService;
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_for_search);
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath(getString(R.string.app_font))
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());

        seekBar = (SeekBar) findViewById(R.id.simpleSeekBar);
        seekBar.incrementProgressBy(100);
        apiService = RetrofitApiClient.getClient(this).create(ApiService.class);
        disposable = new CompositeDisposable();
        apiClient = new ApiClient();
        distanceText = (TextView) findViewById(R.id.intervalSeekBar);
        sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        submitButton = (Button) findViewById(R.id.submitray);


        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRay(selectedRay);

            }
        });

        findViewById(R.id.ivpvbackprofile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The fetch runs before the seek bar listener is attached, but its result arrives
        // asynchronously on the main thread, so the listener is in place when onRadiusFetched
        // moves the bar.
        getProfileUserData();

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int step = 100;
            int value = 500;

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Integer division floors to a multiple of 100: 730 becomes 7 and then 700.
                value = Math.round((progress / step)) * step;
                seekBar.setProgress(value);
                // The submit button sends this value, so it has to stay in step with the bar.
                selectedRay = value;
                distanceText.setText(value + " متر");

            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

    }

    private void getProfileUserData() {
        if (CheckNetwork.isNetworkAvailable(this)) {
            // The bar stays disabled until a fetch succeeds, so the user cannot move it before the
            // saved radius is shown.
            seekBar.setEnabled(false);
            getData();
        } else if (!CheckNetwork.isNetworkAvailable(this)) {

            networkErrorConnection(2);
        }

    }

    /**
     * type tells which request failed: 1 for the save from setRay, 2 for the load.
     */
    private void networkErrorConnection(final int type) {
        DialogHelper.showDialogNetwork(this, new DialogHelper.RightClickListener() {
            @Override
            public void onClick_() {
                switch (type) {
                    case 1:
                        break;
                    case 2:
                        break;
                }
            }
        }, new DialogHelper.LeftClickListener() {
            @Override
            public void onClick_() {
            }
        });
    }

    /**
     * Sends only when a network is available; otherwise the dialog is shown and nothing is sent.
     */
    private void setRay(int ray) {
        if (CheckNetwork.isNetworkAvailable(this))
            setData(ray);
        else if (!CheckNetwork.isNetworkAvailable(this)) {
            networkErrorConnection(1);

        }
    }

    protected void onRadiusFetched(Boolean isFetchedSuccessfully) {
        if (isFetchedSuccessfully) {
            // selectedRay is set first, so submitting without touching the bar sends the fetched
            // radius back unchanged.
            selectedRay = coveredRadius;
            distanceText.setText(coveredRadius + " متر");
            seekBar.setProgress(coveredRadius);
            seekBar.setEnabled(true);

        } else {
            networkErrorConnection(2);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    public void getData() {
        // The request carries the user name and the current coveredRadius, which is 0 on the first
        // load.
        Single<Setting> single = apiService.usersetting(apiClient.prepareUserSettingJSON(sharedPreferences.getString("user_name", null), coveredRadius));
        disposable.add(single.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableSingleObserver<Setting>() {
            @Override
            public void onSuccess(Setting setting) {
                UserSetting userSettings = setting.getUserSetting();
                // The new radius is stored before onRadiusFetched reads it.
                coveredRadius = userSettings.getCoveredRadius();
                onRadiusFetched(true);
            }

            @Override
            public void onError(Throwable e) {
                DialogHelper.showDialogNetwork(SettingForSearchActivity.this, new DialogHelper.RightClickListener() {
                    @Override
                    public void onClick_() {
                        // The retry button reruns the network check and the fetch.
                        getProfileUserData();
                    }
                }, new DialogHelper.LeftClickListener() {
                    @Override
                    public void onClick_() {
                    }
                });
            }
        }));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing cancels a fetch still in flight, so its callbacks do not touch the destroyed
        // screen.
        disposable.dispose();

    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        // The bar is enabled and the toast shown whatever resultCode the service sends.
        seekBar.setEnabled(true);
        TastyToast.makeText(SettingForSearchActivity.this, "تغییر شعاع با موفقیت انجام شد", TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void setData(int ray) {
        // The receiver's Handler is created on the main thread, so onReceiveResult runs there.
        // Extras: typ 1, usr from "user_name", ray in metres, and the receiver.
        DownloadResultReceiver mReceiver = new DownloadResultReceiver(new Handler());
        mReceiver.setReceiver(this);
        final Intent intent = new Intent(Intent.ACTION_SYNC, null, this, DownloadService.class);
        intent.putExtra("typ", 1);
        intent.putExtra("usr", sharedPreferences.getString("user_name", null));
        intent.putExtra("ray", ray);
        intent.putExtra("receiver", mReceiver);
        startService(intent);
    }


}
