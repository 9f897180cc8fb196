/*
 * Lists shared work entries in a list screen with its own title bar, loading pages through
 * webPublishList with fixed arguments and showing each row with WorkLogAdp. The back button
 * finishes the hosting activity. The plus menu opens the WorkShareToAdd page, and row taps do
 * nothing.
 */
package com.velrovio.frag;

import android.view.View;
import android.widget.AdapterView;

import com.velrovio.BaseListAdapter;
import com.velrovio.BaseListFragment;
import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.WorkLogAdp;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.DiaryListModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.net.UtilApi;

import java.util.List;

/**
 * 工作分享
 */
public class WorkNewShareFrag extends BaseListFragment<DiaryListModel> {

	@Override
	protected void sendRequestData() {
		UtilApi util = UtilApi.getInstance();
		// The only fixed value that differs from the work-log list is type 4; the range starts at
		// 1970-01-01 with an empty end, employee is 0, and only page changes between calls.
		util.webPublishList(getActivity(), 4, "1970-01-01", "", 0, page, pagesize, netListener, false);
	}
	
	@Override
	protected BaseListAdapter<DiaryListModel> getListAdapter(List<DiaryListModel> response) {
		// The adapter is stored in mAdapter as well as returned.
		mAdapter = new WorkLogAdp(getActivity(), getActivity(), response, mListview);
		return mAdapter;
	}

	@Override
	protected void setActionBarRes(TitleBarFragment.ActionBarRes res) {
		super.setActionBarRes(res);
		res.title = "工作分享";
		res.backImageId = R.drawable.top_back;
		res.menuImageId = R.drawable.top_add;
	}
	
	@Override
	protected void initIntentData() {
		super.initIntentData();
	}
	
	@Override
	public void onBackClick() {
		super.onBackClick();
		// Finishes the activity after the base handling, closing the whole screen.
		actContext.finish();
	}
	
	@Override
	public void onMenuClick() {
		super.onMenuClick();
		// Opens the WorkShareToAdd page with no arguments.
		SimpleBackActivity.postShowWith(actContext, SimpleBackPage.WorkShareToAdd);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
	}
}
