/*
 * Shows a paged, searchable goods list for one warehouse and lets the user build a selection of
 * ware models for one of four order kinds (sale with gift, exchange, exit, cash), then hands that
 * selection back over EventBus. The launch extras seed extraSelectList, getWareList fetches pages
 * from WareApi using the keyword, category, brand, status and stock-type filters, and equalList
 * marks fetched rows that are already selected. Tapping a row opens ChaodanProductEditActivity,
 * and its results come back as events that use clickEidtPosition to update the tapped row and
 * merge into extraSelectList. Submitting converts that list for the order kind, posts
 * KX_ProductSelectFinish and closes the screen. initActivityViewLogics reads activityExtras, so
 * initActivityIntentData must have run before it.
 */
package com.velrovio.ui.caodan;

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
import com.velrovio.adp.ChaodanProduectSelectAdapter;
import com.velrovio.adp.SelectAdapter;
import com.velrovio.aty.AppParamsSettingAty;
import com.velrovio.aty.MainActivityCompanion;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.bean.FKGoodsListItemBean;
import com.velrovio.controler.GoodsBrandController;
import com.velrovio.controler.GoodsCatController;
import com.velrovio.controler.GoodsSelectControllerView;
import com.velrovio.controler.GoodsSelectControllerView2;
import com.velrovio.event.EventObject;
import com.velrovio.exs.IConsumer;
import com.velrovio.exs.LifecycleHelp;
import com.velrovio.model.CustomerGoodsEditModel;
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

/**
 * Acts as the pull-to-refresh listener and the list's load-more listener. Both paths go through
 * getWareList, with the page number and the isRefresh flag deciding whether rows are replaced or
 * appended.
 */
public class ChaodanProductSelectActivity extends BaseAty implements SwipeRefreshLayout.OnRefreshListener, OnLoadMoreDataListener {

    private LinearLayout mLayoutBar;
    private LinearLayout mLayoutCat;
    private TextView mTvCatName;
    private ImageView mIvCatArrow;
    private LinearLayout mLayoutContainer;
    private LinearLayout mLayoutSelectContainer;
    private Button mBtnSubmit;
    private View iv_total_shopcar;
    private LinearLayout mLayoutBottom;
    private TextView mTvTotalPrice;

