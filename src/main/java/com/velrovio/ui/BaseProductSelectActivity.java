/*
 * Shows a paged, filterable list of goods fetched through WareApi and, when the launcher sets
 * select mode, lets the user build a selection that is posted back over EventBus.
 * startProductSelectActivity puts the mode and extras into the intent, and initActivityViewLogics
 * reads them, registers for events, builds the adapter and issues the first getWareList. Tapping a
 * row or its checkbox opens the edit activity for that row and remembers the row in
 * clickEidtPosition. The edited WareModel comes back through onEventMainThread, which marks the
 * row, merges the model into extraSelectList and recomputes the total. Keyword, category and brand
 * changes all reset paging to page 1 and reload, and submit posts extraSelectList as
 * KX_ProductSelectFinish before finishing.
 */
package com.velrovio.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velrovio.AppConfig;
import com.velrovio.AppContext;
import com.velrovio.BaseAty;
import com.velrovio.R;
import com.velrovio.adp.BaseProductSelectAdapter;
import com.velrovio.adp.SelectAdapter;
import com.velrovio.aty.AppParamsSettingAty;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.bean.FKGoodsListItemBean;
import com.velrovio.controler.GoodsBrandController;
import com.velrovio.controler.GoodsCatController;
import com.velrovio.event.EventObject;
import com.velrovio.exs.IConsumer;
import com.velrovio.exs.LifecycleHelp;
import com.velrovio.model.GoodManagerModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.model.WareModel;
import com.velrovio.net.CustomerApi;
import com.velrovio.net.NetListener;
import com.velrovio.net.WareApi;
import com.velrovio.util.FuckCommonUtils;
import com.velrovio.util.FuckDataUtil;
import com.velrovio.util.PreferenceUtil;
import com.velrovio.util.StringUtils;
import com.velrovio.util.ToastUtil;
import com.velrovio.util.UserPermissionUtil;
import com.velrovio.view.EmptyLayout;
import com.velrovio.widget.AutoLoadMoreListView;
import com.velrovio.widget.OnLoadMoreDataListener;
import com.velrovio.zing.CaptureActivity;
import com.velrovio.zing.CaptureUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BaseProductSelectActivity extends BaseAty implements SwipeRefreshLayout.OnRefreshListener, OnLoadMoreDataListener {

    /**
     * Read from the "fromType" intent extra. It decides which edit activity a row opens, whether
     * submit does anything, and whether the total price is hidden (PandianAdd).
     */
    public ProductSelectActivityFromType activityFromType;
    /**
     * Read from the "fromExtras" intent extra. It is dereferenced without a null check in
     * initActivityViewLogics and on every row click, so the launcher must always supply it.
     */
    public ProductSelectActivityExtras activityExtras;

    //context控制器
    private GoodsCatController mcatControllerView;
    /**
     * Drives the brand drop-down inside mLayoutBrandContainer; like the category controller, it is
     * filled with an empty string when the screen is built.
     */
    private GoodsBrandController mBrandControllerView;

    private ImageView mIvBack;
    private ImageView mIvRightMenu;
    private TextView tvTitle;
    private AutoLoadMoreListView mLv;
    private ImageView mIvScan;
    private ImageView mIvRightTwoMenu;
    private ImageView mIvDel;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private EmptyLayout mEmptyLayout;
    private TextView mTvCount;

    private LinearLayout mLayoutBar;
    private LinearLayout mLayoutCat;
    private ImageView mIvCatArrow;
    private LinearLayout mLayoutBrand;
    private ImageView mIvBrand;
    private LinearLayout mLayoutContainer;
    private TextView mTvBrandName;
    private TextView mTvCatName;
    private LinearLayout mLayoutBrandContainer;
    private LinearLayout mLayoutSelectContainer;

    private Button mBtnSubmit;

    private LinearLayout mLayoutBottom;
    private TextView mTvTotalPrice;

    /**
     * Adapter over mDataList; it gets the same fromType and extras so rows can render according to
     * the mode.
     */
    public BaseProductSelectAdapter mAdapter;
    /**
     * Rows currently shown. List positions from clicks index straight into it, and getWareList
     * clears it on a page-1 or refresh result and appends otherwise.
     */
    public List<FKGoodsListItemBean> mDataList = new ArrayList<>();
    /**
     * Goods the user has chosen, newest first because new entries are inserted at index 0. It
     * outlives list reloads; equalList re-applies it to fresh rows, and submit sends it back to
     * the caller.
     */
    public List<WareModel> extraSelectList = new ArrayList<>();

    /**
     * Open/closed flags for the category and brand panels; the click handlers close one panel
     * whenever they open the other.
     */
    private boolean showCatDropMenu;
    private boolean showBrandDropMenu;

    /**
     * One-based page number sent with the next request; loadMoreData increments it and the failure
     * callback rolls it back.
     */
    public int page = 1;
    public int page_size = 10;
    /**
     * True means the next result replaces the list instead of appending. getWareList copies it at
     * request time, so later changes do not affect a response already in flight.
     */
    private boolean isRefresh = true;
    /**
     * Last page that loaded successfully; a failed refresh restores page to this value.
     */
    private int loadedPage = 1;

    /**
     * Brand filter sent to wareList, taken from the selectBrandFilter event and defaulting to 0
     * when the event has no brand_id.
     */
    private int event_brand_id;
    /**
     * Category filter sent to wareList, taken from the selectCatFilter event and defaulting to 0
     * when absent.
     */
    private int extra_waretype_id;

    private int extra_customerId = 0;
    /**
     * Warehouse sent with every list request and, as a string, in the edit-page extras; it is set
     * from the extras only in select mode and stays 0 otherwise.
     */
    public int extra_warehouse_id = 0;
    private int extra_balanceCheck = 0;

    private EditText mEtKey;
    private View iv_total_shopcar;
    /**
     * Row index of the item last sent to the edit page. Result events read the row back through it
     * and then compare ids, because the list may have been reloaded in between.
     */
    private int clickEidtPosition;
    /**
     * 是否显示 批号，或生产日期
     */
    private boolean showDateChoose = true;
    private boolean fromCommodityhouseAdd = false;
    private boolean isGift = false;
    private int status = 0;
    /**
     * When it is 1 or 3, the settings screen is opened with hide=false; with the default of 3 that
     * is the case taken.
     */
    public int From_Pager = 3;
    /**
     * Stock filter flag sent to wareList: 1 when the "fliter_invent_out" preference is true, else
     * 0. getWareList recomputes it from that preference on every call.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setRootView() {
        // All views looked up in initActivityViewLogics must exist in this layout.
        setContentView(R.layout.activity_good_info);//继承自基类Activity
    }

    @Override
    public void initActivityFindViews() {
        // The views given this activity as click listener are exactly the ids that widgetClick
        // switches on.
        mIvBack = findViewById(R.id.titlebar_img_back);
        mIvBack.setOnClickListener(this);
        mIvRightMenu = findViewById(R.id.titlebar_img_menu);
        mIvRightMenu.setOnClickListener(this);
        mIvRightTwoMenu = findViewById(R.id.titlebar_img_menu_two);
        mIvRightTwoMenu.setOnClickListener(this);
        tvTitle = findViewById(R.id.titlebar_text_title);
        mLv = findViewById(R.id.lv);
        mEtKey = findViewById(R.id.et_keyword);
        mIvScan = findViewById(R.id.iv_scan_result);
        mIvScan.setOnClickListener(this);
        mIvDel = findViewById(R.id.iv_del);
        mIvDel.setOnClickListener(this);
        mSwipeRefreshLayout = findViewById(R.id.swipe_refresh);
        mEmptyLayout = findViewById(R.id.error_layout);
        mTvCount = findViewById(R.id.tv_count);
        mLayoutBar = findViewById(R.id.layout_bar);
        mLayoutCat = findViewById(R.id.layout_cat);
        mLayoutCat.setOnClickListener(this);

        mIvCatArrow = findViewById(R.id.iv_cat_arrow);
        mLayoutBrand = findViewById(R.id.layout_brand);
        mLayoutBrand.setOnClickListener(this);

        mIvBrand = findViewById(R.id.iv_brand_arrow);
        mLayoutContainer = findViewById(R.id.layout_container);
        mLayoutContainer.setOnClickListener(this);
        mTvBrandName = findViewById(R.id.tv_brand);
        mTvCatName = findViewById(R.id.tv_cat_name);
        mLayoutBrandContainer = findViewById(R.id.layout_container_brand);
        mLayoutBrandContainer.setOnClickListener(this);
        mLayoutSelectContainer = findViewById(R.id.layout_container_select);
        mLayoutSelectContainer.setOnClickListener(this);

        mBtnSubmit = findViewById(R.id.btn_submit);
        mBtnSubmit.setOnClickListener(this);
        mLayoutBottom = findViewById(R.id.layout_bottom);
        mTvTotalPrice = findViewById(R.id.tv_total_price);
        mTvTotalPrice.setOnClickListener(this);
        iv_total_shopcar = findViewById(R.id.iv_total_shopcar);
        // The cart icon in the bottom bar is always hidden on this screen.
        iv_total_shopcar.setVisibility(View.GONE);
    }

    @Override
    public void initActivityViewLogics() {
        // Registration happens before the first request so that events posted by pages opened from
        // here are received.
        super.initActivityIntentData();
        EventBus.getDefault().register(this);
        // Both casts yield null if the extra is missing; only activityExtras is used right away.
        activityFromType=(ProductSelectActivityFromType)getIntent().getSerializableExtra("fromType");
        activityExtras=(ProductSelectActivityExtras)getIntent().getSerializableExtra("fromExtras");
        mIvBack.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.VISIBLE);
        mIvBack.setImageResource(R.drawable.top_back);
        mIvRightMenu.setImageResource(R.drawable.top_add);
        // The add-goods button is shown only when the user holds the shown permission string.
        if (UserPermissionUtil.getInstance().hasPermission("189-02")) {
            mIvRightMenu.setVisibility(View.VISIBLE);
        } else {
            mIvRightMenu.setVisibility(View.GONE);
        }
        mIvRightTwoMenu.setVisibility(View.VISIBLE);
        mIvRightTwoMenu.setImageResource(R.drawable.top_setting);

        // Select mode shows the bottom bar with submit and total, and makes row taps open the edit
        // page instead of the detail page.
        if (activityExtras.selectMode) {
            extra_customerId = activityExtras.customer_id;
            extra_warehouse_id = activityExtras.warehouse_id;
            mLayoutBottom.setVisibility(View.VISIBLE);
            tvTitle.setText("选择商品");
        } else {
            tvTitle.setText("商品信息");
            mLayoutBottom.setVisibility(View.GONE);
        }

        mLv.setOnLoadMoreDataListener(this);
        mcatControllerView = new GoodsCatController(this);
        mcatControllerView.attachRoot(mLayoutContainer);
        // The category controller is attached to its panel and filled with an empty string before
        // the first load.
        mcatControllerView.fillData("");

        mBrandControllerView = new GoodsBrandController(this);
        mBrandControllerView.attachRoot(mLayoutBrandContainer);
        mBrandControllerView.fillData("");

        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mAdapter = new BaseProductSelectAdapter(this, mDataList, activityFromType, activityExtras);
        // The checkbox callback reports the checkbox state, and onAdapterItemCheckboxClick decides
        // between removing a selection and opening the editor.
        mAdapter.setIBaseProductSelectAdapterItemClickListener(new SelectAdapter.IBaseProductSelectAdapterItemClickListener() {
            @Override
            public void onCheckBoxChange(boolean isChecked, int position, FKGoodsListItemBean bean) {
                onAdapterItemCheckboxClick(isChecked,position,bean);
            }
        });
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onAdapterItemCellClick(parent, view, position, id);
            }
        });
        mLv.setAdapter(mAdapter);
        // First load, with the loading indicator shown.
        getWareList(true);
        // Every keyword change, including setText calls made by the event handlers, restarts at
        // page 1 in replace mode and reloads without the loading indicator, then closes any open
        // panel.
        mEtKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    mIvDel.setVisibility(View.VISIBLE);
                } else {
                    mIvDel.setVisibility(View.GONE);
                }
                page = 1;
                isRefresh = true;
                getWareList(false);
                resetState();

            }
        });


    }

    /**
     * When isChecked is true, every selection whose ware_id matches bean.id (compared as strings)
     * is removed and the clicked row is unmarked. Otherwise the edit page opens for the row, just
     * as a cell tap does in select mode.
     */
    private void onAdapterItemCheckboxClick(boolean isChecked,int position, FKGoodsListItemBean bean) {
        if (isChecked) {
            //移除选择
            for (int j = 0; j < extraSelectList.size(); j++) {
                WareModel item = extraSelectList.get(j);
                if (bean.id.equals(item.ware_id + "")) {
                    extraSelectList.remove(item);
                    FKGoodsListItemBean clickItem = mDataList.get(position);
                    clickItem.wareModel = null;
                    clickItem.isSelect = false;
                }
            }
            // The adapter refresh and total recalculation run even if no entry matched.
            mAdapter.notifyDataSetChanged();
            accountTotalPrice();
        } else {
            clickEidtPosition = position;
            onAdapterItemClickHandle(position);
        }

    }

    /**
     * In select mode the tap opens the edit page for the row; otherwise it opens the goods detail
     * page for the row's id with editing enabled.
     */
    private void onAdapterItemCellClick(AdapterView<?> parent, View view, int position, long id) {
        if (activityExtras.selectMode) {
            //选择模式
            {
                clickEidtPosition = position;
                onAdapterItemClickHandle(position);
            }

        } else {

            Bundle bundle = new Bundle();
            bundle.putString("goodID", mDataList.get(position).id);
            bundle.putBoolean("isEdit", true);
            SimpleBackActivity.postShowWith(this, SimpleBackPage.GoodsDet, bundle);
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            // Submit defers to doFinishSelectSubmit, which acts only for the four known fromType
            // values.
            case R.id.btn_submit:
                doFinishSelectSubmit();
                break;

            case R.id.iv_del:
                // Clearing the text fires the keyword watcher, so the list reloads unfiltered.
                mEtKey.setText("");
                mIvDel.setVisibility(View.GONE);
                break;
            case R.id.iv_scan_result:
                //检查相机权限
                CaptureUtil.checkCameraPermissions(new IConsumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        Intent intent = new Intent(LifecycleHelp.INSTANCE.topActivity(), CaptureActivity.class);
                        intent.putExtra("isInfoPage",true);
                        startActivity(intent);
                        resetState();
                    }
                });
                break;
            // Toggles the brand panel. Either way the category panel and the select container are
            // closed, so at most one panel is open at a time.
            case R.id.layout_brand:
                if (showBrandDropMenu) {
                    showBrandDropMenu = false;
                    mLayoutBrandContainer.setVisibility(View.GONE);
                    mIvBrand.setImageResource(R.drawable.arrow_triangle_down);
                    mTvBrandName.setTextColor(getResources().getColor(R.color.text_color_2));
                } else {
                    showBrandDropMenu = true;
                    mLayoutBrandContainer.setVisibility(View.VISIBLE);
                    mIvBrand.setImageResource(R.drawable.arrow_up_orange);
                    mTvCatName.setTextColor(getResources().getColor(R.color.text_color_2));
                    mTvBrandName.setTextColor(getResources().getColor(R.color.default_blue_color));
                }
                mTvCatName.setTextColor(getResources().getColor(R.color.text_color_2));
                mLayoutContainer.setVisibility(View.GONE);
                mLayoutSelectContainer.setVisibility(View.GONE);
                mIvCatArrow.setImageResource(R.drawable.arrow_triangle_down);
                showCatDropMenu = false;
                break;
            // Mirror of the brand case: toggles the category panel and always closes the brand
            // panel and the select container.
            case R.id.layout_cat:
                if (showCatDropMenu) {
                    showCatDropMenu = false;
                    mIvCatArrow.setImageResource(R.drawable.arrow_triangle_down);
                    mLayoutContainer.setVisibility(View.GONE);
                    mTvCatName.setTextColor(getResources().getColor(R.color.text_color_2));
                } else {
                    mLayoutContainer.setVisibility(View.VISIBLE);
                    showCatDropMenu = true;
                    mIvCatArrow.setImageResource(R.drawable.arrow_up_orange);
                    mTvCatName.setTextColor(getResources().getColor(R.color.default_blue_color));
                }
                mTvBrandName.setTextColor(getResources().getColor(R.color.text_color_2));
                mLayoutBrandContainer.setVisibility(View.GONE);
                mLayoutSelectContainer.setVisibility(View.GONE);
                mIvBrand.setImageResource(R.drawable.arrow_triangle_down);
                showBrandDropMenu = false;
                break;
            // A tap on the category panel's container closes it the same way the category header
            // does.
            case R.id.layout_container:
                showCatDropMenu = false;
                mIvCatArrow.setImageResource(R.drawable.arrow_triangle_down);
                mLayoutContainer.setVisibility(View.GONE);
                mTvCatName.setTextColor(getResources().getColor(R.color.text_color_2));
                break;
            // A tap on the brand panel's container closes it and resets the brand header styling.
            case R.id.layout_container_brand:
                mLayoutBrandContainer.setVisibility(View.GONE);
                mIvBrand.setImageResource(R.drawable.arrow_triangle_down);
                mTvBrandName.setTextColor(getResources().getColor(R.color.text_color_2));
                showBrandDropMenu = false;
                break;
            case R.id.layout_container_select:
                mLayoutSelectContainer.setVisibility(View.GONE);
                break;

            case R.id.titlebar_img_back:
                BaseProductSelectActivity.this.finish();
                break;
            // Opens the add-goods page in create mode (isUpdate false) after closing any open
            // panel.
            case R.id.titlebar_img_menu:
                resetState();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isUpdate", false);
                SimpleBackActivity.postShowWith(BaseProductSelectActivity.this,
                        SimpleBackPage.GOODADD, bundle);
                break;
            case R.id.titlebar_img_menu_two:
                resetState();
                Intent intent = new Intent(BaseProductSelectActivity.this, AppParamsSettingAty.class);
                // Tells the settings screen whether to hide something, based on From_Pager.
                if (From_Pager == 1 || From_Pager == 3) {
                    intent.putExtra("hide", false);
                } else {
                    intent.putExtra("hide", true);
                }

                startActivity(intent);
                break;
        }
    }

    /**
     * Append mode: it requests the next page, and the failure callback undoes the increment.
     */
    @Override
    public void loadMoreData() {
        page++;
        isRefresh = false;
        getWareList(true);
    }

    /**
     * 下来刷新
     */
    @Override
    public void onRefresh() {
        page = 1;
        isRefresh = true;
        getWareList(true);
    }

    /**
     * 重置分类 ，品牌 选择面板
     */
    public void resetState() {
        mLayoutSelectContainer.setVisibility(View.GONE);
        //分类
        showCatDropMenu = false;
        mIvCatArrow.setImageResource(R.drawable.arrow_triangle_down);
        mLayoutContainer.setVisibility(View.GONE);
        //品牌
        showBrandDropMenu = false;
        mLayoutBrandContainer.setVisibility(View.GONE);
        mIvBrand.setImageResource(R.drawable.arrow_triangle_down);
        mTvCatName.setTextColor(getResources().getColor(R.color.text_color_2));
        mTvBrandName.setTextColor(getResources().getColor(R.color.text_color_2));
    }

    /**
     * EventBus delivers events to this method on the main thread because of its name, so the
     * handlers touch views directly.
     */
    public void onEventMainThread(EventObject obj) {
        switch (obj.what) {

            // An edit result is accepted only when it carries a price_list. The row at
            // clickEidtPosition is marked only if its id still matches. An existing selection with
            // the same ware_id has its pack name, date and prices updated in place; otherwise the
            // model is inserted at the front.
            case AppConfig.What.UPDATE_GOODS_SELECT_INFO:
                WareModel wareModel = (WareModel) obj.getBundle().getSerializable(
                        "wareModel"
                );
                if (wareModel != null && null != wareModel.price_list) {
                    FKGoodsListItemBean clickItem = mDataList.get(clickEidtPosition);

                    if (clickItem.id.equals(String.valueOf(wareModel.ware_id))) {
                        clickItem.isSelect = true;
                        // The row's pack name is copied onto the model, so the in-place update
                        // below stores the row's pack name too.
                        wareModel.pack_name = clickItem.pack_name;
                        clickItem.wareModel = wareModel;
                    }
                    mAdapter.notifyDataSetChanged();

                    boolean exist = false;
                    for (int j = 0; j < extraSelectList.size(); j++) {
                        if (wareModel.ware_id == extraSelectList.get(j).ware_id) {
                            WareModel item = extraSelectList.get(j);
                            item.pack_name = wareModel.pack_name;
                            item.product_date = wareModel.product_date;
                            item.price_list = wareModel.price_list;
                            exist = true;
                        }
                    }
                    if (!exist) {
                        // 新增
                        extraSelectList.add(0, wareModel);
                    }
                }
                // The total is recomputed even when the event carried no usable model.
                accountTotalPrice();
                break;
            case AppConfig.What.refreshGoodsList:
                page = 1;
                isRefresh = true;
                mEtKey.setText("");
                getWareList(true);
                break;
            // A result of this kind replaces every selection with the same ware_id and then
            // inserts the new model at the front, so each ware_id appears once. The bundle must
            // carry a wareModel, because it is dereferenced without a check.
            case AppConfig.What.KX_ProductEditAdd:
                WareModel isSelectWareModel = (WareModel) obj.getBundle().getSerializable(
                        "wareModel"
                );
                FKGoodsListItemBean clickItem1 = mDataList.get(clickEidtPosition);
                if (clickItem1.id.equals(String.valueOf(isSelectWareModel.ware_id))) {
                    clickItem1.isSelect = true;
                    clickItem1.wareModel = isSelectWareModel;
                }
                mAdapter.notifyDataSetChanged();

                for (Iterator<WareModel> iterator = extraSelectList.iterator(); iterator.hasNext(); ) {
                    WareModel value = iterator.next();
                    if (value.ware_id == isSelectWareModel.ware_id) {
                        iterator.remove();
                    }
                }
                extraSelectList.add(0, isSelectWareModel);
                accountTotalPrice();
                break;
            // The scanned text becomes the keyword. setText already fires the watcher's reload,
            // and a second quiet reload follows.
            case AppConfig.What.SCAN_FROM_GOOD_INFO:
                // 扫码结果作为关键字
                Bundle b17 = obj.getBundle();
                String info = b17.getString("isInfoPage");
                if (!TextUtils.isEmpty(info)) {
                    mEtKey.setText(info);
                    getWareList(false);
                }
                break;

            // Reads the stock filter preference, then clears the keyword and reloads from page 1;
            // getWareList reads the same preference again.
            case AppConfig.What.CHANGE_GOOD_QUERY_CONTI:
                boolean type1 = PreferenceUtil.readBoolean(AppContext.getInstance(),
                        "fliter_invent_out");
                if (type1) {
                    type = 1;
                } else {
                    type = 0;
                }


                page = 1;
                isRefresh = true;
                mEtKey.setText("");
                getWareList(true);
                break;
            // Applies the brand filter: brand_id defaults to 0 and an empty name leaves the header
            // label unchanged. It then closes the brand panel and reloads from page 1 with the
            // keyword cleared.
            case AppConfig.What.selectBrandFilter:
                // 品牌筛选
                Bundle b14 = obj.getBundle();
                event_brand_id = b14.getInt("brand_id", 0);
                String brandName = b14.getString("brand_name");
                if (!TextUtils.isEmpty(brandName)) {
                    mTvBrandName.setText(brandName);
                }

                showBrandDropMenu = false;
                mLayoutBrandContainer.setVisibility(View.GONE);
                mIvBrand.setImageResource(R.drawable.arrow_triangle_down);
                mTvBrandName.setTextColor(getResources().getColor(R.color.text_color_2));

                page = 1;
                isRefresh = true;
                mEtKey.setText("");
                getWareList(true);

                break;
            // Applies the category filter the same way: waretype_id defaults to 0 and an empty
            // name keeps the label. It then closes the panel and reloads from page 1.
            case AppConfig.What.selectCatFilter:
                // 分类筛选
                Bundle b13 = obj.getBundle();
                extra_waretype_id = b13.getInt("waretype_id", 0);
                String catName = b13.getString("waretype_name");
                if (!TextUtils.isEmpty(catName)) {
                    mTvCatName.setText(catName);
                }


                showCatDropMenu = false;
                mIvCatArrow.setImageResource(R.drawable.arrow_triangle_down);
                mTvCatName.setTextColor(getResources().getColor(R.color.text_color_2));
                mLayoutContainer.setVisibility(View.GONE);

                page = 1;
                isRefresh = true;
                mEtKey.setText("");
                getWareList(true);
                break;
            // Only updates selections that already exist, copying date and prices when price_list
            // is present; it never adds an entry. The total is recomputed whenever a model
            // arrived.
            case AppConfig.What.UPDATE_GOODS_NUM:
                // 更新已选商品的生产日期和价格
                WareModel updatedWareModel = (WareModel) obj.getBundle().getSerializable(
                        "wareModel"
                );
                if (updatedWareModel != null) {
                    if (updatedWareModel.price_list != null) {
                        for (int j = 0; j < extraSelectList.size(); j++) {
                            if (updatedWareModel.ware_id == extraSelectList.get(j).ware_id) {
                                WareModel item = extraSelectList.get(j);
                                item.product_date = updatedWareModel.product_date;
                                item.price_list = updatedWareModel.price_list;
                            }
                        }
                    }
                    accountTotalPrice();
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initActivityViewLogics so events stop reaching a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /*
     * 获取商品列表，按仓库、分类、品牌和关键字筛选
     */
    private void getWareList(final boolean showLoad) {
        if (extra_balanceCheck == 1) {
            type = 1;
        }
        // The local boolean shadows the field; the field is then set from the preference, so the
        // earlier balance-check assignment never survives.
        boolean type = PreferenceUtil.readBoolean(AppContext.getInstance(),
                "fliter_invent_out");
        if (type) {
            this.type = 1;
        } else {
            this.type = 0;
        }
        System.out.println("house_id = " + extra_warehouse_id);
        // refresh is fixed at request time, while page is read again in the callbacks, so they see
        // its value at response time.
        final boolean refresh = isRefresh;
        WareApi.getInstance().wareList(BaseProductSelectActivity.this, extra_warehouse_id, extra_waretype_id, event_brand_id, mEtKey
                        .getText().toString(), 1,
                this.type, page, page_size, new NetListener<GoodManagerModel>() {
                    @Override
                    public void onSuccess(GoodManagerModel listModel) {
                        // loadedPage takes page as it is when the response arrives.
                        loadedPage = page;
                        // Page 1 always replaces the list, and so does a refresh result, which
                        // also stops the swipe spinner.
                        if (page == 1) {
                            mDataList.clear();
                        }
                        if (refresh) {
                            mDataList.clear();
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                        List<FKGoodsListItemBean> wareModels = listModel.list;
                        // A short page ends paging. With page_size 10, a page of 7 items sets
                        // hasMore false; a full page of 10 sets it true even if the next page
                        // turns out empty.
                        if (wareModels.size() < page_size) {
                            mLv.setHasMore(false);
                        } else {
                            mLv.setHasMore(true);
                        }
                        mLv.onBottomComplete();

                        // Selections are stamped onto the new rows before they are shown, so
                        // chosen goods stay marked across reloads and pages.
                        equalList(wareModels);

                        mDataList.addAll(wareModels);
                        mAdapter.notifyDataSetChanged();

                        // The empty view is driven by the whole list, so a failed-looking empty
                        // append on a non-empty list keeps the rows visible.
                        if (mDataList.size() == 0) {
                            mEmptyLayout.setVisibility(View.VISIBLE);
                            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                        } else {
                            mEmptyLayout.setVisibility(View.GONE);
                        }
                        // The count label keeps its previous text when the server sends no
                        // total_count.
                        if (!TextUtils.isEmpty(listModel.total_count)) {

                            mTvCount.setText(listModel.total_count);
                        }

                    }

                    @Override
                    public void onFaild(String errMsg) {
                        // Append failure rolls page back by one but not below 1. For example, page
                        // 3 loaded, loadMore asks for 4, it fails, and page returns to 3 so the
                        // next scroll retries 4. Refresh failure restores the last loaded page.
                        if (!refresh) {
                            if (page > 1) {
                                page--;
                            }
                        }
                        if (refresh) {
                            page = loadedPage;
                        }
                        mSwipeRefreshLayout.setRefreshing(false);
                        mLv.onBottomComplete();

                    }
                }, showLoad
        );
    }

    /*
     * 按关键字搜索客户商品，取第一个结果的名称重新查询列表
     */
    private void getCustomerWareSearch(String keyword) {
        // Searches customer goods by keyword with the other filters at 0. It puts the first
        // result's name into the search box, which also fires the keyword watcher, and reloads; an
        // empty result only shows a toast.
        CustomerApi.getInstance().customerWare(this,
                0, 0, 0, 0, 0, keyword, new NetListener<List<WareModel>>() {
                    @Override
                    public void onSuccess(List<WareModel> wareModels) {
                        if (wareModels.size() > 0) {
                            WareModel wareModel = wareModels.get(0);
                            String name = wareModel.name;
                            if (!TextUtils.isEmpty(name)) {
                                mEtKey.setText(name);
                                getWareList(true);
                            }
                        } else {
                            ToastUtil.show(
                                    "暂无商品");
                        }

                    }

                    @Override
                    public void onFaild(String errMsg) {
                        ToastUtil.show(errMsg);

                    }
                }, true
        );

    }

    @Override
    public void onResume() {

        super.onResume();

        // The rows are redrawn on return to this screen.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 将已选商品标记到列表项上
     */
    public void equalList(List<FKGoodsListItemBean> wareModels) {
        if (extraSelectList == null || extraSelectList.size() == 0) {
            return;
        }
        for (int i = 0; i < wareModels.size(); i++) {
            FKGoodsListItemBean waremodel = wareModels.get(i);
            for (int j = 0; j < extraSelectList.size(); j++) {
                if (waremodel.id.equals(String.valueOf(extraSelectList.get(j).ware_id))) {
                    waremodel.isSelect = true;
                    waremodel.wareModel = extraSelectList.get(j);
                }
            }
        }
    }

    /**
     * PandianAdd hides the total; every other mode shows the selection total, formatted by
     * StringUtils, with a currency prefix.
     */
    public void accountTotalPrice(){
        if (activityFromType == ProductSelectActivityFromType.PandianAdd) {
            mTvTotalPrice.setVisibility(View.GONE);
        } else {
            mTvTotalPrice.setVisibility(View.VISIBLE);
            mTvTotalPrice.setText("¥ " + StringUtils.formatDouble(StringUtils.acountAmount(FuckDataUtil.productSelectListTotalPrice(extraSelectList))));
        }
    }

    /**
     * Each fromType opens the edit activity with the edit type of the same name. The extras carry
     * the warehouse id as a string and the tapped row; any other fromType opens nothing.
     */
    public void onAdapterItemClickHandle(int position){
        //打开商品编辑页
        BaseProductEditActivityExtras extras = new BaseProductEditActivityExtras();
        extras.warehouse_id = extra_warehouse_id + "";
        extras.click_goods_item_bean = mDataList.get(position);
        if (activityFromType == ProductSelectActivityFromType.InAdd) {
            BaseProductEditActivity.startProductEditActivity(BaseProductEditActivityFromType.InAdd,extras);
        } else if (activityFromType == ProductSelectActivityFromType.OutAdd) {
            BaseProductEditActivity.startProductEditActivity(BaseProductEditActivityFromType.OutAdd,extras);
        } else if (activityFromType == ProductSelectActivityFromType.DiaoboAdd) {
            BaseProductEditActivity.startProductEditActivity(BaseProductEditActivityFromType.DiaoboAdd,extras);
        } else if (activityFromType == ProductSelectActivityFromType.PandianAdd) {
            BaseProductEditActivity.startProductEditActivity(BaseProductEditActivityFromType.PandianAdd,extras);
        }
    }

    /**
     * All four known modes submit the same way; any other fromType makes submit do nothing.
     */
    public void doFinishSelectSubmit(){
        if (activityFromType == ProductSelectActivityFromType.InAdd) {
            doFinishSelectSubmitAdd();
        }else if (activityFromType == ProductSelectActivityFromType.OutAdd) {
            doFinishSelectSubmitAdd();
        }
        else if (activityFromType == ProductSelectActivityFromType.DiaoboAdd) {
            doFinishSelectSubmitAdd();
        }
        else if (activityFromType == ProductSelectActivityFromType.PandianAdd) {
            doFinishSelectSubmitAdd();
        }
    }

    /**
     * With nothing chosen, only a toast is shown and the screen stays open. Otherwise the list
     * goes through FuckDataUtil.removePriceListUnit0Data, is posted as KX_ProductSelectFinish, and
     * the activity finishes.
     */
    private void doFinishSelectSubmitAdd(){
        resetState();
        if (extraSelectList.isEmpty()) {
            ToastUtil.show("请选择商品");
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("isSelectList", FuckDataUtil.removePriceListUnit0Data(extraSelectList));
            EventBus.getDefault().post(new EventObject(AppConfig.What.KX_ProductSelectFinish, bundle));
            BaseProductSelectActivity.this.finish();
        }
    }

    /**
     * Both values travel as serializable extras under the keys that initActivityViewLogics reads
     * back, so the two enum or extras classes must stay Serializable.
     */
    public static void startProductSelectActivity(ProductSelectActivityFromType fromType, ProductSelectActivityExtras extras){
        Bundle bundle = new Bundle();
        bundle.putSerializable("fromType", fromType);
        bundle.putSerializable("fromExtras", extras);
        FuckCommonUtils.startActivity(bundle, BaseProductSelectActivity.class);
    }

}
