/*
 * Shows a paged list of approval records for the current user: records they applied for when the
 * "type" extra is 0, and records they approve when it is 1. A filter fragment sits in the
 * right-hand drawer and posts a WorkExamQueryEvent on the event bus. The handler copies the
 * event's fields into the query fields, goes back to page 1 and reloads, while scrolling to the
 * bottom of the list asks for the next page. Every request goes through getExamList. Its callback
 * creates the adapter, replaces the adapter's list on a refresh, or appends a page, and decides
 * whether more pages exist by comparing the reply size with pageSize. Tapping a row opens the
 * detail page for that row's id.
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
import com.velrovio.adp.WorkExamPageAdp;
import com.velrovio.event.WorkExamQueryEvent;
import com.velrovio.frag.WorkExamQueryFrag;
import com.velrovio.model.ExamListModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.net.NetListener;
import com.velrovio.net.UtilApi;
import com.velrovio.view.EmptyLayout;
import com.velrovio.widget.AutoLoadMoreListView;
import com.velrovio.widget.OnLoadMoreDataListener;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class WorkExamQueryAty extends BaseAty implements AdapterView.OnItemClickListener,OnLoadMoreDataListener{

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
    @BindView(id= R.id.mListview)
    AutoLoadMoreListView mListview;
    private WorkExamPageAdp mAdapter;
    private int type;//type=0申请，1审批
    /**
     * Before any filter event, the query fields hold state -1, empty dates, type id 0 and employee
     * 0, and the first load sends them as they are.
     */
    private int state=-1;
    /**
     * Page numbers start at 1. loadMoreData raises the page and a filter event resets it to 1.
     */
    private int page=1;
    private int pageSize=10;
    private String begin_time="";
    private String end_time="";
    private int approval_type_id;//类型
    /**
     * Tells the network callback to replace the list instead of appending to it. The filter event
     * sets it and the callback clears it once the reply has been applied.
     */
    private boolean isRefresh=false;
    private int employee_id=0;

    @Override
    public void setRootView() {
        setContentView(R.layout.aty_work_log_query);
    }
    @Override
    public void initActivityIntentData() {
        super.initActivityIntentData();
        // Registering here and unregistering in onDestroy limits event delivery to this activity's
        // lifetime. The bus finds onEventMainThread by its name.
        EventBus.getDefault().register(this);
        type=getIntent().getIntExtra("type",0);
        changeFragment(R.id.right_frame, new WorkExamQueryFrag(type));
        ivImgBack.setImageResource(R.drawable.top_back);
        ivImgBack.setVisibility(View.VISIBLE);
        ivImgMenu.setVisibility(View.VISIBLE);
        ivImgMenu.setImageResource(R.drawable.top_iv_filter);
        if (type==0)tvTitle.setText("我申请的");
        else if (type==1)tvTitle.setText("我审批的");
        mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Making the open drawer clickable stops touches on it from falling through to the
                // list underneath.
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
        // The loading view stays until the first reply. The first load runs with the default
        // filters while the drawer opens over it.
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        getExamList();
        mDrawerLayout.openDrawer(Gravity.RIGHT);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    public void onEventMainThread(WorkExamQueryEvent event){
        mDrawerLayout.closeDrawers();
        // Only events with state 0 reload the list. Any other state only closes the drawer.
        if (event.getState() == 0) {
            isRefresh = true;
            page = 1;
            state=event.getExamState();
            approval_type_id=event.getType();
            begin_time=event.getStartDate();
            end_time=event.getOverDate();
            employee_id=Integer.parseInt(event.getEmployeeId());
            getExamList();
        }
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle=new Bundle();
        bundle.putInt("type",type);
        // The row's record id goes under "ID", together with the same type, to the detail page.
        bundle.putInt("ID",mAdapter.getItem(position).id);
        SimpleBackActivity.postShowWith(this, SimpleBackPage.WorkExamDet, bundle);
    }

    @Override
    public void loadMoreData() {
        // The page number goes up before the request is sent and is set back if the request
        // fails.
        page++;
        getExamList();
    }

    private void getExamList(){
        // The server's type is one more than this activity's, so 0 is sent as 1 and 1 as 2. The
        // adapter gets the same shifted value.
        UtilApi.getInstance().getExamList(this, page, pageSize, type + 1, begin_time, end_time,
                                          approval_type_id,state, employee_id, new NetListener<List<ExamListModel>>(){

            @Override
            public void onSuccess(List<ExamListModel> modle) {
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                // The first reply builds the adapter. An empty reply shows the no-data view, and a
                // short page, such as 7 rows of 10, switches off further loading.
                if (mAdapter == null) {
                    mAdapter = new WorkExamPageAdp(WorkExamQueryAty.this, modle, type+1);
                    isRefresh=false;
                    mListview.setAdapter(mAdapter);
                    if(modle.size() == 0){
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                    }else if (modle.size()!=pageSize){
                        mListview.setHasMore(false);
                    }
                }else {
                    // A refresh swaps in the new rows and keeps has-more on only when a full page
                    // of 10 came back.
                    if (isRefresh){
                        if(modle.size()==0){
                            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                        }
                        mAdapter.setList(modle);
                        isRefresh=false;
                        mListview.setHasMore(modle.size()==pageSize?true:false);
                    }else{
                        // An appended page with fewer than pageSize rows marks the end of the
                        // data. Both branches append in the same way.
                        if (modle.size()==pageSize){
                            mAdapter.addAll(modle);
                        }else{
                            mAdapter.addAll(modle);
                            mListview.setHasMore(false);
                        }
                    }
                }
                // Ends the list's loading-more state after every successful reply. onFaild does
                // the same on failure.
                mListview.onBottomComplete();
            }

            @Override
            public void onFaild(String message) {
                // Only later pages are stepped back, so a failed first load stays on page 1. The
                // current rows stay on screen under the error view.
                if (page > 1) page--;
                mListview.onBottomComplete();
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            }
        },false);
    }
}
