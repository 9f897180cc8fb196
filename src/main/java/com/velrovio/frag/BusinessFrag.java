/*
 * Builds a sales order for one customer. The fragment reads its mode (add, update or copy) and any
 * prefilled order data from the hosting activity's bundle, then collects goods through editor and
 * picker screens. It keeps listGoods, the adapter and the price labels in step. Results from other
 * screens arrive over EventBus, so registration happens in initIntentData and is undone in
 * onDestroy. Totals are recomputed from each row's price_list and the discount field, and the
 * amount labels are later parsed back by stripping their leading currency sign. Submitting first
 * runs a stock check on the server: new and copied orders then open the signature page, while an
 * update fetches a code and saves directly.
 */
package com.velrovio.frag;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.velrovio.AppConfig;
import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.BusinessAdp;
import com.velrovio.aty.CustomerManagerAty2;
import com.velrovio.aty.GoodInfoActivity;
import com.velrovio.aty.GoodsChoseEditAty2;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.C_ChooseEvent;
import com.velrovio.event.ClearingFormEvent;
import com.velrovio.event.EventObject;
import com.velrovio.event.RefreshEvent;
import com.velrovio.event.WareHouseEvent;
import com.velrovio.exs.IConsumer;
import com.velrovio.model.CheckOrderModel;
import com.velrovio.model.OrderConfigSettingModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.model.WareModel;
import com.velrovio.model.WareModelListModel;
import com.velrovio.net.CustomerApi;
import com.velrovio.net.NetListener;
import com.velrovio.net.SysApi;
import com.velrovio.net.UtilApi;
import com.velrovio.net.VisitsApi;
import com.velrovio.util.StringUtils;
import com.velrovio.util.ToastUtil;
import com.velrovio.util.UserCache;
import com.velrovio.util.UserPermissionUtil;
import com.velrovio.view.MyFullListView;
import com.velrovio.view.dialog.AlertDialogHelp;
import com.velrovio.zing.CaptureActivity;
import com.velrovio.zing.CaptureUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

public class BusinessFrag extends TitleBarFragment {

	@BindView(id = R.id.tv_business_customer_name, click = true)
	private TextView mTvCustomerName;
	@BindView(id = R.id.iv_stock_add_scan, click = true)
	private ImageView mIvScan;
	@BindView(id = R.id.iv_stoack_add_commodity, click = true)
	private ImageView mIvAddGoods;
	@BindView(id = R.id.layout_no_goods)
	private LinearLayout mFillView;
	@BindView(id = R.id.lv)
	private MyFullListView mLvGoods;
	@BindView(id = R.id.layout_foot)
	LinearLayout mLayoutFootView;
	@BindView(id = R.id.tv_sale_price_text)
	TextView mTvAccountAllPrice;
	/** 优惠金额 **/
	@BindView(id = R.id.et_foot_price)
	EditText mEtCheapPricel;
	@BindView(id = R.id.et_foot_remark)
	EditText mEtRemark;
	@BindView(id = R.id.tv_bottom_price_total)
	private TextView mTvTotalPrice;
	/** 提交订单按钮 **/
	@BindView(id = R.id.btn_business_submit, click = true)
	private Button mBtnSubmit;
	/**
	 * Order settings filled in by getOrderConfigSetting. The field is null until that request
	 * succeeds, and while it is null the scan, add-goods and submit clicks refuse to proceed. A
	 * wareOrderDeliveryCheck of 1 makes a warehouse required, and a nonzero wareOrderClearCheck
	 * makes a settlement method required.
	 */
	private OrderConfigSettingModel settingModel;
	/** 客户id **/
	private int customerId = 0;
	/**仓库**/
	@BindView(id = R.id.tv_business_customer_warehouse, click = true)
	private TextView mTvWareHouse;
	@BindView(id = R.id.iv_del, click = true)
	private ImageView mIvClearWarehouse;
	/** 1-新增业务抄单、2-修改订单、3-复制抄单 **/
	private int type;
	/**
	 * Selected warehouse id, where 0 means none is chosen. It is set from the intent, from a
	 * WareHouseEvent, or cleared by the delete icon. It is passed to every goods screen and to the
	 * stock check.
	 */
	private int house_id = 0;
	/**
	 * Adapter for listGoods. The Remove and Update callbacks use row indexes into listGoods, so
	 * both must describe the same list.
	 */
	BusinessAdp mBusinessGoodsAdp;
	/**
	 * Together with isChange, records which kind of edit was last launched. The
	 * UPDATE_GOODS_SELECT_BUSINESS result uses these flags to decide whether to copy gift,
	 * exchange or regular remarks and dates back into the row. When both are false, the edit is a
	 * regular line.
	 */
	private boolean isGift = false;
	private boolean isChange = false;
	private String customerName = "";
	private String address = "";
	private String salesman = "";
	private String link_name = "";
	private String phone = "";
	private String warehouse_name = "";
	private String youhui = "";
	/**
	 * Order amount as text. Update and copy modes prefill it from the intent, and it is
	 * overwritten with total minus discount before each stock check or save.
	 */
	private String pricesum = "0";
	private String remark;
	/**
	 * Stays 0 for new and copied orders; only update mode reads an id from the bundle. The value
	 * is sent to saveOrder2 and handed to the signature page.
	 */
	private int order_id = 0;
	/**
	 * When the bundle supplies a nonzero value, the customer field is locked, and a successful
	 * save also calls updateSignStatus.
	 */
	private int sign_id;
	/**是否必选仓库**/
	@BindView(id = R.id.wareOrderDeliveryCheck)
	private TextView mHouseIsMust;
	@BindView(id = R.id.tv_business_customer_clearingform, click = true)
	TextView mTvFormMethod;
	/**
	 * Settlement method id, where 0 means none. It is reset to 0 whenever the goods list is
	 * emptied by a row removal or by choosing another customer.
	 */
	private int clearingform = 0;
	/**是否必选结算方式**/
	@BindView(id = R.id.tv_business_customer_before_sart)
	private TextView mClearCheck;

	/**
	 * Values of type, read from the bundle key "type".
	 */
	public static final int B_ADD = 1;
	public static final int B_UPDATE = 2;
	public static final int B_COPY = 3;

