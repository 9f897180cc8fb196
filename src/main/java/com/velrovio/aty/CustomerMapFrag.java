/*
 * Shows customers as labeled markers on an AMap 2D map, filtered by area, customer type and
 * employee, and lets the user open a customer's details or navigate there in an external map app.
 * Setup in initIntentData registers for EventBus selection events, starts location updates and
 * loads customers. Each selection event stores one filter id and reloads through getCustomerList,
 * which redraws the markers with their Customer attached. A marker click copies that Customer into
 * the info panel and into markLatLng and userId, which the detail and navigation buttons then
 * read. The lifecycle overrides forward to the MapView and undo the registration and location
 * updates.
 */
package com.velrovio.aty;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.event.AreaEvent;
import com.velrovio.event.C_PeopleEvent;
import com.velrovio.event.C_TypeEvent;
import com.velrovio.model.CustomerModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.net.CustomerApi;
import com.velrovio.net.NetListener;
import com.velrovio.util.AMapUtil;
import com.velrovio.util.FuckDialogUtil;
import com.velrovio.util.LocationUtil;
import com.velrovio.util.StringUtils;
import com.velrovio.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class CustomerMapFrag extends TitleBarFragment {
	@BindView(click = true, id = R.id.customer_map_area)
	private LinearLayout mArea;
	@BindView(click = true, id = R.id.customer_map_type)
	private LinearLayout mType;
	@BindView(click = true, id = R.id.customer_map_people)
	private LinearLayout mPeople;
	@BindView(id = R.id.customer_map_area_name)
	private TextView mAreaName;
	@BindView(id = R.id.customer_map_type_name)
	private TextView mTypeName;
	@BindView(id = R.id.customer_map_people_name)
	private TextView mPeopleName;
	@BindView(click = true, id = R.id.iv_loacation_)
	private ImageView mIvLocation;
	@BindView(id = R.id.map_company_msg)
	private RelativeLayout mCompanyMsg;
	@BindView(id = R.id.map_company_name)
	private TextView mCompanyName;
	@BindView(id = R.id.map_company_code)
	private TextView mCompanyCode;
	@BindView(id = R.id.map_company_price)
	private TextView mCompanyPrice;
	@BindView(id = R.id.map_company_address)
	private TextView mCompanyAddress;
	@BindView(click = true, id = R.id.map_company_close)
	private ImageView mCompanyClose;
	@BindView(click = true, id = R.id.map_company_detail)
	private TextView mCompanyDetail;
	@BindView(click = true, id = R.id.map_company_navi)
	private TextView mCompanyNavi;
	/**
	 * 员工id
	 */
	private int employee_id = 0;
	/**
	 * Customer-type filter sent to getCustomerList; it stays 0 until a C_TypeEvent sets it, just
	 * as areaId below stays 0 until an AreaEvent arrives.
	 */
	private int typeId;
	private int areaId;
	private MapView mapView;
	private AMap aMap;
	/**
	 * Latest own-location fix; it is null until the first location callback, so setBounds and the
	 * Baidu route do nothing before then.
	 */
	private LatLng locationLL;

	@Override
	protected View inflaterView(LayoutInflater arg0, ViewGroup arg1, Bundle arg2)
	{
		// The MapView must receive onCreate with the saved state before getMap is used, and it
		// relies on the onResume, onPause and onDestroy forwarding done later in this class.
		View view = View.inflate(actContext, R.layout.activity_customer_map, null);
		mapView = (MapView) view.findViewById(R.id.map);
		mapView.onCreate(arg2);
		aMap = mapView.getMap();
		return view;
	}

	@Override
	protected void setActionBarRes(ActionBarRes actionBarRes)
	{
		super.setActionBarRes(actionBarRes);
		actionBarRes.title = "客户地图";
		actionBarRes.backImageId = R.drawable.top_back;
	}

	@Override
	public void initIntentData()
	{
		super.initIntentData();
		// Re-reads the map from the MapView that inflaterView already created, then configures it
		// before any markers are added.
		aMap = mapView.getMap();
		aMap.getUiSettings().setZoomControlsEnabled(false);
		aMap.getUiSettings().setCompassEnabled(true);
		// Registration has to happen before the selection pages are opened so their events reach
		// the onEventMainThread handlers; onDestroy unregisters.
		EventBus.getDefault().register(this);
		mType.setOnClickListener(this);
		mArea.setOnClickListener(this);
		mPeople.setOnClickListener(this);
		aMap.setMyLocationEnabled(true);
		// markerClickListener is initialized along with the instance, so it is ready when it is
		// set here.
		aMap.setOnMarkerClickListener(markerClickListener);
		FuckDialogUtil.showLocationPermissionDialog(null, null, null);
		LocationUtil.getInstance().setOnGetInfo(new LocationUtil.onGetInfo() {

			// Each fix adds a new own-location marker and then recenters the camera on it through
			// setBounds.
			@Override
			public void ongetInfo(AMapLocation location)
			{
				locationLL = new LatLng(location.getLatitude(), location.getLongitude());
				setCenterLocation(locationLL);
				setBounds();
			}
		});
		LocationUtil.getInstance().initLocation(actContext);
		// The list must exist before the first getCustomerList, because its success callback
		// appends to it.
		markerList = new ArrayList<Marker>();
		getCustomerList();
	}

	@Override
	protected void widgetClick(View v)
	{
		super.widgetClick(v);
		switch (v.getId()) {
		// Recenters on the last fix, and does nothing until a fix has arrived.
		case R.id.iv_loacation_:
			setBounds();
			break;
		case R.id.customer_map_area:
			SimpleBackActivity.postShowWith(actContext, SimpleBackPage.AREASELECT);
			break;
		case R.id.customer_map_type:
			SimpleBackActivity.postShowWith(actContext, SimpleBackPage.CUSTOMERTYPE);
			break;
		case R.id.customer_map_people:
			SimpleBackActivity.postShowWith(actContext, SimpleBackPage.PEOPLESELECT);
			break;
		case R.id.map_company_close:
			mCompanyMsg.setVisibility(View.GONE);
			break;
		case R.id.map_company_detail:
			Bundle bundle = new Bundle();
			// userId comes from the last clicked marker, so it is 0 if none was clicked; the panel
			// holding this button is only made visible by a marker click.
			bundle.putInt("customerId", userId);
			bundle.putInt("type", 1);
			SimpleBackActivity.postShowWith(actContext, SimpleBackPage.CustomerData, bundle);
			break;
		case R.id.map_company_navi:
			// Navigation needs the position of a clicked customer.
			if (markLatLng != null) {
				ActionSheetDialog();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Offers the two map apps in an action sheet. AMap receives the customer position unchanged,
	 * while Baidu gets a route from the own location to the customer, with both points passed
	 * through bdgetLat and bdgetLon. The early returns on a missing position skip the dismiss at
	 * the end, so the sheet stays open in that case.
	 */
	private void ActionSheetDialog()
	{
		final String[] stringItems = { "高德地图", "百度地图" };
		final ActionSheetDialog dialog = new ActionSheetDialog(actContext, stringItems, null);
		dialog.isTitleShow(false).show();
		dialog.setOnOperItemClickL(new OnOperItemClickL() {
			@Override
			public void onOperItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				switch (position) {
				case 0:
					//高德地图
					if (AMapUtil.isInstallByRead("com.autonavi.minimap")) {
						if (markLatLng == null) {
							ToastUtil.show("获取位置失败");
							return;
						}
						AMapUtil.goToNaviActivity(actContext, "test", null, "" + markLatLng.latitude, "" + markLatLng.longitude, "0", "2");
					} else {
						ToastUtil.show("没有安装高德地图客户端");
					}

					break;
				case 1:
					//百度地图
					try {
						if (AMapUtil.isInstallByRead("com.baidu.BaiduMap")) {
							if (markLatLng == null || locationLL == null) {
								ToastUtil.show("获取位置失败");
								return;
							}
							// Intent.getIntent parses the intent: URI, whose scheme and package
							// parts aim it at the Baidu app; a malformed URI raises the
							// URISyntaxException caught below.
							Intent intent = Intent.getIntent("intent://map/direction?" + "origin=latlng:" + bdgetLat(locationLL.latitude, locationLL.longitude) + "," + bdgetLon(locationLL.latitude, locationLL.longitude) + "|我的位置&"
							                                                + "destination=latlng:" + bdgetLat(markLatLng.latitude, markLatLng.longitude) + "," + bdgetLon(markLatLng.latitude, markLatLng.longitude) + "|客户位置&"
							                                                + "mode=driving&" + "src=yourCompanyName|yourAppName#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
							actContext.startActivity(intent);
						} else {
							ToastUtil.show("没有安装百度地图客户端");
						}
					} catch (URISyntaxException e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
				}
				dialog.dismiss();
			}
		});
	}

	/**
	 * EventBus calls methods named onEventMainThread on the main thread for each posted event of
	 * the parameter type. Each handler here stores one filter, shows its name and reloads the
	 * markers using all three filters.
	 */
	public void onEventMainThread(C_TypeEvent event)
	{
		typeId = event.getId();
		mTypeName.setText(event.getName());
		getCustomerList();
	}

	public void onEventMainThread(C_PeopleEvent event)
	{
		employee_id = event.getId();
		mPeopleName.setText(event.getName());
		getCustomerList();
	}

	public void onEventMainThread(AreaEvent event)
	{
		areaId = event.getAreaid();
		mAreaName.setText(event.getAreaname());
		getCustomerList();
	}

	//高德地图转百度地图=============================》》》》》》》》》》》》》
	public double bdgetLat(double latitude, double longitude)
	{
		// Treats the point as polar coordinates. The radius and the angle each get a small
		// sinusoidal nudge, and the latitude is the sine component plus a fixed offset. For 0,0
		// the radius stays 0, so the result is 0.006.
		double zPoint;
		double tmp = Math.sqrt(longitude * longitude + latitude * latitude) + 0.00002 * Math.sin(latitude * Math.PI * 3000.0 / 180.0);
		double theta = Math.atan2(latitude, longitude) + 0.000003 * Math.cos(longitude * Math.PI * 3000.0 / 180.0);
		zPoint = tmp * Math.sin(theta) + 0.006;
		return zPoint;
	}

	public double bdgetLon(double latitude, double longitude)
	{
		// Uses the same polar nudge as bdgetLat, but the longitude is the cosine component plus
		// its own offset; for 0,0 this gives 0.0065.
		double zPoint;
		double tmp = Math.sqrt(longitude * longitude + latitude * latitude) + 0.00002 * Math.sin(latitude * Math.PI * 3000.0 / 180.0);
		double theta = Math.atan2(latitude, longitude) + 0.000003 * Math.cos(longitude * Math.PI * 3000.0 / 180.0);
		zPoint = tmp * Math.cos(theta) + 0.0065;
		return zPoint;
	}

	/**
	 * Customer markers added by the last successful load; each one holds its Customer through
	 * setObject.
	 */
	private List<Marker> markerList;

	private void getCustomerList()
	{
		// Only employee_id, areaId and typeId change between calls; every other argument is the
		// same on each call.
		CustomerApi.getInstance().getCustomerList(actContext, "", employee_id, 1, 99999, areaId, typeId, "", "", 0, 0f, "", "", "", new NetListener<CustomerModel>() {

			@Override
			public void onSuccess(CustomerModel t)
			{
				// Old markers are removed and the map is cleared, so only the new result set is
				// drawn.
				if (markerList != null) {
					for (Marker marker : markerList) {
						marker.remove();
					}
				}
				aMap.clear();
				for (CustomerModel.Customer customer : t.list) {
					// Customers with an empty latitude, longitude or name get no marker; the
					// coordinate strings are parsed with Double.valueOf.
					if (!TextUtils.isEmpty(customer.lat) && !TextUtils.isEmpty(customer.lon) && !TextUtils.isEmpty(customer.customer_name)) {
						LatLng latLng = new LatLng(Double.valueOf(customer.lat), Double.valueOf(customer.lon));
						Marker setCenterMarker = setCenterMarker(latLng, customer.customer_name);
						if (setCenterMarker != null) {
							// Attaching the Customer lets markerClickListener tell customer
							// markers from the own-location marker and fill the panel.
							setCenterMarker.setObject(customer);
							markerList.add(setCenterMarker);
						}
					}
				}
			}

			@Override
			public void onFaild(String msg)
			{
				ToastUtil.show(msg);
			}
		}, false);
	}

	/**
	 * Adds a new marker on every call, centered on the point by the 0.5 anchors.
	 */
	private void setCenterLocation(LatLng latLng)
	{
		aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).position(latLng).draggable(true)
		                                  .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_my_address)));
	}

	private Marker setCenterMarker(LatLng latLng, String name)
	{
		Marker marker = aMap.addMarker(new MarkerOptions().position(latLng).anchor(0.5f, 0.5f).draggable(true)
		                                                  .icon(BitmapDescriptorFactory.fromView(getMyView(name))));
		return marker;
	}

	/**
	 * Inflates the customer_marker layout with the name so that fromView can render it as the
	 * marker bitmap.
	 */
	protected View getMyView(String name)
	{
		View Markerview = LayoutInflater.from(actContext).inflate(R.layout.customer_marker, null);
		TextView tvName = (TextView) Markerview.findViewById(R.id.name);
		tvName.setText(name);
		return Markerview;
	}

	private void setBounds()
	{
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		if (locationLL == null) {
			return;
		}
		builder.include(locationLL);
		// The bounds cover a single point, so the first move only centers the camera; the zoomTo
		// that follows sets zoom level 14.
		LatLngBounds bounds = builder.build();
		aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 150));
		aMap.moveCamera(CameraUpdateFactory.zoomTo(14));
	}

	private LatLng markLatLng = null;
	/**
	 * 客户Id
	 */
	private int userId = 0;
	AMap.OnMarkerClickListener markerClickListener = new AMap.OnMarkerClickListener() {

		@Override
		public boolean onMarkerClick(Marker marker)
		{
			CustomerModel.Customer customer = (CustomerModel.Customer) marker.getObject();
			// the own-location marker carries no customer
			if (customer == null) {
				return false;
			}
			mCompanyMsg.setVisibility(View.VISIBLE);
			mCompanyName.setText(customer.customer_name);
			mCompanyCode.setText(customer.code);
			mCompanyPrice.setText("¥ " + StringUtils.formatFloatNumber(customer.balance_money));
			mCompanyAddress.setText(customer.address);
			// Stored for the navigation sheet, while userId below feeds the detail page.
			markLatLng = new LatLng(Double.valueOf(customer.lat), Double.valueOf(customer.lon));
			userId = customer.customer_id;
			// Returning false does not mark the click as consumed by this listener.
			return false;
		}
	};

	@Override
	public void onBackClick()
	{
		super.onBackClick();
		// Finishes the host activity after the base back handling.
		actContext.finish();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Stops location updates and removes the EventBus registration made in initIntentData
		// before the map is cleared and destroyed.
		LocationUtil.getInstance().stopLocation();
		EventBus.getDefault().unregister(this);
		aMap.clear();
		mapView.onDestroy();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		mapView.onResume();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		mapView.onPause();
	}

	@Override
	public void onStop()
	{
		// Turns off the my-location layer enabled in initIntentData before the base stop runs.
		aMap.setMyLocationEnabled(false);
		super.onStop();
	}
}
