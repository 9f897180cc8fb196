/*
 * Lists suppliers for management with totals, keyword search, paging and pull-to-refresh, and
 * opens SuppliersAddActivity either for a tapped row or, from the menu button, without one. Every
 * load goes through getSuppliers, which stores the keyword, sends page and page_size, and in the
 * callback replaces or appends rows depending on the isRefresh value captured at call time. The
 * fragment registers with EventBus in initIntentData and unregisters in onDestroy; while it is
 * registered, save or delete events reload page 1. Callers set page and isRefresh before calling
 * getSuppliers.
 */
package com.velrovio.frag;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velrovio.AppConfig;
import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.SuppliersManagerListAdp;
import com.velrovio.aty.SuppliersAddActivity;
import com.velrovio.event.EventObject;
import com.velrovio.model.SuppliersManagerListModel;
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

public class SuppliersMangerFrag extends TitleBarFragment implements OnLoadMoreDataListener, SwipeRefreshLayout.OnRefreshListener {
    @BindView(id = R.id.lv)
    private AutoLoadMoreListView mLv;
    @BindView(id = R.id.tv_count)
    private TextView mTvTotalCount;
    @BindView(id = R.id.tv_total_amount)
    private TextView mTvTotalAmount;
    @BindView(id = R.id.error_layout)
    private EmptyLayout mEmptyLayout;
    @BindView(id = R.id.swipe_refresh)
    private SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(id = R.id.et_keyword)
    private EditText mEtKey;
    @BindView(id = R.id.iv_Search, click = true)
    private ImageView mIvSearch;
    /**
     * The adapter shows this same list, so it is changed in place and then notifyDataSetChanged is
     * called.
     */
    private List<SuppliersManagerListModel.SuppliersList> mData = new ArrayList<>();
    SuppliersManagerListAdp mAdapter;
    private int page =1,page_size = 10;
    private boolean isRefresh = true;
    /**
     * Keyword of the last request, reused by loadMoreData so later pages match the same search.
     */
    private String mKeyword = "";
    /**
     * Last page loaded successfully, used to restore page when a refresh fails.
     */
    private int loadedPage = 1;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(actContext, R.layout.frag_suppliers_manager, null);
        return view;
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        // Registering is what lets onEventMainThread receive events, and it must be matched by the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        mLv.setOnLoadMoreDataListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mAdapter = new SuppliersManagerListAdp(actContext, mData);
        mLv.setAdapter(mAdapter);
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(actContext, SuppliersAddActivity.class);
                // An edit opens with flag true and the row under "Bean", while the menu path sends
                // flag false and no row; the cast throws ClassCastException unless the row type
                // implements Serializable.
                intent.putExtra("flag", true);
                intent.putExtra("Bean", (Serializable) mData.get(position));
                actContext.startActivity(intent);
            }
        });
        // Initial load with an empty keyword; page and isRefresh already start at 1 and true.
        getSuppliers("");
    }

    @Override
    protected void setActionBarRes(ActionBarRes res) {
        super.setActionBarRes(res);
        res.backImageId = R.drawable.top_back;
        res.title = "供应商管理";
        // The add icon is set only when hasPermission returns true for this code.
        if(UserPermissionUtil.getInstance().hasPermission("187-02")) {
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
        Intent intent = new Intent(actContext, SuppliersAddActivity.class);
        intent.putExtra("flag", false);
        actContext.startActivity(intent);
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.iv_Search://搜索
                // The box is read only when the search icon is tapped, so editing the text alone
                // does not reload.
                String KeyWord = mEtKey.getText().toString();
                page=1;isRefresh=true;
                getSuppliers(KeyWord);
                break;
        }
    }

    @Override
    public void loadMoreData() {
        page++;isRefresh=false;
        getSuppliers(mKeyword);
    }

    @Override
    public void onRefresh() {
        page=1;isRefresh=true;
        // Pull-to-refresh reloads with an empty keyword, which resets mKeyword, so later load-more
        // pages are unfiltered too.
        getSuppliers("");
    }

    public void onEventMainThread(EventObject eventObject) {
        int what = eventObject.what;
        // Any other event type posted on the bus is ignored here.
        if (what == AppConfig.What.saveSuppliers || what == AppConfig.What.deleteSuppliers) {
            page=1;isRefresh=true;
            getSuppliers("");
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    private void getSuppliers(String keyWord) {
        // Stored before the request so loadMoreData repeats this keyword.
        mKeyword = keyWord;
        final boolean refresh = isRefresh;
        // Every request from this screen passes true as the last argument.
        InventoryApi.getInstance().supplierList(actContext, keyWord,page,page_size, new NetListener<SuppliersManagerListModel>() {

            @Override
            public void onSuccess(SuppliersManagerListModel data) {
                loadedPage = page;
                if (refresh) {
                    // Totals are updated only on refresh; TextUtils.isEmpty also treats null as
                    // empty, so a missing total_count shows "0" and a missing total_money shows a
                    // zero amount.
                    if (TextUtils.isEmpty(data.total_count)) {
                    mTvTotalCount.setText("0");
                    }else {
                        mTvTotalCount.setText(data.total_count);
                    }
                    if (TextUtils.isEmpty(data.total_money)) {
                        mTvTotalAmount.setText("¥ 0.00");
                    }else {
                        mTvTotalAmount.setText("¥ " +data.total_money);
                    }
                    mData.clear();
                    mLv.setHasMore(true);
                    mSwipeRefreshLayout.setRefreshing(false);
                } else {
                    // On load-more an empty page ends paging; a refresh turns paging back on.
                    if (data.list.size() == 0) {
                        mLv.setHasMore(false);
                    } else {
                        mLv.setHasMore(true);
                    }
                    mLv.onBottomComplete();
                }
                // Rows are appended in both modes; on refresh mData was cleared just before, so
                // the result replaces the list.
                mData.addAll(data.list);
                mAdapter.notifyDataSetChanged();
                // Checked on the full list, so the no-data view shows only when nothing at all is
                // loaded.
                if (mData.size() == 0) {
                    mEmptyLayout.setVisibility(View.VISIBLE);
                    mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                } else {
                    mEmptyLayout.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFaild(String err) {
                // Undoes the page++ from loadMoreData so the same page is asked for again.
                // A failed refresh keeps the old rows, so page returns to the last page loaded.
                if (!refresh && page > 1)
                    page--;
                if (refresh)
                    page = loadedPage;
                mSwipeRefreshLayout.setRefreshing(false);
                mLv.onBottomComplete();
            }
        }, true);

    }

}
