/*
 * Lets the user create a new department or edit or delete an existing one. initIntentData reads
 * office_type from the intent bundle. In update mode it fills the form from a serialized
 * OfficeSerModel, and in add mode it hides the delete button. Save and Delete buttons appear only
 * when the user holds the matching permissions. The parent department is picked on a separate list
 * page, which sends the choice back as an OfficeEvent over EventBus. A successful save or delete
 * through EmployeeApi posts RefreshEvent(1) and finishes the host activity. The EventBus
 * registration made in initIntentData is undone in onDestroy.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.OfficeEvent;
import com.velrovio.event.RefreshEvent;
import com.velrovio.model.OfficeSerModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.net.EmployeeApi;
import com.velrovio.net.NetListener;
import com.velrovio.util.UserPermissionUtil;

import de.greenrobot.event.EventBus;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

public class OrganizationAddFrag extends TitleBarFragment {
	@BindView(id = R.id.et_organization_add_name)
	private EditText etName;
	@BindView(id = R.id.et_organization_add_sort)
	private EditText etSort;
	@BindView(id = R.id.tv_organization_add_top, click = true)
	private TextView tvTop;

	@BindView(id = R.id.btn_organization_del, click = true)
	private Button btnDel;

	public static final int O_UPDATE = 1;
	public static final int O_ADD = 2;

	/**
	 * Only O_UPDATE selects edit mode in initIntentData, while onMenuClick sends id 0 only for
	 * O_ADD.
	 */
	private int office_type;

	/**
	 * Set only in update mode; officeDel and the update path of onMenuClick read model.id from it.
	 */
	private OfficeSerModel model;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
		return View.inflate(actContext, R.layout.frag_organization_add, null);
	}

	
	@Override
	protected void setActionBarRes(ActionBarRes res) {
		super.setActionBarRes(res);
		res.backImageId = R.drawable.top_back;
	}

	@Override
	public void onBackClick() {
		super.onBackClick();
		actContext.finish();
	}

	@Override
	protected void initIntentData() {
		super.initIntentData();
		// Registering here lets onEventMainThread receive the parent chosen on the office list
		// page.
		EventBus.getDefault().register(this);
		office_type = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getInt("office_type");
		if (office_type == O_UPDATE) {
			setTitleText("部门修改");
			if (UserPermissionUtil.getInstance().hasPermission("108-03")) {
				setMenuText("保存");
			}
			model = (OfficeSerModel) actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY)
					.getSerializable("officemodel");
			// Seeding topid with the current parent means a save without picking a new parent
			// keeps the existing one.
			topid = model.parent_id;
			if (TextUtils.isEmpty(model.pName)) {
				tvTop.setText("暂无上级");
			} else {
				tvTop.setText(model.pName + "");
			}
			etName.setText(model.name);
			etSort.setText(model.sort+"");
			// The delete button shown in edit mode is hidden unless permission 108-04 is held.
			if (!UserPermissionUtil.getInstance().hasPermission("108-04")) {
				btnDel.setVisibility(View.GONE);
			}
		} else {
			btnDel.setVisibility(View.GONE);
			setTitleText("新增部门");
			if (UserPermissionUtil.getInstance().hasPermission("108-02")) {
				setMenuText("保存");
			}
		}
	}

	@Override
	public void onMenuClick() {
		super.onMenuClick();
		// An id of 0 goes to officeSave for a new department; otherwise the existing model id is
		// used.
		if (office_type == O_ADD) {
			officeSava(0);
		} else {
			officeSava(model.id);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	
	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.tv_organization_add_top:
			// The choice made on this page returns as an OfficeEvent rather than as an activity
			// result.
			SimpleBackActivity.postShowWith(actContext, SimpleBackPage.OFFICELIST);
			break;
		case R.id.btn_organization_del:
			officeDel();
			break;
		}
	}
	private void officeDel(){
		EmployeeApi.getInstance().officeDel(actContext, model.id,new NetListener<String>() {
			@Override
			public void onSuccess(String t) {
				ViewInject.toast("删除部门成功");
				// Posted before finishing so that pages subscribed to RefreshEvent can reload the
				// department list.
				EventBus.getDefault().post(new RefreshEvent(1));
				actContext.finish();
			}

			@Override
			public void onFaild(String errMsg) {
				ViewInject.toast(errMsg);
			}
		}, true);
	}

	/**
	 * Parent id sent on save; in add mode it stays 0 unless a parent is picked.
	 */
	private int topid;
	/**
	 * When the sort field is empty, the last value (initially 0) is sent.
	 */
	private int sort;

	private void officeSava(int id) {
		String name = etName.getText().toString();
		if (StringUtils.isEmpty(name)) {
			ViewInject.toast("部门不能为空");
			return;
		}
		if (!StringUtils.isEmpty(etSort.getText().toString())) {
			sort = Integer.valueOf(etSort.getText().toString());
		}

		EmployeeApi.getInstance().officeSave(actContext, name, id, topid, sort,new NetListener<String>() {
			@Override
			public void onSuccess(String t) {
				ViewInject.toast("成功");
				EventBus.getDefault().post(new RefreshEvent(1));
				actContext.finish();
			}

			@Override
			public void onFaild(String errMsg) {
				ViewInject.toast(errMsg);
			}
		}, true);

	}

	

	/**
	 * greenrobot EventBus calls this on the main thread, so the TextView can be updated directly.
	 */
	public void onEventMainThread(OfficeEvent e) {
		topid = e.getOfficeid();
		tvTop.setText(e.getOfficename());
	}

}
