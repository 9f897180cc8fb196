/*
 * Lists subordinates' clock-in records in pages of three. The first load, pull-to-refresh and the
 * filter drawer's AlarmSelectQueryEvent all request page 1, with refresh mode off for the first
 * load and on for the other two. Scrolling to the bottom advances the page and appends. Each reply
 * creates the adapter, replaces its list or appends to it, and sets whether more can load by
 * comparing the reply size with page_size. The activity registers with EventBus during setup and
 * unregisters in onDestroy.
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
import com.velrovio.adp.AlarmSelectAdp;
import com.velrovio.event.AlarmSelectQueryEvent;
import com.velrovio.model.AlarmNewModel;
import com.velrovio.net.NetListener;
import com.velrovio.net.WorkApi;
import com.velrovio.util.DateUtil;
import com.velrovio.view.EmptyLayout;
import com.velrovio.widget.AutoLoadMoreListView;
import com.velrovio.widget.OnLoadMoreDataListener;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

public class AlarmSelectAty extends BaseAty implements AdapterView.OnItemClickListener, OnLoadMoreDataListener,
        SwipeRefreshLayout.OnRefreshListener {
    @BindView(id = R.id.error_layout)
    private EmptyLayout mEmptyLayout;// 空状态控制
    @BindView(id = R.id.swipe_refresh)
    private SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(id = R.id.titlebar_img_back, click = true)
    private ImageView ivImgBack;// 返回按钮
    @BindView(id = R.id.titlebar_img_menu, click = true)
    private ImageView ivImgMenu;// 菜单按钮
    @BindView(id = R.id.drawer_layout)
    private DrawerLayout mDrawerLayout;// 抽屉列表控件
    @BindView(id = R.id.titlebar_text_title)
    private TextView tvTitle;// 标题展示文件
    @BindView(id = R.id.mListview)
    private AutoLoadMoreListView mListview;// 列表控件
    /**
     * Page of the latest request; loadMoreData increments it and failures roll it back.
     */
    private int page = 1;// 分页用
    /**
     * A reply with exactly this many items means more may follow; fewer ends the list. For
     * example, 3 items keeps load-more on, while 2 turns it off.
     */
    private int page_size = 3;// 请求数据量
    private String begin_time = "";// 开始日期
    private String end_time = "";// 结束日期
    private AlarmSelectAdp adapter;// 数据适配器
    private boolean isRefresh = false; // 刷新数据，true是刷新
    /**
     * Last page that loaded successfully, used to restore page when a refresh fails.
     */
    private int loadedPage = 1;
    /**
     * employee_id and clockState stay 0 until a filter event supplies them, and both are sent with
     * every request.
     */
    private int employee_id;
    private int clockState;

    @Override
    public void setRootView() {
        setContentView(R.layout.aty_alarm_select);
    }

    @Override
    public void initActivityIntentData() {
        super.initActivityIntentData();
        EventBus.getDefault().register(this);
        tvTitle.setText("下属打卡记录");
        ivImgBack.setImageResource(R.drawable.top_back);
        ivImgBack.setVisibility(View.VISIBLE);
        ivImgMenu.setVisibility(View.VISIBLE);
        ivImgMenu.setImageResource(R.drawable.top_iv_filter);
        mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Making the open drawer clickable lets it consume taps, so they don't fall
                // through to the list beneath it.
                drawerView.setClickable(true);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
        // The default range runs from a fixed early start date to DateUtil.getCurrentTime(), so
        // the unfiltered first load covers every record up to now.
        begin_time = "1970-01-01";
        end_time = DateUtil.getCurrentTime();

        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light);// 刷新圆圈的颜色
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mListview.setOnItemClickListener(this);
        mListview.setOnLoadMoreDataListener(this);

        // The loading state stays until a reply or a failure replaces it.
        mEmptyLayout.setVisibility(View.VISIBLE);// 页面加载时，显示加载状态
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        getAlarm();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers this on the main thread. Only state 0 (the filter's confirm) is acted on:
     * it stores the filter values, forces refresh mode and reloads from page 1. The employee id
     * string must parse as an int, or parseInt throws.
     */
    public void onEventMainThread(AlarmSelectQueryEvent object) {
        // 关闭侧滑栏
        mDrawerLayout.closeDrawers();
        if (object.getState() == 0) {// 点击筛选进入
            employee_id = Integer.parseInt(object.getEmployeeId());
            begin_time = object.getStartDate();
            end_time = object.getOverDate();
            clockState = object.getclockState();
            isRefresh = true;
            page = 1;
            getAlarm();
        }

    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.titlebar_img_back:// 单击返回
                finish();
                break;
            case R.id.titlebar_img_menu:// 单击筛选
                mDrawerLayout.openDrawer(Gravity.RIGHT);
                break;
        }
    }

    /**
     * 请求打卡记录
     */
    private void getAlarm() {
        // Captured now because a later refresh or load-more can change isRefresh before this reply
        // arrives. The callbacks use this copy to choose between replacing and appending.
        final boolean refresh = isRefresh;
        WorkApi.getInstance().getSelectWorkList1(this,employee_id,begin_time,end_time,clockState,
                page, page_size, new NetListener<List<AlarmNewModel>>() {

                    @Override
                    public void onSuccess(List<AlarmNewModel> datas) {
                        loadedPage = page;
                        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                        // On the very first reply, the adapter is built from it regardless of
                        // refresh mode, any refresh spinner stops, and an empty reply shows
                        // NODATA.
                        if (adapter == null) {
                            mSwipeRefreshLayout.setRefreshing(false);
                            isRefresh = false;
                            adapter = new AlarmSelectAdp(AlarmSelectAty.this, datas);
                            mListview.setAdapter(adapter);
                            if (datas.size() == 0) {// 数据为空的提示
                                mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                            } else if (datas.size() != page_size) {// 最后一页不再显示加载更多
                                mListview.setHasMore(false);
                            }
                        } else {
                            // A refresh replaces the whole list and recomputes hasMore, so a list
                            // that had reached its end can load more again if page 1 comes back
                            // full.
                            if (refresh) {// 刷新数据
                                if (datas.size() == 0) {
                                    mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                                }
                                adapter.setList(datas);
                                mSwipeRefreshLayout.setRefreshing(false);
                                // 第一页有可能数据填满，还有数据
                                isRefresh = false;
                                mListview.setHasMore(datas.size() == page_size ? true : false);
                            } else {// 加载更多
                                if (datas.size() == page_size) {
                                    adapter.addAll(datas);
                                } else {// 最后一页不再显示加载更多
                                    adapter.addAll(datas);
                                    mListview.setHasMore(false);
                                }
                            }
                        }
                        // Runs on both success and failure, so the list always leaves its
                        // loading-more state.
                        mListview.onBottomComplete();
                    }

                    @Override
                    public void onFaild(String strMsg) {
                        // Rolls back a failed load-more. For example, if page 3 fails, page
                        // returns to 2 and the next scroll asks for 3 again.
                        if (page > 1) {
                            page--;
                        }
                        // A failed refresh had set page to 1. Restoring loadedPage (say 2) keeps
                        // the next load-more at page 3, matching the rows still shown.
                        if (refresh) {
                            page = loadedPage;
                        }
                        isRefresh = false;
                        mSwipeRefreshLayout.setRefreshing(false);
                        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                        mListview.onBottomComplete();
                        ViewInject.toast(strMsg);
                    }
                }, true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void loadMoreData() {
        // The page is advanced before the request, and isRefresh is cleared, so the reply is
        // appended.
        page++;
        isRefresh = false;
        getAlarm();
    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        page = 1;
        getAlarm();
    }
}
