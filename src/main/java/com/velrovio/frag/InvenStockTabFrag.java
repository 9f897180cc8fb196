/*
 * Shows one tab of the inventory-count list, paging through InventoryApi.icBillList ten rows at a
 * time with the tab index sent as the status filter. The first load, a pull to refresh and an
 * EventObject carrying AppConfig.What.refreshInvenStock all reset to page 1 and replace the rows;
 * reaching the bottom asks for the next page and appends it. page, isRefresh and loadedPage are
 * shared between these triggers and the network callbacks, and mData is the same list the adapter
 * shows. Tapping a row opens SimpleBackPage.INVENSTOCKDET with that row's id.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velrovio.AppConfig;
import com.velrovio.R;
import com.velrovio.adp.InvenStockPagerAdp;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.EventObject;
import com.velrovio.model.InvenStockModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.net.InventoryApi;
import com.velrovio.net.NetListener;
import com.velrovio.view.EmptyLayout;
import com.velrovio.widget.AutoLoadMoreListView;
import com.velrovio.widget.OnLoadMoreDataListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;

public class InvenStockTabFrag extends SupportFragment implements
        SwipeRefreshLayout.OnRefreshListener, OnLoadMoreDataListener {

    private static String POSITION = "position";

    private int mPosition = 0;

    @BindView(id = R.id.swipe_refresh)
    private SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(id = R.id.mListview)
    private AutoLoadMoreListView mListview;
    @BindView(id = R.id.error_layout)
    private EmptyLayout mEmptyLayout;
    private InvenStockPagerAdp mAdapter;

    /**
     * page is the page being requested; loadedPage is the last page that came back, used to
     * restore page when a refresh fails.
     */
    private int page = 1;
    private int page_size = 10;
    private boolean isRefresh = true;
    private int loadedPage = 1;

    /**
     * Handed to the adapter at construction, so rows are changed in place with clear and addAll
     * and then announced with notifyDataSetChanged.
     */
    private List<InvenStockModel> mData = new ArrayList<>();
    /**
     * The date, warehouse and user filters keep these defaults; nothing in this class changes
     * them.
     */
    private String begin_time = "";
    private String end_time = "";
    private String warehouse_id = "0";
    private String biz_user_id = "0";
    private int status = 0;

    public static InvenStockTabFrag getInstance(int position) {
        InvenStockTabFrag frag = new InvenStockTabFrag();
        Bundle bundle = new Bundle();
        bundle.putInt(POSITION, position);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    protected View inflaterView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return View.inflate(getActivity(), R.layout.frag_inven_stock_tab, null);
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();

        //事件通信
        EventBus.getDefault().register(this);

        Bundle bundle = getArguments();
        mPosition = bundle.getInt(POSITION, 0);
        // Tab 0 asks for status 0 and tab 1 for status 1.
        status = mPosition;

        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mListview.setOnLoadMoreDataListener(this);

        mAdapter = new InvenStockPagerAdp(getActivity(), mData, false);
        mListview.setAdapter(mAdapter);

        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("mOrderId", mData.get(position).getId());
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.INVENSTOCKDET, bundle);
            }
        });

        // isRefresh starts true and page at 1, so this first load replaces the empty list.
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
        page++;
        isRefresh = false;
        invTransferBillList();
    }

    /**
     * Every live tab reloads its first page when this code is posted; other codes are ignored.
     */
    public void onEventMainThread(EventObject event) {
        if (event.what == AppConfig.What.refreshInvenStock) {
            page = 1;
            isRefresh = true;
            invTransferBillList();
        }
    }

    /**
     * 库存盘点列表的请求
     */
    private void invTransferBillList() {
        // Copied now because another trigger may change isRefresh before the response arrives; the
        // callback chooses replace or append by the value at request time.
        final boolean refresh = isRefresh;
        InventoryApi.getInstance().icBillList(getContext(), begin_time, end_time, warehouse_id, biz_user_id + "", status + "",
                page, page_size, new NetListener<List<InvenStockModel>>() {
                    @Override
                    public void onSuccess(List<InvenStockModel> models) {
                        // page is read when the response arrives, not when the request was sent.
                        loadedPage = page;
                        if (refresh) {
                            mData.clear();
                            mSwipeRefreshLayout.setRefreshing(false);
                            mListview.setHasMore(models.size() > 0);
                        } else {
                            // Only an empty page turns load-more off, so the end is found by one
                            // extra request: 23 rows come as 10, 10 and 3, and page 4 returns
                            // nothing.
                            if(models.size() == 0) {
                                mListview.setHasMore(false);
                            } else {
                                mListview.setHasMore(true);
                            }
                            mListview.onBottomComplete();
                        }
                        mData.addAll(models);
                        mAdapter.notifyDataSetChanged();
                        // Judged on the whole list, so an empty load-more after earlier rows keeps
                        // those rows visible.
                        if (mData.size() == 0) {
                            mEmptyLayout.setVisibility(View.VISIBLE);
                            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                        } else {
                            mEmptyLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFaild(String err) {
                        // A failed load-more steps the page back so the next attempt asks for the
                        // same page again; it never goes below 1. A failed refresh keeps the old
                        // rows, so page returns to the last page loaded.
                        if (!refresh) {
                            if (page > 1) {
                                page--;
                            }
                        } else {
                            page = loadedPage;
                        }
                        // Both loading indicators stop on any failure, whichever kind of load it
                        // was.
                        mSwipeRefreshLayout.setRefreshing(false);
                        mListview.onBottomComplete();
                    }
                }, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
