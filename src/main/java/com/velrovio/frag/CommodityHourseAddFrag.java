/*
 * Drives the screen for creating or editing a warehouse inbound order: the user picks a warehouse,
 * inbound type, optional supplier, date and handler, then builds a goods list in which each
 * product carries one or more spec lines. Other screens are opened through intents or
 * SimpleBackActivity, and their choices come back as EventBus events handled by the
 * onEventMainThread overloads. Every change to the shared list refreshes the adapter, the item
 * count on the submit button and the displayed total. On submit, checkData validates, getInfo
 * checks quantities, getWaretData serialises the spec lines to JSON, and saveInStorage sends them
 * to InventoryApi.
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
import com.velrovio.bean.FuckListBean;
import com.velrovio.AppConfig;
import com.velrovio.AppContext;
import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.CommodityAddAdp;
import com.velrovio.aty.GoodInfoActivity;
import com.velrovio.aty.GoodsChoseEditAty;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.EventObject;
import com.velrovio.event.Receiver_Event;
import com.velrovio.event.WareHouseEvent;
import com.velrovio.model.CommodityHourseDetModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.model.WareModel;
import com.velrovio.model.WareModelListModel;
import com.velrovio.net.CustomerApi;
import com.velrovio.net.InventoryApi;
import com.velrovio.net.NetListener;
import com.velrovio.util.DateUtil;
import com.velrovio.util.StringUtils;
import com.velrovio.util.ToastUtil;
import com.velrovio.util.UserCache;
import com.velrovio.view.MyFullListView;
import com.velrovio.view.dialog.AlertDialogHelp;
import com.velrovio.widget.TimePickerDialog.TimePickerDialog;
import com.velrovio.widget.TimePickerDialog.data.Type;
import com.velrovio.widget.TimePickerDialog.listener.OnDateSetListener;
import com.velrovio.zing.CaptureActivity;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.ui.BindView;

/**
 * @category 库管入库添加
 */
public class CommodityHourseAddFrag extends TitleBarFragment {

    /**
     * Goods list. The adapter renders it from the shared list field, and the footer with the
     * amount and remark inputs is attached to it in initData.
     */
    @BindView(id = R.id.lv)
    private MyFullListView mLv;

    /**
     * Shows the computed total including the other and discount amounts, formatted with a leading
     * yuan sign by accountTotalPrice.
     */
    @BindView(id = R.id.tv_business_price)
    private TextView mTvAllAmount;//总金额

    /**
     * Holds the date in "yyyy-MM-dd EEEE" display form; saveInStorage parses it back from this
     * text, so any text set here must keep that pattern.
     */
    @BindView(id = R.id.tv_date, click = true)
    private TextView mTvDate;//入库日期

    @BindView(id = R.id.tv_people, click = true)
    private TextView mTvPeople;//经办人员

    @BindView(id = R.id.btn_business_submit, click = true)
    private Button mTvSubmit;// 提交

    @BindView(id = R.id.tv_ware, click = true)
    private TextView mTvWare;//选择入库仓库

    @BindView(id = R.id.iv_sell_out_scan, click = true)
    private ImageView mIvScan;//扫码识别商品信息
    /**
     * Footer views, looked up in initData from an inflated footer layout rather than bound by
     * annotation, so they are null before initData runs.
     */
    private LinearLayout mLayoutOtherAmount;
    private EditText mEtOtherAmount;
    private EditText mEtCheapAmount;
    private EditText mEtRemark;
    @BindView(id = R.id.tv_type, click = true)
    private TextView mTvType;
    @BindView(id = R.id.tv_shop, click = true)
    private TextView mTvSuppliers;
    /**
     * Container for the supplier row. It is shown only when typeId is "1" and hidden otherwise.
     */
    @BindView(id = R.id.layout_shop)
    private LinearLayout mLayoutSuppliers;
    CommodityAddAdp mAdapter;
    @BindView(id = R.id.iv_sell_out_commodity, click = true)
    private ImageView mIvAdd;//添加商品信息

