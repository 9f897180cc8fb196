/*
 * Builds the screen for creating or editing a return order. A header row holds customer, date,
 * warehouse and handler, a footer holds a remark and photos, and the goods sit in a ListView whose
 * total price and item count are recalculated after every change. Picker screens send their
 * choices back as EventBus events, so `initIntentData` registers the fragment and `onDestroy`
 * unregisters it. Submitting first validates the form, then asks the server for a code in
 * `random`, and only then calls `sellOutAdd` with that code. On success it updates a linked visit
 * if one exists, sends a push, posts refresh events and closes.
 */
package com.velrovio.frag;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velrovio.AppConfig;
import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.PicChooseAdapter;
import com.velrovio.adp.SellOutAdp;
import com.velrovio.aty.CustomerManagerAty2;
import com.velrovio.aty.GoodInfoActivity;
import com.velrovio.aty.GoodsChoseEditAty;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.C_ChooseEvent;
import com.velrovio.event.EventObject;
import com.velrovio.event.Receiver_Event;
import com.velrovio.event.RefreshEvent;
import com.velrovio.event.SelloutPageEvent;
import com.velrovio.event.WareHouseEvent;
import com.velrovio.exs.IConsumer;
import com.velrovio.model.OrderDetSellOutModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.model.WareModel;
import com.velrovio.model.WareModelListModel;
import com.velrovio.net.CustomerApi;
import com.velrovio.net.InventoryApi;
import com.velrovio.net.NetListener;
import com.velrovio.net.PushApi;
import com.velrovio.net.UtilApi;
import com.velrovio.net.VisitsApi;
import com.velrovio.util.DateUtil;
import com.velrovio.util.PicSelectUtil;
import com.velrovio.util.StringUtils;
import com.velrovio.util.ToastUtil;
import com.velrovio.util.UserCache;
import com.velrovio.view.MyFullGridView;
import com.velrovio.view.dialog.AlertDialogHelp;
import com.velrovio.widget.TimePickerDialog.TimePickerDialog;
import com.velrovio.widget.TimePickerDialog.data.Type;
import com.velrovio.widget.TimePickerDialog.listener.OnDateSetListener;
import com.velrovio.zing.CaptureActivity;
import com.velrovio.zing.CaptureUtil;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.KJLoger;

/**
 * Mode comes from the launch bundle: type 2 edits an existing order carried in "model", and type 1
 * or any other value creates a new one.
 */
public class SellOutAddFrag extends TitleBarFragment {

    /**
     * customerId stays 0 until a customer is chosen or passed in, and both the commodity and scan
     * buttons refuse to open while it is 0.
     */
    private int type, customerId;
    private EditText etRemark;
    @BindView(id = R.id.lv_sell_out_add)
    private ListView lv;
    private SellOutAdp adapter;
    private TextView tvCustomer, tvDate, tvEmployee, tvWareHouse;
    @BindView(id = R.id.tv_sell_out_price)
    private TextView tvPrice;
    @BindView(click = true, id = R.id.btn_sell_out_add)
    private Button btnSubmit;
    /**
     * Warehouse id; 0 means none chosen yet, which `judge` rejects and `onBackPressed` treats as
     * an untouched form.
     */
    private int house_id;
    private LinearLayout llCustomer, llDate, llWareHouse, llEmployee;
    private String customerName;
    /**
     * Stays 0 for a new order; in edit mode it holds the edited order's id, which `sellOutAdd`
     * sends to the server.
     */
    private int order_id;
    private ImageView ivCommodity;
    private PicSelectUtil util;

