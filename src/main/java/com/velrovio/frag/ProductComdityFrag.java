/*
 * Shows a paged product list in an XRecyclerView that the user can filter by area and by a
 * two-level category, and switch between a two-column and a one-column grid. initIntentData sets
 * up the list and both filter popups, then starts the first product and category requests. Every
 * filter, layout switch and pull-to-refresh resets page to 1 and sets isRefresh before calling
 * getMerchantProduct. The response handler uses that flag to replace the adapter, or otherwise
 * appends a loaded page. category_id, areaId and page are fields shared by all these paths, and
 * each request reads them when it is made.
 */
package com.velrovio.frag;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.ChooseLocationAdp;
import com.velrovio.adp.ProductMerchanRAdp;
import com.velrovio.adp.RootListViewAdp;
import com.velrovio.adp.radp.DividerGridItemDecoration;
import com.velrovio.aty.ProductComditySearchAty;
import com.velrovio.model.CategoryModel;
import com.velrovio.model.ProductMerchanModel;
import com.velrovio.model.SystemCityModel;
import com.velrovio.net.NetListener;
import com.velrovio.net.ProductApi;
import com.velrovio.net.SysApi;
import com.velrovio.util.AnimatorUtil;
import com.velrovio.util.PopWindowSelectCondition;
import com.velrovio.view.EmptyLayout;
import com.velrovio.view.MyFullGridView;
import com.velrovio.view.MyGridView;

import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.KJLoger;

public class ProductComdityFrag extends TitleBarFragment {
    @BindView(id = R.id.iv_top, click = true)
    private ImageView ivTop;
    @BindView(id = R.id.tv_location, click = true)
    private TextView tvLocation;
    @BindView(id = R.id.tv_type, click = true)
    private TextView tvType;
    @BindView(id = R.id.tv_one_or_two, click = true)
    private TextView tvOr;
    @BindView(id = R.id.recyclerview)
    private XRecyclerView rlv;
    @BindView(id = R.id.error_layout)
    private EmptyLayout mEmptyLayout;
    @BindView(id = R.id.gv_product_merchan)
    private MyGridView gvMerchan;
    @BindView(id = R.id.layout_top)
    LinearLayout mLayoutTop;

