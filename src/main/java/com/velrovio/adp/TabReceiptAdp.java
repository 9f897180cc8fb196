/*
 * Pages of receipts: one ReceiptItemFrag per title, with the page position as its key; the titles
 * array sets both the page count and the tab labels.
 */
package com.velrovio.adp;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.velrovio.frag.ReceiptItemFrag;

public class TabReceiptAdp extends FragmentPagerAdapter {
	private String[] mTitles;

	public TabReceiptAdp(FragmentManager fm, String[] titles) {
		super(fm);
		this.mTitles = titles;
	}

	/**
	 * FragmentPagerAdapter calls this only when it holds no fragment for the position yet.
	 */
	@Override
	public Fragment getItem(int position) {
		// The position is the receipt status of the page: 0 pending, 1 confirmed.
		return new ReceiptItemFrag(position);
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
