package com.velrovio.frag;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velrovio.AppContext;
import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.BussinessNewAdp;
import com.velrovio.aty.CustomerManagerAty;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.BackEvent;
import com.velrovio.event.C_ChooseEvent;
import com.velrovio.event.CommodityEvent;
import com.velrovio.event.Pic_Event;
import com.velrovio.event.RefreshEvent;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.model.WareModel;
import com.velrovio.net.CustomerApi;
import com.velrovio.net.NetListener;
import com.velrovio.net.VisitsApi;
import com.velrovio.util.UserCache;
import com.velrovio.view.dialog.AlertDialogHelp;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.KJLoger;

/**
 * Screen for creating or editing a copied order. The user picks a customer and wares, then submits
 * directly when editing or through a signature page when new.
 */
public class BusinessNewFrag extends TitleBarFragment {

	@BindView(id = R.id.ll_business_customer_choose, click = true)
	private LinearLayout llCustomer;
	@BindView(id = R.id.tv_business_customer_name)
	private TextView tvCustomerName;;
	@BindView(id = R.id.lv_business)
	private ListView lv;
	@BindView(id = R.id.ll_business_commodity_choose, click = true)
	private LinearLayout llCommodity;
	@BindView(id = R.id.btn_business_submit, click = true)
	private Button btnSubmit;
	@BindView(id = R.id.tv_business_price)
	private TextView tvPrice;
	
	/**
	 * 0 means no customer is chosen. Picking wares and submitting are blocked until it is set.
	 */
	private int customerId;
	private String address;
	private List<WareModel> list;
	private BussinessNewAdp adapter;
	private int type;
	/**
	 * Stays 0 unless type is B_UPDATE, and is sent as-is by saveOrder.
	 */
	private int order_id;
	/**
	 * Empty until a signature picture arrives through Pic_Event, so an edit is saved without one.
	 */
	private String pic = "";
	private String salesman;
	private String customerName;
	private int sign_id;
	private String link_name;
	private String phone;

