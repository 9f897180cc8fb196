/*
 * Shows a paged, filterable list of goods from WareApi and, in selection mode, lets the user build
 * a list of WareModel entries that is posted back over EventBus on submit. The IS_SELECT extra
 * picks the mode. In browse mode a row opens the goods detail page. In selection mode From_Pager
 * decides whether a tap toggles the goods directly (1 or 2) or opens an edit page, whose result
 * comes back as an UPDATE_GOODS_SELECT_INFO event. mData holds the shown rows and isSelectList the
 * chosen goods, and each selected row points at its WareModel entry. Filter, keyword, scan and
 * refresh changes reset page to 1 and call getWareList, which merges new rows with current
 * selections through equalList before showing them.
 */
package com.velrovio.aty;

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
import com.velrovio.adp.GoodsManagerAdp;
import com.velrovio.bean.FKGoodsListItemBean;
import com.velrovio.controler.GoodsBrandController;
import com.velrovio.controler.GoodsCatController;
import com.velrovio.controler.GoodsSelectControllerView;
import com.velrovio.controler.GoodsSelectControllerView2;
import com.velrovio.event.EventObject;
import com.velrovio.exs.IConsumer;
import com.velrovio.exs.LifecycleHelp;
import com.velrovio.model.GoodManagerModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.model.WareModel;
import com.velrovio.model.WareModelListModel;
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
 * Acts as its own refresh and load-more listener, so pull-to-refresh lands in onRefresh and
 * scrolling to the end of mLv lands in loadMoreData.
 */
public class GoodInfoActivity extends BaseAty implements SwipeRefreshLayout.OnRefreshListener, OnLoadMoreDataListener {
    /**
     * The ids of views marked click = true are the ones widgetClick switches on; a view without it
     * never reaches that switch.
     */
    @BindView(id = R.id.titlebar_img_back, click = true)
    private ImageView mIvBack;
    @BindView(id = R.id.titlebar_img_menu, click = true)
    private ImageView mIvRightMenu;
    @BindView(id = R.id.titlebar_img_menu_two, click = true)
    private ImageView mIvRightTwoMenu;
    @BindView(id = R.id.titlebar_text_title)
    private TextView tvTitle;
    @BindView(id = R.id.et_keyword)
    private EditText mEtKey;
    @BindView(id = R.id.iv_del, click = true)
    private ImageView mIvDel;
    @BindView(id = R.id.iv_scan_result, click = true)
    private ImageView mIvScan;
    @BindView(id = R.id.lv)
    private AutoLoadMoreListView mLv;
    @BindView(id = R.id.swipe_refresh)
    private SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(id = R.id.error_layout)
    private EmptyLayout mEmptyLayout;
    @BindView(id = R.id.layout_cat, click = true)
    private LinearLayout mLayoutCat;
    @BindView(id = R.id.iv_cat_arrow)
    private ImageView mIvCatArrow;
    @BindView(id = R.id.tv_cat_name)
    private TextView mTvCatName;
    @BindView(id = R.id.layout_container, click = true)
    private LinearLayout mLayoutContainer;
    @BindView(id = R.id.layout_bar)
    private LinearLayout mLayoutBar;
    @BindView(id = R.id.layout_bottom)
    private LinearLayout mLayoutBottom;
    @BindView(id = R.id.tv_count)
    private TextView mTvCount;
    @BindView(id = R.id.iv_total_shopcar, click = true)
    private ImageView mIvShopCar;
    @BindView(id = R.id.tv_total_price, click = true)
    private TextView mTvTotalPrice;
    @BindView(id = R.id.layout_container_select, click = true)
    private LinearLayout mLayoutSelectContainer;
    @BindView(id = R.id.btn_submit, click = true)
    private Button mBtnSubmit;

    @BindView(id = R.id.layout_brand, click = true)
    private LinearLayout mLayoutBrand;
    @BindView(id = R.id.tv_brand)
    private TextView mTvBrandName;
    @BindView(id = R.id.iv_brand_arrow)
    private ImageView mIvBrand;
    @BindView(id = R.id.layout_container_brand, click = true)
    private LinearLayout mLayoutBrandContainer;

