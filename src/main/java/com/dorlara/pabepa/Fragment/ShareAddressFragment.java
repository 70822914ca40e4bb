/*
 * Hosts a two-tab pager of address lists, each a RecievedAddressFragment held by the child
 * fragment manager, one for type 1 and one for type 2. A separate indicator view is sized to one
 * tab's width once the TabLayout has been laid out. The pager's scroll callback then slides the
 * indicator by changing its left margin. Last, the tab titles get the bundled font by walking the
 * TabLayout's child views.
 */
package com.dorlara.pabepa.Fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dorlara.pabepa.Adapter.TabFragmentAdapter;
import com.dorlara.pabepa.Network.ApiService;
import com.dorlara.pabepa.R;
import com.google.android.material.tabs.TabLayout;

import io.reactivex.disposables.CompositeDisposable;

public class ShareAddressFragment extends Fragment {

    TabLayout tabLayout;
    View indicator;
    /**
     * Set to one tab's width by the posted runnable and 0 until then, so a scroll before layout
     * keeps the indicator at the left edge.
     */
    private int indicatorWidth;
    ViewPager viewPager;

    private CompositeDisposable disposable;
    private ApiService apiService;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_share_address_second,container, false);

        tabLayout = view.findViewById(R.id.tab);
        indicator = view.findViewById(R.id.indicator);
        viewPager = view.findViewById(R.id.viewPager);

        // The child fragment manager keeps the tab fragments tied to this fragment rather than to
        // the activity.
        TabFragmentAdapter tabFragmentAdapter = new TabFragmentAdapter(getChildFragmentManager());

        tabFragmentAdapter.addFragment(new RecievedAddressFragment(1), "آدرس های دریافتی");
        tabFragmentAdapter.addFragment(new RecievedAddressFragment(2), "آدرس های ارسالی");

        viewPager.setAdapter(tabFragmentAdapter);
        tabLayout.setupWithViewPager(viewPager);

        //Calculating indicator per tab width
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                //One tab width
                indicatorWidth = tabLayout.getWidth() / tabLayout.getTabCount();

                //Setting the indicator width
                FrameLayout.LayoutParams indicatorParams = (FrameLayout.LayoutParams) indicator.getLayoutParams();
                // The runnable waits until the TabLayout has a measured width. At 1080 px with two
                // tabs, the indicator is 540 px wide.
                indicatorParams.width = indicatorWidth;
                indicator.setLayoutParams(indicatorParams);
            }
        });
        //Setting an viewpager change page listener
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // Moving the indicator by the scrolled position times one tab width
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) indicator.getLayoutParams();
                // Position plus offset is the page as a fraction: halfway from page 0 to page 1
                // gives 0.5, which with 540 px tabs puts the indicator at 270 px.
                params.leftMargin = (int) (indicatorWidth * (position + positionOffset));
                indicator.setLayoutParams(params);
            }

            // Only scroll progress moves the indicator; selection and scroll state need no
            // handling.
            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Runs after setupWithViewPager, so the tab views it walks already exist.
        changeTabsFont(getContext(), tabLayout);

        return view;
    }

    /**
     * The casts assume the TabLayout's first child is a ViewGroup of tabs that are themselves
     * ViewGroups. Each TextView directly inside a tab gets the font, and the asset is loaded again
     * for each one.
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

}
