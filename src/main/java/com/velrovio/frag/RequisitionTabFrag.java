/*
 * Shows one status tab of transfer orders as a paged list with pull-to-refresh and load-more. The
 * position argument serves both as the tab index and as the state filter sent to
 * InventoryApi.invTransferBillList; the date, warehouse and user filters keep their empty or 0
 * defaults. A refresh, from a swipe or the refreshRequisition event, resets to page 1 and replaces
 * mData. Load-more increments page and appends to mData. Tapping an item opens the detail page
 * with the order id.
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
import com.velrovio.adp.RequisitionPagerAdp;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.EventObject;
import com.velrovio.model.RequisitionModel;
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

public class RequisitionTabFrag extends SupportFragment implements SwipeRefreshLayout.OnRefreshListener, OnLoadMoreDataListener {
    @BindView(id = R.id.error_layout)
    private EmptyLayout mEmptyLayout;
    @BindView(id = R.id.swipe_refresh)
    private SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(id = R.id.mListview)
    private AutoLoadMoreListView mListview;
    private int mPosition = 0;
    /**
     * page is the next page to request. loadedPage is the last page whose request succeeded and is
     * used to restore page after a failed refresh.
     */
    private int page = 1;
    private int page_size = 10;
    private boolean isRefresh = true;
    private int loadedPage = 1;
    private List<RequisitionModel> mData = new ArrayList<RequisitionModel>();
    private RequisitionPagerAdp mAdapter;
    private static String POSITION = "position";
    private int state = 0;
    private String starDate = "";
    private String endDate = "";
    private int from_warehouse_id = 0;
    private int to_warehouse_id = 0;
    private int biz_user_id = 0;

    public static RequisitionTabFrag getInstance(int position) {
        RequisitionTabFrag frag = new RequisitionTabFrag();
        Bundle bundle = new Bundle();
        bundle.putInt(POSITION, position);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        return View.inflate(getActivity(), R.layout.frag_requisition_tab, null);
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        EventBus.getDefault().register(this);
        // state and mPosition both take the tab position, so tab 1 requests state "1".
        state = mPosition = getArguments().getInt(POSITION, 0);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mListview.setOnLoadMoreDataListener(this);
        // The adapter is built on mData itself, so changing the list and calling
        // notifyDataSetChanged updates the view.
        mAdapter = new RequisitionPagerAdp(getActivity(), mData, false);
        mListview.setAdapter(mAdapter);
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                RequisitionModel item = mAdapter.getItem(position);
                Bundle requisitionDet = new Bundle();
                requisitionDet.putInt("mOrderId", item.getId());
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.REQUISITIONDET, requisitionDet);
            }
        });
        // The first load uses the field defaults: page 1 with isRefresh true.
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

    public void onEventMainThread(EventObject event) {
        // Every tab handles this event, so all of them reload from page 1.
        if (event.what == AppConfig.What.refreshRequisition) {
            page = 1;
            isRefresh = true;
            invTransferBillList();
        }
    }

    private void invTransferBillList() {
        // Captured when the request starts, so a later refresh or load-more that changes isRefresh
        // does not alter how this response is applied.
        final boolean refresh = isRefresh;
        InventoryApi.getInstance().invTransferBillList(getContext(), starDate, endDate, "" + from_warehouse_id,"" + to_warehouse_id, "" + biz_user_id, "" + state, page, page_size,new NetListener<List<RequisitionModel>>() {
                    @Override
                    public void onSuccess(List<RequisitionModel> t) {
                        // loadedPage records the page just received.
                        loadedPage = page;
                        if (refresh) {
                            mData.clear();
                            mSwipeRefreshLayout.setRefreshing(false);
                            // Old rows are cleared only when new data arrives, so a failed refresh
                            // keeps the current list. hasMore stays true whenever any rows came
                            // back, even fewer than page_size. For example, 3 rows keep it true,
                            // and the next load-more that returns 0 turns it off.
                            mListview.setHasMore(t.size() > 0);
                        } else {
                            if (t.size() == 0) {
                                mListview.setHasMore(false);
                            } else {
                                mListview.setHasMore(true);
                            }
                            mListview.onBottomComplete();
                        }
                        mData.addAll(t);
                        mAdapter.notifyDataSetChanged();
                        // The empty layout depends on the combined list, not on the last page
                        // alone.
                        if (mData.size() == 0) {
                            mEmptyLayout.setVisibility(View.VISIBLE);
                            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                        } else {
                            mEmptyLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFaild(String errorNo) {
                        // A failed load-more steps page back so the next attempt asks for the same
                        // page: a failed page 3 leaves page at 2, and the next loadMore asks for 3
                        // again. A failed refresh restores loadedPage. For example, after 3 pages
                        // a failed refresh moves page from 1 back to 3, so load-more continues
                        // after the rows still shown.
                        if (!refresh) {
                            if (page > 1) {
                                page--;
                            }
                        }
                        if (refresh) {
                            page = loadedPage;
                        }
                        // Both the refresh spinner and the bottom loading state are stopped on
                        // every failure.
                        mSwipeRefreshLayout.setRefreshing(false);
                        mListview.onBottomComplete();
                    }
                }, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register in initIntentData.
        EventBus.getDefault().unregister(this);
    }
}
