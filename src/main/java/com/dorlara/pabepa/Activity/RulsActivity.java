/*
 * Shows a rules web page, whose URL comes from a string resource, inside a WebView. The back
 * control closes the screen. The progress bar gives way to the page after a fixed delay. Fonts are
 * applied through a ViewPump context wrapper and a Calligraphy interceptor set in onCreate.
 */
package com.dorlara.pabepa.Activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.dorlara.pabepa.R;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class RulsActivity extends AppCompatActivity implements View.OnClickListener{
    @Override
    protected void attachBaseContext (Context newBase)
    {
        // Wrapping the base context lets ViewPump interceptors, such as the Calligraphy font
        // config, act on views this activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onClick (View v)
    {
        // Only the back view is given this listener, so clicks on any other id do nothing.
        if (v.getId () == R.id.backincategory)
        {
            finish();
        }
    }

    @Override
    protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ruls);

        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor( new CalligraphyConfig.Builder()
                        .setDefaultFontPath(getString(R.string.app_font))
                        .setFontAttrId(R.attr.fontPath)
                        .build()))
                .build());

        final WebView webView = (WebView)findViewById(R.id.webview);
        final ProgressBar progressBar = (ProgressBar)findViewById(R.id.progressBarLoad);
        findViewById(R.id.backincategory).setOnClickListener(this);
        // Initial scale 1 with overview mode and a wide viewport opens the page zoomed out to fit
        // its full width.
        webView.setInitialScale (1);
        webView.getSettings ().setJavaScriptEnabled (true);
        webView.getSettings ().setLoadWithOverviewMode (true);
        webView.getSettings ().setUseWideViewPort (true);
        webView.setScrollBarStyle (View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled (false);
        webView.loadUrl (getResources ().getString (R.string.siteUrlRule));

        progressBar.setIndeterminate (true);
        // The swap is timed, not tied to loading: after 3000 ms the page shows and the bar hides
        // whether or not the page has finished.
        new Handler ().postDelayed (new Runnable ()
        {
            @Override
            public void run ()
            {
                webView.setVisibility (View.VISIBLE);
                progressBar.setVisibility (View.INVISIBLE);
            }
        }, 3000);
    }
}