    /**
     * Category and brand drop-downs are attached once in initActivityIntentData; the activity
     * reads their choice only through the selectCatFilter and selectBrandFilter events.
     */
    private GoodsCatController mcatControllerView;
    private GoodsBrandController mBrandControllerView;
    /**
     * Rebuilt on each shop-car click, so its callbacks always work on the isSelectList of that
     * moment.
     */
    private GoodsSelectControllerView mGoodsSelectControllerView;//From_Pager为3时使用
    private GoodsSelectControllerView2 mGoodsSelectControllerView2;//其他情况使用
    /**
     * The two menu flags are kept so that opening one drop-down always clears the other flag and
     * hides the other container.
     */
    private boolean showCatDropMenu;
    private boolean showBrandDropMenu;
    /**
     * Holds the same mData list instance, so every clear or addAll on mData must be followed by
     * notifyDataSetChanged.
     */
    GoodsManagerAdp mAdapter;
    /**
     * 是否选择
     */
    private boolean isSelect = false;
    /**
     * Rows of the current query; a row's isSelect and wareModel mirror whether an isSelectList
     * entry has a ware_id whose string form equals the row id.
     */
    private List<FKGoodsListItemBean> mData = new ArrayList<>();
    /**
     * In selection mode this is replaced by the list passed in the good_list extra; panel
     * callbacks address entries by index, so order matters.
     */
    private List<WareModel> isSelectList = new ArrayList<>();
    /**
     * One-based page number sent to the server; reset to 1 by every filter, keyword or refresh
     * change.
     */
    private int page = 1;
    /**
     * Also the threshold for more pages: a reply shorter than this ends load-more.
     */
    private int page_size = 10;
    /**
     * Read once per request in getWareList; true makes the reply replace mData rather than append
     * to it.
     */
    private boolean isRefresh = true;
    /**
     * The page of the last successful reply, restored when a refresh fails.
     */
    private int loadedPage = 1;
    /**
     * 用于筛选
     */
    private int brand_id = 0;
    /**
     * Both filter ids start at 0 and are set only by the selectCatFilter and selectBrandFilter
     * events.
     */
    private int waretype_id = 0;
    /**
     * customerId is only forwarded to the edit page as a string; house_id is also sent with every
     * list request.
     */
    private int customerId = 0;
    private int house_id = 0;
    /**
     * 点击编辑的商品位置，编辑返回后更新该条数据
     */
    private int clickEidtPosition = 0;
    /**
     * 传给编辑页的showDateChoose参数
     */
    private boolean showDateChoose = true;
    /**
     * 是否由商品维度添加跳过来
     */
    private boolean fromCommodityhouseAdd = false;

