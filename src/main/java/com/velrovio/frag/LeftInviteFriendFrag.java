/*
 * Shows the invite-friends screen from a fixed layout, with a title bar whose back button closes
 * the hosting activity.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;

public class LeftInviteFriendFrag extends TitleBarFragment {
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return View.inflate(actContext, R.layout.frag_main_left_invite_friend,
				null);
	}

	@Override
	protected void setActionBarRes(ActionBarRes res) {
		super.setActionBarRes(res);
		res.title = "邀请朋友";
		res.backImageId = R.drawable.top_back;
	}

	/**
	 * Finishes the activity after the base handling, so back leaves the screen entirely.
	 */
	@Override
	public void onBackClick() {
		super.onBackClick();
		actContext.finish();
	}
}
