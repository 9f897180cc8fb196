/*
 * Creates or edits a stock transfer bill that moves goods from one warehouse to another. initData
 * reads a "type" extra (1 for a new bill, 2 for an edit that carries a serialized detail model)
 * and fills the header fields and the goods rows. Warehouse, handler, goods-picker and scan
 * results come in through EventBus onEventMainThread handlers. These update outHouseId, inHouseId,
 * receiver and the shared list. Submitting runs jude's validation, then a confirm dialog, then
 * checkOrder's stock check on the source warehouse, and only after that check succeeds does
 * onSubmitRequsition save the bill, post a refresh event and close the screen.
 */
package com.velrovio.frag;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.velrovio.bean.FuckListBean;
import com.velrovio.AppConfig;
import com.velrovio.AppContext;
import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.RequisirionAddWaveAdp;
import com.velrovio.aty.GoodInfoActivity2;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.EventObject;
import com.velrovio.event.Receiver_Event;
import com.velrovio.event.ScanEvent;
import com.velrovio.event.WareHouseEvent;
import com.velrovio.model.CheckOrderModel;
import com.velrovio.model.CommodityHourseDetModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.model.WareModel;
import com.velrovio.model.WareModelListModel;
import com.velrovio.net.CustomerApi;
import com.velrovio.net.InventoryApi;
import com.velrovio.net.NetListener;
import com.velrovio.util.DateUtil;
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
 * 调拨单添加或修改
 */
public class RequisitionAddFrag extends TitleBarFragment {
    @BindView(id = R.id.tv_date, click = true)
    private TextView mTvDate;
    @BindView(id = R.id.tv_people, click = true)
    private TextView mTvPeople;
    @BindView(id = R.id.iv_sell_out_scan, click = true)
    private ImageView mIvScan;
    @BindView(id = R.id.iv_sell_out_commodity, click = true)
    private TextView mTvCommodity;
    @BindView(id = R.id.lv)
    private MyFullListView mLv;
    @BindView(id = R.id.tv_total_price, click = true)
    private TextView mTvTotal;

    @BindView(id = R.id.tv_receipt_add_submit, click = true)
    private Button mTvSubmit;

    /**
     * Renders rows straight from `list`. Its getTotal, getInfo and getWaretData read that same
     * list, so each change to `list` must be followed by notifyDataSetChanged and a total refresh.
     */
    private RequisirionAddWaveAdp mWaveAdp;


    /**
     * The remark box lives in the list footer and is found in initData, so it is null before
     * initData runs.
     */
    private EditText mEtRemark;

    /**
     * 1 means a new bill and 2 means editing an existing one. The bundle lookup defaults to 1.
     */
    private int type;

    /**
     * Records which warehouse label was tapped last. WareHouseEvent carries no side, so the
     * handler uses this flag to decide whether the pick fills the source or the destination.
     */
    private boolean isClickOut = false;
    @BindView(id = R.id.tv_out, click = true)
    private TextView mTvOut;
    @BindView(id = R.id.tv_in, click = true)
    private TextView mTvIn;

    /**
     * The handler id. jude treats both an empty string and "0" as not chosen.
     */
    private String receiver = "0";
    /**
     * An empty string means not chosen. This id is parsed as an integer when goods are picked or
     * scanned, so it must stay numeric once it is set.
     */
    private String outHouseId = "";
    private String inHouseId = "";
    /**
     * Stays "0" for a new bill. In edit mode it takes the detail id, which is sent to the save
     * call as order_id.
     */
    private String mOrderId = "0";


