/*
 * Drives a screen for composing an order that mixes sale, gift, exchange, return and cash lines
 * for one customer, then hands the finished order to a signature page. Customer, warehouse and
 * clearing-form choices are made in other screens, and their results come back as EventBus events
 * that write into this fragment's fields and labels. Product lines live in goodsList, which the
 * fragment shares with goodsAdapter. Every change to that list is followed by accountTotalPrice
 * and checkEmptyViewVisible. The fragment must be attached to a ChaodanAddActivity, and it listens
 * for events from initIntentData until onDestroy.
 */
package com.velrovio.frag;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.velrovio.AppConfig;
import com.velrovio.BaseFrag;
import com.velrovio.R;
import com.velrovio.adp.ChaodanAddAdapter;
import com.velrovio.adp.ChaodanAddAdapterItemClickListener;
import com.velrovio.adp.PicChooseAdapter;
import com.velrovio.aty.CustomerManagerAty2;
import com.velrovio.aty.MainActivityCompanion;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.consts.ChaodanConst;
import com.velrovio.event.C_ChooseEvent;
import com.velrovio.event.ClearingFormEvent;
import com.velrovio.event.EventObject;
import com.velrovio.event.WareHouseEvent;
import com.velrovio.exs.IConsumer;
import com.velrovio.exs.LifecycleHelp;
import com.velrovio.exs.SimpleTextWatcher;
import com.velrovio.model.CheckOrderModel;
import com.velrovio.model.CustomerGoodsEditModel;
import com.velrovio.model.OrderDetModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.params.ChaodanConfirmOrderParam;
import com.velrovio.params.ChaodanOrderParam;
import com.velrovio.ui.caodan.ChaodanAddActivity;
import com.velrovio.ui.caodan.ChaodanProductEditActivity;
import com.velrovio.ui.caodan.ChaodanProductEditActivityExtras;
import com.velrovio.ui.caodan.ChaodanProductEditActivityFromType;
import com.velrovio.ui.caodan.ChaodanProductSelectActivity;
import com.velrovio.ui.caodan.ChaodanSelectActivityExtras;
import com.velrovio.ui.caodan.ChaodanSelectActivityFromType;
import com.velrovio.util.F;
import com.velrovio.util.FuckCommonUtils;
import com.velrovio.util.FuckDataUtil;
import com.velrovio.util.FuckDialogUtil;
import com.velrovio.util.FuckFormatUtil;
import com.velrovio.util.FuckJsonUtil;
import com.velrovio.util.PicSelectUtil;
import com.velrovio.util.StringUtils;
import com.velrovio.util.ToastUtil;
import com.velrovio.util.UserPermissionUtil;
import com.velrovio.view.MyFullGridView;
import com.velrovio.view.MyFullListView;
import com.velrovio.view.dialog.AlertDialogHelp;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ChaodanAddFrag extends BaseFrag implements ChaodanAddFragContext {

    public static final int B_ADD = 1;
    public static final int B_UPDATE = 2;
    public static final int B_COPY = 3;
    public MyFullListView listViewGoods;
    public MyFullGridView listViewPic;
    public EditText et_foot_remark;
    public TextView tv_bottom_price_total;
    public Button btn_business_submit;
    public ChaodanAddAdapter goodsAdapter;
    public PicChooseAdapter picAdapter;
    /**
     * Holds 0 until a customer is chosen through C_ChooseEvent; both the add-product buttons and
     * submit refuse to continue while it is 0.
     */
    public int customerId = 0;
    /**
     * Outbound warehouse id, where 0 means none chosen. It is set by WareHouseEvent action 1,
     * cleared by iv_del_fahuo, and tested for being above 0 in hasSelectWareHouseId.
     */
    public int select_fahuo_ware_house_id = 0;
    /**
     * Return warehouse id, set by WareHouseEvent action 2. It must be above 0 before return
     * products can be added, and before submitting when any return line exists.
     */
    public int select_exit_ware_house_id = 0;
    public int order_id = 0;
    /**
     * Clearing-form id sent as clearingform_id. It is set from ClearingFormEvent and reset to 0 by
     * the pay delete icon.
     */
    public int clearingform = 0;
    public String remark;
    public boolean isGift = false;
    public boolean isChange = false;
    public String customerName = "";
    public String address = "";
    public String salesman = "";
    public String link_name = "";
    public String phone = "";
    public String warehouse_name = "";
    public String youhui = "";
    public String pricesum = "0";
    public LinearLayout layout_no_goods;
    public LinearLayout layout_foot;
    public int type;
    public TextView tv_business_customer_name;
    public TextView tv_business_fahuo_warehouse;
    public TextView chaodan_sale_gift;
    public TextView chaodan_sale_huanhuo;
    public TextView chaodan_sale_tuihuo;
    public TextView tv_business_tuihuo_warehouse;
    public ImageView mIvAddGoods;
    public TextView tv_sell_out_delivery;
    public View ll_sell_out_delivery;


    /**
     * Shows the pay delete icon while the clearing-form label has text and hides it when the label
     * is empty, so setting the label from an event or from a loaded order also updates the icon.
     */
    public SimpleTextWatcher payTextWatcher;
    /**
     * Kept in a field only so accountTotalPrice can detach the previous instance before attaching
     * a new one.
     */
    public SimpleTextWatcher simpleTextWatcher;
    public TextView et_exit_price_text;
    public EditText et_youhui_price_text;
    public TextView tv_sale_price_text;
    public TextView tv_business_customer_clearingform;
    public View iv_del_pay;
    public ImageView iv_del_fahuo;
    public ImageView iv_del_tuihuo;
    public View ll_prodcut_select_layout;
    public View ll_business_customer_warehouse_before_sart;
    public TextView tv_business_customer_before_sart;
    public TextView chaodan_sale_duifu;
    public ChaodanAddActivity activityContext;

    /**
     * Row position being edited. onUpdate sets it, and the KX_ProductEditFixUpdate event replaces
     * the row at this position.
     */
    public int item_update_index = -1;//快速编辑的
    /**
     * Created anew on each tap of the picture tile. onActivityResult forwards picker results to
     * whichever instance was created last.
     */
    public PicSelectUtil picUtil;
    public List<String> picList = new ArrayList<>();
    /**
     * Shared with goodsAdapter. After a product selection, this field is reassigned to the merged
     * list and the same list is passed to the adapter via setList, so both keep pointing at one
     * object.
     */
    public ArrayList<CustomerGoodsEditModel> goodsList = new ArrayList<>();
    public ChaodanOrderHelper orderHelper = new ChaodanOrderHelper();


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be a ChaodanAddActivity; any other host throws
        // ClassCastException. Its activityFromType and activityExtras steer prefill, edit screens
        // and submission.
        activityContext = (ChaodanAddActivity) context;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(getActivity(), R.layout.frag_business_chaodan, null);
    }

    /**
     * Asks for confirmation only when the adapter holds at least one row; with an empty list the
     * activity finishes at once.
     */
    public void backDialog() {
        if (goodsAdapter != null && goodsAdapter.getCount() != 0) {
            AlertDialogHelp.getConfirmDialog(getActivity(), "您有未完成的订单，确认放弃本次操作吗？", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    getActivity().finish();
                }
            }).show();
        } else {
            getActivity().finish();
        }
    }

    @Override
    public void initIntentData() {
        super.initIntentData();
        // Registration here is paired with the unregister in onDestroy. The onEventMainThread
        // methods below receive the warehouse, customer, clearing-form and product results.
        EventBus.getDefault().register(this);
    }



    @Override
    protected void initFragmentViews(View rootView) {
        super.initFragmentViews(rootView);

        // findViews must run first, because bindViews reads the view fields it fills.
        findViews(rootView);
        bindViews();
    }

    public void findViews(View rootView) {



        tv_business_customer_clearingform = (TextView) rootView.findViewById(R.id.tv_business_customer_clearingform);

        tv_business_customer_clearingform.setOnClickListener(this);
        payTextWatcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtils.isEmpty(tv_business_customer_clearingform.getText().toString())) {
                    iv_del_pay.setVisibility(View.GONE);
                } else {
                    iv_del_pay.setVisibility(View.VISIBLE);
                }
            }
        };
        tv_business_customer_clearingform.addTextChangedListener(payTextWatcher);
        tv_sale_price_text = (TextView) rootView.findViewById(R.id.tv_sale_price_text);
        et_youhui_price_text = (EditText) rootView.findViewById(R.id.et_youhui_price_text);
        //退货金额
        et_exit_price_text = (TextView) rootView.findViewById(R.id.et_exit_price_text);
        et_foot_remark = (EditText) rootView.findViewById(R.id.et_foot_remark);
        layout_foot = (LinearLayout) rootView.findViewById(R.id.layout_foot);
        layout_no_goods = (LinearLayout) rootView.findViewById(R.id.layout_no_goods);

        tv_business_customer_name = (TextView) rootView.findViewById(R.id.tv_business_customer_name);
        tv_business_customer_name.setOnClickListener(this);
        tv_business_fahuo_warehouse = (TextView) rootView.findViewById(R.id.tv_business_fahuo_warehouse);
        tv_business_fahuo_warehouse.setOnClickListener(this);

        iv_del_pay = rootView.findViewById(R.id.iv_del_pay);
        iv_del_pay.setOnClickListener(this);
        iv_del_fahuo = (ImageView) rootView.findViewById(R.id.iv_del_fahuo);
        iv_del_fahuo.setOnClickListener(this);

        mIvAddGoods = (ImageView) rootView.findViewById(R.id.iv_stoack_add_commodity);


        listViewGoods = (MyFullListView) rootView.findViewById(R.id.lv);
        tv_bottom_price_total = (TextView) rootView.findViewById(R.id.tv_bottom_price_total);
        btn_business_submit = (Button) rootView.findViewById(R.id.btn_business_submit);
        btn_business_submit.setOnClickListener(this);
        chaodan_sale_gift = (TextView) rootView.findViewById(R.id.chaodan_sale_gift);
        chaodan_sale_gift.setOnClickListener(this);
        chaodan_sale_huanhuo = (TextView) rootView.findViewById(R.id.chaodan_sale_huanhuo);
        chaodan_sale_huanhuo.setOnClickListener(this);
        chaodan_sale_tuihuo = (TextView) rootView.findViewById(R.id.chaodan_sale_tuihuo);
        chaodan_sale_tuihuo.setOnClickListener(this);
        chaodan_sale_duifu = (TextView) rootView.findViewById(R.id.chaodan_sale_duifu);
        chaodan_sale_duifu.setOnClickListener(this);
        tv_business_tuihuo_warehouse = (TextView) rootView.findViewById(R.id.tv_business_tuihuo_warehouse);
        tv_business_tuihuo_warehouse.setOnClickListener(this);
        iv_del_tuihuo = (ImageView) rootView.findViewById(R.id.iv_del_tuihuo);
        iv_del_tuihuo.setOnClickListener(this);
        listViewPic = (MyFullGridView) rootView.findViewById(R.id.gv_grally_add);
        ll_prodcut_select_layout = rootView.findViewById(R.id.ll_prodcut_select_layout);

        //发货仓库
        ll_business_customer_warehouse_before_sart = rootView.findViewById(R.id.ll_business_customer_warehouse_before_sart);
        // INVISIBLE rather than GONE keeps the marker's space in the layout. This line reads
        // orderConfigSettingModel directly, so that config must already be loaded when views are
        // created.
        ll_business_customer_warehouse_before_sart.setVisibility(MainActivityCompanion.orderConfigSettingModel.hasConfigForceSelectWareHours() ? View.VISIBLE : View.INVISIBLE);
        tv_business_customer_before_sart = (TextView) rootView.findViewById(R.id.tv_business_customer_before_sart);
        tv_business_customer_before_sart.setVisibility(MainActivityCompanion.orderConfigSettingModel.hasConfigForceSelectPay() ? View.VISIBLE : View.INVISIBLE);
        //出库日期
        ll_sell_out_delivery = rootView.findViewById(R.id.ll_sell_out_delivery);
        tv_sell_out_delivery = (TextView) rootView.findViewById(R.id.tv_sell_out_delivery);

    }

    public void bindViews() {
        // The adapters are built first because accountTotalPrice reads goodsAdapter.
        // accountTotalPrice then attaches the discount watcher before setHouseByIntent fills the
        // discount box, so a prefilled discount triggers a fresh total.
        bindAdapters();
        checkEmptyViewVisible();
        accountTotalPrice();
        setHouseByIntent();
    }

    public void bindAdapters() {
        // The picker is asked for 3 minus the pictures already chosen; for example, with 1 chosen
        // it may return up to 2 more. Each uploaded path then arrives through picHandler.
        picAdapter = new PicChooseAdapter(getActivity(), picList, 3, new PicChooseAdapter.OnPicClick() {
            @Override
            public void onClick(View v) {

                picUtil = new PicSelectUtil(picHandler, getActivity(), ChaodanAddFrag.this);
                picUtil.handleSelectPictureNew(3 - picAdapter.selectSize());
            }
        });
        listViewPic.setAdapter(picAdapter);
        // onUpdate opens the edit screen in the mode that matches the row's item_type, passing the
        // ids as strings. A row whose type matches none of the five constants opens nothing.
        goodsAdapter = new ChaodanAddAdapter(getActivity(), goodsList, new ChaodanAddAdapterItemClickListener() {
            @Override
            public void onUpdate(int position, CustomerGoodsEditModel model) {
                item_update_index = position;
                ChaodanProductEditActivityExtras extras = new ChaodanProductEditActivityExtras();
                extras.item_update_model = model;
                extras.customer_id = "" + customerId;
                extras.warehouse_id = "" + select_fahuo_ware_house_id;
                extras.chaodanAddActivityFromType = activityContext.activityFromType;
                if (model.item_type == ChaodanConst.ItemType_Sale) {
                    ChaodanProductEditActivity.startProductEditActivity(ChaodanProductEditActivityFromType.SaleWithGift_SaleFixUpdate, extras);
                } else if (model.item_type == ChaodanConst.ItemType_Gift) {
                    ChaodanProductEditActivity.startProductEditActivity(ChaodanProductEditActivityFromType.SaleWithGift_GiftFixUpdate, extras);
                } else if (model.item_type == ChaodanConst.ItemType_Exchange) {
                    ChaodanProductEditActivity.startProductEditActivity(ChaodanProductEditActivityFromType.Exchange_FixUpdate, extras);
                } else if (model.item_type == ChaodanConst.ItemType_Exit) {
                    ChaodanProductEditActivity.startProductEditActivity(ChaodanProductEditActivityFromType.Exit_FixUpdate, extras);
                } else if (model.item_type == ChaodanConst.ItemType_Cash) {
                    ChaodanProductEditActivity.startProductEditActivity(ChaodanProductEditActivityFromType.Cash_FixUpdate, extras);
                }
            }

            @Override
            public void onRemove(int pos, CustomerGoodsEditModel model) {
                //点击删除确认弹窗
                AlertDialogHelp.getConfirmDialog(LifecycleHelp.INSTANCE.topActivity(), "确定删除该商品？", (di, i) -> {
                    doRemoveAdapterItem(pos, model);
                }).show();
            }
        });
        listViewGoods.setAdapter(goodsAdapter);
    }
    /**
     * Removes the row, refreshes the list, then recomputes totals and the empty view; removing the
     * last row shows the no-goods layout and hides the footer.
     */
    public void doRemoveAdapterItem(int pos, CustomerGoodsEditModel model) {
        goodsList.remove(pos);
        goodsAdapter.notifyDataSetChanged();
        accountTotalPrice();
        checkEmptyViewVisible();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picture picker results are routed to picUtil, which reports finished uploads back
        // through picHandler.
        picUtil.OnResult(requestCode, resultCode, data);
    }

    /**
     * Runs on the main looper so the adapter is touched on the UI thread. Each message carries a
     * path in msg.obj, which is appended to the fixed host prefix before being added to the
     * picture grid.
     */
    public final Handler picHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            picAdapter.adddata("http://www.app.example" + msg.obj);
        }
    };

    /**
     * Sends the lines already in the order for the chosen type, so the select screen starts from
     * the current selection. The SaleWithGift case also sends the gift lines, and the matching
     * KX_ProductSelectFinish event merges the result back.
     */
    private void openSelectProductActivity(ChaodanSelectActivityFromType type) {

        ChaodanSelectActivityExtras extras = new ChaodanSelectActivityExtras();
        extras.customer_id = customerId;
        extras.warehouse_id = select_fahuo_ware_house_id;
        extras.selectMode = true;

        switch (type) {
            case SaleWithGift:
                extras.selectedList = ChaodanAddFragUtil.filterWareModelByType(goodsList, ChaodanConst.ItemType_Sale);
                extras.giftsList = ChaodanAddFragUtil.filterGiftList(goodsList);
                break;
            case Exchange:
                extras.selectedList = ChaodanAddFragUtil.filterWareModelByType(goodsList, ChaodanConst.ItemType_Exchange);
                break;
            case Exit:
                extras.selectedList = ChaodanAddFragUtil.filterWareModelByType(goodsList, ChaodanConst.ItemType_Exit);
                break;
            case Cash:
                extras.selectedList = ChaodanAddFragUtil.filterWareModelByType(goodsList, ChaodanConst.ItemType_Cash);
                break;
        }

        extras.chaodanAddActivityFromType = activityContext.activityFromType;

        ChaodanProductSelectActivity.startChaodanProductSelectActivity(type, extras);

    }
    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);

        // A fresh bundle is made on each click, but only the two warehouse branches fill it. Their
        // action value, 1 for outbound and 2 for return, is echoed back in WareHouseEvent.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.btn_business_submit:// 提交
                submit();
                break;
            case R.id.chaodan_sale_gift:
                //销售+赠品
                if (customerId == 0) {
                    ToastUtil.show("请先选择客户");
                    return;
                }
                if (MainActivityCompanion.orderConfigSettingModel.hasConfigForceSelectWareHours()) {
                    //强制选择发货仓库
                    if (!hasSelectWareHouseId()) {
                        ToastUtil.show("请先选择发货仓库");
                        return;
                    }
                }

                openSelectProductActivity(ChaodanSelectActivityFromType.SaleWithGift);
                break;
            case R.id.chaodan_sale_huanhuo:
                //换货
                if (customerId == 0) {
                    ToastUtil.show("请先选择客户");
                    return;
                }
                if (MainActivityCompanion.orderConfigSettingModel.hasConfigForceSelectWareHours()) {
                    //强制选择发货仓库
                    if (!hasSelectWareHouseId()) {
                        ToastUtil.show("请先选择发货仓库");
                        return;
                    }
                }
                openSelectProductActivity(ChaodanSelectActivityFromType.Exchange);
                break;
            // Cash lines need only a customer; unlike sale and exchange, no outbound warehouse
            // check is made here.
            case R.id.chaodan_sale_duifu:
                //现款
                if (customerId == 0) {
                    ToastUtil.show("请先选择客户");
                    return;
                }

                openSelectProductActivity(ChaodanSelectActivityFromType.Cash);
                break;
            case R.id.chaodan_sale_tuihuo:
                if (customerId == 0) {
                    ToastUtil.show("请先选择客户");
                    return;
                }
                // Return lines always need a return warehouse, whatever the config says.
                if (select_exit_ware_house_id <= 0) {
                    ToastUtil.show("请选择退货仓库");
                    return;
                }
                openSelectProductActivity(ChaodanSelectActivityFromType.Exit);
                break;
            case R.id.iv_del_pay:
                clearingform = 0;
                tv_business_customer_clearingform.setText("");
                iv_del_pay.setVisibility(View.GONE);
                break;
            case R.id.iv_del_fahuo:
                select_fahuo_ware_house_id = 0;
                tv_business_fahuo_warehouse.setText("");
                iv_del_fahuo.setVisibility(View.GONE);
                // Also zeroes warehouse_id on the order loaded into the activity extras, so that
                // model no longer holds the cleared outbound warehouse.
                if (activityContext.activityExtras.newOrderDetModel != null) {
                    activityContext.activityExtras.newOrderDetModel.warehouse_id = 0;
                }
                break;
            case R.id.iv_del_tuihuo:
                select_exit_ware_house_id = 0;
                tv_business_tuihuo_warehouse.setText("");
                iv_del_tuihuo.setVisibility(View.GONE);
                // Keeps the loaded order's sr_warehouse_id in step with the cleared return
                // warehouse.
                if (activityContext.activityExtras.newOrderDetModel != null) {
                    activityContext.activityExtras.newOrderDetModel.sr_warehouse_id = 0;
                }
                break;
            case R.id.tv_business_tuihuo_warehouse:
                bundle.putInt("action", 2);
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.WAREHOUSE, bundle);
                break;
            case R.id.tv_business_customer_name:
                Intent customerIntent = new Intent(getActivity(), CustomerManagerAty2.class);
                customerIntent.putExtra("type", CustomerManagerAty2.C_CHOOSE);
                startActivity(customerIntent);
                break;
            case R.id.tv_business_fahuo_warehouse:
                bundle.putInt("action", 1);
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.WAREHOUSE, bundle);
                break;
            case R.id.tv_business_customer_clearingform:
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.CLEARINGFORM);
                break;
        }
    }
    /**
     * Checks run in a fixed order, and the first failure shows a toast and returns. The config
     * null check comes first because several later checks read that config.
     */
    private void submit() {

        if (MainActivityCompanion.orderConfigSettingModel == null) {
            ToastUtil.show("请稍后点击");
            return;
        }

        if (customerId == 0) {
            ToastUtil.show("请选择客户");
            return;
        }
        if (goodsList.isEmpty()) {
            ToastUtil.show("请选择商品");
            return;
        }


        if (MainActivityCompanion.orderConfigSettingModel.hasConfigForceSelectPay()) {
            if (StringUtils.isEmpty(tv_business_customer_clearingform.getText().toString())) {
                ToastUtil.show("请选择结算方式");
                return;
            }
        }
        if (!UserPermissionUtil.getInstance().hasPermission("125-01")) {
            ToastUtil.show("您暂无权限新增业务抄单");
            return;
        }

        // Any return line makes the return warehouse mandatory.
        if (FuckDataUtil.hashExitProductInfo(goodsList)) {
            if (select_exit_ware_house_id <= 0) {
                ToastUtil.show("请选择退货仓库");
                return;
            }
        }


        // When every line is a return line, both outbound warehouse checks are skipped. Otherwise
        // a forced-selection config requires an id above 0; without that config, a wareOrderStatus
        // of 3 requires the id to be nonzero.
        if (!FuckDataUtil.isOnlyExitProduct(goodsList)) {
            //只有存在【不只是退货】商品，才做非退货的仓库选择判断。

            if (MainActivityCompanion.orderConfigSettingModel.hasConfigForceSelectWareHours()) {
                //强制选择发货仓库
                if (!hasSelectWareHouseId()) {
                    ToastUtil.show("请先选择发货仓库");
                    return;
                }
            } else {

                if (MainActivityCompanion.orderConfigSettingModel.wareOrderStatus == 3) {

                    if (select_fahuo_ware_house_id == 0) {
                        ToastUtil.show("请先选择发货仓库");
                        return;
                    }
                }
            }
        }

        ChaodanOrderParam orderParams = new ChaodanOrderParam();
        orderParams.customer_id = customerId;
        orderParams.order_id = getOrderId();
        orderParams.pic = FuckDataUtil.joinPics(picAdapter.getList());
        orderParams.orders = FuckJsonUtil.getCandanSubmitOrderJson(goodsList, true);
        orderParams.warehouse_id = select_fahuo_ware_house_id;
        orderParams.sr_warehouse_id = select_exit_ware_house_id;
        orderParams.remark = et_foot_remark.getText().toString();
        // The money fields are read from the labels last written by accountTotalPrice, so the
        // amounts sent match the totals on screen.
        orderParams.balance_money = tv_bottom_price_total.getText().toString();
        orderParams.discount_money = et_youhui_price_text.getText().toString();
        orderParams.clearingform_id = clearingform;
        orderParams.is_push = 1;
        //抄单相关
        orderParams.sale_money = tv_sale_price_text.getText().toString();
        orderParams.exit_money = et_exit_price_text.getText().toString();

        // Carries display names, remark and a copy of the picture list for the signature page,
        // alongside the raw ids in orderParams.
        ChaodanConfirmOrderParam signatureParams = new ChaodanConfirmOrderParam();
        signatureParams.customer_name = tv_business_customer_name.getText().toString();
        signatureParams.pay_name = tv_business_customer_clearingform.getText().toString();
        signatureParams.warehose_name = tv_business_fahuo_warehouse.getText().toString();
        signatureParams.exit_warehose_name = tv_business_tuihuo_warehouse.getText().toString();
        signatureParams.remark = et_foot_remark.getText().toString();
        signatureParams.pics = new ArrayList<>(picAdapter.getList());
        submit2Server(orderParams, signatureParams);

    }

    /**
     * Returns the id of the order loaded into the activity extras when one is present, and 0
     * otherwise.
     */
    public int getOrderId() {
        //修改工单
        if (activityContext.activityExtras != null && activityContext.activityExtras.newOrderDetModel != null) {
            return activityContext.activityExtras.newOrderDetModel.order_id;
        }
        return 0;
    }
    /**
     * 校验数据正确性
     *
     * @param orderParams
     */
    public void submit2Server(ChaodanOrderParam orderParams, ChaodanConfirmOrderParam signatureParams) {

        // The success callback ignores its Boolean and moves on to the signature page. The failure
        // callback parses the returned string as CheckOrderModel JSON and shows its msg in the
        // error dialog.
        orderHelper.tryCheckOrder(orderParams, new IConsumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
                onCheckOrderSuccess(orderParams, signatureParams);
            }
        }, new IConsumer<String>() {
            @Override
            public void accept(String s) {
                CheckOrderModel checkOrderModel = GsonUtils.fromJson(s,
                        CheckOrderModel.class);
                String errorMsg = checkOrderModel.msg;
                FuckDialogUtil.showCheckOrderErrorDialog_Submit(
                        checkOrderModel, "提交失败", errorMsg, "可用库存");
            }
        });
    }

    /**
     * 校验通过后跳转到签名页
     *
     * @param orderParams
     */
    public void onCheckOrderSuccess(ChaodanOrderParam orderParams, ChaodanConfirmOrderParam signatureParams) {
        // The signature page reads these four keys; goodsList is passed as a Serializable
        // ArrayList together with both parameter objects.
        Bundle bundle = new Bundle();
        bundle.putSerializable("orderParams", orderParams);
        bundle.putSerializable("orderList", goodsList);
        bundle.putSerializable("signatureParams", signatureParams);
        bundle.putSerializable("chaodanAddActivityFromType", activityContext.activityFromType);
        SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.SIGNATURE_V2, bundle);
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Does nothing unless the build is a debug build; otherwise it fills a fixed customer and both
     * warehouses with sample values and shows their delete icons.
     */
    private void testHourse() {
        if (!FuckCommonUtils.isDebug()) {
            return;
        }
        tv_business_customer_name.setText("测试客户");
        customerId = 1238347;
        address = "";
        link_name = "";
        phone = "";
        select_fahuo_ware_house_id = 5;
        tv_business_fahuo_warehouse.setText("厦门仓库");
        iv_del_fahuo.setVisibility(View.VISIBLE);
        select_exit_ware_house_id = 6;
        tv_business_tuihuo_warehouse.setText("2号仓库");
        iv_del_tuihuo.setVisibility(View.VISIBLE);
    }

    private void setHouseByIntent() {

        // Leaves the form blank when no extras or no source type were passed in.
        if(activityContext.activityExtras==null){
            return;
        }
        if(activityContext.activityFromType==null){
            return;
        }
        OrderDetModel orderModel = activityContext.activityExtras.newOrderDetModel;

        switch (activityContext.activityFromType) {
            // The FixUpdate, ConfirmFahuo and Copy types all prefill from newOrderDetModel, so
            // that model must be non-null for these types. The delete icons are shown even when
            // the loaded ids are 0.
            case FixUpdate:
            case ConfirmFahuo:
            case Copy:
                tv_business_customer_name.setText(orderModel.customer_name);
                customerId = orderModel.customer_id;
                select_fahuo_ware_house_id = orderModel.warehouse_id;
                tv_business_fahuo_warehouse.setText(orderModel.warehouse_name);
                iv_del_fahuo.setVisibility(View.VISIBLE);
                select_exit_ware_house_id = orderModel.sr_warehouse_id;
                tv_business_tuihuo_warehouse.setText(orderModel.sr_warehouse_name);
                iv_del_tuihuo.setVisibility(View.VISIBLE);

                // Setting this text fires the discount watcher, so the totals are recomputed with
                // the loaded discount.
                et_youhui_price_text.setText(orderModel.discount_money);
                clearingform = orderModel.clearingform_id;
                tv_business_customer_clearingform.setText(orderModel.cleraingform_name);
                et_foot_remark.setText(orderModel.remark);
                break;
            default:
                break;
        }
    }

    /**
     * The action value echoes the bundle from widgetClick: 1 sets the outbound warehouse and 2
     * sets the return warehouse. Integer.parseInt throws NumberFormatException if the id is not
     * numeric.
     */
    public void onEventMainThread(WareHouseEvent warehouseEvent) {
        if (warehouseEvent.action == 1) {
            select_fahuo_ware_house_id = Integer.parseInt(warehouseEvent.getId());
            tv_business_fahuo_warehouse.setText(warehouseEvent.getName());
            iv_del_fahuo.setVisibility(View.VISIBLE);

        } else if (warehouseEvent.action == 2) {
            select_exit_ware_house_id = Integer.parseInt(warehouseEvent.getId());
            tv_business_tuihuo_warehouse.setText(warehouseEvent.getName());
            iv_del_tuihuo.setVisibility(View.VISIBLE);
        }
        F.out("house_id=" + select_fahuo_ware_house_id + ",exit_house_id=" + select_exit_ware_house_id);
    }

    /**
     * Changing the customer updates only the customer fields; lines already in goodsList stay.
     */
    public void onEventMainThread(C_ChooseEvent cChooseEvent) {
        tv_business_customer_name.setText(cChooseEvent.getName());
        customerId = cChooseEvent.getcId();
        address = cChooseEvent.getAddress();
        link_name = cChooseEvent.getLink_name();
        phone = cChooseEvent.getPhone();
    }

    /**
     * Setting the label fires payTextWatcher, which shows the pay delete icon.
     */
    public void onEventMainThread(ClearingFormEvent clearingFormEvent) {
        clearingform = clearingFormEvent.getId();
        tv_business_customer_clearingform.setText(clearingFormEvent.getName());
    }

    public void onEventMainThread(EventObject eventObject) {
        Bundle b = eventObject.getBundle();
        switch (eventObject.what) {
            case AppConfig.What.CLOSE_ORDER_MABAGER:
                getActivity().finish();
                break;
            case AppConfig.What.KX_ProductSelectFinish:
                // The raw ArrayList from the bundle is merged into the current lines by
                // FuckDataUtil according to selectType. The merged list then replaces both
                // goodsList and the adapter's list.
                ArrayList selectLists = (ArrayList) b.getSerializable("selectList");
                ChaodanSelectActivityFromType selectType = (ChaodanSelectActivityFromType) b.getSerializable("selectType");
                ArrayList<CustomerGoodsEditModel> selectListEditModel = goodsList;
                selectListEditModel = FuckDataUtil.chaodanAdapterSortMerge(selectListEditModel, selectLists, selectType);
                goodsList = selectListEditModel;
                goodsAdapter.setList(selectListEditModel);
                accountTotalPrice();
                checkEmptyViewVisible();

                break;

            case AppConfig.What.KX_ProductEditFixUpdate:
                //修改商品成功,
                goodsList.remove(item_update_index);
                CustomerGoodsEditModel model = (CustomerGoodsEditModel) b.getSerializable("editModel");
                goodsList.add(item_update_index, model);
                FuckDataUtil.chaodanAdapterSort(goodsList);
                goodsAdapter.notifyDataSetChanged();
                accountTotalPrice();
                listViewGoods.setSelectionFromTop(0, 0);
                break;

        }
    }





    /**
     * 计算订单所有商品总额
     */
    private void accountTotalPrice() {


        //更新提交按钮
        int count = FuckDataUtil.productTypeCountByGroupList(goodsList);
        // The submit label shows the count from productTypeCountByGroupList, for example "提交(3)",
        // and falls back to plain "提交" when the count is 0.
        if (count > 0) {
            btn_business_submit.setText("提交" + "(" + count + ")");
        } else {
            btn_business_submit.setText("提交");
        }


        // Sale and return totals are computed from the adapter's list, which is the same object as
        // goodsList after any merge.
        tv_sale_price_text.setText(FuckFormatUtil.bigPriceDoubleFormat(FuckDataUtil.chaodanTotalPrice_Sale(goodsAdapter.getList())));
        et_exit_price_text.setText(FuckFormatUtil.bigPriceDoubleFormat(FuckDataUtil.chaodanTotalPrice_Exit(goodsAdapter.getList())));

        // Removing the old watcher before adding a new one keeps a single watcher on the discount
        // box, even though every keystroke calls back into this method.
        et_youhui_price_text.removeTextChangedListener(simpleTextWatcher);
        simpleTextWatcher = new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                accountTotalPrice();
            }
        };
        et_youhui_price_text.addTextChangedListener(simpleTextWatcher);

        // Net amount is sale minus return minus discount, each parsed back from its label; for
        // example, sale 100, return 30 and discount 5 give 65.
        float extmMoney = FuckFormatUtil.str2Float(tv_sale_price_text.getText().toString()) - FuckFormatUtil.str2Float(et_exit_price_text.getText().toString())
                - FuckFormatUtil.str2Float(et_youhui_price_text.getText().toString());
        tv_bottom_price_total.setText(FuckCommonUtils.formatTVPrice(extmMoney));
    }




    /**
     * With no lines, the no-goods layout is shown and the footer with totals and submit is hidden.
     */
    private void checkEmptyViewVisible() {
        if (goodsList.isEmpty()) {
            layout_no_goods.setVisibility(View.VISIBLE);
            layout_foot.setVisibility(View.GONE);
        } else {
            layout_no_goods.setVisibility(View.GONE);
            layout_foot.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 是否选了仓库
     *
     * @return
     */
    @Override
    public boolean hasSelectWareHouseId() {
        // Only a positive id counts as selected, so 0 after clearing means no outbound warehouse.
        return select_fahuo_ware_house_id > 0;
    }
    public static ChaodanAddFrag newInstance() {
        return new ChaodanAddFrag();
    }
}
