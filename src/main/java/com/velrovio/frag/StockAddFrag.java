/*
 * Runs the add-stock-count screen: the user fixes a customer, collects goods, attaches pictures
 * and submits them as one count. The customer is either picked or fixed by a non-zero sign_id from
 * the launching bundle. Goods arrive as EventBus events rather than activity results, from the
 * goods picker, the edit page or a barcode search. The event handlers merge them into listGoods,
 * which StockAddAdp displays, and each change ends in accountTotalNum so the submit label shows
 * the count. isClickCount is set when the records page is opened and cleared in onResume, so
 * events posted meanwhile are dropped.
 */
package com.velrovio.frag;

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
import com.velrovio.model.WareModel;
import com.velrovio.model.WareModelListModel;
import com.velrovio.net.CustomerApi;
import com.velrovio.net.NetListener;
import com.velrovio.net.VisitsApi;
import com.velrovio.net.WareApi;
import com.velrovio.util.PicSelectUtil;
import com.velrovio.util.StringUtils;
import com.velrovio.util.ToastUtil;
import com.velrovio.util.UserCache;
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

/**
 * 新增-盘点
 * 
 */
public class StockAddFrag extends TitleBarFragment{

	@BindView(id = R.id.ll_stock_add_choose, click = true)
	private LinearLayout llStockAddChoose;

	@BindView(id = R.id.lv_stoack_add)
	private MyFullListView lvStockAdd;

	@BindView(id = R.id.iv_stoack_add_commodity, click = true)
	private ImageView ivAddCommoidty;

	@BindView(id = R.id.iv_stock_add_scan, click = true)
	private ImageView ivScan;

	@BindView(id = R.id.btn_stock_add, click = true)
	private Button btnStockAdd;

	@BindView(id = R.id.et_stock_add_remark)
	private EditText etRemark;

	@BindView(id = R.id.tv_stock_add_name)
	private TextView tvStockAddName;
	@BindView(id = R.id.gv_stock_add_pic)
	private MyFullGridView gridView;
	PicChooseAdapter picAdapter;
	private PicSelectUtil util;
	/**
	 * Takes each picture chosen through PicSelectUtil, appends msg.obj to a fixed URL prefix and
	 * adds the result to the picture grid; picAdapter is built in initIntentData before any pick
	 * can start, so it is set when a message arrives.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			picAdapter.adddata("http://www.stock-app.example" + msg.obj);
		}
	};
	/**
	 * Backs the picture grid; getStocks declares a local of the same name that hides this field
	 * there.
	 */
	private List<String> lists = new ArrayList<String>(); // 所有的照片路径

	private StockAddAdp addAdp;
	/**
	 * The list object given to StockAddAdp, so edits made here show in the list once
	 * notifyDataSetChanged is called.
	 */
	private ArrayList<WareModel> listGoods = new ArrayList<>();
	/**
	 * 0 means no customer yet; scanning and adding goods refuse to start until a customer sets it.
	 */
	int customerId;
	String customerName;
	/**
	 * Non-zero when opened from a sign-in, which fixes the customer and makes a save also update
	 * that sign-in's status.
	 */
	int signId;
	/**
	 * Read from the bundle; when true the menu text is blanked and onMenuClick does nothing.
	 */
	private boolean hideRightMenu;
	
	@Override
	protected View inflaterView(LayoutInflater arg0, ViewGroup arg1, Bundle arg2) {
		return View.inflate(actContext, R.layout.frag_stock_add, null);
	}

	@Override
	protected void setActionBarRes(ActionBarRes res) {
		super.setActionBarRes(res);
		res.menuTextColor = "#ffae46";
		res.backImageId = R.drawable.top_back;
		res.title = "新增盘点";
		if (UserPermissionUtil.getInstance().hasPermission("120-01")) {
			res.menuText = "盘点记录";// 120-01
		}
		// Checked after the permission test so it wins over it and always clears the menu text.
		if (hideRightMenu) {
			res.menuText = "";
		}
	}

