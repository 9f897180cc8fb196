/*
 * Shows a paged list of visit records fetched through UtilApi. A right-hand drawer holds a query
 * fragment that filters by customer, employee and date range. Each query arrives as an EventBus
 * event, resets paging and fetches again. Reaching the end of the list raises the page number and
 * appends the next page. The event handler, the load-more callback and the response handler in
 * getVisitList all share the paging state (page, pageSize, isRefresh) and the filter fields. A
 * back-to-top button appears when scrolling stops and hides on a fling or two seconds after
 * scrolling stops.
 */
package com.velrovio.aty;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.drawerlayout.widget.DrawerLayout;

import com.velrovio.BaseAty;
import com.velrovio.R;
import com.velrovio.adp.VisitRecordAdp;
import com.velrovio.event.VisitRecordQueryEvent;
import com.velrovio.frag.VisitRecordQueryFrag;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.model.VisitRankModel;
import com.velrovio.net.NetListener;
import com.velrovio.net.UtilApi;
import com.velrovio.util.AnimatorUtil;
import com.velrovio.view.EmptyLayout;
import com.velrovio.widget.AutoLoadMoreListView;
import com.velrovio.widget.OnLoadMoreDataListener;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class VisitRecordAty extends BaseAty implements
        AdapterView.OnItemClickListener,OnLoadMoreDataListener{

    @BindView(id = R.id.titlebar_text_title)
    private TextView tvTitle;
    @BindView(id = R.id.titlebar_img_back,click = true)
    private ImageView ivImgBack;
    @BindView(id = R.id.titlebar_img_menu,click = true)
    private ImageView ivImgMenu;

    @BindView(click = true,id=R.id.iv_common_top)
    private ImageView ivTop;
    /**
     * Null until the first successful response creates it; getVisitList and its failure handler
     * use that null to tell a first load from later ones.
     */
    private VisitRecordAdp adapter;

    @BindView(id=R.id.drawer_layout)
    private DrawerLayout mDrawerLayout;
    @BindView(id = R.id.mListview)
    private AutoLoadMoreListView mListview;
    @BindView(id = R.id.error_layout)
    private EmptyLayout mEmptyLayout;
    private int customer_id;
    /**
     * The four filter fields go unchanged with every request; each query event overwrites all of
     * them, and employee_id stays 0 until the first one.
     */
    private String begin_time ="";
    private String end_time="";
    private int employee_id;
    /**
     * One-based page index; loadMoreData raises it before requesting, and a failed load-more
     * lowers it again.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * True while the next response should replace the rows rather than append to them; a new query
     * sets it, and applying a response clears it.
     */
    private boolean isRefresh = true;

    @Override
    public void setRootView() {
        setContentView(R.layout.aty_visit_record);
    }
    @Override
    public void initActivityIntentData() {
        super.initActivityIntentData();
        // Paired with the unregister in onDestroy, so query events stop arriving once the screen
        // is destroyed.
        EventBus.getDefault().register(this);
        mListview.setDivider(null);

        Intent bundle = getIntent();
        // Defaults to 0 when the extra is missing; the same id seeds the query fragment so its
        // filter starts on this customer.
        customer_id = bundle.getIntExtra("customerId", 0);

        changeFragment(R.id.content_frame,new VisitRecordQueryFrag(customer_id));
        tvTitle.setText("拜访记录");
        ivImgBack.setImageResource(R.drawable.top_back);
        ivImgBack.setVisibility(View.VISIBLE);
        ivImgMenu.setVisibility(View.VISIBLE);
        ivImgMenu.setImageResource(R.drawable.top_iv_filter);
        mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerStateChanged(int arg0) {
            }

            @Override
            public void onDrawerSlide(View arg0, float arg1) {

            }

            @Override
            public void onDrawerOpened(View arg0) {
                // A clickable drawer consumes taps on its blank areas instead of passing them to
                // the list behind it.
                arg0.setClickable(true);
            }

            @Override
            public void onDrawerClosed(View arg0) {

            }
        });
        mListview.setOnItemClickListener(this);
        mListview.setOnLoadMoreDataListener(this);
        // The loading state stays until a response hides it or replaces it with the no-data or
        // network-error state.
        mEmptyLayout.setVisibility(View.VISIBLE);
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);


        // The first request starts its date range here, with an empty end date, before any query
        // event has been received.
        begin_time = "1970-01-01";
        getVisitList();
        ivTop.setImageResource(R.drawable.icon_top_press);
        mListview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_TOUCH_SCROLL:
                        break;
                    // When scrolling stops, the button is shown and a hide is scheduled 2000 ms
                    // later; a fling hides it at once and removes every queued hide.
                    case SCROLL_STATE_IDLE:
                        AnimatorUtil.scaleShow(ivTop,null);
                        hideFAB();
                        break;
                    case SCROLL_STATE_FLING:
                        AnimatorUtil.scaleHide(ivTop,null);
                        handler.removeCallbacks(runnable);
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * 使悬浮按钮延迟自动消失
     */
    private void hideFAB() {
        handler.postDelayed(runnable,2000);
    }

    Handler handler = new Handler();

    /**
     * Hides the top button with a scale animation and, when that animation ends, starts the same
     * hide again.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            AnimatorUtil.scaleHide(ivTop, new ViewPropertyAnimatorListener() {
                @Override
                public void onAnimationStart(View view) {

                }
                @Override
                public void onAnimationEnd(View view) {
                    AnimatorUtil.scaleHide(ivTop, null);
                }
                @Override
                public void onAnimationCancel(View view) {

                }
            });
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread. Every event closes the drawer, but only state 0
     * starts a new query, from page 1 with isRefresh set so the result replaces the current rows.
     */
    public void onEventMainThread(VisitRecordQueryEvent event) {
        mDrawerLayout.closeDrawers();
        if (event.getState() == 0) {
            isRefresh = true;
            page = 1;
            customer_id = event.getCustomerId();
            employee_id = event.getEmployeeId();
            begin_time = event.getStartDate();
            end_time = event.getOverDate();
            getVisitList();
        }
    }
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId())
        {
            case R.id.iv_common_top:
                mListview.setSelection(0);
                break;
            case R.id.titlebar_img_back:
                finish();
                break;
            case R.id.titlebar_img_menu:
                mDrawerLayout.openDrawer(Gravity.RIGHT);
                break;
        }

    }


    /**
     * If no adapter exists, the response builds one. Otherwise isRefresh decides whether the
     * response replaces the rows or is appended to them. A page shorter than pageSize (for example
     * 7 of 10) means there are no further pages. A failure ends the loading state and, for a
     * load-more, steps the page number back so the same page is requested again.
     */
    private void getVisitList()
    {
            UtilApi.getInstance().visitRanklist1(this, employee_id, customer_id, begin_time, end_time, page, pageSize, new NetListener<List<VisitRankModel>>() {
                @Override
                public void onSuccess(List<VisitRankModel> response) {

                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    if (adapter == null) {
                        adapter = new VisitRecordAdp(VisitRecordAty.this, response);
                        mListview.setAdapter(adapter);

                        if(response.size() == 0)
                        {
                            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                        }else if(response.size()!= pageSize) {
                            mListview.setHasMore(false);
                        }

                        isRefresh = false;
                    } else {
                        if (isRefresh) {
                            if(response.size() == 0)
                            {
                                mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                            }
                            adapter.setList(response);
                            isRefresh = false;
                            // Unlike the first-load branch, this sets hasMore both ways, so a full
                            // page after a refresh turns load-more back on after an earlier short
                            // page turned it off.
                            mListview.setHasMore(response.size() == pageSize);
                        } else {
                            if (response.size() == pageSize) {
                                adapter.addAll(response);
                            } else {
                                adapter.addAll(response);
                                mListview.setHasMore(false);
                            }
                        }
                    }
                    // Ends the list's bottom loading state on each success so a later load-more
                    // can fire.
                    mListview.onBottomComplete();


                }

                @Override
                public void onFaild(String errorMesg) {
                    // Example: a load-more raised page from 2 to 3 and failed, so page returns to
                    // 2 and the next loadMoreData asks for 3 again; a failed refresh leaves page
                    // at 1.
                    if (!isRefresh && page > 1) {
                        page -= 1;
                    }
                    // Only a failure before any adapter exists shows the network-error state;
                    // otherwise the rows already shown stay visible.
                    mEmptyLayout.setErrorType(adapter == null ? EmptyLayout.NETWORK_ERROR : EmptyLayout.HIDE_LAYOUT);
                    mListview.onBottomComplete();
                }
            },true);

    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
        Bundle bundle = new Bundle();
        // sign_id must be a numeric string or parseInt throws NumberFormatException; the parsed
        // value goes to the detail page as "pId".
        bundle.putInt("pId", Integer.parseInt(adapter.getItem(position).sign_id));

        SimpleBackActivity.postShowWith(this, SimpleBackPage.WORKSEEDET,
                bundle);
    }

    @Override
    public void loadMoreData() {
        // isRefresh is already false after the first response, so the page fetched here is
        // appended rather than replacing the rows.
        page += 1;
        getVisitList();
    }
}
