/*
 * Shows a paged product list with category, brand and keyword filters. When opened in select mode,
 * it also builds a list of chosen items and posts that list back over EventBus.
 * initActivityIntentData reads the intent to set status, type and the source page code, attaches
 * the category and brand drop-down controllers, adapter and search box, and then loads the first
 * page. Every filter change, refresh, load-more or keystroke sets page and isRefresh and then
 * calls getWareList. Its callback merges the results into mData and marks rows already held in
 * isSelectList. Events from the controllers, scanner and edit screens arrive in onEventMainThread
 * until onDestroy unregisters the bus.
 */
package com.velrovio.aty;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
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
import com.velrovio.adp.GoodsManagerAdapter2;
import com.velrovio.bean.FKGoodsListItemBean;
import com.velrovio.controler.GoodsBrandController;
import com.velrovio.controler.GoodsCatController;
import com.velrovio.controler.GoodsSelectControllerView;
import com.velrovio.controler.GoodsSelectControllerView2;
import com.velrovio.controler.GoodsSelectControllerView3;
import com.velrovio.event.EventObject;
import com.velrovio.exs.IConsumer;
import com.velrovio.exs.LifecycleHelp;
import com.velrovio.model.GoodManagerModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.model.WareModel;
import com.velrovio.net.CustomerApi;
import com.velrovio.net.NetListener;
import com.velrovio.net.WareApi;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * Acts as both the swipe-to-refresh listener and the list's load-more listener, so pull-down and
 * scroll-to-bottom both end in getWareList with different page and isRefresh settings.
 */
public class GoodInfoActivity2 extends BaseAty implements SwipeRefreshLayout.OnRefreshListener, OnLoadMoreDataListener {
    /**
     * Intent extra key. When true, the screen works as a picker: the bottom bar is shown, status
     * becomes 1, and rows can be checked into isSelectList.
     */
    public static final String IS_SELECT = "FLAG";

    @BindView(id = R.id.titlebar_img_back, click = true)
    private ImageView mIvBack;

    @BindView(id = R.id.titlebar_img_menu, click = true)
    private ImageView mIvRightMenu;
    @BindView(id = R.id.titlebar_img_menu_two, click = true)
    private ImageView mIvRightTwoMenu;

    @BindView(id = R.id.titlebar_text_title)
    private TextView tvTitle;
    @BindView(id = R.id.layout_cat, click = true)
    private LinearLayout mLayoutCat;
    @BindView(id = R.id.layout_brand, click = true)
    private LinearLayout mLayoutBrand;
    @BindView(id = R.id.swipe_refresh)
    private SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(id = R.id.error_layout)
    private EmptyLayout mEmptyLayout;
    @BindView(id = R.id.lv)
    private AutoLoadMoreListView mLv;
    @BindView(id = R.id.tv_cat_name)
    private TextView mTvCatName;
    @BindView(id = R.id.iv_cat_arrow)
    private ImageView mIvCatArrow;
    @BindView(id = R.id.tv_brand)
    private TextView mTvBrandName;
    @BindView(id = R.id.iv_brand_arrow)
    private ImageView mIvBrand;
    @BindView(id = R.id.layout_container, click = true)
    private LinearLayout mLayoutContainer;
    @BindView(id = R.id.layout_container_brand, click = true)
    private LinearLayout mLayoutBrandContainer;
    @BindView(id = R.id.layout_container_select, click = true)
    private LinearLayout mLayoutSelectContainer;
    @BindView(id = R.id.btn_submit, click = true)
    private Button mBtnSubmit;
    @BindView(id = R.id.layout_bottom)
    private LinearLayout mLayoutBottom;
    @BindView(id = R.id.tv_count)
    private TextView mTvCount;
    @BindView(id = R.id.tv_total_price, click = true)
    private TextView mTvTotalPrice;//总计价格
    @BindView(id = R.id.layout_bar)
    private LinearLayout mLayoutBar;
    @BindView(id = R.id.iv_del, click = true)
    private ImageView mIvDel;
    @BindView(id = R.id.et_keyword)
    private EditText mEtKey;
    @BindView(id = R.id.iv_scan_result, click = true)
    private ImageView mIvScan;

