package com.velrovio.adp;

import androidx.fragment.app.FragmentManager;

/**
 * The same log pages as TabWorkOneAdap, one per title.
 */
public class TabWorkTwoAdp extends TabWorkOneAdap {

	public TabWorkTwoAdp(FragmentManager fm, String[] titles) {
		super(fm, titles);
	}
}
