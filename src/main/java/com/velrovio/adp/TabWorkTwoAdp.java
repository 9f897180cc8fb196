package com.velrovio.adp;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.velrovio.frag.WorkDiaryPageFrag;

public class TabWorkTwoAdp extends FragmentPagerAdapter {
	private String[] mTitles;

	public TabWorkTwoAdp(FragmentManager fm, String[] titles) {
		super(fm);
		this.mTitles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		// Each page lists the logs of its tab, keyed by the position.
		return new WorkDiaryPageFrag(position);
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
