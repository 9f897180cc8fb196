/*
 * Edits or creates one goods unit and saves or deletes it through UtilApi. After either action
 * succeeds, it posts refreshGoodsUnitList on EventBus and finishes. The "flag" extra selects edit
 * mode, which reads the "Bean" SpecModel into the name and sort fields and into spec_id; add mode
 * keeps spec_id at 0. On failure the screen shows the server message and stays open.
 */
package com.velrovio.aty;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrovio.AppConfig;
import com.velrovio.BaseAty;
import com.velrovio.R;
import com.velrovio.event.EventObject;
import com.velrovio.model.SpecModel;
import com.velrovio.net.NetListener;
import com.velrovio.net.UtilApi;
import com.velrovio.util.ToastUtil;
import com.velrovio.util.UserPermissionUtil;
import com.velrovio.view.dialog.AlertDialogHelp;

import de.greenrobot.event.EventBus;

import org.kymjs.kjframe.ui.BindView;

public class GoodsUnitActivity extends BaseAty {
	@BindView(click = true, id = R.id.titlebar_img_back)
	private ImageView mIvBack;
	@BindView(click = true, id = R.id.titlebar_rigth_text)
	private TextView tvRightText;
	@BindView(id = R.id.titlebar_text_title)
	private TextView tvTitle;
	@BindView(id = R.id.et_name)
	private EditText mEtName;
	@BindView(id = R.id.et_sno)
	private EditText mEtSno;
	@BindView(click = true, id = R.id.btn_del)
	private Button mBtnDel;
	SpecModel model;
	/**
	 * Stays 0 in add mode and takes the model's id in edit mode; both save and delete send it.
	 */
	int spec_id = 0;
	private boolean isUpdate = false;

	@Override
	public void setRootView()
	{
		setContentView(R.layout.activity_goods_unit);
	}

	@Override
	public void initActivityIntentData()
	{
		super.initActivityIntentData();
		isUpdate = getIntent().getBooleanExtra("flag", false);
		tvRightText.setText("保存");
		mIvBack.setVisibility(View.VISIBLE);
		mIvBack.setImageResource(R.drawable.top_back);
		if (isUpdate) {
			// Edit mode needs a "Bean" SpecModel, because its id and fields are read directly
			// below.
			model = (SpecModel) getIntent().getSerializableExtra("Bean");
			tvTitle.setText("修改单位");
			// Save becomes visible only with this permission code, and delete is toggled by its
			// own code.
			if (UserPermissionUtil.getInstance().hasPermission("192-03")) {
				tvRightText.setVisibility(View.VISIBLE);
			}
			if (UserPermissionUtil.getInstance().hasPermission("192-04")) {
				mBtnDel.setVisibility(View.VISIBLE);
			} else {
				mBtnDel.setVisibility(View.GONE);
			}
			spec_id = model.id;
			if (!TextUtils.isEmpty(model.name)) {
				mEtName.setText(model.name);
			}
			if (!TextUtils.isEmpty(model.sort)) {
				mEtSno.setText(model.sort);
			}
		} else {
			tvTitle.setText("新增单位");
			mBtnDel.setVisibility(View.GONE);
			if (UserPermissionUtil.getInstance().hasPermission("192-02"))
				tvRightText.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void widgetClick(View v)
	{
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.titlebar_img_back:
			finish();
			break;
		case R.id.titlebar_rigth_text://保存
			String name = mEtName.getText().toString();
			// A name of only whitespace is rejected, but the sort field may be empty.
			if (TextUtils.isEmpty(name.trim())) {
				ToastUtil.show("请输入商品单位名称");
				return;
			}
			addUnit(name);
			break;
		case R.id.btn_del://删除
			AlertDialogHelp.getConfirmDialog(this, "是否确认删除?", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					deleteUnit();
				}
			}).show();
			break;

		default:
			break;
		}
	}

	private void addUnit(String spec_name)
	{
		// The sort field is read here rather than passed in, and goes to the server as typed.
		UtilApi.getInstance().saveUnit(this, spec_name, 1, spec_id, mEtSno.getText().toString(), new NetListener<String>() {

			@Override
			public void onSuccess(String t)
			{
				ToastUtil.show("提交成功");
				// Lets subscribers to refreshGoodsUnitList reload the list before this screen
				// closes.
				EventBus.getDefault().post(new EventObject(AppConfig.What.refreshGoodsUnitList, null));
				finish();
			}

			@Override
			public void onFaild(String msg)
			{
				ToastUtil.show(msg);
			}
		}, true);
	}

	private void deleteUnit()
	{
		// Reached only from the confirm dialog. It sends spec_id, which is set in edit mode, the
		// only mode that shows the delete button.
		UtilApi.getInstance().wareSpecDel(this, spec_id, new NetListener<String>() {

			@Override
			public void onSuccess(String t)
			{
				ToastUtil.show("删除成功");
				EventBus.getDefault().post(new EventObject(AppConfig.What.refreshGoodsUnitList, null));
				finish();
			}

			@Override
			public void onFaild(String msg)
			{
				ToastUtil.show(msg);
			}
		}, true);
	}

}
