/*
 * Lets the user pick a location by panning an AMap 2D map: the camera centre is the chosen point,
 * shown by a marker that moves on every camera change, reverse-geocoded into an address, and used
 * for a nearby POI search listed under the map. The start point comes from lat and lon in the
 * extras, otherwise from the first device fix, and an AddressSearchEvent from the search screen
 * recentres the map. The latitude, longitude and address fields are written by the location,
 * camera, geocoder and event callbacks and read when the user confirms. Confirming either saves
 * them into the CustomerDetModel through CustomerApi or posts an AddressEvent and closes. EventBus
 * registration in initIntentData is undone in onDestroy.
 */
package com.velrovio.frag;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.amap.api.services.core.PoiItemV2;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResultV2;
import com.amap.api.services.poisearch.PoiSearchV2;
import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.PoiAddressAdapter;
import com.velrovio.aty.AddressSearchAty;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.AddressEvent;
import com.velrovio.event.AddressSearchEvent;
import com.velrovio.event.Modify_Event;
import com.velrovio.model.CustomerDetModel;
import com.velrovio.net.CustomerApi;
import com.velrovio.net.NetListener;
import com.velrovio.util.FuckDialogUtil;
import com.velrovio.util.LocationUtil;
import com.velrovio.util.StringUtils;
import com.velrovio.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

