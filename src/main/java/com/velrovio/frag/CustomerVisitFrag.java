/*
 * Runs one customer visit screen. It loads the customer's stored coordinates and asks the location
 * service for a current fix; whichever arrives second lets getDistance compute and show the
 * distance. checkSign asks the server for the sign-in state and per-task flags, and
 * JudjeSignStatus locks or unlocks the task rows from that state. Sign-in starts from the sign
 * button. Sign-out starts from the menu: it sets isSignOut and re-locates, so the next location
 * callback calls signOut instead of getDistance. Task pages report back through RefreshEvent on
 * EventBus, which is registered in initIntentData and unregistered in onDestroy.
 */
package com.velrovio.frag;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.amap.api.location.AMapLocation;
import com.velrovio.AppConfig;
import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.aty.PrintAty;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.EventObject;
import com.velrovio.event.RefreshEvent;
import com.velrovio.model.CheckInModel;
import com.velrovio.model.CustomerDetModel;
import com.velrovio.model.CustomerVisitModel;
import com.velrovio.model.OrderConfigSettingModel;
import com.velrovio.model.OrderDetModel;
import com.velrovio.model.PrintPageTitleMode;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.net.CustomerApi;
import com.velrovio.net.InventoryApi;
import com.velrovio.net.NetListener;
import com.velrovio.net.SysApi;
import com.velrovio.net.VisitsApi;
import com.velrovio.ui.caodan.ChaodanAddActivity;
import com.velrovio.ui.caodan.ChaodanAddActivityExtras;
import com.velrovio.ui.caodan.ChaodanAddActivityFromType;
import com.velrovio.util.DateUtil;
import com.velrovio.util.DistanceUtil;
import com.velrovio.util.LocationUtil;
import com.velrovio.util.StringUtils;
import com.velrovio.util.ToastUtil;
import com.velrovio.util.UserPermissionUtil;
import com.velrovio.view.EmptyLayout;
import com.velrovio.view.dialog.AlertDialogHelp;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.KJLoger;

public class CustomerVisitFrag extends TitleBarFragment {

	@BindView(id = R.id.error_layout)
	private EmptyLayout mEmptyLayout;// 占位
	@BindView(id = R.id.tv_customer_visit_position)
	private TextView tvAddress;//定位地址
	@BindView(id =R.id.tv_customer_visit_distance)
	private TextView tvDistance;//距离客户位置
	@BindView(id = R.id.ll_customer_visit_name,click = true)
	private LinearLayout llName;//客户卡片位置
	@BindView(id = R.id.tv_customer_visit_name)
	private TextView tvName;//客户名称
	@BindView(id = R.id.tv_customer_visit_address,click = true)
	private TextView tvCustomerAddress;//刷新定位地址
	@BindView(id = R.id.tv_customer_visit_photo,click = true)
	private LinearLayout tvPhoto;//拜访照片
	@BindView(id = R.id.tv_photo_status)
	private TextView tvPhotoStatus;//拍照状态操作按钮
	@BindView(id=R.id.view_one)private View viewOne;
	@BindView(id = R.id.tv_customer_visit_tuidan,click = true)
	private LinearLayout llTuidan;//退单
	@BindView(id = R.id.tv_visit_tuidan)
	private TextView tvTuidan;//退单操作按钮
	@BindView(id=R.id.view_two)private View viewTwo;
	@BindView(id = R.id.tv_customer_visit_sumup,click = true)
	private LinearLayout tvSumuup;//拜访总结
	@BindView(id = R.id.tv_visit_status)
	private TextView tvVisitStatus;//拜访按钮
	@BindView(id = R.id.tv_customer_visit_business,click = true)
	private LinearLayout tvBusiness;//商务开单
	@BindView(id = R.id.tv_order_status)
	private TextView tvOrderStatus;
	@BindView(id=R.id.view_)private View viewThree;
	@BindView(id = R.id.tv_customer_visit_store,click = true)
	private LinearLayout tvStore;//库存统计
	@BindView(id = R.id.tv_stock_status)
	private TextView tvStockStatus;
	@BindView(id = R.id.layout_receipt_sumup,click = true)
	private LinearLayout llReceipt;//回款
	@BindView(id = R.id.tv_receiver_status)
	private TextView tvReceiverStatus;
	@BindView(id = R.id.tv_sign_in)
	private TextView tvSignin;
	@BindView(id = R.id.tv_signin_time)
	private TextView tvSigninTime;
	@BindView(id = R.id.ll_signin,click = true)
	private LinearLayout llSignin;//签到
	@BindView(id = R.id.view_mengban)
	private View viewmegnban;//签到蒙版
	@BindView(id = R.id.sv_customer_visit)
	private ScrollView scrollView;
	@BindView(id=R.id.ll_visit_item)
	private LinearLayout llItem;

