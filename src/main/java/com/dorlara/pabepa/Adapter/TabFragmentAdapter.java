/*
 * Backs a pager with two parallel lists: getItem and getPageTitle read the same index, and
 * getCount is the fragment list's size.
 */
package com.dorlara.pabepa.Adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a tabbed ViewPager. Fragments and titles are kept at the same index; pages are added
 * with addFragment before the adapter is set on the pager.
 */
public class TabFragmentAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragmentList = new ArrayList<>();
    private final List<String> fragmentTitleList = new ArrayList<>();

    public TabFragmentAdapter(FragmentManager manager) {
        super(manager);
    }

    @Override
    public Fragment getItem(int position) {
        // Valid positions run from 0 to getCount minus 1; any other position throws.
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    /**
     * Adding both in one call keeps the two lists the same length. Pages are numbered in the order
     * they are added, starting at 0.
     */
    public void addFragment(Fragment fragment, String title) {
        fragmentList.add(fragment);
        fragmentTitleList.add(title);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragmentTitleList.get(position);
    }
}
