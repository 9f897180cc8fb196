/*
 * Shows a paged list of companies that can be filtered by an industry category and an area, and
 * switched between one and two columns. All requests share three values: category_id, areaId and
 * page. A filter change, a pull-to-refresh or a column switch resets page to 1 and sets isRefresh,
 * and getMerchantCompany's callback uses that flag to replace the adapter instead of appending to
 * it. initIntentData builds the list and both drop-down popups before it sends the first requests,
 * because the category callback fills rootListView, which is looked up while the category popup is
 * built.
 */
package com.velrovio.frag;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.velrovio.adp.ProductCompanyRAdp;
import com.velrovio.adp.RootListViewAdp;
import com.velrovio.adp.radp.DividerGridItemDecoration;
import com.velrovio.aty.ProductCompanySearchAty;
import com.velrovio.model.CategoryModel;
import com.velrovio.model.IndustryModel;
import com.velrovio.model.ProductCompanyModel;
import com.velrovio.model.SystemCityModel;
import com.velrovio.net.NetListener;
import com.velrovio.net.ProductApi;
import com.velrovio.net.SysApi;
import com.velrovio.util.AnimatorUtil;
import com.velrovio.util.PopWindowSelectCondition;
import com.velrovio.view.EmptyLayout;
import com.velrovio.view.MyFullGridView;
import com.velrovio.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.KJLoger;

public class ProductCompanyFrag extends TitleBarFragment {

    /**
     * Category popup, built once by initShowType and shown again by showType on each tap of
     * tvType.
     */
    private PopWindowSelectCondition popType;
    private PopWindowSelectCondition popupWindowLocation;
    private int popupWidth;
    private int popupHeight;
    /**
     * rootListView holds the top-level categories and subListView holds the children of the chosen
     * one; each adapter is created by the first getIndustry response for its level.
     */
    private ListView rootListView;
    private ListView subListView;
    private RootListViewAdp rootListViewAdp;
    private RootListViewAdp subListViewAdp;

    /**
     * Area adapter, created by the first getSystemArea response and refilled by later ones.
     */
    private ChooseLocationAdp adp;
    @BindView(id = R.id.recyclerview)
    private XRecyclerView rlv;
    private ProductCompanyRAdp merchanAdp;
    @BindView(id = R.id.gv_product_merchan)
    private MyGridView gvMerchan;

    @BindView(id = R.id.error_layout)
    private EmptyLayout mEmptyLayout;

    @BindView(id = R.id.layout_top)
    LinearLayout mLayoutTop;
    @BindView(click = true, id = R.id.iv_top)
    private ImageView ivTop;
    @BindView(click = true, id = R.id.tv_type)
    private TextView tvType;
    @BindView(click = true, id = R.id.tv_location)
    private TextView tvLocation;
    @BindView(click = true, id = R.id.tv_one_or_two)
    private TextView tvOr;

    /**
     * Replaced on every column switch; the back-to-top button scrolls through this field, so it
     * must always point to the manager installed on rlv.
     */
    private GridLayoutManager gridLayoutManager;

    /**
     * One-based page number: onLoadMore raises it, every new query sets it back to 1, and a failed
     * load-more lowers it again.
     */
    private int page = 1;
    private int page_size = 10;
    private boolean oneOrtwo = true;//默认显示2列，true显示两列,false显示1列
    /**
     * Set before a request whose result must replace the list rather than extend it; cleared only
     * when such a result arrives.
     */
    private boolean isRefresh = false;

