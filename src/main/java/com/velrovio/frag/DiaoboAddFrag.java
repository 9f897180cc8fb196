/*
 * Builds and submits an inventory transfer order between two warehouses, either as a new bill
 * (type 1) or by editing an existing one (type 2) passed in as a CommodityHourseDetModel. The
 * product rows live in list, which CommodityAddAdapter shows. The product picker, scanner, product
 * editor, warehouse and handler screens answer through the EventBus onEventMainThread handlers,
 * which change the list, ids and labels, and every list change recomputes the total. Submitting
 * validates the form, asks for confirmation, then calls checkTransferBill and only on its success
 * saveInvTransferBill, after which a refresh event is posted and the activity closes. The bus
 * registration made in initIntentData is undone in onDestroy.
 */
package com.velrovio.frag;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.velrovio.AppConfig;
import com.velrovio.AppContext;
import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.CommodityAddAdapter;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.bean.PriceListBean;
import com.velrovio.event.EventObject;
import com.velrovio.event.Receiver_Event;
import com.velrovio.event.ScanEvent;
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
 * 调拨单新增
 */
public class DiaoboAddFrag extends AddFrag {

    @BindView(id = R.id.lv, click = false)
    private MyFullListView mLv;
    @BindView(id = R.id.iv_sell_out_commodity, click = true)
    private TextView mTvCommodity;
    @BindView(id = R.id.tv_in, click = true)
    private TextView mTvIn;
    @BindView(id = R.id.tv_out, click = true)
    private TextView mTvOut;
    @BindView(id = R.id.tv_people, click = true)
    private TextView mTvPeople;
    private CommodityAddAdapter mAdapter;

    @BindView(id = R.id.tv_receipt_add_submit, click = true)
    private Button mTvSubmit;
    @BindView(id = R.id.tv_total_price, click = true)
    private TextView mTvTotal;
    @BindView(id = R.id.tv_date, click = true)
    private TextView mTvDate;
    /**
     * Not bound by annotation because it sits in the footer inflated in initIntentData, so it is
     * null until that method has run.
     */
    private EditText mEtRemark;
    @BindView(id = R.id.iv_sell_out_scan, click = true)
    private ImageView mIvScan;

    /**
     * Tells the single WareHouseEvent handler which side the chosen warehouse fills; it is set
     * just before the warehouse page opens.
     */
    private boolean isClickOut = false;// 点击的是否是调出仓库
    /**
     * Handler id sent with the bill; "0" counts as unset in submit2Order, so it must be replaced
     * by the current user, the edited bill or a Receiver_Event before submitting.
     */
    private String receiver = "0";

    /**
     * An empty string means no warehouse chosen. Adding, scanning and submitting all check
     * outHouseId, and it also scopes product selection, scan lookup, editing and the stock check.
     */
    private String outHouseId = "";
    private String inHouseId = "";
    /**
     * Sent as listId on save: stays "0" for a new bill and takes the existing bill's id in edit
     * mode.
     */
    private String mOrderId = "0";
    /**
     * Shared by reference with mAdapter, so after the adapter is built every change must be made
     * in place on this object; the edit-mode reassignment happens before the adapter is created.
     */
    private ArrayList<WareModel> list = new ArrayList<>();
    /**
     * Only chooses the wording of the submit confirmation.
     */
    private boolean isUpdate = false;
    /**
     * 1 opens a new bill and 2 edits one; it defaults to 1 when the bundle lacks it.
     */
    private int type;
    CommodityHourseDetModel model;
    /**
     * Row, group and price indexes saved by the adapter's onUpdate callback and read by the
     * KX_ProductEditFixUpdate event; they stay -1 until an edit starts, so that event is only
     * valid after onUpdate has run.
     */
    private int adapterPosition = -1;
    private int groupPosition = -1;
    private int pricePosition = -1;

    private long clickTime = 0; //上次确认提交的时间，2秒内不重复提交
    /**
     * Cleared in every checkOrder callback before the save request starts, so it guards only the
     * stock check; the 2000 ms window of clickTime still blocks a quick second confirm.
     */
    private boolean isReuesting = false; //是否正在请求，防止重复提交

