/*
 * Shows the message search layout under the title bar, with no data loading or input handling of
 * its own.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;

public class MsgSearchFrag extends TitleBarFragment {

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return View.inflate(actContext, R.layout.aty_msg_search, null);
	}
	
	/**
	 * Keeps the base action bar settings unchanged.
	 */
	@Override
	protected void setActionBarRes(ActionBarRes res) {
		super.setActionBarRes(res);
	}
}
