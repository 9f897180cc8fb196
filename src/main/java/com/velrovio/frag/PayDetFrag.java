/*
 * Shows one payment record, fetched by the id passed in the launching intent, and lets the user
 * submit it, edit it or delete it. initIntentData registers for RefreshEvent, reads the id, covers
 * the screen with a loading layout and calls getReceivingDetail. The success callback of
 * getReceivingDetail fills the views and stores the record and its status. showPop then uses those
 * stored values to decide which menu entries appear and what the edit page receives. Submit and
 * delete both go through receivingOperation, which on success posts a RefreshEvent so list pages
 * reload, and then closes the activity.
 */
package com.velrovio.frag;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.GvPicAdp;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.RefreshEvent;
import com.velrovio.model.ReceiptDetModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.net.InventoryApi;
import com.velrovio.net.NetListener;
import com.velrovio.util.DateUtil;
import com.velrovio.util.StringUtils;
import com.velrovio.util.UserPermissionUtil;
import com.velrovio.view.EmptyLayout;
import com.velrovio.view.MyFullGridView;
import com.velrovio.view.dialog.AlertDialogHelp;

import de.greenrobot.event.EventBus;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.DensityUtils;

public class PayDetFrag extends TitleBarFragment {

	@BindView(id = R.id.iv_receipt_det_status)
	private ImageView ivStatus;
	@BindView(id = R.id.tv_receipt_det_dt)
	private TextView tvDt;
	@BindView(id = R.id.tv_receipt_det_name)
	private TextView tvName;
	@BindView(id = R.id.tv_receipt_det_all_money)
	private TextView tvMoney;
	@BindView(id = R.id.tv_receipt_det_ref)
	private TextView tvRef;
	@BindView(id = R.id.tv_receipt_det_account)
	private TextView tvAccount;
	@BindView(id = R.id.tv_receipt_det_remark)
	private TextView tvRemark;
	@BindView(id = R.id.tv_receipt_det_bizuserid)
	private TextView tvUserid;
	
	@BindView(id = R.id.mfgv_receipt_det)
	private MyFullGridView gridView;

	/** 错误布局 */
	@BindView(id = R.id.error_layout)
	private EmptyLayout emptyLayout;
	
	@BindView(id = R.id.tv_receipt_det_account_type)
	private TextView tvType;
	
	@BindView(click = true, id = R.id.tv_receipt_det_submit)
	private LinearLayout tvSubmit;
	
	/**
	 * Record id read from the intent bundle; getInt yields 0 when the key is absent. It is used by
	 * the detail request, by both operations and by the edit page.
	 */
	private int receiving_id;

	/**
	 * Last record loaded with a non-null detail; it stays null until then.
	 */
	private ReceiptDetModel model;

