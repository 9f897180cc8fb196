/*
 * Lists customers within a chosen radius of the device's current location, one page at a time.
 * getAddress registers a LocationUtil callback and starts locating. Each fix stores the
 * coordinates as strings and reloads page 1, so the list follows the latest position. The radius
 * sheet, a RefreshEvent with item 6 and scrolling to the bottom all feed getCustomerList.
 * getCustomerList copies isRefresh, then replaces or appends rows, using page_size to decide
 * whether more pages exist and loadedPage to restore page on failure. The intent extra type
 * decides what a tapped row does, and onDestroy stops location updates and unregisters from
 * EventBus.
 */
package com.velrovio.aty;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.model.LatLng;
import com.velrovio.BaseAty;
import com.velrovio.R;
import com.velrovio.adp.CustomerManagerAdp2;
import com.velrovio.event.C_ChooseEvent;
import com.velrovio.event.RefreshEvent;
import com.velrovio.exs.IAction;
import com.velrovio.model.CustomerModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.net.CustomerApi;
import com.velrovio.net.NetListener;
import com.velrovio.util.FuckDialogUtil;
import com.velrovio.util.LocationUtil;
import com.velrovio.view.ActionSheet;
import com.velrovio.view.EmptyLayout;
import com.velrovio.widget.AutoLoadMoreListView;
import com.velrovio.widget.OnLoadMoreDataListener;

import de.greenrobot.event.EventBus;

import org.kymjs.kjframe.ui.BindView;

/**
 * 附近客户
 */
public class NearByCustomerAty extends BaseAty implements AdapterView.OnItemClickListener, OnLoadMoreDataListener {

    @BindView(click = true, id = R.id.titlebar_img_back)
    private ImageView ivImgBack;

    @BindView(id = R.id.titlebar_text_title)
    private TextView tvTitle;

    @BindView(click = true, id = R.id.tv_near)
    private TextView tvNear;//距离

    @BindView(id = R.id.tv_count)
    private TextView tvCount;//客户数量

    @BindView(click = true, id = R.id.tv_refresh_address)
    private TextView tvAddressRefresh;

    @BindView(id = R.id.tv_address)
    private TextView tvAddress;


    @BindView(id = R.id.mListview)
    private AutoLoadMoreListView listView;

    @BindView(id = R.id.error_layout)
    private EmptyLayout emptyLayout;

    /**
     * type comes from the intent extra "type" and defaults to 0; onItemClick acts only on 1, 5 and
     * 2, so with any other value a tap does nothing.
     */
    private int page = 1, page_size = 10, type;
    /**
     * Search radius in kilometres sent with each request; the action sheet sets it to 0.5, 1, 3 or
     * 5.
     */
    private float km = 1;
    /**
     * Copied by getCustomerList at request time; true means the reply replaces the rows, false
     * means it is appended.
     */
    private boolean isRefresh = true;
    /**
     * Page of the last successful reply, used to restore page after a failed refresh.
     */
    private int loadedPage = 1;

    /**
     * Text forms of the latest fix, null until the first location callback sets them.
     */
    private String longitude, latitude;

    private CustomerManagerAdp2 adapter;


    @Override
    public void setRootView() {

        setContentView(R.layout.aty_nearby_customer);

    }

    @Override
    public void initActivityIntentData() {
        super.initActivityIntentData();
        EventBus.getDefault().register(this);
        // Read before any request so that the adapter, which receives type, is built with it.
        type = this.getIntent().getIntExtra("type", 0);

        tvTitle.setText("附近客户");
        // 加载中
        emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        listView.setOnLoadMoreDataListener(this);
        ivImgBack.setImageResource(R.drawable.top_back);
        ivImgBack.setVisibility(View.VISIBLE);
        // Locating starts here, and again when the permission dialog runs the action below, so two
        // fixes can each reload page 1.
        getAddress();
        listView.setOnItemClickListener(this);

        // The action re-runs getAddress; the other two arguments are passed as null.
        FuckDialogUtil.showLocationPermissionDialog(new IAction() {
            @Override
            public void run() {
                getAddress();
            }
        }, null, null);
    }


