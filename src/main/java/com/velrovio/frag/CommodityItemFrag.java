/*
 * Shows goods in a pull-to-refresh, load-more list whose source depends on type. The select type
 * uses CustomerApi.customerWare for one customer warehouse, the sum type uses UtilApi.getWareList
 * for the own company, and both allot types use CustomerApi.customerWareList. initIntentData,
 * onRefresh and loadMoreData each set page and isRefresh, then dispatch on type to the matching
 * loader. A loader's first success creates and attaches its adapter. Later successes replace that
 * adapter's list on refresh or append to it on load-more. All three loaders share page and
 * loadedPage to move forward and to roll back after failures.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velrovio.R;
import com.velrovio.adp.CommodityAllotAdp;
import com.velrovio.adp.CommodityListAdp;
import com.velrovio.model.WareModel;
import com.velrovio.net.CustomerApi;
import com.velrovio.net.NetListener;
import com.velrovio.net.UtilApi;
import com.velrovio.util.UserCache;
import com.velrovio.view.EmptyLayout;
import com.velrovio.widget.AutoLoadMoreListView;
import com.velrovio.widget.OnLoadMoreDataListener;

import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;

/**
 * 商品列表公共类
 */
public class CommodityItemFrag extends SupportFragment implements SwipeRefreshLayout.OnRefreshListener, OnLoadMoreDataListener {
    /**
     * position is passed unchanged as a request parameter by every loader.
     */
    private int position;
    private int type;//1、2、3、4 决定加载哪个列表
    private int customer_id;
    private CommodityListAdp adapter;
    private CommodityAllotAdp aAdapter;
    /**
     * Only getWareList sends hourseId; the other two loaders ignore it.
     */
    private int hourseId = 0;
    private int page = 1;
    private int page_size = 10;
    private int ware_type = 0;
    /**
     * Starts false; the first load goes through the adapter-creation branch, which does not read
     * the flag.
     */
    private boolean isRefresh = false;
    /**
     * Last page number that loaded successfully; a failed refresh puts page back to it.
     */
    private int loadedPage = 1;
    @BindView(id = R.id.mListview)
    AutoLoadMoreListView mListview;
    @BindView(id = R.id.swipe_refresh)
    private SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(id = R.id.error_layout)
    private EmptyLayout mEmptyLayout;

    /**
     * Forwards to the constructor that also stores the four values in the fragment arguments.
     */
    public static CommodityItemFrag newInstance(int position, int type, int customer_id, int hourseId){
        CommodityItemFrag f = new CommodityItemFrag(position, type,customer_id,hourseId);
        return f;
    }

    /**
     * Empty constructor used when the system recreates the fragment; the values then come only
     * from the arguments.
     */
    public CommodityItemFrag() {
    }

    /**
     * newInstance only forwards to this constructor. All four values are kept in fields and in the
     * arguments, from which a fragment that the system recreates reads them back.
     */
    public CommodityItemFrag(int position, int type, int customer_id, int hourseId){
        this.position = position;
        this.type = type;
        this.customer_id = customer_id;
        this.hourseId = hourseId;
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putInt("type", type);
        args.putInt("customer_id", customer_id);
        args.putInt("hourseId", hourseId);
        setArguments(args);
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        return View.inflate(getActivity(), R.layout.frag_work_listview_common, null);
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        // The fields are reloaded from the arguments because a recreated instance was built with
        // the empty constructor and holds defaults.
        position = getArguments().getInt("position");
        type = getArguments().getInt("type");
        customer_id = getArguments().getInt("customer_id");
        hourseId = getArguments().getInt("hourseId");
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mListview.setOnLoadMoreDataListener(this);
        // The loading cover stays up until the first response; each loader's success hides it or
        // switches it to the no-data state.
        mEmptyLayout.setVisibility(View.VISIBLE);
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        // A type that matches no case sends no request and leaves the loading cover up. The same
        // switch is repeated in onRefresh and loadMoreData, so a new type must be added to all
        // three.
        switch (type){
            case CommodityChooseFrag.C_SELECT:
                getWareList();
            break;
            case CommodityChooseFrag.C_SUM:
                getWareAll();
            break;
            case CommodityChooseFrag.C_ALLOT:
            case CommodityChooseFrag.C_ADDALLOT:
                //客户仓号
                customerWareList();
                break;
        }
    }

