package com.dorlara.pabepa.Activity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.dorlara.pabepa.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Target of SendAddressActivity_ViewBinding: only the fields that binding assigns. Nothing starts
 * this screen.
 */
public class SendAddressActivity extends AppCompatActivity {

    @BindView(R.id.tab)
    TabLayout tabLayout;
    @BindView(R.id.pager)
    ViewPager viewPager;
}
