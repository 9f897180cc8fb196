/*
 * Lists transfer orders in pages with pull-to-refresh and load-more, and a right-side drawer holds
 * the query form. On start it registers on EventBus, puts RequistionQueryFrag in the drawer, binds
 * an adapter to the shared list mData and loads page 1. onRefresh, loadMoreData and the
 * EventObject handler each set page and isRefresh, then call invTransferBillList. That method
 * keeps the mode the request started with and, on success, clears or extends mData. Tapping a row
 * opens its detail page with the order id.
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
import com.velrovio.adp.RequisitionPagerAdp;
import com.velrovio.event.EventObject;
import com.velrovio.frag.RequistionQueryFrag;
import com.velrovio.model.RequisitionModel;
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

/**
 * 调拨单查询
 */
public class RequsitionQueryAty extends BaseAty implements OnLoadMoreDataListener, AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {
    @BindView(click = true, id = R.id.titlebar_text_title)
    private TextView tvTitle;

    @BindView(id = R.id.drawer_layout)
    private DrawerLayout mDrawerLayout;

    @BindView(id = R.id.swipe_refresh)
    private SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(click = true, id = R.id.titlebar_img_menu)
    private ImageView ivImgMenu;

    @BindView(id = R.id.mListview)
    AutoLoadMoreListView mListview;

    @BindView(id = R.id.error_layout)
    private EmptyLayout mEmptyLayout;

    @BindView(click = true, id = R.id.titlebar_img_back)
    private ImageView ivImgBack;

    private RequisitionPagerAdp mAdapter;

