/*
 * A fragment pager over a fixed list that also gives each page a title for a tab strip: page i
 * shows fragments.get(i) and is titled mTitles[i].
 */
package com.velrovio.adp;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages through a fixed list of fragments, one per tab title.
 */
public class ViewPagerTabAdp extends FragmentPagerAdapter {

    /**
     * Must hold at least as many titles as there are fragments, or getPageTitle throws for the
     * later pages.
     */
    private String[] mTitles;
    private List<Fragment> fragments;

    public ViewPagerTabAdp(FragmentManager fm, String[] titles, List<Fragment> fragments) {
        super(fm);
        this.mTitles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }
}