    private MyFullGridView gridView;
    PicChooseAdapter picAdapter;
    /**
     * Order being edited, read from the launch bundle only when type is 2.
     */
    OrderDetSellOutModel model;
    @BindView(click = true, id = R.id.iv_sell_out_commodity)
    private ImageView ivCommodity2;
    @BindView(click = true, id = R.id.iv_sell_out_scan)
    private ImageView ivScan2;
    private ImageView ivScan;
    @BindView(id = R.id.ll_sell_out_commodity_2)
    private LinearLayout llComdity2;
    /**
     * Handler passed into each PicSelectUtil; `msg.obj` holds a picture path, which gets a fixed
     * host prefix and is added to the photo grid.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            picAdapter.adddata("http://www.shop.example" + msg.obj);
        }
    };
    /**
     * Sum over every spec row of each goods item, rebuilt by `accountTotalPrice`; `sellOutAdd`
     * sends whatever value it held at the last recalculation.
     */
    float priceSum = 0;
    /**
     * Nonzero when the order is opened from a visit; it locks the customer field and triggers
     * `updateSignStatus` after a successful save.
     */
    private int sign_id = 0;
    /**
     * Receiver id kept as a string because `Receiver_Event` delivers it that way; `sellOutAdd`
     * parses it with `Integer.valueOf`.
     */
    private String receiver = "0";
    /**
     * Goods rows shown by the adapter; each WareModel holds one ware_id and a `price_list` with
     * one entry per spec.
     */
    private ArrayList<WareModel> listGoods = new ArrayList<>();

    /**
     * Photo URLs backing `picAdapter`; in edit mode it is pre-filled from `model.pic`.
     */
    private List<String> lists = new ArrayList<String>();
    /**
     * Guards against double submission: a confirm tap is ignored within 2000 ms of the last
     * accepted one, or while a `random` request is still pending.
     */
    private long clickTime = 0;
    private boolean canSubmit = true;

    @Override
    protected View inflaterView(LayoutInflater arg0, ViewGroup arg1,
                                Bundle arg2) {
        return View.inflate(actContext, R.layout.frag_sell_out_add, null);
    }

    @Override
    protected void setActionBarRes(ActionBarRes res) {
        super.setActionBarRes(res);
        res.backImageId = R.drawable.top_back;
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        actContext.finish();
    }