    /**
     * Sent as the status argument of every wareList call.
     */
    private int status = 0;//商品状态，选择模式下为1
    /**
     * Defaults to 3 in browse mode, but in selection mode it is read from the intent with default
     * 0. Values 1 and 2 toggle goods in place and show no total; 3 uses GoodsChoseEditAty2 and
     * GoodsSelectControllerView; 2 and 5 skip the zero-quantity check on submit.
     */
    private int From_Pager = 3;
    /**
     * 库存筛选类型
     */
    private int type = 0;
    /**
     * 为1时强制type为1
     */
    private int balanceCheck = 0;
    /**
     * Intent key read in initActivityIntentData to switch on selection mode.
     */
    public static final String IS_SELECT = "FLAG";

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_good_info);
    }

    /**
     * Reads the launch intent, sets up the title and bottom bars, wires the drop-downs and
     * listeners, then issues the first list request. It registers on EventBus before anything else
     * so later events reach onEventMainThread; the matching unregister is in onDestroy.
     */
    @Override
    public void initActivityIntentData() {
        super.initActivityIntentData();
        EventBus.getDefault().register(this);
        // Stock filter rule: only selection mode with From_Pager 1 or 3 reads the
        // fliter_invent_out preference. For example, From_Pager 3 with the preference true gives
        // type 1, while From_Pager 2 gives type 0 whatever the preference holds.
        isSelect = getIntent().getBooleanExtra(IS_SELECT, false);
        if (isSelect) {
            status = 1;
            From_Pager = getIntent().getIntExtra("From_Pager", 0);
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
        // The add button is shown only when the user holds this permission code.
        if (UserPermissionUtil.getInstance().hasPermission("189-02")) {
            mIvRightMenu.setVisibility(View.VISIBLE);
        } else {
            mIvRightMenu.setVisibility(View.GONE);
        }
        mIvRightTwoMenu.setVisibility(View.VISIBLE);
        mIvRightTwoMenu.setImageResource(R.drawable.top_setting);
        // These extras are read only in selection mode; in browse mode customerId, house_id and
        // balanceCheck stay 0.
        if (isSelect) {
            customerId = getIntent().getIntExtra("customer_id", 0);
            try {
                house_id = getIntent().getIntExtra("house_id", 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            balanceCheck = getIntent().getIntExtra("BalanceCheck", 0);
            fromCommodityhouseAdd = getIntent().getBooleanExtra("isCommondityAdd", false);
            // When goods arrive already selected, the count and total are computed up front so the
            // bottom bar is right before the first page loads.
            isSelectList = (List<WareModel>) getIntent().getSerializableExtra("good_list");
            mLayoutBottom.setVisibility(View.VISIBLE);
            tvTitle.setText("选择商品");
            if (isSelectList.size() > 0) {
                accountTotalPrice();
                accountNum();
            }
        } else {
            tvTitle.setText("商品信息");
            mLayoutBottom.setVisibility(View.GONE);
        }
        // Each drop-down controller is attached to its hidden container and filled once with an
        // empty argument.
        mLv.setOnLoadMoreDataListener(this);
        mcatControllerView = new GoodsCatController(this);
        mcatControllerView.attachRoot(mLayoutContainer);
        mcatControllerView.fillData("");

        mBrandControllerView = new GoodsBrandController(this);
        mBrandControllerView.attachRoot(mLayoutBrandContainer);
        mBrandControllerView.fillData("");
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The adapter gets the mode and From_Pager along with mData.
        mAdapter = new GoodsManagerAdp(GoodInfoActivity.this, mData, isSelect, From_Pager);
        mLv.setAdapter(mAdapter);
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Row taps: in selection mode with From_Pager 1 or 2 they toggle the goods in
            // isSelectList; in other selection modes they open an edit page; in browse mode they
            // open the goods detail page.
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (isSelect) {
                    if (From_Pager == 1 || From_Pager == 2) {//直接勾选商品
                        FKGoodsListItemBean bean = mData.get(i);
                        // Unselect path: the first isSelectList entry whose ware_id matches the
                        // row id is removed, and the row is cleared so it draws unchecked.
                        if (bean.isSelect) {//选中
                            for (int j = 0; j < isSelectList.size(); j++) {
                                if (bean.getId().equals(String.valueOf(isSelectList.get(j).ware_id))) {
                                    isSelectList.remove(j);
                                    mData.get(i).wareModel = null;
                                    mData.get(i).isSelect = false;
                                    mAdapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                            accountNum();
                            accountTotalPrice();
                        } else {//不选中
                            // Select path: builds a fresh WareModel from the row. An empty id is
                            // first set to "0" so Integer.parseInt gets a number.
                            WareModel model = new WareModel();
                            if (TextUtils.isEmpty(bean.getId())){
                                bean.setId("0");
                            }
                            model.ware_id = Integer.parseInt(bean.getId());
                            model.pack_name = bean.getPack_name();
                            model.name = bean.getName();
                            model.ic_count = bean.getInventory_count();
                            model.unit = bean.getSpec_name();
                            // Each pack becomes a price entry with num "0". A pack with
                            // is_large_pack 1 and large_pack_num 12 gives large_pack_num "12"; any
                            // other flag gives "0" and is_large_pack 0.
                            if (bean.getPackList() != null) {
                                for (int j = 0; j < bean.getPackList().size(); j++) {
                                    WareModelListModel model1 = new WareModelListModel();
                                    model1.price = bean.getPackList().get(j).price;
                                    model1.num = "0";
                                    model1.spec_name = bean.getPackList().get(j).unit;
                                    model1.spec_id = bean.getPackList().get(j).spec_id;
                                    model1.sell_price = bean.getPackList().get(j).sell_price;
                                    if (bean.getPackList().get(j).is_large_pack == 1) {
                                        model1.large_pack_num = bean.getPackList().get(j).large_pack_num + "";
                                        model1.is_large_pack = 1;
                                    } else {
                                        model1.large_pack_num = "0";
                                        model1.is_large_pack = 0;
                                    }
                                    model.price_list.add(model1);
                                }
                            }
                            // The same WareModel goes into isSelectList and onto the row, so later
                            // edits to its price_list show in both places.
                            isSelectList.add(model);
                            mData.get(i).wareModel = model;
                            mData.get(i).isSelect = true;
                        }
                        mAdapter.notifyDataSetChanged();
                        accountNum();
                        accountTotalPrice();
                    } else {//进入编辑页选择
                        // Remembers the row so the UPDATE_GOODS_SELECT_INFO event can attach the
                        // edit result to it.
                        clickEidtPosition = i;
                        Intent intent;
                        if (From_Pager == 3) {
                            intent = new Intent(GoodInfoActivity.this, GoodsChoseEditAty2.class);
                        } else {
                            intent = new Intent(GoodInfoActivity.this, GoodsChoseEditAty.class);
                        }
                        // Ids are sent as strings, and From_Pager_type is passed through from this
                        // activity's own intent.
                        intent.putExtra("wareId", mData.get(i).getId());
                        intent.putExtra("customer_id", customerId + "");
                        intent.putExtra("house_id", house_id + "");
                        intent.putExtra("From_Pager", From_Pager);
                        intent.putExtra("From_Pager_type", getIntent().getIntExtra("From_Pager_type", 0));
                        intent.putExtra("isCommondityAdd", fromCommodityhouseAdd);
                        intent.putExtra("showDateChoose", showDateChoose);
                        // An already selected goods sends its current model with upDate 1, so the
                        // edit page receives the earlier values.
                        if (mData.get(i).wareModel != null) {
                            WareModel wareModel = mData.get(i).wareModel;
                            System.out.println("----------------------------");
                            System.out.println(wareModel.toString());
                            intent.putExtra("model", wareModel);
                            intent.putExtra("upDate", 1);
                        }
                        startActivity(intent);
                    }
                } else {//商品信息
                    // Browse mode: opens the goods detail page with isEdit true.
                    Bundle bundle = new Bundle();
                    bundle.putString("goodID", mData.get(i).getId());
                    bundle.putBoolean("isEdit", true);
                    SimpleBackActivity.postShowWith(GoodInfoActivity.this, SimpleBackPage.GoodsDet, bundle);
                }
            }
        });
        // First load, with a progress dialog; it runs after the adapter is set so the reply has a
        // list to fill.
        getWareList(true);
        mAdapter.setoInItemClickListener(new GoodsManagerAdp.OInItemClickListener() {
            // Checkbox taps from the adapter. A true isChecked is handled as unselect: matching
            // isSelectList entries are removed and the row is cleared. A false isChecked selects
            // the goods in place for From_Pager 1 or 2, or else opens the edit page as a row tap
            // does.
            @Override
            public void onCheck(boolean isChecked, final int position, final FKGoodsListItemBean bean) {
                if (isChecked) {//选中
                    for (int j = 0; j < isSelectList.size(); j++) {
                        if (bean.getId().equals(String.valueOf(isSelectList.get(j).ware_id))) {
                            isSelectList.remove(j);
                            mData.get(position).wareModel = null;
                            mData.get(position).isSelect = false;
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    accountNum();
                    accountTotalPrice();
                } else {//不选中
                    if (From_Pager == 1 || From_Pager == 2) {//直接勾选商品
                        WareModel model = new WareModel();
                        if (TextUtils.isEmpty(bean.getId())){
                            bean.setId("0");
                        }
                        model.ware_id = Integer.parseInt(bean.getId());
                        model.pack_name = bean.getPack_name();
                        model.name = bean.getName();
                        model.ic_count = bean.getInventory_count();
                        model.unit = bean.getSpec_name();
                        if (bean.getPackList() != null) {
                            for (int j = 0; j < bean.getPackList().size(); j++) {
                                WareModelListModel model1 = new WareModelListModel();
                                model1.price = bean.getPackList().get(j).price;
                                model1.num = "0";
                                model1.spec_name = bean.getPackList().get(j).unit;
                                model1.spec_id = bean.getPackList().get(j).spec_id;
                                model1.sell_price = bean.getPackList().get(j).sell_price;
                                if (bean.getPackList().get(j).is_large_pack == 1) {
                                    model1.large_pack_num = bean.getPackList().get(j).large_pack_num + "";
                                    model1.is_large_pack = 1;
                                } else {
                                    model1.large_pack_num = "0";
                                    model1.is_large_pack = 0;
                                }
                                model.price_list.add(model1);
                            }
                        }
                        isSelectList.add(model);
                        mData.get(position).wareModel = model;
                        mData.get(position).isSelect = true;
                        mAdapter.notifyDataSetChanged();
                        accountNum();
                        accountTotalPrice();
                    } else {
                        clickEidtPosition = position;
                        Intent intent;
                        if (From_Pager == 3) {
                            intent = new Intent(GoodInfoActivity.this, GoodsChoseEditAty2.class);
                        } else {
                            intent = new Intent(GoodInfoActivity.this, GoodsChoseEditAty.class);
                        }
                        intent.putExtra("wareId", mData.get(position).getId());
                        intent.putExtra("customer_id", customerId + "");
                        intent.putExtra("house_id", house_id + "");
                        intent.putExtra("From_Pager", From_Pager);
                        intent.putExtra("From_Pager_type", getIntent().getIntExtra("From_Pager_type", 0));
                        intent.putExtra("isCommondityAdd", fromCommodityhouseAdd);
                        intent.putExtra("showDateChoose", showDateChoose);
                        // Unlike a row tap, this path also sends isGift false to the edit page.
                        intent.putExtra("isGift", false);
                        if (mData.get(position).wareModel != null) {
                            intent.putExtra("model", mData.get(position).wareModel);
                            intent.putExtra("upDate", 1);
                        }
                        startActivity(intent);
                    }
                }
            }
        });
        // Keyword search: every text change reloads from page 1. setText calls on mEtKey elsewhere
        // in this class also run this watcher.
        mEtKey.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            // Shows the clear icon only while there is text, reloads without a dialog, and closes
            // any open drop-down or panel.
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
     * Click handler for every view bound with click = true; each case closes or toggles the
     * overlays it touches.
     */
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            // Submit needs at least one selected goods; otherwise a toast appears and the screen
            // stays open.
            case R.id.btn_submit:
                resetState();
                if (isSelectList.size() == 0) {
                    ToastUtil.show("请选择商品");
                    return;
                }
                // For From_Pager other than 2 and 5, each goods must have a nonzero sum of num,
                // gift_num and change_num across all its price entries. For example, entries with
                // num "2" and "", and the other fields empty, give k = 2 and pass. If every field
                // is empty or "0", the toast names the goods and submit stops.
                if (From_Pager != 2 && From_Pager != 5) {
                    for (int i = 0; i < isSelectList.size(); i++) {
                        float k = 0;
                        for (int j = 0; j < isSelectList.get(i).price_list.size(); j++) {
                            String num = isSelectList.get(i).price_list.get(j).num;
                            if (TextUtils.isEmpty(num)) {
                                num = "0";
                            }
                            String num2 = isSelectList.get(i).price_list.get(j).gift_num;
                            if (TextUtils.isEmpty(num2)) {
                                num2 = "0";
                            }
                            String num3 = isSelectList.get(i).price_list.get(j).change_num;
                            if (TextUtils.isEmpty(num3)) {
                                num3 = "0";
                            }
                            k = k + Float.parseFloat(num) + Float.parseFloat(num2) + Float.parseFloat(num3);
                        }
                        if (k == 0) {
                            ToastUtil.show(isSelectList.get(i).name + "数量不能为0");
                            return;
                        }
                    }
                }
                // The whole selection goes out as one Add_SELECT_GOODS_ event, and the screen
                // closes right after posting.
                Bundle bundle = new Bundle();
                bundle.putSerializable("isSelectList", (Serializable) isSelectList);
                EventBus.getDefault().post(new EventObject(AppConfig.What.Add_SELECT_GOODS_, bundle));
                finish();
                break;
            // Opens the scanner only from inside the permission callback, flagged with isInfoPage;
            // the SCAN_FROM_GOOD_INFO case reads a code under that same key.
            case R.id.iv_scan_result:
                CaptureUtil.checkCameraPermissions(new IConsumer<Boolean>() {
                    @Override
                    public void accept(Boolean o) {
                        Intent intent = new Intent(LifecycleHelp.INSTANCE.topActivity(), CaptureActivity.class);
                        intent.putExtra("isInfoPage", true);
                        GoodInfoActivity.this.startActivity(intent);
                        resetState();
                    }
                });

                break;
            // Clearing the text runs the watcher, which reloads the unfiltered list.
            case R.id.iv_del:
                mEtKey.setText("");
                mIvDel.setVisibility(View.GONE);
                break;
            case R.id.titlebar_img_back:
                finish();
                break;
            // Opens the add-goods page with isUpdate false.
            case R.id.titlebar_img_menu:// 添加
                resetState();
                Bundle bundle1 = new Bundle();
                bundle1.putBoolean("isUpdate", false);
                SimpleBackActivity.postShowWith(this, SimpleBackPage.GOODADD, bundle1);
                break;
            // The settings page is told not to hide its extra options only for From_Pager 1 or 3.
            case R.id.titlebar_img_menu_two:// 设置
                resetState();
                Intent intent1 = new Intent(GoodInfoActivity.this, AppParamsSettingAty.class);
                if (From_Pager == 1 || From_Pager == 3) {
                    intent1.putExtra("hide", false);//不隐藏
                } else {
                    intent1.putExtra("hide", true);
                }
                startActivity(intent1);
                break;
            // Toggles the category menu. Arrow and label colour follow its state, and the brand
            // menu and selected panel are always closed.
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
            // A tap on the category container itself closes the menu.
            case R.id.layout_container:
                showCatDropMenu = false;
                mIvCatArrow.setImageResource(R.drawable.arrow_triangle_down);
                mLayoutContainer.setVisibility(View.GONE);
                mTvCatName.setTextColor(getResources().getColor(R.color.text_color_2));
                break;
            case R.id.layout_container_select:
                mLayoutSelectContainer.setVisibility(View.GONE);
                break;
            // Shop-car icon: a second tap hides the open panel, and an empty selection does
            // nothing. Otherwise a fresh panel is built on the selected list and shown.
            case R.id.iv_total_shopcar:
                if (mLayoutSelectContainer.getVisibility() == View.VISIBLE) {
                    mLayoutSelectContainer.setVisibility(View.GONE);
                    return;
                }
                if (isSelectList.size() == 0) {
                    return;
                }
                resetState();
                // From_Pager 3 uses the panel whose remove callback tells gift quantities apart;
                // every other value uses GoodsSelectControllerView2.
                if (From_Pager == 3) {
                    mGoodsSelectControllerView = new GoodsSelectControllerView(this, From_Pager);
                    mGoodsSelectControllerView.attachRoot(mLayoutSelectContainer);
                    mGoodsSelectControllerView.setIOnEventChange(new GoodsSelectControllerView.IOnEventChange() {
                        // Replaces the price_list of the entry at position and gives the matching
                        // row's wareModel the same list instance, so the row and the entry stay in
                        // step; the total is then recomputed.
                        @Override
                        public void onListener(int position, WareModel model) {
                            if (isSelectList.size() > position && model != null) {
                                isSelectList.get(position).price_list = model.price_list;
                                for (int j = 0; j < mData.size(); j++) {
                                    if (mData.get(j).getId().equals(String.valueOf(isSelectList.get(position).ware_id))) {
                                        mData.get(j).wareModel.price_list = model.price_list;
                                        mAdapter.notifyDataSetChanged();
                                        break;
                                    } else {
                                        if (mGoodsSelectControllerView != null) {
                                            mGoodsSelectControllerView.fillData(isSelectList);
                                        }
                                    }
                                }
                            }
                            accountTotalPrice();
                        }

                        // Zeroes either gift_num or num on every price entry of the goods at
                        // position. The entry is dropped only when both are "0" on every price
                        // entry. Example: num "3" and gift "1": removing the gift leaves num "3",
                        // so the entry stays; removing num next empties it, and it is removed and
                        // its row unchecked.
                        @Override
                        public void onRemove(int position, boolean isGift) {
                            //判断全部是否为0
                            boolean isAllZero = true;
                            for (WareModelListModel ww : isSelectList.get(position).price_list) {
                                if (isGift) {
                                    ww.gift_num = "0";
                                } else {
                                    ww.num = "0";
                                }
                                if ("0".equals(ww.gift_num) && "0".equals(ww.num)) {
                                    isAllZero = isAllZero && true;
                                } else {
                                    isAllZero = isAllZero && false;
                                }
                            }
                            if (isAllZero) {//都为0移除该条数据
                                for (int j = 0; j < mData.size(); j++) {
                                    // The row lookup reads isSelectList at position, so it must run
                                    // before the entry is removed below.
                                    if (mData.get(j).getId().equals(String.valueOf(isSelectList.get(position).ware_id))) {
                                        mData.get(j).wareModel = null;
                                        mData.get(j).isSelect = false;
                                        mAdapter.notifyDataSetChanged();
                                        break;
                                    }
                                }
                                isSelectList.remove(position);
                            }
                            accountNum();
                            accountTotalPrice();
                            // An emptied selection hides the panel, and the panel is refilled so
                            // its indices match isSelectList after the removal.
                            if (isSelectList.size() == 0) {
                                mLayoutSelectContainer.setVisibility(View.GONE);
                            }
                            if (mGoodsSelectControllerView != null) {
                                mGoodsSelectControllerView.fillData(isSelectList);
                            }
                        }
                    });
                    mGoodsSelectControllerView.fillData(isSelectList);
                } else {
                    mGoodsSelectControllerView2 = new GoodsSelectControllerView2(this, From_Pager);
                    mGoodsSelectControllerView2.attachRoot(mLayoutSelectContainer);
                    mGoodsSelectControllerView2.setIOnEventChange(new GoodsSelectControllerView2.IOnEventChange() {
                        // Same price_list sync as the From_Pager 3 panel: the entry at position
                        // and the matching row share the new list.
                        @Override
                        public void onListener(int position, WareModel model) {
                            if (isSelectList.size() > position && model != null) {
                                isSelectList.get(position).price_list = model.price_list;
                                for (int j = 0; j < mData.size(); j++) {
                                    if (mData.get(j).getId().equals(String.valueOf(isSelectList.get(position).ware_id))) {
                                        mData.get(j).wareModel.price_list = model.price_list;
                                        mAdapter.notifyDataSetChanged();
                                        break;
                                    } else {
                                        if (mGoodsSelectControllerView2 != null) {
                                            mGoodsSelectControllerView2.fillData(isSelectList);
                                        }
                                    }
                                }
                            }
                            accountTotalPrice();
                        }

                        // Removes the entry at position outright. The matching row is cleared
                        // first, since that lookup reads the entry before it is removed.
                        @Override
                        public void onRemove(int position) {
                            for (int j = 0; j < mData.size(); j++) {
                                if (mData.get(j).getId().equals(String.valueOf(isSelectList.get(position).ware_id))) {
                                    mData.get(j).wareModel = null;
                                    mData.get(j).isSelect = false;
                                    mAdapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                            isSelectList.remove(position);
                            accountNum();
                            accountTotalPrice();
                            if (isSelectList.size() == 0) {
                                mLayoutSelectContainer.setVisibility(View.GONE);
                            }
                            if (mGoodsSelectControllerView2 != null) {
                                mGoodsSelectControllerView2.fillData(isSelectList);
                            }
                        }
                    });
                    mGoodsSelectControllerView2.fillData(isSelectList);
                }
                // Shown only after the panel has been rebuilt and filled.
                mLayoutSelectContainer.setVisibility(View.VISIBLE);
                break;
            // Toggles the brand menu; the category menu and selected panel are always closed,
            // whichever way it toggles.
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
            // A tap on the brand container itself closes the menu.
            case R.id.layout_container_brand:
                mLayoutBrandContainer.setVisibility(View.GONE);
                mIvBrand.setImageResource(R.drawable.arrow_triangle_down);
                mTvBrandName.setTextColor(getResources().getColor(R.color.text_color_2));
                showBrandDropMenu = false;
                break;

        }
    }

    /**
     * Appends the next page: isRefresh false keeps the current rows, and a failure rolls page
     * back.
     */
    @Override
    public void loadMoreData() {
        page++;
        isRefresh = false;
        getWareList(true);
    }

    /**
     * Pull-to-refresh reloads page 1 and replaces the rows.
     */
    @Override
    public void onRefresh() {
        page = 1;
        isRefresh = true;
        getWareList(true);
    }

    /**
     * Closes both drop-downs and the selected panel and resets their arrows and label colours;
     * filters, keyword and lists are left alone.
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
     * Called by greenrobot EventBus on the main thread for each posted EventObject while this
     * activity is registered; event ids not listed here are ignored.
     */
    public void onEventMainThread(final EventObject event) {
        switch (event.what) {
            // Category chosen: stores the id, keeps the old label when no name is sent, closes the
            // menu, clears the keyword and reloads page 1.
            case AppConfig.What.selectCatFilter:
                Bundle bundle = event.getBundle();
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
            // Query settings changed: re-reads the preference into type in either mode;
            // getWareList still forces type 1 when balanceCheck is 1.
            case AppConfig.What.CHANGE_GOOD_QUERY_CONTI:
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
            // Edit page result. It is attached to the remembered row only if that row's id still
            // equals ware_id, because the list may have reloaded since; the row's pack_name is
            // copied onto the model.
            case AppConfig.What.UPDATE_GOODS_SELECT_INFO:
                WareModel wareModel = (WareModel) event.getBundle().getSerializable("wareModel");
                if (wareModel != null && wareModel.price_list != null) {
                    if (mData.get(clickEidtPosition).getId().equals(String.valueOf(wareModel.ware_id))) {
                        mData.get(clickEidtPosition).isSelect = true;
                        wareModel.pack_name = mData.get(clickEidtPosition).getPack_name();
                        mData.get(clickEidtPosition).wareModel = wareModel;
                    }
                    mAdapter.notifyDataSetChanged();
                    // An entry with the same ware_id takes the new pack_name, product_date and
                    // price_list; otherwise the model is inserted at index 0. For example, ware_id
                    // 42 already selected is updated in place, while a new 42 goes first in the
                    // list.
                    boolean isSelectHas = false;
                    for (int j = 0; j < isSelectList.size(); j++) {
                        if (wareModel.ware_id == isSelectList.get(j).ware_id) {
                            isSelectHas = true;
                            WareModel wareModel1 = isSelectList.get(j);
                            wareModel1.pack_name = wareModel.pack_name;
                            wareModel1.product_date = wareModel.product_date;
                            wareModel1.price_list = wareModel.price_list;
                        }
                    }
                    if (!isSelectHas) {
                        isSelectList.add(0, wareModel);
                    }
                }
                accountNum();
                accountTotalPrice();
                break;
            // Quantity change: updates product_date and price_list of matching entries and
            // recomputes only the total, since the count of entries is unchanged.
            case AppConfig.What.UPDATE_GOODS_NUM:
                WareModel wareModel1 = (WareModel) event.getBundle().getSerializable("wareModel");
                if (wareModel1 != null) {
                    if (wareModel1.price_list != null) {
                        for (int j = 0; j < isSelectList.size(); j++) {
                            if (wareModel1.ware_id == isSelectList.get(j).ware_id) {
                                WareModel wareModel2 = isSelectList.get(j);
                                wareModel2.product_date = wareModel1.product_date;
                                wareModel2.price_list = wareModel1.price_list;
                            }
                        }
                    }
                    accountTotalPrice();
                }
                break;
            // Brand chosen: the same steps as a category change, applied to brand_id and the brand
            // label.
            case AppConfig.What.selectBrandFilter:
                Bundle bundle1 = event.getBundle();
                brand_id = bundle1.getInt("brand_id", 0);
                String brand_name = bundle1.getString("brand_name");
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
            // External request to reload: clears the keyword and reloads page 1 with a dialog.
            case AppConfig.What.refreshGoodsList:
                page = 1;
                isRefresh = true;
                mEtKey.setText("");
                getWareList(true);
                break;
            // Scanned code: putting it into the keyword box runs the watcher, which resets page to
            // 1 before this call runs.
            case AppConfig.What.SCAN_FROM_GOOD_INFO:
                String intpPageCode = event.getBundle().getString("isInfoPage");
                if (!TextUtils.isEmpty(intpPageCode)) {//扫码
                    mEtKey.setText(intpPageCode);
                    getWareList(false);
                }
                break;
        }
    }

    /**
     * Pairs with the register in initActivityIntentData, so events stop reaching this activity
     * once it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Requests one page with the current house, category, brand, keyword, status and stock type,
     * and merges the reply into mData.
     */
    private void getWareList(boolean isShowDialog) {
        // balanceCheck 1 forces type 1 on every request, overriding the preference and the
        // settings event.
        if (balanceCheck == 1) {
            type = 1;
        }
        System.out.println("house_id = " + house_id);
        // Copied now, so a later change to isRefresh cannot alter how this reply is merged.
        final boolean refresh = isRefresh;
        WareApi.getInstance().wareList(this, house_id, waretype_id, brand_id, mEtKey.getText().toString(), status, type, page, page_size, new NetListener<GoodManagerModel>() {
            @Override
            public void onSuccess(GoodManagerModel data) {
                loadedPage = page;
                // Page 1 or a refresh replaces the rows; any other page is appended.
                if (page == 1) {
                    mData.clear();
                }
                if (refresh) {
                    mData.clear();
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                // With page_size 10, a reply of 10 rows keeps load-more on, while 7 rows turns it
                // off.
                if (data.getList().size() < page_size) {
                    mLv.setHasMore(false);
                } else {
                    mLv.setHasMore(true);
                }
                mLv.onBottomComplete();
                // Marks already selected goods before the rows are added, so they show checked and
                // share their isSelectList entry.
                equalList(data.getList());
                mData.addAll(data.getList());
                mAdapter.notifyDataSetChanged();
                // The empty layout is shown only when no rows remain after the merge.
                if (mData.size() == 0) {
                    mEmptyLayout.setVisibility(View.VISIBLE);
                    mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                } else {
                    mEmptyLayout.setVisibility(View.GONE);
                }
                // The count label keeps its old value when the reply has no total.
                if (!TextUtils.isEmpty(data.getTotal_count())) {
                    mTvCount.setText(data.getTotal_count());
                }
            }

            @Override
            public void onFaild(String message) {
                // Only a failed load-more rolls the page counter back. If loading page 3 fails,
                // page returns to 2, so the next scroll asks for page 3 again. A failed refresh
                // keeps the old rows, so page returns to the last page loaded.
                if (!refresh) {
                    if (page > 1)
                        page--;
                }
                if (refresh)
                    page = loadedPage;
                // The spinner and load-more footer are stopped on both success and failure, so the
                // list can be pulled or scrolled again.
                mSwipeRefreshLayout.setRefreshing(false);
                mLv.onBottomComplete();
            }
        }, isShowDialog);
    }

    /**
     * 根据code获取商品信息
     */
    private void getCustomerWareSearch(String wareCode) {
        // Looks up goods by code with every other filter 0. The first match's name, when present,
        // becomes the keyword and reloads the list; an empty result shows a toast.
        CustomerApi.getInstance().customerWare(this, 0, 0, 0, 0, 0, wareCode, new NetListener<List<WareModel>>() {
            @Override
            public void onSuccess(List<WareModel> data) {
                if (data.size() > 0) {
                    WareModel wareModel = data.get(0);
                    if (!TextUtils.isEmpty(wareModel.name)) {
                        mEtKey.setText(wareModel.name);
                        getWareList(true);
                    }
                } else {
                    ToastUtil.show("暂无商品");
                }
            }

            @Override
            public void onFaild(String message) {
                ToastUtil.show(message);
            }
        }, true);

    }

    /**
     * Redraws rows when the screen comes back from the edit, detail or settings pages.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Links each new row to the isSelectList entry with the same id. For example, with ware_id 7
     * selected, a row with id "7" gets isSelect true and that same WareModel; rows with no match
     * are left as they are.
     */
    public void equalList(List<FKGoodsListItemBean> data) {
        // Nothing is selected, so no row needs marking.
        if (isSelectList.size() == 0) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            FKGoodsListItemBean bean = data.get(i);
            for (int j = 0; j < isSelectList.size(); j++) {
                if (bean.id.equals(String.valueOf(isSelectList.get(j).ware_id))) {
                    bean.isSelect = true;
                    bean.wareModel = isSelectList.get(j);
                }
            }
        }

    }

    /**
     * Puts the sum of getTotal over every price entry of every selected goods into the total
     * label, skipping entries with no price_list; modes 1 and 2 clear the label instead.
     */
    public void accountTotalPrice() {
        if (From_Pager == 1 || From_Pager == 2) {
            mTvTotalPrice.setText("");
            return;
        }
        float total = 0;
        for (int i = 0; i < isSelectList.size(); i++) {
            if (isSelectList.get(i).price_list != null) {
                for (int j = 0; j < isSelectList.get(i).price_list.size(); j++) {
                    total += isSelectList.get(i).price_list.get(j).getTotal();
                }
            }
        }
        // For example, totals of 12.5 and 3 give 15.5, which is passed through acountAmount and
        // formatDouble and shown after the "¥ " prefix.
        mTvTotalPrice.setText("¥ " + StringUtils.formatDouble(StringUtils.acountAmount(total)));
    }

    /**
     * Shows the selection count on the submit button, for example "选择(3)" for three goods. The
     * shop-car icon turns INVISIBLE when the count is 0, so the bar keeps its layout.
     */
    public void accountNum() {
        if (isSelectList.size() == 0) {
            mBtnSubmit.setText("选择");
            mIvShopCar.setVisibility(View.INVISIBLE);
        } else {
            mBtnSubmit.setText("选择(" + isSelectList.size() + ")");
            mIvShopCar.setVisibility(View.VISIBLE);
        }

    }

}