    /**
     * Page numbers start at 1; load-more increments it and a failed load-more rolls it back.
     */
    private int page = 1;
    private int page_size = 10;
    /**
     * true means two grid columns, false means one; it is also passed to the adapter so items use
     * the matching layout.
     */
    private boolean oneOrtwo = true;
    /**
     * Tells the next successful product response to replace the adapter instead of appending; it
     * is cleared only when a refresh succeeds after the adapter exists.
     */
    private boolean isRefresh = false;
    private ProductMerchanRAdp merchanAdp;
    private ChooseLocationAdp adp;
    //一级分类和二级分类
    private ListView rootListView;
    private ListView subListView;
    /**
     * 0 selects the "全部" entry, which getCategory inserts at the top of the first-level list.
     */
    private int category_id;//分类id
    /**
     * 0 matches the "全部" area entry that getSystemArea inserts.
     */
    private int areaId = 0;
    private RootListViewAdp rootListViewAdp;
    private RootListViewAdp subListViewAdp;
    private GridLayoutManager gridLayoutManager;
    private PopWindowSelectCondition popType;
    private PopWindowSelectCondition popupWindowLocation;
    //弹框的宽高
    private int popupWidth;
    private int popupHeight;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(actContext, R.layout.frag_product_comdity, null);
    }

    @Override
    protected void setActionBarRes(ActionBarRes res) {
        super.setActionBarRes(res);
        res.title = "产品";
        res.backImageId = R.drawable.top_back_white;
        res.menuImageId = R.drawable.search_white;
        res.mBarBgId = R.color.font_orange;
        res.titleTextColor = "#FFFFFF";
    }

    /**
     * Handles the location, layout-switch, back-to-top and category taps on the views bound with
     * click = true.
     */
    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_location:
                showLocation();
                break;
            case R.id.tv_one_or_two:
                // The icon is set from the old value before it flips, so leaving two-column mode
                // shows iv_one and leaving one-column mode shows iv_two.
                if (oneOrtwo)
                    tvOr.setCompoundDrawablesWithIntrinsicBounds(actContext.getResources().getDrawable(R.drawable.iv_one), null, null, null);
                else
                    tvOr.setCompoundDrawablesWithIntrinsicBounds(actContext.getResources().getDrawable(R.drawable.iv_two), null, null, null);
                oneOrtwo = !oneOrtwo;
                isRefresh = true;
                page = 1;
                // A new manager is stored in the field and attached to the list, so the
                // back-to-top tap always scrolls the manager in use.
                if (oneOrtwo){
                    gridLayoutManager = new GridLayoutManager(getActivity(), 2);
                    rlv.setLayoutManager(gridLayoutManager);
                } else {
                    gridLayoutManager = new GridLayoutManager(getActivity(), 1);
                    rlv.setLayoutManager(gridLayoutManager);
                }
                if (merchanAdp != null)
                    merchanAdp.setOneOrtwo(oneOrtwo);
                // Reloads from page 1, and with isRefresh set the response builds a new adapter in
                // the new column mode.
                getMerchantProduct();
                break;
            case R.id.iv_top:
                gridLayoutManager.scrollToPosition(0);
                break;
            case R.id.tv_type:
                showType();
                break;
        }
    }

    /**
     * Builds the category popup once; its two lists get adapters only when getCategory responses
     * arrive.
     */
    private void initShowType() {
        View view = View.inflate(actContext, R.layout.pop_choose_type, null);
        popType = new PopWindowSelectCondition(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        rootListView = (ListView) view.findViewById(R.id.root_listview);
        subListView = (ListView) view.findViewById(R.id.sub_listview);
        // A tap on the popup's own root area closes it, acting as a tap outside the lists.
        view.findViewById(R.id.popupwindow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popType.dismiss();
            }
        });
        popType.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popType.setOutsideTouchable(true);
        popType.setTouchable(true);
        popType.setFocusable(true);
        //一级分类
        rootListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is passed the category id here, not the list position.
                CategoryModel model = rootListViewAdp.getItem(position);
                category_id = model.id;
                // Id 0 is the "全部" row, so the filter is cleared and products reload at once; any
                // other id loads that category's children into the second-level list and keeps the
                // popup open.
                if (model.id == 0) {
                    popType.dismiss();
                    rootListViewAdp.setSelectedPosition(category_id);
                    page = 1;
                    isRefresh = true;
                    getMerchantProduct();
                    tvType.setText("全部");
                } else {
                    rootListViewAdp.setSelectedPosition(category_id);
                    getCategory();
                    subListView.setVisibility(View.VISIBLE);
                }
            }
        });
        //二级分类
        subListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The first row of this list is the "全部" row that getCategory adds with the
                // parent's id, so picking it filters by the parent category.
                CategoryModel model = subListViewAdp.getItem(position);
                category_id = model.id;
                popType.dismiss();
                page = 1;
                isRefresh = true;
                tvType.setText(model.name);
                subListViewAdp.setSelectedPosition(category_id);
                getMerchantProduct();
            }
        });
    }

    /**
     * With no category chosen only the first-level list is shown; otherwise the second-level list
     * from the last choice stays visible beside it.
     */
    private void showType() {
        if (category_id == 0) {
            rootListView.setVisibility(View.VISIBLE);
            subListView.setVisibility(View.GONE);
        } else {
            rootListView.setVisibility(View.VISIBLE);
            subListView.setVisibility(View.VISIBLE);
        }
        // Needs initShowType to have run, since popType is created there.
        popType.showAsDropDown(mLayoutTop);
    }

    //定位查询
    private void initShowLocation() {
        // Builds the area popup once and starts loading its grid; the grid has no adapter until
        // getSystemArea succeeds.
        View view = View.inflate(actContext, R.layout.pop_choose_location, null);
        popupWindowLocation = new PopWindowSelectCondition(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        MyFullGridView gridView = (MyFullGridView) view.findViewById(R.id.gv_pop_choose_location);
        //省市区点击
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Selecting an area reloads from page 1 before the popup closes.
                SystemCityModel model = adp.getItem(position);
                page = 1;
                isRefresh = true;
                // parseInt throws NumberFormatException if area_id is not a decimal integer; the
                // "全部" row uses "0", which resets the filter.
                areaId = Integer.parseInt(model.area_id);
                getMerchantProduct();
                tvLocation.setText(model.area_name);
                popupWindowLocation.dismiss();
            }
        });

        view.findViewById(R.id.rootView).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindowLocation.dismiss();
            }
        });
        popupWindowLocation.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindowLocation.setOutsideTouchable(true);
        popupWindowLocation.setTouchable(true);
        popupWindowLocation.setFocusable(true);
        // Measures the content with both specs 0, which is MeasureSpec.UNSPECIFIED, so the size is
        // its natural size and not the screen.
        view.measure(0, 0);
        popupWidth = view.getMeasuredWidth();
        popupHeight = view.getMeasuredHeight();
        getSystemArea(gridView);
    }

    private void showLocation() {
        popupWindowLocation.showAsDropDown(mLayoutTop);
    }

    /**
     * Asks for areas under parent "0" and puts a "全部" row first; the first success creates the
     * adapter and later ones only swap its list.
     */
    public void getSystemArea(final MyFullGridView gridView) {
        SysApi.getInstance().getSystemArea(actContext, "0", new NetListener<List<SystemCityModel>>() {

            @Override
            public void onSuccess(List<SystemCityModel> cityModels) {
                SystemCityModel model = new SystemCityModel();
                model.area_id = "0";
                model.area_name = "全部";
                cityModels.add(0, model);
                if (adp == null) {
                    adp = new ChooseLocationAdp(actContext, cityModels);
                    gridView.setAdapter(adp);
                } else {
                    adp.setList(cityModels);
                }
            }

            // On failure the grid keeps whatever it showed before, possibly no items at all.
            @Override
            public void onFaild(String errMsg) {

            }
        }, false);
    }

    //获得分类
    private void getCategory(){
        // The response is routed by the id it was requested with, so a later click does not move
        // it into the other list. With 0 it fills the first-level list; with any other id it fills
        // the second-level list with that id's children.
        final int requestedId = category_id;
        ProductApi.getInstance().getCategory(actContext, requestedId, new NetListener<List<CategoryModel>>() {

            @Override
            public void onSuccess(List<CategoryModel> bjModels) {
                // The first-level "全部" row has id 0, which the root click handler treats as
                // clearing the filter.
                if (requestedId == 0) {
                    CategoryModel model = new CategoryModel();
                    model.id = 0;
                    model.parent_id = 0;
                    model.name = "全部";
                    bjModels.add(0, model);
                    if (rootListViewAdp == null) {
                        rootListViewAdp = new RootListViewAdp(actContext, bjModels);
                        rootListView.setAdapter(rootListViewAdp);
                    } else {
                        rootListViewAdp.setList(bjModels);
                    }
                } else {
                    // For a second-level list the "全部" row carries the parent id, e.g. requesting
                    // 5 yields a first row with id 5, so choosing it filters by category 5.
                    CategoryModel model = new CategoryModel();
                    model.id = requestedId;
                    model.parent_id = requestedId;
                    model.name = "全部";
                    bjModels.add(0, model);
                    if (subListViewAdp == null) {
                        subListViewAdp = new RootListViewAdp(actContext, bjModels);
                        subListView.setAdapter(subListViewAdp);
                    } else {
                        subListViewAdp.setList(bjModels);
                    }
                }
            }

            // On failure both lists keep their previous contents.
            @Override
            public void onFaild(String errMsg) {

            }
        }, false);
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        // Back closes the whole host activity, not just this fragment.
        actContext.finish();
    }

    @Override
    public void onMenuClick() {
        super.onMenuClick();
        actContext.showActivity(actContext, ProductComditySearchAty.class);

    }

    /**
     * Prepares the list, both popups and the first data loads; initShowLocation and initShowType
     * must run before any tap opens a popup.
     */
    @Override
    protected void initIntentData() {
        super.initIntentData();
        // Shows the loading state until the first product response hides it.
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        rlv.setRefreshProgressStyle(22);//滑动样式
        rlv.setLoadingMoreProgressStyle(25);
        // Two spans here match the initial oneOrtwo value of true.
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        rlv.setLayoutManager(gridLayoutManager);
        rlv.addItemDecoration(new DividerGridItemDecoration(getActivity(), true));
        rlv.setHasFixedSize(true);
        rlv.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts at page 1 and replaces the data.
                page = 1;
                isRefresh = true;
                getMerchantProduct();
            }

            @Override
            public void onLoadMore() {
                // Load-more leaves isRefresh false, so the response is appended to the current
                // adapter.
                page++;
                getMerchantProduct();
            }
        });

        rlv.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                KJLoger.debug("newState: " + newState);
                // When scrolling stops the back-to-top button scales in, and hideFAB queues its
                // hiding.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    AnimatorUtil.scaleShow(ivTop, null);
                    ivTop.setVisibility(View.VISIBLE);
                    hideFAB();
                }
            }
        });
        initShowLocation();
        initShowType();

        // Products load with category 0 and area 0, and getCategory with category_id 0 fills the
        // first-level list.
        getMerchantProduct();
        getCategory();

    }

    // 延迟隐藏回到顶部按钮
    private void hideFAB() {
        // After 2000 ms the button scales out; it is set to GONE only at the end of the animation,
        // so it vanishes from the layout after shrinking.
        ivTop.postDelayed(new Runnable() {
            @Override
            public void run() {
                AnimatorUtil.scaleHide(ivTop, new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationStart(View view) {

                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        ivTop.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(View view) {

                    }
                });
            }
        }, 2000);
    }

    /**
     * Sends the current category_id, areaId, page and page_size (10) with fixed values in the
     * other slots; the listener below decides between first fill, replacement and append.
     */
    private void getMerchantProduct() {
        ProductApi.getInstance().getMerchantProduct(getActivity(), "",
                0, category_id, 1, areaId, page, page_size,
                new NetListener<List<ProductMerchanModel>>() {

                    @Override
                    public void onSuccess(List<ProductMerchanModel> modelList) {
                        // Hides the loading or error layout first, then shows the empty state
                        // again if a first or refreshed page has no items.
                        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                        if (null == merchanAdp) {
                            // The first response always builds the adapter, whatever isRefresh
                            // says.
                            merchanAdp = new ProductMerchanRAdp(rlv, modelList, oneOrtwo);
                            rlv.setAdapter(merchanAdp);
                            if (modelList.size() <= 0) {
                                mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                            }
                        } else {
                            // A refresh swaps in a new adapter, so earlier pages are dropped and
                            // items follow the current column mode.
                            if (isRefresh) {
                                isRefresh = false;
                                merchanAdp = new ProductMerchanRAdp(rlv, modelList, oneOrtwo);
                                rlv.setAdapter(merchanAdp);
                                rlv.refreshComplete();
                                if (modelList.size() == 0)
                                    mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                            } else {
                                // An empty load-more page ends paging, e.g. with pages 1 and 2
                                // holding 10 items each, an empty page 3 calls noMoreLoading and
                                // the list stays at 20 items.
                                if (modelList.size() == 0) {
                                    rlv.noMoreLoading();
                                } else {
                                    merchanAdp.addAll(modelList);
                                    rlv.loadMoreComplete();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFaild(String errMsg) {
                        // A failed refresh keeps isRefresh set, so the next successful response
                        // still replaces the adapter.
                        if (isRefresh) {
                            rlv.refreshComplete();
                        } else {
                            // Rolls back the increment from onLoadMore so a retry asks for the
                            // same page, e.g. a failed page 3 leaves page at 2 and the next
                            // load-more requests 3 again; it never goes below 1.
                            if (page > 1) {
                                page--;
                            }
                            rlv.loadMoreComplete();
                        }
                        ViewInject.toast(errMsg);
                    }
                }, false);

    }

}