	/**
	 * Copy of detail.status, which stays 0 until a detail arrives; showPop offers the edit entry
	 * only while it is 0.
	 */
	private int status = 0;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup group,
			Bundle bundle) {
		return View.inflate(actContext, R.layout.frag_pay_det, null);
	}

	@Override
	protected void setActionBarRes(ActionBarRes res) {
		super.setActionBarRes(res);
		res.title = "付款详情";
		res.backImageId = R.drawable.top_back;
		// The menu icon, and so the popup, is set up only with permission 180-05.
		if (UserPermissionUtil.getInstance().hasPermission("180-05") || UserPermissionUtil.getInstance().hasPermission("180-05")) {
			setMenuImage(R.drawable.top_3);
		}
	}
	
	@Override
	protected void initIntentData() {
		super.initIntentData();
		// Matched by the unregister in onDestroy; while registered, each RefreshEvent reloads the
		// detail.
		EventBus.getDefault().register(this);
		Bundle bundle = actContext.getIntent()
				.getBundleExtra(SimpleBackActivity.DATA_KEY);
		receiving_id = bundle.getInt("receiving_id");

		// This error type stays in place until getReceivingDetail returns.
		emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);

		getReceivingDetail();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	public void onEventMainThread(RefreshEvent event) {
		getReceivingDetail();
	}

	@Override
	public void onBackClick() {
		super.onBackClick();
		actContext.finish();
	}

	@Override
	public void onMenuClick() {
		super.onMenuClick();
		showPop();
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.tv_receipt_det_submit:
			AlertDialogHelp.getMessageDialog(actContext, "您确认付款吗？", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					receivingOperation(2);
				}
			}).show();
			break;
		}
	}

	/**
	 * Sends the type code with the record id: 2 comes from the submit button and 1 from the
	 * popup's delete entry. On success the server message is toasted, a RefreshEvent carrying the
	 * same type is posted for subscribers such as PayItemFrag, and the activity closes. On failure
	 * the page stays open.
	 */
	private void receivingOperation(final int type) {
		InventoryApi.getInstance().PayOperation(actContext, receiving_id, type, new NetListener<String>() {
			
			@Override
			public void onSuccess(String t) {
				ViewInject.toast(t);
				EventBus.getDefault().post(new RefreshEvent( type));
				actContext.finish();
			}
			
			@Override
			public void onFaild(String strMsg) {
				ViewInject.toast(strMsg);
			}
		}, true);
	}
	
	
	/**
	 * Called at start and again on every RefreshEvent; the loading cover is hidden on success and
	 * on failure alike.
	 */
	private void getReceivingDetail() {
		InventoryApi.getInstance().getPayDetail(actContext, receiving_id,
				new NetListener<ReceiptDetModel>() {
					@Override
					public void onSuccess(ReceiptDetModel model) {
						emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
						// A null model or detail leaves the views, model and status as they were.
						if (model != null && model.detail != null) {
							PayDetFrag.this.model = model;
							status = model.detail.status;
							
							// Status 0 gets the pending image and a submit button that shows only
							// with permission; any other value gets the other image and never
							// shows the button.
							if (model.detail.status == 0) {
								ivStatus
								.setImageResource(R.drawable.work_exam__approval_pending);
								if (UserPermissionUtil.getInstance().hasPermission("180-05")) {
									tvSubmit.setVisibility(View.VISIBLE);
								}else{
									tvSubmit.setVisibility(View.GONE);
								}
							} else {
								ivStatus
								.setImageResource(R.drawable.return_pass);
								tvSubmit.setVisibility(View.GONE);
							}
							
							// Seconds become milliseconds. The long literal makes the product
							// long, so 1,700,000,000 gives 1,700,000,000,000 instead of wrapping
							// around as int multiplication would.
							tvDt.setText(DateUtil.getDateTo3String(model.detail.bizdt*1000L));
							
							tvName.setText(model.detail.supplier_name);
							
							tvMoney.setText("￥"+model.detail.in_money);
							
							tvRef.setText(model.detail.ref);
							
							tvAccount.setText(model.detail.account_name);
							
							// An empty remark shows placeholder text instead of a blank field.
							if (StringUtils.isEmpty(model.detail.remark)) {
								tvRemark.setText("无");
							} else {
								tvRemark.setText(model.detail.remark);
							}
							tvUserid.setText(model.detail.biz_nick_name);
							
							gridView.setAdapter(new GvPicAdp(actContext, model.detail.pic));
							
							tvType.setText(model.detail.account_item_name);
						}
					}

					// On failure the message is shown and the loading cover is taken away.
					@Override
					public void onFaild(String strMsg) {
						emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
						ViewInject.toast(strMsg);
					}
				}, false);
	}
	
	/**
	 * The popup is rebuilt on every menu tap, so entry visibility follows the current status and
	 * permission.
	 */
	private void showPop() {
		View view = LayoutInflater.from(actContext).inflate(
				R.layout.pop_order_pay_det, null);
		LinearLayout layoutUpdate = (LinearLayout) view
				.findViewById(R.id.layout_update);
		LinearLayout layoutDel = (LinearLayout) view
				.findViewById(R.id.layout_del);
		final TextView logPrint = (TextView) view
				.findViewById(R.id.pop_log_print);
		
		final PopupWindow pop = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		
		// The background drawable, together with outside-touchable and focusable, lets a touch
		// outside the popup or a back press dismiss it.
		pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		pop.setOutsideTouchable(true);
		pop.setTouchable(true);
		pop.setFocusable(true);

		// Edit is shown only with permission and a status of 0; delete is shown with permission
		// whatever the status is.
		if (UserPermissionUtil.getInstance().hasPermission("180-05") && status == 0) {
			layoutUpdate.setVisibility(View.VISIBLE);
		} else {
			layoutUpdate.setVisibility(View.GONE);
		}

		if (!UserPermissionUtil.getInstance().hasPermission("180-05")) {
			layoutDel.setVisibility(View.GONE);
		}
		
		logPrint.setVisibility(View.GONE);

		layoutUpdate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// The model is still null here if no detail has loaded yet.
				bundle.putSerializable("model", model);
				bundle.putInt("receiving_id", receiving_id);
				SimpleBackActivity.postShowWith(actContext,
						SimpleBackPage.PAYADD, bundle);
				pop.dismiss();
			}
		});

		layoutDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialogHelp.getMessageDialog(actContext, "确定删除该付款？", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						receivingOperation(1);
					}
				}).show();
				// The popup closes as soon as the dialog opens; the delete request runs only from
				// the dialog's positive button.
				pop.dismiss();
			}
		});

		int[] location = new int[2];
		actContext.mImgMenu.getLocationOnScreen(location);
		// measure(0, 0) uses an unspecified spec, so the content reports its natural width before
		// it is shown.
		pop.getContentView().measure(0, 0);
		int width = pop.getContentView().getMeasuredWidth();
		// Shifts the popup left of the menu icon by half its width plus 20 px, and up by 20 dp;
		// for example, a 200 px wide popup gets an x offset of -120.
		pop.showAsDropDown(actContext.mImgMenu, -width / 2 - 20,
				DensityUtils.dip2px(actContext, -20f));

	}
}