public class AddressSelectFrag extends TitleBarFragment implements
        AMap.OnCameraChangeListener,
        GeocodeSearch.OnGeocodeSearchListener, PoiSearchV2.OnPoiSearchListener {
    private MapView mapView;
    private AMap aMap;
    /**
     * When present, confirming updates this customer on the server instead of just returning the
     * address by event.
     */
    private CustomerDetModel model;
    @BindView(id = R.id.lv)
    private ListView mLvAddress;
    @BindView(id = R.id.tv_address_search, click = true)
    private TextView tvAddressSearch;
    private String longitude = "";
    private String latitude = "";
    /**
     * Current selection, overwritten by whichever callback ran last: device fix, search event, or
     * reverse geocoding of the map centre.
     */
    private String address;
    private String title;
    /**
     * Only read when building a query and not changed anywhere in this class, so every POI search
     * asks for page 0.
     */
    private int currentPage = 0;
    private PoiSearchV2.Query query;
    private PoiSearchV2 poiSearch;
    private GeocodeSearch geocoderSearch;
    /**
     * The single movable centre marker; it is removed and re-added on each camera change.
     */
    private Marker markerPostion;
    PoiAddressAdapter mAddressAdapter;
    /**
     * The adapter is built around this same list instance, so it is refilled in place rather than
     * replaced.
     */
    private List<PoiItemV2> listAddress = new ArrayList<PoiItemV2>();
    @BindView(click = true, id = R.id.iv_loacation_)
    private ImageView mIvLocation;
    /**
     * Last device fix; both are 0 until the first fix arrives, so the locate button moves to (0,
     * 0) before that.
     */
    private double currentLot = 0;
    private double currentLat = 0;
    /**
     * City of the last device fix; null until then, which blocks opening the search screen and
     * leaves the POI query without a city.
     */
    private String citys;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                               Bundle bundle) {
        View view = View.inflate(actContext, R.layout.fragment_address_, null);
        mapView = (MapView) view.findViewById(R.id.map);
        mapView.onCreate(bundle);
        aMap = mapView.getMap();
        return view;
    }

    @Override
    protected void setActionBarRes(ActionBarRes actionBarRes) {
        super.setActionBarRes(actionBarRes);
        actionBarRes.backImageId = R.drawable.top_back;
        actionBarRes.menuText = "确定";
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        FuckDialogUtil.showLocationPermissionDialog(null,null,null);
        EventBus.getDefault().register(this);
        tvAddressSearch.setVisibility(View.VISIBLE);
        Intent intent = actContext.getIntent();
        Bundle bundleExtra = intent.getBundleExtra(SimpleBackActivity.DATA_KEY);
        model = (CustomerDetModel) bundleExtra.getSerializable("customerDetModel");
        address = bundleExtra.getString("address");
        latitude = bundleExtra.getString("lat");
        longitude = bundleExtra.getString("lon");
        title = bundleExtra.getString("title");
        if (StringUtils.isEmpty(title)) {
            setTitleText("地图标注");
        } else {
            setTitleText(title);
        }
        // With positive stored coordinates the map opens there with a fixed mark_position marker,
        // and the device fix only adds a "my address" marker without moving the camera or changing
        // the selection.
        if (!StringUtils.isEmpty(latitude) && !StringUtils.isEmpty(longitude) && Double.valueOf(latitude) > 0 && Double.valueOf(longitude) > 0) {
            LatLng position = new LatLng(Double.valueOf(latitude), Double.valueOf(longitude));
            cameraLat(position);
            LocationUtil.getInstance().setOnGetInfo(new LocationUtil.onGetInfo() {
                @Override
                public void ongetInfo(AMapLocation location) {
                    citys = location.getCity();
                }
            });
            setCenterMarker(position, R.drawable.mark_position);
            LocationUtil.getInstance().initLocation(actContext);
            LocationUtil.getInstance().setOnGetInfo(new LocationUtil.onGetInfo() {
                @Override
                public void ongetInfo(AMapLocation location) {
                    LatLng position = new LatLng(location.getLatitude(), location.getLongitude());
                    currentLat = location.getLatitude();
                    currentLot = location.getLongitude();
                    citys = location.getCity();
                    setCenterMarker(position, R.drawable.icon_my_address);
                }
            });
        } else {
            LocationUtil.getInstance().setOnGetInfo(new LocationUtil.onGetInfo() {
                @Override
                public void ongetInfo(AMapLocation location) {
                    if (!TextUtils.isEmpty(location.getAddress())) {
                        address = location.getAddress();
                    }
                    currentLat = location.getLatitude();
                    currentLot = location.getLongitude();
                    longitude = currentLot + "";
                    latitude = currentLat + "";
                    citys = location.getCity();
                    LatLng position = new LatLng(location.getLatitude(), location.getLongitude());
                    cameraLat(position);
                    setCenterMarker(position, R.drawable.icon_my_address);
                }
            });
            LocationUtil.getInstance().initLocation(actContext);
        }
        // Camera movement drives the rest of the screen: the centre marker, reverse geocoding and
        // the POI list.
        aMap.setOnCameraChangeListener(this);
        // If the GeocodeSearch constructor throws, geocoderSearch stays null and getAddress
        // returns without a request, so the address only changes from fixes and search events.
        try {
            geocoderSearch = new GeocodeSearch(actContext);
            geocoderSearch.setOnGeocodeSearchListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mLvAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes listAddress directly, which holds because the adapter shows
                // this same list; recentring then fires the camera callbacks for the chosen POI.
                PoiItemV2 poiItemV2 = listAddress.get(position);
                LatLng latLng = new LatLng(poiItemV2.getLatLonPoint().getLatitude(), poiItemV2.getLatLonPoint().getLongitude());
                cameraLat(latLng);
            }
        });
    }

    /**
     * Called by EventBus on the main thread with the search screen's choice; the values are stored
     * first and then the map is recentred on them.
     */
    public void onEventMainThread(AddressSearchEvent event) {
        address = event.getAddress();
        latitude = event.getLat();
        longitude = event.getLon();
        cameraLat(new LatLng(Double.valueOf(latitude), Double.valueOf(longitude)));
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        LocationUtil.getInstance().stopLocation();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        actContext.finish();
    }

    @Override
    public void onMenuClick() {
        super.onMenuClick();
        // With a model the screen only closes after the server accepts the change; otherwise the
        // current selection is posted as an AddressEvent and the screen closes at once.
        if (model != null) {
            modifyCustomer();
        } else {
            EventBus.getDefault().post(new AddressEvent(address, latitude, longitude));
            actContext.finish();
        }
    }


    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        int id = v.getId();
        if (id == R.id.iv_loacation_) {
            cameraLat(new LatLng(currentLat, currentLot));

        } else if (id == R.id.tv_address_search) {
            // The search screen is given the city of the last fix, so it is only opened once a fix
            // has supplied one.
            if (!StringUtils.isEmpty(citys)) {
                Bundle bundle = new Bundle();
                bundle.putString("city", citys);
                actContext.showActivity(actContext, AddressSearchAty.class, bundle);

            } else {
                ViewInject.toast("正在获取位置");
            }
        }
    }

    /**
     * These markers are kept for the life of the map, unlike markerPostion, which is replaced on
     * every camera move.
     */
    private void setCenterMarker(LatLng position, int iocnId) {
        aMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .position(position)
                .draggable(true)
                .icon(BitmapDescriptorFactory.fromResource(iocnId)));

    }

    /**
     * 设置当前地图展示的经纬度(地图中心点)
     */
    private void cameraLat(LatLng latLng) {
        // First centres on the point at the current zoom, then sets zoom level 15, so every
        // recentring ends at the same zoom.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, aMap.getCameraPosition().zoom));
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
    }

    /**
     * 地图移动时在中心点重新放置标注
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // onCameraChange fires repeatedly while the map moves; removing the old marker first keeps
        // exactly one centre marker.
        if (markerPostion != null) {
            markerPostion.remove();
        }
        double latitude = cameraPosition.target.latitude;
        double longitude = cameraPosition.target.longitude;
        LatLng position = new LatLng(latitude, longitude);
        markerPostion = aMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .position(position)
                .draggable(true)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.orange_location)));
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Commits the final centre: the coordinates are stored at once, while the address and the
        // POI list arrive later through onRegeocodeSearched and onPoiSearched.
        double latitude = cameraPosition.target.latitude;
        double longitude = cameraPosition.target.longitude;
        getAddress(new LatLonPoint(latitude, longitude));
        this.latitude = latitude + "";
        this.longitude = longitude + "";
        doSearchQuery(latitude, longitude);
    }


    public void getAddress(final LatLonPoint latLonPoint) {
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
                GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        // geocoderSearch is null only when its constructor failed in initIntentData.
        if (geocoderSearch == null) {
            return;
        }
        geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // On any other code or an empty result, the address is left as it was.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                address = result.getRegeocodeAddress().getFormatAddress();
            }
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult arg0, int arg1) {
    }

    public void modifyCustomer() {
        // All customer fields are sent back from the model except the coordinates and address,
        // which come from the current selection; an empty address is sent as a single space and an
        // empty line_id as 0. Success posts Modify_Event(true), shows the server message and
        // closes; failure shows the message and keeps the screen open.
        CustomerApi.getInstance().modifyNewCustomer(actContext, model.customer_id,
                model.customer_name, Integer.valueOf
                        (model.area_id), Integer.valueOf(model.type_id), "" + longitude, "" + latitude, model.address,
                TextUtils.isEmpty(address) ? " " : address, model.manager_id + "",
                model.cus_type, model.province, model.city, model.area, model.img_url,
                model.level_id, TextUtils.isEmpty(model.line_id) ? 0 : Integer.valueOf
                        (model.line_id), model.tel, model.remark, model.code, new NetListener<String>() {
                    @Override
                    public void onSuccess(String s) {
                        EventBus.getDefault().post(new Modify_Event(true));
                        ToastUtil.showmToast(actContext, s);
                        actContext.finish();
                    }

                    @Override
                    public void onFaild(String s) {
                        ToastUtil.showmToast(actContext, s);
                    }
                }, true);
    }

    /**
     * 开始进行poi搜索
     */
    protected void doSearchQuery(double lat, double lon) {
        // Each camera stop builds a fresh query and PoiSearchV2, replacing the fields; if citys is
        // still null the query carries no city.
        query = new PoiSearchV2.Query("", "", citys);// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        query.setPageSize(10);// 设置每页最多返回多少条poiitem
        query.setPageNum(currentPage);// 设置查询页码
        try {
            poiSearch = new PoiSearchV2(actContext, query);
        } catch (Exception e) {
            // A failed PoiSearchV2 constructor abandons this search and leaves the list showing
            // the previous results.
            e.printStackTrace();
            return;
        }
        poiSearch.setBound(new PoiSearchV2.SearchBound(new LatLonPoint(lat, lon),
                300));// 设置周边搜索的中心点以及区域
        poiSearch.setOnPoiSearchListener(this);// 设置数据返回的监听器
        poiSearch.searchPOIAsyn();// 开始搜索

    }

    /**
     * POI信息查询回调方法
     */
    @Override
    public void onPoiSearched(PoiResultV2 result, int rcode) {
        // On any other code the list keeps its previous results; on success its contents are
        // replaced in place and the adapter is created once, then only notified.
        if (rcode == AMapException.CODE_AMAP_SUCCESS) {
            if (result.getPois() == null) {
                return;
            } else {
                listAddress.clear();
                listAddress.addAll(result.getPois());
                if (mAddressAdapter == null) {
                    mAddressAdapter = new PoiAddressAdapter(actContext, listAddress);
                    mLvAddress.setAdapter(mAddressAdapter);
                } else {
                    mAddressAdapter.notifyDataSetChanged();
                }
            }

        }
    }


    @Override
    public void onPoiItemSearched(PoiItemV2 arg0, int arg1) {

    }


}
