/*
 * Shows a paged list of work tasks of the kind chosen by the "flag" argument, and opens a task's
 * detail page when a row is tapped. Every load goes through getTaskList, which asks TaskApi for
 * the current page. Pull-to-refresh and a true Modify_Event reset page to 1, and reaching the
 * bottom raises it by one. The fields page, loadedPage and isRefresh are shared between these
 * triggers and the network callbacks, which roll page back when a request fails. initIntentData
 * registers with EventBus, sets type and wires the listeners before the first load.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velrovio.R;
import com.velrovio.adp.WorkTaskPageAdp;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.Modify_Event;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.model.TaskListModel;
import com.velrovio.net.NetListener;
import com.velrovio.net.TaskApi;
import com.velrovio.view.EmptyLayout;
import com.velrovio.widget.AutoLoadMoreListView;
import com.velrovio.widget.OnLoadMoreDataListener;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;

//taskStatus 任务状态 0进行中 1已完成   type 1收到的 2发给的 3 看板的

public class WorkTaskPageFrag extends SupportFragment implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, OnLoadMoreDataListener {

    @BindView(id = R.id.mListview)
    AutoLoadMoreListView mListview;
    WorkTaskPageAdp mAdapter;

    //刷新的swipeRefreshLayout
    @BindView(id = R.id.swipe_refresh)
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Set by onRefresh and cleared by loadMoreData or after a refresh completes; it tells
     * getTaskList whether to replace the rows or append to them.
     */
    private boolean isRefresh = false;
    /**
     * Last page that loaded successfully; a failed refresh restores page to it so later load-more
     * requests continue after the rows still shown.
     */
    private int loadedPage = 1;
    private String mFLAG;

    @BindView(id = R.id.error_layout)
    private EmptyLayout mEmptyLayout;

    /**
     * Next page to request. pageSize doubles as the full-page size that decides whether more rows
     * exist, and type is the list kind sent to TaskApi.
     */
    int page = 1;
    int pageSize = 10;
    int type = 1;

    public WorkTaskPageFrag() {
    }

    /**
     * Expects "RECEIVE", "SEND" or "KANBAN". Any other flag leaves type at 1, and a null flag
     * makes the string switches throw NullPointerException. The arguments keep it for a recreated
     * fragment.
     */
    public WorkTaskPageFrag(String flag) {
        this.mFLAG = flag;
        Bundle args = new Bundle();
        args.putString("flag", flag);
        setArguments(args);
    }


    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = View.inflate(getActivity(), R.layout.frag_work_listview_common, null);
        return v;
    }


    @Override
    protected void initIntentData() {
        // Paired with unregister in onDestroy; events arrive through onEventMainThread.
        EventBus.getDefault().register(this);

        mFLAG = getArguments().getString("flag");
        super.initIntentData();
        switch (mFLAG) {
            case "RECEIVE":
                type = 1;
                break;
            case "SEND":
                type = 2;
                break;
            case "KANBAN":
                type = 3;
                break;
        }

        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mListview.setOnItemClickListener(this);
        mListview.setOnLoadMoreDataListener(this);
        // The loading state stays until the first response hides it or replaces it with an error
        // or empty view.
        mEmptyLayout.setVisibility(View.VISIBLE);
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);


        getTaskList();
    }

    private void getTaskList() {
        // Copied before the request so the callbacks act on the mode this request started in, even
        // if isRefresh changes while it is in flight.
        final boolean refresh = isRefresh;
        TaskApi.getInstance().getTaskList(getActivity(), page, pageSize, type, "", "", "", 0, 0, new NetListener<List<TaskListModel>>() {
            @Override
            public void onSuccess(List<TaskListModel> list) {
                loadedPage = page;
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                // The first successful response creates the adapter, whichever mode started it;
                // later responses either replace or append.
                if (null == mAdapter) {
                    mAdapter = new WorkTaskPageAdp(getActivity(), list, type);
                    isRefresh = false;
                    mListview.setAdapter(mAdapter);
                    mSwipeRefreshLayout.setRefreshing(false);
                    //小于某一个数值也不需要再执行加载更多的操作的。
                    if (list.size() == 0) {
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                    } else if (list.size() != pageSize) {
                        // A short first page, such as 7 rows with pageSize 10, marks the list as
                        // having no more to load.
                        mListview.setHasMore(false);
                    }
                } else {
                    if (refresh) {
                        if (list.size() == 0) {
                            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                        }
                        mAdapter.setList(list);
                        mSwipeRefreshLayout.setRefreshing(false);
                        isRefresh = false;
                        // A full refreshed page turns load-more back on after an earlier short
                        // page had turned it off.
                        mListview.setHasMore(list.size() == pageSize);
                    } else if (list.size() == pageSize) {
                        mAdapter.addAll(list);
                    } else {
                        mAdapter.addAll(list);
                        // A short appended page ends paging, so page 3 returning 4 of 10 rows
                        // marks the list as having no more.
                        mListview.setHasMore(false);
                    }
                }
                // Runs after every successful response so the list's bottom loading state ends,
                // whichever branch ran.
                mListview.onBottomComplete();
            }

            @Override
            public void onFaild(String error) {
                mSwipeRefreshLayout.setRefreshing(false);
                mListview.onBottomComplete();
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                if (refresh) {
                    isRefresh = false;
                    // Example: pages 1 to 3 are shown and a refresh fails, so page goes back to 3
                    // and the next load-more asks for page 4.
                    page = loadedPage;
                } else if (page > 1) {
                    // A failed load-more undoes its increment, so the next try asks for the same
                    // page again.
                    page -= 1;
                }
            }
        }, false);

    }


    //item的点击
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        int pID = mAdapter.getItem(position).id;
        int status = mAdapter.getItem(position).status;

        Bundle bundle = new Bundle();

        bundle.putInt("pID", pID);


        // The detail page's type code is 0, 1 or 2, one less than the field type for the same
        // flag. A received task opens the in-progress detail for status 0 and the resolved detail
        // for status 1; any other status opens nothing.
        switch (mFLAG) {

            case "RECEIVE":
                bundle.putInt("type", 0);
                switch (status) {
                    case 0:     //进行中
                        SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.WorkTaskDet, bundle);
                        break;
                    case 1:     //已完成
                        SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.WorkTaskResolveDet, bundle);
                        break;
                }
                break;
            case "SEND":
                bundle.putInt("type", 1);
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.WorkTaskResolveDet, bundle);
                break;
            case "KANBAN":
                bundle.putInt("type", 2);
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.WorkTaskResolveDet, bundle);
                break;
        }

    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        page = 1;
        getTaskList();
    }


    //更新任务列表
    public void onEventMainThread(Modify_Event event) {
        // Only a modification flagged true reloads the list from page 1.
        if (event.getModify()) {
            onRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void loadMoreData() {
        // Raised before the request; onFaild lowers it again if the request fails.
        page++;
        isRefresh = false;
        getTaskList();
    }
}
