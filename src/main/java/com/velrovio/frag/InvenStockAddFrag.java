/*
 * Builds the form for creating or editing an inventory-count bill (warehouse, date, handler, goods
 * and remark) and saves it through InventoryApi.saveIcBill. initData reads the launch "type" (1
 * new, 2 edit), fills the fields and listGoods, and binds the adapter that displays that list. The
 * chosen handler, warehouse, selected goods and scan results arrive as EventBus events handled by
 * the onEventMainThread overloads, so the fragment registers in initData and unregisters in
 * onDestroy. Scanning or adding goods needs a warehouse first, because hourseId scopes the goods
 * lookup. Submitting validates the form, asks for confirmation, and blocks repeat taps with a time
 * window plus a flag that the network callbacks reset.
 */
package com.velrovio.frag;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrovio.AppConfig;
import com.velrovio.AppContext;
import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.InvenStockAddAdp;
import com.velrovio.aty.GoodInfoActivity;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.EventObject;
import com.velrovio.event.Receiver_Event;
import com.velrovio.event.ScanEvent;
import com.velrovio.event.WareHouseEvent;
import com.velrovio.bean.FuckListBean;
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

import org.kymjs.kjframe.ui.BindView;

/**
 * 盘点单新增/修改
 */
public class InvenStockAddFrag extends TitleBarFragment {

    @BindView(id = R.id.tv_ware, click = true)
    private TextView mTvWare;
    @BindView(id = R.id.tv_date, click = true)
    private TextView mTvDate;
    @BindView(id = R.id.tv_people, click = true)
    private TextView mTvPeople;

    @BindView(id = R.id.iv_sell_out_scan, click = true)
    private ImageView mIvScan;
    @BindView(id = R.id.iv_sell_out_commodity, click = true)
    private ImageView mIvAdd;
    @BindView(id = R.id.lv)
    private MyFullListView mLv;
    /**
     * Not bound by annotation: it lives in the list footer inflated in initData, so it is null
     * before that runs.
     */
    private EditText mEtRemark;
    @BindView(id = R.id.tv_receipt_add_submit, click = true)
    private TextView mTvSubmit;
    /**
     * Built in initData over listGoods and shares that list, so every change to listGoods must be
     * followed by notifyDataSetChanged.
     */
    private InvenStockAddAdp mWaveAdp;
    /**
     * Bill being edited, read from the launch bundle only when type is 2.
     */
    private CommodityHourseDetModel model;
    /**
     * Launch mode from the bundle: 1 creates a bill, 2 edits the passed model.
     */
    private int type;

    /**
     * Handler user id; "0" means nobody is chosen, and jude rejects it.
     */
    private String receiver = "0";
    /**
     * Bill id sent to saveIcBill; stays "0" for a new bill and takes the model's detail id when
     * editing.
     */
    private String mOrderId = "0";
    /**
     * Selected warehouse id; 0 means none, which blocks scanning, adding goods and submitting.
     */
    private int hourseId = 0;
    /**
     * Goods shown by the adapter and passed to GoodInfoActivity as "good_list"; ware_id is the key
     * used to reject duplicate scans.
     */
    private ArrayList<WareModel> listGoods = new ArrayList<WareModel>();

    //是否是修改
    private boolean isUpdate = false;
    //点击提交的时间
    private long clickTime = 0;
    /**
     * Cleared when the confirm dialog sends a request and set back in both callbacks of
     * onSubmitRequsition, so only one save is in flight at a time.
     */
    private boolean canSubmit = true;//控制提交按钮

    @Override
    protected View inflaterView(LayoutInflater arg0, ViewGroup arg1,
                                Bundle arg2) {
        return View.inflate(actContext, R.layout.frag_inven_stock_add, null);
    }

    @Override
    protected void setActionBarRes(ActionBarRes actionBarRes) {
        super.setActionBarRes(actionBarRes);
        actionBarRes.backImageId = R.drawable.top_back;
    }