    /**
     * Zero means all categories; getIndustry also reads this value to decide which list to fill.
     */
    private int category_id;
    /**
     * Zero means no area filter, which matches the id of the synthetic "全部" area entry.
     */
    private int areaId = 0;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(actContext, R.layout.frag_product_comdity, null);
    }

    @Override
    protected void setActionBarRes(ActionBarRes res) {
        super.setActionBarRes(res);
        res.title = "企业";
        res.backImageId = R.drawable.top_back_white;
        res.menuImageId = R.drawable.search_white;

        res.mBarBgId = R.color.font_orange;
        res.titleTextColor = "#FFFFFF";
    }

    @Override
    public void onMenuClick() {
        super.onMenuClick();
        actContext.showActivity(actContext, ProductCompanySearchAty.class);
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.iv_top:
                gridLayoutManager.scrollToPosition(0);
                break;
            case R.id.tv_location:
                showLocation();
                break;
            case R.id.tv_one_or_two:
                // The icon is chosen before the flag flips, so it shows the mode being switched
                // to: in two-column mode (true) it sets iv_one, and the list becomes one column.
                if (oneOrtwo) {
                    Drawable drawable = actContext.getResources().getDrawable(R.drawable.iv_one);
                    tvOr.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                } else {
                    Drawable drawable = actContext.getResources().getDrawable(R.drawable.iv_two);
                    tvOr.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                }
                oneOrtwo = !oneOrtwo;

                // Reloads from page 1 as a refresh, so the response builds a new adapter with the
                // new column mode on a new layout manager.
                isRefresh = true;
                page = 1;
                if (oneOrtwo) {
                    gridLayoutManager = new GridLayoutManager(getActivity(), 2);
                    rlv.setLayoutManager(gridLayoutManager);
                } else {
                    gridLayoutManager = new GridLayoutManager(getActivity(), 1);
                    rlv.setLayoutManager(gridLayoutManager);
                }
                // merchanAdp stays null until the first response arrives; that response creates
                // the adapter with the current oneOrtwo anyway.
                if (merchanAdp != null) {
                    merchanAdp.setOneOrtwo(oneOrtwo);
                }
                getMerchantCompany();

                break;
            case R.id.tv_type:
                showType();
                break;
        }
    }


    /**
     * 全部分类
     */
    private void initShowType() {
        final View view = View.inflate(actContext, R.layout.pop_choose_type, null);
        popType = new PopWindowSelectCondition(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        rootListView = (ListView) view.findViewById(R.id.root_listview);
        subListView = (ListView) view.findViewById(R.id.sub_listview);
        View rootView = view.findViewById(R.id.popupwindow);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popType.dismiss();
            }
        });
        // 需要设置一下此参数，点击外边可消失
        popType.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //设置点击窗口外边窗口消失
        popType.setOutsideTouchable(true);
        // 设置此参数获得焦点，否则无法点击
        popType.setTouchable(true);
        popType.setFocusable(true);

        //设置listview条目点击
        rootListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // category_id is written on every root click, so a later showType or getIndustry
                // sees the root that was just chosen.
                CategoryModel dto = rootListViewAdp.getItem(position);
                category_id = dto.id;
                //点击"全部"，直接调接口，不请求下一级
                if (dto.id == 0) {
                    popType.dismiss();
                    rootListViewAdp.setSelectedPosition(category_id);

                    page = 1;
                    isRefresh = true;
                    getMerchantCompany();

                    tvType.setText("全部");
                } else {
                    // A non-zero root loads its children into the sub list, which is made visible
                    // at once and keeps its previous rows until the response arrives.
                    rootListViewAdp.setSelectedPosition(category_id);
                    getIndustry();
                    subListView.setVisibility(View.VISIBLE);
                }
            }
        });

        subListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The first sub entry carries the parent's id, so choosing it filters by the root
                // category as a whole.
                CategoryModel dto = subListViewAdp.getItem(position);
                category_id = dto.id;

                popType.dismiss();

                page = 1;
                isRefresh = true;
                subListViewAdp.setSelectedPosition(category_id);
                tvType.setText(dto.name);
                getMerchantCompany();
            }
        });
    }

    /**
     * 全部分类显示
     */
    private void showType() {
        // The sub list is hidden while category_id is 0, because no children are loaded for "all".
        if (category_id == 0) {
            rootListView.setVisibility(View.VISIBLE);
            subListView.setVisibility(View.GONE);
        } else {
            rootListView.setVisibility(View.VISIBLE);
            subListView.setVisibility(View.VISIBLE);
        }
        popType.showAsDropDown(mLayoutTop);
    }


    /**
     * location弹出框
     */
    private void initShowLocation() {
        final View view = View.inflate(actContext, R.layout.pop_choose_location, null);
        popupWindowLocation = new PopWindowSelectCondition(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        // The area grid, filled asynchronously by getSystemArea once the popup is built.
        MyFullGridView GridView = (MyFullGridView) view.findViewById(R.id.gv_pop_choose_location);
        GridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SystemCityModel dto = adp.getItem(position);

                page = 1;
                isRefresh = true;
                tvLocation.setText(dto.area_name);
                // area_id is a string and is parsed here; a non-numeric id would throw
                // NumberFormatException on the UI thread. The "全部" entry yields 0.
                areaId = Integer.parseInt(dto.area_id);

                getMerchantCompany();
                popupWindowLocation.dismiss();
            }
        });

        view.findViewById(R.id.rootView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowLocation.dismiss();
            }
        });
        // 需要设置一下此参数，点击外边可消失
        popupWindowLocation.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //设置点击窗口外边窗口消失
        popupWindowLocation.setOutsideTouchable(true);
        // 设置此参数获得焦点，否则无法点击
        popupWindowLocation.setTouchable(true);
        popupWindowLocation.setFocusable(true);

        // 获取自身的长宽高
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popupWidth = view.getMeasuredWidth();
        popupHeight = view.getMeasuredHeight();

        //获取城市
        getSystemArea(GridView);
    }

    /**
     * 选择地区
     */
    private void showLocation() {
        //得到 view在屏幕中的坐标
        int[] location = new int[2];
        tvLocation.getLocationOnScreen(location);

        // The popup is anchored under the filter bar mLayoutTop, the same anchor the category
        // popup uses.
        popupWindowLocation.showAsDropDown(mLayoutTop);
    }

    /**
     * 获取城市
     */
    public void getSystemArea(final MyFullGridView GridView) {
        SysApi.getInstance().getSystemArea(actContext, "0", new NetListener<List<SystemCityModel>>() {
            @Override
            public void onSuccess(List<SystemCityModel> list) {
                // Puts a synthetic "全部" entry at index 0 whose area_id "0" parses to areaId 0,
                // meaning no area filter.
                SystemCityModel model = new SystemCityModel();
                model.area_id = "0";
                model.area_name = "全部";
                list.add(0, model);

                // The grid is handed to the adapter only on the first response; later responses
                // replace the list inside that same adapter.
                if (adp == null) {
                    adp = new ChooseLocationAdp(actContext, list);
                    GridView.setAdapter(adp);
                } else {
                    adp.setList(list);
                }

            }

            @Override
            public void onFaild(String errMsg) {

            }
        }, false);
    }


    /**
     * 查询行业
     */

    private void getIndustry() {
        final int requestedId = category_id;
        SysApi.getInstance().getIndustryList(actContext, requestedId, new NetListener<List<IndustryModel>>() {
            @Override
            public void onSuccess(List<IndustryModel> list) {
                // Copies each IndustryModel into a CategoryModel so that both levels can use
                // RootListViewAdp; the industry code is kept in remark.
                List<CategoryModel> resultList = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    CategoryModel dto = new CategoryModel();
                    dto.id = list.get(i).id;
                    dto.name = list.get(i).name;
                    dto.parent_id = list.get(i).parent_id;
                    dto.remark = list.get(i).code;
                    resultList.add(dto);
                }

                // The target list is chosen by the id the request was sent with, so a later click
                // does not move this result into the other list.
                if (requestedId == 0) {
                    CategoryModel dto = new CategoryModel();
                    dto.id = 0;
                    dto.parent_id = 0;
                    dto.name = "全部";
                    resultList.add(0, dto);

                    if (rootListViewAdp == null) {
                        rootListViewAdp = new RootListViewAdp(actContext, resultList);
                        rootListView.setAdapter(rootListViewAdp);
                    } else {
                        rootListViewAdp.setList(resultList);
                    }
                } else {
                    // The sub-level "全部" entry reuses the requested parent id. For example,
                    // loading the children of category 5 puts an entry with id 5 first, and
                    // choosing it sets category_id back to 5.
                    CategoryModel dto = new CategoryModel();
                    dto.id = requestedId;
                    dto.parent_id = requestedId;
                    dto.name = "全部";
                    resultList.add(0, dto);

                    if (subListViewAdp == null) {
                        subListViewAdp = new RootListViewAdp(actContext, resultList);
                        subListView.setAdapter(subListViewAdp);
                    } else {
                        subListViewAdp.setList(resultList);
                    }
                }


            }

            @Override
            public void onFaild(String errMsg) {

            }
        }, false);
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        actContext.finish();
    }

    /**
     * 初始化数据及加载数据
     */
    @Override
    protected void initIntentData() {
        super.initIntentData();

        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        rlv.setRefreshProgressStyle(22);
        rlv.setLoadingMoreProgressStyle(25);
        // The list starts in two columns, which matches the default oneOrtwo = true.
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        rlv.setLayoutManager(gridLayoutManager);
        rlv.setHasFixedSize(true);
        rlv.addItemDecoration(new DividerGridItemDecoration(getActivity(), true));
        // A pull-to-refresh reloads page 1 and replaces the list; a load-more requests the next
        // page and appends to it.
        rlv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                isRefresh = true;
                getMerchantCompany();
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request is sent; onFaild undoes this if the
                // request fails.
                page++;
                getMerchantCompany();
            }
        });

        rlv.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                KJLoger.debug("newState: " + newState);
                // Each time scrolling stops, the back-to-top button is scaled in, and hideFAB
                // schedules it to disappear again.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    AnimatorUtil.scaleShow(ivTop, null);
                    ivTop.setVisibility(View.VISIBLE);
                    hideFAB();
                }
            }
        });

        // Both popups must exist before the requests, because getIndustry's callback writes into
        // rootListView, which initShowType looks up.
        initShowLocation();
        initShowType();

        getMerchantCompany();

        //获取行业
        getIndustry();

    }

    /**
     * Posts a task that, after 2000 ms, scales ivTop out and sets it to GONE when the animation
     * ends. Every idle scroll posts another such task.
     */
    private void hideFAB() {
        ivTop.postDelayed(new Runnable() {
            @Override
            public void run() {
                AnimatorUtil.scaleHide(ivTop, new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationEnd(View view) {
                        ivTop.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(View view) {

                    }

                    @Override
                    public void onAnimationStart(View view) {

                    }
                });
            }
        }, 2000);
    }

    /**
     * 查询企业
     */
    private void getMerchantCompany() {
        // Sends an empty keyword, the current category and area, a fixed 1, and the page and page
        // size; the search fragment uses the same call with typed text instead.
        ProductApi.getInstance(). getMerchantCompany(getActivity(), "", category_id, areaId
                , 1, page, page_size, new NetListener<List<ProductCompanyModel>>() {
            @Override
            public void onSuccess(List<ProductCompanyModel> list) {
                // The loading view is hidden first and is switched to NODATA only if the first
                // page comes back empty.
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);

                // The first response always creates the adapter, whatever isRefresh holds.
                if (merchanAdp == null) {
                    merchanAdp = new ProductCompanyRAdp(rlv, list, oneOrtwo);
                    rlv.setAdapter(merchanAdp);

                    if (list.size() <= 0) {
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                    }
                } else {
                    // A refresh builds a new adapter instead of clearing the old one, so earlier
                    // pages and the old column mode both disappear.
                    if (isRefresh) {
                        isRefresh = false;
                        merchanAdp = new ProductCompanyRAdp(rlv, list, oneOrtwo);
                        rlv.setAdapter(merchanAdp);
                        rlv.refreshComplete();

                        if (list.size() == 0) {
                            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                        }
                    } else {
                        // An empty page during load-more ends paging through noMoreLoading; page
                        // keeps its raised value.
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
            public void onFaild(String errMsg) {
                // isRefresh stays true after a failed refresh, so the next successful response
                // still replaces the list.
                if (isRefresh) {
                    rlv.refreshComplete();
                } else {
                    // For example, if loading page 3 fails, page goes back to 2, and the next
                    // onLoadMore asks for page 3 again.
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
