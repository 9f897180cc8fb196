/*
 * Shows a paged list of visit records for one id taken from the launching intent, with
 * pull-to-refresh and load-more at the bottom. initIntentData wires the listeners and loads page
 * 1. onRefresh resets to page 1 and loadMoreData advances the page, and both then call getItem.
 * getItem's callback creates the adapter, replaces its list on refresh, or appends to it on
 * load-more. The page, isRefresh and adapter fields are shared by these calls, and any response
 * shorter than pageSize turns load-more off. Tapping a row opens a detail page with that row's id.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.WorkSeeAdp;
import com.velrovio.adp.WorkVistAdp;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SeeTypeModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.model.VisitRecordListModel;
import com.velrovio.net.NetListener;
import com.velrovio.net.VisitsApi;
import com.velrovio.view.EmptyLayout;
import com.velrovio.widget.AutoLoadMoreListView;
import com.velrovio.widget.OnLoadMoreDataListener;

import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class WorkVisitFrag extends TitleBarFragment implements
        AdapterView.OnItemClickListener,
        SwipeRefreshLayout.OnRefreshListener, OnLoadMoreDataListener {

    @BindView(id = R.id.mListview)
    AutoLoadMoreListView mListview;

    @BindView(id = R.id.swipe_refresh)
    private SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(id = R.id.error_layout)
    private EmptyLayout mEmptyLayout;

    WorkSeeAdp workSeeAdp;
    WorkVistAdp mAdapter;

    /**
     * Page numbers start at 1. A response holding exactly pageSize (10) rows is taken to mean more
     * may follow.
     */
    int page = 1;
    int pageSize = 10;

    /**
     * Tells the callback to replace rather than append. It is set by onRefresh and cleared by both
     * getItem callbacks.
     */
    private boolean isRefresh = false;
    int id;


    @Override
    protected View inflaterView(LayoutInflater arg0, ViewGroup arg1,
                                Bundle arg2) {
        View view = View.inflate(getActivity(), R.layout.frag_work_listview_common, null);
        // The launching intent must carry the DATA_KEY bundle; its "ID" becomes the id sent with
        // every page request.
        Bundle bundle = actContext.getIntent().getBundleExtra(
                SimpleBackActivity.DATA_KEY);
        id = bundle.getInt("ID");
        return view;
    }

    @Override
    protected void setActionBarRes(ActionBarRes res) {
        super.setActionBarRes(res);
        res.title = "拜访记录";
        res.backImageId = R.drawable.top_back;
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        actContext.finish();
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mListview.setOnItemClickListener(this);
        mListview.setOnLoadMoreDataListener(this);
        // The empty layout covers the list in its loading state until the first response hides it
        // or swaps it for no-data or error.
        mEmptyLayout.setVisibility(View.VISIBLE);
        // 加载中
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        mListview.setOnItemClickListener(this);
        getItem();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i,
                            long l) {
        Bundle b = new Bundle();

        // The row's string id is parsed to int (a non-numeric id throws NumberFormatException) and
        // passed under "pId".
        SeeTypeModel model = workSeeAdp.getItem(i);
        b.putInt("pId", Integer.parseInt(model.id));

        SimpleBackActivity.postShowWith(actContext, SimpleBackPage.WORKSEEDET,
                b);
    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        // Resetting to page 1 with isRefresh set makes the callback replace the whole list instead
        // of appending.
        page = 1;
        getItem();
    }

    @Override
    public void loadMoreData() {
        // The page is advanced before the request; onFaild undoes it if the request fails.
        ++page;
        getItem();
    }

    private void getItem() {
        VisitsApi.getInstance().getItem(actContext, id, page, pageSize, new NetListener<List<SeeTypeModel>>() {

            @Override
            public void onSuccess(List<SeeTypeModel> list) {
                // 隐藏
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                // The first response creates the adapter. An empty list shows NODATA. A short
                // page, e.g. 7 of 10 rows, switches load-more off at once.
                if (workSeeAdp == null) {
                    workSeeAdp = new WorkSeeAdp(getActivity(), list);
                    mListview.setAdapter(workSeeAdp);
                    if (list.size() == 0) {
                        // 无数据
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                    } else if (list.size() != pageSize) {
                        mListview.setHasMore(false);
                    }

                } else if (isRefresh) {
                    if (list.size() == 0) {
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                    }
                    workSeeAdp.setList(list);
                    mSwipeRefreshLayout.setRefreshing(false);
                    isRefresh = false;
                    mListview.setHasMore(list.size() == pageSize);
                } else {
                    // Load-more appends in both cases; only a short page also turns further
                    // loading off.
                    if (list.size() == pageSize) {      //等于pageSize表示还有数据,若小于则表示已到最底部
                        workSeeAdp.addAll(list);
                    } else {
                        workSeeAdp.addAll(list); // 若无更多数据则不显示进度条
                        mListview.setHasMore(false);
                    }
                }
                // Ends the bottom loading state in all three branches.
                mListview.onBottomComplete();
            }

            @Override
            public void onFaild(String msg) {
                // The page is rolled back only for a failed load-more. For example, if page 3
                // fails, page returns to 2 and the next scroll asks for 3 again. A refresh has
                // already reset page to 1, and before the adapter exists page is still 1.
                if (!isRefresh && workSeeAdp != null) {
                    --page;
                }
                // The error layout is shown below even when rows are already listed.
                isRefresh = false;
                mSwipeRefreshLayout.setRefreshing(false);
                mListview.onBottomComplete();
                // 网络错误
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            }
        }, true);
    }

    private void VisitRecordList() {
        VisitsApi.getInstance().getVisitRecordList(actContext, page, pageSize, id, new NetListener<List<VisitRecordListModel>>() {
            @Override
            public void onSuccess(List<VisitRecordListModel> list) {
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                if (mAdapter == null) {
                    mAdapter = new WorkVistAdp(getActivity(), list);
                    mListview.setAdapter(mAdapter);
                    if (list.size() == 0) {
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                    } else if (list.size() != pageSize) {
                        mListview.setHasMore(false);
                    }

                } else if (isRefresh) {
                    if (list.size() == 0) {
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                    }
                    mAdapter.setList(list);
                    mSwipeRefreshLayout.setRefreshing(false);
                    isRefresh = false;
                    mListview.setHasMore(list.size() == pageSize);
                } else {
                    if (list.size() == pageSize) {      //等于pageSize表示还有数据,若小于则表示已到最底部
                        mAdapter.addAll(list);
                    } else {
                        mAdapter.addAll(list); // 若无更多数据则不显示进度条
                        mListview.setHasMore(false);
                    }
                }
                mListview.onBottomComplete();
            }

            @Override
            public void onFaild(String msg) {
                mSwipeRefreshLayout.setRefreshing(false);
                mListview.onBottomComplete();
                // 网络错误
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            }
        }, false);
    }
}
