/*
 * Shows a paged list of notices with pull-to-refresh, automatic loading of further pages and a
 * button that jumps back to the top. initIntentData wires the listeners and sends the first
 * request. onRefresh and loadMoreData set page and isRefresh before calling getNoticeList, whose
 * callback builds the adapter, replaces its rows or appends to them. The fields page, isRefresh
 * and loadedPage are shared by these paths and let a failed request roll the page counter back. A
 * Modify_Event arriving through EventBus triggers a refresh; the fragment registers in
 * initIntentData and unregisters in onDestroy.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.WorkNoticeAdp;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.Modify_Event;
import com.velrovio.model.NoticeListModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.net.NetListener;
import com.velrovio.net.UtilApi;
import com.velrovio.util.AnimatorUtil;
import com.velrovio.util.UserCache;
import com.velrovio.util.UserPermissionUtil;
import com.velrovio.view.EmptyLayout;
import com.velrovio.widget.AutoLoadMoreListView;
import com.velrovio.widget.OnLoadMoreDataListener;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class NoticeFrag extends TitleBarFragment implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, OnLoadMoreDataListener
{
    @BindView(id = R.id.error_layout)
    private EmptyLayout mEmptyLayout;
    @BindView(id = R.id.mListview)
    AutoLoadMoreListView mListview;
    @BindView(id = R.id.swipe_refresh)
    private SwipeRefreshLayout mSwipeRefreshLayout;
    WorkNoticeAdp mAdapter;
    /**
     * Page number sent with the next request; starts at 1 and rises by one per load-more.
     */
    int page = 1;
    /**
     * Rows asked for per page; a reply with exactly this many rows means more pages may follow.
     */
    int pageSize = 10;
    @BindView(click = true, id = R.id.iv_common_top)
    private ImageView mIvTop;
    /**
     * Main-thread handler for the delayed hide of the top button; posting and removing the same
     * runnable lets a fling cancel a pending hide.
     */
    Handler handler = new Handler();
    // Hides the scroll-to-top button some time after scrolling has stopped
    Runnable runnable = new Runnable()
    {
        @Override
        public void run()
        {
            AnimatorUtil.scaleHide(mIvTop, new ViewPropertyAnimatorListener()
            {
                @Override
                public void onAnimationStart(View view)
                {
                }

                @Override
                public void onAnimationEnd(View view)
                {
                    AnimatorUtil.scaleHide(mIvTop, null);
                }

                @Override
                public void onAnimationCancel(View view)
                {

                }
            });
        }
    };

    /**
     * onRefresh sets this and load-more clears it, so the response to a request sent while it is
     * set replaces the adapter's rows instead of appending to them.
     */
    private boolean isRefresh = false;
    /**
     * Last page whose request succeeded; a failed refresh restores page to it, so later load-more
     * requests continue after the rows still shown.
     */
    private int loadedPage = 1;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup group, Bundle bundle)
    {
        return View.inflate(actContext, R.layout.frag_main_one_notice, null);
    }

    @Override
    protected void setActionBarRes(ActionBarRes res)
    {
        super.setActionBarRes(res);
        res.title = "通知公告";
        res.backImageId = R.drawable.top_back;
    }

    @Override
    public void onBackClick()
    {
        super.onBackClick();
        actContext.finish();
    }

    @Override
    public void onMenuClick()
    {
        super.onMenuClick();
        SimpleBackActivity.postShowWith(actContext, SimpleBackPage.NoticeToPublish);
    }


    @Override
    protected void initIntentData()
    {
        super.initIntentData();
        EventBus.getDefault().register(this);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mListview.setOnItemClickListener(this);
        mListview.setOnLoadMoreDataListener(this);
        mEmptyLayout.setVisibility(View.VISIBLE);
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        getNoticeList();
        // The add icon, and with it the route to the publish page through onMenuClick, appears
        // only for users holding this permission.
        if (UserPermissionUtil.getInstance().hasPermission("157-02"))
        {
            setIvRightRid(com.velrovio.R.drawable.top_add);
        }
        mIvTop.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                mListview.setSelection(0);
            }

        });
        mListview.setOnScrollListener(new AbsListView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
                // The values are AbsListView scroll states: 0 idle, 1 touch scroll, 2 fling.
                switch (scrollState)
                {
                    // When scrolling stops, the button is shown and a hide is scheduled 2000 ms
                    // later through hideFAB.
                    case 0:
                        AnimatorUtil.scaleShow(mIvTop, null);
                        hideFAB();
                        break;
                    case 1:
                        break;
                    // A fling hides the button at once and drops any pending delayed hide, so it
                    // cannot fire during the fling.
                    case 2:
                        AnimatorUtil.scaleHide(mIvTop, null);
                        handler.removeCallbacks(runnable);
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {
            }
        });
    }

    private void getNoticeList()
    {
        final String token = UserCache.getInstance(actContext).getToken();
        // isRefresh is copied here so the reply is handled in the mode the request was sent in; a
        // load-more started before the reply clears the field and would otherwise turn a refresh
        // into an append.
        final boolean refresh = isRefresh;
        UtilApi.getInstance().getNoticeList(actContext, page, pageSize, token, new NetListener<List<NoticeListModel>>()
        {
            @Override
            public void onSuccess(List<NoticeListModel> list)
            {
                // Set only on success, so it names a page the list actually holds.
                loadedPage = page;
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                // On the first reply the adapter is built from this list whatever the mode. With
                // pageSize 10, 0 rows shows the no-data view, 7 rows turns load-more off and 10
                // rows leaves it on.
                if (mAdapter == null)
                {
                    mAdapter = new WorkNoticeAdp(getActivity(), list);
                    isRefresh = false;
                    mListview.setAdapter(mAdapter);
                    mSwipeRefreshLayout.setRefreshing(false);
                    if (list.size() == 0)
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                    else if (list.size() != pageSize)
                        mListview.setHasMore(false);
                }
                else if (refresh)
                {
                    if (list.size() == 0)
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                    // setList replaces the rows with page 1. hasMore is set both ways, so a
                    // refresh can turn loading back on after an earlier short page.
                    mAdapter.setList(list);
                    mSwipeRefreshLayout.setRefreshing(false);
                    isRefresh = false;
                    mListview.setHasMore((list.size() == pageSize) ? true : false);
                }
                else
                {
                    // On a load-more reply the rows are appended either way; a short page, such as
                    // 4 of 10, marks the end of the list.
                    if (list.size() == pageSize)
                        mAdapter.addAll(list);
                    else
                    {
                        mAdapter.addAll(list);
                        mListview.setHasMore(false);
                    }
                }
                // Ends the list's bottom loading state so that the next scroll to the end can call
                // loadMoreData again.
                mListview.onBottomComplete();
            }

            @Override
            public void onFaild(String result)
            {
                mSwipeRefreshLayout.setRefreshing(false);
                mListview.onBottomComplete();
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                // A failed load-more steps page back, so the retry asks for the same page: page 4
                // failing leaves page 3.
                if (page > 1)
                    page -= 1;
                // After a failed refresh the list still holds the older rows. With loadedPage 3,
                // page goes from 1 back to 3, and the next load-more asks for page 4.
                if (refresh)
                    page = loadedPage;
            }
        }, false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        if (!UserPermissionUtil.getInstance().hasPermission("157-01"))
            return;
        NoticeListModel item = mAdapter.getItem(position);
        // An unread item is marked viewed and read locally, so its row redraws at once without a
        // reload.
        if (item.views <= 0)
        {
            item.views = 1;
            item.is_read = 1;
            mAdapter.notifyDataSetChanged();
        }
        Bundle bundle = new Bundle();
        bundle.putInt("ID", item.id);
        SimpleBackActivity.postShowWith(actContext, SimpleBackPage.NoticeDet, bundle);
    }

    @Override
    public void onRefresh()
    {
        isRefresh = true;
        page = 1;
        getNoticeList();
    }


    /**
     * EventBus calls this on the main thread for each Modify_Event. The publish page posts one
     * with true after publishing, which reloads this list from page 1.
     */
    public void onEventMainThread(Modify_Event modify)
    {
        if (modify.getModify())
        {
            onRefresh();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void loadMoreData()
    {
        // Advances the page and switches to append mode; getNoticeList rolls page back if the
        // request fails.
        page += 1;
        isRefresh = false;
        getNoticeList();
    }

    private void hideFAB()
    {
        handler.postDelayed(runnable, 2000);
    }
}
