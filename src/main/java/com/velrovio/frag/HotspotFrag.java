/*
 * Shows a paged list of news articles with pull-to-refresh and load-more. Tapping a row opens the
 * HOTSPOTDET page with that article's id under "newid". getNewList requests the current page. Its
 * callback builds the adapter from the first successful reply, then either replaces rows (refresh)
 * or appends them (load-more). page and isRefresh are shared between the listeners and this
 * callback and decide how each reply is applied.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.HotspotAdp;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.NewsModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.net.NetListener;
import com.velrovio.net.UtilApi;
import com.velrovio.view.EmptyLayout;
import com.velrovio.widget.AutoLoadMoreListView;
import com.velrovio.widget.OnLoadMoreDataListener;

import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class HotspotFrag extends TitleBarFragment implements AdapterView.OnItemClickListener,
        SwipeRefreshLayout.OnRefreshListener, OnLoadMoreDataListener {
    @BindView(id = R.id.mListview)
    AutoLoadMoreListView lvHot;
    @BindView(id = R.id.swipe_refresh)
    private SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(id = R.id.error_layout)
    private EmptyLayout mEmptyLayout;
    private HotspotAdp adp;
    /**
     * Next page to request. loadMoreData raises it, onRefresh resets it to 1, and a failed
     * load-more lowers it again.
     */
    private int page=1;
    private int pagesize=10;
    /**
     * Set by onRefresh and cleared only when a reply is applied. A reply seen while it is true
     * replaces the rows instead of appending them.
     */
    boolean isRefresh=false;
    @Override
    protected View inflaterView(LayoutInflater aty, ViewGroup rootView, Bundle bundle) {
        return View.inflate(actContext, R.layout.frag_main_one_hotspot, null);
    }
    @Override
    protected void initIntentData() {
        super.initIntentData();
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        lvHot.setOnItemClickListener(this);
        lvHot.setOnLoadMoreDataListener(this);
        mEmptyLayout.setVisibility(View.VISIBLE);
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        getNewList();
    }
    private void getNewList(){
        UtilApi.getInstance().getNewList(actContext,page,pagesize, new NetListener<List<NewsModel>>() {
            @Override
            public void onSuccess(List<NewsModel> results) {
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                // The first successful reply creates the adapter from that page. A page shorter
                // than pagesize means nothing follows; for example, 7 results with pagesize 10
                // turns paging off.
                if (null==adp){
                    adp=new HotspotAdp(getActivity(),results);
                    lvHot.setAdapter(adp);
                    // Cleared here too, in case a pull-to-refresh started before the first reply
                    // arrived.
                    isRefresh = false;
                    mSwipeRefreshLayout.setRefreshing(false);
                    if(results.size()==0){
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                    }else {
                        if (results.size()!=pagesize){
                            lvHot.setHasMore(false);
                        }
                    }
                }else {
                   if(isRefresh){
                       if(results.size()==0){
                           mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                       }
                       adp.setList(results);
                       isRefresh = false;
                       mSwipeRefreshLayout.setRefreshing(false);
                       // A full page keeps paging on, and a short one stops it. For example, 10 of
                       // 10 sets hasMore true, while 4 sets it false.
                       lvHot.setHasMore(results.size()==pagesize);
                   }else {//加载更多
                       // Both branches append, and a short page also stops further loading.
                       if(results.size()==pagesize){
                           adp.addAll(results);
                       }else {//没有更多数据
                           adp.addAll(results);
                           lvHot.setHasMore(false);
                       }
                   }
                }
                // Ends the bottom loading indicator after every successful reply, whichever branch
                // ran.
                lvHot.onBottomComplete();
            }

            @Override
            public void onFaild(String errorMsg) {
                // Undoes the increment from loadMoreData so the same page is asked for again. For
                // example, if page 3 fails, page returns to 2.
                if (!isRefresh && page > 1) {
                    page--;
                }
                mSwipeRefreshLayout.setRefreshing(false);
                lvHot.onBottomComplete();
                // The network-error state is set on every failure, including a failed load-more
                // while rows are showing.
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            }
        },false);
    }
    @Override
    protected void setActionBarRes(ActionBarRes res) {
        super.setActionBarRes(res);
        res.title="热点资讯";
        res.backImageId = R.drawable.top_back;
    }
    @Override
    public void onBackClick() {
        super.onBackClick();
        actContext.finish();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Bundle b=new Bundle();
        // The id goes under "newid", the key HotspotDetFrag reads.
        b.putInt("newid", adp.getItem(i).id);
        SimpleBackActivity.postShowWith(actContext,SimpleBackPage.HOTSPOTDET,b);
    }

    @Override
    public void onRefresh() {
        isRefresh=true;
        page=1;
        getNewList();
    }

    @Override
    public void loadMoreData() {
        // The page number is raised before the request. onFaild lowers it again if the request
        // fails.
        page++;
        getNewList();
    }
}