    /**
     * Only read in accountNum, which checks it for null before changing its visibility.
     */
    private ImageView mIvShopCar;
    /**
     * Built over the same mData list object, so changing mData and then calling
     * notifyDataSetChanged is how rows get refreshed.
     */
    GoodsManagerAdapter2 mAdapter;

    private boolean isSelect = false;
    private List<FKGoodsListItemBean> mData = new ArrayList<>();
    /**
     * Chosen items, matched to list rows by comparing each row's string id with the item's
     * ware_id. In select mode this list is replaced by the list the caller passes in.
     */
    private List<WareModel> isSelectList = new ArrayList<>();
    /**
     * Page index sent to wareList, starting at 1. loadMoreData raises it, onFaild lowers it again
     * after a failed load-more, and every filter change or refresh resets it to 1.
     */
    private int page = 1;
    private int page_size = 10;
    /**
     * When true, the next successful response replaces mData instead of appending to it.
     */
    private boolean isRefresh = true;
    /**
     * Brand and category ids default to 0 until a drop-down controller reports a selection. Search
     * keeps sending them until the next selection event.
     */
    private int brand_id = 0;
    private int waretype_id = 0;
    private int customerId = 0;
    private int house_id = 0;
    /**
     * Track which drop-down is open. Opening one always closes the other, so at most one is true.
     */
    private boolean showCatDropMenu, showBrandDropMenu;
    private GoodsCatController mcatControllerView;
    private GoodsBrandController mBrandControllerView;
    private GoodsSelectControllerView mGoodsSelectControllerView;
    private GoodsSelectControllerView2 mGoodsSelectControllerView2;
    private GoodsSelectControllerView3 mGoodsSelectControllerView3;
    /**
     * Row index whose edit screen was opened last. UPDATE_GOODS_SELECT_INFO reads it back, but
     * only trusts it when that row's id still matches the returned ware_id.
     */
    private int clickEidtPosition = 0;
    private boolean showDateChoose = true;//是否显示日期

    private boolean fromCommodityhouseAdd = false;//是否是 从详情界面 添加进来的

    /**
     * 1 in select mode and 0 otherwise; sent unchanged with every wareList request.
     */
    private int status = 0;
    private int From_Pager = 3;//1:采购单2：销售，3 订货，4盘盈 5盘亏
    private int type = 0;//1 无库存  0 无限制
    /**
     * When 1, getWareList forces type to 1 before each request, overriding the preference-based
     * value.
     */
    private int balanceCheck = 0;//盘点传1 ，需要库存 为0



    /**
     * 设置跟布局
     *
     */
    @Override
    public void setRootView() {
        setContentView(R.layout.activity_good_info);
    }

