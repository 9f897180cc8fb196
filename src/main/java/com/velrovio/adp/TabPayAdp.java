/*
 * Supplies a new PayItemFrag for each tab, created with the tab's index. The titles array sets
 * both the number of tabs and each tab's label.
 */
package com.velrovio.adp;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.velrovio.frag.PayItemFrag;

public class TabPayAdp extends FragmentPagerAdapter {
	private String[] mTitles;

	public TabPayAdp(FragmentManager fm, String[] titles) {
		super(fm);
		this.mTitles = titles;
	}

	@Override
	public Fragment getItem(int position) {

		return new PayItemFrag(position);
	}

	@Override
	public int getCount() {
		return mTitles.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mTitles[position];
	}
}