    @Override
    protected void initData() {
        super.initData();
        // Must register before any picker or scan event can arrive; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // "type" defaults to 1 when absent, but the bundle under DATA_KEY itself must be present.
        type = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getInt("type", 1);
        // The remark box sits in a list footer so it scrolls below the goods rows.
        View foot = View.inflate(actContext, R.layout.item_sell_out_foot, null);
        mEtRemark = (EditText) foot.findViewById(R.id.et_stock_add_remark);
        mLv.addFooterView(foot);
        if (type == 1) {
            isUpdate = false;
            setTitleText("新增盘点");
            // Shown as date plus weekday name; jude converts it back to yyyy-MM-dd before sending.
            mTvDate.setText(DateUtil.getDateToString(System.currentTimeMillis(), "yyyy-MM-dd EEEE"));
            mTvPeople.setText(UserCache.getInstance(actContext).getNickName());
            // A new bill defaults the handler to the logged-in user, so it passes the handler
            // check without a pick.
            receiver = UserCache.getInstance(actContext).getUserId();
            mWaveAdp = new InvenStockAddAdp(actContext, listGoods);
            mLv.setAdapter(mWaveAdp);
        } else if (type == 2) {
            setTitleText("修改盘点单");
            isUpdate = true;
            model = (CommodityHourseDetModel) actContext.getIntent().getBundleExtra(
                    SimpleBackActivity.DATA_KEY).getSerializable("model");
            if (model != null) {
                receiver = model.getDetail().getBiz_user_id();
                // An empty warehouse id becomes "0" so Integer.valueOf does not throw, and
                // hourseId 0 then forces the user to pick a warehouse.
                if (TextUtils.isEmpty(model.getDetail().getWarehouse_id())) {
                    model.getDetail().setWarehouse_id("0");
                }
                hourseId = Integer.valueOf(model.getDetail().getWarehouse_id());
                mOrderId = model.getDetail().getId();
                // The stored yyyy-MM-dd date is reformatted to the display pattern that includes
                // the weekday.
                mTvDate.setText(DateUtil.getStringToString(model.getDetail().getBizdt(), "yyyy-MM-dd", "yyyy-MM-dd EEEE"));
                mTvPeople.setText(model.getDetail().getNick_name());
                mTvWare.setText(model.getDetail().getWarehouse_name());
                if (!TextUtils.isEmpty(model.getDetail().getRemark())) {
                    mEtRemark.setText(model.getDetail().getRemark());
                }
                // Saved rows are turned into WareModel entries in listGoods before the adapter is
                // built and the submit label counts them.
                setUpdateAdpData(model.getList());
                mWaveAdp = new InvenStockAddAdp(actContext, listGoods);
                mLv.setAdapter(mWaveAdp);
                accountTotalNum();
            }
        }

        // Row delete callback: drops the entry at that position, redraws, and updates the count on
        // the submit button.
        mWaveAdp.setIOnEventClick(new InvenStockAddAdp.IOnEventClick() {
            @Override
            public void onRemove(int position) {
                listGoods.remove(position);
                mWaveAdp.notifyDataSetChanged();
                accountTotalNum();
            }
        });

    }

    /**
     * Each saved row becomes one WareModel holding a single price entry flagged as small pack
     * (is_large_pack 0). The spec name fills both unit and spec_name. An empty before-count
     * becomes "0". ware_id and spec_id go through Integer.parseInt, which throws
     * NumberFormatException on non-numeric text.
     */
    public void setUpdateAdpData(List<FuckListBean> listBeen) {
        for (int i = 0; i < listBeen.size(); i++) {
            WareModel wareMode = new WareModel();
            wareMode.name = listBeen.get(i).getName();
            wareMode.pack_name = listBeen.get(i).getPack_name();
            wareMode.ware_id = Integer.parseInt(listBeen.get(i).getWare_id());
            wareMode.unit = listBeen.get(i).getSpec_name();
            if (TextUtils.isEmpty(listBeen.get(i).getBefore_ware_count())) {
                wareMode.ic_count = "0";
            } else {
                wareMode.ic_count = listBeen.get(i).getBefore_ware_count();
            }
            WareModelListModel unWareMode = new WareModelListModel();
            unWareMode.num = listBeen.get(i).getWare_count();
            unWareMode.spec_id = Integer.parseInt(listBeen.get(i).getSpec_id());
            unWareMode.spec_name = listBeen.get(i).getSpec_name();
            unWareMode.is_large_pack = 0;
            wareMode.price_list.add(unWareMode);
            listGoods.add(wareMode);
        }
    }