    /**
     * This one list object is shared with the adapter and handed whole to the goods picker. It
     * holds one WareModel per ware, and each WareModel holds its spec rows in price_list.
     */
    private ArrayList<WareModel> list = new ArrayList<>();
    private boolean isUpdate = false;
    /**
     * The bill being edited. It is null for a new bill.
     */
    CommodityHourseDetModel model;
    /**
     * clickTime and canSubmit work together against double submits. A confirm click goes on only
     * if more than 2000 ms have passed since the last accepted click and no check is pending. For
     * example, accepted clicks at 10000 and 11500 ms drop the second one. Because clickTime starts
     * at 0, the first click always passes.
     */
    private long clickTime = 0;
    private boolean canSubmit = true;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = View.inflate(actContext, R.layout.frag_requisition_add, null);
        return v;
    }

    @Override
    protected void setActionBarRes(ActionBarRes actionBarRes) {
        super.setActionBarRes(actionBarRes);
        actionBarRes.backImageId = R.drawable.top_back;
    }

    @Override
    protected void initData() {
        super.initData();
        // Registration is what lets the onEventMainThread handlers below receive picker and scan
        // results. It is undone in onDestroy.
        EventBus.getDefault().register(this);

        // Assumes the activity was started with a DATA_KEY bundle. Without one, getInt is called
        // on null.
        type = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getInt("type", 1);

        mWaveAdp = new RequisirionAddWaveAdp(actContext, list);

        // The footer reuses the sell-out footer layout. Its add controls are hidden, which leaves
        // only the remark field.
        View foot = View.inflate(actContext, R.layout.item_sell_out_foot, null);
        mEtRemark = (EditText) foot.findViewById(R.id.et_stock_add_remark);
        foot.findViewById(R.id.stock_add_add_tv).setVisibility(View.GONE);
        foot.findViewById(R.id.stock_add_add).setVisibility(View.GONE);

        mLv.addFooterView(foot);
        mLv.setAdapter(mWaveAdp);


        // onRemove deletes the row at that position from the shared list and then refreshes the
        // total, the rows and the submit count. onTotal only refreshes the total when a row's
        // amount changes.
        mWaveAdp.setIOnEventClick(new RequisirionAddWaveAdp.IOnEventClick() {
            @Override
            public void onRemove(int position) {
                list.remove(position);
                mTvTotal.setText("￥" + mWaveAdp.getTotal());
                mWaveAdp.notifyDataSetChanged();
                accountTotalNum();
            }

            @Override
            public void onTotal() {
                mTvTotal.setText("￥" + mWaveAdp.getTotal());
            }
        });

        if (type == 1) {
            setTitleText("新增调拨单");
            // A new bill defaults to today's date in "yyyy-MM-dd EEEE" form, which includes the
            // weekday. The handler defaults to the logged-in user. The submit path later parses
            // this same pattern back into "yyyy-MM-dd".
            mTvDate.setText(DateUtil.getDateToString(System.currentTimeMillis(), "yyyy-MM-dd EEEE"));
            mTvPeople.setText(UserCache.getInstance(actContext).getNickName());
            receiver = UserCache.getInstance(actContext).getUserId();
            isUpdate = false;

        } else if (type == 2) {
            setTitleText("修改调拨单");
            isUpdate = true;
            model = (CommodityHourseDetModel) actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getSerializable("model");

            if (model != null) {

                // The ids are copied from the detail so that validation and saving use them
                // without any re-picking. The stored date is converted from "yyyy-MM-dd" to the
                // display form.
                receiver = model.getDetail().getBiz_user_id();
                outHouseId = model.getDetail().getFrom_warehouse_id();
                inHouseId = model.getDetail().getTo_warehouse_id();
                mOrderId = model.getDetail().getId();

                mTvDate.setText(DateUtil.getStringToString(model.getDetail().getBizdt(), "yyyy-MM-dd", "yyyy-MM-dd EEEE"));
                mTvPeople.setText(model.getDetail().getNick_name());
                mTvOut.setText(model.getDetail().getFrom_warehouse_name());
                mTvIn.setText(model.getDetail().getTo_warehouse_name());

                if (!TextUtils.isEmpty(model.getDetail().getRemark())) {
                    mEtRemark.setText(model.getDetail().getRemark());
                }

                // Rebuilds grouped rows from the bill's flat lines before the total is read.
                setUpdateAdpData(model.getList());
                mTvTotal.setText("￥" + mWaveAdp.getTotal());
                mWaveAdp.notifyDataSetChanged();
            }
        }
    }

    /**
     * Groups flat bill lines, one per ware and spec, into one WareModel per ware_id. mWareId runs
     * parallel to list, so an index in one matches the other. For example, lines (ware 5 small),
     * (ware 5 large pack) and (ware 7) become [ware 5 with price_list [large, small], ware 7].
     * ware_id and spec_id must be numeric strings, otherwise parseInt throws. An empty
     * is_large_pack counts as 0.
     */
    public void setUpdateAdpData(List<FuckListBean> listBeen) {

        List<String> mWareId = new ArrayList<>();

        for (int i = 0; i < listBeen.size(); i++) {

            // This branch runs only while list is still empty, which is normally just for the
            // first line.
            if (list.size() == 0) {
                WareModel wareMode = new WareModel();
                wareMode.name = listBeen.get(i).getName();
                wareMode.pack_name = listBeen.get(i).getPack_name();
                wareMode.ware_id = Integer.parseInt(listBeen.get(i).getWare_id());
                WareModelListModel unWareMode = new WareModelListModel();
                unWareMode.num = listBeen.get(i).getWare_count();
                unWareMode.spec_id = Integer.parseInt(listBeen.get(i).getSpec_id());
                unWareMode.spec_name = listBeen.get(i).getSpec_name();
                unWareMode.is_large_pack = TextUtils.isEmpty(listBeen.get(i).getIs_large_pack()) ? 0 : Integer.parseInt(listBeen.get(i).getIs_large_pack());
                unWareMode.large_pack_num = listBeen.get(i).getLarge_pack_num();
                unWareMode.price = listBeen.get(i).getPrice();
                wareMode.price_list.add(unWareMode);
                list.add(wareMode);
                mWareId.add(String.valueOf(wareMode.ware_id));

            } else {
                // The match is a string comparison against String.valueOf of the parsed id. The
                // index lines up with list because each new ware is appended to both lists in the
                // same step.
                int index = mWareId.indexOf(listBeen.get(i).getWare_id());
                if (index != -1) {
                    WareModel wareMode = list.get(index);
                    WareModelListModel unWareMode = new WareModelListModel();
                    unWareMode.num = listBeen.get(i).getWare_count();
                    unWareMode.spec_id = Integer.parseInt(listBeen.get(i).getSpec_id());
                    unWareMode.spec_name = listBeen.get(i).getSpec_name();
                    unWareMode.is_large_pack = TextUtils.isEmpty(listBeen.get(i).getIs_large_pack()) ? 0 : Integer.parseInt(listBeen.get(i).getIs_large_pack());
                    unWareMode.large_pack_num = listBeen.get(i).getLarge_pack_num();
                    unWareMode.price = listBeen.get(i).getPrice();
                    // A large-pack spec added to an existing ware is moved to the front of
                    // price_list, and other specs are appended.
                    if (unWareMode.is_large_pack == 1) {
                        wareMode.price_list.add(0, unWareMode);
                    } else {
                        wareMode.price_list.add(unWareMode);
                    }
                } else {
                    WareModel wareMode = new WareModel();

                    wareMode.name = listBeen.get(i).getName();
                    wareMode.pack_name = listBeen.get(i).getPack_name();
                    wareMode.ware_id = Integer.parseInt(listBeen.get(i).getWare_id());

                    WareModelListModel unWareMode = new WareModelListModel();

                    unWareMode.num = listBeen.get(i).getWare_count();
                    unWareMode.spec_id = Integer.parseInt(listBeen.get(i).getSpec_id());
                    unWareMode.spec_name = listBeen.get(i).getSpec_name();
                    unWareMode.is_large_pack = TextUtils.isEmpty(listBeen.get(i).getIs_large_pack()) ? 0 : Integer.parseInt(listBeen.get(i).getIs_large_pack());
                    unWareMode.large_pack_num = listBeen.get(i).getLarge_pack_num();
                    unWareMode.price = listBeen.get(i).getPrice();
                    wareMode.price_list.add(unWareMode);
                    list.add(wareMode);
                    mWareId.add(String.valueOf(wareMode.ware_id));
                }
            }
        }
        // The count is the number of distinct wares, not the number of spec lines.
        mTvSubmit.setText("提交(" + list.size() + ")");
    }

    @Override
    public void onBackClick() {
        // Asks for confirmation only when rows exist. An empty bill closes at once.
        if (mWaveAdp.getCount() != 0) {

            AlertDialogHelp.getConfirmDialog(actContext, "您有未完成的调拨单，确认放弃本次操作吗？", new DialogInterface.OnClickListener() {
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
        // Clears the commodity map held by AppContext when the screen goes away. It also
        // unregisters from EventBus to match the register call in initData.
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
            case R.id.tv_people: //选择经办人
                Bundle bundle = new Bundle();
                // The handler picker's answer comes back as a Receiver_Event.
                bundle.putBoolean("boolean", true);
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.RECEIVER, bundle);
                break;

            case R.id.iv_sell_out_scan:
                // Both scanning and picking goods require a source warehouse first, because the
                // search and the picker are scoped to that warehouse's id.
                if (TextUtils.isEmpty(outHouseId)) {
                    ToastUtil.show("请选择调出仓库");
                } else {
                    actContext.showActivity(actContext, CaptureActivity.class);
                }
                break;
            case R.id.iv_sell_out_commodity: //选择商品
                if (TextUtils.isEmpty(outHouseId)) {
                    ToastUtil.show("请选择调出仓库");
                } else {
                    System.out.println("outHouseId = " + outHouseId);

                    Intent intentInfo = new Intent(getActivity(), GoodInfoActivity2.class);
                    intentInfo.putExtra("FLAG", true);
                    intentInfo.putExtra("customer_id", 0);
                    // Integer.valueOf requires a numeric id. The picker gets the current list, and
                    // its result returns as an EventObject with Add_SELECT_GOODS_.
                    intentInfo.putExtra("house_id", Integer.valueOf(outHouseId));
                    intentInfo.putExtra("good_list", list);
                    intentInfo.putExtra("From_Pager", 1);
                    intentInfo.putExtra("isGift", false);
                    actContext.startActivity(intentInfo);
                }
                break;

            case R.id.tv_receipt_add_submit:
                jude();
                break;
            case R.id.tv_out:
                // The flag must be set before the shared warehouse page opens, because the result
                // event cannot tell the two sides apart.
                isClickOut = true;//点击调出仓库
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.WAREHOUSE);
                break;

            case R.id.tv_in:
                isClickOut = false;//点击调入仓库
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.WAREHOUSE);
                break;
        }
    }

    //对提交做出判断
    private void jude() {
        // Checks run in this order and the first failure shows a toast and stops. The order is
        // source warehouse, destination warehouse, distinct warehouses, date, handler, then at
        // least one row.
        if (TextUtils.isEmpty(outHouseId)) {
            ToastUtil.show("请选择调出仓库");
        } else if (TextUtils.isEmpty(inHouseId)) {
            ToastUtil.show("请选择调入仓库");
        } else if (TextUtils.equals(outHouseId, inHouseId)) {
            ToastUtil.show("调出仓库不能与调入仓库相同");
        } else if (TextUtils.isEmpty(mTvDate.getText().toString())) {
            ToastUtil.show("请选择调拨日期");
        } else if (TextUtils.isEmpty(mTvPeople.getText().toString()) || TextUtils.isEmpty(receiver) || TextUtils.equals(receiver, "0")) {
            ToastUtil.show("请选择经办人员");
        } else if (mWaveAdp == null || mWaveAdp.getCount() == 0) {
            ToastUtil.show("请添加商品");
        } else {  //数据没问题

            // The bill id is taken again from the model so that the save updates this bill instead
            // of creating a new one.
            if (isUpdate && model != null) {  //如果是修改,需要把id穿过去
                mOrderId = model.getDetail().getId();
            }
            // Goes on only when the adapter's getInfo returns true. The order JSON is built now,
            // before the dialog opens.
            if (mWaveAdp.getInfo()) {
                final String orderJson = mWaveAdp.getWaretData();
                String s;
                if (isUpdate) {
                    s = "确定修改该调拨单?";
                } else {
                    s = "确定提交该调拨单?";
                }
                AlertDialogHelp.getConfirmDialog(getActivity(), s, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both guards are checked. canSubmit stays false until checkOrder answers,
                        // which blocks repeated confirms while the request is in flight.
                        if (System.currentTimeMillis() - clickTime > 2000 && canSubmit) {
                            canSubmit = false;
                            clickTime = System.currentTimeMillis();
                            checkOrder(outHouseId, orderJson);
                        }
                    }
                }).show();
            }

        }
    }


    /**
     * The handler ids and names are replaced as a whole by the picker result.
     */
    public void onEventMainThread(Receiver_Event event) {  //经办人选择
        receiver = event.getReceiverIds();
        mTvPeople.setText(event.getReceiverNames());
    }

    /**
     * A pick equal to the other side's warehouse is rejected with an alert and the previous value
     * is kept. For example, with source 3 set, choosing 3 as the destination leaves inHouseId
     * unchanged.
     */
    public void onEventMainThread(WareHouseEvent event) {  //仓库选择
        if (isClickOut) {

            if (TextUtils.equals(event.getId(), inHouseId)) {
                alertSameWare();
            } else {
                outHouseId = event.getId();
                mTvOut.setText(event.getName());
                System.out.println("outHouseId = " + outHouseId);
            }
        } else {
            if (TextUtils.equals(outHouseId, event.getId())) {
                alertSameWare();
            } else {
                inHouseId = event.getId();
                mTvIn.setText(event.getName());
            }
        }
    }


    private void alertSameWare() {
        AlertDialogHelp.getCustTMessageDialog(actContext, "温馨提示",
                "调出仓库不能与调入仓库相同 !", null).show();
    }

    /**
     * Add_SELECT_GOODS_ replaces the whole list with the picker's selection instead of merging
     * into it. A null selection leaves the rows as they are. Any other event code is ignored.
     */
    public void onEventMainThread(EventObject eventObject) {
        Bundle bundle = eventObject.getBundle();
        switch (eventObject.what) {
            case AppConfig.What.Add_SELECT_GOODS_: //   获取选择的商品
                List<WareModel> datas = (List<WareModel>) bundle.getSerializable("isSelectList");
                if (datas != null) {
                    list.clear();
                    list.addAll(datas);

                    for (WareModel data : datas) {
                        for (WareModelListModel list : data.price_list) {
                            System.out.println(list.num + "----" + list.price + "---" + list.spec_name + "---" + data.name);
                        }
                    }
                    mTvTotal.setText("￥" + mWaveAdp.getTotal());
                    mWaveAdp.notifyDataSetChanged();
                    accountTotalNum();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Shows plain "提交" when there are no rows, and "提交(n)" otherwise, where n is the number of
     * distinct wares.
     */
    private void accountTotalNum() {
        if (list == null || list.size() == 0) {
            mTvSubmit.setText("提交");
        } else {
            mTvSubmit.setText("提交(" + list.size() + ")");
        }
    }


    /**
     * The scanned text is used as the search keyword.
     */
    public void onEventMainThread(ScanEvent event) {
        getCustomerWareSearch(event.getInfo());
    }

    private void getCustomerWareSearch(String keyword) {
        // The warehouse id falls back to 0 when no source is set. widgetClick already blocks
        // scanning in that case.
        int wareHourseId = 0;
        if (!TextUtils.isEmpty(outHouseId)) {
            wareHourseId = Integer.parseInt(outHouseId);
        }
        CustomerApi.getInstance().customerWare(actContext, 0, 0, 0, 0, wareHourseId, keyword, new NetListener<List<WareModel>>() {
            @Override
            public void onSuccess(List<WareModel> data) {
                // Only the first match is used. A ware already in the list, compared by ware_id,
                // is rejected. A new ware has every spec's num and price reset to "0" and is
                // inserted at the top.
                if (data.size() > 0) {
                    WareModel model = data.get(0);

                    boolean has = false;

                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).ware_id == model.ware_id) {
                            has = true;
                            break;
                        }
                    }
                    if (has) {
                        ToastUtil.show("已添加该商品！");
                    } else {
                        //当扫描成功时，修改商品的订货量和所添加后的总价钱(初始0)
                        List<WareModelListModel> price_list = model.price_list;
                        for (WareModelListModel datas : price_list) {
                            datas.num = "0";
                            datas.price = "0";
                        }
                        //将商品信息保存到全局list
                        list.add(0, model);
                        mTvTotal.setText("￥" + mWaveAdp.getTotal());
                        mWaveAdp.notifyDataSetChanged();
                        accountTotalNum();
                    }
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

    //日期选择器
    private void showDay() {
        // Future dates cannot be picked. The chosen day is shown in the same "yyyy-MM-dd EEEE"
        // pattern that the submit path parses back.
        TimePickerDialog mDialogYearMonth = new TimePickerDialog.Builder()
                .setType(Type.YEAR_MONTH_DAY)
                .setMaxMillseconds(System.currentTimeMillis())
                .setThemeColor(actContext.getResources().getColor(R.color.timepicker_dialog_bg))
                .setCallBack(new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd EEEE");
                        mTvDate.setText(sdf.format(millseconds));
                    }
                })
                .setTitleStringId("选择时间")
                .build();
        mDialogYearMonth.show(actContext.getSupportFragmentManager(), "year_month");
    }

    //提交调拨单
    private void onSubmitRequsition(String from_warehouse_id, String to_warehouse_id, String bizdt, String biz_user_id,
                                    String order_id, String orders, String remark, String balance_money) {
        // bizdt must already be "yyyy-MM-dd". balance_money is the adapter's total at the moment
        // checkOrder succeeded.
        InventoryApi.getInstance().saveInvTransferBill(actContext, from_warehouse_id, to_warehouse_id, bizdt, biz_user_id,
                order_id, orders, remark, balance_money, new NetListener<String>() {
                    @Override
                    public void onSuccess(String response) {
                        ToastUtil.show("提交成功");

                        try {
                            // The response status is forwarded in the refresh event for listeners.
                            // The screen finishes only if the body parses as JSON. Otherwise the
                            // toast shows but the screen stays open.
                            String status = new JSONObject(response).optString("status");
                            Bundle bundle = new Bundle();
                            bundle.putString("status", status);
                            EventBus.getDefault().post(new EventObject(AppConfig.What.refreshRequisition, bundle));
                            actContext.finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFaild(String error) {
                        try {
                            // getString throws JSONException when "errorList" is absent or the
                            // body is not JSON. That case is logged, and the error text is
                            // shown to the user.
                            String errorList = new JSONObject(error).getString("errorList");
                            if (!TextUtils.isEmpty(errorList)) {
                                // The whole error body is parsed into CheckOrderModel. ret -1
                                // builds a stock-shortage message with one "\n   name count" line
                                // per entry. Any other ret shows the server message. An empty
                                // errorList string shows nothing.
                                CheckOrderModel model = JSONArray.parseObject(error, CheckOrderModel.class);
                                if (model != null) {
                                    if (model.getRet() == -1) {
                                        String message = "以下商品可用库存不足！可更换调出仓库后，再次提交！\n";
                                        if (model.getErrorList() != null) {
                                            for (int i = 0; i < model.getErrorList().size(); i++) {
                                                CheckOrderModel.ErrorList bean = model.getErrorList().get(i);
                                                message += "\n   " + bean.getWare_name() + " " + bean.getBalance_count();
                                            }
                                        }
                                        AlertDialogHelp.getCustTMessageDialog(actContext, "提交失败!", message, null).show();
                                    } else {
                                        ToastUtil.show(model.getMsg());
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.show(error);
                        }
                    }
                }, true);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Uses the same confirmation rule as onBackClick: rows present means ask, and no rows
        // means close.
        if (mWaveAdp.getCount() != 0) {
            AlertDialogHelp.getConfirmDialog(actContext, "您有未完成的调拨单，确认放弃本次操作吗？", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    actContext.finish();
                }
            }).show();
        } else {
            actContext.finish();
        }
    }


    // 验证订单是否合理
    private void checkOrder(String wId, final String orders) {
        // Checks the order against the source warehouse's stock. Both callbacks reset canSubmit
        // first, so the user can confirm again after any answer.
        InventoryApi.getInstance().checkTransferBill(actContext, wId, orders, new NetListener<String>() {
            @Override
            public void onSuccess(String response) {
                canSubmit = true;
                // Values are read at response time. The displayed date is converted back from
                // "yyyy-MM-dd EEEE" to "yyyy-MM-dd" before saving.
                onSubmitRequsition(outHouseId, inHouseId, DateUtil.getStringToString(mTvDate.getText().toString(), "yyyy-MM-dd EEEE", "yyyy-MM-dd"),
                        receiver, mOrderId, orders, mEtRemark.getText().toString(), mWaveAdp.getTotal());
            }

            @Override
            public void onFaild(String error) {
                canSubmit = true;
                try {
                    // This uses the same parsing as the save failure handler: a missing
                    // "errorList" throws, is logged, and the error text is shown.
                    String errorList = new JSONObject(error).getString("errorList");
                    if (!TextUtils.isEmpty(errorList)) {
                        // Parsed the same way as in the save failure handler, so a shortage from
                        // either call shows the same dialog.
                        CheckOrderModel model = JSONArray.parseObject(error, CheckOrderModel.class);
                        if (model != null) {
                            if (model.getRet() == -1) {
                                String message = "以下商品可用库存不足！可更换调出仓库后，再次提交！\n";
                                if (model.getErrorList() != null) {
                                    for (int i = 0; i < model.getErrorList().size(); i++) {
                                        CheckOrderModel.ErrorList bean = model.getErrorList().get(i);
                                        message += "\n   " + bean.getWare_name() + " " + bean.getBalance_count();
                                    }
                                }

                                AlertDialogHelp.getCustTMessageDialog(actContext, "提交失败!", message, null).show();
                            } else {
                                ToastUtil.show(model.getMsg());
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.show(error);
                }
            }
        }, false);
    }
}
