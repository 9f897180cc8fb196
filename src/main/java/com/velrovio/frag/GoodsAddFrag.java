/*
 * Form screen that creates a new goods item or edits an existing one and submits it through
 * WareApi. initIntentData wires the listeners, then reads the "isUpdate" flag from the launching
 * bundle and either fills every field from a passed DetailBean (doUpdateProduct) or only sets up
 * the batch switch (doAddNewProduct). Units, brand, category and scanned barcodes are chosen on
 * other screens and come back as EventBus events, which the onEventMainThread overloads store in
 * fields such as baseUnitId, brand_id and wareTypeId. Customer-level prices are fetched by
 * getLevel, derived from discounts in setLevelPrice and held in two controllers. onMenuClick
 * validates the form, serializes specs and level prices to JSON strings and calls
 * addOrUpdateGoods.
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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velrovio.AppConfig;
import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.PicChooseAdapter;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.bean.LargeListBean;
import com.velrovio.bean.LevelPriceListBean;
import com.velrovio.controler.CustomerLevelPackController;
import com.velrovio.controler.CustomerLevelPriceController;
import com.velrovio.event.C_TypeEvent;
import com.velrovio.event.EventObject;
import com.velrovio.event.ScanEvent;
import com.velrovio.exs.IConsumer;
import com.velrovio.model.GoodManagerDetModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.net.NetListener;
import com.velrovio.net.WareApi;
import com.velrovio.pop.CustomAttachPopup2;
import com.velrovio.util.PicSelectUtil;
import com.velrovio.util.StringUtils;
import com.velrovio.util.ToastUtil;
import com.velrovio.util.UserPermissionUtil;
import com.velrovio.view.MyGridView;
import com.velrovio.view.dialog.AlertDialogHelp;
import com.velrovio.zing.CaptureActivity;
import com.velrovio.zing.CaptureUtil;
import com.kyleduo.switchbutton.SwitchButton;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class GoodsAddFrag extends TitleBarFragment {

	@BindView(id = R.id.et_name)
	private EditText mEtName;
	@BindView(id = R.id.et_unit)
	private EditText mEtUnit;
	@BindView(id = R.id.et_code)
	private EditText mEtCode;
	@BindView(id = R.id.et_day)
	private EditText mEtDay;
	@BindView(id = R.id.et_sort)
	private EditText mEtSort;

	@BindView(id = R.id.rg_state)
	private RadioGroup mRgState;

	@BindView(id = R.id.et_small_barcode)
	private EditText mEtSmallBarCode;
	@BindView(id = R.id.et_price_ding)
	private EditText mEtPriceDing;
	@BindView(id = R.id.et_price_sale)
	private EditText mEtPriceSale;
	@BindView(id = R.id.et_price_chengben)
	private EditText et_price_chengben;
	@BindView(id = R.id.et_price_low)
	private EditText mEtPriceLow;

	@BindView(id = R.id.et_large_barcode)
	private EditText mEtLargeBarCode;
	@BindView(id = R.id.et_pack_ding)
	private EditText mEtPackDing;
	@BindView(id = R.id.et_pack_sale)
	private EditText mEtPackSale;
	@BindView(id = R.id.et_pack_chengben)
	private EditText mEtPackChengben;
	@BindView(id = R.id.et_pack_low)
	private EditText mEtPackLow;
	@BindView(id = R.id.et_huansuan)
	private EditText mEtPackHuansuan;

	@BindView(id = R.id.layout_first_section)
	private LinearLayout mLayoutGoodsInfoSection;

	@BindView(id = R.id.iv_first_section)
	private ImageView mIvFirstSection;

	/**
	 * click = true makes the framework send clicks on this view to widgetClick, which toggles the
	 * goods-info section.
	 */
	@BindView(id = R.id.layout_click_first_section, click = true)
	private LinearLayout mLayoutCkickFirstSection;


	@BindView(id = R.id.layout_pack)
	private LinearLayout mLayoutPack;

	@BindView(id = R.id.toggle_change_price)
	private ToggleButton mChangePrice;

	@BindView(id = R.id.toggle_big_pack)
	private ToggleButton mBigPackBtn;
	
	@BindView(id = R.id.tv_base_unit, click = true)
	private TextView mTvBaseUnit;
	@BindView(id = R.id.tv_pack_unit, click = true)
	private TextView mTvPackUnit;
	@BindView(id = R.id.tv_trademark, click = true)
	private TextView mTvTradeMark;
	@BindView(id = R.id.tv_Cat, click = true)
	private TextView mTvCat;

	/**
	 * Bound as an EditText but used only as a click target: widgetClick opens the scanner for the
	 * small-pack barcode. The large-pack field below works the same way.
	 */
	@BindView(id = R.id.iv_small_stock_add_scan,click=true)
	private EditText mIvSmallScan;
	@BindView(id = R.id.iv_large_stock_add_scan,click=true)
	private EditText mIvLargeScan;
	@BindView(id = R.id.iv_clear_base_price, click = true)
	private ImageView mIvClearName;
	
    /**
     * Created in initIntentData and attached to the two level containers. They hold the
     * per-customer-level price rows for the base unit and the large pack, and getLevel_price_list
     * reads them back.
     */
    private CustomerLevelPriceController mLevelBaseView;
    private CustomerLevelPackController mLevelPackView;
    
	@BindView(id = R.id.layout_customer_pack_price)
	private LinearLayout mLayoutCustomerPackPrice;
	
	@BindView(id = R.id.toggle_customer_level, click = true)
	private ImageView mToggleCustomerLevel;
	
	@BindView(id = R.id.layout_level_price)
	private LinearLayout mLayoutCustomerLevel;
	
	@BindView(id = R.id.layout_level_base_container)
	private LinearLayout mLayoutrLevelBaseContainer;

	@BindView(id = R.id.layout_level_pack_container)
	private LinearLayout mLayoutrLevelPackContainer;
	
	@BindView(id = R.id.et_price_fenxiao)
	private EditText et_price_fenxiao;
	@BindView(id = R.id.et_price_fenxiao_bigpick)
	private EditText et_price_fenxiao_bigpick;
	
	@BindView(id = R.id.bzqSelect)
	private TextView bzqSelect;
	@BindView(id = R.id.viSwitchWeekly)
	private SwitchButton viSwitchWeekly;

	@BindView(id = R.id.grid_photo)
	private MyGridView mIvGridView;
	
	/**
	 * Detail passed under "BEAN" in update mode; stays null when adding, and doUpdateProduct
	 * returns early on null.
	 */
	GoodManagerDetModel.DetailBean mResponse;
	PicChooseAdapter picAptitudeAdapter;

	/**
	 * Created afresh on each tap of the picture grid; onActivityResult forwards results to it.
	 */
	private PicSelectUtil util;
	/**
	 * Receives a picture path in msg.obj, prefixes it with a fixed host and appends it to the grid
	 * adapter as a new selected picture.
	 */
	private final Handler handler = new Handler() {
	    public void handleMessage(Message msg) {
			picAptitudeAdapter.adddata("http://www.shop.example" + msg.obj);
		}
	};
	/**
	 * Maps to the submitted status: true sends "0", false sends "1".
	 */
	private boolean isOnSale=true;
	/**
	 * Whether customer-level pricing is on. It gates both price watchers, the pack-level section
	 * in the big-pack listener, and what getLevel_price_list serializes.
	 */
	private boolean checkCustomerPrice = false;
	/**
	 * Backing list shared with picAptitudeAdapter. doUpdateProduct appends existing photo URLs to
	 * it before the adapter is built.
	 */
	private List<String> mPics = new ArrayList<>();
	/**
	 * Sent as goodsId and as the ware id for level-price requests; stays "0" when adding and
	 * becomes the detail's id in update mode.
	 */
	private String wareId="0";
	private boolean isUpdate = false;
	private int wareTypeId=0;
	/**
	 * Tells the selectGoodsUnit event handler which unit to fill: true for the base unit, false
	 * for the pack unit. widgetClick sets it before opening the unit picker.
	 */
	private boolean clickBaseUnit;
	/**
	 * The id fields stay "0" until a selection event or the update detail replaces them.
	 */
	private String baseUnitId="0";
	private String packUnitId="0";
	private String brand_id="0";
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		return View.inflate(actContext, R.layout.activity_goods_add, null);
	}

	@Override
	protected void initIntentData() {
		super.initIntentData();
		// Needed for the onEventMainThread handlers below; onDestroy unregisters it.
		EventBus.getDefault().register(this);

     	// Controllers must exist before attachRoot and before doUpdateProduct or getLevel call
     	// fillData on them.
     	this.mLevelBaseView = new CustomerLevelPriceController(actContext);
        this.mLevelPackView = new CustomerLevelPackController(actContext);

        mLevelBaseView.attachRoot(mLayoutrLevelBaseContainer);
        mLevelPackView.attachRoot(mLayoutrLevelPackContainer);


		// Shelf-life unit picker. The popup view is kept in the listener so the selection callback
		// can write the value and dismiss the same popup.
		bzqSelect.setOnClickListener(new View.OnClickListener() {
			BasePopupView basePopupView;
			@Override
			public void onClick(View v) {
				CustomAttachPopup2 customAttachPopup = new CustomAttachPopup2(getActivity());
				customAttachPopup.callback = new IConsumer<String>() {
					@Override
					public void accept(String value) {
						bzqSelect.setText(value);
						basePopupView.dismiss();
					}
				};
				basePopupView = new XPopup.Builder(getContext())
						.isDestroyOnDismiss(false)
						.atView(v)
						.asCustom(customAttachPopup)
						.show();
			}
		});

		// Shows the large-pack section. If level pricing is already on, it also shows the
		// pack-level block and fetches pack prices with getLevel(1,1). Otherwise the pack-level
		// block is hidden.
		mBigPackBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mLayoutPack.setVisibility(isChecked ? View.VISIBLE : View.GONE);
				if (isChecked && checkCustomerPrice){
					mLayoutCustomerPackPrice.setVisibility(View.VISIBLE);
					getLevel(1,1);
				}else {
					mLayoutCustomerPackPrice.setVisibility(View.GONE);
				}
			}
		});
		mRgState.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkId) {

				if (checkId==R.id.rb_out_sale) {
					isOnSale=false;
				}else if (checkId==R.id.rb_sale) {
					isOnSale=true;
				}
			}
		});
		// Precondition: the activity was started with a bundle under SimpleBackActivity.DATA_KEY,
		// because getBoolean is called on it directly.
		isUpdate = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY)
				.getBoolean("isUpdate", false);
		// In both modes the save menu appears only if the user holds the matching permission code.
		// Without it there is no save action.
		if (isUpdate) {
			setTitleText("修改商品");
			if (UserPermissionUtil.getInstance().hasPermission("189-03")){
				setMenuText("保存");
			}
			mResponse = (GoodManagerDetModel.DetailBean) actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY)
					.getSerializable("BEAN");
			doUpdateProduct();
		}else {
			setTitleText("新增商品");
			if (UserPermissionUtil.getInstance().hasPermission("189-02")){
				setMenuText("保存");
			}
			doAddNewProduct();
		}
		// Limits the grid to 5 pictures. A tap asks PicSelectUtil for only the remaining slots,
		// for example 5 - 2 selected = 3.
		picAptitudeAdapter = new PicChooseAdapter(actContext, mPics, 5, new PicChooseAdapter.OnPicClick() {

			@Override
			public void onClick(View v) {

				util = new PicSelectUtil(handler, actContext, GoodsAddFrag.this);
				util.handleSelectPictureNew(5 - picAptitudeAdapter.selectSize());
			}
		});
		mIvGridView.setAdapter(picAptitudeAdapter);
		// Keeps the base-level rows in step with the base order price. An empty field sends 0
		// rather than parsing an empty string. Nothing happens while level pricing is off.
		mEtPriceDing.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (checkCustomerPrice && mLevelBaseView != null){
					 if (TextUtils.isEmpty(s.toString())){
						 mLevelBaseView.setPriceEt(Float.parseFloat("0"));
					 }else {
						 mLevelBaseView.setPriceEt(StringUtils.parseFloat(s.toString()));
					 }
				}
			}
		});

		// Same as the base watcher, but it also requires the large pack to be enabled, since the
		// pack rows are hidden otherwise.
		mEtPackDing.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (checkCustomerPrice && mBigPackBtn.isChecked() && mLevelPackView != null){
					if (TextUtils.isEmpty(s.toString())){
						mLevelPackView.setPriceEt(Float.parseFloat("0"));
					}else {
						mLevelPackView.setPriceEt(StringUtils.parseFloat(s.toString()));
					}
				}
			}
		});


		// The clear button shows only while the name field has focus and holds text.
		// hasFoucusEtName records focus so the text watcher below follows the same rule.
		mEtName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				hasFoucusEtName=hasFocus;
				if (hasFoucusEtName && mEtName.getText().toString().length() > 0){
					mIvClearName.setVisibility(View.VISIBLE);
				}else {
					mIvClearName.setVisibility(View.GONE);
				}
			}
		});

		mEtName.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (hasFoucusEtName)
					mIvClearName.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
			}
		});
	}
	/**
	 * Add mode has nothing to prefill; it only configures the batch switch according to
	 * permission.
	 */
	private void doAddNewProduct(){
		setPiciSetChange();
	}
	
	@Override
	public void onBackClick() {
		super.onBackClick();
		this.actContext.finish();
	}
	/**
	 * Checks run in order and the first failure shows a toast and returns, so no request is sent
	 * with a missing name, base unit, order price or, when enabled, pack fields.
	 */
	@Override
	public void onMenuClick() {
		super.onMenuClick();
		String goodName = mEtName.getText().toString();
		if (TextUtils.isEmpty(goodName.trim())) {
			ToastUtil.show("请输入商品名称");
			return;
		}

		String unit = mEtUnit.getText().toString();
		String smallCode = mEtCode.getText().toString();
		String day = mEtDay.getText().toString();
		// Shelf days are mandatory only when the batch switch is on.
		if(viSwitchWeekly.isChecked() && StringUtils.isEmpty(day)) {
			ToastUtil.show("请填写保质期");
			return;
		}
		
		// An empty sort field submits 0.
		int sort = Integer.valueOf(TextUtils.isEmpty(mEtSort.getText().toString()) ? "0" :
			mEtSort.getText().toString());
		
		String status = isOnSale ? "0" : "1";
		// "2" when price changes are allowed, else "1"; doUpdateProduct reads the same "2" back
		// into the toggle.
		String isChangePrice = mChangePrice.isChecked() ? "2" :  "1";
		// Photos removed in the grid are sent as one string of ids joined by "|".
		String removeList = StringUtils.converListToStr(picAptitudeAdapter.getRemoveList(), "|");
		System.out.println(removeList);

		if (TextUtils.isEmpty(mTvBaseUnit.getText().toString())) {
			ToastUtil.show("请选择小包装单位");
			return;
		}
		if (TextUtils.isEmpty(mEtPriceDing.getText().toString())) {
			ToastUtil.show("请输入销售价");
			return;
		}
		
		// Pack unit, pack order price and conversion ratio are checked only with the large pack
		// on; getSpec_list likewise adds the pack entry only then.
		if (mBigPackBtn.isChecked()) {
			if (TextUtils.isEmpty(mTvPackUnit.getText().toString())) {
				ToastUtil.show("请选择大包装单位");
				return;
			}
			if (TextUtils.isEmpty(mEtPackDing.getText().toString())) {
				ToastUtil.show("请输入大包装订货价");
				return;
			}
			if (TextUtils.isEmpty(mEtPackHuansuan.getText().toString())) {
				ToastUtil.show("请输入换算比");
				return;
			}
		}


		
		String packList =  getSpec_list();
		String levelList =  getLevel_price_list();
		String bzq = bzqSelect.getText().toString();
		int isLot = viSwitchWeekly.isChecked() ? 1 : 0;
		// The brief argument is always sent empty here.
		addOrUpdateGoods(goodName, unit, brand_id, packList, levelList,
				wareTypeId, removeList, "", wareId, day, status, isChangePrice, smallCode, sort,bzq,isLot);

	}
	
	@Override
	protected void setActionBarRes(ActionBarRes res) {
		super.setActionBarRes(res);
		res.backImageId = R.drawable.top_back;
	}
	private boolean hasFoucusEtName=false;
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.iv_clear_base_price:
			mEtName.setText("");
			mIvClearName.setVisibility(View.GONE);
			break;
		// The scanner opens only after the camera permission check calls back. The "small"/"large"
		// extra matches the values the ScanEvent handler uses to choose which barcode field to
		// fill.
		case R.id.iv_small_stock_add_scan:
			CaptureUtil.checkCameraPermissions(new IConsumer<Boolean>() {
				@Override
				public void accept(Boolean aBoolean) {
					Intent intent = new Intent(actContext, CaptureActivity.class);
					intent.putExtra("type", "small");
					startActivity(intent);
				}
			});
			break;
		case R.id.iv_large_stock_add_scan:
			CaptureUtil.checkCameraPermissions(new IConsumer<Boolean>() {
				@Override
				public void accept(Boolean aBoolean) {
					Intent intent = new Intent(actContext, CaptureActivity.class);
					intent.putExtra("type", "large");
					startActivity(intent);
				}
			});
			break;
		// Collapses or expands the goods-info section and swaps the arrow icon to match.
		case R.id.layout_click_first_section:
			if (mLayoutGoodsInfoSection.getVisibility()==View.VISIBLE) {
				mLayoutGoodsInfoSection.setVisibility(View.GONE);
				mIvFirstSection.setBackgroundResource(R.drawable.ic_down_orange);
			}else {
				mLayoutGoodsInfoSection.setVisibility(View.VISIBLE);
				mIvFirstSection.setBackgroundResource(R.drawable.ic_up_orange);
			}
			break;
		case R.id.toggle_customer_level:
			// Turning level pricing off needs confirmation, then getLevel(0,2) clears the flag and
			// hides the section. Turning it on fetches base prices, and pack prices too when the
			// large pack is enabled.
			if (checkCustomerPrice){
//				取消将会清除已经设置的客户等级单价
 				AlertDialogHelp.getConfirmDialog(actContext, "取消将会删除已设置的客户等级价，是否确认？", new DialogInterface.OnClickListener() {
 					@Override
 					public void onClick(DialogInterface dialog, int which) {
						getLevel(0,2);
					}
				}).show();
			}else {
				if (mBigPackBtn.isChecked()){
					//开启了大包装
					getLevel(0,1);
					getLevel(1,1);
				}else {
					//未开启大包装只获取主包装价格
					getLevel(0,1);
				}

			}

			break;
		// The chosen category comes back as a C_TypeEvent.
		case R.id.tv_Cat:
			SimpleBackActivity.postShowWith(actContext, SimpleBackPage.COMMOIDITYTOPTYPE);
			break;
		// Opens the unit manager in selection mode; the choice returns as a selectGoodsUnit event.
		case R.id.tv_base_unit:
			clickBaseUnit=true;
			Bundle bundle = new Bundle();
			bundle.putBoolean("select", true);
			SimpleBackActivity.postShowWith(actContext, SimpleBackPage.GOODUNITMANAGER, bundle);
			break;
		case R.id.tv_pack_unit:
			clickBaseUnit=false;
			Bundle bundle2 = new Bundle();
			bundle2.putBoolean("select", true);
			SimpleBackActivity.postShowWith(actContext, SimpleBackPage.GOODUNITMANAGER, bundle2);
		      break;
		// The chosen brand returns as a selectGoodsTrade event carrying "id" and "name".
		case R.id.tv_trademark:
			Bundle bundle3 = new Bundle();
			bundle3.putBoolean("select", true);
			SimpleBackActivity.postShowWith(actContext, SimpleBackPage.GOODTRADEMANAGER, bundle3);
		default:
			break;
		}
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);

	}
	
	/**
	 * A unit event writes to the base or pack unit depending on clickBaseUnit. A brand event
	 * stores the id later sent as brand_id.
	 */
	public void onEventMainThread(EventObject event) {
		switch (event.what) {
		case AppConfig.What.selectGoodsUnit:
			Bundle b = event.getBundle();
			String id = b.getString("id");
			String unit = b.getString("name");
			if (clickBaseUnit) {
				baseUnitId=id;
				mTvBaseUnit.setText(unit);
			}else {
				packUnitId=id;
				mTvPackUnit.setText(unit);
			}
			break;
			case AppConfig.What.selectGoodsTrade:
				Bundle c = event.getBundle();
				String bid = c.getString("id");
				String text = c.getString("name");
				mTvTradeMark.setText(text);
				brand_id=bid;

		}
	}
	/**
	 * Stores the category id sent as type_id on save and shows its name.
	 */
	public void onEventMainThread(C_TypeEvent event) {
		wareTypeId=event.getId();
		mTvCat.setText(event.getName());
	}
	/**
	 * Empty scan results are ignored. Any type other than "small" or "large" changes nothing.
	 */
	public void onEventMainThread(ScanEvent event) {
		String info = event.getInfo();
		String type = event.getType();
		if (!TextUtils.isEmpty(info)) {
			if ("small".equals(type)) {
				mEtSmallBarCode.setText(info);
			}else 	if ("large".equals(type)) {
				mEtLargeBarCode.setText(info);
			}
		}
	}
	/**
	 * Picture-selection results go to util, the PicSelectUtil made on the last grid tap.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		util.OnResult2(requestCode, resultCode, data, 
				"no_pic");
	}
	/**
	 * One API call serves both add and update; in add mode goodsId is "0", in update mode it is
	 * the detail's id.
	 */
	private void addOrUpdateGoods(String goodName, String unit, String brand_id,
			String packlist, String pricelist, int type_id, String remove_photo_id, String brief, String goodsId,
			String shelfDay, String status, String isChangePrice, String smallCode, int sort,String bzq,
			int lot) {
		WareApi.getInstance().wareAdd(actContext, goodName, unit, brand_id,
				packlist, pricelist, type_id, remove_photo_id, brief, goodsId, shelfDay, status, isChangePrice,
				smallCode, sort,bzq,lot,
				new NetListener<String>() {
					@Override
					public void onSuccess(String result) {
						// On success it asks any goods list listening on EventBus to refresh, then
						// closes the screen. On failure the form stays open with the error shown.
						ToastUtil.show("提交成功");
						EventBus.getDefault().post(new EventObject(AppConfig.What.refreshGoodsList, null));
						actContext.finish();
					}

					@Override
					public void onFaild(String err) {
						ToastUtil.show(err);
					}
				}, true);
	}

	/**
	 * Builds the spec array: the base-unit entry always, and a second entry with is_large_pack 1
	 * when the large pack is on. For example, base unit "3", pack unit "7" and ratio "12" give two
	 * objects, the second with spec_id "7" and large_pack_num "12". Price fields are sent as
	 * typed, possibly empty.
	 */
	public String getSpec_list(){
		JSONArray j_big = new JSONArray();
		JSONObject jsonObject1 = new JSONObject();
		jsonObject1.put("spec_id", baseUnitId);
		jsonObject1.put("barcode", mEtSmallBarCode.getText().toString());
		jsonObject1.put("price", mEtPriceDing.getText().toString());
		jsonObject1.put("sell_price", mEtPriceSale.getText().toString());
		jsonObject1.put("cost_price", et_price_chengben.getText().toString());
		jsonObject1.put("low_price", mEtPriceLow.getText().toString());
		jsonObject1.put("is_large_pack", 0);
		jsonObject1.put("large_pack_num", 0);
		jsonObject1.put("dis_price", et_price_fenxiao.getText().toString());
		j_big.add(jsonObject1);
		if (mBigPackBtn.isChecked()){
			JSONObject jsonObject2 = new JSONObject();
			jsonObject2.put("spec_id", packUnitId);
			jsonObject2.put("barcode", mEtLargeBarCode.getText().toString());
			jsonObject2.put("price", mEtPackDing.getText().toString());
			jsonObject2.put("low_price", mEtPackLow.getText().toString());
			jsonObject2.put("sell_price", mEtPackSale.getText().toString());
			jsonObject2.put("cost_price", mEtPackChengben.getText().toString());
			jsonObject2.put("is_large_pack", 1);
			jsonObject2.put("large_pack_num", mEtPackHuansuan.getText().toString());
			jsonObject2.put("dis_price", et_price_fenxiao_bigpick.getText().toString());
			j_big.add(jsonObject2);
		}
		return j_big.toString();
	}

	/**
	 * With permission, switching batch mode on asks for confirmation: cancel turns the switch back
	 * off, confirm keeps it. Without permission the switch is forced off and disabled.
	 */
	private void setPiciSetChange() {
		if (UserPermissionUtil.getInstance().hasPermission("189-05")) {
			viSwitchWeekly.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				BasePopupView pop;
				@Override
				public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
					if (isChecked) {
						 pop = new XPopup.Builder(getActivity()).isViewMode(true).isDestroyOnDismiss(true)
								.asConfirm("\u63d0\u793a", "\u9009\u62e9\u5e76\u4fdd\u5b58\u540e\uff0c\u8be5\u5546\u54c1\u8fdb\u51fa\u5e93\u5fc5\u987b\u9009\u62e9\u6279\u6b21\uff0c\u4e14\u4e0d\u5141\u8bb8\u5173\u95ed\u8be5\u529f\u80fd\uff0c\u8bf7\u8c28\u614e\u5f00\u542f", "\u53d6\u6d88", "\u786e\u5b9a", new OnConfirmListener() {
									@Override
									public void onConfirm() {
										pop.dismiss();
									}
								}, new OnCancelListener() {
									@Override
									public void onCancel() {
										viSwitchWeekly.setChecked(false);
									}
								}, false)
								.show();
					}
				}
			});
		} else {
			viSwitchWeekly.setChecked(false);
			viSwitchWeekly.setEnabled(false);
		}
	}

	/**
	 * In update mode an item already in batch mode gets the switch locked on with no listener, so
	 * it cannot be turned off here.
	 */
	private void doUpdateProduct(){
		if (mResponse==null) {
			return;
		}

		if (UserPermissionUtil.getInstance().hasPermission("189-05")) {
			if(mResponse.lot == 1) {
				viSwitchWeekly.setChecked(true);
				viSwitchWeekly.setEnabled(false);
			}
			else setPiciSetChange();
		} else {
			viSwitchWeekly.setChecked(false);
			viSwitchWeekly.setEnabled(false);
		}

		bzqSelect.setText(mResponse.shelf_unit);
		wareId=mResponse.getId();
		brand_id=mResponse.getBrand_id();

		if (!TextUtils.isEmpty(mResponse.getName())) {
			mEtName.setText(mResponse.getName());
			mEtName.setSelection(mResponse.getName().length());
		}
		if (!TextUtils.isEmpty(mResponse.getPack_name())) {
			mEtUnit.setText(mResponse.getPack_name());
		}
		if (!TextUtils.isEmpty(mResponse.getCode())) {
			mEtCode.setText(mResponse.getCode());
		}
		if (!TextUtils.isEmpty(mResponse.getBrand())) {
			mTvTradeMark.setText(mResponse.getBrand());
		}
		if (!TextUtils.isEmpty(mResponse.getShelf_day())) {
			mEtDay.setText(mResponse.getShelf_day());
		}
		if (!TextUtils.isEmpty(mResponse.getSort())) {
			mEtSort.setText(mResponse.getSort());
		}
		if (!TextUtils.isEmpty(mResponse.getIs_change_price())) {
			mChangePrice.setChecked(
					"2".equals(mResponse.getIs_change_price()) ? true : false);
		}
		if (!TextUtils.isEmpty(mResponse.getStatus())) {
			if (mResponse.getStatus().equals("0")) {
				isOnSale=true;
				mRgState.check(R.id.rb_sale);
			}else {
				isOnSale=false;
				mRgState.check(R.id.rb_out_sale);
			}
			
		}
		if (!TextUtils.isEmpty(mResponse.getType_name())) {
			mTvCat.setText(mResponse.getType_name());
			wareTypeId=mResponse.getWaretype_id();
		}
		// The info section is expanded so the prefilled fields are visible.
		mLayoutGoodsInfoSection.setVisibility(View.VISIBLE);
		// The photos are added before picAptitudeAdapter is built in initIntentData, so the grid
		// starts with them.
		if (mResponse.getPhoto_url()!=null) {
			for (int i = 0; i < mResponse.getPhoto_url().length; i++) {
				mPics.add(mResponse.getPhoto_url()[i]);
			} 
		}
//		Spec_list
		if (mResponse.getLargeList() != null && mResponse.getLargeList().size() > 0) {
			for (int i = 0; i < mResponse.getLargeList().size(); i++) {
				LargeListBean bean = mResponse.getLargeList().get(i);
				if (bean.getIs_large_pack() == 1) {//说明是大包装
					mBigPackBtn.setChecked(true);
					if (!TextUtils.isEmpty(bean.getSpec_name())) {
						mTvPackUnit.setText(bean.getSpec_name());
						packUnitId=bean.getSpec_id()+"";
					}
					if (!TextUtils.isEmpty(bean.getPrice())) {
						mEtPackDing.setText(bean.getPrice());
					}
					if (!TextUtils.isEmpty(bean.getSell_price())) {
						mEtPackSale.setText(bean.getSell_price());
					}
					if (!TextUtils.isEmpty(bean.getCost_price())) {
						mEtPackChengben.setText(bean.getCost_price());
					}
					if (!TextUtils.isEmpty(bean.getBarcode())) {
						mEtLargeBarCode.setText(bean.getBarcode());
					}
					if (!TextUtils.isEmpty(bean.getLow_price())) {
						mEtPackLow.setText(bean.getLow_price());
					}
					// The conversion ratio and distribution price are set even when empty, unlike
					// the other fields.
					mEtPackHuansuan.setText(bean.getLarge_pack_num() + "");
					et_price_fenxiao_bigpick.setText(String.valueOf(bean.dis_price));
				}else {
					if (!TextUtils.isEmpty(bean.getSpec_name())) {
						mTvBaseUnit.setText(bean.getSpec_name());
						baseUnitId=bean.getSpec_id()+"";
					}
					if (!TextUtils.isEmpty(bean.getPrice())) {
						mEtPriceDing.setText(bean.getPrice());
					}
					if (!TextUtils.isEmpty(bean.getSell_price())) {
						mEtPriceSale.setText(bean.getSell_price());
					}
					if (!TextUtils.isEmpty(bean.getCost_price())) {
						et_price_chengben.setText(bean.getCost_price());
					}
					if (!TextUtils.isEmpty(bean.getBarcode())) {
						mEtSmallBarCode.setText(bean.getBarcode());
					}
					if (!TextUtils.isEmpty(bean.getLow_price())) {
						mEtPriceLow.setText(bean.getLow_price());
					}
					et_price_fenxiao.setText(String.valueOf(bean.dis_price));
				}
			}
		}
		// Existing level prices switch level pricing on and are split by is_large: "0" goes to
		// base, "1" to pack, and other values are dropped.
		if (mResponse.getLevelPriceList() != null && mResponse.getLevelPriceList().size() > 0){
			checkCustomerPrice = true;
			mToggleCustomerLevel.setImageResource(R.drawable.toggle_orange_select);
			mLayoutCustomerLevel.setVisibility(View.VISIBLE);
			mLayoutCustomerPackPrice.setVisibility(mBigPackBtn.isChecked() ? View.VISIBLE : View.GONE);

			List<LevelPriceListBean> m_base = new ArrayList<>();
			List<LevelPriceListBean> m_pack = new ArrayList<>();
			for (int i = 0; i < mResponse.getLevelPriceList().size(); i++){
				if (mResponse.getLevelPriceList().get(i).getIs_large().equals("0")){
					m_base.add(mResponse.getLevelPriceList().get(i));
				}else if (mResponse.getLevelPriceList().get(i).getIs_large().equals("1")){
					m_pack.add(mResponse.getLevelPriceList().get(i));
				}
			}
			setLevelPrice(m_base,0);
			setLevelPrice(m_pack,1);
		}
	}

	/**
	 * type 1 fetches and shows prices for the unit chosen by is_large (0 base, 1 pack); type 2
	 * turns level pricing off. On failure only type 2 turns it off; a failed type 1 fetch leaves
	 * the state unchanged.
	 */
	private void getLevel(int is_large,int type){
		WareApi.getInstance().wareLevelPrice(actContext, wareId,
				is_large,type, new NetListener<List<LevelPriceListBean>>() {
					@Override
					public void onSuccess(List<LevelPriceListBean> list) {
						if (type==2){
							checkCustomerPrice = false;
							mToggleCustomerLevel.setImageResource(R.drawable.toggle_orange_default);
							mLayoutCustomerLevel.setVisibility(View.GONE);
						}else {
							checkCustomerPrice = true;
							mToggleCustomerLevel.setImageResource(R.drawable.toggle_orange_select);
							mLayoutCustomerLevel.setVisibility(View.VISIBLE);
							mLayoutCustomerPackPrice.setVisibility(mBigPackBtn.isChecked() ? View.VISIBLE : View.GONE);
							setLevelPrice(list,is_large);

						}
					}

					@Override
					public void onFaild(String err) {
						if (type==2) {
							checkCustomerPrice = false;
							mToggleCustomerLevel.setImageResource(R.drawable.toggle_orange_default);
							mLayoutCustomerLevel.setVisibility(View.GONE);
						}
					}
				}, true);
	}

	/**
	 * For rows with a discount and an empty or zero price, the price becomes discount percent
	 * times the current order price. For example, discount "90" with order price "20" gives 0.9 ×
	 * 20 = 18. If the order price is empty or not above 0, rows are left as they are. fillData
	 * runs either way.
	 */
	private void setLevelPrice(List<LevelPriceListBean> list,int is_large){
		if (is_large == 0){
			String m_base_price = mEtPriceDing.getText().toString();
			if (!TextUtils.isEmpty(m_base_price) && Float.parseFloat(m_base_price) > 0){
				for (int i = 0; i < list.size(); i++){
					String discount =list.get(i).getDiscount();
					String price = list.get(i).getPrice();
					if (!TextUtils.isEmpty(discount)){
						if (TextUtils.isEmpty(price)){
							list.get(i).setPrice(StringUtils.formatDouble(
									(Float.parseFloat(discount) / 100) * Float.parseFloat(m_base_price)));
						}else if (Float.parseFloat(price) == 0){
							list.get(i).setPrice(StringUtils.formatDouble(Float.parseFloat(discount) / 100 * Float.parseFloat(m_base_price)));
						}
					}

				}

			}
			mLevelBaseView.fillData(list);
		}else {
			String m_pack_price = mEtPackDing.getText().toString();
			if (!TextUtils.isEmpty(m_pack_price) && Float.parseFloat(m_pack_price) > 0){
				for (int i = 0; i < list.size(); i++){
					String discount =list.get(i).getDiscount();
					String price = list.get(i).getPrice();
					if (!TextUtils.isEmpty(discount)){
						if (TextUtils.isEmpty(price)){
							list.get(i).setPrice(StringUtils.formatDouble(
									(Float.parseFloat(discount) / 100) * Float.parseFloat(m_pack_price)));
						}else if (Float.parseFloat(price) == 0.00f){
							list.get(i).setPrice(StringUtils.formatDouble(Float.parseFloat(discount) / 100 * Float.parseFloat(m_pack_price)));
						}
					}
				}
			}

			mLevelPackView.fillData(list);
		}
 	}

 	/**
 	 * Returns "[]" when level pricing is off. Otherwise it returns the base rows marked is_large
 	 * 0, plus the pack rows marked 1 when the large pack is enabled.
 	 */
 	public String getLevel_price_list(){
		JSONArray jsonArray = new JSONArray();
		if (checkCustomerPrice && mLevelBaseView != null){
			List<LevelPriceListBean> base_list = mLevelBaseView.getData();
			for (int i = 0; i < base_list.size(); i++){
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("level_id",base_list.get(i).getLevel_id());
				jsonObject.put("price",base_list.get(i).getPrice());
				jsonObject.put("is_large",0);
				jsonArray.add(jsonObject);
			}
		}
		if (checkCustomerPrice && mBigPackBtn.isChecked() && mLevelPackView != null){
			List<LevelPriceListBean> pack_list = mLevelPackView.getData();
			for (int i = 0; i < pack_list.size(); i++){
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("level_id",pack_list.get(i).getLevel_id());
				jsonObject.put("price",pack_list.get(i).getPrice());
				jsonObject.put("is_large",1);
				jsonArray.add(jsonObject);
			}
		}
 	 	 return jsonArray.toString();
 	}

}
