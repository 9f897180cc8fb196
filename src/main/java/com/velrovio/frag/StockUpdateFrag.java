/*
 * Lets the user edit an existing stock count for one customer. The count arrives in the launching
 * bundle and becomes three parts: an editable goods list, a picture grid and a remark. All of it
 * is sent back through WareApi once the user confirms. initIntentData must run first, because it
 * registers with EventBus, builds both adapters and fills listGoods, which every later event,
 * click and submit reads. Edits come back through EventBus: EventObject messages merge goods into
 * listGoods, a scan result triggers a ware search that opens the goods editor, and C_ChooseEvent
 * sets the customer. After a successful save, refresh events are posted and the activity closes.
 */
package com.velrovio.frag;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velrovio.AppConfig;
import com.velrovio.AppContext;
import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.PicChooseAdapter;
import com.velrovio.adp.StockAddAdp;
import com.velrovio.aty.CustomerManagerAty2;
import com.velrovio.aty.GoodInfoActivity;
import com.velrovio.aty.GoodsChoseEditAty;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.C_ChooseEvent;
import com.velrovio.event.EventObject;
import com.velrovio.event.RefreshEvent;
import com.velrovio.exs.IConsumer;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.model.StockDetModel;
import com.velrovio.model.WareModel;
import com.velrovio.model.WareModelListModel;
import com.velrovio.net.CustomerApi;
import com.velrovio.net.NetListener;
import com.velrovio.net.VisitsApi;
import com.velrovio.net.WareApi;
import com.velrovio.util.DateUtil;
import com.velrovio.util.PicSelectUtil;
import com.velrovio.util.StringUtils;
import com.velrovio.util.ToastUtil;
import com.velrovio.util.UserPermissionUtil;
import com.velrovio.view.MyFullGridView;
import com.velrovio.view.MyFullListView;
import com.velrovio.view.dialog.AlertDialogHelp;
import com.velrovio.zing.CaptureActivity;
import com.velrovio.zing.CaptureUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

public class StockUpdateFrag extends TitleBarFragment{

	@BindView(id = R.id.lv_stoack_add)
	private MyFullListView lvStockAdd;
	@BindView(id = R.id.et_stock_add_remark)
	private EditText etRemark;
	@BindView(id = R.id.tv_stock_add_name)
	private TextView tvStockAddName;
	@BindView(id = R.id.gv_stock_add_pic)
	private MyFullGridView gridView;
	
	@BindView(id = R.id.iv_stoack_add_commodity, click = true)
	private ImageView ivAddCommoidty;
	
	@BindView(id = R.id.btn_stock_add, click = true)
	private Button btnStockAdd;
	@BindView(id = R.id.iv_stock_add_scan, click = true)
	private ImageView ivScan;
	
	@BindView(id = R.id.ll_stock_add_choose,click=true)
	private LinearLayout llStockAddChoose;
	
	private StockAddAdp addAdp; //适配器
	PicChooseAdapter picAdapter;
	private PicSelectUtil util;
	/**
	 * Read from the bundle; after a save, 0 may reopen the stock count page (only when there is no
	 * sign-in), while any other value posts RefreshEvent(18) instead.
	 */
	private int type;
	/**
	 * Id of the count being edited, passed to the save request so it updates that count.
	 */
	int stock_id;
	/**
	 * Zero means no customer; the scan and add-goods clicks refuse to proceed while it is zero. It
	 * is overwritten from detModel during initIntentData.
	 */
	int customerId;
	/**
	 * A nonzero value locks the customer choice and makes a successful save also call
	 * updateSignStatus.
	 */
	int signId;//签到的ID
	
