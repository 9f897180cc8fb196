/*
 * Runs a product search screen: while the query box is empty it lists past queries, and otherwise
 * it shows a paged list of merchant products that can be filtered by category and area. Typing,
 * the Enter key, a filter pick, the layout toggle and pull-to-refresh or load-more each set page
 * and isRefresh, then call getMerchantProduct. That method sends the current text, category_id,
 * areaId and page. Past queries live in one comma-joined string under the KEYWORD preference key,
 * and setSearch rebuilds the history list from it. Category and area choices come from two
 * pop-ups, which are built once during setup and filled by asynchronous requests.
 */
package com.velrovio.aty;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.velrovio.BaseAty;
import com.velrovio.R;
import com.velrovio.adp.ChooseLocationAdp;
import com.velrovio.adp.ProductMerchanRAdp;
import com.velrovio.adp.RootListViewAdp;
import com.velrovio.adp.SearchAdp;
import com.velrovio.adp.radp.DividerGridItemDecoration;
import com.velrovio.model.CategoryModel;
import com.velrovio.model.ProductMerchanModel;
import com.velrovio.model.SystemCityModel;
import com.velrovio.net.NetListener;
import com.velrovio.net.ProductApi;
import com.velrovio.net.SysApi;
import com.velrovio.util.KeyBoardUtil;
import com.velrovio.util.PopWindowSelectCondition;
import com.velrovio.util.PreferenceUtil;
import com.velrovio.view.EmptyLayout;
import com.velrovio.view.MyFullGridView;
import com.velrovio.view.MyGridView;

import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

public class ProductComditySearchAty extends BaseAty implements AdapterView.OnItemClickListener {
    @BindView(id = R.id.lv_product_search_history)
    private ListView listView;
    @BindView(id = R.id.ll_product_search_history)
    private LinearLayout llSearchHistory;
    @BindView(id = R.id.ll_comdity_search)
    private LinearLayout llComditySearch;
    @BindView(id = R.id.et_product_search_info)
    private EditText etInfo;
    @BindView(click = true, id = R.id.tv_product_search_finish)
    private TextView tvFinish;
    @BindView(click = true, id = R.id.iv_product_search_remove)
    private ImageView ivRemove;
    @BindView(id = R.id.gv_product_merchan)
    private MyGridView gvMerchan;
    @BindView(id = R.id.recyclerview)
    private XRecyclerView rlv;
    @BindView(id = R.id.error_layout)
    private EmptyLayout mEmptyLayout;
    @BindView(click = true, id = R.id.tv_type)
    private TextView tvType;
    @BindView(click = true, id = R.id.tv_location)
    private TextView tvLocation;
    @BindView(click = true, id = R.id.tv_one_or_two)
    private TextView tvOr;
    @BindView(id = R.id.layout_top)
    LinearLayout mLayoutTop;

    private ChooseLocationAdp adp;
    private ListView rootListView;
    private RootListViewAdp rootListViewAdp;
    private ListView subListView;
    private RootListViewAdp subListViewAdp;
    private SearchAdp adapter;
    private ProductMerchanRAdp merchanAdp;
    private PopWindowSelectCondition popupWindowLocation;
    private PopWindowSelectCondition popType;

    private int popupWidth;
    private int popupHeight;
    /**
     * Preference key under which the comma-separated query history is stored and read back.
     */
    private String KEYWORD = "comditysearch";
    private String search;
    private String keyword;
    /**
     * Category filter sent with each product request; 0 is the value the "全部" root entry carries
     * and the value that makes getCategory fill the root list.
     */
    private int category_id;
    /**
     * One-based page index; refresh paths reset it to 1 and load-more increments it.
     */
    private int page = 1;
    private int page_size = 10;
    /**
     * True means two grid columns and false means one; the layout manager and the adapter are both
     * told of each change.
     */
    private boolean oneOrtwo = true;
    /**
     * Tells a request whether its response should replace the list or append to it.
     * Each request reads it when it is sent.
     */
    private boolean isRefresh = false;
    /**
     * Area filter sent with each product request; the "全部" entry added to the area grid sets it
     * back to 0.
     */
    private int areaId = 0;


    @Override
    public void setRootView() {
        setContentView(R.layout.aty_product_search);
    }

