/*
 * Shows one order, fetched by the order_id in the launch bundle, and lets an auditor move it to
 * its next status. On a successful fetch, a list header is filled with customer and order fields,
 * the buttons and menu are set by status, and the order's line items are grouped by ware_id into
 * WareModel rows for the adapter. The OK button sends the next status (0 to 1, 1 to 2, 2 to 3);
 * the reject button asks for a reason and sends status 4. Success posts RefreshEvent(1) and closes
 * the activity. The menu merges the line items into the app-wide commodity map and opens the
 * business page in update mode.
 */
package com.velrovio.frag;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velrovio.AppContext;
import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.OrderDetAdp;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.controler.ReasonView;
import com.velrovio.event.RefreshEvent;
import com.velrovio.model.CustomerGoodsEditModel;
import com.velrovio.model.OrderDetModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.model.WareModel;
import com.velrovio.model.WareModelListModel;
import com.velrovio.net.CustomerApi;
import com.velrovio.net.NetListener;
import com.velrovio.net.UtilApi;
import com.velrovio.util.DateUtil;
import com.velrovio.util.StringUtils;
import com.velrovio.view.EmptyLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

public class OrderDetFrag extends TitleBarFragment {


	/**
	 * Loads the order picture into ivPic from the URL in the fetched result.
	 */
	KJBitmap kjb = new KJBitmap();
	@BindView(id = R.id.error_layout)
	private EmptyLayout mEmptyLayout;
	
	@BindView(id = R.id.iv_order_det_pic)
	private ImageView ivPic;
	
	@BindView(id = R.id.mListview)
	private ListView lv;
	
	@BindView(id = R.id.ll_function)
	private LinearLayout llFunction;
	
	@BindView(id = R.id.btn_order_det_ok, click = true)
	private Button btnOk;
	
