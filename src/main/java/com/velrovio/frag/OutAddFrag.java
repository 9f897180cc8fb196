/*
 * Builds and submits an outbound stock order, either new or loaded for editing, on one screen.
 * initIntentData reads the launch bundle, fills the header fields and the goods list, and wires
 * the list adapter and a discount watcher. Each picker (type, supplier, handler, warehouse, goods,
 * scanner) is opened from widgetClick, and its result comes back as an EventBus event to an
 * onEventMainThread handler. Those handlers update the fields or the shared list, then call
 * accountTotalPrice. submitCkOrder checks the form, asks for confirmation and calls
 * saveOutStorage, which sends the order, posts a refresh event and closes the activity.
 */
package com.velrovio.frag;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.blankj.utilcode.util.GsonUtils;
import com.velrovio.AppConfig;
import com.velrovio.AppContext;
import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.CommodityAddAdapter;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.bean.FuckListBean;
import com.velrovio.bean.PriceListBean;
import com.velrovio.event.EventObject;
import com.velrovio.event.Receiver_Event;
import com.velrovio.event.WareHouseEvent;
import com.velrovio.exs.IConsumer;
import com.velrovio.model.CheckOrderModel;
import com.velrovio.model.CommodityHourseDetModel;
import com.velrovio.model.CustomerGoodsEditModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.model.WareModel;
import com.velrovio.model.WareModelListModel;
import com.velrovio.net.CustomerApi;
import com.velrovio.net.InventoryApi;
import com.velrovio.net.NetListener;
import com.velrovio.ui.BaseProductEditActivity;
import com.velrovio.ui.BaseProductEditActivityExtras;
import com.velrovio.ui.BaseProductEditActivityFromType;
import com.velrovio.ui.BaseProductSelectActivity;
import com.velrovio.ui.ProductSelectActivityExtras;
import com.velrovio.ui.ProductSelectActivityFromType;
import com.velrovio.util.DateUtil;
import com.velrovio.util.FuckDataUtil;
import com.velrovio.util.FuckDialogUtil;
import com.velrovio.util.FuckFormatUtil;
import com.velrovio.util.FuckJsonUtil;
import com.velrovio.util.StringUtils;
import com.velrovio.util.ToastUtil;
import com.velrovio.util.UserCache;
import com.velrovio.view.MyFullListView;
import com.velrovio.view.dialog.AlertDialogHelp;
import com.velrovio.widget.TimePickerDialog.TimePickerDialog;
import com.velrovio.widget.TimePickerDialog.data.Type;
import com.velrovio.widget.TimePickerDialog.listener.OnDateSetListener;
import com.velrovio.zing.CaptureActivity;
import com.velrovio.zing.CaptureUtil;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.ui.BindView;

/**
 * Type id "3" is the only value that shows the supplier row and the discount footer, and the only
 * one for which submitCkOrder demands a supplier.
 */
public class OutAddFrag extends AddFrag {

    /**
     * Views bound with click = true are the ids dispatched by the switch in widgetClick.
     */
    @BindView(id = R.id.tv_people, click = true)
    private TextView mTvPeople;
    @BindView(id = R.id.tv_date, click = true)
    private TextView mTvDate;
    @BindView(id = R.id.tv_ware, click = true)
    private TextView mTvWare;
    @BindView(id = R.id.tv_type, click = true)
    private TextView mTvType;
    @BindView(id = R.id.tv_shop, click = true)
    private TextView mTvSuppliers;
    @BindView(id = R.id.layout_shop)
    private LinearLayout mLayoutSuppliers;
    @BindView(id = R.id.btn_business_submit, click = true)
    private Button mTvSubmit;

    @BindView(id = R.id.lv)
    private MyFullListView mLv;

    @BindView(id = R.id.tv_bottom_price_total)
    private TextView mTvAllAmount;

    @BindView(id = R.id.iv_sell_out_commodity,click = true)
    private ImageView mIvAdd;

