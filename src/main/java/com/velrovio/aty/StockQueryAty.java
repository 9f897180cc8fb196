/*
 * Shows a paged list of stock-count records, with a filter drawer on the right that hosts
 * StockQueryFrag. The fragment posts a StockQueryEvent over EventBus, which arrives here on the
 * main thread, resets paging and reloads. getTaskList is the single loader for the first load,
 * refresh and load-more. The shared page and isRefresh fields tell its callback whether to build
 * the adapter, replace the list or append to it. Tapping a row opens the STOCKDET page with the
 * record id.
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
import com.velrovio.adp.StockCountAdp;
import com.velrovio.event.StockQueryEvent;
import com.velrovio.frag.StockQueryFrag;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.model.StockCountModel;
import com.velrovio.net.NetListener;
import com.velrovio.net.WareApi;
import com.velrovio.view.EmptyLayout;
import com.velrovio.widget.AutoLoadMoreListView;
import com.velrovio.widget.OnLoadMoreDataListener;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class StockQueryAty extends BaseAty implements AdapterView.OnItemClickListener, OnLoadMoreDataListener {

    @BindView(id = R.id.drawer_layout)
    private DrawerLayout mDrawerLayout;
    @BindView(click = true, id = R.id.titlebar_img_back)
    private ImageView ivImgBack;

    @BindView(click = true, id = R.id.titlebar_text_title)
    private TextView tvTitle;

    @BindView(click = true, id = R.id.titlebar_img_menu)
    private ImageView ivImgMenu;
    @BindView(id = R.id.mListview)
    AutoLoadMoreListView mListview;
    @BindView(id = R.id.error_layout)
    private EmptyLayout mEmptyLayout;

    /**
     * Filter values sent with every request; they stay 0 or empty until a drawer event sets them.
     */
    private int customerId;
    private int receiver;
    // 查询参数
    private String begin_time = "";
    private String end_time = "";

    private String title = "";
    StockCountAdp mAdapter;


    /**
     * page counts from 1, and pageSize doubles as the last-page test: a reply shorter than 10 rows
     * means there is nothing more to load.
     */
    int page=1;
    int pageSize=10;
    private boolean isRefresh = false;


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
        }
    }

    @Override
    public void initActivityIntentData() {
        super.initActivityIntentData();
        // Paired with unregister in onDestroy, so events stop reaching this activity once it is
        // destroyed.
        EventBus.getDefault().register(this);
        changeFragment(R.id.content_frame, new StockQueryFrag());

        ivImgBack.setImageResource(R.drawable.top_back);
        ivImgBack.setVisibility(View.VISIBLE);
        ivImgMenu.setVisibility(View.VISIBLE);
        ivImgMenu.setImageResource(R.drawable.top_iv_filter);
        tvTitle.setText("盘点记录");

        mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerStateChanged(int arg0) {
            }

            @Override
            public void onDrawerSlide(View arg0, float arg1) {
            }

            @Override
            public void onDrawerOpened(View arg0) {
                // Marking the drawer clickable makes it consume touches, so taps on it do not
                // reach the list behind it.
                arg0.setClickable(true);
            }

            @Override
            public void onDrawerClosed(View arg0) {
            }
        });
        // The drawer opens at start so the filters are in view, while the unfiltered first page
        // loads at the same time.
        mDrawerLayout.openDrawer(Gravity.RIGHT);
        mListview.setOnItemClickListener(this);
        mListview.setOnLoadMoreDataListener(this);

        mEmptyLayout.setVisibility(View.VISIBLE);
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        getTaskList();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(StockQueryEvent event) {
        mDrawerLayout.closeDrawers();
        // Any toggle other than 0 only closes the drawer and does not reload.
        if (event.getToggle() == 0) {
            // This query's success will replace the list instead of appending to it.
            isRefresh = true;
            // 重新查询时从第一页开始
            page = 1;

            customerId=event.getCustomerId();
            receiver=event.getEmployeeId();
            begin_time = event.getBeginTime();
            end_time = event.getEndTime();
            getTaskList();
        }

    }



    private void getTaskList() {
        WareApi.getInstance().stockLists2(this,customerId,begin_time,end_time,receiver,page,pageSize, new NetListener<List<StockCountModel>>() {
            @Override
            public void onSuccess(List<StockCountModel> response) {
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                // The first success builds the adapter. For example, 0 rows shows NODATA, 7 rows
                // turns hasMore off, and 10 rows leaves it on.
                if (mAdapter == null) {
                    mAdapter = new StockCountAdp(StockQueryAty.this, response);
                    mListview.setAdapter(mAdapter);
                    isRefresh = false;
                    if (response.size() == 0) {
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                    } else if (response.size() != pageSize) {
                        mListview.setHasMore(false);
                    }
                } else {
                    if (isRefresh) {
                        if (response.size() == 0) {
                            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                        }
                        mAdapter.setList(response);
                        isRefresh = false;
                        // hasMore is recomputed on refresh because an earlier short page may have
                        // switched it off.
                        mListview.setHasMore(response.size()==pageSize);
                    } else {
                        // When appending, a full page keeps hasMore on and a short page, for
                        // example 4 rows on page 3, turns it off.
                        if (response.size() == pageSize) {
                            mAdapter.addAll(response);

                        } else {
                            mAdapter.addAll(response);
                            mListview.setHasMore(false);
                        }

                    }
                }

                // Runs after every success so the list ends its loading state and can request the
                // next page.
                mListview.onBottomComplete();
            }

            @Override
            public void onFaild(String meg) {
                // Undoes the increment from loadMoreData so a retry asks for the same page again;
                // the value never drops below 1.
                if (page > 1) {
                    page = page - 1;
                }
                isRefresh = false;
                mListview.onBottomComplete();
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            }
        }, false);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View convertView, int position, long id) {
        StockCountModel model=mAdapter.getItem(position);
        Bundle data=new Bundle();
        // model.id is a String parsed as an int, so a non-numeric id throws NumberFormatException
        // here.
        data.putInt("stock_id",Integer.parseInt(model.id));
        SimpleBackActivity.postShowWith(this, SimpleBackPage.STOCKDET,data);

    }
    @Override
    public void loadMoreData() {
        // page is raised before the request; the failure callback rolls it back.
        page=page+1;
        getTaskList();
    }
}
