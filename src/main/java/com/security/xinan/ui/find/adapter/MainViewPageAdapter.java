/*
 * Serves a fixed list of fragments to a pager: position n shows element n of the list, and the
 * page count is the list size.
 */
package com.security.xinan.ui.find.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager 的页面适配器：页面顺序即列表顺序（FindFragment、SportFragment 的子页面）。
 */
public class MainViewPageAdapter extends FragmentPagerAdapter {

    /**
     * Stored as given, not copied, so later changes to the caller's list change what the pager
     * sees.
     */
    private final List<? extends Fragment> mFragments;

    public MainViewPageAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm);
        this.mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns an existing instance instead of creating one, so the fragments in the list are
        // the ones the pager attaches.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
