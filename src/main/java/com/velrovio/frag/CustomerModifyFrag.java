/*
 * Edits an existing customer that arrives in the launch bundle as a serialized CustomerDetModel.
 * initView copies its ids into fields and its texts into the form, and seeds the photo grid. Each
 * picker row opens another page through SimpleBackActivity, and that page's answer arrives as an
 * EventBus event whose handler overwrites the matching id field and label. modifyCustomer checks
 * the name and manager, then sends the fields and current widget texts. On success it posts
 * Modify_Event(true), which CustomerManagerFrag answers by clearing its filters and reloading, and
 * closes the screen.
 */
package com.velrovio.frag;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrovio.AppContext;
import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.PicChooseAdapter;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.AddressEvent;
import com.velrovio.event.AreaEvent;
import com.velrovio.event.C_TypeEvent;
import com.velrovio.event.CityEvent;
import com.velrovio.event.CustomerLevelEvent;
import com.velrovio.event.Modify_Event;
import com.velrovio.event.Receiver_Event;
import com.velrovio.model.CustomerDetModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.net.CustomerApi;
import com.velrovio.net.NetListener;
import com.velrovio.util.PicSelectUtil;
import com.velrovio.util.StringUtils;
import com.velrovio.util.ToastUtil;
import com.velrovio.util.UserPermissionUtil;
import com.velrovio.view.MyFullGridView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

public class CustomerModifyFrag extends TitleBarFragment{
	@BindView(id = R.id.et_customer_add_pic, click = false)
	private MyFullGridView gridView;
	@BindView(id = R.id.et_customer_add_name, click = false)
	private EditText etName;
	@BindView(id = R.id.ll_customer_add_type, click = true)
	private LinearLayout llType;
	@BindView(id = R.id.tv_customer_add_type, click = false)
	private TextView tvType;
	@BindView(id = R.id.ll_customer_add_manager, click = true)
	private LinearLayout llManager;
	@BindView(id = R.id.tv_customer_add_manager, click = false)
	private TextView tvManager;
	@BindView(id = R.id.ll_customer_add_location, click = true)
	private LinearLayout llLocation;
	@BindView(id = R.id.tv_customer_add_location, click = false)
	private TextView tvLocation;
	@BindView(id = R.id.ll_customer_add_area, click = true)
	private LinearLayout llArea;
	@BindView(id = R.id.tv_customer_add_area, click = false)
	private TextView tvArea;
	@BindView(id = R.id.ll_customer_add_to_area, click = true)
	private LinearLayout llToArea;
	@BindView(id = R.id.tv_customer_add_to_area, click = false)
	private TextView tvToArea;
	@BindView(id = R.id.et_customer_add_address, click = false)
	private EditText etAddress;
	@BindView(id = R.id.ll_customer_add_route, click = true)
	private LinearLayout llRoute;
	@BindView(id = R.id.tv_customer_add_route, click = false)
	private TextView tvRoute;
	@BindView(id = R.id.ll_customer_add_level, click = true)
	private LinearLayout llLevel;
	@BindView(id = R.id.tv_customer_add_level, click = false)
	private TextView tvLevel;
	@BindView(id = R.id.et_customer_add_code, click = false)
	private TextView tvCode;
	@BindView(id = R.id.et_customer_add_tel, click = false)
	private EditText etTel;
	@BindView(id = R.id.et_customer_remark, click = false)
	private EditText etRemark;
	
	private PicSelectUtil util;
	private PicChooseAdapter picAdapter;

	private CustomerDetModel customerDetModel;

	/**
	 * Gets results from the PicSelectUtil created on a grid click; every message, whatever its
	 * what, has msg.obj appended to a fixed server address and added to the grid.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				picAdapter.adddata("http://www.app-server.example" + msg.obj);
				break;
			}
		}
	};

	KJBitmap kjb = new KJBitmap();
	/**
	 * Ids and values sent by modifyCustomer; initView loads them from the model and the event
	 * handlers below replace them.
	 */
	private int type_id = 0;
	private int areaId = 0;
	private String industryId = "";
	private String lat = "";
	private String lon = "";
	private String location = "";
	private String baiduchannelid = "";
	private String baiduuserid = "";
	/**
	 * Manager ids as one string, handed to the receiver picker as allReceiverIDs and sent on save.
	 */
	private String receiver = "0";
	private int isCheck = 2;
	private String wares = "";
	private String url = "";
	private List<String> lists = new ArrayList<String>();
	private int levelId;
	private int routeId;
	private int mProvice;
	private int mCity;
	private int mArea;

