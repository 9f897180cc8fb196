/*
 * Shows one tab of approval records as a paged list with pull-to-refresh and load-more at the
 * bottom. page is the page being requested, loadedPage is the last page that succeeded, and
 * isRefresh says whether the request replaces the list or adds to it. getExamList reads all three,
 * and its failure path rolls page back. Tapping a row opens the detail page, and any Modify_Event
 * reloads from page 1.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velrovio.R;
import com.velrovio.adp.WorkExamPageAdp;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.Modify_Event;
import com.velrovio.model.ExamListModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.net.NetListener;
import com.velrovio.net.UtilApi;
import com.velrovio.util.UserCache;
import com.velrovio.view.EmptyLayout;
import com.velrovio.widget.AutoLoadMoreListView;
import com.velrovio.widget.OnLoadMoreDataListener;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;

public class WorkExamPageFrag extends SupportFragment implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, OnLoadMoreDataListener {

    /**
     * Null until the first successful load. That first load creates it, and later loads either
     * replace its list or add to it.
     */
    WorkExamPageAdp mAdapter;
    @BindView(id = R.id.mListview)
    AutoLoadMoreListView mListview;
    @BindView(id = R.id.swipe_refresh)
    private SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(id = R.id.error_layout)
    private EmptyLayout mEmptyLayout;
    int page = 1;
    int pageSize = 10;
    private boolean isRefresh = false;
    /**
     * The last page that loaded successfully. A failed refresh restores page to this value.
     */
    private int loadedPage = 1;
    private int tabPosition;
    int type;
    public WorkExamPageFrag(int tabPosition) {
        this.tabPosition = tabPosition;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(getActivity(), R.layout.frag_work_listview_common,null);
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        EventBus.getDefault().register(this);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mListview.setOnItemClickListener(this);
        mListview.setOnLoadMoreDataListener(this);
        mListview.setOnItemClickListener(this);
        mEmptyLayout.setVisibility(View.VISIBLE);
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        getExamList();
    }

    //获取审批列表
    private void getExamList(){
        // Tab 1 filters by the current user's id as receiver_id, which must parse as an integer.
        // Other tabs send 0.
        int receiver_id = 0;
        if (tabPosition==1){
            receiver_id = Integer.parseInt(UserCache.getInstance(getActivity()).getUserId());
        }
        // The flag is captured when the request is made, so the callback handles this request as a
        // refresh or a load-more even if isRefresh changes before it answers.
        final boolean refresh = isRefresh;
        UtilApi.getInstance().getExamList(getActivity(), page, pageSize, tabPosition,"","",0,-1,receiver_id, new NetListener<List<ExamListModel>>() {
            @Override
            public void onSuccess(List<ExamListModel> response) {
                loadedPage = page;
                mEmptyLayout
                        .setErrorType(EmptyLayout.HIDE_LAYOUT);
                if (mAdapter == null) {
                    mAdapter = new WorkExamPageAdp(getActivity(), response,tabPosition);
                    isRefresh = false;
                    mListview.setAdapter(mAdapter);
                    mSwipeRefreshLayout.setRefreshing(false);
                    // First load: an empty response shows the no-data state. A short page, for
                    // example 7 items when pageSize is 10, turns off load-more.
                    if (response.size() == 0) {
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                    } else if (response.size() != pageSize) {
                        mListview.setHasMore(false);
                    }
                } else {
                    // A refresh replaces the whole list. Load-more stays on only if a full page of
                    // 10 came back.
                    if (refresh) {
                        if (response.size() == 0) {
                            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                        }
                        mAdapter.setList(response);
                        mSwipeRefreshLayout.setRefreshing(false);
                        isRefresh = false;
                        mListview.setHasMore(response.size() == pageSize);
                    } else {
                        // Load-more adds the items either way. A short page, for example 4 items
                        // on page 3, also stops further loading.
                        if (response.size() == pageSize) {
                            mAdapter.addAll(response);
                        } else {
                            mAdapter.addAll(response);
                            mListview.setHasMore(false);
                        }
                    }
                }
                // Runs after every success so the list's bottom loading indicator finishes.
                mListview.onBottomComplete();
            }

            @Override
            public void onFaild(String errormsg) {
                mSwipeRefreshLayout.setRefreshing(false);
                mListview.onBottomComplete();
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                // If a refresh fails, page goes back to the last loaded page. If a load-more
                // fails, the increment is undone, for example page 3 back to 2, so the next
                // attempt asks for the same page.
                if (refresh) {
                    isRefresh = false;
                    page = loadedPage;
                } else if (page > 1) {
                    page -= 1;
                }
            }
        },false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // WorkExamDetFrag reads the record id from "ID" and the tab from "type".
        bundle.putInt("ID",mAdapter.getItem(position).id);
        bundle.putInt("type",tabPosition);
        SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.WorkExamDet,bundle);
    }

    @Override
    public void onRefresh() {
        // Restarts from page 1 and marks the request as a refresh so the adapter's list is
        // replaced.
        isRefresh = true;
        page = 1;
        getExamList();
    }

    @Override
    public void loadMoreData() {
        page += 1;
        isRefresh = false;
        getExamList();
    }
    /**
     * Modify_Event is posted after a request is added or decided, so this list reloads to show the
     * change.
     */
    public void onEventMainThread(Modify_Event event){
        onRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
