/*
 * Screen for creating or editing an inventory count bill. It reads a "type" from the launching
 * bundle: type 1 starts an empty goods list with today's date and the current user, and type 2
 * fills warehouse, date, person, remark and goods from a passed model. Goods enter the shared
 * `list` from product selection, barcode scan lookups and spec edit results, and the adapter is
 * refreshed after each change. Picker results arrive through EventBus onEventMainThread handlers,
 * so registration in initIntentData must pair with the unregister in onDestroy. Submission checks
 * warehouse, date, person and goods, serializes `list` to JSON, asks for confirmation and sends it
 * through InventoryApi, finishing the activity on success.
 */
package com.velrovio.frag;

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
import com.velrovio.adp.PandianAddAdapter;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.bean.FuckListBean;
import com.velrovio.event.EventObject;
import com.velrovio.event.Receiver_Event;
import com.velrovio.event.ScanEvent;
import com.velrovio.event.WareHouseEvent;
import com.velrovio.exs.IConsumer;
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

import org.kymjs.kjframe.ui.BindView;

/**
 * 盘点单添加修改
 */
public class PandianAddFrag extends AddFrag {

    @BindView(click = true, id = R.id.tv_people)
    private TextView mTvPeople;
    @BindView(click = true, id = R.id.tv_date)
    private TextView mTvDate;
    @BindView(id = R.id.lv)
    private MyFullListView mLv;
    @BindView(click = true, id = R.id.tv_receipt_add_submit)
    private TextView mTvSubmit;
    @BindView(click = true, id = R.id.iv_sell_out_commodity)
    private ImageView mIvAdd;
    @BindView(click = true, id = R.id.iv_sell_out_scan)
    private ImageView mIvScan;
    @BindView(click = true, id = R.id.tv_ware)
    private TextView mTvWare;