	@BindView(id = R.id.btn_order_det_no, click = true)
	private Button btnNo;
	
/**
 * Stays null until the fetch succeeds, and onMenuClick checks for that.
 */
private OrderDetModel orderDetModel;
private int order_id;
/**
 * Holds the order status copied from result.status, not a list position; widgetClick uses it to
 * choose the next status.
 */
private int position;
	OrderDetAdp adapter;
	
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = View.inflate(actContext, R.layout.frag_order_det, null);
		return view;
	}
	
	@Override
	protected void setActionBarRes(ActionBarRes actionBarRes) {
		super.setActionBarRes(actionBarRes);
		actionBarRes.title = "订单详情";
		actionBarRes.backImageId = R.drawable.top_back;
	}
	
	@Override
	public void onBackClick() {
		super.onBackClick();
		actContext.finish();
	}
	
	@Override
	public void onMenuClick() {
		super.onMenuClick();
		if (orderDetModel != null) {
			// setMap runs first, merging this order's line items into AppContext's commodity map
			// before the business page opens.
			setMap();
			Bundle bundle = new Bundle();
			bundle.putInt("customerId", orderDetModel.customer_id);
			bundle.putString("customerName", orderDetModel.customer_name);
			bundle.putString("salesman", orderDetModel.nick_name);
			bundle.putString("address", orderDetModel.address);
			bundle.putInt("type", BusinessNewFrag.B_UPDATE);
			bundle.putInt("order_id",orderDetModel.order_id);
			SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.BUSINESSNEW, bundle);
		}
	}
	@Override
	protected void initData() {
		super.initData();
		EventBus.getDefault().register(this);
		// Throws if the activity was started without the DATA_KEY bundle; a bundle without
		// "order_id" yields 0.
		order_id = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getInt("order_id");
		// The loading state stays until onSuccess hides it or onFaild switches it to the network
		// error state.
		mEmptyLayout.setVisibility(View.VISIBLE);
		mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
		// Starts an outside service, addressed by package and action name, before the fetch
		// begins.
		Intent intent = new Intent();
		intent.setPackage("woyou.aidlservice.jiuiv5");
		intent.setAction("woyou.aidlservice.jiuiv5.IWoyouService");
		actContext.startService(intent);
		getOrderDet();
	}
	
	@Override
	public void onDestroy() {
		
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	private void getOrderDet(){
		CustomerApi.getInstance().getOrderDet(actContext, order_id, new NetListener<OrderDetModel>() {
			
			@Override
			public void onSuccess(OrderDetModel result) {
				mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
				orderDetModel = result;
				position = result.status;
				View headView = View.inflate(actContext, R.layout.head_order_det, null);
				// Passing false for isSelectable keeps taps on the header from counting as item
				// clicks. The header is added before setAdapter, the order that older ListView
				// versions require.
				lv.addHeaderView(headView,null, false);
				 TextView tvName;
				 TextView tvAddress;
				 TextView tvNo;
				 TextView tvDate;
				 TextView tvAccount;
				 TextView tvRemark;
				 TextView tvSalesman;
				TextView tvPhone;
				
				tvName = (TextView) headView.findViewById(R.id.tv_order_det_Name);
				tvAddress = (TextView) headView.findViewById(R.id.tv_order_det_address);
				tvNo = (TextView) headView.findViewById(R.id.tv_order_det_order_no);
				tvDate = (TextView) headView.findViewById(R.id.tv_order_det_date);
				tvAccount = (TextView) headView.findViewById(R.id.tv_order_det_account);
				tvRemark = (TextView) headView.findViewById(R.id.tv_order_det_remark);
				tvSalesman = (TextView) headView.findViewById(R.id.tv_order_det_salesman);
				tvPhone = (TextView) headView.findViewById(R.id.tv_order_det_phone);
				tvName.setText("客户名称："+result.customer_name);
				tvPhone.setText("客户电话："+result.tel);
				tvAddress.setText("客户地址："+result.address);
				// order_time is in seconds, and 1000L keeps the multiplication in long;
				// 1,700,000,000 s times an int 1000 would overflow past 2,147,483,647.
				tvDate.setText(DateUtil.getDateToString(result.order_time * 1000L));
				tvNo.setText(result.order_no);
				tvAccount.setText(result.order_amount+"");
				tvSalesman.setText("业务员："+result.nick_name);
				// The reason is shown only for status 4, the status the reject action sends.
				if (position == 4) {
					tvRemark.setText("拒绝理由："+result.remark);
					tvRemark.setVisibility(View.VISIBLE);
				}else {
					tvRemark.setVisibility(View.GONE);
				}

				kjb.display(ivPic, result.pic);
				
			// The switch below hides this bar again for every status except 0, so the buttons show
			// only when is_audit is 1 and the status is 0.
			if (result.is_audit == 1) {
				llFunction.setVisibility(View.VISIBLE);
			}else {
				llFunction.setVisibility(View.GONE);
			}
				// The menu label is set only for statuses 0, 1 and 4; statuses 3, 4 and any
				// unknown value hide both buttons.
				switch (position) {
				case 0:
					setMenuText("修改");
					btnOk.setText("通过");
					btnNo.setText("拒绝");
					break;
				case 1:
					setMenuText("修改");
					btnOk.setText("发货");
					btnNo.setText("拒绝");
					llFunction.setVisibility(View.GONE);
					break;
				case 2:
					btnOk.setText("已收货");
					btnNo.setText("拒绝");
					llFunction.setVisibility(View.GONE);
					break;
				case 3:
					btnOk.setVisibility(View.GONE);
					btnNo.setVisibility(View.GONE);
					llFunction.setVisibility(View.GONE);
					break;
				case 4:
					btnOk.setVisibility(View.GONE);
					btnNo.setVisibility(View.GONE);
					llFunction.setVisibility(View.GONE);
					setMenuText("修改");
					break;

				default:
					btnOk.setVisibility(View.GONE);
					btnNo.setVisibility(View.GONE);
					llFunction.setVisibility(View.GONE);
					break;
				}
			
				
				adapter = new OrderDetAdp(actContext, getList());
				lv.setAdapter(adapter);
			}
			
			@Override
			public void onFaild(String msg) {
				mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
			}
		}, false);
	}
	/**
	 * Groups the order's line items by ware_id, one WareModel per ware, each with one price entry
	 * per item. For example, items (ware 7, spec 1), (ware 7, spec 2) and (ware 9, spec 1) give
	 * two models: ware 7 with two entries and ware 9 with one. The result follows HashMap
	 * iteration order, not the order of the items. A ware_id or spec_id that is not numeric throws
	 * NumberFormatException.
	 */
	private List<WareModel> getList(){
		Map<Integer, WareModel> map = new HashMap<Integer, WareModel>();
		for (int i = 0; i < orderDetModel.list.size(); i++) {
			CustomerGoodsEditModel itemmodel = orderDetModel.list.get(i);
			WareModel wareModel;
			if (map.containsKey(Integer.valueOf(itemmodel.ware_id))) {
				wareModel = map.get(Integer.valueOf(itemmodel.ware_id));
			} else {
				wareModel = new WareModel();
				wareModel.price_list = new ArrayList<WareModelListModel>();
				map.put(Integer.valueOf(itemmodel.ware_id), wareModel);
			}
			WareModelListModel wareModelitem = new WareModelListModel();
			// These ware-level fields are rewritten by every item of the same ware, so the last
			// item's values are kept.
			wareModel.ware_id = Integer.parseInt(itemmodel.ware_id);
			wareModel.name = itemmodel.name;
			wareModel.pack_name = itemmodel.pack_name;
			
			wareModelitem.spec_id = Integer.parseInt(itemmodel.spec_id);
			wareModelitem.spec_name = itemmodel.spec_name;
			wareModelitem.inventory = itemmodel.store_nums;
			wareModelitem.num = itemmodel.ware_nums;
			wareModelitem.price = itemmodel.money+"";
			wareModelitem.is_large_pack = itemmodel.is_large_pack;	
			wareModelitem.large_pack_num = String.valueOf(itemmodel.large_pack_num);
			wareModelitem.remark = itemmodel.remark;
			wareModel.price_list.add(wareModelitem);
		}
		List<WareModel> listmodel = new ArrayList<WareModel>();
		Iterator<Map.Entry<Integer, WareModel>> iter = map.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<Integer, WareModel> entry = iter.next();
			listmodel.add(entry.getValue());
		}
		return listmodel;
	}
	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.btn_order_det_ok:
			// Maps the current status to the next one; any status outside 0 to 2 leaves 0.
			int status = 0;
			switch (position) {
			case 0:
				status = 1;
				break;
			case 1:
				status = 2;
				break;
			case 2:
				status = 3;
				break;	
			default:
				break;
			}
			auditWareOrder(status,"");
			break;
		case R.id.btn_order_det_no:
