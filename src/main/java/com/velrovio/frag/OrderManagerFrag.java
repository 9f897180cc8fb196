/*
 * Shows orders split into five status tabs, optionally limited to one customer, and can offer a
 * print dialog on arrival. initIntentData reads the bundle written by buildParams, sets up the
 * pager, and picks the starting tab from status. It then picks the order id, using delivery_id
 * when status is 3, and shows the dialog only if that id is non-zero and the signature flag is
 * set. onPrint fetches the print header and footer first, then loads the order or delivery detail,
 * then opens the print activity. The fragment registers with EventBus in initIntentData and
 * unregisters in onDestroy.
 */
package com.velrovio.frag;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.velrovio.AppConfig;
import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.TabOrderAdp;
import com.velrovio.aty.OrderQueryAty;
import com.velrovio.aty.PrintAty;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.EventObject;
import com.velrovio.model.OrderDetModel;
import com.velrovio.model.PrintPageTitleMode;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.net.CustomerApi;
import com.velrovio.net.InventoryApi;
import com.velrovio.net.NetListener;
import com.velrovio.net.SysApi;
import com.velrovio.params.OrderManagerFragParam;
import com.velrovio.view.dialog.OrderPrintDialog;
import com.velrovio.widget.TabsIndicator;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.ui.BindView;

public class OrderManagerFrag extends TitleBarFragment {

    @BindView(id = R.id.indicator_order_manager)
    TabsIndicator mIndicator;
    @BindView(id = R.id.viewpager_order_manager)
    ViewPager mViewPager;
    
