/*
 * Shows a paged, keyword-filtered list of goods brands. A row tap either hands the chosen brand
 * back to the caller or opens it for editing. initIntentData reads the "select" flag, wires the
 * list, the adapter and the refresh and load-more listeners, registers on EventBus and loads the
 * first page. Search, pull-to-refresh, load-more and the refreshGoodsTradeList event each set page
 * and isRefresh and then call getWareList. Its callback either replaces or extends mData, the list
 * the adapter was built on. The fragment stays registered on EventBus until onDestroy.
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
import com.velrovio.adp.GoodsTradeManagerAdp;
import com.velrovio.aty.GoodsTradeActivity;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.EventObject;
import com.velrovio.model.WareBrandListModel;
import com.velrovio.net.NetListener;
import com.velrovio.net.WareApi;
import com.velrovio.util.UserPermissionUtil;
import com.velrovio.view.EmptyLayout;
import com.velrovio.widget.AutoLoadMoreListView;
import com.velrovio.widget.OnLoadMoreDataListener;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class GoodsTradeManagerFrag extends TitleBarFragment implements OnLoadMoreDataListener, SwipeRefreshLayout.OnRefreshListener {

    @BindView(id = R.id.lv, click = false)
    private AutoLoadMoreListView mLv;

    @BindView(id = R.id.swipe_refresh)
    private SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(id = R.id.error_layout)
    private EmptyLayout mEmptyLayout;

    @BindView(id = R.id.et_keyword)
    private EditText mEtKey;

    @BindView(id = R.id.iv_Search, click = true)
    private ImageView mIvSearch;

    GoodsTradeManagerAdp mAdapter;
    /**
     * Set once in initIntentData. When true, a row tap posts the chosen brand and closes the
     * screen instead of opening the editor.
     */
    private boolean isSelect;

    /**
     * Rows are changed in place and the adapter is told through notifyDataSetChanged. The row
     * click handler indexes into this list by position.
     */
    private List<WareBrandListModel> mData = new ArrayList<>();
    /**
     * Next page to request, starting at 1. loadMoreData raises it before the request, and search,
     * refresh and the refresh event reset it to 1.
     */
    private int page = 1;
    private int page_size = 15;
    /**
     * getWareList copies this into a final local when the request starts. A later change before
     * the reply therefore cannot alter how that reply is handled.
     */
    private boolean isRefresh = false;
    /**
     * Page number of the last successful reply. A failed refresh puts page back to this value.
     */
    private int loadedPage = 1;

    @Override
    protected View inflaterView(LayoutInflater aty, ViewGroup rootView, Bundle bundle) {
        return View.inflate(actContext, R.layout.frag_goods_cat, null);
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        Intent intent = actContext.getIntent();
        // Requires the starting intent to carry a bundle under SimpleBackActivity.DATA_KEY.
        // Without it, data is null and the getBoolean call throws.
        Bundle data = intent.getBundleExtra(SimpleBackActivity.DATA_KEY);
        isSelect = data.getBoolean("select", false);
        if (isSelect){
            setTitleText("商品品牌选择");
        }else {
            setTitleText("商品品牌");
        }

        // Paired with the unregister in onDestroy. While registered, onEventMainThread receives
        // list-refresh events posted from elsewhere.
        EventBus.getDefault().register(this);
        mLv.setOnLoadMoreDataListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mAdapter = new GoodsTradeManagerAdp(actContext, mData,isSelect);
        mLv.setAdapter(mAdapter);
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picker mode posts the brand's id and name under selectGoodsTrade and then
                // finishes. The screen that opened the picker gets the result over EventBus, not
                // through an activity result.
                if (isSelect){
                    Bundle bundle = new Bundle();
                    bundle.putString("id",mData.get(position).getId());
                    bundle.putString("name",mData.get(position).getName());
                    EventBus.getDefault().post(new EventObject(AppConfig.What.selectGoodsTrade,bundle));
                    actContext.finish();
                }else {
                    // flag true plus the row as "Bean" opens the editor for an existing brand.
                    // onMenuClick sends flag false with no bean to create one.
                    Intent intent = new Intent(actContext,GoodsTradeActivity.class);
                    intent.putExtra("flag",true);
                    intent.putExtra("Bean",(Serializable) mData.get(position));
                    actContext.startActivity(intent);
                }
            }
        });
        // The first load runs with page 1 and isRefresh false, so its reply takes the load-more
        // branch. An empty first page turns paging off.
        getWareList();
    }

    @Override
    protected void setActionBarRes(ActionBarRes res) {
        super.setActionBarRes(res);
        res.backImageId = R.drawable.top_back;
        // The add icon is set only when the user holds permission "190-02".
        if (UserPermissionUtil.getInstance().hasPermission("190-02")) {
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
        Intent intent = new Intent(actContext,GoodsTradeActivity.class);
        intent.putExtra("flag",false);
        actContext.startActivity(intent);
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()){
            case R.id.iv_Search:
                // Search restarts from page 1 as a refresh, so the filtered results replace the
                // current rows. The keyword itself is read from mEtKey inside getWareList.
                page = 1;
                isRefresh = true;
                getWareList();
                break;
        }
    }


    @Override
    public void loadMoreData() {
        page++;
        isRefresh = false;
        getWareList();
    }

    @Override
    public void onRefresh() {
        page = 1;
        isRefresh = true;
        getWareList();
    }

    public void onEventMainThread(EventObject event) {
        if (event.what == AppConfig.What.refreshGoodsTradeList) {
            page = 1;
            isRefresh = true;
            // The keyword is cleared before reloading, so the full unfiltered list comes back
            // after a brand was changed elsewhere.
            mEtKey.setText("");
            getWareList();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void getWareList(){
        // Snapshot of the mode at request time, used by both callbacks.
        final boolean refresh = isRefresh;
        WareApi.getInstance().wareBrandList(actContext, mEtKey.getText().toString(), page,page_size, new NetListener<List<WareBrandListModel>>() {
            @Override
            public void onSuccess(List<WareBrandListModel> results) {
                // A refresh clears old rows before the new page is added and turns paging back
                // on. On load-more an empty page stops further loading.
                loadedPage = page;
                if (refresh){
                    mData.clear();
                    mLv.setHasMore(true);
                    mSwipeRefreshLayout.setRefreshing(false);
                }else {
                    if (results.size() == 0){
                        mLv.setHasMore(false);
                    }else {
                        mLv.setHasMore(true);
                    }
                    mLv.onBottomComplete();
                }
                mData.addAll(results);
                mAdapter.notifyDataSetChanged();
                // The empty view depends on the whole list, not on this page. A load-more that
                // returns nothing leaves existing rows visible.
                if (mData.size() == 0) {
                    mEmptyLayout.setVisibility(View.VISIBLE);
                    mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                } else {
                    mEmptyLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFaild(String errorMsg) {
                // Undoes the increment from loadMoreData so the same page is requested again. For
                // example, if page 3 fails, page returns to 2 and the next load-more asks for 3.
                // A failed refresh keeps the old rows, so page returns to the last page loaded.
                if (!refresh && page > 1)
                    page--;
                if (refresh)
                    page = loadedPage;
                // Both indicators are stopped whichever kind of request failed, since only one of
                // them is running.
                mSwipeRefreshLayout.setRefreshing(false);
                mLv.onBottomComplete();
            }
        },true);
    }

}
