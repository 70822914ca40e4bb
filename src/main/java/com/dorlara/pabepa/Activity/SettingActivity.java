/*
 * Settings screen where the user picks a search radius with a seek bar and a preferred navigation
 * or ride app from six icons. onCreate sets the layout and fonts, then init reads the starting
 * radius from the launching intent, wires the seek bar and highlights the app stored in the "user"
 * preferences. Each finished drag sends the snapped radius to DownloadService through callService,
 * with this activity as the result receiver. Each icon tap moves the highlight and saves the
 * choice through User.
 */
package com.dorlara.pabepa.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dorlara.pabepa.Constant.ApplicationAccess;
import com.dorlara.pabepa.Helper.DownloadResultReceiver;
import com.dorlara.pabepa.Network.DownloadService;
import com.dorlara.pabepa.R;
import com.dorlara.pabepa.Sharedpref.User;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * selectedRay is the radius to send and ray the one passed in; preferences must be set by init
 * before callService reads it.
 */
public class SettingActivity extends AppCompatActivity implements DownloadResultReceiver.Receiver, View.OnClickListener {
    SeekBar seekBar;
    TextView distanceText;
    SharedPreferences preferences;
    int selectedRay;
    int ray;
    User user;

    /**
     * Needs setContentView to have run, since every view is looked up by id here.
     */
    private void init() {
        preferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        distanceText = findViewById(R.id.intervalSeekBar);
        seekBar = findViewById(R.id.simpleSeekBar);
        Intent intent = getIntent();
        if (intent != null) {
            // A missing "ray" extra gives 0, so the bar and label start at zero.
            ray = intent.getIntExtra("ray", 0);
        }
        selectedRay = ray;

        distanceText.setText(ray + " متر");
        seekBar.setProgress(ray);
        seekBar.setEnabled(true);
        seekBar.incrementProgressBy(100);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int step = 100;
            int value = 500;

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // progress / step is integer division, so the value is floored to a multiple of
                // 100 before Math.round sees it: 1250 gives 12 and then 1200, and 1299 also gives
                // 1200.
                value = Math.round((progress / step)) * step;
                // Writes the snapped value back; as it is already a multiple of 100, a second pass
                // through this method maps it to itself.
                seekBar.setProgress(value);
                selectedRay = value;
                distanceText.setText(value + " متر");
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                // The service is called once when a drag ends, not on every tick. selectedRay
                // holds the shown radius until the first progress change.
                callService(selectedRay);
            }
        });

        final ImageView gMap = findViewById(R.id.ivGMap);
        final ImageView waze = findViewById(R.id.ivWaze);
        final ImageView neshan = findViewById(R.id.ivNeshan);
        final ImageView balad = findViewById(R.id.ivBalad);
        final ImageView snapp = findViewById(R.id.ivSnapp);
        final ImageView tapsi = findViewById(R.id.ivTapsi);


        user = new User(this);
        SharedPreferences preferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        // Falls back to Waze when no choice has been saved; a stored value matching no case leaves
        // every icon with its layout background.
        int selected = preferences.getInt("application", ApplicationAccess.waze);
        switch (selected) {
            case ApplicationAccess.waze:
                // changeState highlights its first argument and outlines the other five, so only
                // the first slot's choice matters.
                changeState(waze, balad, neshan, tapsi, snapp, gMap);
                break;
            case ApplicationAccess.gmap:
                changeState(gMap, waze, balad, neshan, tapsi, snapp);
                break;
            case ApplicationAccess.neshan:
                changeState(neshan, gMap, waze, balad, tapsi, snapp);
                break;
            case ApplicationAccess.balad:
                changeState(balad, neshan, tapsi, snapp, gMap, waze);
                break;
            case ApplicationAccess.snapp:
                changeState(snapp, waze, balad, neshan, tapsi, gMap);
                break;
            case ApplicationAccess.tapsi:
                changeState(tapsi, snapp, waze, balad, neshan, gMap);
                break;
        }

        gMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeState(gMap, waze, balad, neshan, tapsi, snapp);
                // Saves the choice so the switch above restores it the next time the screen opens.
                user.changeApplicationSelect(ApplicationAccess.gmap);
            }
        });
        waze.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeState(waze, balad, neshan, tapsi, snapp, gMap);
                user.changeApplicationSelect(ApplicationAccess.waze);
            }
        });
        neshan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeState(neshan, gMap, waze, balad, tapsi, snapp);
                user.changeApplicationSelect(ApplicationAccess.neshan);

            }
        });
        balad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeState(balad, neshan, tapsi, snapp, gMap, waze);
                user.changeApplicationSelect(ApplicationAccess.balad);

            }
        });
        snapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeState(snapp, waze, balad, neshan, tapsi, gMap);
                user.changeApplicationSelect(ApplicationAccess.snapp);

            }
        });
        tapsi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeState(tapsi, snapp, waze, balad, neshan, gMap);
                user.changeApplicationSelect(ApplicationAccess.tapsi);

            }
        });
    }

    private void setupToolbar() {
        View toolbarLayout = findViewById(R.id.include_toolbar);
        ((TextView) toolbarLayout.findViewById(R.id.toolbar_title)).setText(R.string.setting);
        toolbarLayout.findViewById(R.id.toolbar_hint).setVisibility(View.GONE);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump intercept the views this activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Builds a fresh receiver on a Handler of the calling thread, here the main thread, so results
     * reach onReceiveResult on the UI thread. Extras: typ 1, usr from the "user_name" preference
     * (null if unset), ray as the radius in metres, and the receiver itself.
     */
    private void callService(int ray) {
        DownloadResultReceiver mReceiver = new DownloadResultReceiver(new Handler());
        mReceiver.setReceiver(this);
        final Intent intent = new Intent(Intent.ACTION_SYNC, null, this, DownloadService.class);
        intent.putExtra("typ", 1);
        intent.putExtra("usr", preferences.getString("user_name", null));
        intent.putExtra("ray", ray);
        intent.putExtra("receiver", mReceiver);
        startService(intent);
    }


    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
    }


    /**
     * Gives image1 the enabled card background and image2 to image6 the light outline, so one icon
     * looks selected after each call.
     */
    public void changeState(ImageView image1, ImageView image2, ImageView image3, ImageView image4, ImageView image5, ImageView image6) {
        image1.setBackground(getResources().getDrawable(R.drawable.cardview_enable));
        image2.setBackground(getResources().getDrawable(R.drawable.shape_cardview_outline_light));
        image3.setBackground(getResources().getDrawable(R.drawable.shape_cardview_outline_light));
        image4.setBackground(getResources().getDrawable(R.drawable.shape_cardview_outline_light));
        image5.setBackground(getResources().getDrawable(R.drawable.shape_cardview_outline_light));
        image6.setBackground(getResources().getDrawable(R.drawable.shape_cardview_outline_light));

    }

    @Override
    public void onClick(View v) {
        // Only the toolbar back id is handled; it closes the screen.
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Installs a ViewPump with the app font as default, read through the fontPath attribute.
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath(getString(R.string.app_font))
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());
        // setupToolbar and init both look up views by id, so they must follow setContentView.
        setupToolbar();
        init();
    }


}
