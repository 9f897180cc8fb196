/*
 * Shows customer visits on an AMap 2D map alongside a horizontally scrolling card picker, and
 * keeps the two in step. initIntentData turns the passed VisitListModel list into AddressDataModel
 * entries, draws a marker for each one, starts location updates, and wires up the picker, the info
 * window and the locate button. When the picker moves, the map is cleared and every marker is
 * redrawn with the selected one red and centred, then the user's own marker is put back. Tapping a
 * marker swaps the red highlight onto it and bounces it. The info window's navigation action opens
 * a sheet that hands the route to an installed AMap or Baidu Map app.
 */
package com.velrovio.frag;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.Projection;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.AddressInfoAdp;
import com.velrovio.adp.InfoWinAdapter;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.AddressDataModel;
import com.velrovio.model.VisitListModel;
import com.velrovio.util.AMapUtil;
import com.velrovio.util.FuckDialogUtil;
import com.velrovio.util.LocationUtil;
import com.velrovio.util.ToastUtil;
import com.velrovio.widget.discretescrollview.DiscreteScrollView;
import com.velrovio.widget.discretescrollview.InfiniteScrollAdapter;
import com.velrovio.widget.discretescrollview.Orientations;
import com.velrovio.widget.discretescrollview.transform.ScaleTransformer;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.KJLoger;

/**
 * 类描述： 客户列表页面（地图模式）
 */
public class CustomerAddressMapFrag extends TitleBarFragment implements AMap.OnMapClickListener, AMap.OnMarkerClickListener, DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder> {

    /**
     * Obtained from mapView in inflaterView; initIntentData, the listeners and every drawing
     * helper call it without checking it.
     */
    private AMap aMap;

