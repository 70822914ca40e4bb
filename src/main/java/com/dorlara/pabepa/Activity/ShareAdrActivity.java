/*
 * Screen with two tabs of addresses, received and sent, each a RecievedAddressFragment in a
 * ViewPager. onCreate binds views with ButterKnife, builds the adapter and links the TabLayout to
 * the pager. A separate indicator view is sized to one tab's width once the tabs are laid out, and
 * slides with the pager's scroll. The tab titles then get the app font.
 */
package com.dorlara.pabepa.Activity;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorlara.pabepa.Adapter.TabFragmentAdapter;
import com.dorlara.pabepa.Fragment.RecievedAddressFragment;
import com.dorlara.pabepa.Helper.DialogHelper;
import com.dorlara.pabepa.R;
import com.google.android.material.tabs.TabLayout;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class ShareAdrActivity extends AppCompatActivity implements View.OnClickListener{
    @BindView(R.id.indicator)
    View mIndicator;
    @BindView(R.id.tab)
    TabLayout mTabs;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    private int indicatorWidth;

    /**
     * Walks the tab strip (the TabLayout's first child), then each tab view's children, and sets
     * the asset font on every TextView it finds; the tabs must already exist, so it runs after
     * setupWithViewPager.
     */
    public static void changeTabsFont(Context context, TabLayout tabLayout) {
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    ((TextView) tabViewChild).setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/iransans.ttf"));
                }
            }
        }
    }

    private void init() {
        View toolbarLayout = findViewById(R.id.include_toolbar);
        TextView title = toolbarLayout.findViewById(R.id.toolbar_title);
        title.setText(R.string.share_address);
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    public void hintDialog() {
        DialogHelper.showDialogHint(this, getString(R.string.share_hint));
    }

    /**
     * Handles the toolbar back and hint ids; the hint shows the share help text in a dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.toolbar_hint:
                hintDialog();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_adr);
        // Binding must follow setContentView, since the bound views come from that layout.
        ButterKnife.bind(this);
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath(getString(R.string.app_font))
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());

        init();

        TabFragmentAdapter adapter = new TabFragmentAdapter(getSupportFragmentManager());
        // The int passed to each fragment picks the list: 1 for received, 2 for sent, in tab
        // order.
        adapter.addFragment(new RecievedAddressFragment(1), "آدرس های دریافتی");
        adapter.addFragment(new RecievedAddressFragment(2), "آدرس های ارسالی");
        mViewPager.setAdapter(adapter);
        mTabs.setupWithViewPager(mViewPager);


        // Posted so it runs after layout, when getWidth returns the real width; for example 1080
        // px over 2 tabs gives a 540 px indicator.
        mTabs.post(new Runnable() {
            @Override
            public void run() {
                indicatorWidth = mTabs.getWidth() / mTabs.getTabCount();

                FrameLayout.LayoutParams indicatorParams = (FrameLayout.LayoutParams) mIndicator.getLayoutParams();
                indicatorParams.width = indicatorWidth;
                mIndicator.setLayoutParams(indicatorParams);
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mIndicator.getLayoutParams();
                //Multiply positionOffset with indicatorWidth to get translation
                float translationOffset = (positionOffset + position) * indicatorWidth;
                // With width 540, page 0 half way to page 1 (offset 0.5) gives a left margin of
                // 270; at rest on page 1 it is 540.
                params.leftMargin = (int) translationOffset;
                mIndicator.setLayoutParams(params);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        changeTabsFont(this, mTabs);


    }


}
