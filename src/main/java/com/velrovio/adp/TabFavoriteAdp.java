/*
 * Pages of favourites: one MyFavoriteFrag per title, with the page position as its key; the titles
 * array sets both the page count and the tab labels.
 */
package com.velrovio.adp;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.velrovio.frag.MyFavoriteFrag;

public class TabFavoriteAdp extends FragmentPagerAdapter {
	private String[] mTitles;

	public TabFavoriteAdp(FragmentManager fm, String[] titles) {
		super(fm);
		this.mTitles = titles;
	}

	/**
	 * FragmentPagerAdapter calls this only when it holds no fragment for the position yet.
	 */
	@Override
	public Fragment getItem(int position) {
		// Position 0 lists the favourite shops, 1 the favourite products.
		return new MyFavoriteFrag(position);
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
