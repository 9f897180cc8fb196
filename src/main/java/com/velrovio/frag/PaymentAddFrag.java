/*
 * Adds or edits a settlement method; the boolean flag in the launching bundle picks the mode. In
 * edit mode the serialized bean fills the name, remark and sort fields and supplies payId, and
 * permission codes decide whether delete and save are offered. In add mode payId stays "0". Save
 * and delete both go through InventoryApi, and on success post EventObject 41 so the list screen
 * reloads, then close the activity.
 */
package com.velrovio.frag;

import android.content.DialogInterface;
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
import com.velrovio.event.EventObject;
import com.velrovio.model.PaymethodModel;
import com.velrovio.net.InventoryApi;
import com.velrovio.net.NetListener;
import com.velrovio.util.ToastUtil;
import com.velrovio.util.UserPermissionUtil;
import com.velrovio.view.dialog.AlertDialogHelp;

import de.greenrobot.event.EventBus;

import org.kymjs.kjframe.ui.BindView;

/**
 * 新增 / 修改结算方式
 */
public class PaymentAddFrag extends TitleBarFragment {

	@BindView(id = R.id.et_name)
	private EditText mEtName;
	@BindView(id = R.id.et_remark)
	private EditText mEtRemark;
	@BindView(id = R.id.et_no)
	private EditText mNo;
	@BindView(id = R.id.tv_name)
	private TextView mTvName;
	@BindView(id = R.id.btn_del, click = true)
	private Button mBtnDel;

	private boolean isUpdate = false; // 是否是编辑状态
	/**
	 * This id is sent with both save and delete. It stays "0" when adding, or when edit mode gets
	 * no bean.
	 */
	private String payId = "0";

	private PaymethodModel paymethodModel;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return View.inflate(actContext, R.layout.frag_add_account, null);
	}

	@Override
	protected void setActionBarRes(com.velrovio.TitleBarFragment.ActionBarRes actionBar) {
		super.setActionBarRes(actionBar);
		actionBar.backImageId = R.drawable.top_back;
	}

	@Override
	protected void initIntentData() {
		super.initIntentData();
		Bundle bundle = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY);
		isUpdate = bundle.getBoolean("flag", false);
		mTvName.setText("结算名称");
		mEtName.setHint("请输入结算方式名称");

		if (isUpdate) {
			// 编辑状态
			setTitleText("修改结算方式");
			// Permission 200-04 shows the delete button in edit mode. Add mode always hides it.
			if (UserPermissionUtil.getInstance().hasPermission("200-04")) {
				mBtnDel.setVisibility(View.VISIBLE);
			} else {
				mBtnDel.setVisibility(View.GONE);
			}
			// Without permission 200-03 no save menu text is set in edit mode, while add mode
			// always sets it.
			if (UserPermissionUtil.getInstance().hasPermission("200-03")) {
				setMenuText("保存");
			}
			// The bean may be absent. Then the fields keep their hints and payId stays "0".
			paymethodModel = (PaymethodModel) bundle.getSerializable("bean");

			if (paymethodModel != null) {
				payId = paymethodModel.getId();

				// Empty model values are skipped, so the field keeps its hint instead of showing
				// an empty text.
				if (!TextUtils.isEmpty(paymethodModel.getName())) {
					mEtName.setText(paymethodModel.getName());
				}
				if (!TextUtils.isEmpty(paymethodModel.getRemark())) {
					mEtRemark.setText(paymethodModel.getRemark());
				}

				if (!TextUtils.isEmpty(paymethodModel.getSort())) {
					mNo.setText(paymethodModel.getSort());
				}

			}

		} else {
			// 新增状态
			setTitleText("新增结算方式");
			mBtnDel.setVisibility(View.GONE);
			setMenuText("保存");
		}
	}

	@Override
	public void onBackClick() {
		super.onBackClick();
		actContext.finish();
	}

	@Override
	public void onMenuClick() {
		super.onMenuClick();
		String name = mEtName.getText().toString();
		// Only the name is required. An empty name stops with a toast, while the remark and sort
		// number may be empty.
		if (TextUtils.isEmpty(name)) {
			ToastUtil.show("请输入名称");
			return;
		}
		save(name);
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.btn_del:
			// The delete runs from the dialog's listener, not directly on the button click.
			AlertDialogHelp.getConfirmDialog(actContext, "是否确认删除?", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					delAccount();
				}
			}).show();

			break;
		}
	}

	private void save(String name) {
		// The sort number is sent as the raw text of mNo, and payId goes with the form ("0" when
		// adding).
		InventoryApi.getInstance().saveClearingForm(actContext, name, mEtRemark.getText().toString(), mNo.getText().toString(), payId, new NetListener<String>() {
			@Override
			public void onSuccess(String result) {
				ToastUtil.show("提交成功");
				// Event 41 is the code PaymentManageFrag listens for to reload its list from page
				// 1.
				EventBus.getDefault().post(new EventObject(41, null));
				actContext.finish();
			}

			@Override
			public void onFaild(String msg) {
				ToastUtil.show(msg);
			}
		}, true);
	}

	// 删除结算方式
	private void delAccount() {
		InventoryApi.getInstance().clearingFormOperation(actContext, payId, new NetListener<String>() {
			@Override
			public void onSuccess(String result) {
				ToastUtil.show("删除成功");
				EventBus.getDefault().post(new EventObject(41, null));
				actContext.finish();
			}

			@Override
			public void onFaild(String msg) {
				ToastUtil.show(msg);
			}
		}, true);
	}

}