    private boolean show_customer = true;
    private int customer_id;
    /**
     * The id used for printing: delivery_id when status is 3, otherwise order_ids.
     */
    private int order_id;
	private OrderPrintDialog dialog;
	/**
	 * Reset to false once the print dialog has been shown.
	 */
	private boolean IsSignature = false;
	private String customer_name;
	private int order_ids;
	/**
	 * Filled by onPrint before the detail request, then copied onto the model being printed.
	 */
	private String pageHead;
	private String pageFoot;
	private int status;
	private int delivery_id;
	
	
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		return View.inflate(actContext, R.layout.frag_main_one_order_manager, null);
	}

	@Override
	protected void setActionBarRes(ActionBarRes res) {
		super.setActionBarRes(res);
		res.title = "订单管理";
		res.backImageId = R.drawable.top_back;
		res.menuImageId = R.drawable.icon_search_big;
	}
	
	
	@Override
	protected void initIntentData() {
		super.initIntentData();
		EventBus.getDefault().register(this);
		// All values come from the bundle under SimpleBackActivity.DATA_KEY, using the keys
		// written by buildParams. Missing ints read as 0 and missing booleans as false, while
		// status defaults to 1.
		customer_id = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getInt("customer_id");
		show_customer = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getBoolean("show_customer");
		order_ids = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getInt("order");
		delivery_id =  actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getInt("delivery_id");
		status = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getInt("status",1);
		customer_name = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getString("customer_name");
		IsSignature = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getBoolean("signature");
		// Tab titles: pending approval, pending shipment, shipped, not approved, voided.
		String[] array={"待审批","待发货","已发货","未通过","已作废"};
		// When show_customer is false, 0 is passed whatever customer_id holds.
		mViewPager.setAdapter(new TabOrderAdp(actContext.getSupportFragmentManager(),array,
		show_customer?customer_id:0,IsSignature,status));//0时不查
		// ViewPager raises limits below 1 to 1, so the neighbouring tabs are still kept.
		mViewPager.setOffscreenPageLimit(0);
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		
		mIndicator.setViewPager(0, mViewPager);
		mIndicator.setAnimationWithTabChange(true);
		//设置默认显示
		
		switch(status){
		// Statuses 1 to 3 map to the first three tabs; for example, status 2 opens pending
		// shipment. Any other value opens the first tab.
		case 1:
			mViewPager.setCurrentItem(0);
			break;
		case 2:
			mViewPager.setCurrentItem(1);
			break;
		case 3:
			mViewPager.setCurrentItem(2);
			break;
		default:
			mViewPager.setCurrentItem(0);
			break;
		}
		// The shipped tab prints from a delivery record, so its id comes from delivery_id instead
		// of the "order" key.
		if(status == 3){
			order_id = delivery_id;
		}else{
			order_id = order_ids;
		}
		
		if (order_id == 0  || !IsSignature) {
			return;
		}
		IsSignature = false;
		dialog = new OrderPrintDialog(actContext);
		dialog.show();
		dialog.setOrderPrintListener(new OrderPrintDialog.OrderPrintListener() {
			public void onPrint() {
				// The detail is requested only after the header and footer arrive, so if this call
				// fails nothing is printed.
				SysApi.getInstance().getOrderPrintTitle(actContext, new NetListener<String>() {

					@Override
					public void onSuccess(String t) {
						try {
							JSONObject object = new JSONObject(t);
							String data = object.getString("detail");
							if (!TextUtils.isEmpty(data)) {
								// Only the first entry is used; an empty detail string leaves
								// pageHead and pageFoot unchanged.
								List<PrintPageTitleMode> list = JSONArray.parseArray(data, PrintPageTitleMode.class);
								PrintPageTitleMode mode = list.get(0);
								pageHead = mode.getPage_head();
								pageFoot = mode.getPage_foot();
							}
							// Status 3 takes the delivery-order endpoint; every other status takes
							// the order endpoint.
							if (status != 3 ) {
								getdeliveryOrderDetail();
								
							} else {
								getdeliveryOrderDetail2();
							}
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFaild(String t) {
						
					}
				});
				
			}
			
			@Override
			public void onCollect() {
				// Opens receipt entry for the same customer, with flags telling that page it was
				// opened from here and should go back.
				Bundle params = new Bundle();
				params.putInt("customer_id", customer_id);
				params.putString("customer_name", customer_name);
				params.putBoolean("fromOrderManager", true);
				params.putBoolean("goBack", true);
				SimpleBackActivity.postShowWith(actContext, SimpleBackPage.RECEIPTADD, params);
			}
			
			@Override
			public void onClose() {
				dialog.dismiss();
			}
		});
		
	}
	
	/**
	 * Loads the order detail for order_id, copies the header and footer only when they are
	 * non-empty, turns a blank discount into "0", and opens the print activity.
	 */
	private void getdeliveryOrderDetail(){
		CustomerApi.getInstance().getOrderDet(actContext, order_id,
				new NetListener<OrderDetModel>() {
					@Override
					public void onSuccess(OrderDetModel t) {
						if (t != null && !TextUtils.isEmpty(pageHead)) {
							t.printPageHead = pageHead;
						}
						if (t != null && !TextUtils.isEmpty(pageFoot)) {
							t.printPageFoot = pageFoot;
						}
						Bundle bundle = new Bundle();
						bundle.putSerializable("model", t);
						if (TextUtils.isEmpty(t.discount_money)) {
							t.discount_money = "0";
						}
						// 从订单界面打印,而不是从打印界面打印的
						PrintAty.openPrintActivity(bundle);
					}
					@Override
					public void onFaild(String error) {
					}
				},false);
	}

	//第三个tab
	private void getdeliveryOrderDetail2(){
		// Works the same way as getdeliveryOrderDetail, but reads the detail from the
		// delivery-order endpoint; only status 3 takes this path.
		InventoryApi.getInstance().deliveryOrderDetail(actContext, order_id, new NetListener<OrderDetModel>() {
			@Override
			public void onSuccess(OrderDetModel t) {
				if (t != null && !TextUtils.isEmpty(pageHead)) {
					t.printPageHead = pageHead;
				}
				if (t != null && !TextUtils.isEmpty(pageFoot)) {
					t.printPageFoot = pageFoot;
				}
				Bundle bundle = new Bundle();
				bundle.putSerializable("model", t);
				if (TextUtils.isEmpty(t.discount_money)) {
					t.discount_money = "0";
				}
				PrintAty.openPrintActivity(bundle);
			}

			@Override
			public void onFaild(String error) {
			}
		} , false);
	}
	
	@Override
	public void onBackClick() {
		super.onBackClick();
		actContext.finish();
	}
	
	/**
	 * EventBus delivers posted EventObjects here on the main thread; only CLOSE_ORDER_MABAGER
	 * closes the screen.
	 */
	public void onEventMainThread(EventObject event){
		if(event.what == AppConfig.What.CLOSE_ORDER_MABAGER){
			actContext.finish();
		}		
	}
	
	@Override
	public void onMenuClick() {
		super.onMenuClick();
		Intent intent = new Intent(getActivity(), OrderQueryAty.class);
		// Passes customer_id so that the query screen can start from the same customer.
		intent.putExtra("customer_id", customer_id);
		getActivity().startActivity(intent);		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in initIntentData.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Packs the parameters into the keys that initIntentData reads; order_id goes under "order".
	 * Because signature is always true, the print dialog appears whenever the chosen id is
	 * non-zero.
	 */
	public static Bundle buildParams(OrderManagerFragParam inParam) {
		Bundle params = new Bundle();
		
		params.putInt("order", inParam.order_id);
		params.putInt("delivery_id", inParam.delivery_id);
		params.putInt("customer_id", inParam.customer_id);//客户
		params.putBoolean("show_customer", inParam.show_customer);//只显示当前客户的
		params.putInt("status", inParam.status);
		params.putBoolean("signature", true);
		params.putString("customer_name", inParam.customer_name);
		return params;
	}
}
