package com.velrovio.adp;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * Tab pages: the given fragments, titled by the given titles of the same index.
 */
public class TabAchievementAdp extends ViewPagerAdapter {
	private List<String> mTitles;

	public TabAchievementAdp(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
		super(fm, fragments);
		this.mTitles = titles;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mTitles.get(position);
	}
}