    @BindView(id = R.id.iv_sell_out_scan,click = true)
    private ImageView mIvScan;
    /**
     * Set only when the screen opens in edit mode; it holds the stored order read in
     * initIntentData.
     */
    CommodityHourseDetModel model;
    /**
     * These four views live in the list footer layout rather than the fragment layout, so they are
     * found by hand on the footer view in initIntentData.
     */
    private LinearLayout mLayoutOtherAmount;
    private TextView mAmount;
    private EditText mEtCheapAmount;
    private EditText mEtRemark;

    /**
     * Starts as "0"; replaced by the current user's id for a new order, by the stored employee id
     * when editing, or by a Receiver_Event. It is sent to saveOutStorage as given.
     */
    private String receiver = "0";//经办人
    /**
     * Sent unchanged to saveOutStorage, so a new order goes out with "0" and an edited one with
     * its stored id.
     */
    private String mOrderId = "0";//出库单id，新增为0
    /**
     * An empty value blocks adding goods, scanning and submitting. The scan lookup sends it as 0.
     */
    private String warehouse_id = "";//仓库id
    CommodityAddAdapter mAdapter;
    private boolean isUpdate = false;
    /**
     * Filled from the stored order or from a chooseInven event; "3" turns on the supplier and
     * discount fields.
     */
    private String typeId = "";  //出库类型ID
    private String suppliersId = "";//供应商ID

    /**
     * Backing list of the adapter. After the adapter is built it is only changed in place and
     * followed by notifyDataSetChanged, so the adapter keeps seeing the same object.
     */
    private ArrayList<WareModel> list = new ArrayList<>();

    /**
     * 1 opens a new order and 2 edits a stored one; other values leave the title, date and handler
     * unset.
     */
    private int updateType;
    /**
     * Undiscounted sum of the list, recomputed from scratch by accountTotalPrice.
     */
    private float totalAmount = 0;

    /**
     * These three positions are stored by onUpdate and read back when the KX_ProductEditFixUpdate
     * result arrives, so they must still point at the same entry then.
     */
    private int adapterPosition = -1;
    private int groupPosition = -1;
    private int pricePosition = -1;
    /**
     * clickTime and canSubmit together stop a second submit within 2000 ms or while a request is
     * still pending.
     */
    private long clickTime = 0;
    private boolean canSubmit = true;

    @Override
    protected View inflaterView(LayoutInflater arg0, ViewGroup arg1,
                                Bundle arg2) {
        return View.inflate(actContext, R.layout.frag_commodity_hourse_out_add, null);
    }