	/**
	 * customerAddess starts as an empty string and is replaced by the address from customerInfo;
	 * customerName stays null until initIntentData reads it from the intent.
	 */
	String customerName,customerAddess="";
	String address = "";//当前定位地址
	int customerId;//客户id
	private int sign_id=0;//签到id
	/**
	 * Replaced by the server's CheckInModel in checkSign. signIn and signOut also stamp local
	 * times into it, and JudjeSignStatus reads signin_time from it.
	 */
	CheckInModel model = new CheckInModel();
	private String pageHead;//单据头标题
	private String pageFoot;//单据尾标题
	/**
	 * Copied from the RefreshEvent for item 2. showDialog reads it after the print-title request
	 * returns: 3 selects the delivery-order detail, and any other value selects the normal order
	 * detail.
	 */
	private int status;

	@Override
	protected View inflaterView(LayoutInflater arg0, ViewGroup arg1,
			Bundle arg2) {
		// The layout is inflated without a parent, so the base class is left to attach it.
		return View.inflate(actContext, R.layout.frag_customer_visit, null);
	}

	@Override
	protected void setActionBarRes(ActionBarRes actionBarRes) {
		super.setActionBarRes(actionBarRes);
		actionBarRes.title = "客户拜访";
		actionBarRes.backImageId = R.drawable.top_back;
		actionBarRes.menuTextColor="#ffae46";
	}