    /**
     * 获取客户指定仓库的商品
     */
    private void getWareList(){
        // Captured at send time so an overlapping request that changes isRefresh does not change
        // how this response is applied.
        final boolean refresh = isRefresh;
        CustomerApi.getInstance().customerWare(getActivity(), customer_id, page, page_size, position, hourseId, "", new NetListener<List<WareModel>>() {
            @Override
            public void onSuccess(List<WareModel> result) {
                loadedPage = page;
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                // Whichever request succeeds first creates the adapter over its result. With
                // page_size 10, a first page of 10 rows leaves load-more on, while 7 rows turns it
                // off.
                if (null == adapter) {
                    adapter = new CommodityListAdp(getActivity(), result, type);
                    mListview.setAdapter(adapter);
                    mSwipeRefreshLayout.setRefreshing(false);
                    isRefresh = false;
                    if (result.size() == 0) {
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                    } else if (result.size() != page_size) {
                        mListview.setHasMore(false);
                    }
                } else {
                    // The request kind is taken when the request is sent. A refresh replaces the
                    // list and a load-more appends to it.
                    if (refresh) {
                        if (result.size() == 0) {
                            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                        }
                        adapter.setList(result);
                        mSwipeRefreshLayout.setRefreshing(false);
                        isRefresh = false;
                        // A full page of 10 keeps load-more on; any shorter page turns it off.
                        mListview.setHasMore(result.size() == page_size ? true : false);
                    } else {
                        //判断数据有无更多
                        if (result.size() == page_size) {
                            adapter.addAll(result);
                        } else {
                            adapter.addAll(result);
                            mListview.setHasMore(false);
                        }
                    }
                }
                // The bottom loading state is closed after every success, whether refresh or
                // load-more.
                mListview.onBottomComplete();
            }

            @Override
            public void onFaild(String message) {
                mSwipeRefreshLayout.setRefreshing(false);
                isRefresh = false;
                // A failed load-more of page 3 steps back to 2 so the same page is asked for
                // again. On a failed refresh page is already 1, so it is set to loadedPage
                // instead, and the next load-more continues after the rows still shown.
                if (page > 1) {
                    page--;
                }
                if (refresh) {
                    page = loadedPage;
                }
                mListview.onBottomComplete();
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            }
        }, true);
    }

    /**
     * 客户仓位
     */
    private void customerWareList() {
        // Same paging and refresh handling as getWareList, but over CommodityAllotAdp, which also
        // receives customer_id, and without the warehouse id.
        final boolean refresh = isRefresh;
        CustomerApi.getInstance().customerWareList(getActivity(), customer_id, page, page_size, position, "", new NetListener<List<WareModel>>() {
            @Override
            public void onSuccess(List<WareModel> result) {
                loadedPage = page;
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                if (null == aAdapter) {
                    aAdapter = new CommodityAllotAdp(getActivity(), result, customer_id);
                    mListview.setAdapter(aAdapter);
                    mSwipeRefreshLayout.setRefreshing(false);
                    isRefresh = false;
                    if (result.size() == 0) {
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                    } else if (result.size() != page_size) {
                        mListview.setHasMore(false);
                    }
                } else {
                    // The flag captured at send time decides between replacing the list and
                    // appending to it.
                    if (refresh) {
                        if (result.size() == 0) {
                            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                        }
                        aAdapter.setList(result);
                        mSwipeRefreshLayout.setRefreshing(false);
                        isRefresh = false;
                        mListview.setHasMore(result.size() == page_size ? true : false);
                    } else {
                        //判断数据有无更多
                        if (result.size() == page_size) {
                            aAdapter.addAll(result);
                        } else {
                            aAdapter.addAll(result);
                            mListview.setHasMore(false);
                        }
                    }
                }
                mListview.onBottomComplete();
            }

            @Override
            public void onFaild(String message) {
                mSwipeRefreshLayout.setRefreshing(false);
                isRefresh = false;
                if (page > 1) {
                    page--;
                }
                if (refresh) {
                    page = loadedPage;
                }
                mListview.onBottomComplete();
                // The error replaces the loading cover only while no goods show.
                if (null == aAdapter) {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                }
            }
        }, true);
    }