    private int page = 1;
    private int page_size = 10;
    /**
     * Starts true, so the first load counts as a refresh.
     */
    private boolean isRefresh = true;
    /**
     * Page of the last successful reply. A failed refresh restores page to it.
     */
    private int loadedPage = 1;
    /**
     * The same list object is given to the adapter, so it is changed in place and followed by
     * notifyDataSetChanged.
     */
    private List<RequisitionModel> mData = new ArrayList<>();
    /**
     * "-1" for state and "0" for the id fields are the values sent when no filter is chosen. The
     * query event restores the same values for blank fields.
     */
    private String state = "-1";
    private String starDate = "";
    private String endDate = "";
    private String from_warehouse_id = "0";
    private String to_warehouse_id = "0";
    private String biz_user_id = "0";

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_requsition_query_aty);
    }

    @Override
    public void initActivityIntentData() {
        super.initActivityIntentData();
        EventBus.getDefault().register(this);
        changeFragment(R.id.content_frame, new RequistionQueryFrag());
        tvTitle.setText("调拨单查询");
        ivImgBack.setImageResource(R.drawable.top_back);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light);
        ivImgBack.setVisibility(View.VISIBLE);
        ivImgMenu.setVisibility(View.VISIBLE);
        ivImgMenu.setImageResource(R.drawable.top_iv_filter);
        mDrawerLayout.openDrawer(Gravity.RIGHT);
        mListview.setOnLoadMoreDataListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mListview.setOnItemClickListener(this);

        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View arg0, float arg1) {
            }

            @Override
            public void onDrawerStateChanged(int arg0) {
            }

            @Override
            public void onDrawerOpened(View arg0) {
                arg0.setClickable(true);
            }

            @Override
            public void onDrawerClosed(View arg0) {
            }
        });

        // The adapter is set before the first request, so the callbacks can always call
        // notifyDataSetChanged on it.
        mAdapter = new RequisitionPagerAdp(this, mData, true);
        mListview.setAdapter(mAdapter);
        invTransferBillList();
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        RequisitionModel item = mAdapter.getItem(arg2);
        Bundle bundle = new Bundle();
        bundle.putInt("mOrderId", item.getId());
        SimpleBackActivity.postShowWith(this, SimpleBackPage.REQUISITIONDET, bundle);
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

    private void invTransferBillList() {
        // The mode is frozen per request, so a later call that changes isRefresh does not change
        // how this reply is handled.
        final boolean refresh = isRefresh;
        InventoryApi.getInstance().invTransferBillList(this, starDate, endDate, from_warehouse_id, to_warehouse_id, biz_user_id, state, page, page_size, new NetListener<List<RequisitionModel>>() {

            @Override
            public void onSuccess(List<RequisitionModel> data) {
                // Reads page when the reply arrives, not when the request was sent.
                loadedPage = page;
                // A refresh clears the old rows and stops the pull spinner. Load-more is turned
                // back on for the new results.
                if (refresh) {
                    mData.clear();
                    mSwipeRefreshLayout.setRefreshing(false);
                    mListview.setHasMore(true);
                } else {
                    // On load-more, an empty page turns load-more off. For example, page 4 coming
                    // back with 0 rows ends paging, while any rows keep it on.
                    if (data.size() == 0) {
                        mListview.setHasMore(false);
                    } else {
                        mListview.setHasMore(true);
                    }
                    mListview.onBottomComplete();
                }
                mData.addAll(data);
                mAdapter.notifyDataSetChanged();
                // Emptiness is judged on the whole list after merging, so an empty load-more page
                // never shows the no-data view once rows exist.
                if (mData.size() == 0) {
                    mEmptyLayout.setVisibility(View.VISIBLE);
                    mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                } else {
                    mEmptyLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFaild(String error) {
                // A failed load-more steps page back, so the next attempt asks for the same page
                // again. A failed refresh keeps the old rows, so page returns to the last page
                // loaded.
                if (!refresh) {
                    if (page > 1) {
                        page--;
                    }
                }
                if (refresh) {
                    page = loadedPage;
                }
                // Both the pull spinner and the bottom loader are stopped whichever mode failed.
                mSwipeRefreshLayout.setRefreshing(false);
                mListview.onBottomComplete();
            }
        }, true);
    }

    @Override
    public void onRefresh() {
        // A pull restarts at page 1, and the success path clears the old rows.
        page = 1;
        isRefresh = true;
        invTransferBillList();
    }

    @Override
    public void loadMoreData() {
        // Advances before the request. onFaild steps it back if the load fails.
        page += 1;
        isRefresh = false;
        invTransferBillList();
    }

    /**
     * Handles three message kinds: a plain reload of page 1, a new query from the drawer, and a
     * request to close the drawer.
     */
    public void onEventMainThread(EventObject event) {
        switch (event.what) {
            case AppConfig.What.refreshRequisition:
                page = 1;
                isRefresh = true;
                invTransferBillList();
                break;
            case AppConfig.What.queryRequisition:
                mDrawerLayout.closeDrawer(Gravity.RIGHT);
                Bundle data = event.getBundle();
                // The drawer's dates carry a weekday name. They are re-parsed with the pattern
                // "yyyy-MM-dd EEEE" and sent as plain "yyyy-MM-dd".
                starDate = DateUtil.getStringToString(data.getString("startDay"), "yyyy-MM-dd EEEE", "yyyy-MM-dd");
                endDate = DateUtil.getStringToString(data.getString("endtDay"), "yyyy-MM-dd EEEE", "yyyy-MM-dd");
                from_warehouse_id = data.getString("outHouse");
                to_warehouse_id = data.getString("inHouse");
                biz_user_id = data.getString("receiver");
                state = data.getString("orderState");
                // Blank fields fall back to the same defaults the fields start with, so the API
                // always gets a value.
                if (TextUtils.isEmpty(from_warehouse_id))
                    from_warehouse_id = "0";
                if (TextUtils.isEmpty(to_warehouse_id))
                    to_warehouse_id = "0";
                if (TextUtils.isEmpty(biz_user_id))
                    biz_user_id = "0";
                if (TextUtils.isEmpty(state))
                    state = "-1";
                // A new query always restarts at page 1 and replaces the rows.
                page = 1;
                isRefresh = true;
                invTransferBillList();
                break;
            case AppConfig.What.closeDrawable:
                mDrawerLayout.closeDrawer(Gravity.RIGHT);
                break;
        }
    }
}