	@Override
	public void onBackClick() {
		super.onBackClick();
		// Pending goods ask for confirmation before the screen closes; an empty list closes at
		// once.
		if (addAdp != null && addAdp.getList().size() > 0) {
			AlertDialogHelp.getConfirmDialog(actContext, "您有未提交的盘点数据，确认放弃本次操作吗？",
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
	
	private boolean isClickCount = false;
	@Override
	public void onMenuClick() {
		super.onMenuClick();
		if (hideRightMenu) {
			return;
		}
		// Set before leaving so customer and goods events posted while the records page is open
		// are ignored until onResume clears it.
		isClickCount = true;
		SimpleBackActivity.postShowWith(actContext, SimpleBackPage.STOCKCOUNT);
	}


	@Override
	protected void initIntentData() {
		super.initIntentData();
		EventBus.getDefault().register(this);
		// Every extra comes from the SimpleBackActivity bundle, so this screen must be started
		// with that bundle; a missing sign_id or customerId reads as 0.
		signId = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getInt("sign_id");
		customerId = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getInt("customerId", 0);
		customerName = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getString("customerName");

		hideRightMenu = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getBoolean("hide_right_menu", false);

		if (signId != 0) {// 是从签到过来的, signId 不为0，不是从签到过来的，signId = 0，重新选择客户
			// Removing the arrow and the click listener leaves the customer from the sign-in
			// unchangeable.
			tvStockAddName.setCompoundDrawables(null, null, null, null);
			llStockAddChoose.setOnClickListener(null);
		}

		addAdp = new StockAddAdp(actContext, listGoods, "add");
		lvStockAdd.setAdapter(addAdp);

		// 120-02
		if (UserPermissionUtil.getInstance().hasPermission("120-02")) {
			btnStockAdd.setVisibility(View.VISIBLE);
		} else {
			btnStockAdd.setVisibility(View.GONE);
		}
		if (TextUtils.isEmpty(customerName)) {
			customerName = "";
		}
		tvStockAddName.setText(customerName);
		
		// On each tap, records how many pictures are already held and builds a new PicSelectUtil
		// tied to the handler; onActivityResult later uses that same util.
		picAdapter = new PicChooseAdapter(getActivity(), lists, 3, new PicChooseAdapter.OnPicClick() {
			@Override
			public void onClick(View v) {
				AppContext.getInstance().setPicPickCount(picAdapter.getList().size());
				util = new PicSelectUtil(handler, actContext, StockAddFrag.this);
				util.handleSelectPicture();
			}
		});
		gridView.setAdapter(picAdapter);
		
		
		addAdp.setItemEventClickListener(new StockAddAdp.IonItemEventClickListener() {

			@Override
			public void onRemove(int position, float unitPrice) {
				listGoods.remove(position);
				addAdp.notifyDataSetChanged();
				accountTotalNum();
			}

			@Override
			public void onUpdate(final int position, WareModel model) {
				// Opens the shared edit page with the row's position; the
				// UPDATE_GOODS_SELECT_BUSINESS case treats any position other than 999 as a row to
				// overwrite.
				Intent intent = new Intent(actContext, GoodsChoseEditAty.class);// 跳转到统一的编辑页
				intent.putExtra("wareId", model.ware_id+"");
				intent.putExtra("customer_id", customerId+"");
				intent.putExtra("house_id", "0");
				intent.putExtra("From_Pager", 5);
				intent.putExtra("isNoFromGoodInfo", true);
				intent.putExtra("showDateChoose", true);// 是否显示批号选择
				intent.putExtra("model", model);
				intent.putExtra("position", position);
				startActivity(intent);

			}
		});
		accountTotalNum();
	}
	
	@Override
	public void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		// The watermark setting picks which result path PicSelectUtil takes; both rely on util
		// having been set by a picture tap.
		if (UserCache.getInstance(actContext).getWater()) {// 如果是true 选择水印
			util.OnResult(arg0, arg1, arg2);
		} else {
			util.OnResult2(arg0, arg1, arg2, null, "");
		}
	}

	/**
	 * Customer choice from the customer list; it updates the id used for scans, goods search and
	 * saving.
	 */
	public void onEventMainThread(C_ChooseEvent events) {
		if (isClickCount) {
			return;
		}
		if (customerId != events.getcId()) {
			customerId = events.getcId();
		}
    	tvStockAddName.setText(events.getName());
    }

	public void onEventMainThread(EventObject event) {
		if (isClickCount) {
			return;
		}
		Bundle b = event.getBundle();
		boolean isListed = false;// 判断是否有新商品
		switch (event.what) {
		case AppConfig.What.UPDATE_GOODS_SELECT_BUSINESS:// 由新增盘点过来
			WareModel wareModel = (WareModel) b.getSerializable("wareModel");
			// getInt returns 0 when the key is absent, which this code treats as row 0 to
			// overwrite.
			int removePosition = b.getInt("position");// 999 新增过来的；不等于999由编辑过来的，覆盖
			if (wareModel != null) {
				if (removePosition != 999) {// 由编辑过来的，覆盖
					// Only prices, remark, production date and shelf days are copied; e.g.
					// position 2 keeps its own ware_id and other fields in listGoods[2].
					listGoods.get(removePosition).price_list = wareModel.price_list;
					listGoods.get(removePosition).remark = wareModel.remark;
					listGoods.get(removePosition).product_date = wareModel.product_date;
					listGoods.get(removePosition).shelf_day = wareModel.shelf_day;
					addAdp.notifyDataSetChanged();
					isListed = true;
				} else {// 由新增那个过来的，判断这个商品之前选择过没
					// No break, so every listed row with the same ware_id is updated, and any
					// match stops the goods being added again.
					for (int i = 0; i < listGoods.size(); i++) {
						if (wareModel.ware_id == listGoods.get(i).ware_id) {// 有这个商品
							listGoods.get(i).price_list = wareModel.price_list;
							listGoods.get(i).remark = wareModel.remark;
							listGoods.get(i).product_date = wareModel.product_date;
							listGoods.get(i).shelf_day = wareModel.shelf_day;
							addAdp.notifyDataSetChanged();
							isListed = true;
						}
					}
				}
				if (!isListed) {// 有新的，+到list里面
					// New goods go to the top of the list at index 0.
					listGoods.add(0, wareModel);
					addAdp.notifyDataSetChanged();
				}
			}
			accountTotalNum();
			break;
		case AppConfig.What.Add_SELECT_GOODS_:// 商品搜索过来的数据
			List<WareModel> list = (List<WareModel>) b.getSerializable("isSelectList");
			if (list != null) {
				// Search results are appended at the end as they are, with none of the merging by
				// ware_id done in the single-goods case.
				listGoods.addAll(list);
				addAdp.notifyDataSetChanged();
				accountTotalNum();
			}
			break;
		case AppConfig.What.SCAN_RESULT:
			// The scanned text is used as the goods name in a customer goods search.
			String scanRsult = b.getString("scan_result");
			getCustomerWareSearch(scanRsult);
			break;
		}
	}

	/**
	 * Labels the submit button with the goods count; e.g. 3 goods gives "提交(3)" and none gives
	 * "提交".
	 */
	private void accountTotalNum() {
		if (listGoods == null || listGoods.size() == 0) {
			btnStockAdd.setText("提交");
		} else {
			btnStockAdd.setText("提交(" + listGoods.size() + ")");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in initIntentData so a closed screen no longer receives
		// events.
		EventBus.getDefault().unregister(this); // 解绑
	}
	
	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.ll_stock_add_choose:// 选择客户
			Intent intent = new Intent(getActivity(), CustomerManagerAty2.class);
			intent.putExtra("type", CustomerManagerAty2.C_CHOOSE);
			startActivity(intent);
			break;
		case R.id.iv_stock_add_scan:// 扫描
			if (customerId == 0) {
				ToastUtil.show("请先选择客户");
				return;
			}
			// The scanner is started only from the permission check's callback.
			CaptureUtil.checkCameraPermissions(new IConsumer<Boolean>() {
				@Override
				public void accept(Boolean t) {
					Intent intent = new Intent(actContext, CaptureActivity.class);
					intent.putExtra("scan_with_eidt", true);
					actContext.startActivity(intent);
				}
			});
			break;
		case R.id.iv_stoack_add_commodity:// 添加商品
			// 判断是否选择客户
			if (customerId == 0) {
				ToastUtil.show("请先选择客户");
				return;
			}
			// customer_id goes as an int here but as a string to the edit page; the receiving
			// screens read these types.
			Intent goodsIntent = new Intent(getActivity(), GoodInfoActivity.class);;
			goodsIntent.putExtra("FLAG", true);
			goodsIntent.putExtra("customer_id", customerId);
			goodsIntent.putExtra("house_id", "0");
			// An empty good_list is passed, so the picker gets no ware ids from this list.
			goodsIntent.putExtra("good_list", new ArrayList<Integer>());
			goodsIntent.putExtra("From_Pager", 5);
			goodsIntent.putExtra("showDateChoose", true);// 是否显示批号选择
			actContext.startActivity(goodsIntent);
			break;
		case R.id.btn_stock_add:
			// Submitting needs at least one goods and goes through a confirm dialog before
			// staockSave.
			if (addAdp != null && addAdp.getList().size() > 0) {
				this.showDialog();
			} else {
				ViewInject.toast("请选择商品");
				return;
			}
		}
	}

	/**
	 * Sent as the stock id with each save; this class never assigns it, so it stays 0.
	 */
	int stock_id;
	public void showDialog() {
		AlertDialogHelp.getConfirmDialog(actContext, "确定提交盘点数据", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				staockSave();
			}
		}).show();

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (addAdp != null && addAdp.getList().size() > 0) {
			AlertDialogHelp.getConfirmDialog(actContext, "您有未提交的盘点数据，确认放弃本次操作吗？", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					actContext.finish();
				}
			}).show();
		} else {
			actContext.finish();
		}
	}

	/**
	 * 获取盘点商品json格式： [{‘ware_id’:5,"product_date":"2018-04-04","detail":[{‘quantity’:111,"spec_id"
	 * :1,"price":200},{’quantity’:111,"spec_id":1,"price":200}] },
	 * {‘ware_id’:5,"product_date":"2018-04-04","detail":[{‘quantity’:111,"spec_id"
	 * :1,"price":200},{’quantity’:111,"spec_id":1,"price":200}] }]
	 * 
	 * @return
	 */
	private String getStocks() {
		// Builds one object per listed goods with ware_id, product_date only when set, and a
		// detail array holding one entry per price_list row; e.g. ware 5 with two spec rows yields
		// one object whose detail has two entries, each with quantity from num, spec_id and price.
		// price_list must be non-null for each goods.
		JSONArray array = new JSONArray();
		List<WareModel> lists = addAdp.getList();
		for (int i = 0; i < lists.size(); i++) {
			WareModel model = lists.get(i);
			JSONObject stock = new JSONObject(); // {‘ware_id’:5,"product_date":"2018-04-04",}
			stock.put("ware_id", model.ware_id);
			if (!StringUtils.isEmpty(model.product_date)) {
				stock.put("product_date", model.product_date);
			}
			JSONArray detailArr = new JSONArray();
			for (int j = 0; j < lists.get(i).price_list.size(); j++) { // detail:[{‘quantity’:11111,"spec_id":5,"price":200},{},{}]
				WareModelListModel priceObj = model.price_list.get(j);
				JSONObject detailObj = new JSONObject();
				detailObj.put("quantity", priceObj.num);
				detailObj.put("spec_id", priceObj.spec_id);
				detailObj.put("price", priceObj.price);
				detailArr.add(detailObj);
			}
			stock.put("detail", detailArr);
			array.add(stock);
		}
		return array.toString();
	}

	/**
	 * 盘点保存
	 */
	private void staockSave() {
		if (StringUtils.isEmpty(getStocks())) {
			return;
		}
		// Sends customer, sign id, the goods JSON, the remark, the picture paths joined with "|"
		// and stock_id; the screen stays open if the save fails and shows the server message.
		WareApi.getInstance().stockSave1(actContext, customerId, signId, getStocks(), etRemark.getText().toString(), StringUtils.converListToStr(picAdapter.getRemoveList(), "|"), stock_id, new NetListener<String>() {
			@Override
			public void onSuccess(String data) {
				ViewInject.toast("成功");
				// A sign-in visit also updates its status, then returns to the caller; otherwise
				// the records page is opened before this screen closes.
				if (signId != 0) {// 签到过来的，更新状态
					updateSignStatus();
				}
				EventBus.getDefault().post(new RefreshEvent(3));
				if (signId != 0) {
					actContext.finish();// 返回到上一级
				}else {
					SimpleBackActivity.postShowWith(actContext, SimpleBackPage.STOCKCOUNT);// 打开盘点记录
					actContext.finish();
				}
			}

			@Override
			public void onFaild(String message) {
				ViewInject.toast(message);
			}
		}, false);

	}

	/**
	 * Description：签到未签离之后更新状态（数据）
	 */
	private void updateSignStatus() {
		// Sets the sign-in to status 3 and posts a refresh on success; a failure shows nothing.
		VisitsApi.getInstance().updateSignStatus(actContext, signId, 3, new NetListener<String>() {

			@Override
			public void onSuccess(String data) {
				EventBus.getDefault().post(new RefreshEvent(3));
			}

			@Override
			public void onFaild(String message) {
			}
		}, false);
	}

	private void getCustomerWareSearch(String wareName) {
		// Searches this customer's goods by the scanned text with the other four filters at 0 and
		// uses only the first hit. If that goods is already listed, the listed model with its
		// entered rows goes to the edit page instead.
		CustomerApi.getInstance().customerWare(actContext, customerId, 0, 0, 0, 0, wareName, new NetListener<List<WareModel>>() {
			@Override
			public void onSuccess(List<WareModel> data) {
				if (data.size() > 0) {
					WareModel model = data.get(0);
					for (int i = 0; i < listGoods.size(); i++) {
						if (listGoods.get(i).ware_id == model.ware_id) {
							model = listGoods.get(i);
							break;
						}
					}
					Intent intent = new Intent(actContext, GoodsChoseEditAty.class);// 跳转到统一的编辑页
					intent.putExtra("wareId", model.ware_id+"");
					intent.putExtra("customer_id", customerId+"");
					intent.putExtra("house_id", "0");
					intent.putExtra("From_Pager", 5);
					intent.putExtra("isNoFromGoodInfo", true);
					intent.putExtra("showDateChoose", true);// 是否显示批号选择
					intent.putExtra("model", model);
					startActivity(intent);
				} else {
					ToastUtil.show("暂无商品");
				}
			}

			@Override
			public void onFaild(String message) {
				ViewInject.toast(message);
			}
		}, true);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Back on screen, so events are handled again.
		isClickCount = false;
	}
}
