/*
 * Fragment screen that creates or edits an outbound stock order and submits it to the server. The
 * launching bundle's "type" picks the mode: 1 starts a blank order dated today with the current
 * user as handler, and 2 fills the form from a serialized detail model. Goods lines live in the
 * shared `list`, which the adapter renders and which EventBus callbacks from the picker screens,
 * scanner and goods editor replace or merge into; each such change recomputes the submit-button
 * count and the totals. Submitting validates the form, asks for confirmation, turns `list` into a
 * JSON array and sends it through InventoryApi. EventBus registration starts in initData and ends
 * in onDestroy.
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
import com.velrovio.bean.FuckListBean;
import com.velrovio.AppConfig;
import com.velrovio.AppContext;
import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.CommodityAddAdp2;
import com.velrovio.aty.GoodInfoActivity;
import com.velrovio.aty.GoodsChoseEditAty;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.EventObject;
import com.velrovio.event.Receiver_Event;
import com.velrovio.event.WareHouseEvent;
import com.velrovio.model.CheckOrderModel;
import com.velrovio.model.CommodityHourseDetModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.model.WareModel;
import com.velrovio.model.WareModelListModel;
import com.velrovio.net.CustomerApi;
import com.velrovio.net.InventoryApi;
import com.velrovio.net.NetListener;
import com.velrovio.util.DateUtil;
import com.velrovio.util.StringUtils;
import com.velrovio.util.ToastUtil;
import com.velrovio.util.UserCache;
import com.velrovio.view.MyFullListView;
import com.velrovio.view.dialog.AlertDialogHelp;
import com.velrovio.widget.TimePickerDialog.TimePickerDialog;
import com.velrovio.widget.TimePickerDialog.data.Type;
import com.velrovio.widget.TimePickerDialog.listener.OnDateSetListener;
import com.velrovio.zing.CaptureActivity;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.ui.BindView;

public class CommodityOutAddFrag extends TitleBarFragment {
	@BindView(id = R.id.layout_shop)
	private LinearLayout mLayoutSuppliers;
	/**
	 * Looked up in the list footer during initData rather than bound, and shown only when the out
	 * type id is "3".
	 */
	private LinearLayout mLayoutOtherAmount;
	@BindView(click = true, id = R.id.tv_date)
	private TextView mTvDate;
	@BindView(click = true, id = R.id.tv_people)
	private TextView mTvPeople;
	/**
	 * Footer view as well, so it is usable only after initData inflates the footer.
	 */
	private EditText mEtRemark;
	@BindView(click = true, id = R.id.btn_business_submit)
	private Button mTvSubmit;
	private EditText mEtCheapAmount;
	private TextView mAmount;
	/**
	 * Set only in edit mode (updateType 2), from the "model" serializable in the launching bundle.
	 */
	CommodityHourseDetModel model;
	@BindView(click = true, id = R.id.tv_ware)
	private TextView mTvWare;
	@BindView(click = true, id = R.id.tv_type)
	private TextView mTvType;
	@BindView(click = true, id = R.id.tv_shop)
	private TextView mTvSuppliers;
	@BindView(click = true, id = R.id.iv_sell_out_scan)
	private ImageView mIvScan;
	@BindView(click = true, id = R.id.iv_sell_out_commodity)
	private ImageView mIvAdd;
	@BindView(id = R.id.tv_business_price)
	private TextView mTvAllAmount;// 合计

	CommodityAddAdp2 mAdapter;
	/**
	 * 1 means a new order and 2 means editing; initData reads it from the bundle and falls back to
	 * 1 when "type" is absent.
	 */
	private int updateType;// 修改为2

	@BindView(id = R.id.lv)
	private MyFullListView mLv;
	/**
	 * Handler id sent with the order: the current user's id in new mode, the detail's employee id
	 * in edit mode, and the id string from a Receiver_Event once the picker returns.
	 */
	private String receiver = "0";// 经办人
	/**
	 * "0" while creating; edit mode replaces it with the existing order id so the save call
	 * targets that order.
	 */
	private String mOrderId = "0";// 订单id
	/**
	 * Empty means no warehouse is chosen: scan, add and checkData all refuse to go on, because the
	 * pickers parse this value with Integer.valueOf.
	 */
	private String wareId = "";// 仓库id
	private boolean isUpdate = false;
	/**
	 * The value "3" shows the supplier and discount rows and makes a supplier mandatory in
	 * checkData.
	 */
	private String typeId = "";
	private String suppliersId = "";
	/**
	 * One WareModel per ware, each holding one price_list entry per spec. The adapter wraps this
	 * same instance, so every mutation here must be followed by notifyDataSetChanged.
	 */
	private ArrayList<WareModel> list = new ArrayList<WareModel>();
	/**
	 * Gross sum of all spec totals before the discount; accountTotalPrice recomputes it and it is
	 * sent as total_amount.
	 */
	private float totalAmount = 0.0F;// 总金额
	/**
	 * Together with canSubmit this blocks double submits: a confirm click is accepted only if more
	 * than 2000 ms have passed since the last accepted one and no save is pending.
	 */
	private long clickTime = 0;
	private boolean canSubmit = true;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		return View.inflate(actContext, R.layout.frag_commodity_hourse_out_add,
				null);

	}

	@Override
	protected void setActionBarRes(ActionBarRes actionBarRes) {
		super.setActionBarRes(actionBarRes);
		actionBarRes.backImageId = R.drawable.top_back;
	}

	@Override
	protected void initData() {
		super.initData();
		EventBus.getDefault().register(this);
		Intent intent = actContext.getIntent();
		Bundle bundleExtra = intent.getBundleExtra(SimpleBackActivity.DATA_KEY);
		updateType = bundleExtra.getInt("type", 1);
		// The footer is inflated before the mode branch because edit mode writes the discount,
		// amount and remark views inside it.
		View foot = View.inflate(actContext, R.layout.foot_commodity_out_add,
				null);
		mLayoutOtherAmount = (LinearLayout) foot
				.findViewById(R.id.layout_other_amount);
		mAmount = (TextView) foot.findViewById(R.id.et_amount);
		mEtCheapAmount = (EditText) foot.findViewById(R.id.et_cheap_amount);
		mEtRemark = (EditText) foot.findViewById(R.id.et_remark);
		if (updateType == 1) {
			isUpdate = false;
			setTitleText("新增出库单");
			mTvDate.setText(DateUtil.getDateToString(
					System.currentTimeMillis(), "yyyy-MM-dd EEEE"));
			mTvPeople
					.setText(UserCache.getInstance(actContext).getNickName());
			// New orders default the handler to the logged-in user until the picker changes it.
			receiver = UserCache.getInstance(actContext).getUserId();
		} else if (updateType == 2) {
			setTitleText("修改出库单");
			isUpdate = true;
			model = (CommodityHourseDetModel) actContext.getIntent()
					.getBundleExtra(SimpleBackActivity.DATA_KEY)
					.getSerializable("model");
			if (model != null) {
				receiver = model.getDetail().getEmployee_id();
				wareId = model.getDetail().getWarehouse_id();
				mOrderId = model.getDetail().getId();
				typeId = model.getDetail().getType_id();
				if (typeId.equals("3")) {
					mLayoutSuppliers.setVisibility(View.VISIBLE);
					mLayoutOtherAmount.setVisibility(View.VISIBLE);
					// totalAmount is still 0.0 here, so this shows "0.0" until accountTotalPrice
					// below overwrites it, which it does only when the list has lines.
					mAmount.setText(totalAmount + "");
					mEtCheapAmount.setText(model.getDetail()
							.getDiscount_amount());
					suppliersId = model.getDetail().getSuppliers_id();
					mTvSuppliers.setText(model.getDetail().getSuppliers_name());
				} else {
					mLayoutOtherAmount.setVisibility(View.GONE);
					mLayoutSuppliers.setVisibility(View.GONE);
				}
				mTvType.setText(model.getDetail().getType_name());
				// The server stores "yyyy-MM-dd"; the display adds the weekday, and saveOutStorage
				// converts it back the same way.
				mTvDate.setText(DateUtil.getStringToString(model.getDetail()
						.getStorage_time(), "yyyy-MM-dd EEEE", "yyyy-MM-dd"));
				mTvPeople.setText(model.getDetail().getNick_name());
				mTvWare.setText(model.getDetail().getName());
				if (!TextUtils.isEmpty(model.getDetail().getRemark())) {
					mEtRemark.setText(model.getDetail().getRemark());
				}

				// Fills `list` before the adapter exists; the adapter created below wraps the same
				// list, so the lines appear without a separate notify. The discount text is
				// already set, so the total computed next is net of it.
				setUpdateAdpData(model.getList());
				accountTotalPrice();
			}
		}
		// The footer is added before setAdapter so it sits under the goods rows.
		mLv.addFooterView(foot);
		mAdapter = new CommodityAddAdp2(actContext, list);
		mLv.setAdapter(mAdapter);
		// Editing a line opens the goods editor; the edited WareModel returns as an
		// UPDATE_GOODS_SELECT_BUSINESS event and is merged by ware_id there.
		mAdapter.setItemEventClickListener(new CommodityAddAdp2.IonItemEventClickListener() {
			@Override
			public void onUpdate(int position, WareModel wareModel) {
				Intent intent = new Intent(actContext,
						GoodsChoseEditAty.class);
				intent.putExtra("wareId", wareModel.ware_id + "");
				intent.putExtra("customer_id", "0");
				intent.putExtra("house_id", Integer.valueOf(wareId));
				intent.putExtra("isGift", false);
				intent.putExtra("From_Pager", 4);
				intent.putExtra("From_Pager_type", 0);
				intent.putExtra("upDate", 1);
				intent.putExtra("isNoFromGoodInfo", true);
				intent.putExtra("isCommondityAdd", true);
				intent.putExtra("model", wareModel);
				startActivity(intent);
			}

			@Override
			public void onRemove(int position, float price) {
				// The removed row's price argument is ignored; both totals are rebuilt from what
				// remains in the list.
				list.remove(position);
				mAdapter.notifyDataSetChanged();
				accountTotalNum();
				accountTotalPrice();
			}
		});
		mEtCheapAmount.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Recomputes the net total on every edit of the discount, including when
				// chooseInven clears the field.
				accountTotalPrice();
			}
		});
	}

	/**
	 * 填充数据
	 * 
	 * @param list2
	 */
	public void setUpdateAdpData(List<FuckListBean> list2) {
		// Holds ware ids in the order their WareModels were appended to list, so an index found
		// here is also the WareModel's index in list. Example: rows (ware 5, spec 1), (ware 5,
		// spec 2), (ware 7, spec 1) give two WareModels, ware 5 with two specs and ware 7 with
		// one, and the button reads "提交(2)".
		List<String> mWareId = new ArrayList<String>();
		for (int i = 0; i < list2.size(); i++) {
			if (list.size() == 0) {
				WareModel wareMode = new WareModel();
				wareMode.name = list2.get(i).getName();
				wareMode.pack_name = list2.get(i).getPack_name();
				wareMode.ware_id = Integer.parseInt(list2.get(i).getWare_id());
				WareModelListModel unWareMode = new WareModelListModel();
				unWareMode.num = list2.get(i).getStore_nums();
				unWareMode.spec_id = Integer.parseInt(list2.get(i).getSpec_id());
				unWareMode.spec_name = list2.get(i).getSpec_name();
				unWareMode.price = list2.get(i).getPrice();
				// An empty large-pack flag is written back as "0" into the source row so the
				// parseInt below does not fail on "".
				if (TextUtils.isEmpty(list2.get(i).getIs_large_pack())) {
					list2.get(i).setIs_large_pack("0");
				}
				unWareMode.is_large_pack = Integer.parseInt(list2.get(i)
						.getIs_large_pack());
				wareMode.price_list.add(unWareMode);
				list.add(wareMode);
				mWareId.add(String.valueOf(wareMode.ware_id));
			} else {
				// Compares the row's string ware id with the String.valueOf form stored above; a
				// hit adds only a spec to the existing ware.
				int wareIndex = mWareId.indexOf(list2.get(i).getWare_id());
				if (wareIndex != -1) {
					WareModel wareMode = list.get(wareIndex);
					WareModelListModel unWareMode = new WareModelListModel();
					unWareMode.num = list2.get(i).getStore_nums();
					unWareMode.spec_id = Integer.parseInt(list2.get(i)
							.getSpec_id());
					unWareMode.spec_name = list2.get(i).getSpec_name();
					unWareMode.price = list2.get(i).getPrice();
					if (TextUtils.isEmpty(list2.get(i).getIs_large_pack())) {
						list2.get(i).setIs_large_pack("0");
					}
					unWareMode.is_large_pack = Integer.parseInt(list2.get(i)
							.getIs_large_pack());
					wareMode.price_list.add(unWareMode);
				} else {
					WareModel wareMode = new WareModel();
					wareMode.name = list2.get(i).getName();
					wareMode.pack_name = list2.get(i).getPack_name();
					wareMode.ware_id = Integer.parseInt(list2.get(i)
							.getWare_id());
					WareModelListModel unWareMode = new WareModelListModel();
					unWareMode.num = list2.get(i).getStore_nums();
					unWareMode.spec_id = Integer.parseInt(list2.get(i)
							.getSpec_id());
					unWareMode.spec_name = list2.get(i).getSpec_name();
					unWareMode.price = list2.get(i).getPrice();
					if (TextUtils.isEmpty(list2.get(i).getIs_large_pack())) {
						list2.get(i).setIs_large_pack("0");
					}
					unWareMode.is_large_pack = Integer.parseInt(list2.get(i)
							.getIs_large_pack());
					wareMode.price_list.add(unWareMode);
					list.add(wareMode);
					mWareId.add(String.valueOf(wareMode.ware_id));
				}
			}
		}
		// Counts distinct wares, not spec rows.
		mTvSubmit.setText("提交(" + list.size() + ")");
	}

	/*Events Start*/
	@Override
	public void onBackClick() {
		// Asks for confirmation only when goods lines exist; declining the dialog leaves the
		// screen open.
		if (mAdapter.getCount() != 0) {
			AlertDialogHelp.getConfirmDialog(actContext,
					"您有未完成的出库单，确认放弃本次操作吗？", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							actContext.finish();
						}
					}).show();
		} else {
			actContext.finish();
		}
		super.onBackClick();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Empties the commodity map held by AppContext when this screen goes away.
		AppContext.getInstance().getCommodityMap().clear();
		// Pairs with the register call in initData.
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.tv_date:
			showDay();
			break;
		case R.id.tv_people:
			Bundle bundle = new Bundle();
			// The receiver picker's choice comes back as a Receiver_Event.
			bundle.putBoolean("boolean", true);
			SimpleBackActivity.postShowWith(getActivity(),
					SimpleBackPage.RECEIVER, bundle);
			break;

		case R.id.btn_business_submit:
			checkData();
			break;
		case R.id.tv_ware:
			// The warehouse choice comes back as a WareHouseEvent.
			SimpleBackActivity.postShowWith(getActivity(),
					SimpleBackPage.WAREHOUSE);
			break;
		case R.id.tv_type:
			Bundle bundle2 = new Bundle();
			// The out-type picker is opened with type 2; its result comes back as a chooseInven
			// EventObject.
			bundle2.putInt("type", 2);
			SimpleBackActivity.postShowWith(actContext,
					SimpleBackPage.INVENTYPE, bundle2);
			break;
		case R.id.tv_shop:
			SimpleBackActivity.postShowWith(actContext,
					SimpleBackPage.SUPPLIERSLIST, null);
			break;
		case R.id.iv_sell_out_scan:
			if (TextUtils.isEmpty(wareId)) {
				ToastUtil.show("请选择出库仓库");
				return;
			}
			Intent intent = new Intent(actContext, CaptureActivity.class);
			// The scanned code comes back as a SCAN_RESULT event and is looked up by
			// getCustomerWareSearch.
			intent.putExtra("scan_with_eidt", true);
			actContext.startActivity(intent);

			break;
		case R.id.iv_sell_out_commodity:
			if (TextUtils.isEmpty(wareId)) {
				ToastUtil.show("请选择出库仓库");
				return;
			}
			Intent intentInfo = new Intent(getActivity(),
					GoodInfoActivity.class);
			intentInfo.putExtra("FLAG", true);
			intentInfo.putExtra("customer_id", 0);
			intentInfo.putExtra("house_id", Integer.valueOf(wareId));
			intentInfo.putExtra("From_Pager", 4);
			intentInfo.putExtra("From_Pager_type", 0);
			// Passes the current lines so the goods picker starts from them; its result arrives as
			// Add_SELECT_GOODS_ and replaces the whole list.
			intentInfo.putExtra("good_list", list);
			intentInfo.putExtra("isGift", false);
			intentInfo.putExtra("isCommondityAdd", true);
			actContext.startActivity(intentInfo);
			break;

		}
	}

	/**
	 * EventBus delivers each event on the main thread to the overload whose parameter type
	 * matches.
	 */
	public void onEventMainThread(Receiver_Event event) {
		receiver = event.getReceiverIds();
		mTvPeople.setText(event.getReceiverNames());
	}

	public void onEventMainThread(WareHouseEvent wareHouseEvent) {
		// Changing the warehouse keeps the goods lines already chosen.
		wareId = wareHouseEvent.getId();
		mTvWare.setText(wareHouseEvent.getName());
	}

	public void onEventMainThread(EventObject object) {
		Bundle bundle = object.getBundle();
		switch (object.what) {
		// Merge by ware_id: each line with the same ware gets the editor's price_list and remark,
		// and the loop keeps going past a match; with no match the ware is inserted at the top.
		case AppConfig.What.UPDATE_GOODS_SELECT_BUSINESS:
			WareModel wareModel = (WareModel) bundle.getSerializable("wareModel");
			if (wareModel != null) {
				boolean isContain = false;
				for (int i = 0; i < list.size(); i++) {
					if (wareModel.ware_id == list.get(i).ware_id) {
						list.get(i).price_list = wareModel.price_list;
						// 合并
						list.get(i).remark = wareModel.remark;
						mAdapter.notifyDataSetChanged();
						isContain = true;
						continue;
					}
				}
				if (isContain == false) {
					list.add(0, wareModel);
					mAdapter.notifyDataSetChanged();
					accountTotalPrice();
				}
			}
			accountTotalPrice();
			accountTotalNum();
			break;
		case AppConfig.What.Add_SELECT_GOODS_:
			// Replaces every line with the picker's selection; a null selection leaves the list
			// unchanged.
			List<WareModel> isSelectList = (List<WareModel>) bundle.getSerializable("isSelectList");
			if (isSelectList != null) {
				list.clear();
				list.addAll(isSelectList);
				mAdapter.notifyDataSetChanged();
				accountTotalNum();
				accountTotalPrice();
			}
			break;
		case AppConfig.What.SCAN_RESULT:
			String result = bundle.getString("scan_result");
			getCustomerWareSearch(result);
			break;
		case AppConfig.What.chooseInven:
			typeId = bundle.getString("typeId");
			String typeName = bundle.getString("typeName");
			if (!TextUtils.isEmpty(typeName)) {
				mTvType.setText(typeName);
			}
			// Any type other than "3" hides the supplier and discount rows and clears discount,
			// supplier id and name, so none of them are submitted.
			if (typeId.equals("3")) {
				mLayoutSuppliers.setVisibility(View.VISIBLE);
				mLayoutOtherAmount.setVisibility(View.VISIBLE);
			} else {
				mLayoutSuppliers.setVisibility(View.GONE);
				mLayoutOtherAmount.setVisibility(View.GONE);
				mEtCheapAmount.setText("");
				suppliersId = "";
				mTvSuppliers.setText("");
			}
			break;
		case AppConfig.What.chooseSuppliers:
			suppliersId = bundle.getString("supplierId");
			String supprlierName = bundle.getString("supprlierName");
			if (!TextUtils.isEmpty(supprlierName)) {
				mTvSuppliers.setText(supprlierName);
			}
			break;
		}
	}

	private void getCustomerWareSearch(String result) {
		// Sends 0 as the warehouse when none is chosen, since parseInt would throw on "".
		int wareHourseId = 0;
		if (!TextUtils.isEmpty(wareId))wareHourseId = Integer.parseInt(wareId);
		CustomerApi.getInstance().customerWare(actContext, 0, 0, 0, 0,
				wareHourseId, result, new NetListener<List<WareModel>>() {
					@Override
					public void onSuccess(List<WareModel> modelList) {
						if (modelList.size() > 0) {
							// Only the first match is used; if that ware is already a line, the
							// existing WareModel with its current specs is sent to the editor
							// instead.
							WareModel wareModel = modelList.get(0);
							for (int i = 0; i < list.size(); i++) {
								if (list.get(i).ware_id == wareModel.ware_id) {
									wareModel = list.get(i);
									break;
								}
							}
							Intent intent = new Intent(actContext,
									GoodsChoseEditAty.class);
							intent.putExtra("wareId", wareModel.ware_id + "");
							intent.putExtra("customer_id", "0");
							intent.putExtra("house_id", Integer.valueOf(wareId));
							intent.putExtra("isGift", false);
							intent.putExtra("From_Pager", 4);
							intent.putExtra("From_Pager_type", 0);
							intent.putExtra("isNoFromGoodInfo", true);
							intent.putExtra("isCommondityAdd", true);
							intent.putExtra("model", wareModel);
							startActivity(intent);
						} else {
							ToastUtil.show("暂无商品");
						}
					}

					@Override
					public void onFaild(String error) {
						ToastUtil.show(error);
					}
				}, true);
	}

	/*Methods Start*/
	private void showDay() {
		// The upper limit of now blocks future dates, and the pattern matches the one
		// saveOutStorage parses back.
		TimePickerDialog mDialogYearMonth = new TimePickerDialog.Builder()
				.setType(Type.YEAR_MONTH_DAY)
				.setMaxMillseconds(System.currentTimeMillis())
				.setThemeColor(actContext.getResources().getColor(R.color.timepicker_dialog_bg))
				.setCallBack(new OnDateSetListener() {
					@Override
					public void onDateSet(TimePickerDialog timePickerView,
							long millseconds) {
						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyy-MM-dd EEEE");
						mTvDate.setText(sdf.format(millseconds));
					}
				}).setTitleStringId("选择时间").build();
		mDialogYearMonth.show(
				actContext.getSupportFragmentManager(), "year_month");
	}

	private void checkData() {
		// Checks run in order and the first failure shows its toast and stops; getInfo runs last
		// because it can rewrite empty quantities.
		if (TextUtils.isEmpty(wareId)) {
			ToastUtil.show("请选择出库仓库");
		} else if (TextUtils.isEmpty(typeId)) {
			ToastUtil.show("请选择出库类型");
		} else if (typeId.equals("3") && TextUtils.isEmpty(suppliersId)) {
			ToastUtil.show("请选择供应商");
		} else if (TextUtils.isEmpty(mTvDate.getText().toString())) {
			ToastUtil.show("请选择日期");
		} else if (TextUtils.isEmpty(mTvPeople.getText().toString())) {
			ToastUtil.show("请选择经办人员");
		} else if (list.size() == 0) {
			ToastUtil.show("请选择商品");
		} else if (getInfo()) {
			String title = "";
			if (isUpdate) {
				title = "确定修改该出库单?";
			} else {
				title = "确定提交该出库单?";
			}
			AlertDialogHelp.getConfirmDialog(getActivity(), title,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Example: a second confirm 500 ms after the first fails the 2000 ms
							// test and canSubmit is already false, so only one request goes out.
							if (System.currentTimeMillis() - clickTime > 2000 && canSubmit) {
								canSubmit = false;
								clickTime = System.currentTimeMillis();
								String orderJson = getWaretData();
								String ramark = mEtRemark.getText().toString();
								// Other amount is always sent as an empty string.
								String otherAmount = "";
								String cheapAomunt = mEtCheapAmount.getText().toString();
								// Sends the gross total; the discount travels separately as
								// discount_amount.
								saveOutStorage(orderJson, ramark, cheapAomunt, otherAmount, String.valueOf(totalAmount));
							}
						}
					}).show();
		}
	}

	private void saveOutStorage(String orders, String ramark,
			String discount_amount, String other_amount, String total_amount) {
		String date = DateUtil.getStringToString(mTvDate.getText().toString(),
				"yyyy-MM-dd EEEE", "yyyy-MM-dd");
		InventoryApi.getInstance().saveOutStorage(actContext, wareId, date,
				receiver, mOrderId, orders, typeId, suppliersId, ramark,
				discount_amount, other_amount, total_amount,
				new NetListener<String>() {
					@Override
					public void onSuccess(String jsobj) {
						// Cleared first so another submit is possible after either outcome.
						canSubmit = true;
						String status = "";
						try {
							// status stays empty if the reply is not JSON; it rides on the
							// refreshCommdity event that tells other screens to reload before this
							// one closes.
							status = new JSONObject(jsobj).optString("status");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						ToastUtil.show("提交成功");
						Bundle bundle = new Bundle();
						bundle.putString("status", status);
						EventBus.getDefault().post(
								new EventObject(AppConfig.What.refreshCommdity, bundle));
						actContext.finish();
					}

					@Override
					public void onFaild(String error) {
						canSubmit = true;
						System.out.println("error = " + error);
						try {
							// getString throws when the reply is not JSON or lacks errorList, and
							// the catch then shows the raw error text.
							String errorList = new JSONObject(error)
									.getString("errorList");
							if (!TextUtils.isEmpty(errorList)) {
								CheckOrderModel checkOrderModel = JSONArray
										.parseObject(error,
												CheckOrderModel.class);
								if (checkOrderModel != null) {
									// ret -1 lists each short ware as "\n   name balance" under
									// the stock-shortage heading; any other ret shows the server
									// message.
									if (checkOrderModel.getRet() == -1) {
										String messages = "以下商品库存不足，发货失败!"
												+ "\n";
										if (checkOrderModel.getErrorList() != null) {
											for (int i = 0; i < checkOrderModel
													.getErrorList().size(); i++) {
												CheckOrderModel.ErrorList bean = checkOrderModel
														.getErrorList().get(i);
												messages += "\n   "
														+ bean.getWare_name()
														+ " "
														+ bean.getBalance_count();
											}
										}
										AlertDialogHelp
												.getCustTMessageDialog(
														actContext, "提交失败!",
														messages, null)
												.show();
									} else {
										ToastUtil.show(checkOrderModel.getMsg());
									}
								}
							} else {
								ToastUtil.show(error);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtil.show(error);
						}
					}
				}, true);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Same abandon check as onBackClick.
		if (mAdapter.getCount() != 0) {
			AlertDialogHelp.getConfirmDialog(actContext,
					"您有未完成的出库单，确认放弃本次操作吗？", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							actContext.finish();
						}
					}).show();
		} else {
			actContext.finish();
		}
	}

	/**
	 * 计算商品的总数量
	 */
	private void accountTotalNum() {
		// Shows the number of distinct wares, or plain "提交" when there are none.
		if (list == null || list.size() == 0) {
			mTvSubmit.setText("提交");
		} else {
			mTvSubmit.setText("提交(" + list.size() + ")");
		}
	}

	/**
	 * 计算商品的总价格
	 */
	private void accountTotalPrice() {
		// Reset before summing so repeated calls do not accumulate.
		totalAmount = 0f;
		if (list == null || list.size() == 0) {
			// With no lines only the net label is reset; the gross footer label keeps its old
			// text.
			mTvAllAmount.setText("￥0.0");
		} else {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).price_list != null) {
					for (int j = 0; j < list.get(i).price_list.size(); j++) {
						totalAmount += list.get(i).price_list.get(j).getTotal();
					}
				}
			}
			String cheapAomunt = mEtCheapAmount.getText().toString();
			if (TextUtils.isEmpty(cheapAomunt)) {
				cheapAomunt = "0";
			}
			// Example: spec totals 30 and 12.5 with discount "5" give totalAmount 42.5, shown as
			// "￥42.5", and a net of 37.5 formatted by StringUtils; an empty discount counts as 0.
			float allAmount = totalAmount - StringUtils.parseFloat(cheapAomunt);
			mAmount.setText("￥" + totalAmount);
			mTvAllAmount.setText("￥" + StringUtils.formatDouble(allAmount));
		}
	}

	public String getWaretData() {
		// Emits one object per spec row, not per ware; empty price or quantity is sent as "0".
		JSONArray json = new JSONArray();
		for (int i = 0; i < list.size(); i++) {
			for (int j = 0; j < list.get(i).price_list.size(); j++) {
				WareModel wModel = list.get(i);
				WareModelListModel model = list.get(i).price_list.get(j);
				String perPrice = model.price;
				String num = model.num;
				if (TextUtils.isEmpty(perPrice)) {
					perPrice = "0";
				}
				if (TextUtils.isEmpty(num)) {
					num = "0";
				}
				// Takes the remark from the spec row, not from the WareModel whose remark the
				// merge event sets.
				String remark = model.remark;
				if (remark == null) {
					remark = "";
				}
				com.alibaba.fastjson.JSONObject jsonobject = new com.alibaba.fastjson.JSONObject();
				jsonobject.put("ware_id", wModel.ware_id);
				jsonobject.put("spec_id", model.spec_id);
				jsonobject.put("store_nums", num);
				jsonobject.put("price", perPrice);
				// Example: price "2.5" and quantity "4" give a total_price of 10.0 as a float.
				jsonobject.put("total_price", Float.parseFloat(perPrice)
						* Float.parseFloat(num));
				jsonobject.put("remark", remark);
				json.add(jsonobject);

			}
		}
		return json.toString();
	}

	/**
	 * 检查商品数量
	 */
	public boolean getInfo() {
		// Sums the spec quantities of each ware and rejects the first ware whose sum is 0, naming
		// it in the toast. As a side effect empty quantities become "0" in the list: specs "" and
		// "3" pass and the first becomes "0", while "" and "0" block submission.
		for (int i = 0; i < list.size(); i++) {
			float num = 0;
			WareModel model = list.get(i);
			if (model.price_list != null) {
				for (int j = 0; j < model.price_list.size(); j++) {
					if (TextUtils.isEmpty(model.price_list.get(j).num)) {
						model.price_list.get(j).num = "0";
					}
					num = num + StringUtils.parseFloat(model.price_list.get(j).num);
				}
			}
			if (num == 0) {
				ToastUtil.show(model.name + "商品数量不能为0");
				return false;
			}
		}
		return true;
	}
}
