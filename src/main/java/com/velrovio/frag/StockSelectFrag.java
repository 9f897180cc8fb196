/*
 * Stock lookup list with a search box and a filter drawer on the right. On setup it places a
 * StockSelectQueryFrag in the drawer container, wires the list's load-more and item-click
 * callbacks, shows the empty layout in its loading state and calls inventoryHomePage once. Paging
 * state lives in page, page_size and isRefresh: loadMoreData moves to the next page and clears
 * isRefresh before calling inventoryHomePage again, and each edit of the search text also calls
 * it. The filter fields type_id and warehouse_id start at 0.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.InventoryHomeAdp;
import com.velrovio.util.StringUtils;
import com.velrovio.view.EmptyLayout;
import com.velrovio.widget.AutoLoadMoreListView;
import com.velrovio.widget.OnLoadMoreDataListener;

import org.kymjs.kjframe.ui.BindView;

public class StockSelectFrag extends TitleBarFragment implements AdapterView.OnItemClickListener,
        OnLoadMoreDataListener {

    @BindView(id = R.id.mListview)
    private AutoLoadMoreListView mListview;
    @BindView(id = R.id.error_layout)
    private EmptyLayout mEmptyLayout;
    @BindView(id = R.id.et_inventory_home_search)
    private EditText edInventorySearch;
    @BindView(id = R.id.drawer_layout)
    private DrawerLayout mDrawerLayout;

    @BindView(click = true, id = R.id.iv_del)
    private ImageView ivDel;
    @BindView(id = R.id.tv_inventory_home_count)
    private TextView tvCount;
    @BindView(id = R.id.tv_inventory_home_ware_count)
    private TextView tvWareCount;
    @BindView(id = R.id.tv_inventory_home_warehouse_count)
    private TextView tvWareHouseCount;

    private InventoryHomeAdp mAdapter;
    /**
     * Starts true, and loadMoreData sets it to false.
     */
    private boolean isRefresh = true;
    /**
     * Page number starting at 1; each loadMoreData call adds one, so the first call moves it from
     * 1 to 2.
     */
    private int page = 1;
    private int page_size = 10;
    private int type_id = 0;
    private int warehouse_id = 0;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(actContext, R.layout.aty_inventory_home, null);
    }

    @Override
    protected void setActionBarRes(ActionBarRes actionBarRes) {
        super.setActionBarRes(actionBarRes);
        actionBarRes.title = "库存查询";
        actionBarRes.backImageId = R.drawable.top_back;
        actionBarRes.menuImageId = R.drawable.top_iv_filter;
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        // The filter pane goes into the R.id.right_frame container before any load starts.
        actContext.changeFragment(R.id.right_frame, new StockSelectQueryFrag());
        mListview.setOnLoadMoreDataListener(this);
        mListview.setOnItemClickListener(this);
        mEmptyLayout.setVisibility(View.VISIBLE);
        // The empty layout starts out visible in its loading state.
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerOpened(View view) {
                // A clickable drawer view takes the taps itself instead of passing them through to
                // the list beneath it.
                view.setClickable(true);
            }

            @Override
            public void onDrawerClosed(View view) {
            }

            @Override
            public void onDrawerSlide(View view, float v) {
            }

            @Override
            public void onDrawerStateChanged(int state) {
            }
        });
        edInventorySearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every text change starts a new load; the delete icon shows only while the box
                // has text.
                inventoryHomePage();
                if (StringUtils.isEmpty(s.toString())){
                    ivDel.setVisibility(View.GONE);
                }else {
                    ivDel.setVisibility(View.VISIBLE);
                }
            }
        });
        inventoryHomePage();
    }


    @Override
    public void onBackClick() {
        super.onBackClick();
        actContext.finish();
    }

    @Override
    public void onMenuClick() {
        super.onMenuClick();
        // Opens the filter drawer.
        mDrawerLayout.openDrawer(Gravity.RIGHT);
    }

    @Override
    public void loadMoreData() {
        // The page moves forward before the load so that the call asks for the following page.
        page += 1;
        isRefresh = false;
        inventoryHomePage();
    }

    private void inventoryHomePage() {
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    }
}
