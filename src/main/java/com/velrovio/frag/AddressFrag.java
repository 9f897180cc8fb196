/*
 * Shows a customer's position and the device's position on an AMap 2D map, and offers driving
 * navigation to the customer through an installed AMap or Baidu Maps app. initIntentData reads the
 * customer's coordinates, name and address from the activity's extras bundle, places a marker and
 * frames the camera; when LocationUtil reports the device position, a second marker is added and
 * the camera is reframed to cover both. customerLL and locationLL are shared by the location
 * callback, setBounds and the navigation sheet. The MapView's lifecycle is forwarded from
 * inflaterView, onResume and onDestroy.
 */
package com.velrovio.frag;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.MarkerOptions;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.util.AMapUtil;
import com.velrovio.util.FuckDialogUtil;
import com.velrovio.util.LocationUtil;
import com.velrovio.util.ToastUtil;

import java.net.URISyntaxException;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.KJLoger;

public class AddressFrag extends TitleBarFragment {
    private MapView mapView;
    private AMap aMap;
    /**
     * Both points stay null until known: customerLL only if the extras hold positive coordinates,
     * locationLL only after the first device fix.
     */
    LatLng locationLL, customerLL;
    @BindView(id = R.id.tv_address_select)
    private TextView tvAddress;
    @BindView(id = R.id.tv_address_name)
    private TextView tvName;
    @BindView(id = R.id.tv_navi, click = true)
    private TextView tvNavi;
    /**
     * Raw strings from the extras bundle; latitude and longitude are parsed once in initIntentData
     * and are not read again afterwards.
     */
    private String longitude = "";
    private String latitude = "";
    private String address = "";
    private String customerName;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                               Bundle bundle) {
        View view = View.inflate(actContext, R.layout.frag_address_select, null);
        // The MapView must receive onCreate with the saved state before getMap is used and before
        // any marker or camera call.
        mapView = (MapView) view.findViewById(R.id.map);
        mapView.onCreate(bundle);
        aMap = mapView.getMap();
        return view;
    }

    @Override
    protected void setActionBarRes(ActionBarRes actionBarRes) {
        super.setActionBarRes(actionBarRes);
        actionBarRes.title = "位置";
        actionBarRes.backImageId = R.drawable.top_back;
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        // The dialog is shown before the location request below is started.
        FuckDialogUtil.showLocationPermissionDialog(null,null,null);
        tvNavi.setVisibility(View.VISIBLE);
        Intent intent = getActivity().getIntent();
        Bundle bundleExtra = intent.getBundleExtra(SimpleBackActivity.DATA_KEY);
        latitude = bundleExtra.getString("latitude");
        longitude = bundleExtra.getString("longitude");
        address = bundleExtra.getString("address");
        customerName = bundleExtra.getString("customername");
        aMap.setMyLocationEnabled(true);
        // Zero defaults make missing or non-numeric values fail the positive check below, so no
        // customer marker is drawn; for example "30.5" and "120.1" give a marker, while null or
        // "abc" leaves both at 0 and skips it.
        double lat = 0, lon = 0;
        try {
            if (latitude != null && longitude != null) {
                lat = Double.parseDouble(latitude);
                lon = Double.parseDouble(longitude);
            }
        } catch (NumberFormatException e) {
            KJLoger.debug("customer coordinates not numeric");
        }
        // Only strictly positive latitude and longitude are accepted as a customer position.
        if (lat > 0 && lon > 0) {
            customerLL = new LatLng(lat, lon);
            setCenterMarker(customerLL);
            setBounds();
        }
        // Each device fix replaces locationLL, adds another "my address" marker and reframes the
        // camera to include both points.
        LocationUtil.getInstance().setOnGetInfo(new LocationUtil.onGetInfo() {
            @Override
            public void ongetInfo(AMapLocation location) {
                locationLL = new LatLng(location.getLatitude(), location.getLongitude());
                setCenterLocation(locationLL);
                setBounds();
            }
        });
        LocationUtil.getInstance().initLocation(actContext);
        tvName.setText(customerName);
        tvAddress.setText(address);
    }

    /**
     * Builds the bounds from whichever points are set; each caller assigns one of them first, so
     * the builder never runs empty. The 150 keeps the markers that many pixels clear of the map
     * edges.
     */
    private void setBounds() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        if (customerLL != null) {
            builder.include(customerLL);
        }
        if (locationLL != null) {
            builder.include(locationLL);
        }
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 150));
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        if (v.getId() == R.id.tv_navi) {
            ActionSheetDialog();
        }
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        actContext.finish();
    }

    private void setCenterMarker(LatLng position) {
        aMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .position(position)
                .draggable(true)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.orange_location)));

    }

    private void setCenterLocation(LatLng position) {
        aMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .position(position)
                .draggable(true)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_my_address)));

    }
    /**
     * Offers AMap at position 0 and Baidu Maps at position 1. The early returns for a missing
     * point skip the dismiss at the end, so the sheet stays open after the toast.
     */
    private void ActionSheetDialog() {
        final String[] stringItems = {"高德地图", "百度地图"};
        final ActionSheetDialog dialog = new ActionSheetDialog(actContext, stringItems, null);
        dialog.isTitleShow(false).show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        if (AMapUtil.isInstallByRead("com.autonavi.minimap")) {
                            if (customerLL == null) {
                                ToastUtil.show("获取位置失败");
                                return;
                            }
                            // AMap only needs the destination, so just customerLL is checked; its
                            // coordinates are passed unconverted as strings.
                            AMapUtil.goToNaviActivity(actContext, "test", null, customerLL.latitude + "", customerLL.longitude + "", "0", "2");
                        } else {
                            ToastUtil.show("没有安装高德地图客户端");
                        }
                        break;
                    case 1:
                        try {
                            if (AMapUtil.isInstallByRead("com.baidu.BaiduMap")) {
                                // The Baidu route needs both an origin and a destination, so both
                                // points must be known.
                                if (customerLL == null || locationLL == null) {
                                    ToastUtil.show("获取位置失败");
                                    return;
                                }
                                // Both points are converted with bdgetLat and bdgetLon before
                                // being put into the Baidu URI.
                                double bdLat1 = bdgetLat(locationLL.latitude, locationLL.longitude);
                                double bdLon1 = bdgetLon(locationLL.latitude, locationLL.longitude);

                                double bdLat2 = bdgetLat(customerLL.latitude, customerLL.longitude);
                                double bdLon2 = bdgetLon(customerLL.latitude, customerLL.longitude);

                                // Intent.getIntent parses the intent: URI into an Intent for the
                                // Baidu Maps package; a malformed URI throws URISyntaxException,
                                // which is caught below and only printed.
                                Intent intent = Intent.getIntent("intent://map/direction?" +
                                        "origin=latlng:"+bdLat1+","+bdLon1+"|我的位置&" +
                                        "destination=latlng:"+bdLat2+","+bdLon2+"|客户位置&" +
                                        "mode=driving&" +
                                        "src=yourCompanyName|yourAppName" +
                                        "#Intent;" +
                                        "scheme=bdapp;package=com.baidu.BaiduMap;end");
                                actContext.startActivity(intent);
                            } else {
                                ToastUtil.show("没有安装百度地图客户端");
                            }

                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
                        break;
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * 转换百度经纬度坐标
     *
     * @param lat 火星坐标纬度
     * @param lon 火星坐标经度
     */
    public double bdgetLat(double lat, double lon) {
        // Treats the point as a vector (x = longitude, y = latitude), nudges its length by a sine
        // term and its angle by a cosine term, then turns it back and adds 0.006. Example: lat 30,
        // lon 120 gives length about 123.693 with a zero sine term and angle about 0.244982, so
        // the result is about 30.00036 + 0.006 = 30.00636.
        double x = lon, y = lat;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0);
        double tempLat = z * Math.sin(theta) + 0.006;
        KJLoger.debug("bdlat" + tempLat);
        return tempLat;
    }

    /**
     * 转换百度经纬度坐标
     *
     * @param lat 火星坐标纬度
     * @param lon 火星坐标经度
     */
    public double bdgetLon(double lat, double lon) {
        // Same length and angle as bdgetLat, but takes the cosine and adds 0.0065; for lat 30, lon
        // 120 this gives about 119.99991 + 0.0065 = 120.00641.
        double x = lon, y = lat;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0);
        double tempLon = z * Math.cos(theta) + 0.0065;
        KJLoger.debug("bdlon" + tempLon);
        return tempLon;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Location updates are stopped before the map is destroyed so no later fix adds markers to
        // a dead map.
        LocationUtil.getInstance().stopLocation();
        mapView.onDestroy();
        aMap.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        aMap.setMyLocationEnabled(true);
    }

    @Override
    public void onStop() {
        // The my-location layer is switched off once the fragment stops, and onResume turns it
        // back on.
        aMap.setMyLocationEnabled(false);
        super.onStop();
    }
}
