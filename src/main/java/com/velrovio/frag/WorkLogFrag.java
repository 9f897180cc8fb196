/*
 * Lists published work-log entries page by page through webPublishList, using fixed filter values:
 * type 0, employee 0, from 1970-01-01 with an empty end. Each row goes through WorkLogAdp, and
 * taps do nothing. A RefreshEvent posted on EventBus while the fragment is registered, between
 * initIntentData and onDestroy, reloads the list from page 1.
 */
package com.velrovio.frag;

import android.view.View;
import android.widget.AdapterView;

import com.velrovio.BaseListAdapter;
import com.velrovio.BaseNoTitleListFragment;
import com.velrovio.adp.WorkLogAdp;
import com.velrovio.event.RefreshEvent;
import com.velrovio.model.DiaryListModel;
import com.velrovio.net.UtilApi;

import de.greenrobot.event.EventBus;

import java.util.List;

public class WorkLogFrag extends BaseNoTitleListFragment<DiaryListModel> {
	
	private WorkLogFrag workLogFrag = null;
	private int type = 0;
	private int employee_id = 0;
	/**
	 * None of these filter fields is changed anywhere in this class, so every request uses the
	 * same values.
	 */
	private String begin_time = "1970-01-01";
	private String over_time = "";
	
	@Override
	protected void initIntentData() {
		super.initIntentData();
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
	
	public void onEventMainThread(RefreshEvent event) {
		isRefresh = true;
		// Resetting page to 1 and setting isRefresh before the request restarts loading from the
		// first page, not the next one.
		page = 1;
		sendRequestData();
	}
	
	@Override
	protected void sendRequestData() {
		UtilApi util = UtilApi.getInstance();
		util.webPublishList(getActivity(), type, begin_time, over_time, employee_id, page, pagesize, netListener, false);
	}

	@Override
	protected BaseListAdapter<DiaryListModel> getListAdapter(List<DiaryListModel> response) {
		return new WorkLogAdp(getActivity(), getActivity(), response, mListview);
	}

}