    /**
     * Id string of the handling person; "0" or empty means nobody is chosen, and submit rejects
     * both.
     */
    private String receiver = "0";
    /**
     * Bill id sent to saveIcBill; stays "0" when adding and takes the model's detail id when
     * editing.
     */
    private String mOrderId = "0";
    /**
     * Warehouse id; 0 means none chosen, and adding goods, scanning and submitting all refuse
     * while it is 0.
     */
    private int hourseId = 0;
    private EditText mEtRemark;
    private PandianAddAdapter mAdapter;
    /**
     * 1 selects add mode and 2 selects edit mode; the bundle default is 1.
     */
    private int type;
    /**
     * Backing data of mAdapter, which is built around this exact instance, so changes are made in
     * place (add, addAll, clear). Replacing the reference, as edit mode does, requires building a
     * new adapter on the new list.
     */
    private ArrayList<WareModel> list = new ArrayList<>();
    private boolean isUpdate = false;
    private CommodityHourseDetModel model;
    /**
     * Row and spec index saved by onUpdate so the KX_ProductEditFixUpdate result can be written
     * back to the same slot; -1 until an edit starts.
     */
    private int adapterPosition = -1;
    private int groupPosition = -1;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(actContext, R.layout.frag_inven_stock_add, null);
        return view;
    }

    @Override
    protected void setActionBarRes(TitleBarFragment.ActionBarRes actionBarRes) {
        super.setActionBarRes(actionBarRes);
        actionBarRes.backImageId = R.drawable.top_back;
    }

    /**
     * Together with canSubmit, blocks repeated submission: a confirm is ignored within 2000 ms of
     * the last accepted one or while a request is still pending.
     */
    private long clickTime = 0;
    private boolean canSubmit = true;


    @Override
    protected void initIntentData() {
        // Registration happens here, before any picker can post a result, and is undone in
        // onDestroy.
        super.initIntentData();
        EventBus.getDefault().register(this);
        Intent intent = actContext.getIntent();
        Bundle bundleExtra = intent.getBundleExtra(SimpleBackActivity.DATA_KEY);
        type = bundleExtra.getInt("type", 1);
        // The remark footer is added before the adapter is set in both mode branches, and
        // mEtRemark is read from it at submit time.
        View view = View.inflate(actContext, R.layout.item_sell_out_foot_pandian, null);
        mEtRemark = (EditText) view.findViewById(R.id.et_stock_add_remark);
        mLv.addFooterView(view);
        if (type == 1) {//添加盘点单
            isUpdate = false;
            setTitleText("新增盘点");
            // The date is shown with a weekday ("yyyy-MM-dd EEEE"); submit parses that same
            // pattern back to "yyyy-MM-dd", so any code that writes mTvDate must keep it.
            String todayWeek = DateUtil.getDateToString(System.currentTimeMillis(), "yyyy-MM-dd EEEE");
            mTvDate.setText(todayWeek);
            mTvPeople.setText(UserCache.getInstance(actContext).getNickName());
            // Defaults the handling person to the logged-in user, so a new bill passes the person
            // check without opening the picker.
            receiver = UserCache.getInstance(actContext).getUserId();

            mAdapter = new PandianAddAdapter(actContext, list);
            mLv.setAdapter(mAdapter);
        } else if (type == 2) {//修改盘点单
            setTitleText("修改盘点单");
            isUpdate = true;
            model = (CommodityHourseDetModel) bundleExtra.getSerializable("model");
            if (model != null) {
                receiver = model.getDetail().getBiz_user_id();
                // An empty warehouse id is replaced by "0" so Integer.valueOf does not throw;
                // hourseId then stays 0 and submit asks for a warehouse.
                if (TextUtils.isEmpty(model.getDetail().getWarehouse_id())) {
                    model.getDetail().setWarehouse_id("0");
                }
                hourseId = Integer.valueOf(model.getDetail().getWarehouse_id());
                mOrderId = model.getDetail().getId();

                // If the stored date cannot be reformatted, the date text stays empty and submit
                // later asks the user to pick a date.
                try {
                    String todayWeek = DateUtil.getStringToString(model.getDetail().getBizdt(), "yyyy-MM-dd", "yyyy-MM-dd EEEE");
                    mTvDate.setText(todayWeek);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mTvPeople.setText(model.getDetail().getNick_name());
                mTvWare.setText(model.getDetail().getWarehouse_name());
                if (!TextUtils.isEmpty(model.getDetail().getRemark())) {
                    mEtRemark.setText(model.getDetail().getRemark());
                }

                //适配器数据更新
                list = FuckDataUtil.pandianFuckList2WareList(model.getList());
                mAdapter = new PandianAddAdapter(actContext, list);
                mLv.setAdapter(mAdapter);
                accountTotalNum();
            }
        }
        // The listener goes on whichever adapter the mode branch created.
        mAdapter.setPandianAddAdapterClickListener(new PandianAddAdapter.IPandianAddAdapterClickListener() {
            @Override
            public void onRemove(int groupPosition, CustomerGoodsEditModel item_remove_model) {
                // The whole ware row is dropped when the returned count is zero or less; otherwise
                // only the adapter is refreshed.
                int remove = FuckDataUtil.checkRemoveGoodsModel(list.get(groupPosition).group_edit_list, item_remove_model);
                if (remove <= 0) {
                    list.remove(groupPosition);
                }
                mAdapter.notifyDataSetChanged();
                accountTotalNum();
            }

            @Override
            public void onUpdate(int mAdapterPosition, int mGroupPosition, CustomerGoodsEditModel item_update_model) {
                // Positions are kept until the edit screen answers, because the result event
                // carries only the edited model.
                adapterPosition = mAdapterPosition;
                groupPosition = mGroupPosition;

                BaseProductEditActivityExtras baseProductEditActivityExtras = new BaseProductEditActivityExtras();
                baseProductEditActivityExtras.warehouse_id = hourseId + "";
                baseProductEditActivityExtras.item_update_model = item_update_model;

                BaseProductEditActivity.startProductEditActivity(BaseProductEditActivityFromType.PandianFixUpdate, baseProductEditActivityExtras);
            }
        });

    }

    /**
     * Builds one WareModel per bean, with a single price_list entry holding the counted quantity
     * and spec, and appends it to list without notifying the adapter. An empty before-count
     * becomes "0"; a non-numeric ware_id or spec_id makes Integer.parseInt throw.
     */
    public void setUpdateAdpData(List<FuckListBean> fuckList) {
        for (int i = 0; i < fuckList.size(); i++) {
            WareModel wareModel = new WareModel();
            wareModel.name = fuckList.get(i).getName();
            wareModel.pack_name = fuckList.get(i).getPack_name();
            wareModel.ware_id = Integer.parseInt(fuckList.get(i).getWare_id());
            wareModel.unit = fuckList.get(i).getSpec_name();
            if (TextUtils.isEmpty(fuckList.get(i).getBefore_ware_count())) {
                wareModel.ic_count = "0";
            } else {
                wareModel.ic_count = fuckList.get(i).getBefore_ware_count();
            }
            WareModelListModel wareModelListModel = new WareModelListModel();
            wareModelListModel.num = fuckList.get(i).getWare_count();
            wareModelListModel.spec_id = Integer.parseInt(fuckList.get(i).getSpec_id());
            wareModelListModel.spec_name = fuckList.get(i).getSpec_name();
            wareModelListModel.is_large_pack = 0;
            wareModel.price_list.add(wareModelListModel);
            list.add(wareModel);
        }
    }


    @Override
    public void onBackClick() {
        // Asks for confirmation only when the list has rows; an empty list finishes at once.
        // super.onBackClick runs afterwards in both cases.
        if (mAdapter.getCount() != 0) {
            AlertDialogHelp.getConfirmDialog(actContext, "您有未完成的盘点单，确认放弃本次操作吗？", new DialogInterface.OnClickListener() {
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
        // Clears the application-wide commodity map when the screen goes away, along with the
        // EventBus unregister.
        AppContext.getInstance().getCommodityMap().clear();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_people://选择经办人员
                Bundle bundle = new Bundle();
                // The chosen people come back as a Receiver_Event.
                bundle.putBoolean("boolean", true);
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.RECEIVER, bundle);
                break;
            case R.id.tv_date://选择日期
                showDay();
                break;
            case R.id.iv_sell_out_commodity:
                // The warehouse must be chosen first because product selection and scan lookups
                // are scoped to its id.
                if (hourseId == 0) {
                    ToastUtil.show("请选择盘点仓库");
                    return;
                }
                ProductSelectActivityExtras productSelectActivityExtras = new ProductSelectActivityExtras();
                productSelectActivityExtras.selectMode = true;
                productSelectActivityExtras.warehouse_id = FuckFormatUtil.str2Int(hourseId);
                BaseProductSelectActivity.startProductSelectActivity(ProductSelectActivityFromType.PandianAdd, productSelectActivityExtras);
                break;
            case R.id.iv_sell_out_scan://扫一扫

                if (hourseId == 0) {
                    ToastUtil.show("请选择盘点仓库");
                    return;
                }
                // The capture screen is opened from the permission callback; its result returns as
                // a ScanEvent.
                CaptureUtil.checkCameraPermissions(new IConsumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        actContext.showActivity(actContext, CaptureActivity.class);
                    }
                });

                break;
            case R.id.tv_ware:
                // The chosen warehouse comes back as a WareHouseEvent.
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.WAREHOUSE);
                break;
            case R.id.tv_receipt_add_submit:
                submit();
                break;
        }

    }

    /**
     * Dispatches on event.what; every branch changes list in place and then refreshes the adapter.
     */
    public void onEventMainThread(EventObject event) {
        Bundle bundle = event.getBundle();
        switch (event.what) {
            case AppConfig.What.KX_ProductSelectFinish://显示选择好的商品
                ArrayList<WareModel> isSelectList = (ArrayList<WareModel>) bundle.getSerializable("isSelectList");
                // Selected goods are put at the top without a duplicate check here;
                // checkPandianProductIsSame in submit screens the final list.
                list.addAll(0, isSelectList);
                mAdapter.notifyDataSetChanged();
                accountTotalNum();
                break;
            case AppConfig.What.Add_SELECT_GOODS_://替换为选择好的盘点商品
                List<WareModel> modelList = (List<WareModel>) bundle.getSerializable("isSelectList");
                if (modelList != null) {
                    // Replaces the whole list in place; a missing list in the bundle leaves the
                    // current goods untouched.
                    list.clear();
                    list.addAll(modelList);
                    mAdapter.notifyDataSetChanged();
                    accountTotalNum();
                }
                break;
            case AppConfig.What.KX_ProductEditFixUpdate://修改商品规格数量
                CustomerGoodsEditModel model = (CustomerGoodsEditModel) bundle.getSerializable("model");
                // Remove then add at the same index replaces spec entry groupPosition inside row
                // adapterPosition, using the positions saved by onUpdate.
                list.get(adapterPosition).group_edit_list.remove(groupPosition);
                list.get(adapterPosition).group_edit_list.add(groupPosition,model);
                mAdapter.notifyDataSetChanged();
                accountTotalNum();
                break;
            default:
                break;
        }
    }

    /**
     * 提交盘点单
     */
    private void submit() {
        // Checks run in order: warehouse, date, person, goods; the first failure shows a toast and
        // stops.
        if (hourseId==0){
            ToastUtil.show("请选择盘点仓库");
            return;
        }
        if (TextUtils.isEmpty(mTvDate.getText().toString())) {
            ToastUtil.show("请选择盘点日期");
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
        //检查规格和商品是否重复
        boolean checkPandianProductIsSame = FuckDataUtil.checkPandianProductIsSame(list);
        if (!checkPandianProductIsSame) {
            return;
        }
        //修改盘点单的ID
        if (isUpdate) {
            if (model != null) {
                mOrderId = model.getDetail().getId();
            }
        }
        final String remark = mEtRemark.getText().toString();
        // The JSON is built before the dialog opens, so edits made while it is showing are not
        // included.
        final String ic_count_details = FuckJsonUtil.submitJsonArrayStrByPandian(list);


        String title = "";
        if (isUpdate) {
            title = "确定修改该盘点单?";
        } else {
            title = "确定提交该盘点单?";
        }

        AlertDialogHelp.getConfirmDialog(getActivity(), title, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Example: a confirm at time t is accepted; one at t+1500 ms is ignored (1500 <
                // 2000); one at t+2500 ms is still ignored if the first request has not answered,
                // since canSubmit is false.
                if (System.currentTimeMillis() - clickTime > 2000 && canSubmit) {
                    canSubmit = false;
                    clickTime = System.currentTimeMillis();
                    // The displayed date is converted back from "yyyy-MM-dd EEEE" to "yyyy-MM-dd"
                    // for the request.
                    onSubmitRequsition(hourseId + "", DateUtil.getStringToString(mTvDate.getText().toString(), "yyyy-MM-dd EEEE", "yyyy-MM-dd"),
                            receiver, mOrderId, ic_count_details, remark);
                }
            }
        }).show();
    }

    public void onEventMainThread(Receiver_Event event) {
        /**
         * 获取经办人员信息，显示
         */
        receiver = event.getReceiverIds();
        // Ids and names come from the picker event; the ids replace receiver, which submit checks.
        mTvPeople.setText(event.getReceiverNames());
    }

    /**
     * 获得盘点仓库的ID
     */
    public void onEventMainThread(WareHouseEvent event) {
        // Same empty-to-"0" normalization as edit mode, so Integer.valueOf does not throw on an
        // empty id.
        if (TextUtils.isEmpty(event.getId())) {
            event.setId("0");
        }
        hourseId = Integer.valueOf(event.getId());
        mTvWare.setText(event.getName());
    }


    /**
     * 扫一扫成功
     */
    public void onEventMainThread(ScanEvent event) {
        getCustomerWareSearch(event.getInfo());
    }

    /**
     * 扫一扫获取商品信息
     */
    private void getCustomerWareSearch(String info) {
        // Looks up the scanned text within the current warehouse id.
        CustomerApi.getInstance().customerWare(actContext, 0, 0, 0, 0, hourseId, info, new NetListener<List<WareModel>>() {
            @Override
            public void onSuccess(List<WareModel> data) {
                // Only the first match is used; it is prepended unless a row with the same ware_id
                // already exists, in which case a toast reports it.
                if (data.size() > 0) {
                    WareModel wareModel = data.get(0);
                    boolean isListed = false;
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).ware_id == wareModel.ware_id) {
                            isListed = true;
                            break;
                        }
                    }
                    if (isListed) {
                        ToastUtil.show("已添加该商品！");
                    } else {
                        list.add(0, wareModel);
                        mAdapter.notifyDataSetChanged();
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

    private void showDay() {
        TimePickerDialog pickerDialog = new TimePickerDialog.Builder()
                .setType(Type.YEAR_MONTH_DAY)
                .setMaxMillseconds(System.currentTimeMillis())
                .setThemeColor(actContext.getResources().getColor(R.color.timepicker_dialog_bg))
                .setCallBack(new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                        // Writes the same pattern the rest of the screen uses, so submit can parse
                        // it back.
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd EEEE");
                        mTvDate.setText(format.format(millseconds));
                    }
                })
                .setTitleStringId("选择时间")
                .build();
        pickerDialog.show(actContext.getSupportFragmentManager(), "year_month");
    }

    /**
     * 提交盘点单
     */
    private void onSubmitRequsition(String warehouse_id, String bizdt, String biz_user_id, String id, final String ic_count_details, String remark) {
        InventoryApi.getInstance().saveIcBill(actContext, warehouse_id, bizdt, biz_user_id, id, ic_count_details, remark, new NetListener<String>() {
            @Override
            public void onSuccess(String data) {
                // canSubmit is reset on both outcomes; the 2000 ms window from clickTime still
                // applies afterwards.
                canSubmit = true;
                ToastUtil.show("提交成功");
                // Posts refreshInvenStock before finishing so listening screens can reload.
                EventBus.getDefault().post(new EventObject(AppConfig.What.refreshInvenStock, null));
                actContext.finish();
            }

            @Override
            public void onFaild(String message) {
                canSubmit = true;
                ToastUtil.show(message);
            }
        }, true);
    }

    @Override
    public void onBackPressed() {
        // Unlike onBackClick, super runs before the unsaved-list confirmation.
        super.onBackPressed();
        if (mAdapter.getCount() != 0) {
            AlertDialogHelp.getConfirmDialog(actContext, "您有未完成的盘点单，确认放弃本次操作吗？", new DialogInterface.OnClickListener() {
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
     * 重置提交按钮文字
     */
    private void accountTotalNum() {
        // Only resets the submit button text; it is called after every list change.
        mTvSubmit.setText("提交");
    }

    @Override
    public AddFragPageName getPageName() {
        return AddFragPageName.PandianAddFragment;
    }

}
