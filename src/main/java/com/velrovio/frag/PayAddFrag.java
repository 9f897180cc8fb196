/*
 * Records a supplier payment, either as a new entry when receiving_id is 0 or as an edit of a
 * ReceiptDetModel passed in the launch bundle. initIntentData reads the bundle, fills the form and
 * registers on EventBus. The picker pages opened from widgetClick send their choices back as
 * events, and the onEventMainThread overloads store the chosen ids and labels. Choosing a supplier
 * loads its balance into tvSureMoney. Submitting checks permission, validates the form, asks for
 * confirmation and calls savePay, with a two-second debounce and an in-flight flag.
 */
package com.velrovio.frag;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrovio.AppConfig;
import com.velrovio.AppContext;
import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.PicChooseAdapter;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.AccountTypeEvent;
import com.velrovio.event.EventObject;
import com.velrovio.event.ReceiptTypeEvent;
import com.velrovio.event.Receiver_Event;
import com.velrovio.event.RefreshEvent;
import com.velrovio.model.ReceiptDetModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.net.InventoryApi;
import com.velrovio.net.NetListener;
import com.velrovio.util.DateUtil;
import com.velrovio.util.PicSelectUtil;
import com.velrovio.util.ToastUtil;
import com.velrovio.util.UserCache;
import com.velrovio.util.UserPermissionUtil;
import com.velrovio.view.MyFullGridView;
import com.velrovio.view.dialog.AlertDialogHelp;
import com.velrovio.widget.TimePickerDialog.TimePickerDialog;
import com.velrovio.widget.TimePickerDialog.data.Type;
import com.velrovio.widget.TimePickerDialog.listener.OnDateSetListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

public class PayAddFrag extends TitleBarFragment {
	
