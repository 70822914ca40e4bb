/*
 * Shows a static about screen whose only job is turning taps into outside actions. onCreate
 * inflates the layout, sets up the shared toolbar and registers the activity itself as click
 * listener for the karsa row, the website and call rows and five icon links. Every tap therefore
 * lands in the single onClick switch keyed on view id. Each id there leads to openURL with a fixed
 * address, a dial intent, or finish for the toolbar back button.
 */
package com.dorlara.pabepa.Activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dorlara.pabepa.R;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class AboutUsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Reuses the included toolbar: sets a fixed title, hides the hint button and sends back-button
     * taps to onClick, where toolbar_back ends the activity.
     */
    private void setupToolbar() {
        View toolbar = findViewById(R.id.include_toolbar);
        TextView tv = toolbar.findViewById(R.id.toolbar_title);
        tv.setText("\u062f\u0631\u0628\u0627\u0631\u0647 \u0645\u0627");

        RelativeLayout hint = toolbar.findViewById(R.id.toolbar_hint);
        hint.setVisibility(View.GONE);

        RelativeLayout back = toolbar.findViewById(R.id.toolbar_back);
        back.setOnClickListener(this);
    }

    /**
     * Wrapping the base context lets ViewPump intercept this activity's view inflation, which is
     * how the Calligraphy font setup takes effect.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onClick(View view) {
        String url;
        // Ids without a case here fall through with no action.
        switch (view.getId()) {
            case R.id.karsa:
                url = "https://downloads.example/download.aspx";
                openURL(url);
                break;
            case R.id.linearWebSite:
                url = "http://www.vendor.example";
                openURL(url);
                break;
            case R.id.linearCall:
                try {
                    // ACTION_DIAL only opens the dialer with the number filled in and places no
                    // call; any exception from starting it, such as no app handling the intent, is
                    // swallowed so the screen stays open.
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "02155550100")));
                } catch (Exception e) {

                }
                break;
            case R.id.ivAparat:
                url = "https://www.aparat.com/exampleapp";
                openURL(url);
                break;
            case R.id.ivYoutube:
                url = "https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID";
                openURL(url);
                break;
            case R.id.ivLinkedin:
                url = "https://www.linkedin.com/company/exampleapp/";
                openURL(url);
                break;
            case R.id.ivInstagram:
                url = "https://www.instagram.com/exampleapp/";
                openURL(url);
                break;
            case R.id.ivTelegram:
                url = "https://t.me/exampleApp";
                openURL(url);
                break;
            case R.id.toolbar_back:
                finish();
                break;
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about_us);
        // Registers a process-wide ViewPump setup whose Calligraphy interceptor uses the app_font
        // resource as default and reads per-view fonts from the fontPath attribute.
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath(getString(R.string.app_font))
                                .setFontAttrId(R.attr.fontPath)
                                .build()
                ))
                .build());

        setupToolbar();

        RelativeLayout karsa = findViewById(R.id.karsa);
        karsa.setOnClickListener(this);

        LinearLayout linearWebSite = findViewById(R.id.linearWebSite);
        linearWebSite.setOnClickListener(this);

        LinearLayout linearBuy = findViewById(R.id.linearCall);
        linearBuy.setOnClickListener(this);

        ImageView ivAparat = findViewById(R.id.ivAparat);
        ivAparat.setOnClickListener(this);

        ImageView ivYoutube = findViewById(R.id.ivYoutube);
        ivYoutube.setOnClickListener(this);

        ImageView ivLinkedin = findViewById(R.id.ivLinkedin);
        ivLinkedin.setOnClickListener(this);

        ImageView ivInstagram = findViewById(R.id.ivInstagram);
        ivInstagram.setOnClickListener(this);

        ImageView ivTelegram = findViewById(R.id.ivTelegram);
        ivTelegram.setOnClickListener(this);

    }


    /**
     * Hands the address to whichever app handles ACTION_VIEW for its scheme; nothing here catches
     * a failure to start it.
     */
    public void openURL(String url) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }
}