	public static final int B_ADD = 1;
	public static final int B_UPDATE = 2;
	public static final int B_ORDER_ADD = 3;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		return View.inflate(actContext, R.layout.frag_business_new, null);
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
	protected void initData() {
		super.initData();

		EventBus.getDefault().register(this);

		customerId = actContext.getIntent().getBundleExtra(
				SimpleBackActivity.DATA_KEY).getInt("customerId");
		customerName = actContext.getIntent().getBundleExtra(
				SimpleBackActivity.DATA_KEY).getString("customerName");
		type = actContext.getIntent().getBundleExtra(
				SimpleBackActivity.DATA_KEY).getInt("type");
		address = actContext.getIntent().getBundleExtra(
				SimpleBackActivity.DATA_KEY).getString("address");
		sign_id = actContext.getIntent().getBundleExtra(
				SimpleBackActivity.DATA_KEY).getInt("sign_id");

		// A non-zero sign_id comes with a fixed customer, so the chooser icon and listener are
		// removed. B_UPDATE does the same below.
		if (sign_id != 0) {
			tvCustomerName.setCompoundDrawables(null, null, null, null);
			llCustomer.setOnClickListener(null);
		}

		if (customerId != 0) {
			tvCustomerName.setText(customerName);
		}
		switch (type) {
		case B_ADD:// 新增业务抄单
			setTitleText("业务抄单");
			salesman = UserCache.getInstance(actContext).getNickName();
			break;
		case B_UPDATE:// 修改业务抄单
			setTitleText("修改订单");
			order_id = actContext.getIntent().getBundleExtra(
					SimpleBackActivity.DATA_KEY).getInt("order_id");
			salesman = actContext.getIntent().getBundleExtra(
					SimpleBackActivity.DATA_KEY).getString("salesman");

			tvCustomerName.setCompoundDrawables(null, null, null, null);
			llCustomer.setOnClickListener(null);
			break;
		default:
			setTitleText("业务抄单");
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rebuilt from the shared commodity map on every resume, so wares chosen on the commodity
		// page appear when returning here.
		list = new ArrayList<WareModel>();
		Set<Entry<Integer, WareModel>> set = AppContext.getInstance()
				.getCommodityMap().entrySet();
		for (Entry<Integer, WareModel> entry : set) {
			list.add(entry.getValue());
		}
		KJLoger.debug(list.toString());
		adapter = new BussinessNewAdp(actContext, list);
		lv.setAdapter(adapter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// Clearing the shared map stops these wares from showing up in the next order screen.
		AppContext.getInstance().getCommodityMap().clear();
	}

	// 选择客户
	public void onEventMainThread(C_ChooseEvent event) {
		// Chosen wares belong to one customer. Switching customer drops them; picking the same one
		// keeps them.
		if (customerId != event.getcId()) {
			AppContext.getInstance().getCommodityMap().clear();
		}
		tvCustomerName.setText(event.getName());
		customerName = event.getName();
		customerId = event.getcId();
		address = event.getAddress();
		link_name = event.getLink_name();
		phone = event.getPhone();
		
	}

	// 计算总价
	public void onEventMainThread(CommodityEvent event) {
		tvPrice.setText("" + event.getPrice());
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.ll_business_customer_choose: {// 选择客户
			Intent intent = new Intent(getActivity(),
					CustomerManagerAty.class);
			intent.putExtra("type", CustomerManagerAty.C_CHOOSE);
			startActivity(intent);
			break;
		}
		case R.id.ll_business_commodity_choose: {// 选择商品

			if (customerId == 0) {
				ViewInject.toast("请先选择客户");
			} else {
				Bundle bundle = new Bundle();
				bundle.putInt("type", CommodityChooseFrag.C_SELECT);
				bundle.putInt("customer_id", customerId);
				SimpleBackActivity.postShowWith(actContext,
						SimpleBackPage.COMMODITYCHOOSE, bundle);
			}
			break;
		}
		case R.id.btn_business_submit: {
			if (customerId == 0) {
				ViewInject.toast("请选择客户");
			} else if (adapter.getCount() == 0) {
				ViewInject.toast("请选择商品");
			} else {
				// B_UPDATE edits save at once. Other types must pass adapter.getInfo()
				// and then go through the signature page, whose Pic_Event triggers the save.
				if (type == B_UPDATE) {
					saveOrder();
				} else {
					if(adapter.getInfo()){
						Bundle bundle = new Bundle();
						bundle.putString("customer_name", tvCustomerName
								.getText().toString());
						bundle.putString("address", address);
						bundle.putString("salesman", salesman);
						bundle.putString("pricesum", tvPrice
								.getText().toString());
						bundle.putString("link_name", link_name);
						bundle.putString("phone", phone);
						bundle.putInt("customer_id", customerId);
						SimpleBackActivity.postShowWith(actContext,
								SimpleBackPage. SIGNATURE, bundle);
					}
					
				}
			}
			break;
		}
		default:
			break;
		}
	}

	public void onEventMainThread(Pic_Event event) {
		pic = event.getUrl();
		// Returning from the signature page: keep the picture URL, then save.
		saveOrder();
	}

	public void onEventMainThread(BackEvent event) {
		// Asks before leaving only when wares are in the list.
		if (adapter.getCount() != 0) {
			AlertDialogHelp.getMessageDialog(actContext, "您有未完成的订单，确认放弃本次操作吗？", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					actContext.finish();
				}
			}).show();
		} else {
			actContext.finish();
		}
	}

	// 保存抄单
	private void saveOrder() {
		String json = adapter.getSelectData();
		// An empty selection is not sent.
		if (!json.equals("")) {
			CustomerApi.getInstance().saveOrder(actContext, customerId,
					order_id, json, pic,sign_id, new NetListener<String>() {
						@Override
						public void onSuccess(String response) {
							ViewInject.toast("提交成功！");
							// Orders tied to a sign-in record also set that record's status to 2.
							if(sign_id != 0){
								updateSignStatus();
							}
							// B_ADD opens the order list for this customer. B_UPDATE asks open
							// lists to reload with RefreshEvent(1).
							switch (type) {
							case B_ADD:
								Bundle bundle = new Bundle();
								bundle.putInt("customer_id", customerId);
								bundle.putString("customer_name", customerName);
								SimpleBackActivity.postShowWith(actContext,
										SimpleBackPage.ORDERMANAGER, bundle);
								actContext.finish();
								break;
							case B_UPDATE:
								EventBus.getDefault().post(
										new RefreshEvent(1));
								actContext.finish();
								break;
							default:
								actContext.finish();
								break;
							}
						}

						@Override
						public void onFaild(String error) {
							// A failed save still closes the screen after showing the error.
							ViewInject.toast(error);
							actContext.finish();
						}
					}, true);
		} else {
			ViewInject.toast("商品为空");
		}
		
	}
	
	private void updateSignStatus(){
		VisitsApi.getInstance().updateSignStatus(actContext, sign_id ,2, new NetListener<String>() {

			@Override
			public void onSuccess(String response) {
				// Posted only on success. A failed status update posts nothing.
				EventBus.getDefault().post(new RefreshEvent(2));
			}

			@Override
			public void onFaild(String error) {
			}
		}, false);
	}

}
