/*
 * Lets the user pick a job position from a plain list and reports the choice through EventBus.
 * Positions load from EmployeeApi.jobLists. Tapping a row posts an OpsitionEvent with the job's id
 * and name and closes the screen. The add icon opens OpsitionAddFrag in add mode; its RefreshEvent
 * after saving makes this list reload while this screen is registered.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.OpsitionEvent;
import com.velrovio.event.RefreshEvent;
import com.velrovio.model.JobModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.net.EmployeeApi;
import com.velrovio.net.NetListener;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 职位选择
 */
public class OpsitionSelectFrag extends TitleBarFragment {

	@BindView(id = R.id.lv)
	private ListView lv;
	/**
	 * Replaced on each load; item clicks read the row's model from it.
	 */
	ArrayAdapter<JobModel> arraylist;

	@Override
	protected View inflaterView(LayoutInflater arg0, ViewGroup arg1, Bundle arg2) {
		return View.inflate(actContext, R.layout.frag_only_listview, null);
	}

	@Override
	protected void setActionBarRes(ActionBarRes res) {
		super.setActionBarRes(res);
		res.title = "职务选择";
		res.backImageId = R.drawable.top_back;
		res.menuImageId = R.drawable.top_add;
	}

	@Override
	public void onBackClick() {
		super.onBackClick();
		actContext.finish();
	}

	@Override
	public void onMenuClick() {
		super.onMenuClick();
		Bundle bundle = new Bundle();
		bundle.putInt("type", OpsitionAddFrag.O_ADD);
		SimpleBackActivity.postShowWith(actContext, SimpleBackPage.OPSITIONADD, bundle);
	}

	@Override
	protected void initIntentData() {
		super.initIntentData();
		EventBus.getDefault().register(this);
		getJobList();
		// The listener is set right after the load is requested. position indexes into whichever
		// adapter the latest load attached.
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				JobModel model = arraylist.getItem(position);
				EventBus.getDefault().post(new OpsitionEvent(model.id, model.job_name));
				actContext.finish();
			}
		});
	}

	public void onEventMainThread(RefreshEvent event) {
		getJobList();
	}

	private void getJobList() {
		EmployeeApi.getInstance().jobLists(actContext, "", 0, new NetListener<List<JobModel>>() {
			@Override
			public void onSuccess(List<JobModel> data) {
				// ArrayAdapter with simple_list_item_1 shows each JobModel by its toString().
				arraylist = new ArrayAdapter<JobModel>(actContext,
						android.R.layout.simple_list_item_1, data);
				lv.setAdapter(arraylist);
			}

			// Failures keep the previous adapter and show nothing.
			@Override
			public void onFaild(String error) {

			}
		}, true);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

}