	@Override
	public void onBackClick() {
		super.onBackClick();
		// checkState 1 means signed in but not signed out. Leaving in that state needs a
		// confirmation, and every other state finishes the activity at once.
		if (checkState == 1){
			//已签到未签退，确认后退出
			AlertDialogHelp.getConfirmDialog(actContext,"您还未签退，是否确定退出？", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					actContext.finish();
				}
			}).show();
		}else {
			actContext.finish();
		}
	}

	@Override
	public void onMenuClick() {
		super.onMenuClick();
		// The 200 m limit applies only after getOrderConfigSetting has loaded a model whose
		// visitDistance is 1. distance starts at 0, so this check passes until a distance has been
		// computed.
		if (settingModel!=null&&1==settingModel.visitDistance){
			if (distance>200){
				ToastUtil.show("距离超过200米 无法签退");
				return;
			}
		}
		String tipMsg = "确定结束拜访？";
		// lat and lon stay 0 until the first location callback, so a zero value means no fix yet
		// and the prompt warns about it.
		if (!(lat>0&&lon>0)){
			tipMsg = "定位未结束，确定结束拜访？";
		}
		AlertDialogHelp.getConfirmDialog(getActivity(), tipMsg, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				//重新定位后签退
				isSignOut = true;
				getLocation();
			}
		}).show();
	}

	@Override
	protected void initIntentData() {
		super.initIntentData();
		// The loading overlay stays up until the first location callback hides it.
		mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
		mEmptyLayout.setLoadingMessage("正在定位中...");
		// Registration comes before the requests below so that events posted while they run are
		// delivered to onEventMainThread.
		EventBus.getDefault().register(this);
		customerName = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getString("customerName");
		customerId = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getInt("customerId");
		// plan_id defaults to 0, which the sign-in prompt treats as a temporary visit. A positive
		// id is sent to the server as a planned visit.
		planId = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getInt("plan_id",0);
		tvName.setText(customerName);
		// These four requests run asynchronously and their completion order is not fixed. This is
		// why getDistance is called from both customerInfo and the location callback.
		customerInfo();
		checkSign();
		getLocation();
		getOrderConfigSetting();
		if (!UserPermissionUtil.getInstance().hasPermission("125")){
			tvBusiness.setVisibility(View.GONE);
			viewOne.setVisibility(View.GONE);
		}
		// The return-order row is always hidden here, even though JudjeSignStatus later attaches
		// or detaches its listener like the other rows.
		llTuidan.setVisibility(View.GONE);
		viewTwo.setVisibility(View.GONE);
		if (!UserPermissionUtil.getInstance().hasPermission("114")){
			viewThree.setVisibility(View.GONE);
			tvStore.setVisibility(View.GONE);
		}
		if (!UserPermissionUtil.getInstance().hasPermission("129")){
			llReceipt.setVisibility(View.GONE);
		}
	}

	/**
	 * Shown after an order submission is reported through RefreshEvent item 2. On confirm it
	 * fetches the print header and footer, then loads the matching order detail for the print
	 * page.
	 */
	private void showDialog(final int id) {
		AlertDialogHelp.getConfirmDialog(actContext, "订单提交成功,是否打印该订单？", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which){
				dialog.dismiss();
				SysApi.getInstance().getOrderPrintTitle(actContext, new NetListener<String>() {
					@Override
					public void onSuccess(String result) {
						try {
							JSONObject obj = new JSONObject(result);
							String detail = obj.getString("detail");
							if (!TextUtils.isEmpty(detail)) {
								// Only the first element of the detail array is used for the
								// header and footer. If detail is empty, the titles keep their
								// previous values.
								PrintPageTitleMode pageModel = JSONArray.parseArray(detail, PrintPageTitleMode.class).get(0);
								pageHead = pageModel.getPage_head();
								pageFoot = pageModel.getPage_foot();
							}
							if (status==3) {
								getdeliveryOrderDetail2(id);
							} else {
								getdeliveryOrderDetail(id);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFaild(String errMsg) {

					}
				});
			}
		}).show();
	}

	/**
	 * 获取打印订单详情
	 */
	private void getdeliveryOrderDetail(final int id) {
		CustomerApi.getInstance().getOrderDet(actContext, id, new NetListener<OrderDetModel>() {
			@Override
			public void onSuccess(OrderDetModel orderDetModel) {
				// The header and footer are copied only when a header was loaded, so the print
				// page gets either both titles or neither.
				if (orderDetModel != null && !TextUtils.isEmpty(pageHead)) {
					orderDetModel.printPageHead = pageHead;
					orderDetModel.printPageFoot = pageFoot;
				}
				Bundle bd = new Bundle();
				bd.putSerializable("model", orderDetModel);
				// An empty discount becomes "0" before the print page opens.
				if (TextUtils.isEmpty(orderDetModel.discount_money)) {
					orderDetModel.discount_money = "0";
				}
				PrintAty.openPrintActivity(bd);
			}

			@Override
			public void onFaild(String errMsg) {

			}
		}, false);
	}

	/**
	 * 获取配送单的打印详情
	 */
	private void getdeliveryOrderDetail2(final int id) {
		InventoryApi.getInstance().deliveryOrderDetail(actContext, id, new NetListener<OrderDetModel>() {
			@Override
			public void onSuccess(OrderDetModel orderDetModel) {
				// Same flow as getdeliveryOrderDetail, but the detail comes from the
				// delivery-order endpoint, chosen when status is 3.
				if (orderDetModel != null && !TextUtils.isEmpty(pageHead)) {
					orderDetModel.printPageHead = pageHead;
					orderDetModel.printPageFoot = pageFoot;
				}
				Bundle bd = new Bundle();
				bd.putSerializable("model", orderDetModel);
				if (TextUtils.isEmpty(orderDetModel.discount_money)) {
					orderDetModel.discount_money = "0";
				}
				PrintAty.openPrintActivity(bd);
			}

			@Override
			public void onFaild(String errMsg) {

			}
		}, false);
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		// Every case starts from this shared bundle. sign_id is still 0 until checkSign or signIn
		// has provided one.
		Bundle bundle = new Bundle();
		bundle.putInt("customerId", customerId);
		bundle.putString("customerName", customerName);
		bundle.putInt("sign_id", sign_id);
		switch (v.getId()) {
		case R.id.ll_customer_visit_name:
			bundle.putInt("type", 1);
			SimpleBackActivity.postShowWith(actContext, SimpleBackPage.CustomerData, bundle);
			break;
		case R.id.tv_customer_visit_store://库存
			bundle.putBoolean("hide_right_menu", true);
			SimpleBackActivity.postShowWith(actContext, SimpleBackPage.STOCKADD, bundle);
			break;
		case R.id.tv_customer_visit_address:
			// The placeholder text shows until the new fix's callback overwrites it. That callback
			// only overwrites it when the fix has a non-empty address.
			tvAddress.setText("正在定位中...");
			getLocation();
			break;
		case R.id.tv_customer_visit_photo://拜访拍照
			bundle.putString("address",address);
			// The photo page gets the customer's stored coordinates, while the summary page below
			// gets the current fix. Before the data arrives, both are sent as the text "0.0".
			bundle.putString("lon", ""+customerLon);
			bundle.putString("lat", ""+customerLat);
			bundle.putString("distance",tvDistance.getText().toString());
			SimpleBackActivity.postShowWith(actContext, SimpleBackPage.CUSTOMERPHOTO, bundle);
			break;
		case R.id.tv_customer_visit_sumup://拜访总结
			bundle.putString("address", address);
			bundle.putString("lon", ""+lon);
			bundle.putString("lat", ""+lat);
			SimpleBackActivity.postShowWith(actContext, SimpleBackPage.VISITSUMMARY, bundle);
			break;
		case R.id.tv_customer_visit_business://商务开单
			// Order entry does not use the bundle. It passes a CustomerVisitModel holding the same
			// id, name, sign_id and customer address to ChaodanAddActivity.
			bundle.putString("address", customerAddess);
			bundle.putInt("type",1);
			CustomerVisitModel customerVisitModel = new CustomerVisitModel();
			customerVisitModel.customer_id = customerId;
			customerVisitModel.customer_name = customerName;
			customerVisitModel.sign_id = sign_id;
			customerVisitModel.address = customerAddess;
			ChaodanAddActivityExtras extras = new ChaodanAddActivityExtras();
			extras.customerVisitModel = customerVisitModel;
			ChaodanAddActivity.startChaodanAddActivity(ChaodanAddActivityFromType.KehuVisit, extras);
			break;
		case R.id.tv_customer_visit_tuidan://商务退单
			bundle.putInt("type", 1);
			SimpleBackActivity.postShowWith(actContext, SimpleBackPage.SELLOUTADD, bundle);
			break;
		case R.id.layout_receipt_sumup://回款
			// The receipt page gets the id and name again under snake_case keys, alongside the
			// camelCase ones already in the bundle.
			bundle.putBoolean("isUpdate",true);
			bundle.putInt("customer_id",customerId);
			bundle.putString("customer_name",customerName);
			bundle.putInt("sign_id",sign_id);
			bundle.putBoolean("hide_right_menu", true);
			SimpleBackActivity.postShowWith(actContext, SimpleBackPage.RECEIPTADD, bundle);
			break;
		case R.id.ll_signin:
			// The sign-in checks run in this order: permission, then the distance limit, then a
			// location fix. Only when all pass does the confirmation dialog open.
			if (!UserPermissionUtil.getInstance().hasPermission("118-02")){
				ToastUtil.show("您暂无权限拜访签到");
				return;
			}
			if (settingModel!=null&&1==settingModel.visitDistance){
				if (distance>200){
					ToastUtil.show("距离超过200米 无法签到");
					return;
				}
			}
			if ((lat>0&&lon>0)) {
				String msg = "确定开始临时拜访?";
				if (planId>0){
					msg="确定开始计划拜访?";
				}
				AlertDialogHelp.getConfirmDialog(getActivity(), msg, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						signIn();
					}
				}).show();
			}else {
				// Without a fix, the toast appears only when there is also no distance and no
				// address. Otherwise the tap does nothing.
				if (!(distance>0)&&StringUtils.isEmpty(address)){
					ToastUtil.show("获取位置异常,请重新定位");
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Holds the value set by checkSign, signIn (1) or signOut (2). JudjeSignStatus treats 1 as
	 * unlocked, and 0 and 2 as locked.
	 */
	private int checkState;//签到状态

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops location updates so that callbacks no longer reach this fragment's views after it
		// is destroyed.
		LocationUtil.getInstance().stopLocation();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * EventBus calls this on the main thread, so views can be updated directly. Items not listed
	 * here, such as the 6 this class posts after sign-in and sign-out, are ignored.
	 */
	public void onEventMainThread(RefreshEvent event){
		switch (event.getItem()){
			case 1://拜访照片
				tvPhotoStatus.setTextColor(Color.parseColor("#757575"));
				tvPhotoStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, actContext.getResources().getDrawable(R.drawable.row),null);
				tvPhotoStatus.setText("已操作");
				break;
			case 2://商务开单
				tvOrderStatus.setTextColor(Color.parseColor("#757575"));
				tvOrderStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, actContext.getResources().getDrawable(R.drawable.row),null);
				tvOrderStatus.setText("已操作");
				// status must be stored before showDialog, because the print flow reads it to
				// choose the detail endpoint.
				status=event.getStatus();
				showDialog(event.getId());
				break;
			case 3://库存统计
				tvStockStatus.setTextColor(Color.parseColor("#757575"));
				tvStockStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, actContext.getResources().getDrawable(R.drawable.row),null);
				tvStockStatus.setText("已操作");
				break;
			case 4://拜访总结
				tvVisitStatus.setTextColor(Color.parseColor("#757575"));
				tvVisitStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, actContext.getResources().getDrawable(R.drawable.row),null);
				tvVisitStatus.setText("已操作");
				break;
			case 5://商务退单
				tvTuidan.setTextColor(Color.parseColor("#757575"));
				tvTuidan.setCompoundDrawablesWithIntrinsicBounds(null, null, actContext.getResources().getDrawable(R.drawable.row),null);
				tvTuidan.setText("已操作");
				break;
			case -16://回款
				tvReceiverStatus.setTextColor(Color.parseColor("#757575"));
				tvReceiverStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, actContext.getResources().getDrawable(R.drawable.row),null);
				tvReceiverStatus.setText("已操作");
				break;
		}
	}

	/**
	 * 返回键监听
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Same exit rule as onBackClick: checkState 1 needs a confirmation, and every other state
		// finishes at once.
		if (checkState == 1){
			//已签到未签退，确认后退出
			AlertDialogHelp.getConfirmDialog(actContext,"您还未签退，是否确定退出？", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					actContext.finish();
				}
			}).show();
		}else {
			actContext.finish();
		}
	}

	/**
	 * Stays null until the setting request succeeds. While it is null, neither 200 m check
	 * applies.
	 */
	private OrderConfigSettingModel settingModel;

	private void getOrderConfigSetting() {
		SysApi.getInstance().getOrderConfigSetting(actContext, new NetListener<String>() {
			@Override
			public void onSuccess(String string) {
				JSONObject jsonObject = null;
				try {
					jsonObject = new JSONObject(string);
					String detail = jsonObject.getString("detail");
					// Both org.json and fastjson exceptions are caught, so a malformed reply
					// leaves settingModel null.
					settingModel = JSONArray.parseObject(detail, OrderConfigSettingModel.class);
				} catch (JSONException | com.alibaba.fastjson.JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFaild(String errMsg) {
			}
		});
	}

	private void checkSign(){
		VisitsApi.getInstance().checkSign1(actContext, customerId, planId, new NetListener<CheckInModel>() {
			@Override
			public void onSuccess(CheckInModel t) {
				// ret becomes the local sign state. sign_id is parsed only when ret is 1, so an
				// already signed-in visit can sign out with the server's id.
				checkState=t.ret;
				model = t;
				if (checkState==1) {
					sign_id = Integer.parseInt(t.sign_id);
				}
				// model is assigned before this call, so a returning visit shows the server's
				// sign-in time.
				JudjeSignStatus(checkState);

				// Each status flag is handled the same way: 0 shows the blue "未操作" style, and any
				// other value shows the grey "已操作" style.
				if (t.photo_status == 0) {
					tvPhotoStatus.setTextColor(Color.parseColor("#67ADE1"));
					tvPhotoStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, actContext.getResources().getDrawable(R.drawable.row_blue),null);
					tvPhotoStatus.setText("未操作");
				} else {
					tvPhotoStatus.setTextColor(Color.parseColor("#757575"));
					tvPhotoStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, actContext.getResources().getDrawable(R.drawable.row),null);
					tvPhotoStatus.setText("已操作");
				}

				if (t.order_status == 0) {
					tvOrderStatus.setTextColor(Color.parseColor("#67ADE1"));
					tvOrderStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, actContext.getResources().getDrawable(R.drawable.row_blue),null);
					tvOrderStatus.setText("未操作");
				} else {
					tvOrderStatus.setTextColor(Color.parseColor("#757575"));
					tvOrderStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, actContext.getResources().getDrawable(R.drawable.row),null);
					tvOrderStatus.setText("已操作");
				}

				if (t.stock_status == 0) {
					tvStockStatus.setTextColor(Color.parseColor("#67ADE1"));
					tvStockStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, actContext.getResources().getDrawable(R.drawable.row_blue),null);
					tvStockStatus.setText("未操作");
				} else {
					tvStockStatus.setTextColor(Color.parseColor("#757575"));
					tvStockStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, actContext.getResources().getDrawable(R.drawable.row),null);
					tvStockStatus.setText("已操作");
				}

				if (t.visit_status == 0) {
					tvVisitStatus.setTextColor(Color.parseColor("#67ADE1"));
					tvVisitStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, actContext.getResources().getDrawable(R.drawable.row_blue),null);
					tvVisitStatus.setText("未操作");
				} else {
					tvVisitStatus.setTextColor(Color.parseColor("#757575"));
					tvVisitStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, actContext.getResources().getDrawable(R.drawable.row),null);
					tvVisitStatus.setText("已操作");
				}

				if (t.sr_status == 0) {
					tvTuidan.setTextColor(Color.parseColor("#67ADE1"));
					tvTuidan.setCompoundDrawablesWithIntrinsicBounds(null, null, actContext.getResources().getDrawable(R.drawable.row_blue),null);
					tvTuidan.setText("未操作");
				} else {
					tvTuidan.setTextColor(Color.parseColor("#757575"));
					tvTuidan.setCompoundDrawablesWithIntrinsicBounds(null, null, actContext.getResources().getDrawable(R.drawable.row),null);
					tvTuidan.setText("已操作");
				}

				if (t.receive_status == 0) {
					tvReceiverStatus.setTextColor(Color.parseColor("#67ADE1"));
					tvReceiverStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, actContext.getResources().getDrawable(R.drawable.row_blue),null);
					tvReceiverStatus.setText("未操作");
				} else {
					tvReceiverStatus.setTextColor(Color.parseColor("#757575"));
					tvReceiverStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, actContext.getResources().getDrawable(R.drawable.row),null);
					tvReceiverStatus.setText("已操作");
				}
			}

			@Override
			public void onFaild(String errMsg) {

			}
		},false);
	}

	private void signIn(){
		// Sign-in is refused only when there is neither an address nor a positive distance.
		if (TextUtils.isEmpty(address)&&!(distance>0)){
			ToastUtil.show("定位错误，请重新定位 !");
			return;
		}

		// Coordinates go to the server as decimal strings. planId tells the server whether this is
		// a planned or a temporary visit.
		VisitsApi.getInstance().SignHereIn(actContext, lon+"", lat+"", address+"", customerId,planId, "", new NetListener<String>() {
			@Override
			public void onSuccess(String string) {
				checkState=1;
				ToastUtil.showmToast(actContext, "签到成功");
				// These two events let other screens refresh their visit lists. This fragment's
				// own handler ignores item 6.
				EventBus.getDefault().post(new RefreshEvent(6));
				EventBus.getDefault().post(new EventObject(AppConfig.What.REFRSH_VISIT_PLAN, null));
				// The local time must be set before JudjeSignStatus, because state 1 displays
				// model.signin_time.
				model.signin_time = DateUtil.getDateToString(System.currentTimeMillis());
				try {
					JSONObject obj = new JSONObject(string);
					// If the reply has no sign_id, the JSONException is caught and sign_id keeps
					// its previous value.
					sign_id=obj.getInt("sign_id");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				JudjeSignStatus(checkState);
			}

			@Override
			public void onFaild(String errMsg) {
				ToastUtil.showmToast(actContext, errMsg);
			}
		},true);
	}

	private void signOut(){
		// Called only from the location callback after the menu confirmation. It sends the
		// just-received coordinates and the sign_id from checkSign or signIn.
		VisitsApi.getInstance().SignHereOut(actContext, lon+"", lat+"", address+"", customerId,planId, sign_id, new NetListener<String>() {
			@Override
			public void onSuccess(String string) {
				checkState=2;
				ToastUtil.showmToast(actContext, string);
				model.signout_time = DateUtil.getDateToString(System.currentTimeMillis());
				model.signout_address = address;
				// 发送一条消息刷新签到状态
				EventBus.getDefault().post(new RefreshEvent(6));
				EventBus.getDefault().post(new EventObject(AppConfig.What.REFRSH_VISIT_PLAN, null));
				// A successful sign-out closes the screen, so the locked state 2 is only reached
				// through checkSign on a later visit.
				actContext.finish();
			}

			@Override
			public void onFaild(String errMsg) {
				ToastUtil.showmToast(actContext, errMsg);
			}
		},true);
	}

	private void JudjeSignStatus(int ret){
		// Without this permission the sign button is greyed and unclickable, and the task rows
		// keep the listeners they already have.
		if (!UserPermissionUtil.getInstance().hasPermission("118-02")){
			llSignin.setBackgroundResource(R.color.line_color);
			llSignin.setClickable(false);
			return;
		}
		// States 0 and 2 get the same treatment: row listeners are detached, the mask is shown and
		// the background is dimmed. The rows stay visible but cannot be tapped.
		if (ret == 0){
			llSignin.setBackgroundResource(R.color.orange_select);
			llSignin.setClickable(true);
			tvSigninTime.setText("");
			//能看、不能动
			tvPhoto.setOnClickListener(null);
			llTuidan.setOnClickListener(null);
			tvSumuup.setOnClickListener(null);
			llReceipt.setOnClickListener(null);
			tvStore.setOnClickListener(null);
			tvBusiness.setOnClickListener(null);
			viewmegnban.setVisibility(View.VISIBLE);
			tvSignin.setText("拜访签到");
			scrollView.setBackgroundColor(Color.parseColor("#55000000"));
		}else if (ret == 1){
			llSignin.setBackgroundResource(R.color.orange_default);
			llSignin.setClickable(false);
			tvSigninTime.setText(model.signin_time);
			//能看、能动
			tvPhoto.setOnClickListener(this);
			llTuidan.setOnClickListener(this);
			tvSumuup.setOnClickListener(this);
			llReceipt.setOnClickListener(this);
			tvStore.setOnClickListener(this);
			tvBusiness.setOnClickListener(this);
			viewmegnban.setVisibility(View.GONE);
			tvSignin.setText("今日已签到");
			setMenuText("签退");
			scrollView.setBackgroundColor(actContext.getResources().getColor(R.color.system_bg_color));
		}else if (ret == 2){
			llSignin.setBackgroundResource(R.color.orange_select);
			llSignin.setClickable(true);
			tvSigninTime.setText("");
			//能看、不能动
			tvPhoto.setOnClickListener(null);
			llTuidan.setOnClickListener(null);
			tvSumuup.setOnClickListener(null);
			llReceipt.setOnClickListener(null);
			tvStore.setOnClickListener(null);
			tvBusiness.setOnClickListener(null);
			viewmegnban.setVisibility(View.VISIBLE);
			tvSignin.setText("拜访签到");
			scrollView.setBackgroundColor(Color.parseColor("#55000000"));
		}
	}

	private void customerInfo(){
		CustomerApi.getInstance().getCustomerDet(actContext, customerId, new NetListener<CustomerDetModel>() {
			@Override
			public void onSuccess(CustomerDetModel t) {
				// The stored coordinates are parsed into doubles. If the location fix is already
				// in, the distance is computed right away.
				customerAddess = t.address;
				customerLat = Double.parseDouble(t.lat);
				customerLon = Double.parseDouble(t.lon);
				getDistance();
			}

			@Override
			public void onFaild(String errMsg) {

			}
		},false);
	}

	private Double lat = 0.0;
	private Double lon = 0.0;

	private boolean isSignOut;

	/**
	 * 获取当前位置
	 */
	private void getLocation(){
		// Each call replaces the listener on the shared LocationUtil, so only the latest
		// registration gets callbacks. initLocation then starts a request.
		LocationUtil.getInstance().setOnGetInfo(new LocationUtil.onGetInfo() {
			@Override
			public void ongetInfo(AMapLocation aMapLocation) {
				// An empty address from the fix keeps the previous address and text, while the
				// coordinates below are still updated.
				if (!TextUtils.isEmpty(aMapLocation.getAddress())) {
					tvAddress.setText(aMapLocation.getAddress());
					address = aMapLocation.getAddress();
				}
				// Any callback hides the loading overlay, even one without an address.
				mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
				lat = aMapLocation.getLatitude();
				lon = aMapLocation.getLongitude();
				if (isSignOut){
					isSignOut = false;
					signOut();
				}else {
					getDistance();
				}
			}
		});
		LocationUtil.getInstance().initLocation(actContext);
	}

	private Double customerLat = 0.0;
	private Double customerLon = 0.0;
	/**
	 * Read from the intent. A value above 0 marks a planned visit and is sent with both sign-in
	 * and sign-out.
	 */
	private int planId = 0;
	/**
	 * 获取距离
	 */
	private void getDistance(){
		KJLoger.debug("lon:"+lon+"lat:"+lat+"lon2:"+customerLon+"lat2:"+customerLat);
		// Distance needs both the current fix (lat, lon) and the customer's stored position (customerLat,
		// customerLon). customerInfo and getLocation both call this, so whichever finishes second
		// computes it. If any coordinate is zero, distance and its text keep their previous
		// values.
		if (lon!=0&&customerLon!=0
				&&lat!=0
				&&customerLat!=0&&!StringUtils.isEmpty(lon)&&!StringUtils.isEmpty(customerLon)) {
			distance = DistanceUtil.getDistance(lon, lat, customerLon, customerLat);
			// Values above 1000 are shown in kilometres. For example, 1530 m divides to 1.53 and
			// is formatted with a "km" suffix, while 850 stays in metres with "m".
			if (distance > 1000) {
				String dis = StringUtils.getReplacPointWithZeroValue(StringUtils.formatDouble(distance / 1000));
				tvDistance.setText("距离客户位置" + dis + "km");
			} else {
				String dis = StringUtils.getReplacPointWithZeroValue(StringUtils.formatDouble(distance));
				tvDistance.setText("距离客户位置" + dis + "m");
			}
		}
	}

	/**
	 * Zero until getDistance first succeeds. Both 200 m checks compare against this value.
	 */
	private double distance;//距离客户位置，单位米
}
