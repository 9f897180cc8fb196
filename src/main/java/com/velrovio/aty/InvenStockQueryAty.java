/*
 * Lists inventory count bills in a paged list, with pull-to-refresh, load-more and a filter form
 * in a right-hand drawer. Every load goes through invTransferBillList, which sends the current
 * filter fields, page and page_size. The response either replaces or extends mData, depending on
 * isRefresh. The filter fragment talks to this screen over EventBus: one event closes the drawer,
 * case 2 applies new filter values, and another reloads the list. Tapping a row opens the detail
 * page for that bill's id.
 */
package com.velrovio.aty;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velrovio.AppConfig;
import com.velrovio.BaseAty;
import com.velrovio.R;
import com.velrovio.adp.InvenStockPagerAdp;
import com.velrovio.event.EventObject;
import com.velrovio.frag.InvenStockQueryFrag;
import com.velrovio.model.InvenStockModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.net.InventoryApi;
import com.velrovio.net.NetListener;
import com.velrovio.util.DateUtil;
import com.velrovio.view.EmptyLayout;
import com.velrovio.widget.AutoLoadMoreListView;
import com.velrovio.widget.OnLoadMoreDataListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class InvenStockQueryAty extends BaseAty implements OnLoadMoreDataListener, SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {

    @BindView(id = R.id.titlebar_img_back, click = true)
    private ImageView ivImgBack;
    @BindView(id = R.id.titlebar_text_title, click = true)
    private TextView tvTitle;
    @BindView(id = R.id.drawer_layout)
    private DrawerLayout mDrawerLayout;
    @BindView(id = R.id.error_layout)
    private EmptyLayout mEmptyLayout; //缺省
    @BindView(id = R.id.mListview)
    AutoLoadMoreListView mListview;
    @BindView(id = R.id.swipe_refresh)
    private SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(id = R.id.titlebar_img_menu, click = true)
    private ImageView ivImgMenu;
    private InvenStockPagerAdp mAdapter;

    /**
     * page is the page to request next. loadedPage is the last page that loaded successfully, and
     * a failed refresh restores page from it.
     */
    private int page = 1;
    private int page_size = 10;
    /**
     * Decides whether the next response replaces mData or is appended to it. Each request takes
     * its own copy of this flag.
     */
    private boolean isRefresh = true;//是否刷新
    private int loadedPage = 1;
    /**
     * This list is shared with mAdapter and changed in place, so the adapter sees new rows after
     * notifyDataSetChanged.
     */
    private List<InvenStockModel> mData = new ArrayList<>();

    //查询参数
    private String begin_time = "", end_time = "", warehouse_id = "0", biz_user_id = "0", status = "-1";

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_inven_stock_query_aty);
    }

    @Override
    public void initActivityIntentData() {
        super.initActivityIntentData();
        // This registration pairs with the unregister in onDestroy, and lets onEventMainThread
        // receive the filter fragment's events.
        EventBus.getDefault().register(this);
        changeFragment(R.id.content_frame, new InvenStockQueryFrag());
        tvTitle.setText("库存盘点查询");
        ivImgBack.setImageResource(R.drawable.top_back);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light);
        ivImgBack.setVisibility(View.VISIBLE);
        ivImgMenu.setVisibility(View.VISIBLE);
        ivImgMenu.setImageResource(R.drawable.top_iv_filter);
        // The filter drawer opens at start, while the unfiltered first page loads behind it.
        mDrawerLayout.openDrawer(Gravity.RIGHT);
        mListview.setOnLoadMoreDataListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mListview.setOnItemClickListener(this);
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // A clickable drawer view consumes touches, so taps on the open drawer do not
                // reach the list underneath.
                drawerView.setClickable(true);
            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        mAdapter = new InvenStockPagerAdp(this, mData, true);
        mListview.setAdapter(mAdapter);
        // The first load uses page 1, refresh mode and the default filters.
        invTransferBillList();
    }

    @Override
    public void onRefresh() {
        page = 1;
        isRefresh = true;
        invTransferBillList();

    }

    @Override
    public void loadMoreData() {
        // page moves forward before the request is sent. onFaild steps it back if the load fails.
        page++;
        isRefresh = false;
        invTransferBillList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // The id of the tapped row is passed to the detail page under the key mOrderId.
        bundle.putString("mOrderId", mData.get(position).getId());
        SimpleBackActivity.postShowWith(this, SimpleBackPage.INVENSTOCKDET, bundle);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.titlebar_img_back:
                finish();
                break;
            case R.id.titlebar_img_menu:
                mDrawerLayout.openDrawer(Gravity.RIGHT);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(EventObject eventObject) {

        switch (eventObject.what) {
            case AppConfig.What.closeDrawable:
                mDrawerLayout.closeDrawer(Gravity.RIGHT);
                break;
            // Case 2 carries the filter form's values in the event bundle.
            case 2:
                // 筛选条件提交
                mDrawerLayout.closeDrawer(Gravity.RIGHT);
                Bundle bundle = eventObject.getBundle();
                // Both dates arrive in the pattern "yyyy-MM-dd EEEE", which includes the weekday
                // name. They are converted to plain "yyyy-MM-dd" before being sent. Note that the
                // end-date key is read as "endtDay".
                begin_time = DateUtil.getStringToString(bundle.getString("startDay"), "yyyy-MM-dd EEEE", "yyyy-MM-dd");
                end_time = DateUtil.getStringToString(bundle.getString("endtDay"), "yyyy-MM-dd EEEE", "yyyy-MM-dd");
                warehouse_id = bundle.getString("wareId");
                biz_user_id = bundle.getString("receiver");
                status = bundle.getString("orderState");
                // An empty value, or null if the key is missing, restores the default. This means
                // a cleared field stops filtering by that value.
                if (TextUtils.isEmpty(warehouse_id)) {
                    warehouse_id = "0";
                }
                if (TextUtils.isEmpty(biz_user_id)) {
                    biz_user_id = "0";
                }
                if (TextUtils.isEmpty(status)) {
                    status = "-1";
                }
                // New filters change the result set, so loading restarts at page 1 and replaces
                // the current rows.
                page = 1;
                isRefresh = true;
                invTransferBillList();
                break;
            // Reloads the first page using whatever filters are currently set.
            case AppConfig.What.refreshInvenStock:
                page = 1;
                isRefresh = true;
                invTransferBillList();
                break;
        }
    }

    /**
     * 库存盘点单查询
     */
    private void invTransferBillList() {
        // The flag is copied now because a later refresh or load-more can change isRefresh before
        // this response arrives.
        final boolean refresh = isRefresh;
        InventoryApi.getInstance().icBillList(this, begin_time, end_time, warehouse_id,
                "" + biz_user_id, "" + status, page, page_size, new
                        NetListener<List<InvenStockModel>>() {
                            @Override
                            public void onSuccess(List<InvenStockModel> invTransferOrderModels) {
                                loadedPage = page;
                                // A refresh clears the old rows and turns load-more back on. Only
                                // a load-more response can turn it off.
                                if (refresh) {
                                    mData.clear();
                                    mListview.setHasMore(true);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                } else {
                                    // Only an empty page ends paging. For example, with page_size
                                    // 10, a page of 4 rows still leaves load-more on, and the next
                                    // request returns 0 rows and stops it.
                                    if (invTransferOrderModels.size() == 0) {
                                        mListview.setHasMore(false);
                                    } else {
                                        mListview.setHasMore(true);
                                    }
                                    mListview.onBottomComplete();
                                }
                                mData.addAll(invTransferOrderModels);
                                mAdapter.notifyDataSetChanged();
                                // The empty-state view is decided from the whole merged list, not
                                // from this response alone. For example, an empty load-more page
                                // leaves earlier rows visible.
                                if (mData.size() == 0) {
                                    mEmptyLayout.setVisibility(View.VISIBLE);
                                    mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                                } else {
                                    mEmptyLayout.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onFaild(String error) {
                                // A failed load-more steps back so a retry requests the same page;
                                // page never drops below 1. A failed refresh keeps the old rows,
                                // so page returns to the last page loaded.
                                if (!refresh) {
                                    if (page > 1) {
                                        page--;
                                    }
                                }
                                if (refresh) {
                                    page = loadedPage;
                                }
                                // Both loading indicators are stopped, whichever kind of request
                                // failed.
                                mSwipeRefreshLayout.setRefreshing(false);
                                mListview.onBottomComplete();
                            }
                        }, true);
    }
}
