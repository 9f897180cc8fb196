/*
 * Builds the order tabs, one OrderTabFrag per title. Each fragment carries the customer id,
 * signature flag and status given to the adapter, plus its tab title and a request status.
 * Positions 0 to 2 use their own index, while positions 3 and 4 skip status 3 and use 4 and 5.
 */
package com.velrovio.adp;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.velrovio.frag.OrderTabFrag;

public class TabOrderAdp extends FragmentPagerAdapter {
	private String[] mTitles;
	private int customer_id;
	private boolean IsSignature;
	private int status;

	public TabOrderAdp(FragmentManager fm, String[] titles, int customer_id, boolean IsSignature, int status) {
		super(fm);
		this.mTitles = titles;

		this.customer_id = customer_id;
		this.IsSignature = IsSignature;
		this.status = status;
	}

	@Override
	public Fragment getItem(int position) {
		OrderTabFrag frag = null;
		// 第4、5个标签对应状态4、5
		switch (position) {
		case 3:
			frag = new OrderTabFrag(4, customer_id, IsSignature, status);
			break;
		case 4:
			frag = new OrderTabFrag(5, customer_id, IsSignature, status);
			break;
		default:
			frag = new OrderTabFrag(position, customer_id, IsSignature, status);
			break;
		}
		frag.tabString = mTitles[position];

		// req_status repeats the status passed to the constructor above. A position above 4 gets
		// its own index as the constructor status and gets no req_status from this code.
		if (position == 0) {
			frag.req_status = 0;
		} else if (position == 1) {
			frag.req_status = 1;
		} else if (position == 2) {
			frag.req_status = 2;
		} else if (position == 3) {
			frag.req_status = 4;
		} else if (position == 4) {
			frag.req_status = 5;
		}

		return frag;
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
