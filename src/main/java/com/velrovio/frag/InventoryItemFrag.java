/*
 * Lists a customer's WareModel rows from CustomerApi.customerWare in pages of ten, sending
 * position as a filter and also passing customer_id and sign_id to the adapter. The adapter is
 * built from the first successful response. After that, a refresh replaces its list through
 * setList and a load-more appends through addAll. isRefresh is set by onRefresh and cleared in
 * both callbacks, and it picks between those paths, while each page's size against pageSize
 * decides whether load-more stays on.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velrovio.R;
import com.velrovio.adp.InventoryListAdp;
import com.velrovio.model.WareModel;
import com.velrovio.net.CustomerApi;
import com.velrovio.net.NetListener;
import com.velrovio.view.EmptyLayout;
import com.velrovio.widget.AutoLoadMoreListView;
import com.velrovio.widget.OnLoadMoreDataListener;

import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;

public class InventoryItemFrag extends SupportFragment implements
        AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, OnLoadMoreDataListener {


    @BindView(id = R.id.mListview)
    AutoLoadMoreListView mListview;
    @BindView(id = R.id.error_layout)
    private EmptyLayout mEmptyLayout;
    @BindView(id = R.id.swipe_refresh)
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private int customer_id;
    private int tabPosition;
    private int position;
    private InventoryListAdp adapter;
    int page = 1;
    int pageSize = 10;
    private int sign_id;
    private boolean isRefresh = false;

    @Override
    protected View inflaterView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return View.inflate(getActivity(), R.layout.frag_inventory_list, null);
    }

    /**
     * The values are set on fields and also kept in arguments. position is passed to the request as
     * a filter.
     */
    public static Fragment getInstance(int position, int customer_id, int sign_id) {
        InventoryItemFrag inventoryCusSignFrag = new InventoryItemFrag();
        inventoryCusSignFrag.position = position;
        inventoryCusSignFrag.customer_id = customer_id;
        inventoryCusSignFrag.sign_id = sign_id;
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putInt("customer_id", customer_id);
        args.putInt("sign_id", sign_id);
        inventoryCusSignFrag.setArguments(args);
        return inventoryCusSignFrag;
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        // Read back from the arguments because a fragment recreated by the system is built with
        // the no-argument constructor, which leaves the fields set in getInstance at zero.
        Bundle args = getArguments();
        if (args != null) {
            position = args.getInt("position");
            customer_id = args.getInt("customer_id");
            sign_id = args.getInt("sign_id");
        }
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mListview.setOnItemClickListener(this);
        mListview.setOnLoadMoreDataListener(this);
        mListview.setOnItemClickListener(this);
        // The loading view shows until the first response; success hides it, and an empty page
        // then switches it to the no-data view.
        mEmptyLayout.setVisibility(View.VISIBLE);
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        getWareList();
    }

    private void getWareList() {
        CustomerApi.getInstance().customerWare(getActivity(), customer_id, page, pageSize, position, 0, "", new NetListener<List<WareModel>>() {
            @Override
            public void onSuccess(List<WareModel> models) {
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                // First response builds the adapter from this page: with pageSize 10, 7 rows turn
                // load-more off, 10 rows leave it unchanged, and 0 rows show the no-data view.
                if (adapter == null) {
                    adapter = new InventoryListAdp(getActivity(), models, customer_id, sign_id);
                    mListview.setAdapter(adapter);
                    if(models.size() == 0) {
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                    } else if(models.size() != pageSize) {
                        mListview.setHasMore(false);
                    }
                } else if (isRefresh) {
                    if (models.size() == 0) {
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                    }
                    adapter.setList(models);
                    mSwipeRefreshLayout.setRefreshing(false);
                    isRefresh = false;
                    mListview.setHasMore(models.size() == pageSize ? true : false);
                } else {
                    if (models.size() == pageSize) {
                        adapter.addAll(models);
                    } else {
                        adapter.addAll(models);
                        mListview.setHasMore(false);
                    }
                }
                // Runs on every successful path and ends the bottom loading state.
                mListview.onBottomComplete();
            }

            @Override
            public void onFaild(String err) {
                // A failed refresh only stops the spinner and clears the flag, leaving page at 1;
                // a failed load-more steps page back so the next scroll asks for the same page.
                if (isRefresh) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    isRefresh = false;
                } else if (page > 1) {
                    page--;
                }
                mListview.onBottomComplete();
            }
        }, false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
    }

    @Override
    public void loadMoreData() {
        // isRefresh is false here, so the response takes the append branch unless no adapter
        // exists yet.
        page++;
        getWareList();
    }

    @Override
    public void onRefresh() {
        // Set before the request so the callback replaces the rows instead of appending them.
        isRefresh = true;
        page = 1;
        getWareList();
    }
}
