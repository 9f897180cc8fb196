/*
 * Shows a paged list of work tasks of one kind, chosen by the "type" intent extra, beside a
 * right-side drawer that holds a filter fragment. The drawer opens at start while the first page
 * loads. When the fragment posts a WorkTaskQueryEvent with state 0 over EventBus, the filter
 * fields are stored, paging returns to page 1 and the list reloads. getTaskList is the one fetch
 * path for first load, filter refresh and load-more. Its callback creates the adapter, replaces
 * its rows or appends to them, and uses the page size to decide whether more pages exist.
 */
package com.velrovio.aty;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.velrovio.BaseAty;
import com.velrovio.R;
import com.velrovio.adp.WorkTaskPageAdp;
import com.velrovio.event.WorkTaskQueryEvent;
import com.velrovio.frag.WorkTaskQueryFrag;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.model.TaskListModel;
import com.velrovio.net.NetListener;
import com.velrovio.net.TaskApi;
import com.velrovio.util.StringUtils;
import com.velrovio.view.EmptyLayout;
import com.velrovio.widget.AutoLoadMoreListView;
import com.velrovio.widget.OnLoadMoreDataListener;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class WorkTaskQueryAty extends BaseAty implements AdapterView.OnItemClickListener, OnLoadMoreDataListener {
    @BindView(id = R.id.drawer_layout)
    private DrawerLayout mDrawerLayout;
    @BindView(id = R.id.error_layout)
    private EmptyLayout mEmptyLayout;
    @BindView(id = R.id.mListview)
    AutoLoadMoreListView mListview;
    @BindView(id = R.id.titlebar_img_back, click = true)
    private ImageView ivImgBack;
    @BindView(id = R.id.titlebar_img_menu, click = true)
    private ImageView ivImgMenu;
    @BindView(id = R.id.titlebar_text_title, click = true)
    private TextView tvTitle;

    /**
     * Page numbers start at 1. loadMoreData raises this before fetching, and a failed fetch lowers
     * it again so the same page is asked for next time.
     */
    int page = 1;
    /**
     * A result shorter than this counts as the last page: 7 rows against 10 turns load-more off.
     */
    int pageSize = 10;
    WorkTaskPageAdp mAdapter;

    /**
     * Sets the title and, sent as type + 1, the task kind passed to the server and to the adapter.
     */
    private int type;
    /**
     * Set by a filter event so the next success replaces the adapter rows instead of appending to
     * them. It is cleared once applied.
     */
    private boolean isRefresh = false;
    /**
     * Parsed with Integer.valueOf on every fetch, so it must hold digits whenever getTaskList
     * runs.
     */
    private String nibs = "0"; //项目id
    private String receiver = "0";//执行人id
    /**
     * Sent unchanged on every fetch; these stay empty until a filter event sets them.
     */
    private String begin_time = "";
    private String end_time = "";
    private String title = "";

    @Override
    public void setRootView() {
        setContentView(R.layout.aty_wrok_task_query);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.titlebar_img_back:
                finish();
                break;
            case R.id.titlebar_img_menu:
                mDrawerLayout.openDrawer(Gravity.RIGHT);
                break;
            default:
                break;
        }
    }

    @Override
    public void initActivityIntentData() {
        super.initActivityIntentData();
        // Registered before the filter fragment is created so its events reach onEventMainThread.
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // A missing extra gives 0. The same value goes to the filter fragment, so both use the
        // same kind.
        type = getIntent().getIntExtra("type", 0);
        changeFragment(R.id.content_frame, new WorkTaskQueryFrag(type));
        ivImgBack.setImageResource(R.drawable.top_back);
        ivImgBack.setVisibility(View.VISIBLE);
        ivImgMenu.setVisibility(View.VISIBLE);
        ivImgMenu.setImageResource(R.drawable.top_iv_filter);

        switch (type) {
            case 0:
                tvTitle.setText("收到任务");
                break;
            case 1:
                tvTitle.setText("已发任务");
                break;
            case 2:
                tvTitle.setText("任务看板");
                break;
            default:
                break;
        }

        mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerStateChanged(int arg0) {
            }

            @Override
            public void onDrawerSlide(View arg0, float arg1) {
            }

            @Override
            public void onDrawerOpened(View arg0) {
                //禁止点击后面的
                arg0.setClickable(true);
            }

            @Override
            public void onDrawerClosed(View arg0) {
            }
        });
        // Opens the filter drawer at once, while the unfiltered first page loads behind it.
        mDrawerLayout.openDrawer(Gravity.RIGHT);
        mListview.setOnItemClickListener(this);
        mListview.setOnLoadMoreDataListener(this);
        mEmptyLayout.setVisibility(View.VISIBLE);
        // The loading state stays until the first callback switches it to hidden, no data or
        // network error.
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        getTaskList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    public void onEventMainThread(WorkTaskQueryEvent event) {
        mDrawerLayout.closeDrawers();
        // Only state 0 reloads; any other state just closes the drawer.
        if (event.getState() == 0) {
            isRefresh = true;
            // Page 1 together with isRefresh makes the callback replace the old rows instead of
            // adding page 1 after them.
            page = 1;
            nibs = event.getNibsId();
            receiver = event.getEmployeeId();
            begin_time = event.getStartDate();
            end_time = event.getOverDate();
            title = event.getTitle();
            getTaskList();
        }

    }

    private void getTaskList() {
        // A filter event can leave the employee id empty; "0" keeps Integer.valueOf from throwing
        // and matches the starting value.
        if (StringUtils.isEmpty(receiver)) {
            receiver = "0";
        }
        // Types 0, 1 and 2 are sent as 1, 2 and 3.
        TaskApi.getInstance().getTaskList(this, page, pageSize, type + 1, begin_time, end_time, title, Integer.valueOf(receiver), Integer.valueOf(nibs), new NetListener<List<TaskListModel>>() {
            @Override
            public void onSuccess(List<TaskListModel> result) {
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                // On the first success the adapter is built from this result. An empty result
                // shows the no-data state, and a short page turns load-more off.
                if (mAdapter == null) {
                    mAdapter = new WorkTaskPageAdp(WorkTaskQueryAty.this, result, type + 1);
                    isRefresh = false;
                    mListview.setAdapter(mAdapter);
                    if (result.size() == 0) {
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                    } else if (result.size() != pageSize) {
                        mListview.setHasMore(false);
                    }

                } else {
                    // After a filter refresh the whole list is replaced, and has-more depends on
                    // whether a full page came back: 10 of 10 keeps it on, 4 of 10 turns it off.
                    if (isRefresh) {
                        if (result.size() == 0) {
                            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                        }
                        mAdapter.setList(result);
                        isRefresh = false;
                        mListview.setHasMore(result.size() == pageSize);
                    } else {
                        // A load-more page is appended either way; a short page such as 3 of 10
                        // also ends paging.
                        if (result.size() == pageSize) {
                            mAdapter.addAll(result);
                        } else {
                            mAdapter.addAll(result);
                            mListview.setHasMore(false);
                        }
                    }
                }
                // Clears the list's bottom loading state, whatever branch ran, so a later
                // load-more can start.
                mListview.onBottomComplete();
            }

            @Override
            public void onFaild(String strMsg) {
                // Undoes the increment from loadMoreData so the failed page is retried; page 1 is
                // never lowered.
                if (page > 1) {
                    page--;
                }
                mListview.onBottomComplete();
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            }
        }, false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position maps straight to the adapter item that supplies the task id and status.
        int tid = mAdapter.getItem(position).id;
        int status = mAdapter.getItem(position).status;
        Bundle bundle = new Bundle();
        bundle.putInt("pID", tid);
        // The detail page gets status + 1, not the raw status.
        bundle.putInt("type", status + 1);
        // Status 0 opens the task detail page. Statuses 1 and 2 open the resolve detail page, and
        // any other status opens nothing.
        switch (status) {
            case 0:
                if (status == 0) {
                    SimpleBackActivity.postShowWith(WorkTaskQueryAty.this, SimpleBackPage.WorkTaskDet, bundle);
                } else if (status == 1) {
                    SimpleBackActivity.postShowWith(WorkTaskQueryAty.this, SimpleBackPage.WorkTaskResolveDet, bundle);
                }
                break;
            case 1:
            case 2:
                SimpleBackActivity.postShowWith(WorkTaskQueryAty.this, SimpleBackPage.WorkTaskResolveDet, bundle);
                break;
            default:
                break;
        }

    }

    @Override
    public void loadMoreData() {
        // Raised before the fetch; onFaild lowers it back if the request fails.
        page++;
        getTaskList();
    }
}
