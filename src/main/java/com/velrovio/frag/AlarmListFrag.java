/*
 * Shows the signed-in user's clock-in records as a paged list. BaseListFragment drives the paging
 * and calls sendRequestData for each page, and this class supplies the request and the adapter.
 */
package com.velrovio.frag;

import android.view.View;
import android.widget.AdapterView;

import com.velrovio.BaseListAdapter;
import com.velrovio.BaseListFragment;
import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.AlarmAdp;
import com.velrovio.model.AlarmModel;
import com.velrovio.net.WorkApi;
import com.velrovio.util.UserCache;

import java.util.List;

public class AlarmListFrag extends BaseListFragment<AlarmModel> {
	@Override
	protected void setActionBarRes(ActionBarRes res) {
		super.setActionBarRes(res);
		res.title = "我的打卡记录";
		res.backImageId = R.drawable.top_back;
	}

	@Override
	public void onBackClick() {
		super.onBackClick();
		actContext.finish();
	}

	@Override
	protected void sendRequestData() {
		getAlarm();
	}

	@Override
	protected BaseListAdapter<AlarmModel> getListAdapter(List<AlarmModel> list) {
		// Stores the adapter in the inherited mAdapter field as well as returning it.
		mAdapter = new AlarmAdp(actContext, list);
		return mAdapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	private void getAlarm() {
		// Uses a fixed start date, an empty second date and 0, with the inherited page and
		// pagesize. Results go to the inherited netListener. Integer.valueOf throws if the cached
		// user id is not numeric.
		WorkApi.getInstance().getSelectWorkList(actContext,
				Integer.valueOf(UserCache.getInstance(actContext).getUserId()),
				"1970-01-01", "", 0, page, pagesize, netListener, false);
	}

}
