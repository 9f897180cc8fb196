/*
 * Lists warehouses page by page, with keyword search, pull-to-refresh and automatic load-more. It
 * opens WareHourseAddActivity to add a warehouse (flag false) or to edit a tapped one (flag true
 * plus the item as "wareBean"). Every load goes through getWareList, which reads the shared page
 * and isRefresh fields and records the keyword in mKeyword. Its callback then replaces or extends
 * mData, the list given to the adapter. Each caller sets page and isRefresh before calling it. The
 * fragment registers on EventBus in initIntentData and unregisters in onDestroy, and saveWare or
 * deleteWare events reload from page 1 with no keyword.
 */
package com.velrovio.frag;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velrovio.AppConfig;
import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.WareHourseManageAdp;
import com.velrovio.aty.WareHourseAddActivity;
import com.velrovio.event.EventObject;
import com.velrovio.model.WareHouseNewModel;
import com.velrovio.net.InventoryApi;
import com.velrovio.net.NetListener;
import com.velrovio.util.UserPermissionUtil;
import com.velrovio.view.EmptyLayout;
import com.velrovio.widget.AutoLoadMoreListView;
import com.velrovio.widget.OnLoadMoreDataListener;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 仓库管理
 *
 */

public class WareHouseManageFrag extends TitleBarFragment implements OnLoadMoreDataListener, SwipeRefreshLayout.OnRefreshListener {


    @BindView(id = R.id.lv)
    private AutoLoadMoreListView mLv;
    @BindView(id = R.id.et_keyword)
    private EditText mEtKey;
    @BindView(id = R.id.iv_Search, click = true)
    private ImageView mIvSearch;
    @BindView(id = R.id.swipe_refresh)
    private SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(id = R.id.error_layout)
    private EmptyLayout mEmptyLayout;

    /**
     * Pages are 1-based with 20 rows per request. isRefresh, as it is when a request is sent,
     * decides whether that request's response replaces mData or is appended to it.
     */
    private int page = 1;
    private int page_size = 20;
    private boolean isRefresh = true;
    private String mKeyword = "";
    /**
     * Updated only in onSuccess, so it lags behind page while a request is pending.
     */
    private int loadedPage = 1;
    WareHourseManageAdp manageAdp;

    /**
     * The same list object is passed to the adapter. It is only cleared and refilled in place,
     * never reassigned, and notifyDataSetChanged follows each change.
     */
    private List<WareHouseNewModel> mData = new ArrayList<>();


    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(actContext, R.layout.frag_ware_hourse_manage, null);
    }

    @Override
    protected void setActionBarRes(ActionBarRes res) {
        super.setActionBarRes(res);
        res.backImageId = R.drawable.top_back;
        res.title = "仓库管理";
        // The add button appears only when the user holds permission "186-02"; without it no menu
        // image is set.
        if (UserPermissionUtil.getInstance().hasPermission("186-02")) {
            res.menuImageId = R.drawable.top_add;
        }
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        actContext.finish();
    }

    @Override
    public void onMenuClick() {
        super.onMenuClick();
        Intent intent = new Intent(actContext, WareHourseAddActivity.class);
        // Sends flag false and no wareBean extra; the row click below sends flag true together
        // with the tapped item.
        intent.putExtra("flag", false);
        actContext.startActivity(intent);
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.iv_Search:
                // An empty search box searches with an empty keyword, the same as the first load.
                String key = mEtKey.getText().toString();
                // Searching restarts from page 1. Later pages request with the same keyword,
                // pull-to-refresh with an empty one.
                page = 1;
                isRefresh = true;
                getWareList(key);
                break;
        }
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        // Balanced by unregister in onDestroy; onEventMainThread receives events only while
        // registered.
        EventBus.getDefault().register(this);
        mLv.setOnLoadMoreDataListener(this);

        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        manageAdp = new WareHourseManageAdp(actContext, mData);
        mLv.setAdapter(manageAdp);
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(actContext, WareHourseAddActivity.class);
                intent.putExtra("flag", true);
                // The cast requires WareHouseNewModel to implement Serializable; position is used
                // directly as an index into mData.
                intent.putExtra("wareBean", (Serializable) mData.get(position));
                actContext.startActivity(intent);
            }
        });
        // First load: page 1 and isRefresh true come from the field initialisers.
        getWareList("");
    }

    @Override
    public void loadMoreData() {
        // page is bumped before sending because getWareList reads the field itself rather than
        // taking a page argument.
        page++;
        isRefresh = false;
        getWareList(mKeyword);
    }


    private void getWareList(String key) {
        mKeyword = key;
        // Copied now because a search, refresh or load-more can change isRefresh while this
        // request is pending; both callbacks use this copy.
        final boolean refresh = isRefresh;
        InventoryApi.getInstance().wareHouseList(actContext, key, page, page_size, new NetListener<List<WareHouseNewModel>>() {
            @Override
            public void onSuccess(List<WareHouseNewModel> data) {
                // Records the page field as the last page loaded; onFaild restores it after a
                // failed refresh.
                loadedPage = page;
                if (refresh) {
                    mData.clear();
                    mSwipeRefreshLayout.setRefreshing(false);
                    // After a refresh, load-more stays enabled whenever the first page had any
                    // rows. For example, both 20 rows and 1 row leave it on, while 0 rows turn it
                    // off.
                    mLv.setHasMore(data.size() > 0);
                } else {
                    // Load-more stops only on an empty page. A short page of 7 rows still allows
                    // one more request, which returns 0 and ends paging.
                    if (data.size() == 0) {
                        mLv.setHasMore(false);
                    } else {
                        mLv.setHasMore(true);
                    }
                    // Only load-more responses end the list's bottom-loading state here; onFaild
                    // does the same for every failure.
                    mLv.onBottomComplete();
                }
                mData.addAll(data);
                manageAdp.notifyDataSetChanged();
                // The empty view depends on the total after merging, so an empty load-more page on
                // a non-empty list keeps it hidden.
                if (mData.size() == 0) {
                    mEmptyLayout.setVisibility(View.VISIBLE);
                    mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                } else {
                    mEmptyLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFaild(String msg) {
                // A failed load-more undoes page++. For example, if page 3 fails, page returns to
                // 2 and the next loadMoreData asks for 3 again. A failed refresh keeps the old
                // rows, so page returns to the last page loaded.
                if (!refresh && page > 1) page--;
                // Keyword searches come through this branch too, since they also send with
                // isRefresh true.
                if (refresh) page = loadedPage;
                // Both indicators are stopped on any failure, and no error layout or message is
                // shown.
                mSwipeRefreshLayout.setRefreshing(false);
                mLv.onBottomComplete();
            }
        }, true);
    }

    @Override
    public void onRefresh() {
        // The keyword is dropped, but mEtKey keeps whatever text it holds, so the box can show
        // text that the list is no longer filtered by.
        page = 1;
        isRefresh = true;
        getWareList("");
    }

    /**
     * EventBus calls this on the main thread for EventObject posts, by its onEventMainThread
     * naming convention; saveWare and deleteWare fall through to the same reload.
     */
    public void onEventMainThread(EventObject object) {
        switch (object.what) {
            case AppConfig.What.saveWare:
            case AppConfig.What.deleteWare:
                page = 1;
                isRefresh = true;
                getWareList("");
                break;
            default:
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this call, no more events reach this fragment once its views are gone.
        EventBus.getDefault().unregister(this);
    }
}
