/*
 * Shows a map, starts a location fix and lets the user send the device's position back to the
 * launching activity. The callback set in initIntentData stores the fix in locationLL, drops a
 * marker, replaces address when the fix has one and refits the camera. onMenuClick then returns
 * latitude, longitude and address with RESULT_OK. locationLL doubles as the ready flag, so tapping
 * send before the first fix does nothing.
 */
package com.velrovio.chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.MarkerOptions;
import com.velrovio.R;
import com.velrovio.TitleBarActivity;
import com.velrovio.TitleBarFragment;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.util.FuckDialogUtil;
import com.velrovio.util.LocationUtil;

/**
 * 定位Frag
 */
public class LocationFrag extends TitleBarFragment {
    private MapView mapView;
    private AMap aMap;

    private String customerName;
    LatLng customerLL;
    /**
     * Null until the first location callback; onMenuClick ignores the send tap while it is null.
     */
    LatLng locationLL;

    private String longitude = "";
    private String latitude = "";
    /**
     * Starts as the address from the launching bundle and is replaced by the fix's address only
     * when that address is non-empty.
     */
    private String address = "";

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = View.inflate(actContext, R.layout.frag_chat_location, null);
        mapView = (MapView) v.findViewById(R.id.map);
        // MapView must receive the host's lifecycle calls, starting with onCreate and the saved
        // state here; onDestroy below ends it.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();

        return v;
    }

    @Override
    protected void setActionBarRes(TitleBarFragment.ActionBarRes res) {
        super.setActionBarRes(res);
        res.title = "位置信息";
        res.backImageId = R.drawable.top_back;
        res.menuText = "发送";
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();

        Intent intent = getActivity().getIntent();
        Bundle data = intent.getBundleExtra(SimpleBackActivity.DATA_KEY);
        latitude = data.getString("latitude");
        longitude = data.getString("longitude");
        address = data.getString("address");

        FuckDialogUtil.showLocationPermissionDialog(null, null, null);
        // Registered before initLocation starts the fix; each fix adds a marker at the device
        // position and refits the camera.
        LocationUtil.getInstance().setOnGetInfo(new LocationUtil.onGetInfo() {
            @Override
            public void ongetInfo(AMapLocation info) {
                locationLL = new LatLng(info.getLatitude(), info.getLongitude());
                setCenterLocation(locationLL);
                if (!TextUtils.isEmpty(info.getAddress())) {
                    address = info.getAddress();
                }
                setBounds();
            }
        });
        LocationUtil.getInstance().initLocation(actContext);
    }

    /**
     * Fits the camera around whichever of customerLL and locationLL are set, with 150 px of
     * padding.
     */
    private void setBounds() {
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        if (customerLL != null) {
            bounds.include(customerLL);
        }
        if (locationLL != null) {
            bounds.include(locationLL);
        }
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 150));
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        actContext.finish();
    }

    @Override
    public void onMenuClick() {
        super.onMenuClick();
        if (locationLL == null) {
            return;
        }
        // The result is written into this activity's own launching Intent and handed back with
        // RESULT_OK, so the caller reads latitude and longitude as doubles and address as a
        // string.
        Intent data = actContext.getIntent();
        data.putExtra("latitude", locationLL.latitude);
        data.putExtra("longitude", locationLL.longitude);
        data.putExtra("address", address);
        actContext.setResult(actContext.RESULT_OK, data);
        actContext.finish();
    }

    /**
     * 设置中心点
     */
    private void setCenterMarker(LatLng latlng) {
        aMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .position(latlng)
                .draggable(true)
                .icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.orange_location)));
    }

    /**
     * 设置中心点
     */
    private void setCenterLocation(LatLng latLng) {
        aMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .position(latLng)
                .draggable(true)
                .icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.icon_my_address)));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mapView.onDestroy()，销毁地图
        LocationUtil.getInstance().stopLocation();
        mapView.onDestroy();
        aMap.clear();
    }
}
