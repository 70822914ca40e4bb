/*
 * One click handler serves the twelve home buttons. Four of them replace the fragment in
 * main_container through showFragment, and eight start other activities on top of this one. The
 * static fragmentShow flag links this class and the message box. showFragment clears it on every
 * switch, and onBackPressed reads it to choose between rebuilding the message box and leaving the
 * screen.
 */
package com.dorlara.pabepa.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.dorlara.pabepa.Fragment.CategoryFragment;
import com.dorlara.pabepa.Fragment.MarkAddressFragment;
import com.dorlara.pabepa.Fragment.MessageBoxFragment;
import com.dorlara.pabepa.Fragment.ShareAddressFragment;
import com.dorlara.pabepa.Helper.DownloadResultReceiver;
import com.dorlara.pabepa.R;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * Home screen after login and sign-up. main_container shows one home fragment at a time (the marks
 * map first); the first row of buttons switches fragments, the second opens the other screens.
 * It implements DownloadResultReceiver.Receiver because ChatFragment and WebApiClient hand it to
 * DownloadService as the result receiver; the results are not used.
 */
public class HomeActivity extends AppCompatActivity implements DownloadResultReceiver.Receiver, View.OnClickListener {

    /**
     * MessageBoxFragment sets this when it swaps system messages or chat into main_container, so
     * Back returns to the message box.
     */
    public static boolean fragmentShow;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath(getString(R.string.app_font))
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());
        setContentView(R.layout.activity_home);

        // Every id here must exist in activity_home, or findViewById returns null and
        // setOnClickListener throws. An id added here also needs a case in onClick, or its clicks
        // do nothing.
        int[] buttons = {R.id.btnHomeMap, R.id.btnHomeCategory, R.id.btnHomeMessage, R.id.btnHomeShareAddress,
                R.id.btnHomeSearch, R.id.btnHomeProfile, R.id.btnHomeMyAddressList,
                R.id.btnHomeMarkList, R.id.btnHomeActiveUser, R.id.btnHomeShareAdr, R.id.btnHomeGuide,
                R.id.btnHomeAboutUs};
        for (int id : buttons) {
            findViewById(id).setOnClickListener(this);
        }

        // Only on a fresh start; after recreation main_container already holds the restored
        // fragment.
        if (savedInstanceState == null) {
            showFragment(new MarkAddressFragment());
        }
    }

    private void showFragment(Fragment fragment) {
        // Every switch clears the flag, so Back after leaving the message box exits normally
        // instead of reopening it.
        fragmentShow = false;
        // replace rather than add, so only one home fragment sits in the container. No back stack
        // entry is recorded, so Back never steps between these fragments and instead leaves the
        // activity.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_container, fragment).commit();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnHomeMap:
                showFragment(new MarkAddressFragment());
                break;
            case R.id.btnHomeCategory:
                showFragment(new CategoryFragment());
                break;
            case R.id.btnHomeMessage:
                // A new message box on each press, built with false and 0, the same way
                // onBackPressed builds it.
                showFragment(new MessageBoxFragment(false, 0));
                break;
            case R.id.btnHomeShareAddress:
                showFragment(new ShareAddressFragment());
                break;
            case R.id.btnHomeSearch:
                // These buttons start activities without finishing this one, so Back from them
                // returns here.
                startActivity(new Intent(this, SearchActivity.class));
                break;
            case R.id.btnHomeProfile:
                startActivity(new Intent(this, ProfileActivity.class));
                break;
            case R.id.btnHomeMyAddressList:
                startActivity(new Intent(this, MyAddressActivity.class));
                break;
            case R.id.btnHomeMarkList:
                startActivity(new Intent(this, MarkAddressListActivity.class));
                break;
            case R.id.btnHomeActiveUser:
                startActivity(new Intent(this, ActiveUserActivity.class));
                break;
            case R.id.btnHomeShareAdr:
                startActivity(new Intent(this, ShareAdrActivity.class));
                break;
            case R.id.btnHomeGuide:
                startActivity(new Intent(this, GuideActivity.class));
                break;
            case R.id.btnHomeAboutUs:
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Example: chat is showing and the flag is set, so Back puts a new message box in its
        // place and showFragment clears the flag. A second Back then leaves the activity.
        if (fragmentShow) {
            showFragment(new MessageBoxFragment(false, 0));
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {

    }
}
