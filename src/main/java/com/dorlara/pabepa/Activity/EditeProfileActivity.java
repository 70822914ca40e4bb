/*
 * Builds the profile edit screen. It wraps its context so view inflation can be intercepted and
 * installs the font interceptor. It then inflates the layout and adds the name editing fragment to
 * edite_profile_container. The activity keeps no state of its own, and all editing happens inside
 * the fragment.
 */
package com.dorlara.pabepa.Activity;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dorlara.pabepa.Fragment.EditeProfileInfoFragment;
import com.dorlara.pabepa.R;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * Hosts EditeProfileInfoFragment, which edits the first and last name and finishes this activity
 * once the server accepts them. ProSettingBottomSheet starts it with "edite" = 1.
 */
public class EditeProfileActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        // The wrapped base context routes this activity's view inflation through ViewPump, which
        // is what lets the font interceptor act.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ViewPump.init is global and runs before setContentView, so the layout below is already
        // inflated with the app font.
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath(getString(R.string.app_font))
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());
        setContentView(R.layout.activity_edite_profile);

        // Only on a fresh start: after recreation the fragment manager restores the fragment
        // itself, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.edite_profile_container, new EditeProfileInfoFragment())
                    .commit();
        }
    }
}