	/**
	 * 拍照、LIST
	 */
	private PicSelectUtil util;
	/**
	 * PicSelectUtil delivers the uploaded picture path in msg.obj, and it is added to the grid
	 * with the image host prefixed; picAdapter exists by then because util is only created from
	 * the adapter's click callback.
	 */
	private final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			picAdapter.adddata("http://www.images.example" + msg.obj);
		};
	};
	/**
	 * Backs the picture grid; when editing it is replaced by the model's pictures before the
	 * adapter is built.
	 */
	private List<String> lists = new ArrayList<String>();
	PicChooseAdapter picAdapter;
	
	
	@BindView(id = R.id.mfgv_receipt_add)private MyFullGridView gridView;
	@BindView(id = R.id.et_receipt_add_in_money)private EditText etInMoney;		// 付款金额
	@BindView(click = true,id = R.id.tv_receipt_add_submit)private TextView tvSubmit;
	@BindView(id = R.id.tv_receipt_add_suremoney)private TextView tvSureMoney;
	@BindView(id = R.id.tv_receipt_add_customer)private TextView tvCustomer;	// 客户名称
	@BindView(id = R.id.tv_receipt_add_account_id)private TextView tvAccount;	// 付款账户
	@BindView(click = true,id = R.id.tv_receipt_add_account_type)private TextView tvType;		// 账目类别
	@BindView(id = R.id.tv_receipt_add_biz_user_id)private TextView tvBizUserId;	// 经办人
	@BindView(id = R.id.tv_receipt_add_bizdt)private TextView tvBizDt;			// 时间
	@BindView(id = R.id.et_receipt_add_remark)private EditText etRemark;			// 备注
	@BindView(click = true,id = R.id.ll_receipt_add_account_id)private LinearLayout llAccount;
	@BindView(click = true,id = R.id.ll_receipt_add_bizdt)private LinearLayout llBizDt;
	@BindView(click = true,id = R.id.ll_receipt_add_biz_user_id)private LinearLayout llBizUserId;
	@BindView(click = true,id = R.id.ll_receipt_add_customer)private LinearLayout llCustomer;	
	@BindView(id = R.id.iv_arrow)private ImageView mIvArrow;
	@BindView(click = true,id = R.id.iv_clear_base_price)private ImageView mIvClear;
	
	/**
	 * 0 means a new payment; any other value is the id of the payment being edited and is passed
	 * to savePay.
	 */
	private int receiving_id = 0;
	private int account_id;
	private int supplierId;
	/**
	 * Account item id sent with the payment; it becomes 2 for new payments and is otherwise taken
	 * from the model or an AccountTypeEvent.
	 */
	private int typeId = 1;
	/**
	 * Handler user id kept as text; submit parses it with Integer.valueOf, so it must hold one
	 * numeric id.
	 */
	private String receiver = "0";
	private String customerName;
	/**
	 * True while the amount field is focused; the clear icon is shown only while focused and the
	 * amount is not empty.
	 */
	private boolean hasFocus = false;
	private boolean hasDiscountFocus = false;
	/**
	 * Taken from the "isUpdate" extra; when true the supplier row is locked and its balance is
	 * loaded at once.
	 */
	private boolean isfromCustomerVisit = false;
	private ReceiptDetModel model;
	@Override
	protected void setActionBarRes(ActionBarRes res) {
		super.setActionBarRes(res);
		res.backImageId = R.drawable.top_back;
		res.menuText = "付款记录";
		res.menuTextColor = "#fa7a18";
	}
	@Override
	public void onBackClick() {
		super.onBackClick();
		// Closes the host activity as well, so back leaves the whole form.
		actContext.finish();
	}
	
	@Override
	public void onMenuClick() {
		super.onMenuClick();
		SimpleBackActivity.postShowWith(actContext, SimpleBackPage.PAYTAB);
	}
	
	
	@Override
	protected View inflaterView(LayoutInflater arg0, ViewGroup arg1,
			Bundle arg2) {
		return View.inflate(actContext, R.layout.frag_pay_add, null);
	}
	
	@Override
	protected void initIntentData() {
		super.initIntentData();
		// Paired with unregister in onDestroy; the picker results below arrive only while
		// registered.
		EventBus.getDefault().register(this);
		// The DATA_KEY bundle is read without a null check, so every launcher must supply it.
		receiving_id = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getInt("receiving_id");
		// Defaults to the current user and today's date; the edit branch below overwrites both.
		receiver = UserCache.getInstance(actContext).getUserId();
		tvBizUserId.setText(UserCache.getInstance(actContext).getNickName());
		tvBizDt.setText(DateUtil.getDateTo3String(System.currentTimeMillis()));
		supplierId = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getInt("supplierId", 0);
		customerName = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getString("customerName");
		isfromCustomerVisit =  actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getBoolean("isUpdate", false);
		if (isfromCustomerVisit) {
			mIvArrow.setVisibility(View.GONE);
			llCustomer.setEnabled(false);
			getCustomerStatement();
		}
		if(!TextUtils.isEmpty(customerName)){
			tvCustomer.setText(customerName);
		}
		if (receiving_id == 0) {		// 新增
			typeId = 2;	
			tvType.setText("采购支出");
			setTitleText("付款登记");
		}else{			// 修改付款单
			setTitleText("修改付款单");
			// Edit mode copies the saved payment into the form, and its supplier_id overrides the
			// supplierId extra; bizdt is in seconds, so 1700000000 becomes 1700000000000 ms for
			// formatting.
			model = (ReceiptDetModel) actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getSerializable("model");
			tvAccount.setText(model.detail.account_name);
			supplierId = model.detail.supplier_id;
			account_id = model.detail.account_id;
			receiver = model.detail.biz_user_id + "";
			tvBizDt.setText(DateUtil.getDateTo3String(model.detail.bizdt * 1000L));
			tvBizUserId.setText(model.detail.biz_nick_name);
			tvCustomer.setText(model.detail.supplier_name);
			etRemark.setText(model.detail.remark);
			etInMoney.setText(model.detail.in_money);
			tvType.setText(model.detail.account_item_name);
			// The item id is stored as a string; a non-numeric value makes parseInt throw here.
			typeId = Integer.parseInt(model.detail.account_item_id);
			lists = model.detail.pic;
			getCustomerStatement();
		}
		
		// Each tap on the add tile builds a fresh PicSelectUtil, which onActivityResult then
		// forwards results to.
		picAdapter = new PicChooseAdapter(getActivity(), lists, 3, new PicChooseAdapter.OnPicClick() {
			@Override
			public void onClick(View v) {
				util = new PicSelectUtil(handler, actContext, PayAddFrag.this);
				util.handleSelectPicture();
			}
		});
		gridView.setAdapter(picAdapter);
		etInMoney.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean arg1) {
				hasFocus = arg1;
				if (hasFocus && etInMoney.getText().toString().length() > 0) {
					mIvClear.setVisibility(View.VISIBLE);
				}else {
					mIvClear.setVisibility(View.GONE);
				}
			}
		});
		// The icon is toggled only while focused, so the prefilled amount in edit mode does not
		// show it.
		etInMoney.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}
			@Override
			public void afterTextChanged(Editable arg0) {
				if (hasFocus) {
					mIvClear.setVisibility(arg0.length() > 0 ? View.VISIBLE:View.GONE);
				}
			}
		});
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// util is assigned only after a picture tap, and it receives the camera or gallery result.
		util.OnResult(requestCode, resultCode, data);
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
		case R.id.iv_clear_base_price:
			etInMoney.setText("");
			mIvClear.setVisibility(View.GONE);
			break;
		case R.id.tv_receipt_add_submit:			// 提交
			// The "210-02" permission is checked before any field validation.
			boolean hasPermission = UserPermissionUtil.getInstance().hasPermission("210-02");
			if(!hasPermission) {
				ToastUtil.show("您暂无权限添加付款");
				return;
			}
			saveReceiving();
			break;
		case R.id.tv_receipt_add_account_type:
			SimpleBackActivity.postShowWith(actContext, SimpleBackPage.ACCOUNTTYPE);
			break;
		case R.id.ll_receipt_add_account_id:
			Bundle bundle  = new Bundle();
			bundle.putInt("type", 1);
			// type 1 is passed to the selection page, and the chosen account returns as a
			// ReceiptTypeEvent.
			SimpleBackActivity.postShowWith(actContext, SimpleBackPage.RECEIPTSELECTTYPE,bundle);
			break;
		case R.id.ll_receipt_add_bizdt:
			// The picker's maximum is now, so no future date can be chosen; the formatted text in
			// tvBizDt is what savePay sends.
			TimePickerDialog	myDialog = new TimePickerDialog.Builder()
			.setType(Type.YEAR_MONTH_DAY)
			.setMaxMillseconds(System.currentTimeMillis())
			.setThemeColor(actContext.getResources().getColor(R.color.timepicker_dialog_bg))
			.setCallBack(new OnDateSetListener() {
				@Override
				public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
					tvBizDt.setText(DateUtil.getDateTo3String(millseconds));
				}
			}).setTitleStringId("选择时间").build();
			myDialog.show(actContext.getSupportFragmentManager(),"year_month");
			break;
		case R.id.ll_receipt_add_biz_user_id:
			Bundle  bundle2 = new Bundle();
			bundle2.putBoolean("boolean", true);
			// The chosen handler returns as a Receiver_Event.
			SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.RECEIVER,bundle2);
			break;
		case R.id.ll_receipt_add_customer:
			// The chosen supplier returns as an EventObject with what set to chooseSuppliers.
			SimpleBackActivity.postShowWith(actContext, SimpleBackPage.SUPPLIERSLIST, null);
			break;
		default:
			break;
		}
	}
	
	
	private long clickTime;
	private boolean canSubmit = true;
	
	
	/**
	 * Account picker result: the label is shown and the id is kept for submit.
	 */
	public void onEventMainThread(ReceiptTypeEvent event) {
		tvAccount.setText(event.getName());
		account_id = event.getId();
	}
	
	public void onEventMainThread(AccountTypeEvent event) {
		tvType.setText(event.getName());
		// Category picker result; its id string must parse as an int.
		typeId =Integer.parseInt(event.getId());
	}
	
	
	public void onEventMainThread(EventObject event) {
		Bundle bundle = event.getBundle();
		if(event.what == AppConfig.What.chooseSuppliers){
			// The app-wide commodity map is cleared only when the supplier actually changes; ids
			// are compared as strings, so current 12 with "15" clears it and "12" keeps it.
			if(!(supplierId + "").equals(bundle.getString("supplierId"))){
				AppContext.getInstance().getCommodityMap().clear();
			}
			supplierId = Integer.valueOf(bundle.getString("supplierId"));
			String supprlierName = bundle.getString("supprlierName");
			tvCustomer.setText(supprlierName);
			getCustomerStatement();
		}
	}
	
	
	public void onEventMainThread(Receiver_Event event) {
		receiver = event.getReceiverIds();
		tvBizUserId.setText(event.getReceiverNames());
	}
	
	
	/**
	 * Shows the balance_money of supplierId prefixed with "￥", or "￥0" when empty; on failure or a
	 * missing key the old text stays.
	 */
	private void getCustomerStatement(){
		InventoryApi.getInstance().getSupplierStatement(actContext, supplierId, new NetListener<String>() {
			
			@Override
			public void onSuccess(String str) {
				try {
					JSONObject object = new JSONObject(str);
					String string  = object.getString("balance_money");
					if (StringUtils.isEmpty(string)) {
						tvSureMoney.setText("￥0");
					}else{
						tvSureMoney.setText("￥"+string);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFaild(String msg) {
				
			}
		}, false);
	}
	
	
	private void saveReceiving() {
		// An unpicked supplier is 0; only a negative account id is rejected here. The account and
		// type are also checked by their displayed names below.
		if (supplierId <= 0) {
			ViewInject.toast("请选择客户名称");
			return;
		}
		if (account_id < 0) {
			ViewInject.toast("请选择付款账户");
			return;
		}
		if (StringUtils.isEmpty(etInMoney.getText().toString())) {
			ViewInject.toast("请输入付款金额");
			return;
		}
		if (StringUtils.isEmpty(tvType.getText().toString())) {
			ViewInject.toast("请选择账目类型");
			return;
		}
		if (StringUtils.isEmpty(tvAccount.getText().toString())) {
			ViewInject.toast("请选择付款账户");
			return;
		}
		// The prompt wording depends on add versus edit mode.
		String msg = receiving_id == 0 ? "确定提交付款单吗？" : "确定修改付款单吗？";
		AlertDialogHelp.getConfirmDialog(actContext, msg, new
				DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Ids of pictures removed in the grid are joined with "|" and sent with the save.
				String ids = com.velrovio.util.StringUtils.converListToStr(picAdapter.getRemoveList(), "|");
				// A confirm is accepted only if more than 2000 ms have passed since the last
				// accepted one and no request is pending; for taps 500 ms apart, the second is
				// ignored.
				if (System.currentTimeMillis() - clickTime > 2000 && canSubmit) {
					canSubmit = false;
					clickTime = System.currentTimeMillis();
					InventoryApi.getInstance().savePay(actContext,
							supplierId, receiving_id,
							tvBizDt.getText().toString(), Integer.valueOf(receiver), account_id,
							etInMoney.getText().toString(), etRemark.getText().toString(), ids, typeId,
							new NetListener<String>() {
						@Override
						public void onSuccess(String str) {
							// Re-enables submit before leaving.
							canSubmit = true;
							// A new payment shows the server's msg and opens the payment list with
							// its status; an edit posts RefreshEvent(1) so open lists reload. In
							// both cases the activity then closes.
							if (receiving_id == 0) {
								String status = "";
								try {
									JSONObject object = new JSONObject(
											str);
									status = object.optString("status");
									String msg = object.optString("msg");
									ViewInject.toast(msg);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								Bundle bundle = new Bundle();
								bundle.putString("status",status);
								SimpleBackActivity.postShowWith(actContext, SimpleBackPage.PAYTAB,bundle);
							}else{
								EventBus.getDefault().post(new RefreshEvent(1));
							}
							actContext.finish();
						}
						@Override
						public void onFaild(String error) {
							// A failed save re-enables submit and shows the error, so the user can
							// retry.
							canSubmit = true;
							ViewInject.toast(error);
						}
					}, false);
				}
			}}).show();
	}

}