    @Override
    protected View inflaterView(LayoutInflater arg0, ViewGroup arg1, Bundle arg2) {
        return View.inflate(actContext, R.layout.frag_requisition_add, null);
    }

    @Override
    protected void setActionBarRes(TitleBarFragment.ActionBarRes actionBarRes) {
        super.setActionBarRes(actionBarRes);
        actionBarRes.backImageId = R.drawable.top_back;
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        // Without this registration none of the onEventMainThread handlers below receive anything;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);

        Bundle bundle = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY);
        type = bundle.getInt("type", 1);

        // The footer carries the remark field; its two add controls are hidden on this screen.
        View foot = View.inflate(actContext, R.layout.item_sell_out_foot, null);
        mEtRemark = (EditText) foot.findViewById(R.id.et_stock_add_remark);
        foot.findViewById(R.id.stock_add_add_tv).setVisibility(View.GONE);
        foot.findViewById(R.id.stock_add_add).setVisibility(View.GONE);

        mTvSubmit.setText("提交");
        // 初始化新增调拨单默认值
        if (type == 1) {
            setTitleText("新增调拨单");
            // 默认当天时间
            mTvDate.setText(DateUtil.getDateToString(System.currentTimeMillis(), "yyyy-MM-dd EEEE"));

            // 默认当前用户
            mTvPeople.setText(UserCache.getInstance(actContext).getNickName());
            // Pairing the label with the current user id lets an untouched form pass the handler
            // check in submit2Order.
            receiver = UserCache.getInstance(actContext).getUserId();
            isUpdate = false;
        } else if (type == 2) {
            setTitleText("修改调拨单");
            isUpdate = true;
            model = (CommodityHourseDetModel) actContext.getIntent()
                    .getBundleExtra(SimpleBackActivity.DATA_KEY).getSerializable("model");
            if (model != null) {
                receiver = model.getDetail().getBiz_user_id();
                outHouseId = model.getDetail().getFrom_warehouse_id();
                inHouseId = model.getDetail().getTo_warehouse_id();
                mOrderId = model.getDetail().getId();

                // The server date comes as yyyy-MM-dd and is reformatted for display; if parsing
                // fails the label is left as laid out and the rest of the form still fills.
                try {
                    mTvDate.setText(DateUtil.getStringToString(model.getDetail().getBizdt(), "yyyy-MM-dd", "yyyy-MM-dd EEEE"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mTvPeople.setText(model.getDetail().getNick_name());
                mTvOut.setText(model.getDetail().getFrom_warehouse_name());
                mTvIn.setText(model.getDetail().getTo_warehouse_name());
                if (!TextUtils.isEmpty(model.getDetail().getRemark())) {
                    mEtRemark.setText(model.getDetail().getRemark());
                }

                // 转化参数
                list = FuckDataUtil.listBean2AdapterData(model.getList(), true);
                accountTotalPrice();
            }
        }

        mLv.addFooterView(foot);
        mAdapter = new CommodityAddAdapter(actContext, list);
        mLv.setAdapter(mAdapter);
        mAdapter.setItemEventClickListener(new CommodityAddAdapter.IonItemEventClickListener() {
            // Removes one price entry from the row's groups; checkRemovePriceBean returns how many
            // remain, and at zero or fewer the whole product row is dropped. The total is redone
            // in either case.
            public void onRemove(int positon, PriceListBean priceBean) {
                int priceCount = FuckDataUtil.checkRemovePriceBean(list.get(positon).group_edit_list, priceBean);
                if (priceCount <= 0) {//如果该商品规格组没有商品规格,直接移除该商品
                    list.remove(positon);
                }
                mAdapter.notifyDataSetChanged();
                accountTotalPrice();
            }

            // Stores where the edited price sits so the KX_ProductEditFixUpdate event can replace
            // it, then opens the editor scoped to the outbound warehouse.
            public void onUpdate(int adapterPosition, int goodsPosition, int pricePosition, CustomerGoodsEditModel model) {
                DiaoboAddFrag.this.adapterPosition = adapterPosition;
                DiaoboAddFrag.this.groupPosition = goodsPosition;
                DiaoboAddFrag.this.pricePosition = pricePosition;

                BaseProductEditActivityExtras extras = new BaseProductEditActivityExtras();
                extras.warehouse_id = DiaoboAddFrag.this.outHouseId;
                extras.item_update_model = model;
                BaseProductEditActivity.startProductEditActivity(BaseProductEditActivityFromType.DiaoboFixUpdate, extras);
            }
        });
    }

    /**
     * 返回按钮
     */
    public void onBackClick() {
        // With rows present the user must confirm before the activity closes; with none it closes
        // at once. The parent's back handling runs after either branch.
        if (mAdapter.getCount() != 0) {
            AlertDialogHelp.getConfirmDialog(actContext, "您有未完成的调拨单，确认放弃本次操作吗？", new DialogInterface.OnClickListener() {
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
        // Empties the app-wide commodity map held by AppContext so the next screen does not see
        // this order's selections, then stops bus delivery to this fragment.
        AppContext.getInstance().getCommodityMap().clear();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles clicks for the views bound with click = true.
     */
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.iv_sell_out_commodity://添加商品
                // Products can only be picked after the outbound warehouse is set, because the
                // picker is given that warehouse id to work in.
                if (TextUtils.isEmpty(outHouseId)) {
                    ToastUtil.show("请选择调出仓库");
                } else {
                    System.out.println("outHouseId = " + outHouseId);
                    ProductSelectActivityExtras extras = new ProductSelectActivityExtras();
                    extras.selectMode = true;
                    extras.warehouse_id = FuckFormatUtil.str2Int(outHouseId);
                    BaseProductSelectActivity.startProductSelectActivity(ProductSelectActivityFromType.DiaoboAdd, extras);
                }
                break;
            case R.id.iv_sell_out_scan://扫一扫添加商品
                if (TextUtils.isEmpty(outHouseId)) {
                    ToastUtil.show("请选择调出仓库");
                } else {
                    // The callback opens the scanner whatever Boolean it receives; a scanned code
                    // comes back to this fragment as a ScanEvent.
                    CaptureUtil.checkCameraPermissions(new IConsumer<Boolean>() {
                        public void accept(Boolean value) {
                            actContext.showActivity(actContext, CaptureActivity.class);
                        }
                    });
                }
                break;
            case R.id.tv_date://选择日期
                showDay();
                break;
            case R.id.tv_in://选择调入仓库
                // The same warehouse page serves both sides, so the flag must be set before it
                // opens; the reply lands in the WareHouseEvent handler.
                isClickOut = false;
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.WAREHOUSE);
                break;
            case R.id.tv_out://选择调出仓库
                isClickOut = true;
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.WAREHOUSE);
                break;
            case R.id.tv_people://选择经办人员
                Bundle bundle = new Bundle();
                bundle.putBoolean("boolean", true);
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.RECEIVER, bundle);
                break;
            case R.id.tv_receipt_add_submit://提交
                submit2Order();
                break;
        }
    }

    /**
     * 订单提交
     */
    private void submit2Order() {
        // Checks run in order: outbound warehouse, inbound warehouse, that they differ, date,
        // handler (label, id and id not "0"), then at least one row. The first failure shows a
        // toast and stops, and only a fully valid form reaches the confirm dialog.
        if (TextUtils.isEmpty(outHouseId)) {
            ToastUtil.show("请选择调出仓库");
            return;
        }
        if (TextUtils.isEmpty(inHouseId)) {
            ToastUtil.show("请选择调入仓库");
            return;
        }
        //如果选择的调出仓库跟调入仓库相同
        if (TextUtils.equals(outHouseId, inHouseId)) {
            ToastUtil.show("调出仓库不能与调入仓库相同");
            return;
        }
        if (TextUtils.isEmpty(mTvDate.getText().toString())) {
            ToastUtil.show("请选择调拨日期");
            return;
        }
        if (TextUtils.isEmpty(mTvPeople.getText().toString()) || TextUtils.isEmpty(receiver) || TextUtils.equals(receiver, "0")) {
            ToastUtil.show("请选择经办人员");
            return;
        }
        if (mAdapter == null || mAdapter.getCount() == 0) {
            ToastUtil.show("请添加商品");
            return;
        }

        AlertDialogHelp.getConfirmDialog(getActivity(), isUpdate ? "确定修改该调拨单?" : "确定提交该调拨单?", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // 防止快速重复点击导致多次请求
                if (System.currentTimeMillis() - clickTime > 2000) {
                    if (!isReuesting) {
                        clickTime = System.currentTimeMillis();
                        isReuesting = true;
                        // The same JSON string is checked first and later saved unchanged, so the
                        // rows checked are the rows submitted.
                        String orders = FuckJsonUtil.submitJsonArrayStrByDiaobo(list);
                        checkOrder(outHouseId, orders);
                    }
                }
            }
        }).show();
    }

    public void onEventMainThread(Receiver_Event event) {
        // Reply from the handler page: stores the id used on save and the name shown.
        receiver = event.getReceiverIds();
        mTvPeople.setText(event.getReceiverNames());
    }

    public void onEventMainThread(WareHouseEvent event) {
        // A warehouse equal to the other side's current id is refused with a notice and the
        // previous choice stays. Changing the outbound warehouse leaves rows already added
        // untouched.
        if (isClickOut) {//调出仓库
            if (TextUtils.equals(event.getId(), inHouseId)) {
                alertSameWare();
            } else {
                outHouseId = event.getId();
                mTvOut.setText(event.getName());
                System.out.println("outHouseId = " + outHouseId);
            }
        } else {//调入仓库
            if (TextUtils.equals(outHouseId, event.getId())) {
                alertSameWare();
            } else {
                inHouseId = event.getId();
                mTvIn.setText(event.getName());
            }
        }
    }

    private void alertSameWare() {
        AlertDialogHelp.getCustTMessageDialog(actContext, "温馨提示", "调出仓库不能与调入仓库相同 !", null).show();
    }

    public void onEventMainThread(EventObject eventObject) {
        // Applies replies from the product screens to list; each case notifies the adapter and
        // recomputes the total.
        Bundle bundle = eventObject.getBundle();
        switch (eventObject.what) {
            case AppConfig.What.Add_SELECT_GOODS_:
                // Replaces the whole contents in place so the adapter keeps seeing the same list;
                // the nested loop only prints each price line.
                List<WareModel> isSelectList = (List<WareModel>) bundle.getSerializable("isSelectList");
                if (isSelectList != null) {
                    list.clear();
                    list.addAll(isSelectList);

                    for (WareModel ware : isSelectList) {
                        for (WareModelListModel price : ware.price_list) {
                            System.out.println(price.num + "----" + price.price + "---" + price.spec_name + "---" + ware.name);
                        }
                    }

                    accountTotalPrice();
                    mAdapter.notifyDataSetChanged();
                }
                break;

            case AppConfig.What.KX_ProductEditScanAdd: {
                // Drops any existing row with the same ware_id, puts the new row first, then
                // rebuilds the list with rebuildRkOrderListV2.
                WareModel wareModel = (WareModel) bundle.getSerializable("wareModel");
                FuckDataUtil.removeSameWareIdInList(wareModel.ware_id, list);
                list.add(0, wareModel);
                FuckDataUtil.rebuildRkOrderListV2(list);
                mAdapter.notifyDataSetChanged();
                accountTotalPrice();
                break;
            }

            case AppConfig.What.KX_ProductSelectFinish: {
                // The incoming rows are rebuilt and put in front; rows already in list with the
                // same ware_id are not removed here.
                ArrayList<WareModel> selectList = (ArrayList<WareModel>) bundle.getSerializable("isSelectList");
                FuckDataUtil.rebuildRkOrderListV2(selectList);
                list.addAll(0, selectList);
                mAdapter.notifyDataSetChanged();
                accountTotalPrice();
                break;
            }
            case AppConfig.What.KX_ProductEditFixUpdate: {
                // Swaps the price entry at the saved indexes; removing then inserting at the same
                // index keeps order. Example: with pricePosition 1 in [a, b, c], b is removed and
                // the edited entry takes its place, giving [a, b', c].
                CustomerGoodsEditModel model = (CustomerGoodsEditModel) bundle.getSerializable("model");
                PriceListBean itemUpdateModel = FuckDataUtil.goodsEditModel2PriceListBean(model);
                list.get(adapterPosition).group_edit_list.get(groupPosition).price_list.remove(pricePosition);
                list.get(adapterPosition).group_edit_list.get(groupPosition).price_list.add(pricePosition, itemUpdateModel);
                mAdapter.notifyDataSetChanged();
                accountTotalPrice();
                break;
            }
        }
    }

    /**
     * 计算总价
     */
    private void accountTotalPrice() {
        // Prefixed with the yuan sign; the same helper also supplies the total sent on save, so
        // the shown and saved totals come from the same calculation.
        mTvTotal.setText("￥" + FuckDataUtil.productSelectListTotalPrice(list));
    }

    public void onEventMainThread(ScanEvent event) {
        // The scanned text is used as the search term in the outbound warehouse.
        String code = event.getInfo();
        getCustomerWareSearch(code);
    }

    private void getCustomerWareSearch(String ware_code) {
        // All other filters are zero; outHouseId must hold only digits here because
        // Integer.parseInt throws otherwise.
        int add_flag = 0;
        int ware_cate_id = 0;
        int search_type = 0;
        int page_index = 0;
        int warehouse_id = !TextUtils.isEmpty(outHouseId) ? Integer.parseInt(outHouseId) : 0;
        String search = ware_code;
        CustomerApi.getInstance().customerWareByScan(actContext, add_flag, ware_cate_id, search_type, page_index, warehouse_id, search, new NetListener<List<CustomerGoodsEditModel>>() {
            // The parameter named list hides the field, so the order rows are reached as
            // DiaoboAddFrag.this.list.
            public void onSuccess(List<CustomerGoodsEditModel> list) {
                // Only the first hit is used. A row with the same ware_id only triggers a notice;
                // the editor still opens with is_from_scane set.
                if (!list.isEmpty()) {
                    boolean isItemRepeat = false;
                    for (int i = 0; i < DiaoboAddFrag.this.list.size(); i++) {
                        WareModel adapterFkGoodsListItemBean = DiaoboAddFrag.this.list.get(i);
                        if (adapterFkGoodsListItemBean.ware_id == FuckFormatUtil.str2Int(list.get(0).ware_id)) {
                            isItemRepeat = true;
                            break;
                        }
                    }
                    if (isItemRepeat) {
                        ToastUtil.show("已添加该商品！");
                    }

                    BaseProductEditActivityExtras extras = new BaseProductEditActivityExtras();
                    extras.warehouse_id = outHouseId;
                    extras.click_goods_item_bean = FuckDataUtil.goodsEditModel2FKGoodsListItemBean(list.get(0));
                    extras.is_from_scane = true;
                    BaseProductEditActivity.startProductEditActivity(BaseProductEditActivityFromType.DiaoboAdd, extras);
                } else {
                    ToastUtil.show("暂无商品");
                }
            }

            public void onFaild(String err) {
                ToastUtil.show(err);
            }
        }, true);
    }

    private void showDay() {
        // Dates after now cannot be picked, and the chosen day is shown in the same weekday format
        // that checkOrder parses back.
        TimePickerDialog build = new TimePickerDialog.Builder()
                .setType(Type.YEAR_MONTH_DAY)
                .setMaxMillseconds(System.currentTimeMillis())
                .setThemeColor(actContext.getResources().getColor(R.color.timepicker_dialog_bg))
                .setCallBack(new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerDialog, long millseconds) {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd EEEE");
                        mTvDate.setText(simpleDateFormat.format(millseconds));
                    }
                }).setTitleStringId("选择时间").build();

        build.show(actContext.getSupportFragmentManager(), "year_month");
    }

    /**
     * Saves the bill with the checked lines, handler and total. On success it reads status from
     * the reply, posts refreshRequisition carrying it and closes the activity; if the reply is not
     * JSON, the success toast shows but the screen stays open.
     */
    private void onSubmitRequsition(String outHWId, String inHWId,
                                    String dates, String our_men, String listId,
                                    String orders, String remark, String totalPrice) {
        InventoryApi.getInstance()
                .saveInvTransferBill(
                        actContext,
                        outHWId,
                        inHWId,
                        dates,
                        our_men,
                        listId,
                        orders,
                        remark,
                        totalPrice,
                        new NetListener<String>() {

                            @Override
                            public void onSuccess(String result) {
                                ToastUtil.show("提交成功");
                                String stats = "";
                                try {
                                    JSONObject object = new JSONObject(result);
                                    stats = object.optString("status");

                                    Bundle bundle = new Bundle();
                                    bundle.putString("status", stats);
                                    EventBus.getDefault().post(
                                            new EventObject(
                                                    AppConfig.What.refreshRequisition,
                                                    bundle));

                                    DiaoboAddFrag.this.actContext.finish();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFaildResponse(String result) {
                                // A rejected save reply is parsed into CheckOrderModel and shown
                                // in the same available-stock error dialog as the stock check.
                                CheckOrderModel model = GsonUtils.fromJson(result, CheckOrderModel.class);
                                FuckDialogUtil.showCheckOrderErrorDialog_Submit(model, "提交失败", model.msg, "可用库存");
                            }

                            @Override
                            public void onFaild(String desc) {
                                // A reply with ret -1 comes here as its JSON text and is shown by
                                // onFaildResponse; a failed request is only told here.
                                if (!desc.startsWith("{")) {
                                    ToastUtil.show(desc);
                                }
                            }

                        }, true);
    }

    @Override
    public void onBackPressed() {
        // The parent runs first, then the same confirm-before-close rule as onBackClick applies.
        super.onBackPressed();
        if (mAdapter.getCount() != 0) {
            AlertDialogHelp.getConfirmDialog(actContext,
                    "您有未完成的调拨单，确认放弃本次操作吗？",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            actContext.finish();
                        }
                    }).show();
        } else {
            actContext.finish();
        }
    }

    /**
     * 检查调拨单库存，通过后提交
     */
    private void checkOrder(String ware_id, String inv_data) {
        InventoryApi.getInstance().checkTransferBill(actContext, ware_id, inv_data, new NetListener<String>() {
            @Override
            public void onSuccess(String result) {
                isReuesting = false;
                onSubmitRequsition(
                        outHouseId,
                        inHouseId,
                        DateUtil.getStringToString(mTvDate.getText().toString(),
                                "yyyy-MM-dd EEEE", "yyyy-MM-dd"),
                        receiver,
                        mOrderId,
                        inv_data,
                        mEtRemark.getText().toString(),
                        String.valueOf(FuckDataUtil
                                .productSelectListTotalPrice(list)));
            }

            @Override
            public void onFaild(String desc) {
                // A failed request clears the busy flag and shows nothing here.
                isReuesting = false;
            }

            @Override
            public void onFaildResponse(String result) {
                // A rejected check shows which lines exceed available stock and does not save.
                isReuesting = false;
                CheckOrderModel model = GsonUtils.fromJson(result, CheckOrderModel.class);
                FuckDialogUtil.showCheckOrderErrorDialog_Submit(model, "提交失败", model.msg, "可用库存");
            }
        }, false);
    }

    @Override
    public AddFragPageName getPageName() {
        return AddFragPageName.DiaoboAddFragment;
    }
}