    @Override
    protected void setActionBarRes(TitleBarFragment.ActionBarRes res) {
        super.setActionBarRes(res);
        res.backImageId = R.drawable.top_back;
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        // Registration here is paired with the unregister in onDestroy; every picker result
        // reaches this fragment only through these subscriptions.
        EventBus.getDefault().register(this);
        Intent intent = actContext.getIntent();
        Bundle bd = intent.getBundleExtra(SimpleBackActivity.DATA_KEY);
        //接收过来的数据 1为添加 2为修改
        updateType = bd.getInt("type", 1);
        // The footer is inflated before the mode branches because the edit branch writes into its
        // amount, discount and remark views.
        View view = View.inflate(actContext, R.layout.foot_commodity_out_add, null);
        mLayoutOtherAmount = (LinearLayout) view.findViewById(R.id.layout_other_amount);
        mLayoutOtherAmount.setVisibility(View.GONE);
        mAmount = view.findViewById(R.id.et_amount);
        mEtCheapAmount = view.findViewById(R.id.et_cheap_amount);
        mEtRemark = view.findViewById(R.id.et_remark);
        if (updateType == 1) {
            isUpdate = false;
            setTitleText("新增出库单");
            // The date is shown with a weekday, and saveOutStorage parses this same pattern back
            // into "yyyy-MM-dd".
            mTvDate.setText(DateUtil.getDateToString(System.currentTimeMillis(), "yyyy-MM-dd EEEE"));
            mTvPeople.setText(UserCache.getInstance(actContext).getNickName());
            receiver = UserCache.getInstance(actContext).getUserId();
        } else if (updateType == 2) {
            setTitleText("修改出库单");
            isUpdate = true;
            model = (CommodityHourseDetModel) bd.getSerializable("model");
            if (model != null) {
                receiver = model.getDetail().getEmployee_id();
                warehouse_id = model.getDetail().getWarehouse_id();
                mOrderId = model.getDetail().getId();
                typeId = model.getDetail().getType_id();
                // Reaching here needs getType_id() to be non-null, since equals is called on it.
                if (typeId.equals("3")) {
                    mLayoutSuppliers.setVisibility(View.VISIBLE);
                    mLayoutOtherAmount.setVisibility(View.VISIBLE);
                    mAmount.setText(FuckFormatUtil.bigPriceDoubleFormat(totalAmount));
                    mEtCheapAmount.setText(model.getDetail().getDiscount_amount());
                    suppliersId = model.getDetail().getSuppliers_id();
                    mTvSuppliers.setText(model.getDetail().getSuppliers_name());
                } else {
                    mLayoutOtherAmount.setVisibility(View.GONE);
                    mLayoutSuppliers.setVisibility(View.GONE);
                }
                mTvType.setText(model.getDetail().getType_name());
                // Turns the stored "yyyy-MM-dd" date into the on-screen form with the weekday
                // appended.
                mTvDate.setText(DateUtil.getStringToString(model.getDetail().getStorage_time(),"yyyy-MM-dd","yyyy-MM-dd EEEE"));
                mTvPeople.setText(model.getDetail().getNick_name());
                mTvWare.setText(model.getDetail().getName());
                if (!TextUtils.isEmpty(model.getDetail().getRemark())) {
                    mEtRemark.setText(model.getDetail().getRemark());
                }
                // The list is replaced before the adapter is built further down, so the adapter is
                // created over the loaded items.
                list = FuckDataUtil.listBean2AdapterData(model.getList(), true);
                // Runs before the list footer is attached; it fills the amount labels from the
                // loaded items and the stored discount.
                accountTotalPrice();
            }
        }

        mLv.addFooterView(view);
        mAdapter = new CommodityAddAdapter(actContext, list);
        mLv.setAdapter(mAdapter);
        // Row callbacks: removing a price entry edits the list here, while editing one goes
        // through the product edit screen and returns as an event.
        mAdapter.setItemEventClickListener(new CommodityAddAdapter.IonItemEventClickListener() {
            @Override
            public void onRemove(int position, PriceListBean item_bean) {
                WareModel model = list.get(position);
                // Returns how many group entries remain for that ware. Once none remain, the whole
                // ware row is dropped. Otherwise only the row's contents shrink.
                int group_edit_list_size = FuckDataUtil.checkRemovePriceBean(model.group_edit_list, item_bean);
                if (group_edit_list_size <= 0) {
                    list.remove(position);
                }

                mAdapter.notifyDataSetChanged();
                accountTotalNum();
                accountTotalPrice();
            }

            @Override
            public void onUpdate(int position, int group_edit_position, int item_bean_postion, CustomerGoodsEditModel item_update_model) {
                // Positions are saved before the edit screen opens, because the result event
                // carries only the edited model and not where it belongs.
                adapterPosition = position;
                groupPosition = group_edit_position;
                pricePosition = item_bean_postion;
                BaseProductEditActivityExtras extras = new BaseProductEditActivityExtras();
                extras.warehouse_id = warehouse_id;
                extras.item_update_model = item_update_model;
                BaseProductEditActivity.startProductEditActivity(BaseProductEditActivityFromType.OutFixUpdate, extras);
            }
        });
        // Every change to the discount text recomputes the totals, including the clearing done
        // when the type changes away from "3".
        mEtCheapAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                accountTotalPrice();
            }
        });
    }

    /**
     * Groups flat rows by ware_id into WareModel entries, with one price_list entry per row.
     * Starting from an empty list, rows A/spec1, A/spec2, B/spec1 give two wares, A with two price
     * entries and B with one. strings records the ware_id of each ware added so later rows can
     * find it. ware_id and spec_id must be numeric text, or Integer.parseInt throws.
     */
    public void setUpdateAdpData(List<FuckListBean> updateList) {
        List<String> strings = new ArrayList<>();
        for (int i = 0; i < updateList.size(); i++) {
            if (list.size() == 0) {
                WareModel model = new WareModel();
                model.name = updateList.get(i).getName();
                model.pack_name = updateList.get(i).getPack_name();
                model.ware_id = Integer.parseInt(updateList.get(i).getWare_id());
                WareModelListModel list_model = new WareModelListModel();
                list_model.num = updateList.get(i).getStore_nums();
                list_model.spec_id = Integer.parseInt(updateList.get(i).getSpec_id());
                list_model.spec_name = updateList.get(i).getSpec_name();
                list_model.price = updateList.get(i).getPrice();
                // An empty is_large_pack is written back into the source row as "0" so the
                // parseInt below gets a number.
                if (TextUtils.isEmpty(updateList.get(i).getIs_large_pack())) {
                    updateList.get(i).setIs_large_pack("0");
                }
                list_model.is_large_pack = Integer.parseInt(updateList.get(i).getIs_large_pack());
                model.price_list.add(list_model);
                list.add(model);
                strings.add(String.valueOf(model.ware_id));
            } else {
                // Looks up the ware_id among the wares added by this call; -1 means a new ware is
                // appended instead.
                int index = strings.indexOf(updateList.get(i).getWare_id());
                if (index != -1) {
                    WareModel model = list.get(index);
                    WareModelListModel list_model = new WareModelListModel();
                    list_model.num = updateList.get(i).getStore_nums();
                    list_model.spec_id = Integer.parseInt(updateList.get(i).getSpec_id());
                    list_model.spec_name = updateList.get(i).getSpec_name();
                    list_model.price = updateList.get(i).getPrice();
                    if (TextUtils.isEmpty(updateList.get(i).getIs_large_pack())) {
                        updateList.get(i).setIs_large_pack("0");
                    }
                    list_model.is_large_pack = Integer.parseInt(updateList.get(i).getIs_large_pack());
                    model.price_list.add(list_model);
                } else {
                    WareModel model = new WareModel();
                    model.name = updateList.get(i).getName();
                    model.pack_name = updateList.get(i).getPack_name();
                    model.ware_id = Integer.parseInt(updateList.get(i).getWare_id());
                    WareModelListModel list_model = new WareModelListModel();
                    list_model.num = updateList.get(i).getStore_nums();
                    list_model.spec_id = Integer.parseInt(updateList.get(i).getSpec_id());
                    list_model.spec_name = updateList.get(i).getSpec_name();
                    list_model.price = updateList.get(i).getPrice();
                    if (TextUtils.isEmpty(updateList.get(i).getIs_large_pack())) {
                        updateList.get(i).setIs_large_pack("0");
                    }
                    list_model.is_large_pack = Integer.parseInt(updateList.get(i).getIs_large_pack());
                    model.price_list.add(list_model);
                    list.add(model);
                    strings.add(String.valueOf(model.ware_id));
                }
            }
        }

    }


    @Override
    public void onBackClick() {
        // A non-empty adapter means goods are entered, so leaving needs confirmation; otherwise
        // the activity closes at once.
        if (mAdapter.getCount() != 0) {
            Dialog dialog = AlertDialogHelp.getConfirmDialog(actContext, "您有未完成的出库单，确认放弃本次操作吗？", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    actContext.finish();
                }
            });
            dialog.show();
        } else {
            actContext.finish();
        }
        super.onBackClick();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Empties the app-wide commodity map held by AppContext when the screen is destroyed.
        AppContext.getInstance().getCommodityMap().clear();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_type:
                Bundle bd = new Bundle();
                // Opens the type picker with type 2; the chosen type returns as a chooseInven
                // event.
                bd.putInt("type", 2);
                SimpleBackActivity.postShowWith(actContext, SimpleBackPage.INVENTYPE, bd);
                break;
            case R.id.tv_shop:
                // The chosen supplier returns as a chooseSuppliers event.
                SimpleBackActivity.postShowWith(actContext, SimpleBackPage.SUPPLIERSLIST, null);
                break;
            case R.id.tv_date:
                //时间设置
                showDay();
                break;
            case R.id.tv_people:
                Bundle bundle = new Bundle();
                // The chosen handler returns as a Receiver_Event.
                bundle.putBoolean("boolean", true);
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.RECEIVER, bundle);
                break;
            case R.id.tv_ware:
                // The chosen warehouse returns as a WareHouseEvent.
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.WAREHOUSE);
                break;
            case R.id.iv_sell_out_commodity: {
                // The warehouse must be known first because its id is handed to the product
                // selector.
                if (TextUtils.isEmpty(warehouse_id)) {
                    ToastUtil.show("请选择出库仓库");
                    return;
                }
                ProductSelectActivityExtras extras = new ProductSelectActivityExtras();
                extras.selectMode = true;
                extras.warehouse_id = FuckFormatUtil.str2Int(warehouse_id);
                BaseProductSelectActivity.startProductSelectActivity(ProductSelectActivityFromType.OutAdd, extras);
            }
            break;
            case R.id.iv_sell_out_scan:
                if (TextUtils.isEmpty(warehouse_id)) {
                    ToastUtil.show("请选择出库仓库");
                    return;
                }
                // The scanner opens only through the permission callback; a scanned code returns
                // as a SCAN_RESULT event.
                CaptureUtil.checkCameraPermissions(new IConsumer<Boolean>() {
                    @Override
                    public void accept(Boolean bool) {
                        Intent intent = new Intent(actContext, CaptureActivity.class);
                        intent.putExtra("scan_with_eidt", true);
                        actContext.startActivity(intent);
                    }
                });
                break;
            case R.id.btn_business_submit: //提交出库单
                submitCkOrder();
                break;
            default:
                break;
        }
    }

    //经办人
    public void onEventMainThread(final Receiver_Event event) {
        receiver = event.getReceiverIds();
        mTvPeople.setText(event.getReceiverNames());
    }

    //仓库
    public void onEventMainThread(WareHouseEvent event) {
        warehouse_id = event.getId();
        mTvWare.setText(event.getName());
    }

    //全局
    public void onEventMainThread(final EventObject eventObj) {
        Bundle bd = eventObj.getBundle();
        switch (eventObj.what) {
            case AppConfig.What.SCAN_RESULT:
                // The scanned code is looked up against the chosen warehouse before anything is
                // added.
                String scan_result = bd.getString("scan_result");
                getCustomerWareSearch(scan_result);
                break;
            case AppConfig.What.chooseSuppliers:
                // The supplier label is left as it was when the returned name is empty.
                suppliersId = bd.getString("supplierId");
                String supprlierName = bd.getString("supprlierName");
                if (!TextUtils.isEmpty(supprlierName)) {
                    mTvSuppliers.setText(supprlierName);
                }
                break;
            // A ware whose ware_id matches an existing row replaces that row's price_list and
            // remark; an unmatched ware is inserted at the top. Totals are recomputed in both
            // cases.
            case AppConfig.What.UPDATE_GOODS_SELECT_BUSINESS: {
                WareModel wareModel = (WareModel) bd.getSerializable("wareModel");
                if (wareModel != null) {
                    boolean isSame = false;
                    for (int i = 0; i < list.size(); i++) {
                        if (wareModel.ware_id == list.get(i).ware_id) {
                            isSame = true;
                            list.get(i).price_list = wareModel.price_list;
                            list.get(i).remark = wareModel.remark;
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    if (isSame == false) {
                        list.add(0, wareModel);
                        mAdapter.notifyDataSetChanged();
                        accountTotalPrice();
                    }

                }
                accountTotalPrice();
                accountTotalNum();
                break;
            }
            // Replaces the whole list with the selection; a null selection leaves it untouched.
            case AppConfig.What.Add_SELECT_GOODS_:
                List<WareModel> isSelectList = (List<WareModel>) bd.getSerializable("isSelectList");
                if (isSelectList != null) {
                    list.clear();
                    list.addAll(isSelectList);
                    mAdapter.notifyDataSetChanged();
                    accountTotalNum();
                    accountTotalPrice();
                }
                break;
            case AppConfig.What.KX_ProductEditScanAdd: {
                // A null wareModel throws here, since its ware_id is read at once.
                WareModel wareModel = (WareModel) bd.getSerializable("wareModel");
                // Any row with the same ware_id is removed first, so the incoming ware appears once, at
                // the top.
                FuckDataUtil.removeSameWareIdInList(wareModel.ware_id, list);
                list.add(0, wareModel);
                // The rebuild runs on the whole list after insertion so the new ware is regrouped
                // with the rest.
                FuckDataUtil.rebuildRkOrderListV2(list);
                mAdapter.notifyDataSetChanged();
                accountTotalNum();
                accountTotalPrice();
                break;
            }
            // The selection is rebuilt first and then prepended. Existing rows with the same
            // ware_id are not removed here.
            case AppConfig.What.KX_ProductSelectFinish: {
                ArrayList<WareModel> modelList = (ArrayList<WareModel>) bd.getSerializable("isSelectList");
                FuckDataUtil.rebuildRkOrderListV2(modelList);
                list.addAll(0, modelList);
                mAdapter.notifyDataSetChanged();
                accountTotalNum();
                accountTotalPrice();
                break;
            }
            // Replaces the edited entry at the positions saved by onUpdate; removing and then
            // adding at the same index keeps the entry's place in the group.
            case AppConfig.What.KX_ProductEditFixUpdate: { //修改传过来的数据
                CustomerGoodsEditModel item_update_bean = (CustomerGoodsEditModel) bd.getSerializable("model");
                PriceListBean priceListBean = FuckDataUtil.goodsEditModel2PriceListBean(item_update_bean);
                list.get(adapterPosition).group_edit_list.get(groupPosition).price_list.remove(pricePosition);
                list.get(adapterPosition).group_edit_list.get(groupPosition).price_list.add(pricePosition, priceListBean);
                mAdapter.notifyDataSetChanged();
                accountTotalNum();
                accountTotalPrice();
                break;
            }

            // Leaving type "3" clears the discount, supplier id and supplier label, so none of
            // them is submitted. Clearing the discount also retriggers the total via the watcher.
            case AppConfig.What.chooseInven:
                typeId = bd.getString("typeId");
                String typename = bd.getString("typeName");
                if (!TextUtils.isEmpty(typename)) {
                    mTvType.setText(typename);
                }
                // A chooseInven bundle without typeId makes this equals call throw.
                if (typeId.equals("3")) {
                    mLayoutSuppliers.setVisibility(View.VISIBLE);
                    mLayoutOtherAmount.setVisibility(View.VISIBLE);
                } else {
                    mLayoutSuppliers.setVisibility(View.GONE);
                    mLayoutOtherAmount.setVisibility(View.GONE);
                    mEtCheapAmount.setText("");
                    suppliersId = "";
                    mTvSuppliers.setText("");

                }
                break;
        }
    }


    //扫码

    private void getCustomerWareSearch(String wareCode) {
        // An empty warehouse is sent as 0; otherwise the id must be numeric text.
        int reserve_warehouse_id = TextUtils.isEmpty(warehouse_id) ? 0 : Integer.parseInt(warehouse_id);
        CustomerApi.getInstance().customerWareByScan(actContext, 0, 0, 0, 0, reserve_warehouse_id, wareCode, new NetListener<List<CustomerGoodsEditModel>>() {
            @Override
            public void onSuccess(List<CustomerGoodsEditModel> data) {
                // Only the first match is used; it opens the product edit screen marked as coming
                // from a scan.
                if (!data.isEmpty()) {
                    BaseProductEditActivityExtras extras = new BaseProductEditActivityExtras();
                    extras.warehouse_id = warehouse_id;
                    extras.click_goods_item_bean = FuckDataUtil.goodsEditModel2FKGoodsListItemBean(data.get(0));
                    extras.is_from_scane = true;
                    BaseProductEditActivity.startProductEditActivity(BaseProductEditActivityFromType.OutAdd, extras);
                } else {
                    ToastUtil.show("暂无商品");
                }
            }

            @Override
            public void onFaild(String des) {
                ToastUtil.show(des);
            }
        }, true);
    }




    //时间选择器
    private void showDay() {

        // The latest selectable day is now, so a future date cannot be picked.
        TimePickerDialog timePickerDialog = new TimePickerDialog.Builder()
                .setType(Type.YEAR_MONTH_DAY)
                .setMaxMillseconds(System.currentTimeMillis())
                .setThemeColor(actContext.getResources().getColor(R.color.timepicker_dialog_bg))
                .setCallBack(new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                        // Uses the same display pattern as a new order's default date, which
                        // saveOutStorage converts back.
                        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd EEEE");
                        String text = sd.format(millseconds);
                        mTvDate.setText(text);
                    }
                }).setTitleStringId("选择时间")
                .build();
        timePickerDialog.show(actContext.getSupportFragmentManager(), "year_month");
    }

    /**
     * Called after every list change next to accountTotalPrice; its body is empty.
     */
    private void accountTotalNum() {

    }


    /**
     * With a total of 120 and discount "20", mAmount shows "￥120.0" (float concatenation) and the
     * bottom label shows the formatted 100. An empty discount counts as "0". An empty list shows
     * "￥0.0" and returns early, leaving mAmount as it was.
     */
    private void accountTotalPrice() {
        totalAmount = 0;
        if (list == null || list.size() == 0) {
            mTvAllAmount.setText("￥0.0");
            return;
        }
        totalAmount = FuckDataUtil.productSelectListTotalPrice(list);
        String cheapAmount = mEtCheapAmount.getText().toString();
        if (TextUtils.isEmpty(cheapAmount)) {
            cheapAmount = "0";
        }
        float lastAmount = totalAmount - StringUtils.parseFloat(cheapAmount);
        mAmount.setText("￥" + totalAmount);
        mTvAllAmount.setText("￥" + StringUtils.formatDouble(lastAmount));
    }

    //商品列表转为JSON字符串
    public String getWaretData() {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < list.get(i).price_list.size(); j++) {
                WareModel wareModel = list.get(i);
                WareModelListModel specModel = list.get(i).price_list.get(j);
                String price = specModel.price;
                String num = specModel.num;
                if (TextUtils.isEmpty(price)) {
                    price = "0";
                }
                if (TextUtils.isEmpty(num)) {
                    num = "0";
                }
                float total_price = Float.parseFloat(num) * Float.parseFloat(price);
                String remark = specModel.remark;
                if (remark == null) {
                    remark = "";
                }
                com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
                jsonObject.put("ware_id", wareModel.ware_id);
                jsonObject.put("spec_id", specModel.spec_id);
                jsonObject.put("store_nums", num);
                jsonObject.put("price", price);
                jsonObject.put("total_price", total_price);
                jsonObject.put("remark", remark);

                jsonArray.add(jsonObject);
            }
        }
        return jsonArray.toString();
    }

    /**
     * Sums each ware's quantities, writing "0" back into blank entries, and stops at the first
     * ware whose sum is 0 with a toast naming it. A ware with a null price_list counts as 0.
     */
    public boolean getInfo() {
        for (int i = 0; i < list.size(); i++) {
            WareModel wareModel = list.get(i);
            float totalNum = 0f;
            if (wareModel.price_list != null) {
                for (int j = 0; j < wareModel.price_list.size(); j++) {
                    if (TextUtils.isEmpty(wareModel.price_list.get(j).num)) {
                        wareModel.price_list.get(j).num = "0";
                    }
                    totalNum += StringUtils.parseFloat(wareModel.price_list.get(j).num);
                }
            }

            if (totalNum == 0f) {
                ToastUtil.show(wareModel.name + "商品数量不能为0");
                return false;
            }
        }
        return true;
    }

    /**
     * Checks run in order: warehouse, type, supplier for type "3", date, handler, then a non-empty
     * list. The first failure shows a toast and stops.
     */
    private void submitCkOrder() {
        if (TextUtils.isEmpty(warehouse_id)) {
            ToastUtil.show("请选择出库仓库");
            return;
        }
        if (TextUtils.isEmpty(typeId)) {
            ToastUtil.show("请选择出库类型");
            return;
        }
        if (typeId.equals("3")) {
            if (TextUtils.isEmpty(suppliersId)) {
                ToastUtil.show("请选择供应商");
                return;
            }
        }

        if (TextUtils.isEmpty(mTvDate.getText().toString())) {
            ToastUtil.show("请选择日期");
            return;
        }
        if (TextUtils.isEmpty(mTvPeople.getText().toString())) {
            ToastUtil.show("请选择经办人员");
            return;
        }

        if (list.size() == 0) {
            ToastUtil.show("请选择商品");
            return;
        }

        // Only the dialog text differs between a new order and an edit; both confirm through the
        // same handler.
        Dialog dialog = AlertDialogHelp.getConfirmDialog(getActivity(), isUpdate ? "确定修改该出库单?" : "确定提交该出库单?", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                long currentTime = System.currentTimeMillis();
                // A confirm is accepted only if more than 2000 ms have passed since the last
                // accepted one and no request is pending. canSubmit is set back to true in both
                // onSuccess and onFaild.
                if ((currentTime - clickTime > 2000) && canSubmit) {
                    canSubmit = false;
                    clickTime = System.currentTimeMillis();
                    // The submitted items come from FuckJsonUtil over the whole list, not from
                    // getWaretData.
                    String items = FuckJsonUtil.submitJsonArrayStrByInOut(list);
                    String remar = mEtRemark.getText().toString();
                    String discount_amount = mEtCheapAmount.getText().toString();
                    // A lone decimal point counts as 0 in the total, so it goes as a blank amount.
                    if (".".equals(discount_amount)) discount_amount = "";
                    // other_amount is always sent blank. total_amount is the undiscounted sum
                    // turned to text by concatenation; the discount goes separately.
                    String other_amount = "";
                    String total_amount = "" + FuckDataUtil.productSelectListTotalPrice(list);
                    saveOutStorage(items, remar, discount_amount, other_amount, total_amount);
                }
            }
        });
        dialog.show();

    }

    private void saveOutStorage(String items, String remark, String discount_amount, String other_amount, String total_amount) {
        String currentTimeStr = mTvDate.getText().toString();
        // Turns the on-screen date back into the "yyyy-MM-dd" form that edit mode reads from the
        // stored order.
        String storage_time = DateUtil.getStringToString(currentTimeStr,"yyyy-MM-dd EEEE","yyyy-MM-dd");


        // mOrderId tells the server whether this is a new order ("0") or an edit.
        InventoryApi.getInstance().saveOutStorage(actContext, warehouse_id, storage_time, receiver, mOrderId, items, typeId, suppliersId, remark, discount_amount, other_amount, total_amount, new NetListener<String>() {
            @Override
            public void onSuccess(String jsonStr) {
                canSubmit = true;
                String orderStatus = "";
                // A reply that is not JSON leaves the status empty, and the success path still
                // runs.
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    orderStatus = jsonObject.optString("status");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ToastUtil.show("提交成功");
                Bundle bd = new Bundle();
                bd.putString("status", orderStatus);
                // The refresh event carries the returned status to the other subscribers before
                // this screen closes.
                EventObject event = new EventObject(AppConfig.What.refreshCommdity, bd);
                EventBus.getDefault().post(event);
                actContext.finish();

            }

            @Override
            public void onFaild(String des) {
                canSubmit = true;
                // A reply with ret -1 comes here as its JSON text and is shown by
                // onFaildResponse; a failed request is only told here.
                if (!des.startsWith("{")) {
                    ToastUtil.show(des);
                }
            }

            @Override
            public void onFaildResponse(String response) {
                // The error reply is parsed into CheckOrderModel and shown in a dialog labelled
                // with available stock.
                CheckOrderModel order_error_model = GsonUtils.fromJson(response, CheckOrderModel.class);
                FuckDialogUtil.showCheckOrderErrorDialog_Submit(order_error_model, "提交失败",order_error_model.msg,"可用库存");
            }
        }, true);
    }


    @Override
    public void onBackPressed() {
        // The parent handling runs first, then the same confirm-or-finish check as onBackClick.
        super.onBackPressed();
        if (mAdapter.getCount() != 0) {
            Dialog dialog = AlertDialogHelp.getConfirmDialog(actContext, "您有未完成的出库单，确认放弃本次操作吗？", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    actContext.finish();
                }
            });
            dialog.show();
        } else {
            actContext.finish();
        }

    }


    @Override
    public AddFragPageName getPageName() {
        // Tells AddFrag which add page this fragment is.
        return AddFragPageName.OutAddFragment;
    }
}
