/*
 * Lists visit plans for a receiver and date range, with pull-to-refresh and load-more paging. The
 * range comes from intent extras, falling back to today when no receiver and no dates are given,
 * and a QUERY_VIST_PLAN event replaces it. onRefresh, loadMoreData and that event each set page
 * and isRefresh, then call visitPlanList. Its callback replaces or appends to mData, the list the
 * adapter is built over, and shows the empty layout when mData stays empty. page, loadedPage and
 * isRefresh are shared between these triggers and the callbacks.
 */
package com.velrovio.aty;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velrovio.AppConfig;
import com.velrovio.BaseAty;
import com.velrovio.R;
import com.velrovio.adp.VisitPlanListAdp;
import com.velrovio.event.EventObject;
import com.velrovio.frag.VistiPlanQueryFrag;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.model.VisitPlanModel;
import com.velrovio.net.NetListener;
import com.velrovio.net.VisitsApi;
import com.velrovio.util.DateUtil;
import com.velrovio.view.EmptyLayout;
import com.velrovio.widget.AutoLoadMoreListView;
import com.velrovio.widget.OnLoadMoreDataListener;
import com.velrovio.widget.calendar.model.CalendarDate;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class VisitPlanQueryAty extends BaseAty implements OnLoadMoreDataListener, SwipeRefreshLayout.OnRefreshListener {
    // ******************************控件区域********************************
    @BindView(id = R.id.titlebar_img_back, click = true)
    private ImageView ivBack;
    @BindView(id = R.id.titlebar_text_title)
    private TextView tvTitle;
    @BindView(id = R.id.drawer_layout)
    private DrawerLayout mDrawerLayout;
    @BindView(id = R.id.titlebar_img_menu, click = true)
    private ImageView ivMenu;
    @BindView(id = R.id.titlebar_img_menu_two, click = true)
    private ImageView ivMenuTwo;
    @BindView(id = R.id.mListview)
    AutoLoadMoreListView mListview;
    @BindView(id = R.id.swipe_refresh)
    private SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(id = R.id.error_layout)
    private EmptyLayout mEmptyLayout;
    // *****************************数据区域********************************
    VisitPlanListAdp visitPlanListAdp;
    private List<VisitPlanModel> mData = new ArrayList<VisitPlanModel>();
    private String startDate = "";
    private String endDate = "";
    /**
     * Defaults to "0"; an empty or missing extra is reset to "0" in initActivityIntentData.
     */
    private String receiverId = "0";
    /**
     * 1-based page number of the next request; page_size asks for 10 rows per page.
     */
    private int page = 1;
    private int page_size = 10;
    /**
     * Whether the next request replaces the list or appends to it.
     */
    private boolean isRefresh = true;
    /**
     * Page of the last successful response; a failed refresh restores page to it.
     */
    private int loadedPage = 1;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_visit_plan_query_aty);
    }

    @Override
    public void initActivityIntentData() {
        super.initActivityIntentData();
        startDate = getIntent().getStringExtra("startDate");
        endDate = getIntent().getStringExtra("endDate");
        receiverId = getIntent().getStringExtra("receiverId");
        // Today is filled in only when the receiver is empty and both dates are empty. With no
        // extras at all, receiverId becomes "0" and startDate equals endDate, today's
        // year-month-day; with a receiver given, empty dates are left as they are.
        if (TextUtils.isEmpty(receiverId)) {
            receiverId = "0";
            if (TextUtils.isEmpty(startDate) && TextUtils.isEmpty(endDate)) {
                CalendarDate today = new CalendarDate();
                startDate = today.getYear() + "-" + today.getMonth() + "-" + today.getDay();
                endDate = startDate;
            }
        }
        // Paired with the unregister in onDestroy; events arrive in onEventMainThread on the main
        // thread.
        EventBus.getDefault().register(this);
        ivMenu.setImageResource(R.drawable.top_iv_filter);//设置筛选图标
        ivMenu.setVisibility(View.VISIBLE);
        ivMenuTwo.setImageResource(R.drawable.top_add);
        ivMenuTwo.setVisibility(View.VISIBLE);
        ivBack.setImageResource(R.drawable.top_back);
        ivBack.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText("拜访计划");
        // 设置下拉进度的颜色
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light);
        // The same query form as in VisitPlanManageAty, loaded with false.
        changeFragment(R.id.content_frame, VistiPlanQueryFrag.newInstance(false));
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                drawerView.setClickable(true);//阻止向下传递事件
            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
        // The list calls loadMoreData and the swipe layout calls onRefresh.
        mListview.setOnLoadMoreDataListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        visitPlanListAdp = new VisitPlanListAdp(this, mData);
        mListview.setAdapter(visitPlanListAdp);
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // position indexes mData directly to find the plan id to open.
                bundle.putString("plan_id", mData.get(position).getPlan_id());
                SimpleBackActivity.postShowWith(VisitPlanQueryAty.this, SimpleBackPage.EmployeeVisitPlan, bundle);
            }
        });
        // The first load uses page 1 with isRefresh true, so it replaces the empty list.
        visitPlanList();
    }


    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.titlebar_img_back:
                finish();
                break;
            // 筛选
            case R.id.titlebar_img_menu:
                mDrawerLayout.openDrawer(Gravity.RIGHT);
                break;
            case R.id.titlebar_img_menu_two:
                SimpleBackActivity.postShowWith(this, SimpleBackPage.ADD_VISIT_PLAN);
                break;
            default:
                break;
        }
    }

    public void onEventMainThread(EventObject event) {
        switch (event.what) {
            // A new query starts again from page 1 as a refresh, so the old rows are replaced;
            // dates are converted from "yyyy-MM-dd EEEE" to "yyyy-MM-dd" as in VisitPlanManageAty.
            case AppConfig.What.QUERY_VIST_PLAN:
                mDrawerLayout.closeDrawer(Gravity.RIGHT);
                // 刷新列表
                Bundle bundle = event.getBundle();
                startDate = DateUtil.getStringToString(bundle.getString("startDay"), "yyyy-MM-dd EEEE", "yyyy-MM-dd");
                endDate = DateUtil.getStringToString(bundle.getString("endtDay"), "yyyy-MM-dd EEEE", "yyyy-MM-dd");
                receiverId = bundle.getString("receiver");
                isRefresh = true;
                page = 1;
                visitPlanList();
                break;
            case AppConfig.What.closeDrawable:
                mDrawerLayout.closeDrawer(Gravity.RIGHT);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh() {
        page = 1;
        isRefresh = true;
        visitPlanList();
    }

    @Override
    public void loadMoreData() {
        // Incremented before the request; a failed load-more decrements it again.
        page++;
        isRefresh = false;
        visitPlanList();
    }

    private void visitPlanList() {
        final boolean refresh = isRefresh;
        // Sends the current receiver, range, page and page_size; the callback reads the page field
        // again when the response arrives.
        VisitsApi.getInstance().visitPlanList(this, receiverId, startDate, endDate, page, page_size,new NetListener<List<VisitPlanModel>>() {
            @Override
            public void onSuccess(List<VisitPlanModel> nameList) {
                // Records page at response time as the last loaded page.
                loadedPage = page;
                // The request kind is taken when the request is sent. A refresh replaces the list
                // and a load-more appends to it.
                if (refresh) {
                    mData.clear();
                    // A refresh re-enables load-more; only an empty load-more response turns it
                    // off. Example: page 1 returns 10 rows, page 2 returns 0, so setHasMore(false)
                    // is called.
                    mListview.setHasMore(true);
                    mSwipeRefreshLayout.setRefreshing(false);
                } else {
                    if (nameList.size() == 0) {
                        mListview.setHasMore(false);
                    } else {
                        mListview.setHasMore(true);
                    }
                    // Ends the bottom loading state after a load-more.
                    mListview.onBottomComplete();
                }
                mData.addAll(nameList);
                visitPlanListAdp.notifyDataSetChanged();
                // Checked after merging, so a load-more that adds nothing does not show the empty
                // layout while rows remain.
                if (mData.size() == 0) {
                    mEmptyLayout.setVisibility(View.VISIBLE);
                    mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                }else {
                    mEmptyLayout.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFaild(String errMsg) {
                // Undoes the increment from loadMoreData. The page > 1 guard keeps it at 1 or
                // above. A failed refresh keeps the old rows, so page returns to the last page
                // loaded.
                if (!refresh && page > 1) {
                    page--;
                }
                if (refresh) {
                    page = loadedPage;
                }
                // Both loading indicators are stopped whatever the request kind.
                mSwipeRefreshLayout.setRefreshing(false);
                mListview.onBottomComplete();
            }
        },true);
    }
}
