/*
 * Shows a stock-count screen for one customer. The customer id and name come from the activity's
 * intent bundle. The top-level ware categories are then fetched and turned into a column of tabs
 * inside a ScrollView, with a ViewPager backed by InventoryAdp showing one page per category.
 * Tapping a tab moves the pager, and each real page change recolours the tabs and scrolls the
 * column so the selected tab sits near its middle. A keyword search swaps the category area for a
 * result list, and clearing the search box brings the category area back.
 */
package com.velrovio.frag;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.InventoryAdp;
import com.velrovio.adp.InventoryItemAdp;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.WareModel;
import com.velrovio.model.WareTypeModel;
import com.velrovio.net.NetListener;
import com.velrovio.net.UtilApi;
import com.velrovio.net.WareApi;
import com.velrovio.util.StringUtils;
import com.velrovio.util.UserCache;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

/**
 * 库存盘点
 */
public class InventoryListFrag extends TitleBarFragment {

    /**
     * Customer whose stock is shown; read from the intent bundle and handed to the pager adapter.
     */
    private int customer_id;// 客户id

    @BindView(id = R.id.btn_inventory_business_customer_choose)
    private Button btnCustomerChoose;
    @BindView(id = R.id.tv_inventory_business_customer_name)
    private TextView tvName;

    @BindView(click = true, id = R.id.iv_inventory_business_scan)
    private ImageView ivScan;//扫码
    @BindView(click = true,id = R.id.iv_inventory_business_search)
    private ImageView ivSearch;//搜索
    @BindView(id = R.id.ll_inventory_type)
    private LinearLayout llType;
    @BindView(id = R.id.et_inventory_business_serach)
    private EditText etSearch;

    @BindView(id = R.id.lv_commodity_choose_search)
    private ListView lvSearch;
    @BindView(id = R.id.tools_scrlllview)
    private ScrollView scrollView;//选项卡

    /**
     * One label per tab, index-aligned with views and with the category list given to
     * showToolsView; null until the category request has succeeded.
     */
    private TextView[] toolsTextViews;
    @BindView(id = R.id.tools)
    private LinearLayout toolsLayout;//选项卡
    /**
     * Tab root views, same indices as toolsTextViews; each view's id is set to its index so a
     * click maps straight to a pager page.
     */
    private View[] views;

    @BindView(id = R.id.goods_pager)
    private ViewPager viewPager;

    /**
     * Last page handled by onPageSelected, used to skip restyling when the same page is reported
     * again; 0 matches the tab highlighted first.
     */
    private int currentItem = 0;
    /**
     * Cached ScrollView height in pixels; 0 means not measured yet, so it is read again on the
     * next use.
     */
    private int scrllViewWidth = 0;
    /**
     * Cached half of the ScrollView height; recomputed while it is still 0.
     */
    private int scrollViewMiddle = 0;

    private String customerName;

