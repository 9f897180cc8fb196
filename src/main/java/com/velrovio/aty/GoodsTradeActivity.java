/*
 * Edits or creates one goods brand and saves or deletes it through WareApi. The boolean "flag"
 * extra chooses edit mode, where the serialized "Bean" model fills the name, sort and remark
 * fields and supplies mId; add mode keeps mId at "0". On success, both the save and the delete
 * callbacks show a toast, post refreshGoodsTradeList on EventBus and finish. On failure they show
 * the error message and the screen stays open.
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
import com.velrovio.model.WareBrandListModel;
import com.velrovio.net.NetListener;
import com.velrovio.net.WareApi;
import com.velrovio.util.ToastUtil;
import com.velrovio.util.UserPermissionUtil;
import com.velrovio.view.dialog.AlertDialogHelp;

import de.greenrobot.event.EventBus;

import org.kymjs.kjframe.ui.BindView;

public class GoodsTradeActivity extends BaseAty {
	@BindView(click = true, id = R.id.titlebar_img_back)
	private ImageView mIvBack;
	@BindView(click = true, id = R.id.titlebar_rigth_text)
	private TextView tvRightText;
	@BindView(id = R.id.titlebar_text_title)
	private TextView tvTitle;
	@BindView(id = R.id.et_name)
	private EditText mEtName;
	@BindView(id = R.id.et_no)
	private EditText mEtNo;
	@BindView(id = R.id.et_remark)
	private EditText mEtRemark;
	@BindView(click = true, id = R.id.btn_del)
	private Button mBtnDel;
	private WareBrandListModel model;
	private boolean isUpdate = false;
	/**
	 * Stays "0" in add mode; edit mode replaces it with the model's id, which both save and delete
	 * send.
	 */
	private String mId = "0";

	@Override
	public void setRootView()
	{
		setContentView(R.layout.activity_goods_trade);
	}

	@Override
	public void initActivityIntentData()
	{
		super.initActivityIntentData();
		// A missing extra means add mode.
		isUpdate = getIntent().getBooleanExtra("flag", false);
		tvRightText.setText("保存");
		mIvBack.setVisibility(View.VISIBLE);
		mIvBack.setImageResource(R.drawable.top_back);
		if (isUpdate) {
			tvTitle.setText("修改品牌");
			// The save text is made visible only when this permission code is held, and otherwise
			// keeps its layout visibility; the delete button is shown or hidden according to its
			// own code.
			if (UserPermissionUtil.getInstance().hasPermission("190-03")) {
				tvRightText.setVisibility(View.VISIBLE);
			}
			if (UserPermissionUtil.getInstance().hasPermission("190-04")) {
				mBtnDel.setVisibility(View.VISIBLE);
			} else {
				mBtnDel.setVisibility(View.GONE);
			}
			model = (WareBrandListModel) getIntent().getSerializableExtra("Bean");
			// A null model leaves the fields empty and mId at "0".
			if (model != null) {
				mId = model.getId();
				if (!TextUtils.isEmpty(model.getName())) {
					mEtName.setText(model.getName());
					// Puts the cursor after the existing name.
					mEtName.setSelection(model.getName().length());
				}
				if (!TextUtils.isEmpty(model.getSort())) {
					mEtNo.setText(model.getSort());
				}
				if (!TextUtils.isEmpty(model.getRemark())) {
					mEtRemark.setText(model.getRemark());
				}
			}
		} else {
			tvTitle.setText("新增品牌");
			if (UserPermissionUtil.getInstance().hasPermission("190-02"))
				tvRightText.setVisibility(View.VISIBLE);
			mBtnDel.setVisibility(View.GONE);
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
			String remark = mEtRemark.getText().toString();
			String no = mEtNo.getText().toString();
			// Only the name is required, and a name of only whitespace is rejected. The untrimmed
			// text is what gets sent, and an empty sort or remark passes through.
			if (TextUtils.isEmpty(name.trim())) {
				ToastUtil.show("请输入商品品牌名称");
				return;
			}
			save(name, no, remark);
			break;
		case R.id.btn_del://删除
			AlertDialogHelp.getConfirmDialog(this, "是否确认删除?", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// Delete runs only through the confirm dialog's listener.
					wareBrandOperation();
				}
			}).show();
			break;

		default:
			break;
		}
	}

	private void save(String name, String order_key, String remark)
	{
		WareApi.getInstance().saveWareBrand(this, name, order_key, remark, mId, new NetListener<String>() {

			@Override
			public void onSuccess(String t)
			{
				ToastUtil.show("提交成功");
				// Lets any subscriber to refreshGoodsTradeList reload before this screen closes.
				EventBus.getDefault().post(new EventObject(AppConfig.What.refreshGoodsTradeList, null));
				finish();
			}

			@Override
			public void onFaild(String msg)
			{
				ToastUtil.show(msg);
			}

		}, true);

	}

	private void wareBrandOperation()
	{
		WareApi.getInstance().wareBrandOperation(this, mId, new NetListener<String>() {

			@Override
			public void onSuccess(String t)
			{
				ToastUtil.show("删除成功");
				EventBus.getDefault().post(new EventObject(AppConfig.What.refreshGoodsTradeList, null));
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