    /**
     * Mode read from the launch bundle: 1 starts a new order, 2 edits the order passed in as
     * "model". Any other value leaves both set-up branches skipped.
     */
    private int updateType;
    /**
     * Handler id sent on submit. It starts as "0" and is replaced by the current user, the edited
     * order's employee, or a Receiver_Event.
     */
    private String receiver = "0";
    /**
     * Order id sent to saveInStorage. It stays "0" for a new order and becomes the existing detail
     * id in edit mode.
     */
    private String mOrderId = "0";
    /**
     * Selected warehouse id; an empty value blocks scanning, adding goods and submitting.
     */
    private String wareId = "";
    private boolean isUpdate = false;//是否是修改入库单
    private String typeId = "";//入库类型id
    private String suppliersId = "";//供应商id
    /**
     * Goods list shared with the adapter by reference, so every mutation here must be followed by
     * notifyDataSetChanged. Each entry is one product whose price_list holds its spec lines.
     */
    private ArrayList<WareModel> list = new ArrayList<>();
    CommodityHourseDetModel model;
    /**
     * Sum of the spec line totals only, without the other or discount amounts. This raw sum is
     * what gets submitted as total_amount.
     */
    private float totalAmount = 0;//订单总金额
    /**
     * Time of the last accepted submit confirmation, used together with canSubmit to ignore
     * repeated taps within two seconds.
     */
    private long clickTime = 0;
    /**
     * Cleared when a save request starts and set again in both network callbacks, so only one save
     * can be in flight at a time.
     */
    private boolean canSubmit = true;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return View.inflate(actContext, R.layout.frag_commodity_hourse_add, null);
    }

    @Override
    protected void setActionBarRes(ActionBarRes actionBarRes) {
        super.setActionBarRes(actionBarRes);
        actionBarRes.backImageId = R.drawable.top_back;
    }

    /**
     * Registers for events, reads the mode, builds the footer and fills the fields for the chosen
     * mode, then attaches the adapter and listeners. The footer views are looked up before the
     * mode branches because the edit branch writes to them.
     */
    @Override
    protected void initData() {
        super.initData();
        // Registration must come before any picker screen can post a result; it is undone in
        // onDestroy.
        EventBus.getDefault().register(this);
        updateType = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getInt("type", 1);
        View foot = View.inflate(actContext, R.layout.foot_commodity_add, null);
        mLayoutOtherAmount = (LinearLayout) foot.findViewById(R.id.layout_other_amount);
        mEtOtherAmount = (EditText) foot.findViewById(R.id.et_other_amount);
        mEtCheapAmount = (EditText) foot.findViewById(R.id.et_cheap_amount);
        mEtRemark = (EditText) foot.findViewById(R.id.et_remark);

        // New order: defaults the date to now and the handler to the logged-in user.
        if (updateType == 1) {
            isUpdate = false;
            setTitleText("新增入库单");
            mTvDate.setText(DateUtil.getDateToString(System.currentTimeMillis(), "yyyy-MM-dd EEEE"));
            mTvPeople.setText(UserCache.getInstance(actContext).getNickName());
            receiver = UserCache.getInstance(actContext).getUserId();
        } else if (updateType == 2) {
            setTitleText("修改入库单");
            isUpdate = true;

            // Edit mode takes the existing order from the bundle. If it is missing, every field
            // keeps its new-order default except the title.
            model = (CommodityHourseDetModel) actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getSerializable("model");
            if (model != null) {
                receiver = model.getDetail().getEmployee_id();
                wareId = model.getDetail().getWarehouse_id();
                mOrderId = model.getDetail().getId();
                typeId = model.getDetail().getType_id();
                // Type "1" shows the supplier row and the other and discount amount fields and
                // restores their saved values. Other types hide them.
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
                // The stored date "yyyy-MM-dd" is reformatted into the weekday display form that
                // submit later expects.
                mTvDate.setText(DateUtil.getStringToString(model.getDetail().getStorage_time(), "yyyy-MM-dd", "yyyy-MM-dd EEEE"));
                mTvPeople.setText(model.getDetail().getNick_name());
                mTvWare.setText(model.getDetail().getName());
                if (!TextUtils.isEmpty(model.getDetail().getRemark())) {
                    mEtRemark.setText(model.getDetail().getRemark());
                }
                // Groups the flat server rows by product before the adapter exists. The adapter is
                // later built on the same list object, so it sees these entries.
                setUpdateAdpData(model.getList());//修改时，复合数据结构
                accountTotalPrice();
            }
        }
        // The footer is added before setAdapter, which keeps the amount and remark inputs below
        // the goods rows.
        mLv.addFooterView(foot);
        mAdapter = new CommodityAddAdp(actContext, list);
        mLv.setAdapter(mAdapter);
        mAdapter.setItemEventClickListener(new CommodityAddAdp.IonItemEventClickListener() {
            @Override
            public void onRemove(int position, float total_amount) {
                list.remove(position);
                mAdapter.notifyDataSetChanged();
                accountTotalNum();
                accountTotalPrice();
            }

            @Override
            public void onUpdate(int position, WareModel mode) {
                // Reopens the spec editor for an existing product with the current model attached.
                // The edited result comes back as UPDATE_GOODS_SELECT_BUSINESS.
                Intent intent = new Intent(CommodityHourseAddFrag.this.actContext, GoodsChoseEditAty.class);
                intent.putExtra("wareId", mode.ware_id + "");
                intent.putExtra("customer_id", "0");
                intent.putExtra("house_id", "" + CommodityHourseAddFrag.this.wareId);
                intent.putExtra("isGift", false);
                intent.putExtra("From_Pager", 4);
                intent.putExtra("From_Pager_type", 1);
                intent.putExtra("upDate", 1);
                intent.putExtra("isNoFromGoodInfo", true);
                intent.putExtra("isCommondityAdd", true);//入、出库单编辑
                intent.putExtra("model", mode);//传递一个正在编辑的model
                CommodityHourseAddFrag.this.startActivity(intent);
            }
        });

        // Editing the discount or the other amount recomputes the displayed total after each
        // change.
        mEtCheapAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                accountTotalPrice();
            }
        });
        mEtOtherAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                accountTotalPrice();
            }
        });
    }

    //修改入库商品信息带出，复合数据结构
    public void setUpdateAdpData(List<FuckListBean> listBeen) {
        // Parallel list of ware ids in insertion order, so its index matches the position of the
        // same product in list as long as list starts empty. Example rows (ware 5, spec A), (ware
        // 5, spec B), (ware 7, spec C) yield two products: ware 5 with two spec lines and ware 7
        // with one, and the button shows 提交(2).
        List<String> mWareId = new ArrayList<>();
        for (int i = 0; i < listBeen.size(); i++) {
            // The first row always creates a product, because there is nothing yet to merge it
            // with.
            if (list.size() == 0) {
                WareModel wareMode = new WareModel();
                wareMode.name = listBeen.get(i).getName();
                wareMode.pack_name = listBeen.get(i).getPack_name();
                wareMode.ware_id = Integer.parseInt(listBeen.get(i).getWare_id());
                WareModelListModel unWareMode = new WareModelListModel();
                unWareMode.num = listBeen.get(i).getStore_nums();
                unWareMode.spec_id = Integer.parseInt(listBeen.get(i).getSpec_id());
                unWareMode.spec_name = listBeen.get(i).getSpec_name();
                unWareMode.price = listBeen.get(i).getPrice();
                // A blank large-pack flag is written back to the source row as "0", so the
                // following parseInt does not fail on an empty string.
                if (TextUtils.isEmpty(listBeen.get(i).getIs_large_pack())) {
                    listBeen.get(i).setIs_large_pack("0");
                }
                unWareMode.is_large_pack = Integer.parseInt(listBeen.get(i).getIs_large_pack());
                wareMode.price_list.add(unWareMode);
                list.add(wareMode);
                mWareId.add(String.valueOf(wareMode.ware_id));
            } else {
                // The row's ware id string is looked up among the ids already seen. A hit appends
                // a spec line to that product, and a miss creates a new product.
                int index = mWareId.indexOf(listBeen.get(i).getWare_id());
                if (index != -1) {
                    WareModel wareMode = list.get(index);
                    WareModelListModel unWareMode = new WareModelListModel();
                    unWareMode.num = listBeen.get(i).getStore_nums();
                    unWareMode.spec_id = Integer.parseInt(listBeen.get(i).getSpec_id());
                    unWareMode.spec_name = listBeen.get(i).getSpec_name();
                    unWareMode.price = listBeen.get(i).getPrice();
                    if (TextUtils.isEmpty(listBeen.get(i).getIs_large_pack())) {
                        listBeen.get(i).setIs_large_pack("0");
                    }
                    unWareMode.is_large_pack = Integer.parseInt(listBeen.get(i).getIs_large_pack());
                    wareMode.price_list.add(unWareMode);
                } else {
                    WareModel wareMode = new WareModel();
                    wareMode.name = listBeen.get(i).getName();
                    wareMode.pack_name = listBeen.get(i).getPack_name();
                    wareMode.ware_id = Integer.parseInt(listBeen.get(i).getWare_id());
                    WareModelListModel unWareMode = new WareModelListModel();
                    unWareMode.num = listBeen.get(i).getStore_nums();
                    unWareMode.spec_id = Integer.parseInt(listBeen.get(i).getSpec_id());
                    unWareMode.spec_name = listBeen.get(i).getSpec_name();
                    unWareMode.price = listBeen.get(i).getPrice();
                    if (TextUtils.isEmpty(listBeen.get(i).getIs_large_pack())) {
                        listBeen.get(i).setIs_large_pack("0");
                    }
                    unWareMode.is_large_pack = Integer.parseInt(listBeen.get(i).getIs_large_pack());
                    wareMode.price_list.add(unWareMode);
                    list.add(wareMode);
                    mWareId.add(String.valueOf(wareMode.ware_id));
                }
            }
        }
        // The button count is the number of products, not spec lines.
        mTvSubmit.setText("提交(" + list.size() + ")");

    }

    @Override
    public void onBackClick() {
        // With goods in the list, leaving requires confirmation; otherwise the activity finishes
        // at once.
        if (mAdapter.getCount() != 0) {
            AlertDialogHelp.getConfirmDialog(actContext, "您有未完成的入库单，确认放弃本次操作吗？", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    CommodityHourseAddFrag.this.actContext.finish();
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
        // Clears the application-wide commodity map when this screen is destroyed, so no entries
        // remain in it after leaving.
        AppContext.getInstance().getCommodityMap().clear();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);

        switch (v.getId()) {
            case R.id.tv_date:
                showDay();
                break;
            case R.id.tv_people:

                Bundle bundle = new Bundle();
                // Opens the handler picker; the choice returns as a Receiver_Event.
                bundle.putBoolean("boolean", true);
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.RECEIVER, bundle);

                break;
            case R.id.btn_business_submit:
                checkData();
                break;
            case R.id.tv_ware:
                // The warehouse picker answers with a WareHouseEvent.
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.WAREHOUSE);
                break;
            case R.id.tv_type:
                Bundle bundle2 = new Bundle();
                // Opens the type list; the choice returns as an EventObject with chooseInven.
                bundle2.putInt("type", 1);//1是入库类型列表
                SimpleBackActivity.postShowWith(actContext, SimpleBackPage.INVENTYPE, bundle2);
                break;
            case R.id.tv_shop:
                SimpleBackActivity.postShowWith(actContext, SimpleBackPage.SUPPLIERSLIST, null);
                break;
            case R.id.iv_sell_out_scan:
                // Scanning and adding goods both need a warehouse, because the warehouse id is
                // passed to the product search and the goods screens.
                if (TextUtils.isEmpty(wareId)) {
                    ToastUtil.show("请选择入库仓库");
                    return;
                }
                Intent intent = new Intent(actContext, CaptureActivity.class);
                intent.putExtra("scan_with_eidt", true);
                actContext.startActivity(intent);
                break;
            case R.id.iv_sell_out_commodity:
                if (TextUtils.isEmpty(wareId)) {
                    ToastUtil.show("请选择入库仓库");
                    return;
                }
                Intent intentInfo = new Intent(getActivity(), GoodInfoActivity.class);
                intentInfo.putExtra("FLAG", true);
                intentInfo.putExtra("customer_id", 0);
                intentInfo.putExtra("house_id", wareId);
                intentInfo.putExtra("From_Pager", 4);
                intentInfo.putExtra("From_Pager_type", 1);
                // Passes the current list so the goods screen can show it, and it can send back a
                // full replacement via Add_SELECT_GOODS_.
                intentInfo.putExtra("good_list", list);
                intentInfo.putExtra("isGift", false);
                intentInfo.putExtra("isCommondityAdd", true);//入、出库单编辑
                actContext.startActivity(intentInfo);


                break;
            default:
                break;
        }
    }

    public void onEventMainThread(final Receiver_Event event) {
        // Stores the ids and names exactly as the event provides them; they are sent as the
        // handler on submit.
        receiver = event.getReceiverIds();
        mTvPeople.setText(event.getReceiverNames());
    }

    public void onEventMainThread(WareHouseEvent event) {
        wareId = event.getId();
        mTvWare.setText(event.getName());
    }

    public void onEventMainThread(EventObject event) {
        Bundle bundle = event.getBundle();

        switch (event.what) {
            // The supplier id is stored even when the name is empty, but the label only changes
            // when a name is present.
            case AppConfig.What.chooseSuppliers://选择供应商
                suppliersId = bundle.getString("supplierId");
                String supprlierName = bundle.getString("supprlierName");
                if (!TextUtils.isEmpty(supprlierName)) {
                    mTvSuppliers.setText(supprlierName);
                }
                break;
            case AppConfig.What.chooseInven://选择入库类型
                typeId = bundle.getString("typeId");
                String typeName = bundle.getString("typeName");
                if (!TextUtils.isEmpty(typeName)) {
                    mTvType.setText(typeName);
                }
                // typeId comes straight from the bundle, so a null value would throw here.
                if (typeId.equals("1")) {//若入库类型为采购入库，则需要选择供应商以及填写其他金额,优惠金额
                    mLayoutSuppliers.setVisibility(View.VISIBLE);
                    mLayoutOtherAmount.setVisibility(View.VISIBLE);
                } else {
                    mLayoutSuppliers.setVisibility(View.GONE);
                    mLayoutOtherAmount.setVisibility(View.GONE);
                    // Leaving the purchase type clears the amounts and the supplier. The amount
                    // watchers then recompute the total without them.
                    mEtCheapAmount.setText("");
                    mEtOtherAmount.setText("");
                    suppliersId = "";
                    mTvSuppliers.setText("");
                }
                break;

            case AppConfig.What.UPDATE_GOODS_SELECT_BUSINESS://选完一个产品的不同规格到这里
                final WareModel wModel = (WareModel) bundle.getSerializable("wareModel");
                if (wModel != null) {
                    boolean have = false;
                    // A product already in the list has its spec lines and remark replaced in
                    // place. Otherwise the returned model is inserted at the top, which changes
                    // its position.
                    for (int i = 0; i < list.size(); ++i) {
                        if (wModel.ware_id == list.get(i).ware_id) {
                            list.get(i).price_list = wModel.price_list;
                            list.get(i).remark = wModel.remark;
                            mAdapter.notifyDataSetChanged();
                            have = true;
                        }
                    }

                    if (have == false) {
                        list.add(0, wModel);
                        mAdapter.notifyDataSetChanged();
                        accountTotalPrice();
                    }
                }
                // Recalculated in both cases, because spec lines may have changed even when no
                // product was added.
                accountTotalPrice();
                accountTotalNum();
                break;
            //替换为选中的商品列表，更新ListView
            case AppConfig.What.Add_SELECT_GOODS_:
                // Replaces the list contents instead of the list object, so the adapter keeps
                // pointing at the same list.
                List<WareModel> data = (List<WareModel>) bundle.getSerializable("isSelectList");
                if (data != null) {
                    list.clear();
                    list.addAll(data);
                    mAdapter.notifyDataSetChanged();
                    accountTotalNum();
                    accountTotalPrice();
                }
                break;
            // A scanned code is used as a search keyword against the selected warehouse.
            case AppConfig.What.SCAN_RESULT://商品编码扫码成功后返回
                String result = bundle.getString("scan_result");
                getCustomerWareSearch(result);
                break;
        }
    }

    private void getCustomerWareSearch(String keyword) {
        int wareHourseId = 0;
        // An empty warehouse id is sent as 0; the scan path already stops when no warehouse is
        // set.
        if (!TextUtils.isEmpty(wareId)) {
            wareHourseId = Integer.parseInt(wareId);
        }
        CustomerApi.getInstance().customerWare(actContext, 0, 0, 0, 0, wareHourseId, keyword, new NetListener<List<WareModel>>() {

            @Override
            public void onSuccess(List<WareModel> data) {
                // Only the first search hit is used. If that product is already listed, the listed
                // model, with its current specs, is sent to the editor instead.
                if (data.size() > 0) {
                    WareModel model = data.get(0);
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).ware_id == model.ware_id) {
                            model = list.get(i);
                            break;
                        }
                    }
                    // Uses the same editor extras as onUpdate, except that no "upDate" flag is
                    // set. The result comes back through UPDATE_GOODS_SELECT_BUSINESS, which
                    // merges by ware id.
                    Intent intent = new Intent(actContext, GoodsChoseEditAty.class);
                    intent.putExtra("wareId", model.ware_id + "");
                    intent.putExtra("customer_id", "0");
                    intent.putExtra("house_id", wareId);
                    intent.putExtra("isGift", false);
                    intent.putExtra("From_Pager", 4);
                    intent.putExtra("From_Pager_type", 1);
                    intent.putExtra("isNoFromGoodInfo", true);
                    intent.putExtra("isCommondityAdd", true);//入、出库单编辑
                    intent.putExtra("model", model);
                    startActivity(intent);
                } else {
                    ToastUtil.show("暂无商品");
                }
            }

            @Override
            public void onFaild(String error) {
                ToastUtil.show(error);
            }
        }, true);
    }

    private void showDay() {
        // Dates after the current moment cannot be picked. The chosen date is shown in the same
        // weekday pattern used everywhere else, so saveInStorage can parse it back.
        TimePickerDialog mDialogYearMonth = new TimePickerDialog.Builder()
                .setType(Type.YEAR_MONTH_DAY)
                .setMaxMillseconds(System.currentTimeMillis())
                .setThemeColor(this.actContext.getResources().getColor(R.color.timepicker_dialog_bg))
                .setCallBack(new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd EEEE");
                        mTvDate.setText(sdf.format(millseconds));
                    }
                }).setTitleStringId("选择时间")
                .build();
        mDialogYearMonth.show(actContext.getSupportFragmentManager(), "year_month");
    }


    //检查数据的完整性
    private void checkData() {
        // The checks run in a fixed order and only the first failure is shown. A supplier is
        // required only for type "1".
        if (TextUtils.isEmpty(wareId)) {
            ToastUtil.show("请选择入库仓库");
        } else if (TextUtils.isEmpty(typeId)) {
            ToastUtil.show("请选择入库类型");
        } else if (typeId.equals("1") && TextUtils.isEmpty(suppliersId)) {
            ToastUtil.show("请选择供应商");
        } else if (TextUtils.isEmpty(mTvDate.getText().toString())) {
            ToastUtil.show("请选择日期");
        } else if (TextUtils.isEmpty(mTvPeople.getText().toString())) {
            ToastUtil.show("请选择经办人员");
        } else if (list.size() == 0) {
            ToastUtil.show("请选择商品");
        } else {
            // getInfo also rewrites blank quantities to "0" before getWaretData reads them.
            if (getInfo()) {
                String msg = isUpdate ? "确定修改该入库单?" : "确定提交该入库单?";
                AlertDialogHelp.getConfirmDialog(getActivity(), msg, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Two guards: taps less than 2000 ms after the last accepted one are
                        // ignored, and canSubmit blocks a new request until the previous one
                        // answers.
                        if ((System.currentTimeMillis() - clickTime) > 2000 && canSubmit) {
                            canSubmit = false;
                            clickTime = System.currentTimeMillis();
                            String orderJson = getWaretData();
                            String remark = mEtRemark.getText().toString();
                            String otherAmount = mEtOtherAmount.getText().toString();
                            String cheapAomunt = mEtCheapAmount.getText().toString();
                            // totalAmount is the raw sum of the spec lines; the other and discount
                            // amounts are sent separately as entered.
                            saveInStorage(orderJson, remark, cheapAomunt, otherAmount, totalAmount + "");
                        }

                    }
                }).show();
            }
        }
    }

    //提交入库
    private void saveInStorage(String orders, String remark, String discount_amount, String other_amount, final String total_amount) {
        // Converts the displayed "yyyy-MM-dd EEEE" text back to "yyyy-MM-dd" for the request.
        String date = DateUtil.getStringToString(mTvDate.getText().toString(), "yyyy-MM-dd EEEE", "yyyy-MM-dd");
        InventoryApi.getInstance().saveInStorage(actContext, wareId, date, receiver, mOrderId, orders, typeId, suppliersId, remark, discount_amount, other_amount, total_amount, new NetListener<String>() {
            @Override
            public void onSuccess(String response) {
                canSubmit = true;
                // If the response is not valid JSON, status stays empty but the success path still
                // continues.
                String status = "";
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    status = jsonObject.optString("status");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ToastUtil.show("提交成功");
                Bundle bundle = new Bundle();
                bundle.putString("status", status);
                // Posts a refresh event carrying the server status so other screens can reload,
                // then closes this screen.
                EventBus.getDefault().post(new EventObject(AppConfig.What.refreshCommdity, bundle));
                actContext.finish();
            }

            @Override
            public void onFaild(String error) {
                canSubmit = true;
                ToastUtil.show(error);
            }
        }, true);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Same confirm-or-finish logic as onBackClick, run after the superclass handling.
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

    /**
     * Shows the product count on the submit button, or plain 提交 when the list is empty.
     */
    private void accountTotalNum() {
        if (list != null && list.size() != 0) {
            mTvSubmit.setText("提交(" + list.size() + ")");
        } else {
            mTvSubmit.setText("提交");
        }
    }

    private void accountTotalPrice() {
        // Reset first because the total is rebuilt from scratch on every call.
        totalAmount = 0;
        // Adds getTotal() of each spec line of each product. Example: lines of 10 and 25.5 with
        // other amount 3 and discount 2 give totalAmount 35.5 and a displayed 36.5.
        if (list != null && list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).price_list != null) {
                    for (int j = 0; j < list.get(i).price_list.size(); j++) {
                        totalAmount = totalAmount + list.get(i).price_list.get(j).getTotal();
                    }
                }
            }
            String otherAmount = mEtOtherAmount.getText().toString();
            String cheapAomunt = mEtCheapAmount.getText().toString();
            // Blank amount fields count as 0. Text that does not parse as a float also counts as 0.
            if (TextUtils.isEmpty(otherAmount)) {
                otherAmount = "0";
            }
            if (TextUtils.isEmpty(cheapAomunt)) {
                cheapAomunt = "0";
            }
            // Only the displayed figure includes the other and discount amounts; totalAmount
            // itself stays the raw line sum.
            float allAmount = totalAmount + StringUtils.parseFloat(otherAmount) - StringUtils.parseFloat(cheapAomunt);
            mTvAllAmount.setText("￥" + StringUtils.formatDouble(allAmount));
        } else {
            mTvAllAmount.setText("￥0.0");
        }
    }

    //添加商品,获取每一个 商品的 规格信息，然后每一个规格，对应自己的一个价格，数量和备注
    public String getWaretData() {
        // Builds one JSON object per spec line, not per product, each carrying the product's ware
        // id and the line's spec id.
        JSONArray json = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < list.get(i).price_list.size(); j++) {
                WareModel wModel = this.list.get(i);
                WareModelListModel model = this.list.get(i).price_list.get(j);
                String perPrice = model.price;
                String num = model.num;
                // Blank prices or quantities are sent as "0". getInfo has already filled blank
                // quantities before submit.
                if (TextUtils.isEmpty(perPrice)) {
                    perPrice = "0";
                }
                if (TextUtils.isEmpty(num)) {
                    num = "0";
                }

                String remark = model.remark;
                if (remark == null)
                    remark = "";
                com.alibaba.fastjson.JSONObject jsonobject = new com.alibaba.fastjson.JSONObject();
                jsonobject.put("ware_id", wModel.ware_id);
                jsonobject.put("spec_id", model.spec_id);
                jsonobject.put("store_nums", num);
                jsonobject.put("price", perPrice);
                // total_price is price times quantity, for example "2.5" × "4" gives 10.0. Text
                // that is not numeric makes Float.parseFloat throw.
                jsonobject.put("total_price", Float.parseFloat(perPrice) * Float.parseFloat(num));
                jsonobject.put("remark", remark);
                json.add(jsonobject);
            }
        }
        return json.toString();
    }

    /**
     * Sums the quantities of each product's spec lines and returns false for the first product
     * whose sum is 0, so only that product is named in the toast.
     */
    public boolean getInfo() {
        for (int i = 0; i < list.size(); i++) {
            float num = 0;
            WareModel wModel = this.list.get(i);
            if (wModel.price_list != null) {
                for (int j = 0; j < wModel.price_list.size(); j++) {
                    // Blank quantities are written back as "0" on the model itself, so the change
                    // persists in the list.
                    if (TextUtils.isEmpty(wModel.price_list.get(j).num)) {
                        wModel.price_list.get(j).num = "0";
                    }
                    num = num + StringUtils.parseFloat(wModel.price_list.get(j).num);
                }
            }

            if (num == 0) {
                ToastUtil.show(wModel.name + "商品数量不能为0");//只提示第一个数量为0的商品
                return false;
            }
        }

        return true;
    }
}