	/**
	 * Rows shown by the adapter, which is built on this same list object. The update and copy
	 * branches replace the reference with the bundle's list, which is why setList is called after
	 * each replacement.
	 */
	private ArrayList<WareModel> listGoods = new ArrayList<WareModel>();

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		return View.inflate(actContext, R.layout.frag_business_add, null);
	}

	@Override
	protected void setActionBarRes(ActionBarRes actionBarRes) {
		super.setActionBarRes(actionBarRes);
		actionBarRes.backImageId = R.drawable.top_back;
	}

	@Override
	public void onBackClick() {
		super.onBackClick();
		// A nonzero adapter count means the order has goods, so leaving first asks for
		// confirmation. In that case the activity finishes only from the dialog's confirm button.
		if (mBusinessGoodsAdp != null && mBusinessGoodsAdp.getCount() != 0) {
			AlertDialogHelp.getConfirmDialog(actContext, "您有未完成的订单，确认放弃本次操作吗？",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							actContext.finish();
						}
					}).show();
		} else {
			actContext.finish();
		}
	}

	/** 底部返回键 **/
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Same confirm-before-leaving rule as onBackClick, applied to the system back key.
		if (mBusinessGoodsAdp != null && mBusinessGoodsAdp.getCount() != 0) {
			AlertDialogHelp.getConfirmDialog(actContext, "您有未完成的订单，确认放弃本次操作吗？",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							actContext.finish();
						}
					}).show();
		} else {
			actContext.finish();
		}
	}

	@Override
	protected void initIntentData() {
		super.initIntentData();
		/** 注册EventBus **/
		EventBus.getDefault().register(this);
		/** 初始化adapter **/
		mBusinessGoodsAdp = new BusinessAdp(actContext, listGoods);
		// The adapter must exist before the mode switch below calls setList on it.
		mLvGoods.setAdapter(mBusinessGoodsAdp);
		// Row callbacks from the adapter. Each Remove variant zeroes one kind of quantity on every
		// spec of the row and drops the row when nothing is left. Each Update variant opens the
		// editor for that kind.
		mBusinessGoodsAdp.setItemEventClickListener(new BusinessAdp.IonItemEventClickListener() {
			@Override
			public void onRemove(int index, float price) {
				// Zeroes the regular quantity on each spec and turns empty gift and exchange
				// counts into "0" so Float.valueOf can parse them, then sums all three. For
				// example, one spec with gift "2" and an empty exchange count gives 0 + 2 + 0 = 2,
				// so the row stays for its gifts.
				float number = 0;
				for (WareModelListModel wareModel : listGoods.get(index).price_list) {
					wareModel.num = "0";
					if (TextUtils.isEmpty(wareModel.gift_num)) {
						wareModel.gift_num = "0";
					}
					if (TextUtils.isEmpty(wareModel.change_num)) {
						wareModel.change_num = "0";
					}
					number = number + Float.valueOf(wareModel.num) + Float.valueOf(wareModel.gift_num)
							+ Float.valueOf(wareModel.change_num);
				}
				// The row is dropped only when no spec keeps any regular, gift or exchange
				// quantity.
				if (number == 0) {
					listGoods.remove(index);
				}

				mBusinessGoodsAdp.notifyDataSetChanged();
				// An emptied order clears the footer fields and the settlement method, the same
				// reset that choosing a different customer performs.
				if (listGoods.size() == 0) {
					mFillView.setVisibility(View.VISIBLE);
					mTvAccountAllPrice.setText("￥0.00");
					mEtCheapPricel.setText("");
					mTvFormMethod.setText("");
					mEtRemark.setText("");
					clearingform = 0;
					mBtnSubmit.setText("提交");
					mTvTotalPrice.setText("￥0.00");
				} else {
					// Some rows remain, so the row count on the button and both price labels are
					// recomputed.
					accountTotalNum();
					accountTotalPrice();
				}
			}

			@Override
			public void onUpdate(int index, WareModel wareModel) {
				// Clears both flags so the returning result is merged as a regular line. The row's
				// current WareModel goes along as "model".
				isGift = false;
				isChange = false;
				Intent intent = new Intent(actContext, GoodsChoseEditAty2.class);
				intent.putExtra("wareId", wareModel.ware_id + "");
				intent.putExtra("customer_id", customerId + "");
				intent.putExtra("house_id", house_id + "");
				intent.putExtra("isGift", isGift);
				intent.putExtra("From_Pager", 3);
				intent.putExtra("showDateChoose", true);
				intent.putExtra("isNoFromGoodInfo", true);
				intent.putExtra("model", wareModel);
				startActivity(intent);
			}

			@Override
			public void onGiftRemove(int index, float price) {
				// Same pattern as onRemove, but only gift_num is zeroed. The regular and exchange
				// counts are kept, so the row survives if either is nonzero.
				float number = 0;
				for (WareModelListModel wareModel : listGoods.get(index).price_list) {
					if (TextUtils.isEmpty(wareModel.change_num)) {
						wareModel.change_num = "0";
					}
					wareModel.gift_num = "0";
					number = number + Float.valueOf(wareModel.num) + Float.valueOf(wareModel.gift_num)
							+ Float.valueOf(wareModel.change_num);
				}
				if (number == 0) {
					listGoods.remove(index);
				}

				mBusinessGoodsAdp.notifyDataSetChanged();
				if (listGoods.size() == 0) {
					mFillView.setVisibility(View.VISIBLE);
					mTvAccountAllPrice.setText("￥0.00");
					mEtCheapPricel.setText("");
					mTvFormMethod.setText("");
					mEtRemark.setText("");
					clearingform = 0;
					mBtnSubmit.setText("提交");
					mTvTotalPrice.setText("￥0.00");
				} else {
					accountTotalNum();
					accountTotalPrice();
				}
			}

			@Override
			public void onGiftUpdate(int index, WareModel wareModel) {
				// Marks the pending edit as a gift edit so the result copies giftRemark and the
				// gift dates into the row.
				isGift = true;
				isChange = false;
				Intent intent = new Intent(actContext, GoodsChoseEditAty2.class);
				intent.putExtra("wareId", wareModel.ware_id + "");
				intent.putExtra("customer_id", customerId + "");
				intent.putExtra("house_id", house_id + "");
				intent.putExtra("isGift", true);
				intent.putExtra("From_Pager", 3);
				intent.putExtra("showDateChoose", true);
				intent.putExtra("isNoFromGoodInfo", true);
				intent.putExtra("model", wareModel);
				startActivity(intent);
			}

			@Override
			public void onChangeRemove(int index, float price) {
				// Same pattern as onRemove, but only change_num is zeroed. The regular and gift
				// counts are kept.
				float number = 0;
				for (WareModelListModel wareModel : listGoods.get(index).price_list) {
					if (TextUtils.isEmpty(wareModel.gift_num)) {
						wareModel.gift_num = "0";
					}
					wareModel.change_num = "0";
					number = number + Float.valueOf(wareModel.num) + Float.valueOf(wareModel.gift_num)
							+ Float.valueOf(wareModel.change_num);
				}
				if (number == 0) {
					listGoods.remove(index);
				}

				mBusinessGoodsAdp.notifyDataSetChanged();
				if (listGoods.size() == 0) {
					mFillView.setVisibility(View.VISIBLE);
					mTvAccountAllPrice.setText("￥0.00");
					mEtCheapPricel.setText("");
					mTvFormMethod.setText("");
					mEtRemark.setText("");
					clearingform = 0;
					mBtnSubmit.setText("提交");
					mTvTotalPrice.setText("￥0.00");
				} else {
					accountTotalNum();
					accountTotalPrice();
				}
			}

			@Override
			public void onChangeUpdate(int index, WareModel model) {
				// Marks the pending edit as an exchange edit so the result copies only
				// changeRemark into the row.
				isGift = false;
				isChange = true;
				Intent intent = new Intent(actContext, GoodsChoseEditAty2.class);
				intent.putExtra("wareId", model.ware_id + "");
				intent.putExtra("customer_id", customerId + "");
				intent.putExtra("house_id", house_id + "");
				intent.putExtra("isGift", false);
				intent.putExtra("isChange", true);
				intent.putExtra("From_Pager", 3);
				intent.putExtra("showDateChoose", true);
				intent.putExtra("isNoFromGoodInfo", true);
				intent.putExtra("model", model);
				System.out.println(model.changeRemark);
				startActivity(intent);
			}
		});
		/** 获取客户ID **/
		customerId = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getInt("customerId");
		customerName = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getString("customerName");
		/** 获取添加抄单的类型 **/
		type = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getInt("type");
		address = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getString("address");
		sign_id = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getInt("sign_id");
		// Defaults to 0, meaning no warehouse, when the bundle has no "house_id".
		house_id = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getInt("house_id", 0);
		// A nonzero sign_id fixes the customer: removing the drawable and the click listener keeps
		// the customer picker from opening.
		if(sign_id != 0){
			mTvCustomerName.setCompoundDrawables(null, null, null, null);
			mTvCustomerName.setOnClickListener(null);
		}
		// A customerId of 0 leaves the customer label empty, and the scan, add and submit clicks
		// then ask for a customer.
		if (customerId != 0) {
			mTvCustomerName.setText(customerName);
		}

		// Add mode starts empty, with the current user's nickname as salesman and the footer
		// hidden. Update and copy prefill the warehouse, settlement method, total, remark,
		// discount and goods from the bundle. Any other type value only sets the title.
		switch (type) {
		case B_ADD:
			setTitleText("业务抄单");
			/**业务员为当前用户**/
			salesman = UserCache.getInstance(actContext).getNickName();
			mLayoutFootView.setVisibility(View.GONE);
			break;
		// Besides prefilling, update mode shows the warehouse clear icon and locks the customer
		// field.
		case B_UPDATE:
			setTitleText("修改订单");
			mIvClearWarehouse.setVisibility(View.VISIBLE);
			mLayoutFootView.setVisibility(View.VISIBLE);
			order_id = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getInt("order_id");
			salesman = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getString("salesman");
			warehouse_name = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY)
					.getString("warehouse_name");
			youhui = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getString("youhui");
			remark = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getString("remark");
			pricesum = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getString("pricesum");
			
			clearingform = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getInt("clearingform");
			String clearingformname = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY)
					.getString("clearingformname");
			
			// The bundle must carry "listgoods" here, because listGoods.size() below is called
			// without a null check.
			listGoods = (ArrayList<WareModel>) actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY)
					.getSerializable("listgoods");
			if(!TextUtils.isEmpty(warehouse_name)){
				mTvWareHouse.setText(warehouse_name);
			}
			if(!TextUtils.isEmpty(clearingformname)){
				mTvFormMethod.setText(clearingformname);
			}
			if(!TextUtils.isEmpty(pricesum)){
				mTvAccountAllPrice.setText("￥"+pricesum);
			}
			if(!TextUtils.isEmpty(remark)){
				mEtRemark.setText(remark);
			}
			if(!TextUtils.isEmpty(youhui)){
				mEtCheapPricel.setText(youhui);
			}
			mTvCustomerName.setCompoundDrawables(null, null, null, null);
			mTvCustomerName.setOnClickListener(null);
			// A nonempty prefilled list hides the empty-goods placeholder.
			if (listGoods.size() > 0) {
				mFillView.setVisibility(View.GONE);
			}
			// Points the adapter at the list just read, since its constructor received the earlier
			// empty list.
			mBusinessGoodsAdp.setList(listGoods);
			break;
		case B_COPY:
			// Copy reuses the source order's data but forces order_id to 0. Unlike update, it
			// leaves the customer field selectable (unless sign_id is set) and does not make the
			// warehouse clear icon visible.
			order_id = 0;
			setTitleText("业务抄单");
			mLayoutFootView.setVisibility(View.VISIBLE);
			salesman = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getString("salesman");
			warehouse_name = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY)
					.getString("warehouse_name");
			youhui = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getString("youhui");
			remark = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getString("remark");
			pricesum = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getString("pricesum");
			
			clearingform = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getInt("clearingform");
			String clearngformname = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY)
					.getString("clearingformname");
			
			listGoods = (ArrayList<WareModel>) actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY)
					.getSerializable("listgoods");
			if(!TextUtils.isEmpty(warehouse_name)){
				mTvWareHouse.setText(warehouse_name);
			}
			if(!TextUtils.isEmpty(clearngformname)){
				mTvFormMethod.setText(clearngformname);
			}
			if(!TextUtils.isEmpty(pricesum)){
				mTvAccountAllPrice.setText("￥"+pricesum);
			}
			if(!TextUtils.isEmpty(remark)){
				mEtRemark.setText(remark);
			}
			if(!TextUtils.isEmpty(youhui)){
				mEtCheapPricel.setText(youhui);
			}
			if (listGoods.size() > 0) {
				mFillView.setVisibility(View.GONE);
			}
			mBusinessGoodsAdp.setList(listGoods);
			break;
		default:
			setTitleText("业务抄单");
			break;
		}

		// Totals run after the switch so prefilled goods are priced. The discount watcher is
		// attached only after the switch, so the prefilled discount text set above does not fire
		// it.
		accountTotalNum();
		accountTotalPrice();
		/** 给优惠金额加监听 **/
		addWatchEtCheap();
		getOrderConfigSetting();
	}

	/**
	 * Parses the "detail" field of the response into settingModel and shows each required-field
	 * marker when its flag is nonzero. A parse error is only printed, and a failed request does
	 * nothing, so in both cases settingModel stays null and the guarded buttons keep refusing.
	 */
	private void getOrderConfigSetting() {
		SysApi.getInstance().getOrderConfigSetting(actContext, new NetListener<String>() {

			@Override
			public void onSuccess(String result) {
				try {
					JSONObject object = new JSONObject(result);
					String detail = object.getString("detail");
					settingModel = JSONArray.parseObject(detail, OrderConfigSettingModel.class);
					mHouseIsMust.setVisibility(settingModel.wareOrderDeliveryCheck == 0 ? View.INVISIBLE : View.VISIBLE);
					mClearCheck.setVisibility(settingModel.wareOrderClearCheck == 0 ? View.INVISIBLE :View.VISIBLE );
				} catch (JSONException | com.alibaba.fastjson.JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFaild(String result) {

			}
		});
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		// Scan and add-goods check, in this order: a customer is chosen, the settings have loaded,
		// and a warehouse is chosen when the settings require one.
		case R.id.iv_stock_add_scan:
			if (customerId == 0) {
				ToastUtil.show("请先选择客户");
				return;
			}
			if(settingModel == null){
				ToastUtil.show("数据加载中，请稍后点击");
				return;
			}
			if(settingModel.wareOrderDeliveryCheck == 1 && house_id == 0){
				ToastUtil.show("请先选择仓库");
				return;
			}
			isGift = false;
			isChange = false;
			// The capture screen is started inside the permission callback, so it opens only once
			// that check calls accept.
			CaptureUtil.checkCameraPermissions(new IConsumer<Boolean>() {
				@Override
				public void accept(Boolean t) {
					Intent intent = new Intent(actContext, CaptureActivity.class);
					intent.putExtra("isInfoPage", true);
					intent.putExtra("scan_with_eidt", true);
					actContext.startActivity(intent);
				}
			});
			
			break;
		// Clears the warehouse choice. The next add or submit will ask for a warehouse again if
		// the settings require one.
		case R.id.iv_del:
			house_id = 0;
			mTvWareHouse.setText("");
			mIvClearWarehouse.setVisibility(View.GONE);
			break;
		case R.id.iv_stoack_add_commodity:
			if (customerId == 0) {
				ToastUtil.show("请先选择客户");
				return;
			}
			if(settingModel == null){
				ToastUtil.show("数据加载中，请稍后点击");
				return;
			}
			if(settingModel.wareOrderDeliveryCheck == 1 && house_id == 0){
				ToastUtil.show("请先选择仓库");
				return;
			}
			isGift = false;
			isChange = false;
			// Passes the current listGoods as good_list, together with the customer, the warehouse
			// and the balance-check flag from the settings.
			Intent intent = new Intent(getActivity(), GoodInfoActivity.class);
			intent.putExtra("FLAG", true);
			intent.putExtra("customer_id", customerId);
			intent.putExtra("house_id", house_id);
			intent.putExtra("good_list", listGoods);
			intent.putExtra("From_Pager", 3);
			intent.putExtra("isGift", isGift);
			intent.putExtra("BalanceCheck", settingModel.wareOrderBalanceCheck);
			actContext.startActivity(intent);
			break;
		case R.id.btn_business_submit:
			// Submit checks, in this order: the settings have loaded, a customer is chosen, a
			// warehouse is chosen if required, a settlement method is chosen if required (judged
			// by the label text), and at least one goods row exists.
			if(settingModel == null){
				ToastUtil.show("请稍后点击");
				return;
			}
			/** 判断有否选择客户 **/
			if (customerId == 0) {
				ToastUtil.show("请选择客户");
				return;
			}
			if(house_id == 0 && settingModel.wareOrderDeliveryCheck == 1){
				ToastUtil.show("请选择仓库");
				return;
			}
			if(settingModel.wareOrderClearCheck != 0 && TextUtils.isEmpty(mTvFormMethod.getText().toString())){
				ToastUtil.show("请选择结算方式");
				return;
			}
			/** 判断有否选择商品 **/
			if (listGoods.size() == 0) {
				ToastUtil.show("请选择商品");
				return;
			}
			// An update asks for confirmation and then runs random followed by saveOrder, which
			// re-checks stock and saves directly. Add and copy need the permission code and go
			// through checkOrder to the signature page. Both paths continue only when the
			// adapter's getInfo returns true.
			if (type == B_UPDATE) {
				AlertDialogHelp.getConfirmDialog(actContext, "您确认修改该订单吗？", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (mBusinessGoodsAdp.getInfo()) {
							random();
						}
					}
				}).show();
			} else {
				if(!UserPermissionUtil.getInstance().hasPermission("125-01")){
					ToastUtil.show("您暂无权限新增业务抄单");
					return;
				}
				/** 提交抄单 **/
				if (mBusinessGoodsAdp.getInfo()) {
					checkOrder(String.valueOf(house_id), checkWareInven(listGoods));
				}
			}
			break;
		case R.id.tv_business_customer_name:
			// Opens the customer list in its choose mode.
			intent = new Intent(getActivity(), CustomerManagerAty2.class);
			intent.putExtra("type", CustomerManagerAty2.C_CHOOSE);
			startActivity(intent);
			break;
		case R.id.tv_business_customer_warehouse:
			/** 仓库 **/
			SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.WAREHOUSE);
			break;
		case R.id.tv_business_customer_clearingform:
			SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.CLEARINGFORM);
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in initIntentData so events stop reaching this fragment
		// after it is destroyed.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * EventBus回调 选择客户信息
	 * 
	 * @param event
	 */
	public void onEventMainThread(C_ChooseEvent event) {// 选择客户
		// Choosing a different customer discards the goods and resets the totals, discount, remark
		// and settlement method. Copy mode, a first pick (customerId 0) and re-picking the same
		// customer keep the goods.
		if (type != B_COPY && customerId != 0 && customerId != event.getcId()) {
			listGoods.clear();
			mFillView.setVisibility(View.VISIBLE);
			mLayoutFootView.setVisibility(View.GONE);
			if (mBusinessGoodsAdp != null) {
				mBusinessGoodsAdp.notifyDataSetChanged();
			}
			mLayoutFootView.setVisibility(View.GONE);
			mTvAccountAllPrice.setText("￥0.00");
			mEtCheapPricel.setText("");
			mTvFormMethod.setText("");
			mEtRemark.setText("");
			clearingform = 0;
			mBtnSubmit.setText("提交");
			mTvTotalPrice.setText("￥0.00");
		}

		mTvCustomerName.setText(event.getName());
		customerId = event.getcId();
		address = event.getAddress();
		link_name = event.getLink_name();
		phone = event.getPhone();
	}
	

	public void onEventMainThread(WareHouseEvent event) {// 选择仓库
		// The event carries the id as a string, and a non-numeric id makes parseInt throw.
		house_id = Integer.parseInt(event.getId());
		mTvWareHouse.setText(event.getName());
		mIvClearWarehouse.setVisibility(View.VISIBLE);
	}
	
	public void onEventMainThread(ClearingFormEvent event) {
		clearingform = event.getId();
		mTvFormMethod.setText(event.getName());
	}

	/**
	 * Handles scan results, single-ware edit results and bulk selection results, using the what
	 * code to tell them apart.
	 */
	public void onEventMainThread(EventObject eventObject) {
		Bundle data = eventObject.getBundle();
		boolean isListed;
		switch (eventObject.what) {
		case AppConfig.What.SCAN_RESULT:
			String scanResult = data.getString("scan_result");
			getCustomerWareSearch(scanResult);
			break;
		case AppConfig.What.UPDATE_GOODS_SELECT_BUSINESS:// 已经选择完商品
			// A row with the same ware_id takes the new price_list, but only the remark and date
			// fields of the kind being edited (chosen by isGift and isChange) are copied, so the
			// other kinds keep theirs. The loop has no break, so every matching row is updated. A
			// ware not yet listed is inserted at the top.
			WareModel wareModel = (WareModel) data.getSerializable("wareModel");
			isListed = false;
			if (wareModel != null) {
				for (int i = 0; i < listGoods.size(); i++) {
					if (wareModel.ware_id == listGoods.get(i).ware_id) {
						listGoods.get(i).price_list = wareModel.price_list;
						if(isGift){
							listGoods.get(i).giftRemark = wareModel.giftRemark;
							listGoods.get(i).gift_product_date = wareModel.gift_product_date;
							listGoods.get(i).gift_out_time = wareModel.gift_out_time;
						}else if(isChange){
							listGoods.get(i).changeRemark = wareModel.changeRemark;
						}else{
							listGoods.get(i).remark = wareModel.remark;
							listGoods.get(i).product_date = wareModel.product_date;
							listGoods.get(i).out_time = wareModel.out_time;
						}
						mBusinessGoodsAdp.notifyDataSetChanged();
						isListed = true;
					}
				}
				if (!isListed) {
					System.out.println("增加了");
					listGoods.add(0, wareModel);
					mBusinessGoodsAdp.notifyDataSetChanged();
					accountTotalPrice();
				}
			}

			if (listGoods.size() > 0) {
				mFillView.setVisibility(View.GONE);
			}

			if (listGoods.size() > 0) {
				mLayoutFootView.setVisibility(View.VISIBLE);
			}
			accountTotalPrice();
			accountTotalNum();
			break;
		case AppConfig.What.Add_SELECT_GOODS_:// 勾选结束
			// A bulk selection replaces the whole list in place, so the adapter keeps the same
			// list object.
			List<WareModel> isSelectList = (List<WareModel>) data.getSerializable("isSelectList");
			if (isSelectList != null) {
				listGoods.clear();
				listGoods.addAll(isSelectList);
				mBusinessGoodsAdp.notifyDataSetChanged();
				accountTotalNum();
				accountTotalPrice();

				if (listGoods.size() > 0) {
					mFillView.setVisibility(View.GONE);
				}
			}
			if (listGoods.size() > 0) {
				mLayoutFootView.setVisibility(View.VISIBLE);
			}
			break;
		}
	}

	/**
	 * 计算总金额
	 */
	private void accountTotalPrice() {
		// Sums getTotal over every spec of every row, and rows without a price_list add nothing.
		// The payable label is the total minus the discount field. For example, a sum of 100.5
		// with discount "10" gives a count of 90.5, which acountAmount and formatDouble turn into
		// the label.
		if (listGoods == null || listGoods.size() == 0) {
			mTvAccountAllPrice.setText("￥0.00");
		}
		float total = 0f;
		for (int i = 0; i < listGoods.size(); i++) {
			if (listGoods.get(i).price_list != null) {
				for (int j = 0; j < listGoods.get(i).price_list.size(); j++) {
					total += listGoods.get(i).price_list.get(j).getTotal();
				}
			}
		}
		mTvAccountAllPrice.setText("￥" + StringUtils.formatDouble(total));
		String cheap = mEtCheapPricel.getText().toString();
		if (TextUtils.isEmpty(cheap)) {
			cheap = "0";
		}
		float count = total - Float.parseFloat(cheap);

		mTvTotalPrice.setText("￥" + StringUtils.formatDouble(StringUtils.acountAmount(count)));
	}

	/** 计算总数 **/
	private void accountTotalNum() {
		// The button counts rows, not quantities: three rows of any size show "提交(3)".
		if (listGoods == null || listGoods.size() == 0) {
			mBtnSubmit.setText("提交");
			return;
		}

		mBtnSubmit.setText("提交(" + this.listGoods.size() + ")");
	}

	/**
	 * 根据条形码模糊搜索商品
	 * 
	 * @param scan_result
	 */
	private void getCustomerWareSearch(String scan_result) {
		// Looks up the customer's goods with the scanned code and opens the editor for the first
		// hit. If that ware is already listed, the existing row is passed instead, so the entered
		// quantities carry over. No flag is set here, so the merge follows whatever isGift and
		// isChange hold; the scan click clears both before opening the capture screen.
		CustomerApi.getInstance().customerWare2(actContext, customerId, 0, 0, 0, house_id, scan_result, settingModel.wareOrderBalanceCheck,
				new NetListener<List<WareModel>>() {
					@Override
					public void onSuccess(List<WareModel> result) {
						if (result.size() > 0) {
							WareModel wareModel = result.get(0);
							for (int i = 0; i < listGoods.size(); i++) {
								if (listGoods.get(i).ware_id == wareModel.ware_id) {
									wareModel = listGoods.get(i);
									break;
								}
							}

							Intent intent = new Intent(actContext, GoodsChoseEditAty2.class);
							intent.putExtra("wareId", wareModel.ware_id + "");
							intent.putExtra("customer_id", customerId + "");
							intent.putExtra("house_id", house_id + "");
							intent.putExtra("From_Pager", 3);
							intent.putExtra("showDateChoose", true);
							intent.putExtra("isNoFromGoodInfo", true);
							intent.putExtra("isNoFromGoodInfo2", true);
							intent.putExtra("model", wareModel);
							startActivity(intent);
						} else {
							ToastUtil.show("暂无商品");
						}
					}

					@Override
					public void onFaild(String result) {

					}
				},true);
	}

	/**
	 * Fetches a "code" from the server and hands it to saveOrder. Only the update confirmation
	 * calls this method.
	 */
	private void random() {
		UtilApi.getInstance().random(actContext, new NetListener<String>() {
			@Override
			public void onSuccess(String result) {
				try {
					JSONObject object = new JSONObject(result);
					String code = object.getString("code");
					saveOrder(code);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFaild(String result) {

			}
		});
	}

	/**
	 * 提交订单
	 * 
	 * @param code
	 */
	private void saveOrder(final String code) {
		// Runs the stock check again with the full line list and, on success, builds the save
		// payload and calls saveOrder2. balance_money is the total label without its currency
		// sign, and pricesum becomes total minus discount as a float string; for example, 100.5
		// minus 10 gives "90.5".
		CustomerApi.getInstance().checkOrder(actContext, String.valueOf(house_id), checkWareInven(listGoods), "0", new NetListener<String>() {
			@Override
			public void onSuccess(String result) {
				final String orderData = mBusinessGoodsAdp.getSelectData();
				String discount_money = mEtCheapPricel.getText().toString();
				String balance_money = mTvAccountAllPrice.getText().toString()
						.substring(1, mTvAccountAllPrice.getText().toString().length());
				if (TextUtils.isEmpty(discount_money))
					discount_money = "0.00";
				if (TextUtils.isEmpty(balance_money))
					balance_money = "0.00";
				pricesum = String.valueOf(Float.parseFloat(balance_money) - Float.parseFloat(discount_money));
				// An empty string from getSelectData stops the save with a toast.
				if (!orderData.equals("")) {

					JSONArray jsonList = new JSONArray();
					// For each row, regular lines come first, then gift lines (price "0", is_gift
					// 1), then exchange lines (price "0", is_gift 2). A spec whose count for a
					// kind is empty or zero adds no line of that kind.
					for (int i = 0; i < listGoods.size(); i++) {
						for (int j = 0; j < listGoods.get(i).price_list.size(); j++) {
							WareModel wareModel = listGoods.get(i);
							WareModelListModel priceModel = listGoods.get(i).price_list.get(j);
							com.alibaba.fastjson.JSONObject obj = new com.alibaba.fastjson.JSONObject();
							if (TextUtils.isEmpty(priceModel.num)) {
								continue;
							}
							/** 正价且数量不为0 添加参数 **/
							if (0 != Float.valueOf(priceModel.num)) {
								obj.put("ware_id", wareModel.ware_id);// 商品id
								obj.put("quantity", Float.valueOf(priceModel.num));// 数量
								obj.put("stock", 0);// 是否计入库存
								// product_date is sent as out_time when present, with out_time as
								// the fallback; gift lines use the gift_ dates in the same way.
								if (!TextUtils.isEmpty(wareModel.product_date)) {
									obj.put("out_time", wareModel.product_date);
								} else {
									obj.put("out_time", wareModel.out_time);// 生产日期
								}
								obj.put("spec_id", priceModel.spec_id);// 规格id
								obj.put("price", priceModel.price);// 实际价格
								obj.put("description", priceModel.remark);// 备注
								obj.put("is_gift", 0);// 是否赠品
								jsonList.add(obj);
							}
						}
						for (int j = 0; j < listGoods.get(i).price_list.size(); j++) {
							WareModel wareModel = listGoods.get(i);
							WareModelListModel priceModel = listGoods.get(i).price_list.get(j);
							/** 赠品，价格为0，是否赠品为1 **/
							if (!TextUtils.isEmpty(priceModel.gift_num)) {

								if (0 != Float.valueOf(priceModel.gift_num)) {
									com.alibaba.fastjson.JSONObject giftObj = new com.alibaba.fastjson.JSONObject();
									giftObj.put("ware_id", wareModel.ware_id);// 商品id
									giftObj.put("quantity", Float.valueOf(priceModel.gift_num));// 数量
									giftObj.put("stock", 0);// 是否计入库存
									giftObj.put("spec_id", priceModel.spec_id);// 规格id
									giftObj.put("price", "0");
									giftObj.put("description", priceModel.giftRemark);// 备注
									giftObj.put("is_gift", 1);// 是否赠品
									if (!TextUtils.isEmpty(wareModel.gift_product_date)) {
										giftObj.put("out_time", wareModel.gift_product_date);
									} else {
										giftObj.put("out_time", wareModel.gift_out_time);// 生产日期
									}
									jsonList.add(giftObj);
								}
							}

						}
						for (int j = 0; j < listGoods.get(i).price_list.size(); j++) {
							WareModel wareModel = listGoods.get(i);
							WareModelListModel priceModel = listGoods.get(i).price_list.get(j);
							if (!TextUtils.isEmpty(priceModel.change_num)) {
								if (0 != Float.valueOf(priceModel.change_num)) {
									com.alibaba.fastjson.JSONObject changeObj = new com.alibaba.fastjson.JSONObject();
									changeObj.put("ware_id", wareModel.ware_id);// 商品id
									changeObj.put("quantity", Float.valueOf(priceModel.change_num));// 数量
									changeObj.put("stock", 0);// 是否计入库存
									changeObj.put("spec_id", priceModel.spec_id);// 规格id
									changeObj.put("price", "0");
									changeObj.put("description", priceModel.ChangeRemark);// 备注
									changeObj.put("is_gift", 2);// 是否赠品
									jsonList.add(changeObj);
								}
							}
						}
					}
					// Sends the order with the fetched code, the warehouse, the remark, the
					// discounted pricesum, the discount and the settlement method. order_id is the
					// id read in update mode.
					CustomerApi.getInstance().saveOrder2(actContext, customerId, order_id, jsonList.toString(), "",
							sign_id, code, house_id, mEtRemark.getText().toString(), pricesum, discount_money,clearingform,
							new NetListener<String>() {
								@Override
								public void onSuccess(String result) {
									ViewInject.toast("提交成功！");
									// A nonzero sign_id also gets its status updated after a
									// successful save.
									if(sign_id != 0){
										updateSignStatus();
									}
									// Add and copy open the order manager for this customer, while
									// update posts RefreshEvent(1). The fragment's activity
									// finishes in every case.
									switch (type) {
									case B_ADD:
									case B_COPY:
										Bundle args = new Bundle();
										args.putInt("customer_id", customerId);
										args.putString("customer_name", customerName);
										SimpleBackActivity.postShowWith(actContext, SimpleBackPage.ORDERMANAGER,
												args);
										actContext.finish();
										break;
									case B_UPDATE:
										EventBus.getDefault().post(new RefreshEvent(1));
										actContext.finish();
										break;
									default:
										actContext.finish();
										break;
									}
								}

								@Override
								public void onFaild(String result) {
									// A failed save shows the server's message and also closes the
									// screen.
									ViewInject.toast(result);
									actContext.finish();
								}
							},true);
				} else {
					ToastUtil.show("商品为空");
				}

			}

			@Override
			public void onFaild(String result) {
				// The failure body is read as JSON. If it has no "errorList", getString throws and
				// the exception is only printed, so nothing is shown. With ret -1, the dialog
				// lists each ware name with its balance count; otherwise the model's msg is
				// toasted.
				try {
					JSONObject json = new JSONObject(result);
					String msg = json.getString("errorList");
					if (!TextUtils.isEmpty(msg)) {
						CheckOrderModel checkOrderModel = JSONArray.parseObject(result, CheckOrderModel.class);
						if (checkOrderModel != null) {
							if (checkOrderModel.getRet() == -1) {
								String msg2 = "以下商品可用库存不足，可更换或不选择发货仓库后，再次提交!\n";
								if (checkOrderModel.getErrorList() != null) {
									for (int i = 0; i < checkOrderModel.getErrorList().size(); i++) {
										CheckOrderModel.ErrorList error = checkOrderModel.getErrorList().get(i);
										msg2 += "\n   " + error.getWare_name() + " " + error.getBalance_count();
									}
								}
								AlertDialogHelp.getCustTMessageDialog(actContext, "提交失败!", msg2, null).show();
							} else {
								ToastUtil.show(checkOrderModel.getMsg());
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		},true);
	}
	
	/**
	 * Sets status 2 on the sign_id record and posts RefreshEvent(2) when the call succeeds; a
	 * failure is ignored.
	 */
	private void updateSignStatus(){
		VisitsApi.getInstance().updateSignStatus(actContext, sign_id, 2, new NetListener<String>() {
			@Override
			public void onSuccess(String result) {
				EventBus.getDefault().post(new RefreshEvent(2));
			}

			@Override
			public void onFaild(String result) {

			}
		}, false);
	}

	/**
	 * 检查抄单
	 * 
	 * @param house_id
	 * @param products
	 */
	private void checkOrder(final String house_id, String products) {
		// Computes pricesum the same way saveOrder does, then asks the server to check stock. The
		// house_id parameter shadows the field, which is why the bundle below reads
		// BusinessFrag.this.house_id.
		String discount_money = mEtCheapPricel.getText().toString();
		String balance_money = mTvAccountAllPrice.getText().toString()
				.substring(1, mTvAccountAllPrice.getText().toString().length());
		if (TextUtils.isEmpty(discount_money)) {
			discount_money = "0";
		}
		if (TextUtils.isEmpty(balance_money)) {
			balance_money = "0";
		}
		pricesum = String.valueOf(Float.parseFloat(balance_money) - Float.parseFloat(discount_money));
		final String finalDiscountMoney = discount_money;
		CustomerApi.getInstance().checkOrder(actContext, house_id, products, "0", new NetListener<String>() {
			@Override
			public void onSuccess(String result) {
				// On success, every order field, including the listGoods object itself, is bundled
				// for the signature page.
				Bundle bundle = new Bundle();
				bundle.putString("customer_name", mTvCustomerName.getText().toString());
				bundle.putString("address", address);
				bundle.putString("salesman", salesman);
				bundle.putString("link_name", link_name);
				bundle.putString("phone", phone);
				// "pricesum" holds the total before the discount, while "balance_money" holds
				// total minus discount.
				bundle.putString("pricesum", mTvAccountAllPrice.getText().toString()
                          .substring(1, mTvAccountAllPrice.getText().toString().length()));
				bundle.putInt("customer_id", customerId);
				bundle.putInt("order_id", order_id);
				bundle.putInt("sign_id", sign_id);
				bundle.putInt("warehouse_id", BusinessFrag.this.house_id);
				bundle.putString("warehouse_name", mTvWareHouse.getText().toString());
				bundle.putString("discount_money", finalDiscountMoney);
				bundle.putString("balance_money", pricesum);
				bundle.putInt("clearingform", clearingform);
				bundle.putString("clearinformName", mTvFormMethod.getText().toString());
				bundle.putString("remark", mEtRemark.getText().toString());
				bundle.putInt("type", type);
				bundle.putSerializable("listgoods", listGoods);
				SimpleBackActivity.postShowWith(actContext, SimpleBackPage.SIGNATURE, bundle);
			}

			@Override
			public void onFaild(String result) {
				try {
					JSONObject json = new JSONObject(result);
					String msg = json.getString("errorList");
					if (!TextUtils.isEmpty(msg)) {
						// Same failure handling as in saveOrder: a ret of -1 lists wares with
						// short stock, and any other ret toasts msg.
						CheckOrderModel checkOrderModel = JSONArray.parseObject(result, CheckOrderModel.class);
						if (checkOrderModel != null) {
							if (checkOrderModel.getRet() == -1) {
								String msg2 = "以下商品可用库存不足，可更换或不选择发货仓库后，再次提交!\n";
								if (checkOrderModel.getErrorList() != null) {
									for (int i = 0; i < checkOrderModel.getErrorList().size(); i++) {
										CheckOrderModel.ErrorList error = checkOrderModel.getErrorList().get(i);
										msg2 += "\n   " + error.getWare_name() + " " + error.getBalance_count();
									}
								}
								AlertDialogHelp.getCustTMessageDialog(actContext, "提交失败!", msg2, null).show();
							} else {
								ToastUtil.show(checkOrderModel.getMsg());
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		},true);
	}

	/**
	 * Builds the product list sent to the stock check. Gift and exchange entries follow their
	 * spec's regular entry only when the count is above 0. For example, a spec with num "2",
	 * gift_num "1" and an empty change_num yields two entries.
	 */
	public String checkWareInven(ArrayList<WareModel> list) {
		JSONArray jsonList = new JSONArray();
		// Unlike saveOrder, every spec gets a priced line here, even when its quantity is 0.
		// is_gift is sent as the strings "0", "1" and "2" rather than numbers. An empty num is sent
		// as quantity 0.
		for (int i = 0; i < list.size(); i++) {
			for (int j = 0; j < list.get(i).price_list.size(); j++) {
				WareModel wareModel = list.get(i);
				WareModelListModel priceModel = list.get(i).price_list.get(j);
				System.out.println(wareModel.is_gift);
				System.out.println(wareModel.ware_id);
				com.alibaba.fastjson.JSONObject obj = new com.alibaba.fastjson.JSONObject();
				obj.put("ware_id", wareModel.ware_id);// 商品id
				obj.put("quantity", Float.valueOf(TextUtils.isEmpty(priceModel.num) ? "0" : priceModel.num));// 数量
				obj.put("stock", 0);// 是否计入库存
				obj.put("spec_id", priceModel.spec_id);// 规格id
				obj.put("price", priceModel.price);// 实际价格
				obj.put("description", priceModel.remark);// 备注
				obj.put("is_gift", "0");// 是否赠品
				jsonList.add(obj);
				if (!TextUtils.isEmpty(priceModel.gift_num) && Float.valueOf(priceModel.gift_num) > 0) {
					com.alibaba.fastjson.JSONObject giftobj = new com.alibaba.fastjson.JSONObject();
					giftobj.put("ware_id", wareModel.ware_id);// 商品id
					giftobj.put("quantity", Float.valueOf(priceModel.gift_num));// 数量
					giftobj.put("stock", 0);// 是否计入库存
					giftobj.put("spec_id", priceModel.spec_id);// 规格id
					giftobj.put("price", "0");// 实际价格
					giftobj.put("description", priceModel.giftRemark);// 备注
					giftobj.put("is_gift", "1");// 是否赠品
					jsonList.add(giftobj);
				}
				if (!TextUtils.isEmpty(priceModel.change_num) && Float.valueOf(priceModel.change_num) > 0) {
					com.alibaba.fastjson.JSONObject changeobj = new com.alibaba.fastjson.JSONObject();
					changeobj.put("ware_id", wareModel.ware_id);// 商品id
					changeobj.put("quantity", Float.valueOf(priceModel.change_num));// 数量
					changeobj.put("stock", 0);// 是否计入库存
					changeobj.put("spec_id", priceModel.spec_id);// 规格id
					changeobj.put("price", "0");// 实际价格
					changeobj.put("description", priceModel.ChangeRemark);// 备注
					changeobj.put("is_gift", "2");// 是否赠品
					jsonList.add(changeobj);
				}
			}
		}
		System.out.println(jsonList.toString());
		return jsonList.toString();
	}

	/**
	 * Closes the screen when a RefreshEvent with item 111 arrives; other items are ignored here.
	 */
	public void onEventMainThread(RefreshEvent event) {
		switch (event.getItem()) {
		case 111:
			actContext.finish();
			break;
		}
	}

	/**
	 * 优惠金额监听（不能大于合计金额，并刷新应付金额）
	 */
	private void addWatchEtCheap() {
		// A discount above the total label loses its last character, and setText fires this method
		// again with the shorter value. For example, with a total of ￥50.00, typing "56" becomes
		// "5" and shows a toast. Otherwise the payable label becomes total minus discount, or the
		// total alone when the field is empty. Text that does not parse, such as ".", throws into
		// the empty catch and leaves both labels as they were.
		mEtCheapPricel.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				try {
					if (!StringUtils.isEmpty(s.toString())
							&& Double.valueOf(mTvAccountAllPrice.getText().toString()
									.substring(1, mTvAccountAllPrice.getText().toString().length())) < Double.valueOf(s
									.toString())) {
						mEtCheapPricel.setText(s.toString().substring(0, mEtCheapPricel.length() - 1));
						mEtCheapPricel.setSelection(mEtCheapPricel.length());
						ToastUtil.show("优惠金额不能大于合计金额");
					} else {
						if (!StringUtils.isEmpty(s.toString())) {
							mTvTotalPrice.setText("￥" + StringUtils.formatDouble(StringUtils
									.acountAmount(Float.valueOf(mTvAccountAllPrice.getText().toString()
											.substring(1, mTvAccountAllPrice.getText().toString().length()))
											- Float.valueOf(mEtCheapPricel.getText().toString()).floatValue())));
						} else {
							mTvTotalPrice.setText("￥" + StringUtils.formatDouble(StringUtils
									.acountAmount(Float.valueOf(mTvAccountAllPrice.getText().toString()
											.substring(1, mTvAccountAllPrice.getText().toString().length())).floatValue())));
						}
					}
				} catch (Exception e) {

				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
}