// Rejection goes through a dialog that requires a non-empty reason.
showDialogInfo();
			
			break;
		default:
			break;
		}
	
	}
	private void showDialog(){
		ReasonView view = new ReasonView(actContext,new ReasonView.clickInterface() {
			
			@Override
			public void doOk(String info) {
				auditWareOrder(4,info);
			}
		});
		view.show();
	}
	/**
	 * Sends the new status and remark for order_id. On success it shows a toast, posts
	 * RefreshEvent(1) for other registered screens, and finishes the activity. On failure it shows
	 * the returned message and keeps the screen open.
	 */
	private void auditWareOrder(int status,String remark){
		UtilApi.getInstance().auditWareOrder(actContext, order_id, status, remark, new NetListener<String>() {
			
			@Override
			public void onSuccess(String result) {
				ViewInject.toast("成功");
				EventBus.getDefault().post(new RefreshEvent(1));
				actContext.finish();
			}
			
			@Override
			public void onFaild(String msg) {
				ViewInject.toast(msg);
			}
		}, true);
	}
	/**
	 * Does the same grouping as getList but writes into the shared commodity map, so items are
	 * added to any entries already stored under the same ware_id. Here the remark is set on the
	 * WareModel rather than on each price entry.
	 */
	private void setMap(){
		Map<Integer, WareModel> map = AppContext.getInstance().getCommodityMap();
		for (int i = 0; i < orderDetModel.list.size(); i++) {
			CustomerGoodsEditModel itemmodel = orderDetModel.list.get(i);
			WareModel wareModel;
			if (map.containsKey(Integer.valueOf(itemmodel.ware_id))) {
				wareModel = map.get(Integer.valueOf(itemmodel.ware_id));
			} else {
				wareModel = new WareModel();
				wareModel.price_list = new ArrayList<WareModelListModel>();
				map.put(Integer.valueOf(itemmodel.ware_id), wareModel);
			}
			WareModelListModel wareModelitem = new WareModelListModel();
			wareModel.ware_id = Integer.parseInt(itemmodel.ware_id);
			wareModel.name = itemmodel.name;
			wareModel.pack_name = itemmodel.pack_name;
			
			wareModelitem.spec_id = Integer.parseInt(itemmodel.spec_id);
			wareModelitem.spec_name = itemmodel.spec_name;
			wareModelitem.inventory = itemmodel.store_nums;
			wareModelitem.num = itemmodel.ware_nums;
			wareModelitem.price = itemmodel.money+"";
			wareModelitem.is_large_pack = itemmodel.is_large_pack;
			wareModel.remark = itemmodel.remark;
			wareModelitem.large_pack_num = String.valueOf(itemmodel.large_pack_num);
			wareModel.price_list.add(wareModelitem);
		}
	}
	/**
	 * Any RefreshEvent, whether posted here or by another page, closes this screen.
	 */
	public void onEventMainThread(RefreshEvent event) {
		actContext.finish();
		return;
	}
	
	/**
	 * The default positive button dismisses the dialog in both cases, so an empty reason only
	 * shows a toast and sends nothing.
	 */
	private void showDialogInfo(){
		AlertDialog.Builder dialog = new AlertDialog.Builder(actContext);
		final EditText et = new EditText(actContext);
		dialog.setView(et);
		dialog.setMessage("请填写拒绝理由");
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (!StringUtils.isEmpty(et.getText().toString())) {
					auditWareOrder(4,et.getText().toString());
				}else {
					ViewInject.toast("说明不能为空");
				}
				
			}
		});
		dialog.setNegativeButton("取消", null);
		dialog.show();
	}
}