    /**
     * 初始化获取Activity传递的值及控件数据
     */
    @Override
    public void initActivityIntentData() {
        // Registering before the first load lets controller and scanner events reach
        // onEventMainThread. onDestroy undoes this registration.
        super.initActivityIntentData();
        EventBus.getDefault().register(this);
        isSelect = getIntent().getBooleanExtra(IS_SELECT, false);
        if (isSelect) {
            status = 1;
            From_Pager = getIntent().getIntExtra("From_Pager", 0);
            // Only source pages 1 and 3 honour the stored "fliter_invent_out" preference. A true
            // value gives type 1; every other case, including browse mode, uses type 0.
            if (From_Pager == 1 || From_Pager == 3) {
                if (PreferenceUtil.readBoolean(AppContext.getInstance(), "fliter_invent_out")) {
                    type = 1;
                } else {
                    type = 0;
                }
            } else {
                type = 0;
            }
        } else {
            status = 0;
            type = 0;
        }

        mIvBack.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.VISIBLE);
        mIvBack.setImageResource(R.drawable.top_back);
        mIvRightMenu.setImageResource(R.drawable.top_add);
        // The add button on the right of the title bar only appears for users holding this
        // permission code.
        if (UserPermissionUtil.getInstance().hasPermission("189-02")){
            mIvRightMenu.setVisibility(View.VISIBLE);
        } else {
            mIvRightMenu.setVisibility(View.GONE);
        }
        mIvRightTwoMenu.setVisibility(View.VISIBLE);
        mIvRightTwoMenu.setImageResource(R.drawable.top_setting);
        if (isSelect) {
            // These extras are read only in select mode. Browse mode keeps customerId, house_id
            // and balanceCheck at 0.
            customerId = getIntent().getIntExtra("customer_id", 0);
            house_id = getIntent().getIntExtra("house_id", 0);
            balanceCheck = getIntent().getIntExtra("BalanceCheck", 0);
            fromCommodityhouseAdd = getIntent().getBooleanExtra("isCommondityAdd", false);
            // Select mode expects the caller to supply "good_list", since its size is read on the
            // next lines.
            isSelectList = (List<WareModel>) getIntent().getSerializableExtra("good_list");
            mLayoutBottom.setVisibility(View.VISIBLE);
            tvTitle.setText("选择商品");
            // Restores the button count and total price for items chosen before this screen
            // opened.
            if (isSelectList.size() > 0) {
                accountTotalPrice();
                accountNum();
            }
        } else {
            tvTitle.setText("商品信息");
            mLayoutBottom.setVisibility(View.GONE);
        }
        mLv.setOnLoadMoreDataListener(this);

        // Each controller is attached to its own container layout and filled right away. They
        // report user choices back as selectCatFilter or selectBrandFilter events.
        mcatControllerView = new GoodsCatController(this);
        mcatControllerView.attachRoot(mLayoutContainer);
        mcatControllerView.fillData("");

        mBrandControllerView = new GoodsBrandController(this);
        mBrandControllerView.attachRoot(mLayoutBrandContainer);
        mBrandControllerView.fillData("");

        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The adapter receives isSelect and From_Pager, so it can show check controls that fit the
        // calling page.
        mAdapter = new GoodsManagerAdapter2(this, mData, isSelect, From_Pager);
        mLv.setAdapter(mAdapter);
        // The first load shows a progress dialog. Keystroke loads pass false instead.
        getWareList(true);
        mAdapter.setoInItemClickListener(new GoodsManagerAdapter2.OInItemClickListener() {
            @Override
            public void onCheck(boolean isCheck, int position, FKGoodsListItemBean itemBean) {
                // isCheck is true when the tapped row is already selected, so this branch
                // unselects it. It removes every matching entry from isSelectList and clears the
                // row's wareModel and flag.
                if (isCheck) {
                    //已有列表取消的话，去掉此商品！
                    for (int i = 0; i < isSelectList.size(); i++) {
                        if (itemBean.id.equals(isSelectList.get(i).ware_id + "")) {
                            isSelectList.remove(i);
                            mData.get(position).wareModel = null;
                            mData.get(position).isSelect = false;
                        }
                    }

                    mAdapter.notifyDataSetChanged();
                    accountNum();
                    accountTotalPrice();
                } else {
                    //采购、销售界面直接添加；其他界面跳到编辑界面，继续编辑数据，再添加进去
                    if (From_Pager == 1 || From_Pager == 2) {
                        WareModel model = new WareModel();
                        // An empty id is turned into "0" so that parseInt gets a number string.
                        if (TextUtils.isEmpty(itemBean.id)) {
                            itemBean.id = "0";
                        }
                        model.ware_id = Integer.parseInt(itemBean.id);
                        model.pack_name = itemBean.pack_name;
                        model.name = itemBean.name;
                        model.ic_count = itemBean.inventory_count;
                        model.unit = itemBean.spec_name;
                        if (itemBean.packList != null) {
                            for (int i = 0; i < itemBean.packList.size(); i++) {

                            }
                        }
                        isSelectList.add(model);
                        mData.get(position).wareModel = model;
                        mData.get(position).isSelect = true;
                        mAdapter.notifyDataSetChanged();
                        accountNum();
                        accountTotalPrice();
                    } else {
                        // Stored so that the edit screen's reply can be matched back to this row.
                        clickEidtPosition = position;
                        Intent intent;
                        // Order page 3 uses GoodsChoseEditAty2. Every other page that reaches here
                        // uses GoodsChoseEditAty.
                        if (From_Pager == 3) {//订货
                            intent = new Intent(GoodInfoActivity2.this, GoodsChoseEditAty2.class);
                        } else {
                            intent = new Intent(GoodInfoActivity2.this, GoodsChoseEditAty.class);
                        }
                        intent.putExtra("wareId", mData.get(position).id);
                        intent.putExtra("customer_id", customerId + "");
                        intent.putExtra("house_id", house_id + "");
                        intent.putExtra("From_Pager", From_Pager);
                        int From_Pagertype = getIntent().getIntExtra("From_Pager_type", 0);
                        intent.putExtra("From_Pager_type", From_Pagertype);
                        intent.putExtra("isCommondityAdd", fromCommodityhouseAdd);
                        intent.putExtra("showDateChoose", showDateChoose);
                        // Passing the earlier model lets the edit screen show values that were
                        // already entered for this product.
                        if (mData.get(position).wareModel != null) {
                            intent.putExtra("model", mData.get(position).wareModel);
                        }
                        startActivity(intent);
                    }
                }

            }
        });

        mEtKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change, including clearing the box, resets to page 1 and reloads without a
                // dialog. Because of this, any setText on mEtKey also triggers a reload.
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

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {

            // Clearing the text fires afterTextChanged, which reloads the unfiltered list.
            case R.id.iv_del:
                mEtKey.setText("");
                mIvDel.setVisibility(View.GONE);
                break;
            case R.id.btn_submit:
                resetState();
                //确定所有商品
                if (isSelectList.size() == 0) {
                    ToastUtil.show("请选择商品");
                } else {
                    //判断金额和数量
                    if (From_Pager != 2 && From_Pager != 5) {
                        for (int i = 0; i < isSelectList.size(); i++) {
                            float number = 0.00f;
                            for (int j = 0; j < isSelectList.get(i).price_list.size(); j++) {
                                String num = isSelectList.get(i).price_list.get(j).num;
                                if (TextUtils.isEmpty(num)) {
                                    num = "0";
                                }
                                String gift_num = isSelectList.get(i).price_list.get(j).gift_num;
                                if (TextUtils.isEmpty(gift_num)) {
                                    gift_num = "0";
                                }
                                number += Float.parseFloat(num);
                                number += Float.parseFloat(gift_num);
                            }
                            if (number == 0) {
                                ToastUtil.show(isSelectList.get(i).name + "数量不能为0");

                                return;
                            }
                        }

                    }

                    // The whole selection list goes to listeners as Serializable under
                    // Add_SELECT_GOODS_, and then this screen closes.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("isSelectList", (Serializable) isSelectList);
                    EventBus.getDefault().post(new EventObject(AppConfig.What.Add_SELECT_GOODS_, bundle));
                    finish();
                }
                break;
            case R.id.layout_container_brand:
                //品牌展开隐藏
                mLayoutBrandContainer.setVisibility(View.GONE);
                mIvBrand.setImageResource(R.drawable.arrow_triangle_down);
                mTvBrandName.setTextColor(getResources().getColor(R.color.text_color_2));

                showBrandDropMenu = false;
                break;
            case R.id.layout_container:
                //分类隐藏
                showCatDropMenu = false;
                mIvCatArrow.setImageResource(R.drawable.arrow_triangle_down);
                mLayoutContainer.setVisibility(View.GONE);
                mTvCatName.setTextColor(getResources().getColor(R.color.text_color_2));
                break;
            case R.id.layout_container_select:
                //填写采购界面隐藏
                mLayoutSelectContainer.setVisibility(View.GONE);
                break;
            case R.id.layout_brand:

                // Tapping the brand header toggles its drop-down. Whichever way it goes, the
                // category drop-down and the select container are closed, so only one panel is
                // ever open.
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
            case R.id.layout_cat:

                // Works like the brand case, with the roles swapped: this toggles the category
                // panel and always closes the brand and select panels.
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
            case R.id.iv_scan_result://扫描
                // The scanner opens only after the camera permission check passes. Its result
                // comes back as a SCAN_FROM_GOOD_INFO event.
                CaptureUtil.checkCameraPermissions(new IConsumer<Boolean>() {
                    @Override
                    public void accept(Boolean t) {
                        // The intent is built on LifecycleHelp's top activity rather than this
                        // one. The "isInfoPage" flag is sent along with it.
                        Intent intent = new Intent(LifecycleHelp.INSTANCE.topActivity(), CaptureActivity.class);
                        intent.putExtra("isInfoPage", true);
                        startActivity(intent);
                        resetState();
                    }
                });
                break;
            case R.id.titlebar_img_menu_two:
                //商品设置
                resetState();
                Intent in = new Intent(this, AppParamsSettingAty.class);
                // The settings screen gets "hide" false for source pages 1 and 3 and true for all
                // others.
                if (From_Pager == 1 || From_Pager == 3) {
                    in.putExtra("hide", false);
                } else {
                    in.putExtra("hide", true);
                }
                startActivity(in);
                break;
            case R.id.titlebar_img_menu:
                resetState();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isUpdate", false);
                // Opens the add-product page with isUpdate false. A refreshGoodsList event can
                // later reload this list.
                SimpleBackActivity.postShowWith(GoodInfoActivity2.this, SimpleBackPage.GOODADD, bundle);
                break;
            case R.id.titlebar_img_back:
                this.finish();
                break;
        }
    }

    /**
     * Moves to the next page in append mode. If the request fails, onFaild steps page back so the
     * same page is tried again.
     */
    @Override
    public void loadMoreData() {
        page++;
        isRefresh = false;
        getWareList(true);
    }

    /**
     * Pull-down reloads page 1 in replace mode. onSuccess and onFaild both stop the spinner.
     */
    @Override
    public void onRefresh() {
        page = 1;
        isRefresh = true;
        getWareList(true);
    }

    /**
     * Closes all three drop-down panels and resets the arrows and header colours. Called before
     * leaving the screen and after a keyword change.
     */
    private void resetState() {
        mLayoutSelectContainer.setVisibility(View.GONE);
        showCatDropMenu = false;
        mIvCatArrow.setImageResource(R.drawable.arrow_triangle_down);
        mLayoutContainer.setVisibility(View.GONE);
        showBrandDropMenu = false;
        mLayoutBrandContainer.setVisibility(View.GONE);
        mIvBrand.setImageResource(R.drawable.arrow_triangle_down);
        mTvCatName.setTextColor(getResources().getColor(R.color.text_color_2));
        mTvBrandName.setTextColor(getResources().getColor(R.color.text_color_2));
    }


    /**
     * EventBus calls methods with this name on the main thread, so views can be updated directly
     * here.
     */
    public void onEventMainThread(EventObject event) {
        Bundle bundle;
        switch (event.what) {
            case AppConfig.What.refreshGoodsList:
                page = 1;
                isRefresh = true;
                // Clearing the keyword also fires afterTextChanged, which starts its own load
                // without a dialog, next to the explicit load below.
                mEtKey.setText("");
                getWareList(true);
                break;
            case AppConfig.What.selectBrandFilter:
                bundle = event.getBundle();
                // A missing brand_id falls back to 0. The header text only changes when a
                // non-empty name arrives.
                brand_id = bundle.getInt("brand_id", 0);
                String brand_name = bundle.getString("brand_name");
                if (!TextUtils.isEmpty(brand_name)) {
                    mTvBrandName.setText(brand_name);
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

            case AppConfig.What.selectCatFilter:
                //控制器传递数据
                bundle = event.getBundle();
                waretype_id = bundle.getInt("waretype_id", 0);
                String waretype_name = bundle.getString("waretype_name");
                if (!TextUtils.isEmpty(waretype_name)) {
                    mTvCatName.setText(waretype_name);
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
            case AppConfig.What.SCAN_FROM_GOOD_INFO:
                bundle = event.getBundle();
                // The scanned text arrives under the "isInfoPage" key. An empty result leaves the
                // keyword and list unchanged.
                String resultStr = bundle.getString("isInfoPage");
                if (!TextUtils.isEmpty(resultStr)) {
                    mEtKey.setText(resultStr);
                    getWareList(false);
                }
                break;

            case AppConfig.What.CHANGE_GOOD_QUERY_CONTI:
                // Sent after the settings screen changes the stock filter. The preference is read
                // again so type follows the new value.
                if (PreferenceUtil.readBoolean(AppContext.getInstance(), "fliter_invent_out")) {
                    type = 1;
                } else {
                    type = 0;
                }
                page = 1;
                isRefresh = true;
                mEtKey.setText("");
                getWareList(true);
                break;
            case AppConfig.What.UPDATE_GOODS_SELECT_INFO://从添加单批次回来，更新选择商品
                WareModel wareModel = (WareModel) event.getBundle().getSerializable("wareModel");
                if (wareModel != null && wareModel.price_list != null) {
                    // mData may have been reloaded since the row was tapped. The row is marked
                    // only if its id still matches, while isSelectList is updated either way.
                    if (mData.get(clickEidtPosition).id.equals(String.valueOf(wareModel.ware_id))) {
                        mData.get(clickEidtPosition).isSelect = true;
                        wareModel.pack_name = mData.get(clickEidtPosition).pack_name;
                        mData.get(clickEidtPosition).wareModel = wareModel;
                    }
                    mAdapter.notifyDataSetChanged();
                    boolean isExist = false;
                    //判断是否存在
                    for (int i = 0; i < isSelectList.size(); i++) {
                        if (wareModel.ware_id == isSelectList.get(i).ware_id) {
                            isSelectList.get(i).pack_name = wareModel.pack_name;
                            isSelectList.get(i).product_date = wareModel.product_date;
                            isSelectList.get(i).price_list = wareModel.price_list;
                            isExist = true;
                        }
                    }
                    if (!isExist) {
                        isSelectList.add(0, wareModel);
                    }
                }
                accountNum();
                accountTotalPrice();
                break;
            // Updates only date and prices for entries already in isSelectList. The count is
            // unchanged, so only the total is recalculated.
            case AppConfig.What.UPDATE_GOODS_NUM:
                wareModel = (WareModel) event.getBundle().getSerializable("wareModel");
                if (wareModel != null) {
                    if (wareModel.price_list != null) {
                        for (int i = 0; i < isSelectList.size(); i++) {
                            if (wareModel.ware_id == isSelectList.get(i).ware_id) {
                                isSelectList.get(i).product_date = wareModel.product_date;
                                isSelectList.get(i).price_list = wareModel.price_list;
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
        EventBus.getDefault().unregister(this);

    }


    /**
     * 获取商品列表
     */
    private void getWareList(boolean showDialog) {
        // Stock-check callers override type here on every request, whatever the preference chose.
        if (balanceCheck == 1) {
            type = 1;
        }
        System.out.println("house_id = " + house_id);
        // The keyword is read from the search box each time a request is made, so it always
        // matches what the box currently shows.
        WareApi.getInstance().wareList(this, house_id, waretype_id, brand_id, mEtKey.getText().toString(), status, type, page, page_size,
                new NetListener<GoodManagerModel>() {
                    @Override
                    public void onSuccess(GoodManagerModel bean) {
                        // mData is cleared when the page is 1 or isRefresh is set. The refresh
                        // branch also stops the swipe spinner.
                        if (page == 1) {
                            mData.clear();
                        }
                        if (isRefresh) {
                            mData.clear();
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                        // A page shorter than page_size is taken as the last one. With size 10, 7
                        // rows stop load-more, while exactly 10 rows allow another request, which
                        // may return nothing.
                        if (bean.list.size() < page_size) {
                            mLv.setHasMore(false);
                        } else {
                            mLv.setHasMore(true);
                        }
                        mLv.onBottomComplete();
                        // Runs before addAll so new rows already carry their selected state and
                        // wareModel when the adapter redraws.
                        equalList(bean.list);
                        mData.addAll(bean.list);
                        for (FKGoodsListItemBean fk : mData) {

                        }
                        mAdapter.notifyDataSetChanged();
                        // The empty layout is based on the whole accumulated list, not just this
                        // response.
                        if (mData.size() == 0) {
                            mEmptyLayout.setVisibility(View.VISIBLE);
                            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                        } else {
                            mEmptyLayout.setVisibility(View.GONE);
                        }
                        if (!TextUtils.isEmpty(bean.total_count)) {
                            mTvCount.setText(bean.total_count);
                        }
                    }

                    @Override
                    public void onFaild(String msg) {
                        // Only a failed load-more steps the page back. For example, if page 3
                        // fails it returns to 2, so the next scroll asks for 3 again. A failed
                        // refresh leaves page at 1.
                        if (!isRefresh) {
                            if (page > 1) {
                                page--;
                            }
                        }
                        mSwipeRefreshLayout.setRefreshing(false);
                        mLv.onBottomComplete();
                    }
                }, showDialog);
    }

    /**
     * 根据关键字 获取商品名字
     *
     * @param key
     */
    private void getCustomerWareSearch(String key) {
        CustomerApi.getInstance().customerWare(this, 0, 0, 0, 0, 0, key, new NetListener<List<WareModel>>() {
            @Override
            public void onSuccess(List<WareModel> bean) {
                if (bean.size() > 0) {
                    WareModel wareModel = bean.get(0);
                    if (!TextUtils.isEmpty(wareModel.name)) {
                        mEtKey.setText(wareModel.name);
                        getWareList(true);
                    }
                } else {
                    ToastUtil.show("暂无商品");
                }
            }

            @Override
            public void onFaild(String msg) {
                ToastUtil.show(msg);
            }
        }, true);
    }


    /**
     * Redraws rows on return from other screens, so any changes made to row objects while away are
     * shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 匹配有没有data的数据！
     *
     */
    public void equalList(List<FKGoodsListItemBean> wareModelList) {
        if (isSelectList.size() == 0) {
            return;
        }
        for (int i = 0; i < wareModelList.size(); i++) {
            FKGoodsListItemBean itemBean = wareModelList.get(i);
            for (int j = 0; j < isSelectList.size(); j++) {
                if (itemBean.id.equals(String.valueOf(isSelectList.get(j).ware_id))) {
                    itemBean.isSelect = true;
                    itemBean.wareModel = isSelectList.get(j);
                }
            }
        }

    }

    /**
     * 计算总计价格
     */
    public void accountTotalPrice() {
        // Adds getTotal() of every price entry for every chosen item and skips items whose
        // price_list is null. For example, entries of 12.5 and 7.5 give 20.0 before rounding and
        // formatting behind "¥ ".
        float totalPrice = 0.00f;
        for (int i = 0; i < isSelectList.size(); i++) {
            if (isSelectList.get(i).price_list != null) {
                for (int j = 0; j < isSelectList.get(i).price_list.size(); j++) {
                    totalPrice += isSelectList.get(i).price_list.get(j).getTotal();
                }
            }
        }
        mTvTotalPrice.setText("¥ " + StringUtils.formatDouble(StringUtils.acountAmount(totalPrice)));
    }

    /**
     * 所选商品数量
     */
    public void accountNum() {
        // The submit label reads "选择" for an empty selection and "选择(n)" otherwise. For example,
        // three chosen items give "选择(3)".
        if (isSelectList.size() == 0) {
            mBtnSubmit.setText("选择");
            if (mIvShopCar != null) {
                mIvShopCar.setVisibility(View.INVISIBLE);
            }
        } else {
            mBtnSubmit.setText("选择(" + isSelectList.size() + ")");
            if (mIvShopCar != null) {
                mIvShopCar.setVisibility(View.VISIBLE);
            }
        }
    }

}