    @Override
    public void onBackClick() {
        // With any goods rows present the user must confirm before the screen closes; with none it
        // closes at once.
        if (mWaveAdp.getCount() != 0) {
            Dialog dialog = AlertDialogHelp.getConfirmDialog(actContext, "您有未完成的盘点单，确认放弃本次操作吗？", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    InvenStockAddFrag.this.actContext.finish();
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
        // Clears the app-wide commodity map so goods state kept there does not carry over to the
        // next screen.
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
            case R.id.tv_people://经办人员
                Bundle bundle = new Bundle();
                // Opens the handler picker with the "boolean" flag set to true; the choice returns
                // as a Receiver_Event.
                bundle.putBoolean("boolean", true);
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.RECEIVER, bundle);
                break;
            case R.id.tv_ware:
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.WAREHOUSE);
                break;
            case R.id.iv_sell_out_scan://二维码扫描
                // Scanning needs a warehouse, because getCustomerWareSearch looks goods up by
                // hourseId.
                if (hourseId == 0) {
                    ToastUtil.show("请选择盘点仓库");
                    return;
                }
                actContext.showActivity(actContext, CaptureActivity.class);
                break;
            case R.id.iv_sell_out_commodity:
                if (hourseId == 0) {
                    ToastUtil.show("请选择盘点仓库");
                    return;
                }
                // GoodInfoActivity gets the warehouse and the current list; the selection comes
                // back as an EventObject with Add_SELECT_GOODS_.
                Intent intentInfo = new Intent(getActivity(), GoodInfoActivity.class);
                intentInfo.putExtra("FLAG", true);
                intentInfo.putExtra("customer_id", 0);
                intentInfo.putExtra("house_id", hourseId);
                intentInfo.putExtra("From_Pager", 2);
                intentInfo.putExtra("good_list", listGoods);
                intentInfo.putExtra("From_Pager", 2);
                actContext.startActivity(intentInfo);
                break;
            case R.id.tv_receipt_add_submit:
                jude();
                break;
        }
    }

    public void onEventMainThread(EventObject eventObject) {
        Bundle bundle = eventObject.getBundle();
        switch (eventObject.what) {

            case AppConfig.What.Add_SELECT_GOODS_://商品列表
                // The returned selection replaces listGoods completely instead of merging; a
                // missing "isSelectList" leaves the list unchanged.
                List<WareModel> datas = (List<WareModel>) bundle.getSerializable("isSelectList");
                if (datas != null) {
                    listGoods.clear();
                    listGoods.addAll(datas);
                    mWaveAdp.notifyDataSetChanged();
                    accountTotalNum();
                }
                break;
        }
    }

    /**
     * Checks run in order: warehouse, date, handler, goods. The first failure shows a toast and
     * stops, so only one problem is reported per tap.
     */
    private void jude() {
        if (hourseId == 0) {
            ToastUtil.show("请选择盘点仓库");
            return;
        }
        if (TextUtils.isEmpty(mTvDate.getText().toString())) {
            ToastUtil.show("请选择盘点日期");
            return;
        }
        // Both an empty name and the "0" id count as no handler chosen.
        if (TextUtils.isEmpty(mTvPeople.getText().toString()) || TextUtils.isEmpty(receiver)
                || TextUtils.equals(receiver, "0")) {
            ToastUtil.show("请选择经办人员");
            return;
        }
        if (mWaveAdp == null || mWaveAdp.getCount() == 0) {
            ToastUtil.show("请添加商品");
            return;
        }
        if (isUpdate && model != null) {
            mOrderId = model.getDetail().getId();
        }

        // Remark and goods JSON are captured when the dialog is built, so the request sends the
        // values as they were when it opened.
        final String remark = mEtRemark.getText().toString();
        final String orderJson = mWaveAdp.getWaretData();
        String s = isUpdate ? "确定修改该盘点单?" : "确定提交该盘点单?";
        Dialog dialog = AlertDialogHelp.getConfirmDialog(getActivity(), s, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //防止重复提交
                if (System.currentTimeMillis() - clickTime > 2000 && canSubmit) {
                    // A request goes out only if more than 2000 ms have passed since the last
                    // accepted tap and none is pending; for example, a tap at 0 ms sends, and a
                    // tap at 1500 ms is ignored.
                    canSubmit = false;
                    clickTime = System.currentTimeMillis();
                    // The display date is parsed back from "yyyy-MM-dd EEEE" to "yyyy-MM-dd", and
                    // the warehouse id is sent as text.
                    onSubmitRequsition(hourseId + "", DateUtil.getStringToString(mTvDate.getText().toString(), "yyyy-MM-dd EEEE", "yyyy-MM-dd"),
                            receiver, mOrderId, orderJson, remark);
                }
            }
        });
        dialog.show();
    }

    public void onEventMainThread(Receiver_Event event) {
        // The picker's ids and names replace the previous handler wholesale.
        receiver = event.getReceiverIds();
        mTvPeople.setText(event.getReceiverNames());
    }

    //  更换仓库
    public void onEventMainThread(WareHouseEvent event) {
        // An empty id becomes "0", so hourseId drops to 0 instead of Integer.valueOf throwing;
        // goods already listed are kept.
        if (TextUtils.isEmpty(event.getId())) {
            event.setId("0");
        }
        hourseId = Integer.valueOf(event.getId());
        mTvWare.setText(event.getName());
    }

    public void onEventMainThread(ScanEvent event) {
        // The scanned text is used as the search keyword within the selected warehouse.
        getCustomerWareSearch(event.getInfo());
    }

    private void getCustomerWareSearch(String keyword) {
        CustomerApi.getInstance().customerWare(actContext, 0, 0, 0, 0, hourseId, keyword, new NetListener<List<WareModel>>() {
            @Override
            public void onSuccess(List<WareModel> data) {
                // Only the first match is used. If its ware_id is already listed the user gets a
                // toast; otherwise it goes to the top of the list.
                if (data.size() > 0) {
                    WareModel model = data.get(0);
                    boolean has = false;
                    for (int i = 0; i < listGoods.size(); i++) {
                        if (listGoods.get(i).ware_id == model.ware_id) {
                            has = true;
                            break;
                        }
                    }
                    if (has) {
                        ToastUtil.show("已添加该商品！");
                        return;
                    }
                    listGoods.add(0, model);
                    mWaveAdp.notifyDataSetChanged();
                    accountTotalNum();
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

    /**
     * The picker's upper limit is the current time, so a future count date cannot be picked, and
     * the result uses the same weekday pattern as initData.
     */
    private void showDay() {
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

    /**
     * On success it posts refreshInvenStock so listening screens can reload, then closes; on
     * failure it re-enables submitting and shows the server message.
     */
    private void onSubmitRequsition(String wareId, String bizdt, String biz_user_id, String order_id, String orders, String remark) {
        InventoryApi.getInstance().saveIcBill(actContext, wareId, bizdt, biz_user_id, order_id, orders, remark, new NetListener<String>() {
            @Override
            public void onSuccess(String response) {
                canSubmit = true;
                ToastUtil.show("提交成功");
                EventBus.getDefault().post(new EventObject(AppConfig.What.refreshInvenStock, null));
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
        // Uses the same discard confirmation as onBackClick whenever goods are listed.
        if (mWaveAdp.getCount() != 0) {
            Dialog dialog = AlertDialogHelp.getConfirmDialog(actContext, "您有未完成的盘点单，确认放弃本次操作吗？", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    InvenStockAddFrag.this.actContext.finish();
                }
            });
            dialog.show();
        } else {
            actContext.finish();
        }
    }

    /**
     * 统计总数
     */
    private void accountTotalNum() {
        // The button shows the number of goods, e.g. three entries give "提交(3)"; an empty list
        // shows plain "提交".
        if (listGoods != null && listGoods.size() != 0) {
            mTvSubmit.setText("提交(" + listGoods.size() + ")");
        } else {
            mTvSubmit.setText("提交");
        }
    }
}