    @Override
    public void initActivityIntentData() {
        super.initActivityIntentData();
        search = getIntent().getStringExtra("search");
        etInfo.setText(search);
        // The history must be read before setSearch renders it, because setSearch splits this
        // string.
        keyword = PreferenceUtil.readString(this, KEYWORD);
        setSearch();
        // The intent text is set before the TextWatcher is attached further down, so that setText
        // does not trigger a fetch; this branch does the first fetch itself when a query was
        // passed in.
        if (StringUtils.isEmpty(etInfo.getText().toString())) {
            llSearchHistory.setVisibility(View.VISIBLE);
            llComditySearch.setVisibility(View.GONE);
        } else {
            llSearchHistory.setVisibility(View.GONE);
            llComditySearch.setVisibility(View.VISIBLE);
            // Puts the cursor after the prefilled text.
            etInfo.setSelection(etInfo.getText().toString().length());
            KeyBoardUtil.hideSoftInput(this);
            isRefresh = true;
            page = 1;
            getMerchantProduct();
        }

        listView.setOnItemClickListener(this);

        etInfo.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The check on ACTION_UP makes one Enter press act once, not once for the down
                // event and again for the up event.
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP)) {
                    if (StringUtils.isEmpty(etInfo.getText().toString())) {
                        ViewInject.toast("请输入搜索产品");
                    } else {
                        KeyBoardUtil.hideSoftInput(ProductComditySearchAty.this);
                        isRefresh = true;
                        page = 1;
                        getMerchantProduct();
                        // Each submitted query is appended with no duplicate check, so searching
                        // "tea" twice stores "tea,tea". The empty check avoids a leading comma
                        // when the history starts empty.
                        if (StringUtils.isEmpty(keyword)) {
                            keyword = keyword + etInfo.getText().toString();
                        } else {
                            keyword = keyword + "," + etInfo.getText().toString();
                        }
                        savaKeyword();
                    }
                }
                // Returning false leaves the key event to the EditText's default handling.
                return false;
            }
        });
        etInfo.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Each edit that leaves text behind fires a fresh first-page search, so results follow
            // typing and the Enter handler adds a history entry. Clearing the box goes back to the
            // history view and re-renders it, so entries saved since the last render show up.
            public void afterTextChanged(Editable s) {
                if (StringUtils.isEmpty(s.toString())) {
                    llSearchHistory.setVisibility(View.VISIBLE);
                    llComditySearch.setVisibility(View.GONE);
                    setSearch();
                } else {
                    llSearchHistory.setVisibility(View.GONE);
                    llComditySearch.setVisibility(View.VISIBLE);
                    isRefresh = true;
                    page = 1;
                    getMerchantProduct();
                }
            }
        });

        rlv.setRefreshProgressStyle(22);
        rlv.setLoadingMoreProgressStyle(25);
        // Starts with two columns, matching the initial value of oneOrtwo.
        rlv.setLayoutManager(new GridLayoutManager(this, 2));
        rlv.addItemDecoration(new DividerGridItemDecoration(this, true));
        rlv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                isRefresh = true;
                getMerchantProduct();
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request; onFaild in getMerchantProduct moves it
                // back if the request fails.
                page++;
                isRefresh = false;
                getMerchantProduct();
            }
        });

        // Both pop-ups must be built before getCategory, because its callback writes into
        // rootListView, which initShowType creates.
        initShowLocation();
        initShowType();
        getCategory();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.tv_product_search_finish:
                finish();
                break;
            case R.id.iv_product_search_remove:
                // Clears the history both in preferences and in the in-memory string, so the next
                // Enter does not bring the old entries back.
                PreferenceUtil.write(this, KEYWORD, "");
                keyword = "";
                setSearch();
                break;
            case R.id.tv_type:
                showType();
                break;
            case R.id.tv_location:
                showLocation();
                break;
            case R.id.tv_one_or_two:
                // The icon is chosen from the state before the flip: leaving two columns shows
                // iv_one and leaving one column shows iv_two.
                if (oneOrtwo) {
                    tvOr.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.iv_one), null, null, null);
                } else {
                    tvOr.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.iv_two), null, null, null);
                }
                oneOrtwo = !oneOrtwo;
                // The layout change reloads page 1 as a refresh, so a new adapter is built with
                // the new column mode.
                isRefresh = true;
                page = 1;
                if (oneOrtwo) {
                    rlv.setLayoutManager(new GridLayoutManager(this, 2));
                } else {
                    rlv.setLayoutManager(new GridLayoutManager(this, 1));
                }
                if (merchanAdp != null) {
                    merchanAdp.setOneOrtwo(oneOrtwo);
                }
                getMerchantProduct();
                break;
        }
    }

    private void initShowType() {
        View contentView = View.inflate(this, R.layout.pop_choose_type, null);
        popType = new PopWindowSelectCondition(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        rootListView = (ListView) contentView.findViewById(R.id.root_listview);
        subListView = (ListView) contentView.findViewById(R.id.sub_listview);
        popType.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popType.setOutsideTouchable(true);
        popType.setTouchable(true);
        popType.setFocusable(true);
        // An item with id 0 applies "all categories" at once and closes the pop-up. Any other id
        // opens its sub-list by fetching that category's children, and the pop-up stays open.
        rootListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CategoryModel model = rootListViewAdp.getItem(position);
                category_id = model.id;
                if (model.id == 0) {
                    popType.dismiss();
                    // The selection is set with the category id, not the list position.
                    rootListViewAdp.setSelectedPosition(category_id);
                    page = 1;
                    isRefresh = true;
                    getMerchantProduct();
                    tvType.setText("全部");
                } else {
                    rootListViewAdp.setSelectedPosition(category_id);
                    // getCategory reads category_id, which was set just above, so it requests this
                    // category's children and fills the sub-list.
                    getCategory();
                    subListView.setVisibility(View.VISIBLE);
                }
            }
        });
        subListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking any sub-list entry closes the pop-up and searches. The prepended "全部"
                // entry carries the parent's id, so it filters by the whole parent category.
                CategoryModel model = subListViewAdp.getItem(position);
                category_id = model.id;
                popType.dismiss();
                page = 1;
                isRefresh = true;
                subListViewAdp.setSelectedPosition(category_id);
                getMerchantProduct();
                tvType.setText(model.name);
            }
        });
    }

    private void showType() {
        // A non-zero category_id means a root category was chosen earlier, so its sub-list is
        // shown again next to the root list.
        if (category_id == 0) {
            rootListView.setVisibility(View.VISIBLE);
            subListView.setVisibility(View.GONE);
        } else {
            rootListView.setVisibility(View.VISIBLE);
            subListView.setVisibility(View.VISIBLE);
        }
        popType.showAsDropDown(mLayoutTop);
    }

    private void initShowLocation() {
        View contentView = View.inflate(this, R.layout.pop_choose_location, null);
        popupWindowLocation = new PopWindowSelectCondition(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // 区域网格的点击事件
        MyFullGridView gridView = (MyFullGridView) contentView.findViewById(R.id.gv_pop_choose_location);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SystemCityModel model = adp.getItem(position);
                page = 1;
                isRefresh = true;
                // area_id arrives as a string; parseInt throws NumberFormatException if it is not
                // a plain integer. The prepended "全部" entry uses "0", which clears the area
                // filter.
                areaId = Integer.parseInt(model.area_id);
                getMerchantProduct();
                tvLocation.setText(model.area_name);
                popupWindowLocation.dismiss();
            }
        });
        popupWindowLocation.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindowLocation.setOutsideTouchable(true);
        popupWindowLocation.setTouchable(true);
        popupWindowLocation.setFocusable(true);

        // 设置显示view的宽和高
        contentView.measure(0, 0);
        popupWidth = contentView.getMeasuredWidth();
        popupHeight = contentView.getMeasuredHeight();

        // The grid is passed in because it is only a local in this method; the callback sets the
        // adapter on it.
        getSystemArea(gridView);
    }

    private void showLocation() {
        popupWindowLocation.showAsDropDown(mLayoutTop);
    }

    public void getSystemArea(final MyFullGridView gridView) {
        SysApi.getInstance().getSystemArea(this, "0", new NetListener<List<SystemCityModel>>() {
            @Override
            public void onSuccess(List<SystemCityModel> list) {
                // A synthetic "全部" entry with area_id "0" is inserted at the top, so the user can
                // go back to no area filter.
                SystemCityModel allModel = new SystemCityModel();
                allModel.area_id = "0";
                allModel.area_name = "全部";
                list.add(0, allModel);
                // The first response creates the adapter and binds it to the grid; later responses
                // only replace its list.
                if (adp == null) {
                    adp = new ChooseLocationAdp(ProductComditySearchAty.this, list);
                    gridView.setAdapter(adp);
                } else {
                    adp.setList(list);
                }
            }

            @Override
            public void onFaild(String message) {
            }
        }, false);
    }

    private void getCategory() {
        // The id is captured when the request is sent because category_id can change before the
        // response arrives.
        final int requestedId = category_id;
        ProductApi.getInstance().getCategory(this, requestedId, new NetListener<List<CategoryModel>>() {
            @Override
            public void onSuccess(List<CategoryModel> list) {
                // The branch reads the id the request was sent with, so a later click does not
                // move this result into the other list. Zero fills the root list; any other value
                // fills the sub list.
                if (requestedId == 0) {
                    if (rootListViewAdp == null) {
                        rootListViewAdp = new RootListViewAdp(ProductComditySearchAty.this, list);
                        rootListView.setAdapter(rootListViewAdp);
                    } else {
                        rootListViewAdp.setList(list);
                    }
                } else {
                    // The sub-list gets its own "全部" entry whose id and parent_id equal the
                    // requested category. Choosing it therefore searches the whole parent
                    // category.
                    CategoryModel allModel = new CategoryModel();
                    allModel.id = requestedId;
                    allModel.parent_id = requestedId;
                    allModel.name = "全部";
                    list.add(0, allModel);
                    if (subListViewAdp == null) {
                        subListViewAdp = new RootListViewAdp(ProductComditySearchAty.this, list);
                        subListView.setAdapter(subListViewAdp);
                    } else {
                        subListViewAdp.setList(list);
                    }
                }

            }

            @Override
            public void onFaild(String message) {
            }
        }, false);
    }

    private void savaKeyword() {
        PreferenceUtil.write(this, KEYWORD, keyword);
    }

    private void setSearch() {
        // Splitting an empty history gives one empty element, [""], and converStrToList decides
        // what becomes of it.
        String[] s = keyword.split(",");
        List<String> list = com.velrovio.util.StringUtils.converStrToList(s);
        // The adapter is created and bound once, and later calls only swap its list.
        if (adapter == null) {
            adapter = new SearchAdp(this, list);
            listView.setAdapter(adapter);
        } else {
            adapter.setList(list);
        }

    }

    private void getMerchantProduct() {
        // The flag is captured when the request is sent, so a response is handled as refresh or
        // load-more by the request's own intent, even if another action changes isRefresh
        // meanwhile.
        final boolean refresh = isRefresh;
        // Search text, category_id, areaId, page and page_size are read when the call is made, so
        // every filter change must be stored before this method is called.
        ProductApi.getInstance().getMerchantProduct(this, etInfo.getText().toString(), 0, category_id, 1, areaId, page, page_size, new NetListener<List<ProductMerchanModel>>() {
            @Override
            public void onSuccess(List<ProductMerchanModel> list) {
                // Any success first hides the empty or error overlay, and the NODATA checks below
                // bring it back when a list comes back empty.
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                // The very first response always builds a new adapter, whether it came from a
                // refresh or not, and refreshComplete is not called on this path.
                if (merchanAdp == null) {
                    merchanAdp = new ProductMerchanRAdp(rlv, list, oneOrtwo);
                    rlv.setAdapter(merchanAdp);
                    if (list.size() <= 0) {
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                    }
                } else {
                    // A refresh replaces the adapter instead of clearing the old one, so the
                    // current oneOrtwo value reaches the new adapter.
                    if (refresh) {
                        isRefresh = false;
                        merchanAdp = new ProductMerchanRAdp(rlv, list, oneOrtwo);
                        rlv.setAdapter(merchanAdp);
                        rlv.refreshComplete();
                        if (list.size() == 0) {
                            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                        }
                    } else {
                        // On load-more, an empty page tells the list that no more data is coming.
                        // A page with items is appended, for example page 2 of size 10 making 20
                        // items.
                        if (list.size() == 0) {
                            rlv.noMoreLoading();
                        } else {
                            merchanAdp.addAll(list);
                            rlv.loadMoreComplete();
                        }
                    }
                }
            }

            @Override
            public void onFaild(String message) {
                // On a failed load-more the page is moved back, so the next load-more asks for the
                // same page again: after a failure on page 3, page is 2 and the next attempt
                // requests 3.
                if (refresh) {
                    rlv.refreshComplete();
                } else {
                    page--;
                    rlv.loadMoreComplete();
                }
                ViewInject.toast(message);
            }
        }, false);


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only taps on the history list are handled here. The setText call goes through the
        // TextWatcher, which switches to results and fetches, but it adds no new history entry.
        switch (parent.getId()) {
            case R.id.lv_product_search_history:
                etInfo.setText(adapter.getItem(position));
                etInfo.setSelection(etInfo.getText().toString().length());
                break;
        }
    }
}