    /**
     * The callback is set before initLocation so that the first fix finds it, and each call
     * replaces the previous callback.
     */
    private void getAddress() {
        tvAddress.setText("正在定位中...");
        LocationUtil.getInstance().setOnGetInfo(new LocationUtil.onGetInfo() {
            @Override
            public void ongetInfo(AMapLocation location) {
                // The address line changes only when the fix carries a non-empty address;
                // otherwise the earlier text or the placeholder stays, while the coordinates are
                // still updated.
                if (!TextUtils.isEmpty(location.getAddress())) {
                    tvAddress.setText(location.getAddress());
                }
                longitude = "" + (location.getLongitude());
                latitude = "" + (location.getLatitude());
                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());

                // Every fix starts a refresh from page 1 at the new position.
                isRefresh = true;
                page = 1;
                getCustomerList();
            }
        });
        LocationUtil.getInstance().initLocation(this);


    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {

            case R.id.titlebar_img_back:
                finish();
                break;
            // Tapping refresh locates again, and the new fix reloads the list.
            case R.id.tv_refresh_address:
                getAddress();
                break;
            case R.id.tv_near:
                showPicActionSheet();
                break;
        }
    }

    public void onEventMainThread(RefreshEvent event) {
        // Only item 6 triggers a reload; RefreshEvents with other items are ignored here.
        if (event.getItem() == 6) {
            isRefresh = true;
            page = 1;
            getCustomerList();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the location updates that getAddress started.
        LocationUtil.getInstance().stopLocation();
        EventBus.getDefault().unregister(this);
    }

    private void showPicActionSheet() {
        // The theme is set before the sheet is built so that the sheet takes that style.
        setTheme(R.style.ActionSheetStyleIOS7);
        ActionSheet.createBuilder(this, getSupportFragmentManager()).setCancelButtonTitle("取消").
                setOtherButtonTitles("500米", "1公里", "3公里", "5公里").setCancelableOnTouchOutside(true).
                setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        // Index 0 to 3 maps to 0.5, 1, 3 and 5 km with matching labels; any other
                        // index leaves km and the label unchanged but still reloads page 1.
                        page = 1;
                        switch (index) {
                            case 0:
                                km = 0.5f;
                                tvNear.setText("500米");
                                break;
                            case 1:
                                km = 1;
                                tvNear.setText("1公里");
                                break;
                            case 2:
                                km = 3;
                                tvNear.setText("3公里");
                                break;
                            case 3:
                                km = 5;
                                tvNear.setText("5公里");
                                break;
                        }
                        isRefresh = true;
                        getCustomerList();
                    }
                }).show();
    }


    private void getCustomerList() {
        // The flag is copied because load-more or a new fix can change the field before this reply
        // arrives.
        final boolean refresh = isRefresh;
        // The coordinates are sent as strings, and km sets the radius; the other literal arguments
        // are fixed for this screen.
        CustomerApi.getInstance().getCustomerList(this,
                "",
                0,
                page,
                page_size,
                0,
                0,
                "" + longitude,
                "" + latitude,
                2,
                km,
                "",
                0,
                0,
                new NetListener<CustomerModel>() {
                    @Override
                    public void onSuccess(CustomerModel customerModel) {
                        loadedPage = page;
                        emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                        // Shows the count field from the reply, not the size of the page just
                        // loaded.
                        tvCount.setText("" + customerModel.count);
                        // The first reply creates the adapter; an empty list shows the no-data
                        // layout, and fewer than page_size rows, such as 6, turn off further
                        // loading.
                        if (null == adapter) {
                            adapter = new CustomerManagerAdp2(NearByCustomerAty.this, customerModel.list, type, NearByCustomerAty.this, true);
                            listView.setAdapter(adapter);
                            if (customerModel.list.size() == 0) {
                                emptyLayout.setErrorType(EmptyLayout.NODATA);
                            } else {
                                if (customerModel.list.size() != page_size) {
                                    listView.setHasMore(false);
                                }
                            }

                        } else {
                            // A refresh replaces all rows and sets hasMore both ways, so a full
                            // page of 10 turns loading back on after the end had been reached.
                            if (refresh) {
                                if (customerModel.list.size() == 0) {
                                    emptyLayout.setErrorType(EmptyLayout.NODATA);
                                }
                                adapter.setList(customerModel.list);
                                isRefresh = false;
                                listView.setHasMore(customerModel.list.size() == page_size);
                            } else {
                                // Both branches append; only a short page also turns off further
                                // loading.
                                if (customerModel.list.size() == page_size) {
                                    adapter.addAll(customerModel.list);
                                } else {
                                    adapter.addAll(customerModel.list);
                                    listView.setHasMore(false);
                                }
                            }
                        }
                        listView.onBottomComplete();
                    }

                    @Override
                    public void onFaild(String errMsg) {
                        // 网络错误
                        emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        // A failed load-more undoes its increment, never going below 1; a failed
                        // refresh returns page to the last loaded page.
                        if (!refresh && page > 1) {
                            page--;
                        }
                        if (refresh) {
                            page = loadedPage;
                        }
                        listView.onBottomComplete();
                    }
                }, false);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped row's name and id go into the bundle, and plan_id is fixed at 0.
        CustomerModel.Customer model = adapter.getItem(position);
        Bundle bundle = new Bundle();
        bundle.putString("customerName", model.customer_name);
        bundle.putInt("customerId", model.customer_id);
        bundle.putInt("plan_id", 0);
        // Type 1 opens the customer data page with type 1, and type 5 opens the visit-record page.
        // Type 2 posts a C_ChooseEvent with the name, id and address and then closes this screen.
        switch (type) {
            case 1://客户查看,点击
                bundle.putInt("type", 1);
                SimpleBackActivity.postShowWith(this, SimpleBackPage.CustomerData, bundle);
                break;
            case 5://我的拜访记录-填写拜访记录
                SimpleBackActivity.postShowWith(this, SimpleBackPage.CUSTOMERVISIT, bundle);
                break;
            case 2://发布计划,选择客户
                EventBus.getDefault().post(new C_ChooseEvent(model.customer_name, model.customer_id, model.address));
                finish();
                break;
        }

    }

    //自动加载更多
    @Override
    public void loadMoreData() {
        // Advances page before the request and clears isRefresh so the reply is appended; onFaild
        // steps page back if it fails.
        page++;
        isRefresh = false;
        getCustomerList();
    }
}
