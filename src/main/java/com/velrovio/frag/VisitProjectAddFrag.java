/*
 * Edits a single visit item, either adding a new one (type 1) or changing an existing one, based
 * on the bundle passed through SimpleBackActivity. Permission codes decide whether saving and
 * deleting are offered. Tapping the title-bar menu saves through VisitsApi.AddVisitItem, and the
 * delete button calls delVisitItem. After either succeeds, the screen posts a Modify_Event and
 * closes, and the visit item list reloads when it receives that event.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.Modify_Event;
import com.velrovio.net.NetListener;
import com.velrovio.net.VisitsApi;
import com.velrovio.util.StringUtils;
import com.velrovio.util.ToastUtil;
import com.velrovio.util.UserPermissionUtil;

import de.greenrobot.event.EventBus;

import org.kymjs.kjframe.ui.BindView;

public class VisitProjectAddFrag extends TitleBarFragment {

	/**
	 * Mode flag from the caller: 1 means a new item, and any other value edits the item described
	 * by id, name, sort and remark.
	 */
	int type;
	int id;
	String name;
	String sort;
	String remark;

	@BindView(id = R.id.et_name)
	private EditText mEtName;
	@BindView(id = R.id.et_no)
	private EditText mEtNo;
	@BindView(id = R.id.et_remark)
	private EditText mEtRemark;
	@BindView(click = true, id = R.id.btn_del)
	private Button btnDel;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
								Bundle savedInstanceState) {
		View view = View.inflate(getActivity(), R.layout.frag_add_visit_project, null);
		return view;
	}

	@Override
	protected void initIntentData() {
		super.initIntentData();
		Bundle data = new Bundle();
		// Replaces the empty Bundle created on the line above; the extra must be present, because
		// its values are read straight away.
		data = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY);
		// For a new item the caller passes id 0, which the delete handler treats as nothing to
		// delete.
		id = data.getInt("id");
		name = data.getString("name");
		type = data.getInt("type");
		sort = data.getString("sort");
		remark = data.getString("remark");

		//新增还是修改
		if (type == 1) {
			setTitleText("新增拜访项目");
			if (UserPermissionUtil.getInstance().hasPermission("110-02")) {
				setMenuText("保存");
				btnDel.setVisibility(View.GONE);
			}


		} else {
			setTitleText("修改拜访项目");
			if (UserPermissionUtil.getInstance().hasPermission("110-03")) {
				setMenuText("保存");
			}
			//控制删除
			if (UserPermissionUtil.getInstance().hasPermission("110-04")) {
				//有权限
				btnDel.setVisibility(View.VISIBLE);
			} else {
				btnDel.setVisibility(View.GONE);
			}

			// Only non-empty values are copied in, so a missing remark, name or sort leaves that
			// field as the layout defines it.
			if (!TextUtils.isEmpty(remark)){
				mEtRemark.setText(remark);
			}
			if (!TextUtils.isEmpty(name)){
				mEtName.setText(name);
			}
			if (!TextUtils.isEmpty(sort)){
				mEtNo.setText(sort);
			}

		}

	}

	@Override
	protected void setActionBarRes(ActionBarRes actionBarRes) {
		super.setActionBarRes(actionBarRes);
		actionBarRes.backImageId = R.drawable.top_back;
	}

	@Override
	public void onBackClick() {
		super.onBackClick();
		actContext.finish();
	}

	@Override
	public void onMenuClick() {
		super.onMenuClick();
		saveItem();

	}

	@Override
	protected void widgetClick(View view) {
		super.widgetClick(view);

		switch (view.getId()) {
			case R.id.btn_del:
				// An id of 0 marks an item that has not been stored yet, so the delete request is
				// skipped.
				if (id != 0) {
					delitem();

				}

		}
	}

	private void saveItem() {
		// The sort number is parsed first but checked after the name, so an empty name is reported
		// before an empty sort number.
		int no = StringUtils.parseInt(mEtNo.getText().toString());
		String name = mEtName.getText().toString();
		String remark = mEtRemark.getText().toString();
		if (StringUtils.isEmpty(name)) {
			ToastUtil.showmToast(actContext, "请输入项目名称");
			return;
		}
		if (StringUtils.isEmpty(no)) {
			ToastUtil.showmToast(actContext, "请输入排序号");
			return;
		}
		// The same call serves add and edit: it gets id 0 for a new item and the existing id
		// otherwise.
		VisitsApi.getInstance().AddVisitItem(actContext, id, no, name, remark,
				new NetListener<String>() {

			@Override
			public void onSuccess(String e) {
				ToastUtil.showmToast(actContext, "保存成功");
				// Modify_Event(true) makes the list screen reload before this screen closes.
				EventBus.getDefault().post(new Modify_Event(true));
				actContext.finish();
			}

			@Override
			public void onFaild(String msg) {
				ToastUtil.showmToast(actContext, "保存失败");

			}
		}, true);
	}

	private void delitem() {
		VisitsApi.getInstance().delVisitItem(getActivity(), id, new NetListener<String>() {

			@Override
			public void onSuccess(String e) {

				ToastUtil.showmToast(actContext, "删除成功");
				EventBus.getDefault().post(new Modify_Event(true));
				actContext.finish();
			}

			@Override
			public void onFaild(String msg) {

				// A failed delete shows the server's message, whereas a failed save shows a fixed
				// text.
				ToastUtil.showmToast(actContext, msg);

			}
		}, true);
	}

}
