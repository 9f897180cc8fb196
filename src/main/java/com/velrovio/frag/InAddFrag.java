/*
 * Builds and submits an inbound stock order, either as a new order or by editing one passed in as
 * a serialized model. Product rows sit in `list` and are shown by `CommodityAddAdapter`. The
 * header fields and a footer hold warehouse, type, supplier, date, handler, remark, and extra and
 * discount amounts. Picker screens opened from `widgetClick` report back through EventBus events,
 * which the `onEventMainThread` overloads handle. Every change to the rows or amounts ends by
 * recomputing the displayed total. `submitRkOrder` validates the form, asks for confirmation and
 * hands everything to `saveInStorage`, which posts a refresh event and closes the screen on
 * success.
 */
package com.velrovio.frag;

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
import com.velrovio.AppConfig;
import com.velrovio.AppContext;
import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.CommodityAddAdapter;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.bean.PriceListBean;
import com.velrovio.event.EventObject;
import com.velrovio.event.Receiver_Event;
import com.velrovio.event.WareHouseEvent;
import com.velrovio.exs.IConsumer;
import com.velrovio.model.CommodityHourseDetModel;
import com.velrovio.model.CustomerGoodsEditModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.model.WareModel;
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

public class InAddFrag extends AddFrag {
    /**
     * Read from the launch bundle key "type", defaulting to 1. A value of 1 starts a blank order
     * and 2 loads the serialized model for editing; any other value runs neither branch and leaves
     * every field at its default.
     */
    private int updateType;

    @BindView(id = R.id.tv_type, click = true)
    private TextView mTvType;

    @BindView(id = R.id.layout_shop)
    private LinearLayout mLayoutSuppliers;

    @BindView(id = R.id.tv_shop, click = true)
    private TextView mTvSuppliers;


