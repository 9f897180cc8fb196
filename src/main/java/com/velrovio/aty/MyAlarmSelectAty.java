/*
 * Shows the signed-in user's clock-in records as a paged list. Pull-to-refresh, scrolling to the
 * bottom and filter events from a right-side drawer each set page and isRefresh and then call
 * getAlarm. getAlarm asks WorkApi for one page filtered by begin_time, end_time and clockState.
 * The reply either creates the adapter, replaces its rows or appends to them, and a reply shorter
 * than page_size turns off further loading. loadedPage records the last page that succeeded so
 * that a failure can put page back, and the EventBus registration made at start is released in
 * onDestroy.
 */
package com.velrovio.aty;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velrovio.BaseAty;
import com.velrovio.R;
import com.velrovio.adp.MyAlarmSelectAdp;
import com.velrovio.event.MyAlarmSelectQueryEvent;
import com.velrovio.model.AlarmNewModel;
import com.velrovio.net.NetListener;
import com.velrovio.net.WorkApi;
import com.velrovio.util.UserCache;
import com.velrovio.view.EmptyLayout;
import com.velrovio.widget.AutoLoadMoreListView;
import com.velrovio.widget.OnLoadMoreDataListener;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 我的打卡记录筛选类
 */
public class MyAlarmSelectAty extends BaseAty implements AdapterView.OnItemClickListener, OnLoadMoreDataListener, SwipeRefreshLayout.OnRefreshListener {

    @BindView(click = true, id = R.id.titlebar_img_back)
    private ImageView ivImgBack;

    @BindView(id = R.id.titlebar_text_title)
    private TextView tvTitle;

    @BindView(click = true, id = R.id.titlebar_img_menu)
    private ImageView ivImgMenu;
    @BindView(id = R.id.drawer_layout)
    private DrawerLayout mDrawerLayout;
    @BindView(id = R.id.my_swipe_refresh)
    private SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(id = R.id.error_layout)
    private EmptyLayout mEmptyLayout;
    @BindView(id = R.id.mListview)
    private AutoLoadMoreListView mListview;
    private MyAlarmSelectAdp adapter;
    private int employee_id;//员工id
    /**
     * page is the 1-based page the next request asks for; page_size is both the request size and
     * the test for whether more pages remain, so a reply of fewer than 10 rows ends loading.
     */
    private int page = 1, page_size = 10;
    private int clockState = 0;//工作类别 0,全部
    /**
     * These defaults are what the first load sends; only a MyAlarmSelectQueryEvent with state 0
     * replaces them.
     */
    public String begin_time = "1970-01-01";//开始日期
    public String end_time = "";//结束日期
    /**
     * Tells the reply handler whether to replace the rows (true) or append to them (false);
     * getAlarm copies it before each request.
     */
    private boolean isRefresh = false;//是否刷新列表
    /**
     * Page of the last successful reply; a failed refresh sets page back to this value.
     */
    private int loadedPage = 1;

    @Override
    public void setRootView() {
        setContentView(R.layout.aty_my_alarm_select);
    }

    @Override
    public void initActivityIntentData() {
        super.initActivityIntentData();
        EventBus.getDefault().register(this);
        tvTitle.setText("我的打卡记录");
        ivImgBack.setImageResource(R.drawable.top_back);
        ivImgBack.setVisibility(View.VISIBLE);
        ivImgMenu.setVisibility(View.VISIBLE);
        ivImgMenu.setImageResource(R.drawable.top_iv_filter);
        // onDrawerOpened marks the drawer view clickable so that taps on the filter panel are
        // consumed by it instead of reaching the list underneath.
        mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View view, float v) {

            }

            @Override
            public void onDrawerOpened(View view) {
                view.setClickable(true);
            }


            @Override
            public void onDrawerClosed(View view) {
            }

            @Override
            public void onDrawerStateChanged(int i) {

            }
        });

        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mListview.setOnItemClickListener(this);
        mListview.setOnLoadMoreDataListener(this);

        // The loading state stays until the first reply hides it or switches it to no-data.
        mEmptyLayout.setVisibility(View.VISIBLE);
        // 加载中
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        // The first load runs with isRefresh false and no adapter yet, so the reply takes the
        // branch that creates the adapter.
        getAlarm();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.titlebar_img_back:
                finish();
                break;
            case R.id.titlebar_img_menu:
                // 拉出侧滑菜单
                mDrawerLayout.openDrawer(Gravity.RIGHT);
                break;

        }
    }

    /**
     * The drawer closes for every event, but only state 0 copies in the dates and clock category
     * and reloads from page 1 as a refresh.
     */
    public void onEventMainThread(MyAlarmSelectQueryEvent event) {
        mDrawerLayout.closeDrawers();
        if (event.getState() == 0) {
            begin_time = event.getStartDate();
            end_time = event.getOverDate();
            clockState = event.getclockState();
            page = 1;
            isRefresh = true;
            getAlarm();
        }
    }

    //自动加载更多
    @Override
    public void loadMoreData() {
        // Page is advanced before the request; if it fails, onFaild steps it back, so a failed
        // page 3 leaves page at 2 and the next scroll asks for page 3 again.
        page++;
        isRefresh = false;
        getAlarm();
    }

    //下拉刷新
    @Override
    public void onRefresh() {
        page = 1;
        isRefresh = true;
        getAlarm();
    }

    private void getAlarm() {
        // The flag is copied here because a later refresh or load-more can change the field before
        // this reply arrives; both callbacks branch on the copy.
        final boolean refresh = isRefresh;
        // The cached user id is parsed with Integer.valueOf, so a non-numeric id throws
        // NumberFormatException before any request is sent.
        WorkApi.getInstance().getSelectWorkList1(this, Integer.valueOf(UserCache.getInstance(this).getUserId()), begin_time, end_time, clockState, page, page_size, new NetListener<List<AlarmNewModel>>() {
            @Override
            public void onSuccess(List<AlarmNewModel> list) {
                loadedPage = page;
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                // The first reply creates the adapter whatever the flag says: 10 rows leave
                // loading on, 7 rows turn it off, and 0 rows show the no-data layout.
                if (null == adapter) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    isRefresh = false;
                    adapter = new MyAlarmSelectAdp(MyAlarmSelectAty.this, list);
                    mListview.setAdapter(adapter);
                    if (list.size() == 0) {
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                    } else {
                        if (list.size() != page_size) {
                            mListview.setHasMore(false);
                        }
                    }

                } else {
                    // A refresh replaces the rows and sets hasMore both ways, so loading that had
                    // ended turns back on when a full page returns.
                    if (refresh) {
                        if (list.size() == 0) {
                            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                        }
                        adapter.setList(list);
                        mSwipeRefreshLayout.setRefreshing(false);
                        isRefresh = false;
                        mListview.setHasMore(list.size() == page_size);
                    } else {
                        // Both branches append; a short page, such as 4 of 10 rows, also turns off
                        // further loading.
                        if (list.size() == page_size) {
                            adapter.addAll(list);
                        } else {
                            adapter.addAll(list);
                            mListview.setHasMore(false);
                        }
                    }
                }
                // Ends the list's loading-more state after every successful reply.
                mListview.onBottomComplete();
            }

            @Override
            public void onFaild(String errMsg) {
                // When a refresh fails, the spinner stops and page returns to the last loaded
                // page; for example, a refresh from page 3 that fails sets page back to 3, so the
                // next load-more asks for page 4.
                if (refresh) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    isRefresh = false;
                    page = loadedPage;
                } else if (page > 1) {
                    page--;
                }
                mListview.onBottomComplete();
            }
        }, false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


    }
}