    /**
     * Search result adapter, created on the first non-empty result and reused so later searches
     * only replace its list.
     */
    private InventoryItemAdp adapter;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(actContext, R.layout.frag_inventory_manager, null);
    }

    @Override
    protected void setActionBarRes(TitleBarFragment.ActionBarRes res) {
        super.setActionBarRes(res);
        res.title = "库存盘点";
        res.backImageId = R.drawable.top_back;
    }

    /**
     * Finishes the hosting activity after the base handling, so back leaves the whole screen.
     */
    @Override
    public void onBackClick() {
        super.onBackClick();
        actContext.finish();
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        // The starting intent must carry a bundle under SimpleBackActivity.DATA_KEY holding
        // customerId and customerName; getInt yields 0 if the key is absent.
        Bundle bundle = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY);
        customer_id = bundle.getInt("customerId");
        customerName = bundle.getString("customerName");
        tvName.setText(customerName);

        // Categories are requested only after customer_id is set, because the pager adapter built
        // in the callback needs it.
        getWareType();

        // Typing does not search by itself (the search icon does); the watcher only restores the
        // category view once the box is emptied.
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                // Empty text: show the category area again and hide the result list.
                if (StringUtils.isEmpty(charSequence.toString())) {
                    llType.setVisibility(View.VISIBLE);
                    lvSearch.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.iv_inventory_business_search:
                getSearchWare();
                break;
        }
    }
    private void savaStockList(){
        WareApi.getInstance().savaStockList(actContext, customer_id, "", 0, new NetListener<String>() {
            @Override
            public void onSuccess(String data) {

            }

            @Override
            public void onFaild(String info) {

            }
        }, true);
    }
    /**
     * 获取商品分类列表
     */
    private void getWareType(){

        // The company id is cached as a string and parsed here; a non-numeric value throws before
        // any request is sent.
        UtilApi.getInstance().getWareType(actContext,Integer.parseInt(UserCache.getInstance(getActivity()).getCompanyId()), new NetListener<List<WareTypeModel>>() {
            @Override
            public void onSuccess(List<WareTypeModel> list) {

                // Tab list is a synthetic first entry with id 0 labelled as "all", followed by the
                // categories whose parent_id is 0, in server order. Example: A(parent 0), B(parent
                // 7), C(parent 0) gives tabs [all, A, C].
                List<WareTypeModel> wareTypeModels = new ArrayList<>();
                WareTypeModel all = new WareTypeModel();
                all.id = 0;
                all.name = "全部";

                wareTypeModels.add(all);

                for (int i = 0; i < list.size(); i++) {

                    if (list.get(i).parent_id == 0) {

                        wareTypeModels.add(list.get(i));

                    }
                }
                // Tabs and pager are built only here; if the request fails nothing is built and
                // toolsTextViews stays null.
                showToolsView(wareTypeModels);
            }

            @Override
            public void onFaild(String info) {

            }

        },true);
    }
    /**
     * 展示顶部列表
     * @param wareTypeList
     */
    private void showToolsView(List<WareTypeModel> wareTypeList){

        TextView textView;
        // Both arrays are sized from the list so index i, the view id, and pager page i all refer
        // to the same category.
        toolsTextViews = new TextView[wareTypeList.size()];
        views = new View[wareTypeList.size()];
        for (int i = 0; i < wareTypeList.size(); i++) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_b_top_nav_layout, null);
            // The id doubles as the page index that toolsItemListener passes to the pager.
            view.setId(i);
            view.setOnClickListener(toolsItemListener);
            textView = (TextView) view.findViewById(R.id.text);
            textView.setText(wareTypeList.get(i).name);
            toolsLayout.addView(view);
            toolsTextViews[i] = textView;
            views[i] = view;
        }

        // The first tab is highlighted up front because currentItem already equals 0, so
        // onPageSelected would not restyle page 0.
        changeTextColor(0);

        // The adapter gets the same list, so page i shows category i; customer_id lets each page
        // work on this customer's stock.
        InventoryAdp adp = new InventoryAdp(getChildFragmentManager(),wareTypeList,customer_id);
        viewPager.setAdapter(adp);
        viewPager.setOnPageChangeListener(onPageChangeListener);
    }

    /***
     * tools onclick listener
     */
    private View.OnClickListener toolsItemListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The tab's id is its page index; selecting it triggers onPageSelected, which restyles
            // and scrolls the tabs.
            viewPager.setCurrentItem(v.getId());
        }
    };
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the pager on the reported page if it is showing another one; normally the two
            // already match.
            if (viewPager.getCurrentItem() != position) {
                viewPager.setCurrentItem(position);
            }
            // Restyle and scroll only on a real change, e.g. tapping the already selected tab
            // leaves the column untouched.
            if (currentItem != position) {
                changeTextColor(position);
                changeTextLocation(position);
            }
            currentItem = position;
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    /**
     * 改变textview颜色
     *
     * @param positon
     */
    private void changeTextColor(int positon) {
        // Resets every other tab to a transparent background and black text, then marks the
        // selected one with white and the highlight colour; positon must be in 0..length-1.
        for (int i = 0; i < toolsTextViews.length; i++) {
            if (i != positon) {
                toolsTextViews[i].setBackgroundResource(android.R.color.transparent);
                toolsTextViews[i].setTextColor(Color.BLACK);
            }
        }
        toolsTextViews[positon].setBackgroundResource(android.R.color.white);
        toolsTextViews[positon].setTextColor(Color.rgb(0xff,0x5d,0x5e));
    }

    private void changeTextLocation(int positon) {
        // Target scroll y = tab top − half the ScrollView height + half the tab height, which
        // centres the tab. Example: top 400, tab height 80, ScrollView height 600 gives 400 − 300
        // + 40 = 140.
        int x = views[positon].getTop();
        int viewWidth = getViewheight(views[positon]);
        int screenMiddle = getScrollViewMiddle();
        int scrollX = (x - screenMiddle) + viewWidth / 2;
        scrollView.smoothScrollTo(0, scrollX);

    }

    // 获取ScrollView的中间的位值
    private int getScrollViewMiddle() {
        // Half the height is computed once from the first non-zero measurement and reused for
        // every later tab change.
        if (scrollViewMiddle == 0) {
            scrollViewMiddle = getScrollViewheight() / 2;
        }
        return scrollViewMiddle;

    }

    // 获取ScrollView的高度
    private int getScrollViewheight() {
        if (scrllViewWidth == 0) {
            // Height from layout bounds; it is 0 before layout, which leaves the cache empty so it
            // is measured again later.
            scrllViewWidth = scrollView.getBottom() - scrollView.getTop();
        }

        return scrllViewWidth;
    }

    private int getViewheight(View v) {
        // Height of a laid-out view from its top and bottom bounds.
        return v.getBottom() - v.getTop();
    }

    /**
     * 搜索
     */
    private void getSearchWare() {

        String keyWord = etSearch.getText().toString();
        // An empty keyword only shows a toast; no request is sent.
        if (StringUtils.isEmpty(keyWord)) {
            ViewInject.toast("请输入关键字!");
            return;
        }
        // Fixed query values; only the keyword and company id vary between searches.
        int cat_id = 0;
        int sort = 0;
        int search_type = 1;
        int page = 0;

        UtilApi.getInstance().getWareList(actContext, cat_id, keyWord, sort, search_type, page, Integer.parseInt(UserCache.getInstance(getActivity()).getCompanyId()), new NetListener<List<WareModel>>() {
            @Override
            public void onSuccess(List<WareModel> list) {
                // No hits: keep the category area visible and toast; the earlier results stay in
                // the adapter but hidden.
                if (list.size() <= 0) {

                    llType.setVisibility(View.VISIBLE);
                    lvSearch.setVisibility(View.GONE);
                    ViewInject.toast("暂无此商品...");
                } else {
                    lvSearch.setVisibility(View.VISIBLE);
                    llType.setVisibility(View.GONE);

                    // The first non-empty result creates and attaches the adapter; later ones hand
                    // the new list to the same adapter.
                    if (adapter == null) {
                        adapter = new InventoryItemAdp(getActivity(), list);
                        lvSearch.setAdapter(adapter);
                    } else {
                        adapter.setList(list);
                    }

                }
            }

            @Override
            public void onFaild(String info) {

            }
        },true);

    }

}