    @BindView(id = R.id.tv_date, click = true)
    private TextView mTvDate;
    @BindView(id = R.id.tv_people, click = true)
    private TextView mTvPeople;
    private EditText mEtOtherAmount;
    private EditText mEtCheapAmount;
    private EditText mEtRemark;
    private LinearLayout mLayoutOtherAmount;
    @BindView(id = R.id.tv_bottom_price_total)
    private TextView mTvAllAmount;
    @BindView(id = R.id.lv)
    private MyFullListView mLv;
    @BindView(id = R.id.btn_business_submit, click = true)
    private Button mTvSubmit;
    @BindView(id = R.id.iv_sell_out_commodity, click = true)
    private ImageView mIvAdd;
    @BindView(id = R.id.iv_sell_out_scan, click = true)
    private ImageView mIvScan;
    @BindView(id = R.id.tv_ware, click = true)
    private TextView mTvWare;
    /**
     * Set only in edit mode, and stays null when the bundle holds no model.
     */
    CommodityHourseDetModel model;
    private String receiver = "0";//经办人
    private String mOrderId = "0";//为0时为新增加，不为零时为编辑
    /**
     * An empty value means no warehouse is chosen yet; adding products, scanning and submitting
     * all stop with a toast while it is empty.
     */
    private String warehouse_id = "";
    /**
     * Only chooses the wording of the submit confirmation dialog.
     */
    private boolean isUpdate = false;
    /**
     * Type "1" is the only value that shows the supplier and amount fields and makes a supplier
     * required on submit.
     */
    private String typeId = "";
    /**
     * Cleared whenever a type other than "1" is chosen.
     */
    private String suppliersId = "";

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(actContext, R.layout.frag_commodity_hourse_add, null);
    }


    @Override
    protected void setActionBarRes(TitleBarFragment.ActionBarRes actionBarRes) {
        super.setActionBarRes(actionBarRes);
        actionBarRes.backImageId = R.drawable.top_back;
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        // Registration must be in place before any picker screen posts back; `onDestroy`
        // unregisters, pairing each creation with one removal.
        EventBus.getDefault().register(this);

        updateType = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getInt("type", 1);
        // This layout holds the remark, extra amount and discount fields and is added below the
        // product rows as a list footer, so its views are found through `head` rather than bound
        // by annotation.
        View head = View.inflate(actContext, R.layout.foot_commodity_add, null);

        // Long-pressing the remark title just re-runs the totals; returning false leaves the long
        // click unconsumed.
        head.findViewById(R.id.et_remark_title).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                accountTotalNum();
                accountTotalPrice();


                return false;
            }
        });
        mLayoutOtherAmount = (LinearLayout) head.findViewById(R.id.layout_other_amount);
        // Hidden by default and shown again only when the order type is "1".
        mLayoutOtherAmount.setVisibility(View.GONE);
        mEtOtherAmount = (EditText) head.findViewById(R.id.et_other_amount);
        mEtCheapAmount = (EditText) head.findViewById(R.id.et_cheap_amount);
        mEtRemark = (EditText) head.findViewById(R.id.et_remark);
        if (updateType == 1) {// 新增入库单
            isUpdate = false;
            setTitleText("新增入库单");
            // Today's date is written in the "yyyy-MM-dd EEEE" display pattern; `saveInStorage`
            // parses that same pattern back, so any date text put here must keep it.
            mTvDate.setText(DateUtil.getDateToString(System.currentTimeMillis(), "yyyy-MM-dd EEEE"));
            mTvPeople.setText(UserCache.getInstance(actContext).getNickName());
            receiver = UserCache.getInstance(actContext).getUserId();

        } else if (updateType == 2) {// 修改入库单
            setTitleText("修改入库单");
            isUpdate = true;
            model = (CommodityHourseDetModel) actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getSerializable("model");
            if (model != null) {
                receiver = model.getDetail().getEmployee_id();
                warehouse_id = model.getDetail().getWarehouse_id();
                mOrderId = model.getDetail().getId();
                typeId = model.getDetail().getType_id();
                // Type "1" restores the supplier and both amounts from the saved order; other
                // types keep those sections hidden.
                if (typeId.equals("1")) {
                    mLayoutSuppliers.setVisibility(View.VISIBLE);
                    mLayoutOtherAmount.setVisibility(View.VISIBLE);
                    mEtOtherAmount.setText(model.getDetail().getOther_amount());
                    mEtCheapAmount.setText(model.getDetail().getDiscount_amount());
                    suppliersId = model.getDetail().getSuppliers_id();
                    mTvSuppliers.setText(model.getDetail().getSuppliers_name());
                } else {
                    mLayoutOtherAmount.setVisibility(View.GONE);
                    mLayoutSuppliers.setVisibility(View.GONE);
                }
                mTvType.setText(model.getDetail().getType_name());
                // The stored "yyyy-MM-dd" date is turned into the display pattern so that
                // `saveInStorage` can reverse it on submit.
                mTvDate.setText(DateUtil.getStringToString(model.getDetail().getStorage_time(), "yyyy-MM-dd", "yyyy-MM-dd EEEE"));
                mTvPeople.setText(model.getDetail().getNick_name());
                mTvWare.setText(model.getDetail().getName());
                if (!TextUtils.isEmpty(model.getDetail().getRemark()))
                    mEtRemark.setText(model.getDetail().getRemark());
                // The rows from the saved order replace the empty list before the adapter is built
                // below, so the adapter starts with them. The amount text watchers are attached
                // only further down, so setting the amounts above did not recompute anything; this
                // call computes the total once.
                list = FuckDataUtil.listBean2AdapterData(model.getList(), true);
                accountTotalPrice();
            }
        }
        mLv.addFooterView(head);

        // Built only after `list` has its final content for the chosen mode.
        mAdapter = new CommodityAddAdapter(actContext, list);
        mLv.setAdapter(mAdapter);
        mAdapter.setItemEventClickListener(new CommodityAddAdapter.IonItemEventClickListener() {
            @Override
            public void onRemove(int position, PriceListBean priceListBean) {

                // When the helper returns zero or less, the whole product row is dropped;
                // otherwise the row stays and is only redrawn.
                if (FuckDataUtil.checkRemovePriceBean(list.get(position).group_edit_list, priceListBean) <= 0) {
                    list.remove(position);
                }

                mAdapter.notifyDataSetChanged();
                accountTotalNum();
                accountTotalPrice();

            }

            @Override
            public void onUpdate(int position, int groupPosition, int pricePosition, CustomerGoodsEditModel item_update_model) {

                // The three indices are kept in fields so that the `KX_ProductEditFixUpdate` event
                // handler can put the edited price entry back in the same place.
                InAddFrag.this.adapterPosition = position;
                InAddFrag.this.groupPosition = groupPosition;
                InAddFrag.this.pricePosition = pricePosition;

                BaseProductEditActivityExtras extras = new BaseProductEditActivityExtras();
                extras.warehouse_id = warehouse_id;
                extras.item_update_model = item_update_model;

                BaseProductEditActivity.startProductEditActivity(BaseProductEditActivityFromType.InFixUpdate, extras);
            }

        });
        // Each edit of the discount or extra amount recomputes the displayed total, and a blank
        // field counts as 0.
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
        mEtOtherAmount.addTextChangedListener(new TextWatcher() {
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

    @Override
    public void onBackClick() {
        // The confirm dialog appears only when the adapter has rows, and its positive button
        // finishes the activity. `super.onBackClick()` still runs afterwards in both branches,
        // even while the dialog is showing.
        if (mAdapter.getCount() != 0) {
            AlertDialogHelp.getConfirmDialog(actContext, "您有未完成的入库单，确认放弃本次操作吗？", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    actContext.finish();
                }
            }).show();
        } else {
            actContext.finish();
        }
        super.onBackClick();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Empties the app-wide commodity map when this screen is destroyed.
        AppContext.getInstance().getCommodityMap().clear();
        EventBus.getDefault().unregister(this);
    }


    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_type: {
                Bundle bundle = new Bundle();
                // The type picker page is opened with "type" set to 1.
                bundle.putInt("type", 1);
                SimpleBackActivity.postShowWith(actContext, SimpleBackPage.INVENTYPE, bundle);
                break;
            }
            case R.id.tv_shop:
                SimpleBackActivity.postShowWith(actContext, SimpleBackPage.SUPPLIERSLIST, null);
                break;
            case R.id.tv_date:
                showDay();
                break;
            case R.id.tv_people: {
                Bundle bundle = new Bundle();
                // The receiver picker is opened with the "boolean" flag set to true.
                bundle.putBoolean("boolean", true);
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.RECEIVER, bundle);
                break;
            }
            case R.id.tv_ware:
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.WAREHOUSE);
                break;
            case R.id.btn_business_submit:
                submitRkOrder();
                break;
            case R.id.iv_sell_out_commodity:
                // Products can only be added once a warehouse is chosen, because its id is passed
                // on to the selection and edit screens.
                if (TextUtils.isEmpty(warehouse_id)) {
                    ToastUtil.show("请选择入库仓库");
                    return;
                }
                openProductSelectActivity();
                break;
            case R.id.iv_sell_out_scan:// 扫码添加商品
                if (TextUtils.isEmpty(warehouse_id)) {
                    ToastUtil.show("请选择入库仓库");
                    return;
                }
                // The capture screen is started from inside the camera-permission callback, with
                // the "scan_with_eidt" extra set.
                CaptureUtil.checkCameraPermissions(new IConsumer<Boolean>() {
                    @Override
                    public void accept(Boolean flag) {
                        Intent intent = new Intent(actContext, CaptureActivity.class);
                        intent.putExtra("scan_with_eidt", true);
                        actContext.startActivity(intent);
                    }
                });
                break;
        }
    }

    public void openProductSelectActivity() {
        ProductSelectActivityExtras extras = new ProductSelectActivityExtras();
        extras.selectMode = true;
        // The selection screen takes the warehouse id as an int, so the string id is converted
        // here.
        extras.warehouse_id = FuckFormatUtil.str2Int(warehouse_id);

        BaseProductSelectActivity.startProductSelectActivity(ProductSelectActivityFromType.InAdd, extras);
    }


    public void onEventMainThread(Receiver_Event event) {
        // Stores the chosen handler ids and shows their names; `receiver` is what `saveInStorage`
        // sends.
        receiver = event.getReceiverIds();
        mTvPeople.setText(event.getReceiverNames());

    }

    /**
     * 选择入库仓库回调
     *
     * @param event
     */
    public void onEventMainThread(WareHouseEvent event) {
        // Records the chosen warehouse, which unlocks adding products, scanning and submitting.
        warehouse_id = event.getId();
        mTvWare.setText(event.getName());
    }

    /**
     * Backing rows for the adapter; every change to it below is followed by a redraw and a total
     * recompute.
     */
    private ArrayList<WareModel> list = new ArrayList<WareModel>();
    /**
     * Holds only the last figure shown in the bottom total.
     */
    private float totalAmount = 0;
    CommodityAddAdapter mAdapter;

    public void onEventMainThread(EventObject eventBean) {

        Bundle bundle = eventBean.getBundle();
        ArrayList<WareModel> list_tmp;
        switch (eventBean.what) {
            case AppConfig.What.chooseSuppliers:
                // The supplier id is stored even if null or empty, but the name is shown only when
                // it is non-empty.
                suppliersId = bundle.getString("supplierId");
                String suppirerName = bundle.getString("supprlierName");
                if (!TextUtils.isEmpty(suppirerName))
                    mTvSuppliers.setText(suppirerName);
                break;
            case AppConfig.What.chooseInven: {
                typeId = bundle.getString("typeId");
                String typeName = bundle.getString("typeName");
                if (!TextUtils.isEmpty(typeName))
                    mTvType.setText(typeName);

                // Choosing any type other than "1" clears the discount, extra amount and supplier.
                // Clearing the two texts fires their watchers, so a total of 100 with extra 5 and
                // discount 10, shown as 95, drops back to 100.
                if (typeId.equals("1")) {
                    mLayoutSuppliers.setVisibility(View.VISIBLE);
                    mLayoutOtherAmount.setVisibility(View.VISIBLE);
                } else {
                    mLayoutSuppliers.setVisibility(View.GONE);
                    mLayoutOtherAmount.setVisibility(View.GONE);
                    mEtCheapAmount.setText("");
                    mEtOtherAmount.setText("");
                    suppliersId = "";
                    mTvSuppliers.setText("");
                }
                break;
            }
            case AppConfig.What.UPDATE_GOODS_SELECT_BUSINESS:
                // Rows are matched by `ware_id`, and every matching row takes the new price list
                // and remark. If nothing matched, the model is put first in the list.
                WareModel wareModel = (WareModel) bundle.getSerializable("wareModel");
                if (wareModel != null) {
                    boolean flag = false;
                    for (int i1 = 0; i1 <list.size(); i1++) {
                        if (wareModel.ware_id == list.get(i1).ware_id) {
                            list.get(i1).price_list = wareModel.price_list;
                            list.get(i1).remark = wareModel.remark;
                            mAdapter.notifyDataSetChanged();
                            flag = true;
                        }
                    }
                    if (!flag) {
                        list.add(0, wareModel);
                        mAdapter.notifyDataSetChanged();
                        accountTotalPrice();
                    }
                }
                accountTotalPrice();
                accountTotalNum();
                break;
            case AppConfig.What.Add_SELECT_GOODS_:
                // Replaces the whole list with the selection, not merging it; a null selection
                // leaves the list unchanged.
                List<WareModel> selectList = (List<WareModel>) bundle.getSerializable("isSelectList");
                if (selectList != null) {
                    list.clear();
                    list.addAll(selectList);
                    mAdapter.notifyDataSetChanged();
                    accountTotalNum();
                    accountTotalPrice();
                }
                break;

            case AppConfig.What.KX_ProductSelectFinish:

                // The newly selected rows are rebuilt by the helper and put ahead of the rows
                // already in the order.
                list_tmp = (ArrayList<WareModel>) bundle.getSerializable("isSelectList");
                FuckDataUtil.rebuildRkOrderListV2(list_tmp);
                list.addAll(0, list_tmp);

                mAdapter.notifyDataSetChanged();
                accountTotalNum();
                accountTotalPrice();
                break;

            case AppConfig.What.KX_ProductEditScanAdd:
                WareModel wareModel_24 = (WareModel) bundle.getSerializable("wareModel");
                // Any row with the same ware_id is removed first and the new model is put at the top,
                // so the product appears once, first in the list.
                FuckDataUtil.removeSameWareIdInList(wareModel_24.ware_id, list);
                list.add(0, wareModel_24);
                // After the scanned product is put at the top, the helper rebuilds the whole list,
                // not just the new row.
                FuckDataUtil.rebuildRkOrderListV2(list);

                mAdapter.notifyDataSetChanged();
                accountTotalNum();
                accountTotalPrice();
                break;

            case AppConfig.What.SCAN_RESULT:
                String result = bundle.getString("scan_result");
                // The scanned code is looked up as a product search in the chosen warehouse.
                getCustomerWareSearch(result);
                break;

            case AppConfig.What.KX_ProductEditFixUpdate:

                CustomerGoodsEditModel item_updated_editmodel = (CustomerGoodsEditModel) bundle.getSerializable("model");

                PriceListBean updated_pricelistbean = FuckDataUtil.goodsEditModel2PriceListBean(item_updated_editmodel);

                // Removing and then adding at `pricePosition` replaces that entry in place. It
                // relies on the indices stored by `onUpdate`, which are -1 until an edit has
                // started.
                list.get(adapterPosition).group_edit_list.get(groupPosition).price_list.remove(pricePosition);
                list.get(adapterPosition).group_edit_list.get(groupPosition).price_list.add(pricePosition, updated_pricelistbean);

                mAdapter.notifyDataSetChanged();
                accountTotalNum();
                accountTotalPrice();
                break;
        }

    }

    /**
     * Stays -1 until `onUpdate` stores the row being edited.
     */
    private int adapterPosition = -1;// 当前操作的adapterPosition
    private int groupPosition = -1;// 当前操作的groupPosition
    private int pricePosition = -1;// 当前操作的pricePosition

    /**
     * 获取商品
     *
     * @param result
     */
    private void getCustomerWareSearch(String result) {
        // An empty warehouse id is sent as 0; otherwise the text must be an integer, or
        // `Integer.parseInt` throws `NumberFormatException`.
        int wareHouseId = 0;
        if (!TextUtils.isEmpty(warehouse_id))
            wareHouseId = Integer.parseInt(warehouse_id);
        CustomerApi.getInstance().customerWareByScan(actContext, 0, 0, 0, 0, wareHouseId, result, new NetListener<List<CustomerGoodsEditModel>>() {
            @Override
            public void onSuccess(List<CustomerGoodsEditModel> fkGoodsListItemBeans) {
                // Only the first result is opened in the edit screen, flagged as coming from a
                // scan; an empty result shows a toast instead.
                if (!fkGoodsListItemBeans.isEmpty()) {
                    BaseProductEditActivityExtras extras = new BaseProductEditActivityExtras();
                    extras.warehouse_id = warehouse_id;
                    extras.click_goods_item_bean = FuckDataUtil.goodsEditModel2FKGoodsListItemBean(fkGoodsListItemBeans.get(0));
                    extras.is_from_scane = true;

                    BaseProductEditActivity.startProductEditActivity(BaseProductEditActivityFromType.InAdd, extras);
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

    private void showDay() {
        // The maximum is the current time, so no future day can be picked.
        final TimePickerDialog mDialogYearMonthDay = new TimePickerDialog.Builder()
                .setType(Type.YEAR_MONTH_DAY)
                .setMaxMillseconds(System.currentTimeMillis())
                .setThemeColor(actContext.getResources().getColor(R.color.timepicker_dialog_bg))
                .setCallBack(new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                        // Uses the same pattern as the new-order default, so `saveInStorage` can
                        // parse the chosen date back.
                        SimpleDateFormat sf = new SimpleDateFormat(
                                "yyyy-MM-dd EEEE");
                        mTvDate.setText(sf.format(millseconds));
                    }
                }).setTitleStringId("选择时间")
                .build();
        mDialogYearMonthDay.show(actContext.getSupportFragmentManager(), "year_month");

    }

    /**
     * Set to false when a submit starts and back to true in both request callbacks, so only one
     * request runs at a time.
     */
    private boolean canSubmit = true;

    private void submitRkOrder() {
        // The checks run in this order, and the first failure shows its toast and stops. A
        // supplier is required only for type "1", and the date and handler are checked by their
        // displayed text.
        if (TextUtils.isEmpty(warehouse_id)) {
            ToastUtil.show("请选择入库仓库");
            return;
        }
        if (TextUtils.isEmpty(typeId)) {
            ToastUtil.show("请选择入库类型");
            return;
        }
        if (typeId.equals("1") && TextUtils.isEmpty(suppliersId)) {
            ToastUtil.show("请选择供应商");
            return;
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
        AlertDialogHelp.getConfirmDialog(getActivity(), isUpdate ? "确定修改该入库单?" : "确定提交该入库单?", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Two guards must both pass: at least 2000 ms since the last accepted confirm, and
                // no request in flight. For example, a confirm at t=0 sets `clickTime`, and
                // another at t=1500 does nothing.
                if (System.currentTimeMillis() - clickTime > 2000 && canSubmit) {
                    canSubmit = false;
                    clickTime = System.currentTimeMillis();//防止两次点击
                    String remark = mEtRemark.getText().toString();
                    String discount_amount = mEtCheapAmount.getText().toString();
                    String other_amount = mEtOtherAmount.getText().toString();
                    // A lone decimal point counts as 0 in the total, so it goes as a blank amount.
                    if (".".equals(discount_amount)) discount_amount = "";
                    if (".".equals(other_amount)) other_amount = "";
                    // The submitted total is the goods total alone; the on-screen figure also adds
                    // the extra amount and subtracts the discount. So goods of 100 with extra 5
                    // and discount 10 send "100.0" while the screen shows 95.
                    String goods = FuckJsonUtil.submitJsonArrayStrByInOut(list);
                    float totalPrice_f = FuckDataUtil.productSelectListTotalPrice(list);
                    saveInStorage(goods, remark, discount_amount, other_amount, totalPrice_f + "");
                }
            }
        }).show();
    }

    /**
     * Starts at 0, so the first confirm always passes the 2000 ms check.
     */
    private long clickTime;

    private void saveInStorage(String goods, String remark, String discount_amount, String other_amount, String total_amount) {
        String date = mTvDate.getText().toString();
        // Turns the display pattern back into "yyyy-MM-dd" for the request; the text must still be
        // in "yyyy-MM-dd EEEE" form.
        date = DateUtil.getStringToString(date, "yyyy-MM-dd EEEE", "yyyy-MM-dd");
        // `mOrderId` is "0" for a new order and the saved order's id when editing.
        InventoryApi.getInstance().saveInStorage(actContext, warehouse_id, date, receiver, mOrderId, goods,
                typeId, suppliersId, remark, discount_amount, other_amount, total_amount, new NetListener<String>() {
                    @Override
                    public void onSuccess(String s) {
                        // Cleared on both outcomes so that a later submit is allowed again.
                        canSubmit = true;
                        String status = "";
                        try {
                            // If the reply is not a JSON object, `status` stays empty. The screen
                            // still reports success, posts `refreshCommdity` with that status and
                            // finishes.
                            status = new JSONObject(s).optString("status");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        ToastUtil.show("提交成功");
                        Bundle bundle = new Bundle();
                        bundle.putString("status", status);
                        EventBus.getDefault().post(new EventObject(AppConfig.What.refreshCommdity, bundle));
                        actContext.finish();
                    }

                    @Override
                    public void onFaild(String message) {
                        canSubmit = true;
                        ToastUtil.show(message);
                    }
                }, true);
    }

    public String getWaretData() {
        JSONArray array = new JSONArray();
        return array.toString();
    }

    /**
     * Sums the `num` of each row's price entries, writing "0" back into any blank one, so the list
     * itself is changed. The first row whose sum is 0 gets a toast and the method returns false.
     * For example, nums "" and "2" sum to 2 and pass; an empty list returns true.
     */
    public boolean getInfo() {

        for (int i = 0; i < list.size(); i++) {
            float count = 0;
            WareModel bean = this.list.get(i);
            if (bean.price_list != null) {
                for (int j = 0; j < bean.price_list.size(); j++) {
                    if (TextUtils.isEmpty(bean.price_list.get(j).num)) {
                        bean.price_list.get(j).num = "0";
                    }
                    count += StringUtils.parseFloat(bean.price_list.get(j).num);
                }
            }
            if (count == 0) {
                ToastUtil.show(bean.name + "商品数量不能为0");
                return false;
            }
        }

        return true;
    }

    @Override
    public void onBackPressed() {
        // `super.onBackPressed()` runs first, then the same confirm-or-finish logic as
        // `onBackClick`.
        super.onBackPressed();
        if (mAdapter.getCount() != 0) {
            AlertDialogHelp.getConfirmDialog(actContext, "您有未完成的入库单，确认放弃本次操作吗？", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    actContext.finish();
                }
            }).show();
        } else {
            actContext.finish();
        }
    }

    private void accountTotalNum() {
    }

    private void accountTotalPrice() {
        // The total is the goods total plus the extra amount minus the discount, with blanks
        // counted as 0. For example, goods 120 with extra "5" and discount "20" give 105, shown
        // with the "￥" prefix.
        totalAmount = FuckDataUtil.productSelectListTotalPrice(list);

        String other_amount = mEtOtherAmount.getText().toString();
        String cheapNumber = mEtCheapAmount.getText().toString();

        if (TextUtils.isEmpty(other_amount))
            other_amount = "0";
        if (TextUtils.isEmpty(cheapNumber))
            cheapNumber = "0";

        totalAmount = totalAmount + StringUtils.parseFloat(other_amount) - StringUtils.parseFloat(cheapNumber);
        mTvAllAmount.setText("￥" + StringUtils.formatDouble(totalAmount));
    }

    @Override
    public AddFragPageName getPageName() {
        // Identifies this screen to the shared `AddFrag` base as the inbound-order page.
        return AddFragPageName.InAddFragment;
    }
}
