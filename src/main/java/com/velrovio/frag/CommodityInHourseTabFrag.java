/*
 * Shows one paged list of stock-in records for a single status tab, loaded through
 * InventoryApi.inStorageList. The tab position from the arguments also serves as the status
 * filter. The time, warehouse and type filters keep their fixed defaults. Pull-to-refresh,
 * load-more at the list bottom and a refreshCommdity event all lead into inStorageList, which
 * reads the shared page and isRefresh fields. Its callbacks then update mData, the list's
 * more-data flag and the empty cover. The EventBus subscription opens in initIntentData and closes
 * in onDestroy.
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
import com.velrovio.adp.CommodityHourseTabAdp;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.EventObject;
import com.velrovio.model.CommodityHourseListModel;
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

/**
 * 入库界面
 */
public class CommodityInHourseTabFrag extends SupportFragment implements SwipeRefreshLayout.OnRefreshListener, OnLoadMoreDataListener {
    @BindView(id = R.id.swipe_refresh)
    private SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(id = R.id.mListview)
    private AutoLoadMoreListView mListview;
    @BindView(id = R.id.error_layout)
    private EmptyLayout mEmptyLayout;

    /**
     * Argument key written by getInstance and read in initIntentData; if the two ever disagree,
     * the tab falls back to position 0.
     */
    private static String POSITION = "position";
    private int mPosition = 0;
    /**
     * page is the number the next request asks for, and loadedPage is the last page that came
     * back; a failed request uses loadedPage to undo its page change.
     */
    private int page = 1;
    private int page_size = 10;
    private boolean isRefresh = true;//判断当前刷新是否为下拉刷新
    private int loadedPage = 1;
    /**
     * Backing list handed to the adapter; every change to it in the success callback is followed
     * by notifyDataSetChanged.
     */
    private List<CommodityHourseListModel> mData = new ArrayList<>();
    CommodityHourseTabAdp mAdapter;
    private String begin_time="";
    private String end_time="";
    private String warehouse_id="0";
    private String type_id="0";
    private int status = 0;

    public static CommodityInHourseTabFrag getInstance(int position) {
        CommodityInHourseTabFrag fragment = new CommodityInHourseTabFrag();

        Bundle bundle = new Bundle();
        bundle.putInt(POSITION, position);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected View inflaterView(LayoutInflater arg0, ViewGroup arg1,
                                Bundle arg2) {
        return View.inflate(getActivity(),
                R.layout.frag_commodity_inhourse_tab, null);
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        EventBus.getDefault().register(this);
        // The tab index (0, 1 or 2 in CommodityOutHoursetFrag's pager) becomes the status string
        // sent with every request, so each tab lists one status.
        status = mPosition = getArguments().getInt(POSITION, 0);

        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mListview.setOnLoadMoreDataListener(this);
        mAdapter = new CommodityHourseTabAdp(getActivity(), mData, false);
        mListview.setAdapter(mAdapter);
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Bundle bundle = new Bundle();
                // The clicked row index is used directly against mData to pick the record whose id
                // the detail page receives.
                bundle.putString("mOrderId", mData.get(i).getId());
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.COMMODITYINHOURSEDET,bundle);
            }
        });
        inStorageList();
    }

    @Override
    public void onRefresh() {
        // Restarting at page 1 with isRefresh set makes the next success clear mData before adding
        // rows.
        page = 1;
        isRefresh = true;
        inStorageList();
    }

    @Override
    public void loadMoreData() {
        page++;
        isRefresh = false;
        inStorageList();
    }

    /**
     * EventBus calls this on the main thread for every posted EventObject; only refreshCommdity
     * reloads the list from page 1.
     */
    public void onEventMainThread(EventObject data) {
        if (data.what == AppConfig.What.refreshCommdity) {
            page = 1;
            isRefresh = true;
            inStorageList();
        }
    }

    /**
     * 获取商品入库列表
     */
    private void inStorageList() {
        // The flag is copied when the request starts, so a later refresh or load-more that
        // rewrites isRefresh cannot change how this response is applied.
        final boolean refresh = isRefresh;
        InventoryApi.getInstance().inStorageList(getContext(), begin_time, end_time, warehouse_id, type_id + "", status + "", page, page_size, new NetListener<List<CommodityHourseListModel>>() {
            @Override
            public void onSuccess(List<CommodityHourseListModel> result) {
                loadedPage = page;
                if (refresh) {
                    mData.clear();
                    mSwipeRefreshLayout.setRefreshing(false);
                    // After a refresh, load-more stays enabled whenever the first page had at
                    // least one row, even a short page.
                    mListview.setHasMore(result.size() > 0);
                } else {
                    if (result.size() == 0) {
                        mListview.setHasMore(false);//没有更多了
                    } else {
                        mListview.setHasMore(true);
                    }
                    mListview.onBottomComplete();
                }
                mData.addAll(result);
                mAdapter.notifyDataSetChanged();
                // The merged list is checked, not the response, so an empty load-more page keeps
                // the earlier rows visible.
                if (mData.size() == 0) {
                    mEmptyLayout.setVisibility(View.VISIBLE);
                    mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                } else {
                    mEmptyLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFaild(String message) {
                //请求失败
                if (!refresh && page > 1)
                    page--;
                if (refresh)
                    page = loadedPage;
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
