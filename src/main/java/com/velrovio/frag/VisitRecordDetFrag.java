/*
 * Shows the visit records for one employee and customer pair, built on the BaseListFragment list
 * handling. The three values come from the launching bundle, and sendRequestData asks
 * UtilApi.visitRankListDetail for rows through the base class's netListener. WorkVistAdp renders
 * the rows, and a tap opens the WORKSEEDET page with the record's id passed as pId.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.velrovio.BaseListAdapter;
import com.velrovio.BaseListFragment;
import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.WorkVistAdp;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.model.VisitRecordListModel;
import com.velrovio.net.UtilApi;

import java.util.List;

/**
 * 拜访记录
 */
public class VisitRecordDetFrag extends BaseListFragment<VisitRecordListModel> {

	private int type;
	private int employee_id;
	private int customer_id;

	@Override
	protected void initIntentData() {
		// The three values are stored before super.initIntentData() is called, so anything the
		// base class starts from there already sees them.
		type = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY)
				.getInt("type");
		
		employee_id = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY)
		.getInt("employee_id");
		
		customer_id = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY)
		.getInt("customer_id");
		super.initIntentData();
	}

	@Override
	protected void setActionBarRes(ActionBarRes actionBarRes) {
		super.setActionBarRes(actionBarRes);
		actionBarRes.backImageId = R.drawable.top_back;
		actionBarRes.title = "拜访记录";
	}

	@Override
	public void onBackClick() {
		super.onBackClick();
		actContext.finish();
	}

	@Override
	protected void sendRequestData() {
		getVisitRecord();
	}

	@Override
	protected BaseListAdapter<VisitRecordListModel> getListAdapter(
			List<VisitRecordListModel> data) {
		return new WorkVistAdp(getActivity(), data);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Bundle data = new Bundle();
		// The detail page receives the tapped record's id under the key pId.
		data.putInt("pId", mAdapter
				.getItem(position).id);
		SimpleBackActivity.postShowWith(actContext,
				SimpleBackPage.WORKSEEDET, data);
	}

	private void getVisitRecord() {
		// All three launch values are sent as they are, with the base list listener receiving the
		// result.
		UtilApi.getInstance().visitRankListDetail(actContext,type,employee_id,customer_id, netListener,false);
	}

}
