/*
 * Shows the user's addresses on two swipeable pages, with a tab strip and a separate indicator
 * view that slides under the tabs. onCreate binds the views through ButterKnife and installs the
 * Calligraphy font interceptor. It then fills the toolbar and builds the adapter from a public and
 * a private address list fragment, and links the tab strip to the pager. The indicator is sized to
 * one tab's width after layout, and its left margin follows every scroll offset, so both callbacks
 * share indicatorWidth. The add button opens the location picker screen.
 */
package com.dorlara.pabepa.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorlara.pabepa.Adapter.TabFragmentAdapter;
import com.dorlara.pabepa.R;
import com.google.android.material.tabs.TabLayout;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class MyAddressActivity extends AppCompatActivity implements View.OnClickListener {


    @BindView(R.id.tab)
    TabLayout mTabs;
    @BindView(R.id.indicator)
    View mIndicator;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    /**
     * Width of one tab in pixels, set by the runnable posted in onCreate. It stays 0 until layout
     * has run, so scroll events before that keep the indicator at margin 0.
     */
    private int indicatorWidth;
    @BindView(R.id.ivAddAddress)
    ImageView ivAddAddress;
    /**
     * Set in init from the launching intent's "add" extra, and false when the intent or the extra
     * is absent.
     */
    boolean addRequested = false;


    /**
     * Walks the internal view tree of the TabLayout: its first child holds one ViewGroup per tab,
     * and every TextView placed directly inside a tab gets the bundled font. It must run after
     * setupWithViewPager has created the tabs, or there are no tab views to change. A new Typeface
     * is created from assets for each text view found.
     */
    public static void changeTabsFont(Context con, TabLayout tabLayout) {
        // The cast assumes the tab strip container is the first child; any other structure throws
        // ClassCastException.
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    ((TextView) tabViewChild).setTypeface(Typeface.createFromAsset(con.getAssets(), "fonts/iransans.ttf"));
                }
            }
        }
    }


    /**
     * Fills the shared toolbar include by setting the screen title and hiding its hint area, then
     * reads the intent flag.
     */
    private void init() {
        View include = findViewById(R.id.include_toolbar);
        TextView toolbarTitle = include.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(R.string.my_address);
        RelativeLayout hint = include.findViewById(R.id.toolbar_hint);
        hint.setVisibility(View.GONE);
        Intent intent = getIntent();
        if (intent != null)
            addRequested = intent.getBooleanExtra("add", false);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump intercept view inflation, so Calligraphy can
        // apply the configured font.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.toolbar_back)
            finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myaddress_);
        ButterKnife.bind(this);
        // Registers the app font as the default for views inflated through the wrapped context.
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath(getString(R.string.app_font))
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());
        init();

        // create adapter with 2 tab
        TabFragmentAdapter adapter = new TabFragmentAdapter(getSupportFragmentManager());
        adapter.addFragment(new PublicAddressListFragment(), "آدرس های عمومی");
        adapter.addFragment(new PrivateAddressListFragment(), "آدرس های خصوصی");
        // The adapter must be set before setupWithViewPager, which creates one tab per page using
        // the titles passed to addFragment.
        mViewPager.setAdapter(adapter);
        mTabs.setupWithViewPager(mViewPager);
        // post defers the sizing until the tab layout has been measured, because getWidth returns
        // 0 before that. Example: a 720 px tab layout with 2 tabs gives an indicator width of 360.
        mTabs.post(new Runnable() {
            @Override
            public void run() {
                indicatorWidth = mTabs.getWidth() / mTabs.getTabCount();


                // The cast requires the indicator to sit directly inside a FrameLayout in the
                // layout.
                FrameLayout.LayoutParams indicatorParams = (FrameLayout.LayoutParams) mIndicator.getLayoutParams();
                indicatorParams.width = indicatorWidth;
                mIndicator.setLayoutParams(indicatorParams);

            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                FrameLayout.LayoutParams indicatorParams = (FrameLayout.LayoutParams) mIndicator.getLayoutParams();
                // position is the left page and positionOffset the fraction dragged toward the
                // next one. Example: width 540, position = 0, positionOffset = 0.5 gives a
                // leftMargin of 270, and page 1 settled gives 540.
                indicatorParams.leftMargin = (int) (indicatorWidth * (position + positionOffset));
                mIndicator.setLayoutParams(indicatorParams);
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // change font for tab
        changeTabsFont(this, mTabs);

        // Each tap starts the location picker; no result is awaited here.
        ivAddAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyAddressActivity.this, SelectlocationActivity.class));
            }
        });
    }


}
