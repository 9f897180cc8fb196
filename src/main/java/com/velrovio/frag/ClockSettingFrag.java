/*
 * Shows clock groups as a paged list with pull-to-refresh and automatic load-more, and opens the
 * add/edit page for a new group or a tapped row. initIntentData binds an adapter over mData,
 * registers the listeners and EventBus, and loads page 1. getList requests the current page and,
 * when the response comes back, either replaces or appends rows. onRefresh, loadMoreData and the
 * refreshClock event set page and isRefresh before calling getList, and loadedPage records the
 * last page that succeeded so a failure can roll page back.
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
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.ClockSettingAdp;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.EventObject;
import com.velrovio.model.ClockManagerListModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.net.NetListener;
import com.velrovio.net.WorkApi;
import com.velrovio.util.UserPermissionUtil;
import com.velrovio.view.EmptyLayout;
import com.velrovio.widget.AutoLoadMoreListView;
import com.velrovio.widget.OnLoadMoreDataListener;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class ClockSettingFrag extends TitleBarFragment implements
        SwipeRefreshLayout.OnRefreshListener, OnLoadMoreDataListener {
    @BindView(id = R.id.mListview)
    private AutoLoadMoreListView moreListView;
    @BindView(id = R.id.error_layout)
    private EmptyLayout mEmptyLayout;
    @BindView(id = R.id.swipe_refresh)
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Adapter over the same mData list, so every change to mData is followed by
     * notifyDataSetChanged.
     */
    ClockSettingAdp mAdapter;
    private List<ClockManagerListModel> mData = new ArrayList<ClockManagerListModel>();// 动态数据源
    /**
     * One-based page number of the request in flight or about to be sent; it counts in steps of
     * page_size rows.
     */
    private int page = 1;
    private int page_size = 10;
    /**
     * True makes the next request's response replace mData. False makes it append.
     */
    private boolean isRefresh = true;
    /**
     * Last page that loaded successfully; a failed refresh restores page to this value.
     */
    private int loadedPage = 1;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        View view = View.inflate(actContext, R.layout.frag_clock_setting, null);
        return view;
    }

    @Override
    protected void setActionBarRes(ActionBarRes actionbarres) {
        super.setActionBarRes(actionbarres);
        actionbarres.title = "考勤设置";
        actionbarres.backImageId = R.drawable.top_back;
        // The add icon appears only with permission "191-02"; tapping it opens the group page with
        // update false.
        if (UserPermissionUtil.getInstance().hasPermission("191-02")) {
            actionbarres.menuImageId = R.drawable.top_add;
        }
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        actContext.finish();
    }

    @Override
    public void onMenuClick() {
        super.onMenuClick();
        Bundle bundle = new Bundle();
        bundle.putBoolean("update", false);
        SimpleBackActivity.postShowWith(actContext, SimpleBackPage.CLOCLGROUPADD, bundle);
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        EventBus.getDefault().register(this);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light);
        mAdapter = new ClockSettingAdp(actContext, mData);
        moreListView.setAdapter(mAdapter);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        moreListView.setOnLoadMoreDataListener(this);

        moreListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("update", true);
                // Hands the tapped row to ClockGroupAddFrag as "bean" with update true; that page
                // reads its id to load the detail.
                bundle.putSerializable("bean", (Serializable) mData.get(position));
                SimpleBackActivity.postShowWith(actContext, SimpleBackPage.CLOCLGROUPADD, bundle);
            }
        });
        // The first load uses the default isRefresh true and page 1, so it goes down the replace
        // path.
        getList();
    }


    private void getList() {
        // Captured at call time, so the response is handled as a refresh or a load-more according
        // to the request that caused it, even if isRefresh changes before the response arrives.
        final boolean refresh = isRefresh;
        WorkApi.getInstance().AttendanceLocationList2(actContext, page, page_size, new NetListener<List<ClockManagerListModel>>() {

            @Override
            public void onSuccess(List<ClockManagerListModel> bean) {
                loadedPage = page;
                // A refresh clears old rows before adding new ones. An empty page stops further
                // auto-loading.
                if (refresh) {
                    mData.clear();
                    mSwipeRefreshLayout.setRefreshing(false);
                    moreListView.setHasMore(bean.size() > 0);
                } else {
                    if (bean.size() == 0)
                        moreListView.setHasMore(false);
                    else
                        moreListView.setHasMore(true);

                    moreListView.onBottomComplete();
                }
                mData.addAll(bean);
                mAdapter.notifyDataSetChanged();
                // The empty layout is shown whenever the list ends up with no rows, for a refresh
                // or a load-more.
                if (mData.size() == 0) {
                    mEmptyLayout.setVisibility(View.VISIBLE);
                    mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                } else {
                    mEmptyLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFaild(String error) {
                // A failed load-more rolls the page back. If page 3 fails it returns to 2, so the
                // next load-more asks for page 3 again. A failed refresh keeps the old rows, so
                // page returns to the last page loaded.
                if (!refresh && page > 1)
                    page--;
                if (refresh)
                    page = loadedPage;
                // Both progress indicators are stopped on failure whichever path started the
                // request.
                mSwipeRefreshLayout.setRefreshing(false);
                moreListView.onBottomComplete();
            }
        }, true);
    }

    @Override
    public void loadMoreData() {
        // Advances page before requesting; onFaild rolls it back if the request fails.
        page++;
        isRefresh = false;
        getList();
    }

    @Override
    public void onRefresh() {
        page = 1;
        isRefresh = true;
        getList();
    }

    public void onEventMainThread(EventObject event) {
        switch (event.what) {
            // Posted by ClockGroupAddFrag after a save or delete; it reloads from page 1 the same
            // way a pull-to-refresh does.
            case AppConfig.What.refreshClock:
                page = 1;
                isRefresh = true;
                getList();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