    /**
     * Wires the headers, footer and adapters, reads the launch bundle, and fills the form for the
     * chosen mode. This must run before any event or click arrives, because those use the views
     * and adapters created here.
     */
    @Override
    protected void initIntentData() {
        super.initIntentData();
        lv.setHeaderDividersEnabled(false);
        View vhead = View.inflate(actContext, R.layout.item_sell_out_head, null);
        // Header order matters: the first header holds the customer, date, warehouse and handler
        // rows, and the second holds the commodity and scan buttons that the scroll listener
        // mirrors.
        lv.addHeaderView(vhead, null, true);
        View vhead2 = View.inflate(actContext, R.layout.item_sell_out_head_2, null);
        lv.addHeaderView(vhead2, null, true);
        llCustomer = (LinearLayout) vhead.findViewById(R.id.ll_sell_out_customer);
        llDate = (LinearLayout) vhead.findViewById(R.id.ll_sell_out_date);
        llWareHouse = (LinearLayout) vhead.findViewById(R.id.ll_sell_out_warehouse);
        llEmployee = (LinearLayout) vhead.findViewById(R.id.ll_sell_out_employee);
        ivCommodity = (ImageView) vhead2.findViewById(R.id.iv_sell_out_commodity);
        ivScan = (ImageView) vhead2.findViewById(R.id.iv_sell_out_scan);
        llCustomer.setOnClickListener(this);
        llDate.setOnClickListener(this);
        llWareHouse.setOnClickListener(this);
        llEmployee.setOnClickListener(this);
        ivCommodity.setOnClickListener(this);
        ivScan.setOnClickListener(this);

        tvCustomer = (TextView) vhead.findViewById(R.id.tv_sell_out_customer);
        tvDate = (TextView) vhead.findViewById(R.id.tv_sell_out_date);
        tvEmployee = (TextView) vhead.findViewById(R.id.tv_sell_out_employee);
        tvWareHouse = (TextView) vhead.findViewById(R.id.tv_sell_out_warehouse);
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            // With two headers, `firstVisibleItem` is 0 only while the first header is at least
            // partly visible. Once it scrolls away (index 1 or more), the sticky bar `llComdity2`
            // appears so the add and scan buttons stay reachable.
            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem > 0) {
                    llComdity2.setVisibility(View.VISIBLE);
                } else {
                    llComdity2.setVisibility(View.GONE);
                }
            }
        });
        View vfoot = View.inflate(actContext, R.layout.item_sell_out_foot, null);
        etRemark = (EditText) vfoot.findViewById(R.id.et_stock_add_remark);
        gridView = (MyFullGridView) vfoot.findViewById(R.id.stock_add_add);
        lv.addFooterView(vfoot);
        // A new PicSelectUtil is created on each add-photo tap; `onActivityResult` later forwards
        // to that same instance.
        picAdapter = new PicChooseAdapter(getActivity(), lists, 3, new PicChooseAdapter.OnPicClick() {
            @Override
            public void onClick(View view) {
                util = new PicSelectUtil(handler, actContext, SellOutAddFrag.this);
                util.handleSelectPicture();
            }
        });
        gridView.setAdapter(picAdapter);
        // Registration lets the `onEventMainThread` overloads receive picker results; `onDestroy`
        // undoes it.
        EventBus.getDefault().register(this);
        llEmployee.setOnClickListener(this);
        type = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getInt("type");
        sign_id = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getInt("sign_id");
        // When opened from a visit, the customer comes with the bundle, and the row's arrow and
        // click listener are removed so it cannot be changed.
        if (sign_id != 0) {
            customerId = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getInt("customerId");
            customerName = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getString("customerName");
            tvCustomer.setText(customerName);
            tvCustomer.setCompoundDrawables(null, null, null, null);
            llCustomer.setOnClickListener(null);
        }

        adapter = new SellOutAdp(actContext,listGoods);
        lv.setAdapter(adapter);
        // Type 1 and the default branch are the same: the handler defaults to the current user and
        // the date to today.
        switch (type) {
            case 1:
                setTitleText("新增退单");
                tvEmployee.setText(UserCache.getInstance(actContext).getNickName());
                receiver = UserCache.getInstance(actContext).getUserId();
                tvDate.setText(DateUtil.getDateToString(System.currentTimeMillis(), "yyyy-MM-dd EEEE"));
                break;
            case 2:
                setTitleText("修改退单");
                model = (OrderDetSellOutModel) actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getSerializable("model");
                if (model != null) {
                    order_id = model.id;
                    house_id = model.warehouse_id;
                    customerId = model.customer_id;
                    tvEmployee.setText(model.nick_name);
                    tvWareHouse.setText(model.warehouse_name);
                    tvCustomer.setText(model.customer_name);
                    // `bizdt` is in seconds and is multiplied by 1000 for milliseconds; for
                    // example 86400 becomes 86400000 ms before it is formatted.
                    tvDate.setText(DateUtil.getDateToString(1000L * model.bizdt, "yyyy-MM-dd EEEE"));
                    etRemark.setText(model.remark);
                    if (model.pic != null && model.pic.length > 0) {
                        List<String> list = Arrays.asList(model.pic);
                        ArrayList<String> arrayList = new ArrayList<>();
                        arrayList.addAll(list);
                        lists.addAll(arrayList);
                        picAdapter.notifyDataSetChanged();
                    }

                    if (model.list != null) {
                        // The server returns one line per spec; `overCoverList` groups them into
                        // one WareModel per ware. `setList` below then hands the rebuilt list to
                        // the adapter, because `listGoods` now points to a new object.
                        listGoods = overCoverList(model);
                    }

                    adapter.setList(listGoods);
                    accountTotalPrice();
                    accountTotalNum();
                }
                break;
            default:
                setTitleText("新增退单");
                tvEmployee.setText(UserCache.getInstance(actContext).getNickName());
                receiver = UserCache.getInstance(actContext).getUserId();
                tvDate.setText(DateUtil.getDateToString(System.currentTimeMillis(), "yyyy-MM-dd EEEE"));
                break;
        }
        // Row callbacks: edit opens GoodsChoseEditAty with the current customer, warehouse and
        // row; the updated row returns as an `UPDATE_GOODS_SELECT_BUSINESS` event.
        adapter.setItemEventClickListener(new SellOutAdp.IonItemEventClickListener() {
            @Override
            public void onUpdate(int position, final WareModel list) {
                Intent intent = new Intent(actContext, GoodsChoseEditAty.class);
                intent.putExtra("wareId", "" + list.ware_id);
                intent.putExtra("customer_id", "" + customerId);
                intent.putExtra("house_id", "" + house_id);
                intent.putExtra("isGift", false);
                intent.putExtra("From_Pager", 0);
                intent.putExtra("isNoFromGoodInfo", true);
                intent.putExtra("showDateChoose", true);
                intent.putExtra("model", list);
                startActivity(intent);
            }

            @Override
            public void onRemove(int position, float price) {
                listGoods.remove(position);
                adapter.notifyDataSetChanged();
                accountTotalNum();
                accountTotalPrice();
            }
        });
    }

    /**
     * Groups flat order lines by ware_id in first-seen order. `ware_idArray` and the result list
     * are appended together, so an index found in one matches the other. For example, lines with
     * ware_id 7, 9, 7 give two goods: 7 with two spec entries and 9 with one. On a repeat ware,
     * the goods-level name, remark and out_time are overwritten by the later line.
     */
    private ArrayList<WareModel> overCoverList(OrderDetSellOutModel model) {
        ArrayList<WareModel> lists = new ArrayList<>();
        List<Integer> ware_idArray = new ArrayList<>();
        for (int i = 0; i < model.list.size(); i++) {
            OrderDetSellOutModel.mlist m = model.list.get(i);
            int index = ware_idArray.indexOf(m.ware_id);
            if (index != -1) {
                WareModel goods = lists.get(index);
                WareModelListModel mlist = new WareModelListModel();
                goods.ware_id = m.ware_id;
                goods.name = m.name;
                goods.pack_name = m.pack_name;
                goods.remark = m.remark;
                goods.out_time = m.out_time;
                mlist.spec_id = m.spec_id;
                mlist.remark = m.remark;
                mlist.spec_name = m.spec_name;
                // Stored stock becomes the spec's inventory, `ware_count1` becomes its quantity,
                // and the price is stored as a string.
                mlist.inventory = m.store_nums;
                mlist.num = m.ware_count1;
                mlist.price = "" + m.ware_price;
                mlist.is_large_pack = m.is_large_pack;
                mlist.large_pack_num = String.valueOf(m.large_pack_num);
                goods.price_list.add(mlist);
            } else {
                WareModel goods = new WareModel();
                ArrayList<WareModelListModel> price_list = new ArrayList<>();
                goods.price_list = price_list;
                WareModelListModel mlist = new WareModelListModel();
                goods.ware_id = m.ware_id;
                goods.name = m.name;
                goods.pack_name = m.pack_name;
                goods.remark = m.remark;
                goods.out_time = m.out_time;
                mlist.spec_id = m.spec_id;
                mlist.remark = m.remark;
                mlist.spec_name = m.spec_name;
                mlist.inventory = m.store_nums;
                mlist.num = m.ware_count1;
                mlist.price = "" + m.ware_price;
                mlist.is_large_pack = m.is_large_pack;
                mlist.large_pack_num = String.valueOf(m.large_pack_num);
                price_list.add(mlist);
                lists.add(goods);
                ware_idArray.add(m.ware_id);
            }
        }
        return lists;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in `initIntentData`; without it, events would still reach
        // this destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The submit button goes through `judge`; the header rows open pickers whose results come back
     * as events, except the date, which is set directly by the dialog callback.
     */
    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.btn_sell_out_add:
                judge();
                break;
            case R.id.ll_sell_out_customer:
                Intent intent1 = new Intent(getActivity(), CustomerManagerAty2.class);
                intent1.putExtra("type", CustomerManagerAty2.C_CHOOSE);
                startActivity(intent1);
                break;
            case R.id.ll_sell_out_date:
                TimePickerDialog dialog = new TimePickerDialog.Builder()
                        .setType(Type.YEAR_MONTH_DAY)
                        .setMaxMillseconds(System.currentTimeMillis())
                        .setThemeColor(actContext.getResources().getColor(R.color.timepicker_dialog_bg))
                        .setCallBack(new OnDateSetListener() {
                            @Override
                            public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd EEEE");
                                String text = sdf.format(millseconds);
                                tvDate.setText(text);
                            }
                        }).setTitleStringId("选择时间")
                        .build();
                dialog.show(actContext.getSupportFragmentManager(), "year_month");
                break;
            case R.id.ll_sell_out_warehouse:
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.WAREHOUSE);
                break;
            case R.id.ll_sell_out_employee:
                Bundle bundle = new Bundle();
                bundle.putBoolean("boolean", true);
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.RECEIVER, bundle);
                break;
            case R.id.iv_sell_out_commodity:
                // Goods lookups need a customer, so both the commodity and scan buttons stop here
                // with a toast while `customerId` is 0.
                if (customerId == 0) {
                    ToastUtil.show("请先选择客户");
                    return;
                }
                Intent intent = new Intent(getActivity(), GoodInfoActivity.class);
                intent.putExtra("FLAG", true);
                intent.putExtra("customer_id", customerId);
                intent.putExtra("From_Pager", 0);
                intent.putExtra("house_id", house_id);
                // The current list is sent along so the goods screen can show what is already
                // chosen; its result comes back as an `Add_SELECT_GOODS_` event.
                intent.putExtra("good_list", listGoods);
                intent.putExtra("isGift", false);
                actContext.startActivity(intent);
                break;
            case R.id.iv_sell_out_scan:
                if (customerId == 0) {
                    ToastUtil.show("请先选择客户");
                    return;
                }
                // The scanner opens only through the permission callback; the scanned code is
                // handled in the `SCAN_RESULT` branch below.
                CaptureUtil.checkCameraPermissions(new IConsumer<Boolean>() {

                    @Override
                    public void accept(Boolean t) {
                        Intent intent = new Intent(actContext, CaptureActivity.class);
                        intent.putExtra("scan_with_eidt", true);
                        actContext.startActivity(intent);
                    }
                });
                break;
        }
    }

    /**
     * Changing to a different customer clears the chosen goods and resets the count and total;
     * picking the same customer again, or choosing the first customer, keeps them.
     */
    public void onEventMainThread(C_ChooseEvent event) {
        if (customerId != 0) {
            if (customerId != event.getcId()) {
                listGoods.clear();
                adapter.notifyDataSetChanged();
                accountTotalNum();
                accountTotalPrice();
            }
        }
        tvCustomer.setText(event.getName());
        customerId = event.getcId();
    }

    public void onEventMainThread(WareHouseEvent event) {
        // The warehouse id arrives as a string and is parsed to an int; the name is shown as
        // given.
        house_id = Integer.parseInt(event.getId());
        tvWareHouse.setText(event.getName());
    }

    public void onEventMainThread(Receiver_Event event) {
        receiver = event.getReceiverIds();
        tvEmployee.setText(event.getReceiverNames());
    }

    /**
     * Handles results from goods screens. A single edited item is merged by ware_id, a full
     * selection replaces the list, and a scan result starts a lookup.
     */
    public void onEventMainThread(EventObject event) {
        Bundle bundle = event.getBundle();
        switch (event.what) {
            case AppConfig.What.UPDATE_GOODS_SELECT_BUSINESS: // 商品选择
                WareModel goods = (WareModel) bundle.getSerializable("wareModel");
                if (goods != null) {
                    boolean flag = false;
                    for (int i = 0; i < listGoods.size(); i++) {
                        // Matching ware_id overwrites the spec list, remark and out_time in place,
                        // which keeps the row's position; an item not found is inserted at the
                        // top.
                        if (goods.ware_id == listGoods.get(i).ware_id) {
                            flag = true;
                            listGoods.get(i).price_list = goods.price_list;
                            listGoods.get(i).remark = goods.remark;
                            listGoods.get(i).out_time = goods.out_time;
                            adapter.notifyDataSetChanged();
                        }
                    }
                    if (!flag) {
                        listGoods.add(0, goods);
                        adapter.notifyDataSetChanged();
                    }
                }
                accountTotalNum();
                accountTotalPrice();
                break;
            case AppConfig.What.Add_SELECT_GOODS_: // 商品列表选择
                List<WareModel> goodsLists = (List<WareModel>) bundle.getSerializable("isSelectList");
                if (goodsLists != null) {
                    // Clears and refills the same list object rather than replacing it, so the
                    // adapter keeps seeing `listGoods`.
                    listGoods.clear();
                    listGoods.addAll(goodsLists);
                    adapter.notifyDataSetChanged();
                    accountTotalNum();
                    accountTotalPrice();
                }
                break;
            case AppConfig.What.SCAN_RESULT:
                String cardCode = bundle.getString("scan_result");
                getCustomerWareSearch(cardCode);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The form counts as untouched only with no goods rows, no warehouse and a receiver still
        // at "0"; otherwise a confirm dialog asks first and finishes only on confirm.
        if (adapter.getCount() == 0 && house_id == 0 && receiver.equals("0")) {
            actContext.finish();
        } else {
            AlertDialogHelp.getConfirmDialog(actContext, "您有未完成的退单，确认放弃本次操作吗？", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    actContext.finish();
                }
            }).show();
        }
    }

    /**
     * Looks up goods by scanned code for the current customer and opens the edit screen with the
     * first match. If that ware is already in the list, the existing row is used instead, so its
     * chosen specs and quantities show up. An empty result gives a toast, and a failed request
     * does nothing.
     */
    private void getCustomerWareSearch(String cardCode) {
        CustomerApi.getInstance().customerWare(actContext, customerId, 0, 0, 0, 0, cardCode, new NetListener<List<WareModel>>() {
            @Override
            public void onSuccess(List<WareModel> list) {
                if (list.size() > 0) {
                    WareModel goods = list.get(0);
                    for (int i = 0; i < listGoods.size(); i++) {
                        if (listGoods.get(i).ware_id == goods.ware_id) {
                            goods = listGoods.get(i);
                            break;
                        }
                    }
                    Intent intent = new Intent(actContext, GoodsChoseEditAty.class);
                    intent.putExtra("wareId", "" + goods.ware_id);
                    intent.putExtra("customer_id", "" + customerId);
                    intent.putExtra("house_id", "" + house_id);
                    intent.putExtra("isGift", false);
                    intent.putExtra("From_Pager", 0);
                    intent.putExtra("isNoFromGoodInfo", true);
                    intent.putExtra("pageType", true);
                    intent.putExtra("model", goods);
                    startActivity(intent);
                } else {
                    ToastUtil.show("暂无商品");
                }
            }

            @Override
            public void onFaild(String strMsg) {

            }
        }, true);
    }

    /**
     * Checks the customer, then the warehouse, then that the list is not empty, and shows the
     * first failure as a toast. A confirm dialog appears only when `adapter.getInfo()` is above 0,
     * with text depending on whether type is 1.
     */
    private void judge() {
        String okCount = adapter.getCount() + "";
        String msg = null;
        if (customerId <= 0) {
            ViewInject.toast("客户名称不能为空!");
        } else if (house_id <= 0) {
            ViewInject.toast("收货仓库不能为空!");
        } else if (okCount.equals("0")) {
            ViewInject.toast("退货商品不能为空!");
        } else if (adapter.getInfo() > 0) {
            msg = type == 1 ? "确定提交该退单吗？" : "确定修改该退单吗？";
            AlertDialogHelp.getConfirmDialog(actContext, msg, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // For example, a confirm 1500 ms after an accepted one is ignored; one at 2500
                    // ms proceeds only if the earlier `random` call has already answered and reset
                    // `canSubmit`.
                    if (System.currentTimeMillis() - clickTime > 2000) {
                        if (canSubmit) {
                            canSubmit = false;
                            clickTime = System.currentTimeMillis();
                            random();
                        }
                    }
                }
            }).show();
        }
    }

    /**
     * Sends the order with the server-issued code. The date is turned from the display pattern
     * into yyyy-MM-dd, and the photo URLs are joined with "|", for example "a|b|c". `priceSum` is
     * sent as the total price and the adapter's quantity as the total number.
     */
    private void sellOutAdd(String code) {
        final String waretData = adapter.getWaretData();
        String totalnum = StringUtils.formatDouble(adapter.getInfo());
        String picUrl = "";
        if (picAdapter.getCount() > 0) {
            picUrl = StringUtils.converListToStr(picAdapter.getList(), "|");
        }
        InventoryApi.getInstance().saveSrBill(actContext, customerId, house_id, DateUtil.getStringToString(tvDate.getText().toString(), "yyyy-MM-dd EEEE", "yyyy-MM-dd"), Integer.valueOf(receiver), order_id, waretData, String.valueOf(priceSum), totalnum, etRemark.getText().toString(), code, sign_id, picUrl, new NetListener<String>() {
            @Override
            public void onSuccess(String response) {
                // Stays 1 if the response cannot be parsed; in that case the push is skipped, but
                // the refresh events are still posted and the screen closes.
                int status = 1;
                if (sign_id != 0) {
                    //更新拜访计划状态
                    updateSignStatus();
                }
                ViewInject.toast("退单提交成功");
                try {
                    JSONObject json = new JSONObject(response);
                    int dataId = json.getInt("data_id");
                    status = json.getInt("status");
                    pushMessage(dataId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                EventBus.getDefault().post(new RefreshEvent(10));
                EventBus.getDefault().post(new SelloutPageEvent(status));
                actContext.finish();
            }

            @Override
            public void onFaild(String strMsg) {
                ViewInject.toast(strMsg);
            }
        }, false);
    }

    private void pushMessage(int dataId) {
        // Notifies other users about the saved bill by its `data_id`; both success and failure
        // only log or do nothing, so they never affect the form.
        PushApi.getInstance().pushMessage(actContext, 11, dataId, new NetListener<String>() {
            @Override
            public void onSuccess(String response) {
                KJLoger.debug("推送成功");
            }

            @Override
            public void onFaild(String strMsg) {

            }
        });
    }

    /**
     * Fetches the code that `sellOutAdd` needs. `canSubmit` is reset on both success and failure,
     * so a failed request allows another confirm once the 2000 ms window has passed.
     */
    private void random() {
        UtilApi.getInstance().random(actContext, new NetListener<String>() {
            @Override
            public void onSuccess(String response) {
                canSubmit = true;
                try {
                    JSONObject json = new JSONObject(response);
                    String code = json.getString("code");
                    sellOutAdd(code);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFaild(String strMsg) {
                canSubmit = true;
            }
        });
    }

    /**
     * Marks the linked visit with status 5 and, on success, posts `RefreshEvent(5)`; failures are
     * ignored and the bill stays saved.
     */
    private void updateSignStatus() {
        VisitsApi.getInstance().updateSignStatus(actContext, sign_id, 5, new NetListener<String>() {
            @Override
            public void onSuccess(String response) {
                EventBus.getDefault().post(new RefreshEvent(5));
            }

            @Override
            public void onFaild(String strMsg) {

            }
        }, false);

    }

    /**
     * 计算合计数量
     */
    private void accountTotalNum() {
        // The label counts distinct goods rows, not quantities; three wares with any number of
        // specs show as "提交(3)".
        if (listGoods == null || listGoods.size() == 0) {
            btnSubmit.setText("提交");
        } else {
            btnSubmit.setText("提交(" + listGoods.size() + ")");
        }
    }

    /**
     * 计算合计金额
     */
    private void accountTotalPrice() {
        // Resets to 0 before summing so repeated calls do not add up. For example, specs totalling
        // 12.5 and 7.5 over two goods give 20.0, which is shown formatted after "￥".
        priceSum = 0.0f;
        if (listGoods == null || listGoods.size() == 0) {
            tvPrice.setText("￥0.0");
        } else {
            for (int i = 0; i < listGoods.size(); i++) {
                if (listGoods.get(i).price_list != null) {
                    for (int j = 0; j < listGoods.get(i).price_list.size(); j++) {
                        priceSum += listGoods.get(i).price_list.get(j).getTotal();
                    }
                }
            }
            tvPrice.setText("￥" + StringUtils.formatFloatNumber(priceSum));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards picker results to the PicSelectUtil made by the last add-photo tap; that
        // instance then posts the picture path to `handler`.
        util.OnResult(requestCode, resultCode, data);
    }
}
