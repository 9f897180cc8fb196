/*
 * Shows the organisation as an expandable tree loaded from EmployeeApi.listsByOffice. A tap on a
 * leaf opens either an employee edit page or a contact detail page, chosen by the "type" value
 * from the launching bundle. The fragment registers on EventBus in initIntentData and unregisters
 * in onDestroy; each RefreshEvent received in between reloads the tree. The menu action opens the
 * organisation page in add mode.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.SimpleTreeAdapter;
import com.velrovio.adp.TreeListViewAdapter;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.RefreshEvent;
import com.velrovio.model.ByOfficeModel;
import com.velrovio.model.FileBean;
import com.velrovio.model.Node;
import com.velrovio.model.OfficeModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.net.EmployeeApi;
import com.velrovio.net.NetListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class DepInfoFrag extends TitleBarFragment {
	private ListView lv;
	/**
	 * A value of 1 sends leaf taps to employee editing; any other value sends them to contact
	 * detail.
	 */
	private int type;

	/**
	 * Replaced after each successful load; if the constructor throws, the previous adapter stays
	 * on the list.
	 */
	private TreeListViewAdapter mAdapter;

	@Override
	protected void setActionBarRes(ActionBarRes res) {
		super.setActionBarRes(res);
		res.backImageId = R.drawable.top_back;
		res.title = "按部门选择";
	}

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		lv = new ListView(actContext);

		return lv;
	}

	@Override
	public void onBackClick() {
		super.onBackClick();
		actContext.finish();
	}

	@Override
	public void onMenuClick() {
		super.onMenuClick();
		Bundle b = new Bundle();
		b.putInt("type", 2);
		b.putInt("office_type", OrganizationAddFrag.O_ADD);
		SimpleBackActivity.postShowWith(actContext,
				SimpleBackPage.ORGANIZATIONADD, b);
	}

	@Override
	protected void initIntentData() {
		super.initIntentData();
		// The launching intent must carry a bundle under DATA_KEY, because b is used without a
		// null check. A missing "type" key reads as 0, which takes the contact-detail branch.
		Bundle b = actContext.getIntent().getBundleExtra(
				SimpleBackActivity.DATA_KEY);
		type = b.getInt("type");
		// Registration happens before the first load so that later refresh events reach
		// onEventMainThread.
		EventBus.getDefault().register(this);
		getOfficeList();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	private void getOfficeList() {
		EmployeeApi.getInstance().listsByOffice(actContext,
				new NetListener<List<ByOfficeModel>>() {
					@Override
					public void onSuccess(List<ByOfficeModel> results) {
						List<FileBean> officeTree = new ArrayList<FileBean>();
						// Each result becomes a FileBean; id and pId go through Integer.valueOf,
						// and uid becomes the node value that is later parsed as an employee id.
						for (int i = 0; i < results.size(); i++) {
							ByOfficeModel m = results.get(i);
							FileBean bean = new FileBean(
									Integer.valueOf(m.id),
									Integer.valueOf(m.pId), m.name, m.uid);
							officeTree.add(bean);
						}
						try {
							mAdapter = new SimpleTreeAdapter<FileBean>(lv,
									actContext, officeTree, 1);
							mAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
								@Override
								public void onClick(Node node, int position) {
									// Taps on non-leaf nodes do nothing here.
									if (node.isLeaf()) {
										// 到下一步
										if (type == 1) {
											Bundle b = new Bundle();
											b.putInt("type", EmployeesAddFrag.E_UPDATE);
											// The node value must be numeric, or parseInt throws
											// inside the click handler.
											b.putInt("employee_id", Integer.parseInt(node.getValue()));
											SimpleBackActivity
													.postShowWith(
															actContext,
															SimpleBackPage.EMPLOYEESADD,
															b);
										} else {
											Bundle b = new Bundle();
											b.putInt("employees_id", Integer.parseInt(node.getValue()));
											SimpleBackActivity
											.postShowWith(
													actContext,
													SimpleBackPage.CONTACTDET,
													b);
										}
									}
								}
							});
							lv.setAdapter(mAdapter);
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFaild(String strMsg) {
					}
				}, true);
	}

	public void onEventMainThread(RefreshEvent event) {
		getOfficeList();
	}

	/**
	 * Finds the first office with a matching id by linear search. It returns an empty OfficeModel
	 * instead of null, so callers can read fields without a check.
	 */
	private OfficeModel getPName(List<OfficeModel> officeList, int officeId) {
		for (int i = 0; i < officeList.size(); i++) {
			OfficeModel officeModel = officeList.get(i);
			if (officeId == officeModel.id) {
				return officeModel;
			}
		}
		return new OfficeModel();
	}
}