    /**
     * 获取本公司的商品列表
     */
    private void getWareAll(){
        // Shares the adapter field with getWareList; for a given type only one of the two loaders
        // runs, so the field holds one kind of list.
        final boolean refresh = isRefresh;
        // The company id from UserCache is parsed here; a value that is not a plain integer makes
        // Integer.parseInt throw NumberFormatException before any request is sent.
        UtilApi.getInstance().getWareList(getActivity(), position, "", 0, page, page_size, Integer.parseInt(UserCache.getInstance(getActivity()).getCompanyId()), new NetListener<List<WareModel>>() {
            @Override
            public void onSuccess(List<WareModel> result) {
                loadedPage = page;
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                if (null == adapter) {
                    adapter = new CommodityListAdp(getActivity(), result, type);
                    mListview.setAdapter(adapter);
                    mSwipeRefreshLayout.setRefreshing(false);
                    isRefresh = false;
                    if (result.size() == 0) {
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                    } else if (result.size() != page_size) {
                        mListview.setHasMore(false);
                    }
                } else {
                    if (refresh) {
                        if (result.size() == 0) {
                            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                        }
                        adapter.setList(result);
                        mSwipeRefreshLayout.setRefreshing(false);
                        isRefresh = false;
                        mListview.setHasMore(result.size() == page_size ? true : false);
                    } else {
                        //判断数据有无更多
                        if (result.size() == page_size) {
                            adapter.addAll(result);
                        } else {
                            adapter.addAll(result);
                            mListview.setHasMore(false);
                        }
                    }
                }
                mListview.onBottomComplete();
            }

            @Override
            public void onFaild(String message) {
                mSwipeRefreshLayout.setRefreshing(false);
                isRefresh = false;
                // Same rollback as in the other loaders: load-more steps back one page, and
                // refresh restores loadedPage.
                if (page > 1) {
                    page--;
                }
                if (refresh) {
                    page = loadedPage;
                }
                mListview.onBottomComplete();
                // The error cover is used only before any rows exist, so earlier pages stay
                // visible after a failed load-more.
                if (null == adapter) {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                }
            }
        }, false);
    }


    @Override
    public void loadMoreData() {
        // page advances before the request is sent; the loader's failure callback steps it back.
        page++;
        isRefresh = false;
        switch (type){
            case CommodityChooseFrag.C_SELECT:
                getWareList();
                break;
            case CommodityChooseFrag.C_SUM:
                getWareAll();
                break;
            case CommodityChooseFrag.C_ALLOT:
            case CommodityChooseFrag.C_ADDALLOT:
                //客户仓号
                customerWareList();
                break;
        }

    }

    @Override
    public void onRefresh() {
        // page returns to 1 and the flag is set, so the loader replaces the adapter's list instead
        // of appending.
        isRefresh = true;
        page = 1;
        switch (type){
            case CommodityChooseFrag.C_SELECT:
                getWareList();
                break;
            case CommodityChooseFrag.C_SUM:
                getWareAll();
                break;
            case CommodityChooseFrag.C_ALLOT:
            case CommodityChooseFrag.C_ADDALLOT:
                //客户仓位
                customerWareList();
                break;
        }

    }


}
