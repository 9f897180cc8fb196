/*
 * Shows a filtered list of work-diary entries, with a filter fragment in the right-hand drawer. On
 * start, the list loads with default filters. When the fragment posts a WorkLogQueryEvent, the
 * handler runs on the main thread, stores the new type, receiver and date range, and reloads as a
 * refresh. getTaskList sends these filters together with the page number and pageSize. Its
 * callback creates the adapter on the first reply, replaces the adapter's list on a refresh, or
 * appends the rows otherwise. It switches off has-more when fewer than pageSize rows come back.
 */
package com.velrovio.aty;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.velrovio.BaseAty;
import com.velrovio.R;
import com.velrovio.adp.WorkLogAdp;
import com.velrovio.event.WorkLogQueryEvent;
import com.velrovio.frag.WorkLogQueryFrag;
import com.velrovio.model.DiaryListModel;
import com.velrovio.net.NetListener;
import com.velrovio.net.UtilApi;
import com.velrovio.util.StringUtils;
import com.velrovio.view.EmptyLayout;
import com.velrovio.widget.AutoLoadMoreListView;
import com.velrovio.widget.OnLoadMoreDataListener;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class WorkLogQueryAty extends BaseAty implements AdapterView.OnItemClickListener,OnLoadMoreDataListener{

    @BindView(id=R.id.titlebar_img_back,click=true)
    private ImageView ivImgBack;
    @BindView(id=R.id.titlebar_img_menu,click=true)
    private ImageView ivImgMenu;
    @BindView(id=R.id.titlebar_text_title)
    private TextView tvTitle;
    @BindView(id=R.id.drawer_layout)
    private DrawerLayout mDrawerLayout;
    @BindView(id = R.id.error_layout)
    private EmptyLayout mEmptyLayout;
    @BindView(id=R.id.mListview)
    AutoLoadMoreListView mListview;
    WorkLogAdp mAdapter;
    int page = 1;
    int pageSize = 10;
    /**
     * Tells the callback to replace the list instead of appending to it. The filter event sets it
     * and a refresh reply clears it.
     */
    private boolean isRefresh=false;
    private int type=0;
    /**
     * Holds the employee id as text. "0" is both the starting value and what getTaskList falls
     * back to when the value is empty.
     */
    private String receiver="0";
    private String begin_time="";
    private String end_time="";

    @Override
    public void setRootView() {
        setContentView(R.layout.aty_work_log_query);
    }
    @Override
    public void initActivityIntentData() {
        super.initActivityIntentData();
        // Registering here and unregistering in onDestroy ties event delivery to this activity's
        // lifetime.
        EventBus.getDefault().register(this);
        changeFragment(R.id.right_frame, new WorkLogQueryFrag());
        ivImgBack.setImageResource(R.drawable.top_back);
        ivImgBack.setVisibility(View.VISIBLE);
        ivImgMenu.setVisibility(View.VISIBLE);
        ivImgMenu.setImageResource(R.drawable.top_iv_filter);
        tvTitle.setText("工作日志");
        mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // A clickable open drawer stops touches on it from reaching the list underneath.
                drawerView.setClickable(true);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
        mListview.setOnItemClickListener(this);
        mListview.setOnLoadMoreDataListener(this);
        mEmptyLayout.setVisibility(View.VISIBLE);
        // The loading view is shown until the first reply replaces it with the list, the no-data
        // view or the error view.
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        getTaskList();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()){
            case R.id.titlebar_img_back:
                finish();
                break;
            case R.id.titlebar_img_menu:
                mDrawerLayout.openDrawer(Gravity.RIGHT);
                break;
        }
    }


    @Override
    public void loadMoreData() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    public void onEventMainThread(WorkLogQueryEvent event) {
        mDrawerLayout.closeDrawers();
        // Only events with state 0 update the filters and reload. Other states only close the
        // drawer.
        if (event.getState() == 0) {
            isRefresh = true;
            // The event's employee id can arrive empty. getTaskList turns an empty value into "0"
            // before converting it to a number.
            receiver=event.getEmployeeId();
            begin_time=event.getStartDate();
            end_time=event.getOverDate();
            type=event.getType();
            getTaskList();
        }
    }



    private void getTaskList() {
        // For example, an empty receiver becomes "0", and Integer.valueOf then sends 0.
        if (StringUtils.isEmpty(receiver))receiver="0";
        UtilApi.getInstance().webPublishList(this, type, begin_time, end_time,
                                             Integer.valueOf(receiver), page, pageSize, new NetListener<List<DiaryListModel>>(){
                    @Override
                    public void onSuccess(List<DiaryListModel> modle) {
                        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                        // The first reply builds the adapter around the list view. An empty reply
                        // shows the no-data view, and a page shorter than 10 stops further
                        // loading.
                        if (mAdapter == null) {
                            mAdapter = new WorkLogAdp(WorkLogQueryAty.this, WorkLogQueryAty.this, modle,mListview);
                            mListview.setAdapter(mAdapter);
                            if(modle.size() == 0){
                                mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                            }else if (modle.size()!=pageSize){
                                mListview.setHasMore(false);
                            }
                        }else{
                            // A refresh swaps in the new rows and keeps has-more on only when a
                            // full page came back.
                            if (isRefresh){
                                if(modle.size()==0){
                                    mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                                }
                                mAdapter.setList(modle);
                                isRefresh=false;
                                mListview.setHasMore(modle.size()==pageSize?true:false);
                            }else{
                                // Appended rows always go in. A short page also marks the end of
                                // the data.
                                if (modle.size()==pageSize){
                                    mAdapter.addAll(modle);
                                }else{
                                    mAdapter.addAll(modle);
                                    mListview.setHasMore(false);
                                }
                            }
                        }
                        // Ends the list's loading-more state after every successful reply.
                        mListview.onBottomComplete();
                    }
                    @Override
                    public void onFaild(String message) {
                        // On failure the existing rows stay and the error view is shown over them.
                        mListview.onBottomComplete();
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    }
                },false);
    }
}
