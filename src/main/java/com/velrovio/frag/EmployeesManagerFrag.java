/*
 * Shows employees page by page on top of BaseListFragment. sendRequestData asks for one page using
 * the inherited page and pagesize values and reports to the inherited netListener. getListAdapter
 * wraps the rows it is given.
 */
package com.velrovio.frag;

import android.view.View;
import android.widget.AdapterView;

import com.velrovio.BaseListAdapter;
import com.velrovio.BaseListFragment;
import com.velrovio.R;
import com.velrovio.adp.EmployeesManagerAdp;
import com.velrovio.model.EmployeeListModel;
import com.velrovio.net.EmployeeApi;

import java.util.List;

/**
 * Paged list of the company's employees, grouped by the first letter of their names.
 */
public class EmployeesManagerFrag extends BaseListFragment<EmployeeListModel> {
	@Override
	protected void setActionBarRes(ActionBarRes res) {
		super.setActionBarRes(res);
		res.title = "员工管理";
		res.backImageId = R.drawable.top_back;
	}

	@Override
	public void onBackClick() {
		super.onBackClick();
		actContext.finish();
	}

	@Override
	protected void sendRequestData() {
		// The two filter arguments are fixed at "" and 0 here, so every page is requested with the
		// same filters.
		EmployeeApi.getInstance().getEmployeeList(actContext, "", 0, page, pagesize, netListener, false);
	}

	@Override
	protected BaseListAdapter<EmployeeListModel> getListAdapter(List<EmployeeListModel> list) {
		// Stores the adapter in the inherited mAdapter as well as returning it.
		mAdapter = new EmployeesManagerAdp(actContext, list);
		return mAdapter;
	}

	/**
	 * Tapping a row does nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}