    @BindView(id = R.id.item_picker)
    private DiscreteScrollView itemPicker;//上边的地址列表
    private MapView mapView;
    /**
     * Draws marker info windows and reports the navigation tap through IOnItemClick, which opens
     * the app-choice sheet.
     */
    private InfoWinAdapter infoAdapter;
    @BindView(id = R.id.iv_loacation_, click = true)
    private ImageView mIvLocation;//中心点
    /**
     * Wraps AddressInfoAdp so the picker scrolls endlessly, so its adapter positions must go
     * through getRealPosition before they index mData.
     */
    InfiniteScrollAdapter infiniteAdapter;//上边的地址
    /**
     * Filled once in initIntentData, where entry i gets the label prefix i+1; the picker adapter
     * and setMarker both read this same list.
     */
    private List<AddressDataModel> mData = new ArrayList<>();//上边地址的列表数据
    /**
     * The last tapped marker, which was turned red; the next marker tap turns it back to orange,
     * and map taps, picker moves and navigation choices hide its info window.
     */
    Marker oldMarker;//点击的Marker（以前的）
    /**
     * Null until the first location fix; until then the locate button does nothing and Baidu
     * navigation stops with a toast.
     */
    LatLng locationLL;//我的位置（自己得Marker）


    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewRoot = View.inflate(getActivity(), R.layout.frag_customer_map, null);
        mapView = (MapView) viewRoot.findViewById(R.id.mapView);
        // The saved state is forwarded to the MapView before getMap is called, because the AMap
        // MapView needs its lifecycle calls passed on.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        return viewRoot;
    }

    @Override
    protected void setActionBarRes(ActionBarRes res) {
        super.setActionBarRes(res);
        res.backImageId = R.drawable.top_back;
        res.title = "地图预览";
    }

    /**
     * 用于获取传递过来的数据
     */
    @Override
    protected void initIntentData() {
        super.initIntentData();
        FuckDialogUtil.showLocationPermissionDialog(null,null,null);
        // The visit list arrives serialized under "address" inside the bundle stored at DATA_KEY;
        // if the list is null, mData stays empty and setMarker(0) draws nothing.
        Bundle bundle = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY);
        List<VisitListModel> address = (List<VisitListModel>) bundle.getSerializable("address");
        if (address != null) {
            for (int i = 0; i < address.size(); i++) {
                String S_lat = address.get(i).getLat();
                String S_lon = address.get(i).getLon();
                String S_lat_ = "";
                String S_lon_ = "";
                // Blank coordinates become "0.0" so Double.valueOf, which throws on an empty
                // string, gets a number; a customer without coordinates is plotted at latitude 0,
                // longitude 0.
                if (TextUtils.isEmpty(S_lat)) {
                    S_lat_ = "0.0";
                } else {
                    S_lat_ = S_lat;
                }
                if (TextUtils.isEmpty(S_lon)) {
                    S_lon_ = "0.0";
                } else {
                    S_lon_ = S_lon;
                }
                double lat = Double.valueOf(S_lat_);
                double lon = Double.valueOf(S_lon_);
                // The label is the 1-based position followed by the customer name, so the entry at
                // i = 2 shows as "3." plus its name.
                mData.add(new AddressDataModel(new LatLng(lat, lon), (i + 1) + "." + address.get(i).getCustomer_name(), address.get(i).getLocation()));
            }
        }
        infoAdapter = new InfoWinAdapter();
        // The listeners are attached before setMarker(0) draws the markers with the first customer
        // red and the camera on it.
        aMap.setInfoWindowAdapter(infoAdapter);
        aMap.setOnMarkerClickListener(CustomerAddressMapFrag.this);
        aMap.setOnMapClickListener(CustomerAddressMapFrag.this);
        setMarker(0);
        // Each fix is stored and a my-location marker is added; the stored value lets
        // onCurrentItemChanged put that marker back after it clears the map.
        LocationUtil.getInstance().setOnGetInfo(new LocationUtil.onGetInfo() {
            @Override
            public void ongetInfo(AMapLocation amapLocation) {
                locationLL = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                setCenterLocation(locationLL);//设置我的位置
            }
        });
        LocationUtil.getInstance().initLocation(actContext);
        infoAdapter.setiOnItemClick(new InfoWinAdapter.IOnItemClick() {
            @Override
            public void onNav(LatLng latLng) {
                ActionSheetDialog(latLng);
            }
        });
        itemPicker.setOrientation(Orientations.HORIZONTAL);//横向滑动
        itemPicker.addOnItemChangedListener(this);//监听滑动
        // The picker adapter is built on mData, so the list must be fully filled above before this
        // line.
        infiniteAdapter = InfiniteScrollAdapter.wrap(new AddressInfoAdp(mData));
        itemPicker.setAdapter(infiniteAdapter);
        itemPicker.setItemTransitionTimeMillis(100);
        // Cards away from the centre shrink down to 80% while the centred card stays at full size.
        itemPicker.setItemTransformer(new ScaleTransformer.Builder()
                .setMinScale(0.8f)
                .build());
        mIvLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (locationLL != null) {
                    // Centres on the user's position at zoom 15, which is closer than the 12 used
                    // for customers.
                    setBounds(locationLL, 15);
                }
            }
        });

    }

    /**
     * 左边按钮点击
     */
    @Override
    public void onBackClick() {
        super.onBackClick();
        actContext.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Stops the LocationUtil updates that initIntentData started.
        LocationUtil.getInstance().stopLocation();
        aMap.clear();
    }

    /**
     * 设置我的位置
     *
     * @param loc 我的位置
     */
    private void setCenterLocation(LatLng loc) {
        // Anchored at the icon's centre, so the middle of the icon sits on the fix.
        aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).
                position(loc).draggable(true).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_my_address)));
    }

    /**
     * 设置位置
     */
    private void setBounds(LatLng customerLL) {
        // A bounds built from one point has no extent, so this move only centres the camera on the
        // point with 150 px padding; the zoomTo that follows then sets the scale to 12, overriding
        // the zoom the bounds move picked.
        LatLngBounds.Builder b = new LatLngBounds.Builder();
        if (customerLL != null) {
            b.include(customerLL);
        }
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(
                b.build(), 150));
        aMap.moveCamera(CameraUpdateFactory.zoomTo(12));
    }

    /**
     * 设置位置，带缩放等级
     */
    private void setBounds(LatLng customerLL, int zoom) {
        // Does the same centring as the one-argument overload, but with a zoom chosen by the
        // caller, such as 15 from the locate button.
        LatLngBounds.Builder b = new LatLngBounds.Builder();
        if (customerLL != null) {
            b.include(customerLL);
        }
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(
                b.build(), 150));
        aMap.moveCamera(CameraUpdateFactory.zoomTo(zoom));
    }

    //点击Marker后的跳动动画
    public void jumpPoint(final Marker marker) {
        if (aMap == null) {
            return;
        }
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        // The start point is found in screen pixels: the marker is raised 100 px and converted
        // back to a LatLng, so the jump looks the same height at any zoom.
        Projection proj = aMap.getProjection();
        final LatLng markerLatlng = marker.getPosition();
        //这个是转换为地图上点的像素坐标的方法，就与我们现在看到的手机屏幕类似，不包含手机屏幕外的东西。
        Point markerPoint = proj.toScreenLocation(markerLatlng);
        markerPoint.offset(0, -100);
        //将像素坐标转换为地理坐标
        final LatLng startLatLng = proj.fromScreenLocation(markerPoint);
        final Interpolator interpolator = new BounceInterpolator();
        // Each frame blends linearly from the raised start (t = 0) toward the real position (t =
        // 1), with t shaped by BounceInterpolator over 1500 ms; at 750 ms, for example, the input
        // fraction is 0.5. The runnable posts itself again every 16 ms until t is no longer below
        // 1.
        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;
                float t = interpolator.getInterpolation((float) elapsed / 1500);
                double lng = t * markerLatlng.longitude + (1 - t) * startLatLng.longitude;
                double lat = t * markerLatlng.latitude + (1 - t) * startLatLng.latitude;
                marker.setPosition(new LatLng(lat, lng));
                if (t < 1.0) {
                    handler.postDelayed(this, 16);
                }
            }
        });
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Only the info window closes; the tapped marker keeps its red icon.
        if (oldMarker != null) {
            oldMarker.hideInfoWindow();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // The earlier tapped marker goes back to orange before this one turns red.
        if (oldMarker != null) {
            (oldMarker).setIcon(BitmapDescriptorFactory
                    .fromResource(R.drawable.orange_location));
        }
        oldMarker = marker;
        oldMarker.setIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.ic_location_red));

        jumpPoint(marker);
        // Returning false leaves the map's default tap handling in place, such as opening the info
        // window.
        return false;
    }

    /**
     * 在地图上添加一个Marker
     */
    private void addMarkerToMap(LatLng latLng, String name, String address, int redId) {
        // name and address become the marker's title and snippet, which the info window adapter
        // can then show.
        aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).
                position(latLng).title(name).
                snippet(address).icon(BitmapDescriptorFactory.fromResource(redId)));
    }


    /**
     * Offers the two navigation apps. Choice 0 launches AMap through AMapUtil with only the
     * customer as destination. Choice 1 builds a Baidu Map intent URI that needs both the user's
     * and the customer's position, each converted with bdgetLat and bdgetLon. Either choice only
     * shows a toast if that app is not installed.
     */
    private void ActionSheetDialog(final LatLng customerLL) {
        final String[] stringItems = {"高德地图", "百度地图"};
        final ActionSheetDialog dialog = new ActionSheetDialog(actContext, stringItems, null);
        dialog.isTitleShow(false).show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (oldMarker != null) {
                    oldMarker.hideInfoWindow();
                }
                switch (position) {
                    case 0:
                        if (AMapUtil.isInstallByRead("com.autonavi.minimap")) {  //com.autonavi.minimap  手机中高德地图的包名
                            if (customerLL == null) {
                                ToastUtil.show("获取位置失败");
                                return;
                            }
                            AMapUtil.goToNaviActivity(actContext, "test", null, customerLL.latitude + "", customerLL.longitude + "", "0", "2");
                        } else {
                            ToastUtil.show("没有安装高德地图客户端");
                        }
                        break;

                    case 1:
                        /**
                         * origin=Name|纬度&destination=Name|纬度
                         */

                        if (AMapUtil.isInstallByRead("com.baidu.BaiduMap")) {
                            try {
                                // The Baidu route needs an explicit origin, so no intent is built
                                // without a location fix.
                                if (customerLL == null || locationLL == null) {
                                    ToastUtil.show("获取位置失败");
                                    return;
                                }
                                // The URI is parsed into an Intent aimed at the Baidu Map package;
                                // a parse failure raises URISyntaxException, which is only
                                // printed.
                                Intent intent = Intent.getIntent("intent://map/direction?origin=latlng:"
                                        + bdgetLat(locationLL.latitude, locationLL.longitude)
                                        + "," + bdgetLon(locationLL.latitude, locationLL.longitude)
                                        + "|我的位置"
                                        + "&destination=latlng:"
                                        + bdgetLat(customerLL.latitude, customerLL.longitude)
                                        + "," + bdgetLon(customerLL.latitude, customerLL.longitude)
                                        + "|客户位置"
                                        + "&mode=driving&src=yourCompanyName|yourAppName#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                                actContext.startActivity(intent); //启动调用
                            } catch (URISyntaxException e) {
                                e.printStackTrace();
                            }
                        } else {
                            ToastUtil.show("没有安装百度地图客户端");
                        }
                        break;
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * 高德转百度坐标
     *
     * @param a 纬度
     * @param b 经度
     * @return 百度坐标纬度
     */
    public double bdgetLat(double a, double b) {
        // Converts the point to polar form, radius z and angle theta, with small sine and cosine
        // terms added, then back to Cartesian with fixed offsets; this method returns the sine
        // component.
        double x_pi = 3.14159265358979324 * 3000.0 / 180.0;
        double x = b, y = a;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_pi);
        double Longitude = (z * Math.sin(theta) + 0.006);
        KJLoger.debug("bdlat" + Longitude);
        return Longitude;
    }

    /**
     * Repeats the polar computation of bdgetLat and returns the cosine component instead, so a
     * caller needing both coordinates runs the computation twice.
     */
    public double bdgetLon(double a, double b) {
        double x_pi = 3.14159265358979324 * 3000.0 / 180.0;
        double x = b, y = a;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_pi);
        double gg_lon = (z * Math.cos(theta) + 0.0065);
        KJLoger.debug("bdlon" + gg_lon);
        return gg_lon;
    }

    @Override
    public void onCurrentItemChanged(RecyclerView.ViewHolder viewHolder, int adapterPosition) {
        // The endless adapter's position is mapped back to an index into mData before it is used.
        int positionInDataSet = infiniteAdapter.getRealPosition(adapterPosition);
        if (mData.size() != 0) {
            setBounds(mData.get(positionInDataSet).latLng);
        }
        if (oldMarker != null) {
            oldMarker.hideInfoWindow();
        }
        // clear removes every marker, including the user's own, so the customer markers are
        // redrawn with the new selection red and the user's marker is re-added if a fix exists.
        aMap.clear();
        setMarker(positionInDataSet);
        if (locationLL != null) {
            setCenterLocation(locationLL);
        }

    }

    //把数据填充到Marker
    private void setMarker(int position) {
        // Only index position gets the red icon and a camera move; with an empty mData nothing is
        // drawn and the camera stays where it is.
        for (int i = 0; i < mData.size(); i++) {
            if (i == position) {
                addMarkerToMap(mData.get(i).latLng, mData.get(i).customerName, mData.get(i).address, R.drawable.ic_location_red);
                setBounds(mData.get(i).latLng);
            } else {
                addMarkerToMap(mData.get(i).latLng, mData.get(i).customerName, mData.get(i).address, R.drawable.orange_location);
            }
        }
    }

}
