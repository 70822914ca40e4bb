/*
 * Shows a help web page in a WebView under a toolbar whose back button closes the screen. onCreate
 * sets the layout and font, titles the toolbar and hides its hint button. It then loads the URL
 * from a string resource with JavaScript enabled, keeping a spinner up for a fixed three seconds
 * before revealing the page.
 */
package com.dorlara.pabepa.Activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dorlara.pabepa.R;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class GuideActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onClick(View view) {

        // Only the toolbar back id is handled, and a click on it finishes the activity; clicks
        // from other views do nothing.
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
        }
    }

    private void initToolbar() {
        View toolbar = findViewById(R.id.include_toolbar);
        TextView tvTitle = toolbar.findViewById(R.id.toolbar_title);
        tvTitle.setText(R.string.guide);

        RelativeLayout layoutHint = toolbar.findViewById(R.id.toolbar_hint);
        // The hint button is hidden, so this screen's toolbar shows only the title and back
        // control.
        layoutHint.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath(getString(R.string.app_font))
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());

        initToolbar();

        final ProgressBar progressBar = findViewById(R.id.progressBarLoad);

        final WebView webView = findViewById(R.id.webview);

        // Initial scale 1, together with overview mode and a wide viewport, opens the page zoomed
        // out to its full width.
        webView.setInitialScale(1);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(false);

        webView.loadUrl(getResources().getString(R.string.siteUrlGuide));

        progressBar.setIndeterminate(true);
        // The WebView appears after 3000 ms whether or not the page has finished loading. A slow
        // page may show half-loaded, and a fast one still waits the full delay.
        new Handler().postDelayed(new Runnable() {

            public void run() {
                webView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
            }
        }, 3000);
    }
}
