package com.velrovio.adp;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * Tab pages: the given fragments, titled by the given titles of the same index.
 */
public class OrderAnalyzeTabAdp extends ViewPagerAdapter {
	private List<String> mTitles;

	public OrderAnalyzeTabAdp(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
		super(fm, fragments);
		this.mTitles = titles;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mTitles.get(position);
	}
}