	/**
	 * Stays true until setActionBarRes checks the permission; initIntentData applies it to the
	 * text fields and widgetClick to the picker rows.
	 */
	private boolean isEdit = true;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return View.inflate(actContext, R.layout.frag_modify_customer, null);
	}

	@Override
	protected void setActionBarRes(ActionBarRes res) {
		super.setActionBarRes(res);
		res.backImageId = R.drawable.top_back;
		res.title = "客户信息修改";
		res.menuTextColor = "#ffae46";
		// Only with permission "115-03" does the menu get its modify label; otherwise isEdit
		// becomes false and the form is read-only.
		if (UserPermissionUtil.getInstance().hasPermission(
				"115-03")) {
			res.menuText = "修改";
			isEdit = true;
		} else {
			isEdit = false;
		}
	}

	@Override
	public void onBackClick() {
		super.onBackClick();
		actContext.finish();
	}

	@Override
	public void onMenuClick() {
		super.onMenuClick();
		modifyCustomer();
	}

	@Override
	protected void initIntentData() {
		super.initIntentData();
		EventBus.getDefault().register(this);
		Bundle bundle = new Bundle();
		// Precondition: the DATA_KEY bundle holds the model as a Serializable under
		// "customerDetModel"; initView does nothing when it is null.
		customerDetModel = (CustomerDetModel) actContext.getIntent()
				.getBundleExtra(SimpleBackActivity.DATA_KEY)
				.getSerializable("customerDetModel");

		etName.setEnabled(isEdit);
		etAddress.setEnabled(isEdit);
		etTel.setEnabled(isEdit);

		initView();
	}

	private void initView() {
		if (customerDetModel == null) {
			return;
		}
		llManager.setVisibility(View.VISIBLE);
		location = customerDetModel.location;
		lat = customerDetModel.lat;
		lon = customerDetModel.lon;
		// String ids go through StringUtils.parseInt; numeric fields such as level_id and province
		// are copied directly.
		type_id = StringUtils.parseInt(customerDetModel.type_id);
		areaId = StringUtils.parseInt(customerDetModel.area_id);
		url = customerDetModel.img_url;
		levelId = customerDetModel.level_id;
		industryId = customerDetModel.cus_type;
		// manager_id becomes a string so it can feed both the receiver picker and the save
		// request.
		receiver = customerDetModel.manager_id + "";
		mProvice = customerDetModel.province;
		mCity = customerDetModel.city;
		mArea = customerDetModel.area;
		// An empty line_id gives route 0; a non-numeric one makes Integer.valueOf throw
		// NumberFormatException.
		routeId = !TextUtils.isEmpty(customerDetModel.line_id) ? Integer
				.valueOf(customerDetModel.line_id) : 0;
		etAddress.setText(customerDetModel.address);
		etName.setText(customerDetModel.customer_name);
		tvArea.setText(customerDetModel.area_name);
		tvRoute.setText(customerDetModel.line_name);
		tvLocation.setText(customerDetModel.location);
		tvType.setText(customerDetModel.type_name);
		tvManager.setText(customerDetModel.manager_name);
		tvLevel.setText(customerDetModel.level_name);
		etTel.setText(customerDetModel.tel);
		etRemark.setText(customerDetModel.remark);
		tvCode.setText(customerDetModel.code);
		// The grid is seeded once: from img_url1 when it has entries, otherwise from the single
		// img_url when that is non-empty, otherwise empty.
		if(customerDetModel.img_url1 !=null && customerDetModel.img_url1.size() > 0){
			lists.addAll(customerDetModel.img_url1);
		}else{
			if (!TextUtils.isEmpty(url)) {
				lists.add(url);
			}
		}
		picAdapter = new PicChooseAdapter(getActivity(), lists, 6,
				new PicChooseAdapter.OnPicClick() {
					
					@Override
					public void onClick(View view) {
						// Before each pick the current picture count is stored in AppContext, and
						// a fresh PicSelectUtil is built around the handler; onActivityResult
						// forwards results to it.
						AppContext.getInstance().setPicPickCount(picAdapter.getList().size());
						util = new PicSelectUtil(handler, actContext,CustomerModifyFrag.this);
						util.handleSelectPicture();
					}
				});
		gridView.setAdapter(picAdapter);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	public void onEventMainThread(C_TypeEvent c_TypeEvent) {
		type_id = c_TypeEvent.getId();
		tvType.setText(c_TypeEvent.getName());
	}

	public void onEventMainThread(AddressEvent addressEvent) {
		lon = addressEvent.getLon();
		lat = addressEvent.getLat();
		location = addressEvent.getAddress();
		tvLocation.setText(addressEvent.getAddress());
	}

	public void onEventMainThread(CustomerLevelEvent customerLevelEvent) {
		// Route and level share one event type; "route" sets the route, and any other type value
		// sets the level.
		if ("route".equals(customerLevelEvent.getType())) {
			routeId = customerLevelEvent.getId();
			tvRoute.setText(customerLevelEvent.getName());
		} else {
			levelId = customerLevelEvent.getId();
			tvLevel.setText(customerLevelEvent.getName());
		}
	}

	public void onEventMainThread(Receiver_Event receiver_Event) {
		// Replaces the manager ids and label; the validation in modifyCustomer reads this label.
		receiver = receiver_Event.getReceiverIds();
		tvManager.setText(receiver_Event.getReceiverNames());
		baiduchannelid = receiver_Event.getBaidu_channel_id();
		baiduuserid = receiver_Event.getBaidu_user_id();
	}

	public void onEventMainThread(AreaEvent areaEvent) {
		tvArea.setText(areaEvent.getAreaname());
		areaId = areaEvent.getAreaid();
	}

	public void onEventMainThread(CityEvent cityEvent) {
		// Province, city and area arrive as strings; Integer.valueOf throws if any is not numeric.
		mProvice = Integer.valueOf(cityEvent.province);
		mCity = Integer.valueOf(cityEvent.city);
		mArea = Integer.valueOf(cityEvent.area);
		tvToArea.setText(cityEvent.getCityName());
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.ll_customer_add_type:
			if (!isEdit) {
				return;
			}
			SimpleBackActivity.postShowWith(actContext, SimpleBackPage.CUSTOMERTYPE);
			break;
		case R.id.ll_customer_add_location:
			if (!isEdit) {
				return;
			}
			// Seeds the address picker with the current location text, customer name and
			// coordinates; its answer comes back as AddressEvent.
			Bundle bundle = new Bundle();
			bundle.putString("address", tvLocation.getText().toString());
			bundle.putString("customername", etName.getText().toString());
			bundle.putString("lat", lat);
			bundle.putString("lon", lon);
			SimpleBackActivity.postShowWith(actContext, SimpleBackPage.ADDRESSSELECT,
					bundle);
			break;
		case R.id.ll_customer_add_manager:
			if (!isEdit){
				return;
			}
			Bundle bundle2 = new Bundle();
			// The receiver picker gets boolean false and the current ids so it can show them as
			// selected.
			bundle2.putBoolean("boolean", false);
			bundle2.putString("allReceiverIDs", receiver);
			SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.RECEIVER,
					bundle2);
			break;
		case R.id.ll_customer_add_area:
			if (!isEdit){
				return;
			}
			SimpleBackActivity.postShowWith(actContext, SimpleBackPage.AREASELECT);
			break;
		case R.id.ll_customer_add_level:
			if (!isEdit){
				return;
			}
			SimpleBackActivity.postShowWith(getActivity(),
					SimpleBackPage.CUSTOMERLEVEL);
			break;
		case R.id.ll_customer_add_route:
			if (!isEdit){
				return;
			}
			SimpleBackActivity.postShowWith(actContext,
					SimpleBackPage.CUSTOMERROUTESELECT);
			break;
		// Unlike the rows above, this one is not gated by isEdit.
		case R.id.ll_customer_add_to_area:
			SimpleBackActivity.postShowWith(actContext, SimpleBackPage.SYSTEMCITY);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data);
		// Forwards every activity result, with the "no_pic" tag, to the PicSelectUtil from the
		// last grid click.
		util.OnResult2(reqCode, resultCode, data, "no_pic");
	}

	/**
	 * 修改客户
	 */
	public void modifyCustomer() {
		String name = etName.getText().toString();
		// The name must be non-empty and a manager label must be shown; failing either shows a
		// toast and sends nothing.
		if (StringUtils.isEmpty(name)) {
			ViewInject.toast("客户名称不能为空");
			return;
		} else if (StringUtils.isEmpty(tvManager.getText().toString())) {
			ViewInject.toast("请选择客户经理");
			return;
		}
		// Location is taken from tvLocation's text rather than the location field; picAdapter's
		// remove list is passed to StringUtils.converListToStr with "|".
		CustomerApi.getInstance().modifyNewCustomer(actContext,
				customerDetModel.customer_id, name, areaId, type_id, lon, lat,
				etAddress.getText().toString(), tvLocation.getText().toString(),
				receiver, industryId, mProvice, mCity, mArea,
				StringUtils.converListToStr(picAdapter.getRemoveList(), "|"),
				levelId, routeId, etTel.getText().toString(), etRemark
				.getText().toString(), tvCode.getText().toString(),
				new NetListener<String>() {

					@Override
					public void onSuccess(String result) {
						// Modify_Event(true) makes CustomerManagerFrag clear its area and type
						// filters and reload from page 0.
						EventBus.getDefault().post(new Modify_Event(true));
						ToastUtil.showmToast(actContext, result);
						actContext.finish();
					}

					@Override
					public void onFaild(String err) {
						// On failure the form stays open with the server's message shown, so the
						// user can correct it and save again.
						ToastUtil.showmToast(actContext, err);
					}
				}, true);
	}

}