	/**获取图片文件路径的回调函数*/
	private  final  Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// msg.obj is appended to a fixed host prefix, so the handler expects a path relative
			// to that host; picAdapter is already built by initIntentData before any picture pick
			// can start.
			picAdapter.adddata("http://www.pic-host.example" + msg.obj);
		};
	};
	String customerName="";  //客户名字
	/**
	 * Picture entries parsed from detModel.detail.pic and given to picAdapter as its starting
	 * list.
	 */
	private List<String> lists = new ArrayList<String>();
	/**
	 * Goods rows shown by addAdp; events and removals change this list and then call
	 * notifyDataSetChanged and accountTotalNum.
	 */
	private ArrayList<WareModel> listGoods = new ArrayList<WareModel>();
	/**
	 * Count being edited; it must be present in the bundle, since initIntentData reads its fields
	 * unconditionally.
	 */
	private StockDetModel detModel;
	@Override
	protected View inflaterView(LayoutInflater arg0, ViewGroup arg1,
			Bundle arg2) {
		return View.inflate(actContext, R.layout.frag_stock_add, null);
	}
	@Override
	protected void setActionBarRes(ActionBarRes res) {
		super.setActionBarRes(res);
		res.menuTextColor = "#ffae46";
		res.backImageId = (R.drawable.top_back);
		res.title = "修改盘点";
	}
	@Override
	public void onBackClick() {
		super.onBackClick();
		if(addAdp!=null&&addAdp.getList().size()>0){
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					actContext.finish();
				}
			};
			Dialog dialog = AlertDialogHelp.getConfirmDialog(actContext, "您有未提交的盘点数据，确认放弃本次操作吗？", listener);
			dialog.show();
		}else{
			actContext.finish();
		}
	}
	@Override
	public void onMenuClick() {
		super.onMenuClick();
		SimpleBackActivity.postShowWith(actContext, SimpleBackPage.STOCKCOUNT);
	}
	
	@Override
	protected void initIntentData() {
		super.initIntentData();
		// Registered here and unregistered in onDestroy; both onEventMainThread handlers depend on
		// this registration.
		EventBus.getDefault().register(this);
		
		type = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getInt("type");
		signId = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getInt("sign_id");
		customerId = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getInt("customerId", 0);
		customerName = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getString("customerName");
		// A visit sign-in ties the count to one customer, so the chooser arrow and its click are
		// removed.
		if(signId!=0){
			tvStockAddName.setCompoundDrawables(null, null, null, null);
			llStockAddChoose.setOnClickListener(null);
		}
		addAdp = new StockAddAdp(actContext, listGoods,"update");
		lvStockAdd.setAdapter(addAdp);
		// The submit button is shown only to users holding this permission code; otherwise it is
		// removed from the layout.
		if(UserPermissionUtil.getInstance().hasPermission("120-03")){
			btnStockAdd.setVisibility(View.VISIBLE);
		}else{
			btnStockAdd.setVisibility(View.GONE);
		}
		
		stock_id = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getInt("stock_id");
		detModel = (StockDetModel) actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getSerializable("detModel");
		customerName = detModel.detail.cus_name;
		// customer_id arrives as a string and is parsed; a non-numeric value throws
		// NumberFormatException here.
		customerId = Integer.valueOf(detModel.detail.customer_id);
		lists = StringUtils.converStrToList(detModel.detail.pic);
		listGoods = getList();
		addAdp.setList(listGoods);
		customerId=Integer.parseInt(detModel.detail.customer_id);
		// Customer choice is disabled again whatever signId holds, so the customer stored with the
		// count stays fixed.
		tvStockAddName.setCompoundDrawables(null, null, null, null);
		llStockAddChoose.setOnClickListener(null);
		//赋值
		etRemark.setText(detModel.detail.remark);
		
		// A null or empty name is shown as blank text rather than passing null to setText.
		if(TextUtils.isEmpty(customerName)){
			customerName="";
		}
		tvStockAddName.setText(customerName);
		
		picAdapter = new PicChooseAdapter(getActivity(),lists,3,new PicChooseAdapter.OnPicClick() {
			
			@Override
			public void onClick(View v) {
				// Records the current picture count in AppContext before each pick.
				AppContext.getInstance().setPicPickCount(picAdapter.getList().size());
				// A new PicSelectUtil is made per click and kept in util, which onActivityResult
				// forwards to; it is given handler so the chosen picture path can come back to
				// picAdapter.
				util = new PicSelectUtil(handler, actContext, StockUpdateFrag.this);
				util.handleSelectPicture();
			}
		});
		gridView.setAdapter(picAdapter);
		
		addAdp.setItemEventClickListener(new StockAddAdp.IonItemEventClickListener() {
				
			@Override
			public void onUpdate(final int position,final WareModel model) {
				Intent intent = new Intent(actContext,GoodsChoseEditAty.class);
				intent.putExtra("wareId", "" + model.ware_id);
				intent.putExtra("customer_id", ""+customerId);
				intent.putExtra("house_id", 0 + "");
				intent.putExtra("From_Pager", 5);
				intent.putExtra("isNoFromGoodInfo", true);
				intent.putExtra("showDateChoose", true);
				intent.putExtra("model", model);
				intent.putExtra("position", position);
				startActivity(intent);
			}
			
			@Override
			public void onRemove(int position, float price) {
				listGoods.remove(position);
				addAdp.notifyDataSetChanged();
				accountTotalNum();
			}
		});
		// Sets the submit label for the goods just loaded, e.g. three wares give "提交(3)".
		accountTotalNum();
	}
	/** 图片获取的响应函数 */
	public void onActivityResult(int requestCode, int resultCode,
			android.content.Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards every activity result to the picture selector made in the most recent picture
		// click.
		util.OnResult(requestCode, resultCode, data);
	}
	/**
	 * Applies a customer choice posted as C_ChooseEvent; the id check only skips a redundant
	 * assignment, while the name is always updated.
	 */
	public void onEventMainThread(C_ChooseEvent event) {
		if (customerId != event.getcId()) {
			customerId = event.getcId();
		}
		tvStockAddName.setText(event.getName());
	}
	
	/**
	 * Converts the loaded count into WareModel rows: one row per ware, with one WareModelListModel
	 * per stock_detail entry holding spec, unit, quantity, pack data and price. ware_id and
	 * spec_id are parsed from strings. product_date is stored in seconds and multiplied by 1000
	 * before formatting, e.g. 1600000000 becomes 1600000000000 ms; an empty date is left unset.
	 */
	private ArrayList<WareModel> getList() {
		ArrayList<WareModel> listAll = new ArrayList<WareModel>();
		for(int i=0;i<detModel.list.size();i++){
			StockDetModel.WareList sub = detModel.list.get(i);
			WareModel model = new WareModel();
			model.ware_id = Integer.parseInt(sub.ware_id);
			model.name = sub.ware_name;
			model.pack_name = sub.pack_name;
			model.shelf_day = sub.shelf_day;
			if(!StringUtils.isEmpty(sub.product_date)){
				model.product_date = DateUtil.getDateTo3String(Long.valueOf(sub.product_date)*1000);
			}
			for(int j=0;j<sub.stock_detail.size();j++){
				StockDetModel.WareList.detailStock subsub = sub.stock_detail.get(j);
				WareModelListModel specPrice = new WareModelListModel();
				specPrice.spec_id = Integer.parseInt(subsub.spec_id);
				specPrice.spec_name = subsub.unit;
				specPrice.num = subsub.quantity1;
				specPrice.is_large_pack = subsub.is_large_pack;
				specPrice.large_pack_num = String.valueOf(subsub.large_pack_num);
				specPrice.price = subsub.price;
				model.price_list.add(specPrice);
			}
			listAll.add(model);
		}
		return listAll;
	}
	
	@SuppressWarnings("unchecked")
	public void onEventMainThread(EventObject event) {
		Bundle bundle = event.getBundle();
		switch (event.what) {
		case AppConfig.What.UPDATE_GOODS_SELECT_BUSINESS:
			WareModel wareModel = (WareModel) bundle.getSerializable("wareModel");
			int position = bundle.getInt("position");
			if(wareModel!=null){
				boolean isAdd = false;
				// Position 999 means the event names no row. Every row with the same ware_id is
				// updated in place, and the ware is prepended only if no row matched.
				if(position == 999){
					// 未在列表中找到同一商品时才新增
					isAdd = true;
					for (int i = 0; i < listGoods.size(); i++) {
						if(wareModel.ware_id==listGoods.get(i).ware_id){
							listGoods.get(i).price_list = wareModel.price_list;
							listGoods.get(i).remark = wareModel.remark;
							listGoods.get(i).product_date = wareModel.product_date;
							listGoods.get(i).shelf_day = wareModel.shelf_day;
							addAdp.notifyDataSetChanged();
							isAdd = false;
						}
					}
				}else{
					// Otherwise position indexes listGoods directly and must be within its range.
					listGoods.get(position).price_list = wareModel.price_list;
					listGoods.get(position).remark = wareModel.remark;
					listGoods.get(position).product_date = wareModel.product_date;
					listGoods.get(position).shelf_day = wareModel.shelf_day;
					addAdp.notifyDataSetChanged();
				}
				if(isAdd){
					listGoods.add(0, wareModel);
					addAdp.notifyDataSetChanged();
				}
			}
			accountTotalNum();
			break;
		// Picked goods are appended as they come, so a ware already in the list can appear twice.
		case AppConfig.What.Add_SELECT_GOODS_:
			List<WareModel> list = (List<WareModel>) bundle.getSerializable("isSelectList");
			if(list!=null){
				listGoods.addAll(list);
				addAdp.notifyDataSetChanged();
				accountTotalNum();
			}
			break;
		case AppConfig.What.SCAN_RESULT:
			// The scanned text is looked up among the current customer's wares; see
			// getCustomerWareSearch.
			String scanResult = bundle.getString("scan_result");
			getCustomerWareSearch(scanResult);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 计算出当前选择的商品数量
	 */
	private void accountTotalNum(){
		// A null or empty list shows the plain submit label; otherwise the count is appended in
		// brackets.
		if(listGoods==null||listGoods.size()==0){
			btnStockAdd.setText("提交");
		}else{
			
			btnStockAdd.setText("提交("+listGoods.size()+")");
		}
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
		case R.id.iv_stock_add_scan:
			//不允许先扫码，再选择客户的行为
			if(customerId == 0){
				ToastUtil.show("请先选择客户");
				return;
			}
			// The scanner is started from inside the camera-permission check callback, with the
			// edit-after-scan flag set.
			CaptureUtil.checkCameraPermissions(new IConsumer<Boolean>() {
				@Override
				public void accept(Boolean aBoolean) {
					Intent intent = new Intent(actContext,
							CaptureActivity.class);
					intent.putExtra("scan_with_eidt", true);
					actContext.startActivity(intent);
				}
			});
			break;
		case R.id.btn_stock_add:
			// Submitting needs at least one goods row; the save itself runs only after the
			// confirmation dialog.
			if(addAdp!=null&&addAdp.getList().size()>0){
				showDialog();
			}else{
				ViewInject.toast("请选择商品");
			}
			break;
		case R.id.ll_stock_add_choose:
			// Opens the customer manager in its choose mode; this click is cleared in
			// initIntentData.
			Intent intent = new Intent(getActivity(),CustomerManagerAty2.class);
			intent.putExtra("type", CustomerManagerAty2.C_CHOOSE);
			startActivity(intent);
			break;
		case R.id.iv_stoack_add_commodity:
			if(customerId == 0){
				ToastUtil.show("请先选择客户");
				return;
			}
			// Opens the goods catalog for the current customer with an empty preselected list and
			// date choice enabled.
			Intent intent1 = new Intent(getActivity(),GoodInfoActivity.class);
			intent1.putExtra("FLAG", true);
			intent1.putExtra("customer_id", customerId);
			intent1.putExtra("house_id", 0+"");
			intent1.putExtra("From_Pager", 5);
			intent1.putExtra("good_list", new ArrayList<>());
			intent1.putExtra("showDateChoose", true);
			
			actContext.startActivity(intent1);
			break;
		}
	}
	
	/**
	 * Shows a confirmation dialog whose positive button runs staockSave.
	 */
	public void showDialog(){
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				//提交
				staockSave();
			}
		};
		
		Dialog dialog = AlertDialogHelp.getConfirmDialog(actContext, "确定修改盘点数据", listener);
		dialog.show();
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if(addAdp!=null&&addAdp.getList().size()>0){
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					actContext.finish();
				}
			};
			Dialog dialog = AlertDialogHelp.getConfirmDialog(actContext, "您有未提交的盘点数据，确认放弃本次操作吗？", listener);
			dialog.show();
		}else{
			actContext.finish();
		}
	}
	
	/**
	 * 获取盘点信息
	 */
	private String getStocks() {
		JSONArray array = new JSONArray();
		List<WareModel> list = addAdp.getList();
		for (int i = 0; i < list.size(); i++) {
			WareModel model = list.get(i);
			JSONObject obJ_detail = new JSONObject();
			obJ_detail.put("ware_id", model.ware_id);
			if(!StringUtils.isEmpty(model.product_date)){
				obJ_detail.put("product_date", model.product_date);
			}
			JSONArray array_spec = new JSONArray();
			for (int k = 0; k < list.get(i).price_list.size(); k++) {
				WareModelListModel sub = model.price_list.get(k);
				JSONObject object = new JSONObject();
				object.put("quantity", sub.num);
				object.put("spec_id", sub.spec_id);
				object.put("price", sub.price);
				array_spec.add(object);
			}
			obJ_detail.put("detail", array_spec);

			array.add(obJ_detail);
		}
		return array.toString();
	}
	
	/**
	 * 客户盘点保存
	 */
	private void staockSave() {
		if(StringUtils.isEmpty(getStocks())){
			return ;
		}
		// getStocks is built again for the request. Removed pictures are sent joined with "|", and
		// stock_id names the count to update.
		WareApi.getInstance().stockSave1(actContext, customerId, signId, getStocks(),
		                                etRemark.getText().toString(), StringUtils.converListToStr(picAdapter.getRemoveList(), "|"), stock_id, new NetListener<String>() {
			@Override
			public void onSuccess(String result) {
				ViewInject.toast("成功");
				// A sign-in count also updates the sign-in status once the save succeeds.
				if(signId!=0){
					updateSignStatus();
				}
				EventBus.getDefault().post(new RefreshEvent(3));
				// type 0 without a sign-in reopens the stock count page; any nonzero type posts
				// RefreshEvent(18) instead.
				if(type == 0){
					if(signId == 0){
						SimpleBackActivity.postShowWith(actContext, SimpleBackPage.STOCKCOUNT);
					}
				}else{
					EventBus.getDefault().post(new RefreshEvent(18));
				}
				actContext.finish();
			}
			
			@Override
			public void onFaild(String result) {
				// On failure the server message is shown and the screen stays open with its data,
				// so the user can submit again.
				ViewInject.toast(result);
			}
		}, false);
	}
	/**
	 * @Description: 更新签到状态
	 */
	private void updateSignStatus() {
		// Sends status code 3 for this sign-in and posts RefreshEvent(3) again on success;
		// failures are ignored.
		VisitsApi.getInstance().updateSignStatus(actContext, signId,
				3, new NetListener<String>() {

					@Override
					public void onSuccess(String result) {
						EventBus.getDefault().post(
								new RefreshEvent(3));
					}

					@Override
					public void onFaild(String result) {

					}
				}, false);
	}
	/**
	 * 根据扫描获得商品信息
	 * 
	 * @param wareName
	 */
	private void getCustomerWareSearch(String wareName) {
		// Searches the customer's wares by the scanned text with the other filters at zero,
		// showing progress. Only the first hit is used; if that ware is already listed, the listed
		// model with its entered quantities goes to the editor instead of the fresh one.
		CustomerApi.getInstance().customerWare(actContext, customerId, 0,
				0, 0, 0, wareName, new NetListener<List<WareModel>>() {

					@Override
					public void onSuccess(List<WareModel> list) {
						if (list.size() > 0) {
							WareModel model = list.get(0);
							for (int i = 0; i < listGoods.size(); i++) {
								if(listGoods.get(i).ware_id == model.ware_id){
									model = listGoods.get(i);
									break;
								}
							}
							Intent intent = new Intent(actContext,GoodsChoseEditAty.class);
							intent.putExtra("wareId", "" + model.ware_id);
							intent.putExtra("customer_id", ""+customerId);
							intent.putExtra("house_id", 0 + "");
							intent.putExtra("showDateChoose", true);
							intent.putExtra("From_Pager", 5);
							intent.putExtra("isNoFromGoodInfo", true);
							intent.putExtra("model", model);
							startActivity(intent);
						} else {
							// An empty result only shows a toast; nothing is added.
							ToastUtil.show("暂无商品");
						}
					}

					@Override
					public void onFaild(String result) {

					}
				}, true);
	}
	
}
