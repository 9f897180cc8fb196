/*
 * Lets the user pick a location on an AMap 2D map and returns it to the caller. The map starts on
 * the device's current location from LocationUtil. The user can pan the map or choose a search
 * result, which arrives as an AddressSearchEvent. While the camera moves, a marker follows its
 * centre, and when it stops the centre is reverse-geocoded into an address. The menu button puts
 * the last latitude, longitude and address text into the activity's intent and finishes with
 * RESULT_OK.
 */
package com.velrovio.frag;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.aty.AddressSearchAty;
import com.velrovio.event.AddressSearchEvent;
import com.velrovio.model.CustomerDetModel;
import com.velrovio.util.LocationUtil;
import com.velrovio.util.StringUtils;

import de.greenrobot.event.EventBus;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

public class ChatAddressSelectFrag extends TitleBarFragment implements AMap.OnCameraChangeListener, GeocodeSearch.OnGeocodeSearchListener {

    @BindView(id = R.id.tv_address_select)
    private TextView tvAddress;
    @BindView(id = R.id.tv_address_name)
    private TextView tvName;
    @BindView(id = R.id.tv_address_search, click = true)
    private TextView tvAddressSearch;
    private String title;
    private String address;
    private String customername;
    private CustomerDetModel model;
    /**
     * Boxed, so they stay null until a location fix, a search result or a camera stop supplies
     * them.
     */
    private Double longitude;
    private Double latitude;
    /**
     * City of the current fix; the search button opens AddressSearchAty only once this is known.
     */
    private String citys;
    private AMap aMap;
    private Marker markerPostion;
    private GeocodeSearch geocoderSearch;
    private MapView mapView;

    @Override
    protected View inflaterView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View v = View.inflate(actContext, R.layout.frag_address_select, null);
        mapView = (MapView) v.findViewById(R.id.map);
        // The MapView must receive onCreate before getMap is used; onDestroy later calls its
        // onDestroy, and no other lifecycle calls are forwarded in this class.
        mapView.onCreate(bundle);
        aMap = mapView.getMap();
        return v;
    }

    @Override
    protected void setActionBarRes(ActionBarRes resModel) {
        super.setActionBarRes(resModel);
        resModel.backImageId = R.drawable.top_back;
        resModel.title = "位置";
        resModel.menuText = "确定";
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        // Registered here and unregistered in onDestroy, so onEventMainThread receives search
        // results only while this screen exists.
        EventBus.getDefault().register(this);
        tvAddressSearch.setVisibility(View.VISIBLE);
        tvName.setVisibility(View.GONE);
        // Each fix updates the address text only when the fix carries one, but always updates the
        // coordinates and city, redraws the centre marker and moves the camera there.
        LocationUtil.getInstance().setOnGetInfo(new LocationUtil.onGetInfo() {
            @Override
            public void ongetInfo(AMapLocation amapLocation) {
                if (!TextUtils.isEmpty(amapLocation.getAddress())) {
                    tvAddress.setText(amapLocation.getAddress());
                    address = amapLocation.getAddress();
                }
                longitude = amapLocation.getLongitude();
                latitude = amapLocation.getLatitude();
                citys = amapLocation.getCity();
                LatLng curlatlng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                setCenterMarker(curlatlng);
                cameraLat(curlatlng);
            }
        });
        LocationUtil.getInstance().initLocation(actContext);
        aMap.setOnCameraChangeListener(this);
        // If GeocodeSearch cannot be created, geocoderSearch stays null and getAddress returns
        // without doing anything, so the address text stops updating.
        try {
            geocoderSearch = new GeocodeSearch(actContext);
            geocoderSearch.setOnGeocodeSearchListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询事件
     */
    public void onEventMainThread(AddressSearchEvent event) {
        tvAddress.setText(event.getAddress());
        latitude = Double.valueOf(event.getLat());
        longitude = Double.valueOf(event.getLon());
        cameraLat(new LatLng(Double.valueOf(latitude), Double.valueOf(longitude)));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mapView.onDestroy();
        LocationUtil.getInstance().stopLocation();
        aMap.clear();
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        actContext.finish();
    }

    /**
     * Returns the result through the same intent that launched the activity; the address comes
     * from the label, so it is whatever text was shown last.
     */
    @Override
    public void onMenuClick() {
        super.onMenuClick();
        Intent intent = getActivity().getIntent();
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        intent.putExtra("address", tvAddress.getText().toString());
        getActivity().setResult(getActivity().RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_address_search:
                if (!StringUtils.isEmpty(citys)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("city", citys);
                    actContext.showActivity(actContext, AddressSearchAty.class, bundle);
                } else {
                    ViewInject.toast("正在获取位置");
                }
                break;
        }
    }

    /**
     * 画中心标记
     */
    private void setCenterMarker(LatLng currentLatLng) {
        // Only one centre marker exists at a time; the previous one is removed before a new one is
        // added.
        if (null != markerPostion) {
            markerPostion.remove();
        }
        markerPostion = aMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .position(currentLatLng)
                .draggable(true)
                .icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.icon_my_address)));
    }

    /**
     * 移动到定位位置
     */
    private void cameraLat(LatLng currentLatLng) {
        // First centres on the point at the current zoom, then zooms to level 18, so the view
        // always ends up close in, whatever the previous zoom was.
        if (aMap != null) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, aMap.getCameraPosition().zoom));
            aMap.moveCamera(CameraUpdateFactory.zoomTo(18));
        }
    }

    /**
     * 地图移动时
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Called repeatedly while the map moves; each time the marker is replaced at the new
        // camera target, with a different icon from the one setCenterMarker uses.
        if (null != markerPostion) {
            markerPostion.remove();
        }
        double mLatitude = cameraPosition.target.latitude;
        double mLongitude = cameraPosition.target.longitude;
        LatLng currentLatLng = new LatLng(mLatitude, mLongitude);
        markerPostion = aMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .position(currentLatLng)
                .draggable(true)
                .icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.orange_location)));
    }

    /**
     * 地图移动结束
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Only the final camera target is geocoded and stored, so once the user has moved the map,
        // the panned position rather than the location fix decides what onMenuClick returns.
        double mLatitude = cameraPosition.target.latitude;
        double mLongitude = cameraPosition.target.longitude;
        getAddress(new LatLonPoint(mLatitude, mLongitude));
        latitude = mLatitude;
        longitude = mLongitude;
    }

    /**
     * 逆地理编码查询
     */
    public void getAddress(final LatLonPoint latLonPoint) {
        // Searches within 200 metres of the point, using AMap's coordinate system; the result
        // comes back asynchronously in onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
        if (geocoderSearch == null) {
            return;
        }
        geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
    }

    //逆地理编码回调
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // A successful response with a formatted address updates both the field and the label; any
        // other code is shown to the user as a bare number in a toast.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                String addressName = result.getRegeocodeAddress().getFormatAddress();
                address = addressName;
                tvAddress.setText(result.getRegeocodeAddress().getFormatAddress());
            }
        } else {
            ViewInject.toast("" + rCode);
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {

    }
}
