/*
 * Pages of return orders: one SellTabFrag per title, with the page position as its key; the titles
 * array sets both the page count and the tab labels.
 */
package com.velrovio.adp;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.velrovio.frag.SellTabFrag;

public class TabSellAdp extends FragmentPagerAdapter {
	private String[] mTitles;

	public TabSellAdp(FragmentManager fm, String[] titles) {
		super(fm);
		this.mTitles = titles;
	}

	/**
	 * FragmentPagerAdapter calls this only when it holds no fragment for the position yet.
	 */
	@Override
	public Fragment getItem(int position) {
		// The position is the return-order state of the page: 0 pending, 1 approved, 2 sent back.
		return new SellTabFrag(position);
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