    private LinearLayout mLayoutBrand;
    private ImageView mIvBrand;
    private TextView mTvBrandName;
    private LinearLayout mLayoutBrandContainer;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private AutoLoadMoreListView mLv;
    private EditText mEtKey;
    private TextView mTvCount;
    private ImageView mIvScan;
    private ImageView mIvDel;
    private ImageView mIvBack;
    private ImageView mIvRightMenu;
    private ImageView mIvRightTwoMenu;
    private TextView tvTitle;
    /**
     * Rows currently on screen. The adapter is built over this same list, so every change must be
     * followed by notifyDataSetChanged. It is cleared on a page-1 or refresh success and appended
     * to on later pages.
     */
    public List<FKGoodsListItemBean> mData = new ArrayList<>();
    private EmptyLayout mEmptyLayout;
    public ChaodanProduectSelectAdapter mAdapter;
    /**
     * Selection kept across pages, searches and filters. It is seeded from the launch extras, and
     * new entries are inserted at index 0. It is the only source for the total price and for what
     * submit sends back.
     */
    public ArrayList<WareModel> extraSelectList = new ArrayList<>();
    /**
     * One-based page number of the current request. It is reset to 1 by every search, filter or
     * refresh, and incremented by load-more.
     */
    public int page = 1;
    public int page_size = 10;
    private GoodsBrandController mBrandControllerView;
    private GoodsSelectControllerView mGoodsSelectControllerView;
    private GoodsSelectControllerView2 mGoodsSelectControllerView2;
    private boolean showBrandDropMenu;
    private boolean showCatDropMenu;
    /**
     * Read once per request into a final copy, because it can change again before the network
     * callback runs.
     */
    private boolean isRefresh = true;
    /**
     * Last page that loaded successfully. A failed refresh restores page to this value.
     */
    private int loadedPage = 1;
    /**
     * Brand filter sent with each list request. It starts at 0 and is set from the
     * selectBrandFilter event, which also falls back to 0 when the bundle has no brand_id.
     */
    private int event_brand_id = 0;
    private GoodsCatController mcatControllerView;
    /**
     * Category filter sent with each list request. It is set from the selectCatFilter event, which
     * falls back to 0 when the bundle has no waretype_id.
     */
    private int extra_waretype_id = 0;
    private int extra_customerId = 0;
    public int extra_warehouse_id = 0;
    private int extra_balanceCheck = 0;
    /**
     * Index in mData of the row whose edit screen was last opened. The events coming back from
     * that screen use it to find the row, and they also compare ids because the list may have been
     * reloaded in the meantime.
     */
    private int clickEidtPosition = 0;
    private boolean showDateChoose = true;
    private boolean fromCommodityhouseAdd = false;
    private boolean isGift = false;
    /**
     * Status sent to the ware list request; getWareList sets it to 1 for the Exit kind.
     */
    private int status = 1;
    /**
     * When this is 1 or 3, the settings screen opened from the title bar is launched with hide set
     * to false.
     */
    public int From_Pager = 3;
    /**
     * Order kind this screen was opened for. It picks the adapter mode, the stock filter, the edit
     * screen variant and the submit conversion.
     */
    public ChaodanSelectActivityFromType activityFromType;
    /**
     * Launch extras carrying the customer, the warehouse, the preselected list, the gifts list,
     * the select mode and the order-add kind.
     */
    public ChaodanSelectActivityExtras activityExtras;


    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_good_info);
    }

    @Override
    public void initActivityFindViews() {
        mIvBack = (ImageView) findViewById(R.id.titlebar_img_back);
        // The title-bar buttons, scan, clear, drop-down headers, containers, submit and total all
        // use the activity as their click listener. Their ids are handled in the switch in
        // widgetClick.
        mIvBack.setOnClickListener(this);
        mIvRightMenu = (ImageView) findViewById(R.id.titlebar_img_menu);
        mIvRightMenu.setOnClickListener(this);
        mIvRightTwoMenu = (ImageView) findViewById(R.id.titlebar_img_menu_two);
        mIvRightTwoMenu.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.titlebar_text_title);
        mLv = (AutoLoadMoreListView) findViewById(R.id.lv);
        mEtKey = findViewById(R.id.et_keyword);
        mIvScan = findViewById(R.id.iv_scan_result);
        mIvScan.setOnClickListener(this);
        mIvDel = findViewById(R.id.iv_del);
        mIvDel.setOnClickListener(this);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        mEmptyLayout = (EmptyLayout) findViewById(R.id.error_layout);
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
        iv_total_shopcar.setVisibility(View.VISIBLE);
        iv_total_shopcar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


    }

    @Override
    public void initActivityIntentData() {
        super.initActivityIntentData();
        // Both keys match the ones written by startChaodanProductSelectActivity.
        activityFromType = (ChaodanSelectActivityFromType) (getIntent().getSerializableExtra("fromType"));
        activityExtras = (ChaodanSelectActivityExtras) (getIntent().getSerializableExtra("fromExtras"));
        // fromExtras must be present, because its selectedList is read right away. The list object
        // is this screen's own, but it holds the same WareModel instances, so the field updates in
        // UPDATE_GOODS_SELECT_INFO change those shared objects.
        extraSelectList.addAll(activityExtras.selectedList);
    }

    @Override
    public void initActivityViewLogics() {
        super.initActivityIntentData();
        EventBus.getDefault().register(this);
        mIvBack.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.VISIBLE);
        mIvBack.setImageResource(R.drawable.top_back);
        mIvRightMenu.setImageResource(R.drawable.top_add);
        // The add-goods button is shown only when the user holds this permission code.
        if (UserPermissionUtil.getInstance().hasPermission("189-02")) {
            mIvRightMenu.setVisibility(View.VISIBLE);
        } else {
            mIvRightMenu.setVisibility(View.GONE);
        }
        mIvRightTwoMenu.setVisibility(View.VISIBLE);
        mIvRightTwoMenu.setImageResource(R.drawable.top_setting);

        // The customer id is only forwarded to the edit screen. The warehouse id scopes every list
        // request and is also forwarded.
        extra_customerId = activityExtras.customer_id;
        extra_warehouse_id = activityExtras.warehouse_id;
        mLayoutBottom.setVisibility(View.VISIBLE);
        tvTitle.setText("选择商品");
        mLv.setOnLoadMoreDataListener(this);
        // The category and brand pickers are placed inside the drop-down containers that
        // widgetClick shows and hides. Both start with an empty string.
        mcatControllerView = new GoodsCatController(this);
        mcatControllerView.attachRoot(mLayoutContainer);
        mcatControllerView.fillData("");

        mBrandControllerView = new GoodsBrandController(this);
        mBrandControllerView.attachRoot(mLayoutBrandContainer);
        mBrandControllerView.fillData("");
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light);
        mSwipeRefreshLayout.setOnRefreshListener(this);


        // The adapter works on mData directly and gets the order kind, so rows can render for that
        // kind.
        mAdapter = new ChaodanProduectSelectAdapter(this, mData, activityFromType);
        mLv.setAdapter(mAdapter);
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                onAdapterItemClick(adapterView, view, i, l);
            }
        });
        // First page load, shown with a progress dialog.
        getWareList(true);

        // Checkbox changes on a row are routed to onAdapterItemChoicClick with the row position
        // and its bean.
        mAdapter.setIBaseProductSelectAdapterItemClickListener(new SelectAdapter.IBaseProductSelectAdapterItemClickListener() {
            @Override
            public void onCheckBoxChange(boolean isSelect, int pos, FKGoodsListItemBean goodsListItemBean) {
                onAdapterItemChoicClick(isSelect, pos, goodsListItemBean);
            }
        });


        mEtKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear icon is visible only while there is text to clear.
                if (editable.toString().length() > 0) {
                    mIvDel.setVisibility(View.VISIBLE);
                } else {
                    mIvDel.setVisibility(View.GONE);
                }


                // Every text change, including programmatic setText calls elsewhere in this class,
                // restarts at page 1 in replace mode. The reload runs without a dialog and closes
                // any open drop-down.
                page = 1;
                isRefresh = true;
                getWareList(false);
                resetState();


            }
        });

    }



    /**
     * A true isSelect is handled as a request to drop the row from the selection. Entries whose
     * ware_id, as a string, equals the row id are removed, and the row loses its model and checked
     * state. For example, row id "105" matches ware_id 105. A false isSelect opens the edit screen
     * for that row instead.
     */
    private void onAdapterItemChoicClick(boolean isSelect, int pos, FKGoodsListItemBean fkGoodsListItemBean) {
        if (isSelect) {
            for (int i =0;i<extraSelectList.size();i++) {
                if (fkGoodsListItemBean.id.equals(extraSelectList.get(i).ware_id + "")) {
                    extraSelectList.remove(i);
                    mData.get(pos).wareModel = null;
                    mData.get(pos).isSelect = false;
                }
            }
            refreshAdapterAndTotal();
        } else {
            // The position is remembered so the edit screen's returning event can find this row.
            clickEidtPosition = pos;
            onAdapterItemClickHandle(pos);
        }
    }

    /**
     * Redraws the rows and recomputes the total price from extraSelectList.
     */
    private void refreshAdapterAndTotal() {
        mAdapter.notifyDataSetChanged();
        accountTotalPrice();
    }


    /**
     * In select mode a row tap opens the edit screen, the same as the checkbox does. Otherwise it
     * opens the goods detail page for that id in edit mode.
     */
    private void onAdapterItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
        if (activityExtras.selectMode) {
            clickEidtPosition = pos;
            onAdapterItemClickHandle(pos);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("goodID", mData.get(pos).id);
            bundle.putBoolean("isEdit", true);
            SimpleBackActivity.postShowWith(this, SimpleBackPage.GoodsDet, bundle);
        }
    }


    /**
     * Closes all three drop-down panels and returns the arrows and header colours to their closed
     * look. Calls that navigate away or start a search use it so no panel stays open.
     */
    public void resetState() {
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

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.btn_submit://完成选择
                doFinishSelectSubmit();
                break;
            case R.id.iv_scan_result:
                // After the camera permission check, the scanner is started with isInfoPage set to
                // true. The scanned code is read back in onEventMainThread under the
                // SCAN_FROM_GOOD_INFO case, from the same "isInfoPage" bundle key.
                CaptureUtil.checkCameraPermissions(new IConsumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        Intent intent = new Intent(LifecycleHelp.INSTANCE.topActivity(), CaptureActivity.class);
                        intent.putExtra("isInfoPage", true);
                        startActivity(intent);
                        resetState();
                    }
                });
                break;
            case R.id.iv_del:
                // Clearing the text fires the TextWatcher, which reloads the list without a
                // keyword.
                mEtKey.setText("");
                mIvDel.setVisibility(View.GONE);
                break;
            // A tap on the brand container area closes the brand panel, the same way as toggling
            // its header off.
            case R.id.layout_container_brand:
                mLayoutBrandContainer.setVisibility(View.GONE);
                mIvBrand.setImageResource(R.drawable.arrow_triangle_down);
                mTvBrandName.setTextColor(getResources().getColor(R.color.text_color_2));
                showBrandDropMenu = false;
                break;
            case R.id.layout_container_select:
                mLayoutSelectContainer.setVisibility(View.GONE);
                break;
            // Toggles the category panel. Whichever way it goes, the brand panel and the select
            // panel are closed, so at most one drop-down is open at a time.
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
            case R.id.layout_container:
                showCatDropMenu = false;
                mIvCatArrow.setImageResource(R.drawable.arrow_triangle_down);
                mLayoutContainer.setVisibility(View.GONE);
                mTvCatName.setTextColor(getResources().getColor(R.color.text_color_2));
                break;
            // Toggles the brand panel, mirroring the category case. Opening it closes the category
            // panel and the select panel.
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
            case R.id.titlebar_img_back:
                finish();
                break;
            // Opens the add-goods page in create mode, with isUpdate set to false.
            case R.id.titlebar_img_menu:
                resetState();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isUpdate", false);
                SimpleBackActivity.postShowWith(ChaodanProductSelectActivity.this, SimpleBackPage.GOODADD, bundle);
                break;
            // Opens the app settings screen. The hide extra depends on From_Pager.
            case R.id.titlebar_img_menu_two:
                resetState();
                Intent intent = new Intent(ChaodanProductSelectActivity.this, AppParamsSettingAty.class);
                if (From_Pager == 1 || From_Pager == 3) {
                    intent.putExtra("hide", false);
                } else {
                    intent.putExtra("hide", true);
                }
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    /**
     * Stock-type filter sent with the list request. getWareList recomputes it before each request
     * from the order kind, the order config and the "fliter_invent_out" preference.
     */
    private int type = 0;

    @Override
    public void loadMoreData() {
        page++;
        isRefresh = false;
        getWareList(true);
    }

    @Override
    public void onRefresh() {
        page = 1;
        isRefresh = true;
        getWareList(true);
    }

    /**
     * Called by greenrobot EventBus on the main thread because of its method name, so each case
     * can touch views directly.
     */
    public void onEventMainThread(EventObject eventObject) {
        Bundle bundle;

        switch (eventObject.what) {
            // Result from the edit screen. When the tapped row still has this ware_id, it is
            // checked, takes the model, and lends its pack_name to the model. The selection is
            // then merged by ware_id: an existing entry gets the new pack_name, product_date and
            // price_list, otherwise the model is inserted at index 0. For example, ware_id 7
            // already selected is updated in place, while a new ware_id 9 becomes the first entry.
            case AppConfig.What.UPDATE_GOODS_SELECT_INFO:
                bundle = eventObject.getBundle();
                WareModel wareModel = (WareModel) bundle.getSerializable("wareModel");
                // A missing model or price list changes nothing except recomputing the total.
                if (null != wareModel && null != wareModel.price_list) {
                    boolean isExist = false;
                    if (mData.get(clickEidtPosition).id.equals(String.valueOf(wareModel.ware_id))) {
                        mData.get(clickEidtPosition).isSelect = true;
                        wareModel.pack_name = mData.get(clickEidtPosition).pack_name;
                        mData.get(clickEidtPosition).wareModel = wareModel;
                    }
                    mAdapter.notifyDataSetChanged();
                    for (int i = 0; i < extraSelectList.size(); i++) {
                        if (wareModel.ware_id == extraSelectList.get(i).ware_id) {
                            //如果有修改数量，就会走这里
                            isExist = true;
                            WareModel wm = extraSelectList.get(i);
                            wm.pack_name = wareModel.pack_name;
                            wm.product_date = wareModel.product_date;
                            wm.price_list = wareModel.price_list;
                        }
                    }
                    if (!isExist) {
                        extraSelectList.add(0, wareModel);
                    }
                }
                accountTotalPrice();
                break;
            // Replace-style result. The row is updated only when clickEidtPosition is still in
            // range and the ids match. Every selected entry with the same ware_id is then dropped
            // and the new model is inserted at index 0, so exactly one entry per ware_id remains.
            case AppConfig.What.KX_ProductEditAdd:
                bundle = eventObject.getBundle();
                WareModel wareModel1 = (WareModel) bundle.getSerializable("wareModel");
                FKGoodsListItemBean fkGoodsListItemBean = clickEidtPosition < mData.size() ? mData.get(clickEidtPosition) : null;
                if (fkGoodsListItemBean != null && fkGoodsListItemBean.id.equals(String.valueOf(wareModel1.ware_id))) {
                    fkGoodsListItemBean.isSelect = true;
                    fkGoodsListItemBean.wareModel = wareModel1;
                }
                mAdapter.notifyDataSetChanged();
                // Removal goes through the iterator, so deleting while walking the list does not
                // throw ConcurrentModificationException.
                Iterator<WareModel> itor = extraSelectList.iterator();
                while (itor.hasNext()) {
                    WareModel model = itor.next();
                    if (model.ware_id == wareModel1.ware_id) {
                        itor.remove();
                    }
                }
                extraSelectList.add(0, wareModel1);
                accountTotalPrice();
                break;
            // Updates the date and price list of an already selected ware only. It neither adds
            // entries nor touches rows, but it always recomputes the total when a model is
            // present.
            case AppConfig.What.UPDATE_GOODS_NUM:
                WareModel updatedModel = (WareModel) eventObject.getBundle().getSerializable("wareModel");
                if (null != updatedModel) {
                    if (null != updatedModel.price_list) {
                        for (int i = 0; i < extraSelectList.size(); i++) {
                            if (updatedModel.ware_id == extraSelectList.get(i).ware_id) {
                                WareModel wm = extraSelectList.get(i);
                                wm.product_date = updatedModel.product_date;
                                wm.price_list = updatedModel.price_list;
                            }
                        }
                    }
                    accountTotalPrice();
                }
                break;
            // Applies a brand filter. The label changes only when a name is given, the panel
            // closes, the keyword is cleared and page 1 is reloaded with a dialog.
            case AppConfig.What.selectBrandFilter:
                bundle = eventObject.getBundle();
                event_brand_id = bundle.getInt("brand_id", 0);
                String brandName = bundle.getString("brand_name");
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
            // Applies a category filter in the same way as the brand case, using waretype_id and
            // waretype_name.
            case AppConfig.What.selectCatFilter:
                Bundle bundle2 = eventObject.getBundle();
                extra_waretype_id = bundle2.getInt("waretype_id", 0);
                String typeName = bundle2.getString("waretype_name");
                if (!TextUtils.isEmpty(typeName)) {
                    mTvCatName.setText(typeName);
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
            // Starts a customer-ware lookup for the scanned code and also searches by the code at
            // once. When the lookup later returns a match, its name replaces the keyword and the
            // list loads again.
            case AppConfig.What.SCAN_FROM_GOOD_INFO:
                String scanCode = eventObject.getBundle().getString("isInfoPage");
                if (!TextUtils.isEmpty(scanCode)) {
                    getCustomerWareSearch(scanCode);
                    mEtKey.setText(scanCode);
                    getWareList(false);
                }
                break;
            // Full reload of page 1 with the keyword cleared.
            case AppConfig.What.refreshGoodsList:
                page = 1;
                isRefresh = true;
                mEtKey.setText("");
                getWareList(true);
                break;
            // The stock filter preference changed. The list is reloaded from page 1, and type is
            // worked out again inside getWareList.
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


        }
    }

    /**
     * Pairs with the register call in initActivityViewLogics. Without it, EventBus would keep
     * delivering events to a destroyed activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Works out the stock filter and then requests one page. SaleWithGift and Exchange use type 1
     * when the order config's wareOrderBalanceCheck is 1, and otherwise the preference. Other
     * kinds use the preference only, and Exit always forces status 1 and type 0. For example, Exit
     * with the preference on still sends type 0.
     */
    private void getWareList(boolean isDialog) {
        if (extra_balanceCheck == 1) {
            type = 1;
        }
        if ((activityFromType == ChaodanSelectActivityFromType.SaleWithGift) || (activityFromType == ChaodanSelectActivityFromType.Exchange)) {
            if (MainActivityCompanion.orderConfigSettingModel.wareOrderBalanceCheck == 1) {
                type = 1;
            } else {
                if (PreferenceUtil.readBoolean(AppContext.getInstance(), "fliter_invent_out")) {
                    type = 1;
                } else {
                    type = 0;
                }
            }
        }else{
            if (PreferenceUtil.readBoolean(AppContext.getInstance(), "fliter_invent_out")) {
                type = 1;
            } else {
                type = 0;
            }
        }
        if (activityFromType == ChaodanSelectActivityFromType.Exit) {
            status = 1;
            type = 0;
        }
        System.out.println("house_id = " + extra_warehouse_id);
        // The flag is frozen here, so the callback acts on the mode this request was made in.
        final boolean refresh = isRefresh;
        WareApi.getInstance().wareList(this, extra_warehouse_id, extra_waretype_id, event_brand_id, mEtKey.getText().toString(), status, type, page, page_size, new NetListener<GoodManagerModel>() {
            @Override
            public void onSuccess(GoodManagerModel goodManagerModel) {
                loadedPage = page;
                // Page 1 always replaces the rows, and a refresh also replaces them and stops the
                // spinner.
                if (page == 1) {
                    mData.clear();
                }
                if (refresh) {
                    mData.clear();
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                // SaleWithGift and Exchange show a filtered copy, but hasMore is judged on the raw
                // page. For example, with page_size 10, a full page of 10 that filters down to 6
                // still allows more loading.
                List<FKGoodsListItemBean> dataList = goodManagerModel.list;
                if(activityFromType == ChaodanSelectActivityFromType.SaleWithGift || activityFromType ==  ChaodanSelectActivityFromType.Exchange){
                    dataList =  FuckDataUtil.filterCaodanProductList(goodManagerModel.list);
                }
                if (goodManagerModel.list.size() < page_size) {
                    mLv.setHasMore(false);
                } else {
                    mLv.setHasMore(true);
                }
                mLv.onBottomComplete();
                // Gets the raw page together with the current selection, the gifts list and the
                // order kind.
                FuckDataUtil.fixSmartPackage(extraSelectList, goodManagerModel.list,activityExtras.giftsList,activityFromType);

                // Marking runs before the rows are appended, so items that are already selected
                // show as checked when the page appears.
                equalList(dataList);
                mData.addAll(dataList);
                mAdapter.notifyDataSetChanged();
                // The empty view is shown only when no rows are left at all, not when a later page
                // comes back empty.
                if (mData.size() == 0) {
                    mEmptyLayout.setVisibility(View.VISIBLE);
                    mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                } else {
                    mEmptyLayout.setVisibility(View.GONE);
                }
                // The total count label keeps its old text when the response has none.
                if (!TextUtils.isEmpty(goodManagerModel.total_count)) {
                    mTvCount.setText(goodManagerModel.total_count);
                }
            }

            @Override
            public void onFaild(String errMsg) {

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
        }, isDialog);
    }

    /**
     * Looks up a ware by scanned code, passing zeros for every other filter. The first match's
     * name becomes the keyword and the list reloads with a dialog. No match shows a toast, and a
     * failure shows the server message.
     */
    private void getCustomerWareSearch(final String wareScan) {
        CustomerApi.getInstance().customerWare(this, 0, 0, 0, 0, 0, wareScan, new NetListener<List<WareModel>>() {
            @Override
            public void onSuccess(List<WareModel> wareModels) {
                if (wareModels.size() > 0) {
                    WareModel wareModel = wareModels.get(0);
                    if (!TextUtils.isEmpty(wareModel.name)) {
                        mEtKey.setText(wareModel.name);
                        getWareList(true);
                    }
                } else {
                    ToastUtil.show("暂无商品");
                }
            }

            @Override
            public void onFaild(String errMsg) {
                ToastUtil.show(errMsg);

            }
        }, true);
    }


    @Override
    public void onResume() {
        super.onResume();
        if (null != mAdapter) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * For each fetched row, looks for a selected entry whose ware_id as a string equals the row
     * id. A match checks the row and attaches that entry, and with duplicates the last match wins.
     * Rows without a match are left as they are, and an empty selection skips the loop.
     */
    public void equalList(List<FKGoodsListItemBean> tmpData) {
        if (null != extraSelectList && extraSelectList.size() != 0)
            for (int i = 0; i < tmpData.size(); i++) {
                FKGoodsListItemBean fkGoodsListItemBean = tmpData.get(i);
                for (int j = 0; j < extraSelectList.size(); j++) {
                    if (fkGoodsListItemBean.id.equals(String.valueOf(extraSelectList.get(j).ware_id))) {
                        fkGoodsListItemBean.isSelect = true;
                        fkGoodsListItemBean.wareModel = extraSelectList.get(j);
                    }
                }
            }
    }

    /**
     * Sums the selection with the data utility, rounds it with acountAmount and formats it with a
     * "¥ " prefix.
     */
    public void accountTotalPrice() {
        float totalPrice = 0;
        totalPrice = FuckDataUtil.productSelectListTotalPrice(extraSelectList);
        mTvTotalPrice.setText("¥ " + StringUtils.formatDouble(StringUtils.acountAmount(totalPrice)));
    }

    /**
     * Labels the submit button with the selection size, for example "选择(3)" for three entries. An
     * empty selection shows just "选择".
     */
    public void accountNum() {
        if (extraSelectList.size() == 0) {
            mBtnSubmit.setText("选择");
        } else {
            mBtnSubmit.setText("选择" + "(" + extraSelectList.size() + ")");
        }

    }

    /**
     * Builds the edit screen's extras, with the ids passed as strings and the tapped row bean, and
     * opens the edit variant that matches the order kind. A kind other than these four opens
     * nothing.
     */
    public void onAdapterItemClickHandle(int pos) {
        ChaodanProductEditActivityExtras extras = new ChaodanProductEditActivityExtras();
        extras.warehouse_id = "" + extra_warehouse_id;
        extras.customer_id = "" + extra_customerId;
        extras.click_goods_item_bean = mData.get(pos);
        extras.chaodanAddActivityFromType = activityExtras.chaodanAddActivityFromType;
        if (activityFromType == ChaodanSelectActivityFromType.SaleWithGift) {
            ChaodanProductEditActivity.startProductEditActivity(ChaodanProductEditActivityFromType.SaleWithGift_Add, extras);
        } else if (activityFromType == ChaodanSelectActivityFromType.Exchange) {
            ChaodanProductEditActivity.startProductEditActivity(ChaodanProductEditActivityFromType.Exchange_Add, extras);
        } else if (activityFromType == ChaodanSelectActivityFromType.Exit) {
            ChaodanProductEditActivity.startProductEditActivity(ChaodanProductEditActivityFromType.Exit_Add, extras);
        } else if (activityFromType == ChaodanSelectActivityFromType.Cash) {
            ChaodanProductEditActivity.startProductEditActivity(ChaodanProductEditActivityFromType.Cash_Add, extras);
        }
    }

    public void doFinishSelectSubmit() {
        doFinishSelectSubmitAdd();

    }

    /**
     * An empty selection shows a toast and keeps the screen open. Otherwise the selection is
     * converted for the order kind, posted with the kind as KX_ProductSelectFinish, and the screen
     * closes. A kind without a conversion posts an empty list.
     */
    private void doFinishSelectSubmitAdd() {
        resetState();
        if (extraSelectList.isEmpty()) {
            ToastUtil.show("请选择商品");
            return;
        } else {

            ArrayList<CustomerGoodsEditModel> dataList = new ArrayList<>();
            if (activityFromType == ChaodanSelectActivityFromType.SaleWithGift) {
                dataList = FuckDataUtil.caodanFinishData2SaleGift(extraSelectList);
            } else if (activityFromType == ChaodanSelectActivityFromType.Exchange) {
                dataList = FuckDataUtil.caodanFinishData2Exchange(extraSelectList);
            } else if (activityFromType == ChaodanSelectActivityFromType.Exit) {
                dataList = FuckDataUtil.caodanFinishData2Exit(extraSelectList);
            } else if (activityFromType == ChaodanSelectActivityFromType.Cash) {
                dataList = FuckDataUtil.caodanFinishData2Cash(extraSelectList);
            }

            Bundle bundle = new Bundle();
            bundle.putSerializable("selectList", dataList);
            bundle.putSerializable("selectType", activityFromType);
            EventObject eventObject = new EventObject(AppConfig.What.KX_ProductSelectFinish,bundle);
            EventBus.getDefault().post(eventObject);
            finish();
        }

    }

    /**
     * Static launcher. It writes the two extras under the keys that initActivityIntentData reads,
     * and both are required there.
     */
    public static void startChaodanProductSelectActivity(ChaodanSelectActivityFromType activityFromType, ChaodanSelectActivityExtras activityExtras) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("fromType", activityFromType);
        bundle.putSerializable("fromExtras", activityExtras);
        FuckCommonUtils.startActivity(bundle, ChaodanProductSelectActivity.class);
    }
}
