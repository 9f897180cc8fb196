/*
 * Lets the user tick several departments in a tree and hands the choice back over the event bus.
 * initIntentData reads the comma-separated ids the screen was opened with into idList, then loads
 * every office. Each office becomes a tree node, pre-checked when its id is in idList. The OK
 * button joins the checked nodes' ids and titles into two comma-separated strings, posts them
 * under AppConfig.What.chooseDepart and closes the activity.
 */
package com.velrovio.frag;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.velrovio.AppConfig;
import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.EventObject;
import com.velrovio.model.OfficeModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.net.EmployeeApi;
import com.velrovio.net.NetListener;
import com.velrovio.util.StringUtils;
import com.velrovio.view.tree.Node;
import com.velrovio.view.tree.NodeResource;
import com.velrovio.view.tree.TreeListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

public class MultiSelectDepFrag extends TitleBarFragment {

	@BindView(id = R.id.btn_ok, click = true)
	private Button mBtnSubmit;
	@BindView(id = R.id.lv_select)
	private TreeListView lvSelect;
	/**
	 * Raw comma-separated id string from the launching bundle. When it is null or empty, idList
	 * stays empty and no node starts checked.
	 */
	private String ids = "";// 初始的部门id
	private List<String> idList = new ArrayList<String>();// 初始的idList

	@Override
	protected View inflaterView(LayoutInflater arg0, ViewGroup arg1, Bundle arg2) {
		return View.inflate(actContext, R.layout.frag_mulit_choose_depatment, null);
	}

	@Override
	protected void setActionBarRes(ActionBarRes res) {
		super.setActionBarRes(res);
		res.backImageId = R.drawable.top_back;
		res.title = "部门选择";
		res.menuImageId = R.drawable.top_add;
	}

	@Override
	public void onBackClick() {
		super.onBackClick();
		actContext.finish();
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		if (v.getId() == R.id.btn_ok) {
			// 选中的节点
			List<Node> selectNodeList = lvSelect.get();
			if (selectNodeList != null && selectNodeList.size() != 0) {
				String curIds = "";
				String curNames = "";
				// The comma is added after every node except the last, so there is no trailing
				// separator: nodes 3 and 7 titled A and B give "3,7" and "A,B".
				for (int i = 0; i < selectNodeList.size(); i++) {
					if (i == selectNodeList.size() - 1) {
						curIds += selectNodeList.get(i).getCurId();
						curNames += selectNodeList.get(i).getTitle();
					} else {
						curIds += selectNodeList.get(i).getCurId() + ",";
						curNames += selectNodeList.get(i).getTitle() + ",";
					}
				}
				// 点确定后发送event
				Bundle b = new Bundle();
				// Both strings are built in the same node order, so the n-th id belongs to the
				// n-th name; subscribers read them under the keys ids and depatName.
				b.putString("ids", curIds);
				b.putString("depatName", curNames);
				EventBus.getDefault().post(new EventObject(AppConfig.What.chooseDepart, b));
				actContext.finish();
			} else {
				ViewInject.toast("请至少选择一个部门");
			}
		}

	}

	@Override
	public void onMenuClick() {
		super.onMenuClick();
		Bundle bd = new Bundle();
		bd.putInt("type", 2);
		bd.putInt("office_type", OrganizationAddFrag.O_ADD);
		// Opens the organization-add page with type 2 and office_type set to O_ADD.
		SimpleBackActivity.postShowWith(actContext, SimpleBackPage.ORGANIZATIONADD, bd);
	}

	@Override
	protected void initIntentData() {
		super.initIntentData();
		Intent intent = actContext.getIntent();
		// The launching intent is expected to carry a bundle under SimpleBackActivity.DATA_KEY,
		// since a missing bundle makes the next line throw. TextUtils.isEmpty treats null and ""
		// alike.
		Bundle bd = intent.getBundleExtra(SimpleBackActivity.DATA_KEY);
		ids = bd.getString("ids");
		if (!TextUtils.isEmpty(ids)) {
			idList = StringUtils.converStringToList(ids, ",");
		}
		getOfficeList();
	}

	// 获取部门列表
	private void getOfficeList() {
		EmployeeApi.getInstance().getOfficeList(actContext, "", 0, new NetListener<List<OfficeModel>>() {

			@Override
			public void onSuccess(List<OfficeModel> models) {
				List<NodeResource> nodes = new ArrayList<NodeResource>();
				for (int i = 0; i < models.size(); i++) {
					OfficeModel curOffice = models.get(i);
					// Ids are compared as strings, so an initial "5,9" checks the office whose id
					// is 9. The two branches differ only in the last argument.
					if (idList.size() > 0 && idList.contains(String.valueOf(curOffice.id))) {
						nodes.add(new NodeResource(curOffice.parent_id + "", curOffice.id + "", curOffice.name, curOffice.name, R.drawable.tree_ec, true));
					} else {
						nodes.add(new NodeResource(curOffice.parent_id + "", curOffice.id + "", curOffice.name, curOffice.name, R.drawable.tree_ec, false));
					}
				}
				lvSelect.setList(actContext, nodes, false, false, false);
			}

			@Override
			public void onFaild(String error) {

			}
		}, true);
	}

}
