/*
 * Shows an order passed in the activity's intent as a delivery-confirmation list and submits it
 * through InventoryApi.deliveryOrderConfirm. initIntentData splits the order's lines into
 * ordinary, gift and change groups and merges them so each ware's gift and change rows follow its
 * ordinary row. It then hands the merged list to SureShopAdp. The warehouse, deliverer, stock-out
 * person and edited goods come back through EventBus onEventMainThread handlers, which update the
 * shared fields house_id, deliveryId, stockRemovealId and listGoods. accountPrice recomputes
 * priceSum after each list change, and submit sends one JSON object per price line after a confirm
 * dialog.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velrovio.AppConfig;
import com.velrovio.AppContext;
import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.SureShopAdp;
import com.velrovio.aty.GoodsChoseEditAty2;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.EventObject;
import com.velrovio.event.Receiver_Event;
import com.velrovio.event.RefreshEvent;
import com.velrovio.event.WareHouseEvent;
import com.velrovio.model.CheckOrderModel;
import com.velrovio.model.CustomerGoodsEditModel;
import com.velrovio.model.ErrorListModel;
import com.velrovio.model.OrderDetModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.model.WareModel;
import com.velrovio.model.WareModelListModel;
import com.velrovio.net.InventoryApi;
import com.velrovio.net.NetListener;
import com.velrovio.util.FuckFormatUtil;
import com.velrovio.util.StringUtils;
import com.velrovio.util.TextColorUtil;
import com.velrovio.util.ToastUtil;
import com.velrovio.view.dialog.AlertDialogHelp;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

/**
 * 发货确认界面
 * 
 */
public class SureShopFrag extends TitleBarFragment
{
    /**
     * Goods rows sit between a header (customer, warehouse, deliverer, stock-out person) and a
     * footer (sums, clearing form, remark), both added in initIntentData.
     */
    @BindView(id = R.id.lv_sell_out_add)
    private ListView lv;
    private LinearLayout llWareHouse;
    private LinearLayout llDelivery;
    private LinearLayout llStockRemoveal;
    private TextView tvWareHouse;
    private TextView tvDelivery;
    private TextView tvStockRemoveal;
    private EditText etFootSum;
    private EditText etFootRemark;
    private TextView tvCustomer;
    private TextView tvFootSum;
    @BindView(id = R.id.tv_sell_out_price)
    private TextView tvPrice;
    @BindView(id = R.id.btn_sell_out_add, click = true)
    private Button btnSubmit;
    private OrderDetModel orderDetModel;
    /**
     * Merged rows shown by the adapter; deletes and edit events change this list in place and then
     * call notifyDataSetChanged.
     */
    List<WareModel> listGoods = new ArrayList<>();
    private SureShopAdp adapter;
    /**
     * Which picker was opened last: 1 for deliverer, 2 for stock-out person. The Receiver_Event
     * handler reads it to decide which id and label to update.
     */
    private int isReceiver;
    /**
     * Stays 0 until a deliverer is picked; it is sent as-is on submit.
     */
    private int deliveryId;
    private int stockRemovealId;
    /**
     * Sum of every price line's getTotal(), kept by accountPrice and sent as the order money on
     * submit.
     */
    private float priceSum = 0.0f;
    /**
     * Time in milliseconds of the last accepted submit tap, used to ignore taps within two
     * seconds.
     */
    private long submit = 0;
    /**
     * False while a delivery request is in flight, so a second confirm cannot send a duplicate
     * request; both network callbacks set it back to true.
     */
    private boolean canSubmit = true;
    /**
     * Warehouse for the delivery: taken from the order, replaced by WareHouseEvent, and 0 blocks
     * submit.
     */
    private int house_id;
    /**
     * Row index from the last delete request, read later by the confirm dialog's callback.
     */
    private int position1;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return View.inflate(actContext, R.layout.frag_sure_shop, null);

    }

    @Override
    protected void setActionBarRes(ActionBarRes res)
    {
        super.setActionBarRes(res);
        res.title = "发货确认";
        res.backImageId = R.drawable.top_back;
    }

    @Override
    public void onBackClick()
    {
        super.onBackClick();
        // Both back paths call super first and then ask for confirmation; the activity is finished
        // only when the user accepts the dialog.
        showBack();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        showBack();
    }

    private void showBack()
    {
        AlertDialogHelp.getConfirmDialog(actContext, "您有未完成的发货单,确认放弃本次操作吗？", new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                actContext.finish();
            }
        }).show();
    }

    @Override
    protected void initIntentData()
    {
        super.initIntentData();
        // Registered before any picker is opened so that returned events reach this fragment;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // The order arrives as a Serializable under "model" inside the bundle stored at
        // SimpleBackActivity.DATA_KEY.
        orderDetModel = (OrderDetModel) actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getSerializable("model");

        // 加载头布局
        View view0 = View.inflate(actContext, R.layout.hear_sure_shop, null);
        // The header is added before setAdapter, which older ListView versions require.
        lv.addHeaderView(view0, null, true);
        lv.setHeaderDividersEnabled(false);
        tvCustomer = (TextView) view0.findViewById(R.id.tv_sell_out_customer);
        tvWareHouse = (TextView) view0.findViewById(R.id.tv_sell_out_warehouse);
        tvDelivery = (TextView) view0.findViewById(R.id.tv_sell_out_delivery);
        tvStockRemoveal = (TextView) view0.findViewById(R.id.tv_sell_out_stock_removeal);

        llWareHouse = (LinearLayout) view0.findViewById(R.id.ll_sell_out_warehouse);
        // All three header rows send clicks to widgetClick, which tells them apart by view id.
        llWareHouse.setOnClickListener(SureShopFrag.this);
        llDelivery = (LinearLayout) view0.findViewById(R.id.ll_sell_out_delivery);
        llDelivery.setOnClickListener(SureShopFrag.this);
        llStockRemoveal = (LinearLayout) view0.findViewById(R.id.ll_sell_out_stock_removeal);
        llStockRemoveal.setOnClickListener(SureShopFrag.this);

        // 加载脚布局
        View view1 =
            View.inflate(actContext, R.layout.business_new_lv_foot, null);
        tvFootSum = (TextView) view1.findViewById(R.id.tv_sale_price_text);
        etFootSum = (EditText) view1.findViewById(R.id.et_foot_price);
        etFootRemark = (EditText) view1.findViewById(R.id.et_foot_remark);
        TextView tvCData = (TextView) view1.findViewById(R.id.tv_business_customer_clearingform);
        // Without an order the footer is never added and no adapter is created, so submit's loop
        // sees a null adapter and sends an empty array.
        if (orderDetModel != null)
        {
            if (StringUtils.isEmpty(orderDetModel.cleraingform_name))
            {
                tvCData.setText("未选择");
            }
            else
                tvCData.setText(orderDetModel.cleraingform_name);
            // Clears any drawables so the clearing form appears as plain text, not as a selectable
            // field.
            tvCData.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            etFootSum.setText("￥" + orderDetModel.discount_money);
            etFootRemark.setText(orderDetModel.remark);
            tvCustomer.setText(orderDetModel.customer_name);
            tvWareHouse.setText(orderDetModel.warehouse_name);
            // Seeds house_id from the order so that submit works even when the user never opens
            // the warehouse picker.
            house_id = orderDetModel.warehouse_id;
            // The discount field is only a display here: it cannot take focus, and its background
            // is set to white.
            etFootSum.setFocusable(false);// 设置是否可以获取焦点
            etFootSum.setBackgroundResource(R.color.white);
            lv.addFooterView(view1, null, true);// 设置可否点击
            lv.setFooterDividersEnabled(false);
            if (!TextUtils.isEmpty(orderDetModel.remark))
            {
                etFootRemark.setText(orderDetModel.remark);
            }

            // The three builders each read orderDetModel.list, so they run only when that list
            // exists.
            if (orderDetModel.list != null)
            {
                List<WareModel> listReal = overConverWareList();
                List<WareModel> listGift = getGiftList();
                List<WareModel> listChange = getChangeList();

                listGoods.clear();
                // Merged order: each ordinary ware is followed by its gift row and then its change
                // row, and unpaired gift and change rows come last.
                listGoods.addAll(overConverAllWareList(listReal, listGift, listChange));
                adapter = new SureShopAdp(actContext, listGoods);
                lv.setAdapter(adapter);
                // Scrolls to the first row only when the adapter has rows.
                if (adapter.getCount() > 0)
                {
                    lv.setSelection(0);
                }
                adapter.setItemEventClickListener(new SureShopAdp.IonItemEventClickListener()
                {
                    @Override
                    public void onUpdate(int position, WareModel wareModel)
                    {
                        // Opens the goods editor for one row with price changes disabled.
                        Intent inten = new Intent(actContext, GoodsChoseEditAty2.class);
                        inten.putExtra("wareId", wareModel.ware_id + "");
                        inten.putExtra("customer_id", orderDetModel.customer_id + "");
                        inten.putExtra("house_id", house_id + "");
                        inten.putExtra("isGift", wareModel.is_gift);
                        // The isGift and isChange extras mirror the two flags that the EventObject
                        // handler uses to choose which row an updated model replaces.
                        inten.putExtra("isChange", wareModel.is_change);
                        // 6 is the From_Pager value for delivery, as the trailing comment states.
                        inten.putExtra("From_Pager", 6);// 发货
                        inten.putExtra("isNoFromGoodInfo", true);
                        inten.putExtra("showDateChoose", true);
                        inten.putExtra("isCanUpdatePrice", false);
                        inten.putExtra("model", wareModel);
                        startActivity(inten);
                    }

                    @Override
                    public void onDelete(int position, WareModel wareModel)
                    {
                        // Stored in a field so that the dialog callback below can read it after
                        // the user confirms.
                        position1 = position;
                        AlertDialogHelp.getConfirmDialog(getContext(), "确定删除该商品吗?", new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                // The row is removed only on confirm; the total is then recomputed
                                // so the footer and the amount due stay in step with the list.
                                listGoods.remove(position1);
                                adapter.notifyDataSetChanged();
                                accountPrice();// 合计金额
                            }
                        }).show();
                    }
                });
            }
            // Runs even when the order has no goods list, so the footer and the amount due are
            // always filled when an order exists.
            accountPrice();
        }
    }

    // 合并商品
    private List<WareModel> overConverAllWareList(List<WareModel> listReal, List<WareModel> listGift, List<WareModel> listChange)
    {
        // Example: ordinary [A], gift [A, B], change [C]. The main loop yields A ordinary, A gift.
        // The gift pass adds B because it is not recorded, and the change pass adds C, giving A, A
        // gift, B gift, C change.
        List<WareModel> list = new ArrayList<>();
        List<String> wareId = new ArrayList<>();
        if (listReal.size() > 0)
        {
            for (WareModel wareModel : listReal)
            {
                wareId.add(wareModel.ware_id + "");
                if (wareId.indexOf(wareModel.ware_id + "") == -1)
                    wareId.add(wareModel.ware_id + "");
                list.add(wareModel);
                // A gift with the same ware_id is placed right after its ordinary row, followed by
                // any change row for that ware.
                for (WareModel wareModel1 : listGift)
                {
                    if (wareModel.ware_id == wareModel1.ware_id)
                    {
                        if (wareId.indexOf(wareModel1.ware_id + "") == -1)
                            wareId.add(wareModel1.ware_id + "");
                        list.add(wareModel1);
                    }
                }
                for (WareModel wareModel1 : listChange)
                {
                    if (wareModel.ware_id == wareModel1.ware_id)
                    {
                        if (wareId.indexOf(wareModel1.ware_id + "") == -1)
                            wareId.add(wareModel1.ware_id + "");
                        list.add(wareModel1);
                    }
                }
            }
        }
        else
        {
            // With no ordinary rows, all gift rows come first and then all change rows, and each
            // id is recorded.
            if (listGift.size() > 0)
            {
                for (WareModel wareModel : listGift)
                {
                    if (wareId.indexOf(wareModel.ware_id + "") == -1)
                        wareId.add(wareModel.ware_id + "");
                    list.add(wareModel);
                }
            }
            if (listChange.size() > 0)
            {
                for (WareModel wareModel : listChange)
                {
                    if (wareId.indexOf(wareModel.ware_id + "") == -1)
                        wareId.add(wareModel.ware_id + "");
                    list.add(wareModel);
                }
            }
        }
        // These two passes only add ware_ids not already placed above, so entries already placed next
        // to an ordinary line are not added twice. When there are no ordinary lines, the branch
        // above has already recorded every id and nothing more is added here.
        List<String> placedId = new ArrayList<>(wareId);
        for (WareModel wareModel : listGift)
        {
            if (wareId.indexOf(wareModel.ware_id + "") == -1)
            {
                wareId.add(wareModel.ware_id + "");
                list.add(wareModel);
            }
        }
        for (WareModel wareModel : listChange)
        {
            if (placedId.indexOf(wareModel.ware_id + "") == -1)
            {
                placedId.add(wareModel.ware_id + "");
                list.add(wareModel);
            }
        }
        return list;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Matches the register in initIntentData, so that no events are delivered to a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void widgetClick(View v)
    {
        super.widgetClick(v);
        Bundle bundle = new Bundle();
        switch (v.getId())
        {
            case R.id.btn_sell_out_add:// 提交发货单
                // Example: a tap accepted at time t stores t. A tap at t+1500 fails the check
                // because t is not below t-500, while a tap at t+2500 passes.
                if (submit < System.currentTimeMillis() - 2 * 1000)
                {
                    submit = System.currentTimeMillis();
                    submit();
                }
                break;
            case R.id.ll_sell_out_warehouse:// 发货仓库
                // The chosen warehouse comes back as a WareHouseEvent.
                SimpleBackActivity.postShowWith(actContext, SimpleBackPage.WAREHOUSE);
                break;
            case R.id.ll_sell_out_delivery:// 运货人
                // Set before opening the picker so that the Receiver_Event handler knows this pick
                // is for the deliverer.
                isReceiver = 1;
                bundle.putBoolean("boolean", true);
                // Passes the current id, which is 0 if none has been chosen yet.
                bundle.putString("allReceiverIDs", deliveryId + "");
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.RECEIVER, bundle);
                break;
            case R.id.ll_sell_out_stock_removeal:// 出库人
                isReceiver = 2;
                bundle.putBoolean("boolean", true);
                bundle.putString("allReceiverIDs", stockRemovealId + "");
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.RECEIVER, bundle);
                break;
            default:
                break;
        }
    }

    /**
     * 接受消息 仓库修改
     * 
     * @param event
     */
    public void onEventMainThread(WareHouseEvent event)
    {
        // The event id must be numeric text, because parseInt throws otherwise.
        house_id = Integer.parseInt(event.getId());
        tvWareHouse.setText(event.getName());
    }

    /**
     * 接受消息 运货人出库人修改
     * 
     * @param event
     */
    public void onEventMainThread(Receiver_Event event)
    {
        // Any value other than 1, including the initial 0, updates the stock-out person.
        if (isReceiver == 1)
        {
            // parseInt treats the returned ids as a single number, so this pick expects one
            // person.
            deliveryId = Integer.parseInt(event.getReceiverIds());
            tvDelivery.setText(event.getReceiverNames());
        }
        else
        {
            stockRemovealId = Integer.parseInt(event.getReceiverIds());
            tvStockRemoveal.setText(event.getReceiverNames());
        }
    }

    private List<WareModel> overConverWareList()
    {
        // LinkedHashMap groups lines by ware_id and keeps the order in which each ware first
        // appears.
        Map<Integer, WareModel> map = new LinkedHashMap<>();
        for (int i = 0; i < orderDetModel.list.size(); i++)
        {
            // "0" marks an ordinary line; getGiftList takes "1" and getChangeList takes "2".
            if ("0".equals(orderDetModel.list.get(i).is_gift))
            {
                CustomerGoodsEditModel cusModel = orderDetModel.list.get(i);
                WareModel wareModel;
                // Example: lines ware 7 spec 1, ware 9, ware 7 spec 2 give [7 with two price
                // entries, 9 with one].
                if (map.containsKey(FuckFormatUtil.str2Int(cusModel.ware_id)))
                {
                    wareModel = map.get(FuckFormatUtil.str2Int(cusModel.ware_id));
                }
                else
                {
                    wareModel = new WareModel();
                    wareModel.price_list = new ArrayList<>();
                    map.put(FuckFormatUtil.str2Int(cusModel.ware_id), wareModel);
                }
                WareModelListModel price = new WareModelListModel();
                // Ware-level fields are overwritten by each line of the same ware, so the last
                // line's name and out_time are kept.
                wareModel.ware_id = FuckFormatUtil.str2Int(cusModel.ware_id);
                wareModel.name = cusModel.name;
                wareModel.pack_name = cusModel.pack_name;
                wareModel.out_time = cusModel.out_time;
                price.remark = cusModel.remark;
                price.spec_id = FuckFormatUtil.str2Int(cusModel.spec_id);
                price.spec_name = cusModel.spec_name;
                price.inventory = cusModel.store_nums;
                price.num = cusModel.ware_nums1;
                price.price = cusModel.money + "";
                price.is_large_pack = FuckFormatUtil.str2Int(cusModel.is_large_pack);
                wareModel.is_gift = false;
                wareModel.is_change = false;
                price.large_pack_num = cusModel.large_pack_num + "";
                price.out_time = cusModel.out_time;
                // Each order line becomes one price entry, so a ware keeps one entry per spec
                // line.
                wareModel.price_list.add(price);
            }
        }
        List<WareModel> list = new ArrayList<>();
        for (Map.Entry<Integer, WareModel> entry : map.entrySet())
        {
            list.add(entry.getValue());
        }
        return list;
    }

    private List<WareModel> getChangeList()
    {
        // Same grouping as for ordinary lines, but for change lines ("2"), with the fields that
        // submit reads for change rows filled in.
        Map<Integer, WareModel> map = new LinkedHashMap<>();
        for (int i = 0; i < orderDetModel.list.size(); i++)
        {
            if ("2".equals(orderDetModel.list.get(i).is_gift))
            {
                CustomerGoodsEditModel cusModel = orderDetModel.list.get(i);
                WareModel wareModel;
                if (map.containsKey(FuckFormatUtil.str2Int(cusModel.ware_id)))
                {
                    wareModel = map.get(FuckFormatUtil.str2Int(cusModel.ware_id));
                }
                else
                {
                    wareModel = new WareModel();
                    wareModel.price_list = new ArrayList<>();
                    map.put(FuckFormatUtil.str2Int(cusModel.ware_id), wareModel);
                }
                WareModelListModel price = new WareModelListModel();
                wareModel.ware_id = FuckFormatUtil.str2Int(cusModel.ware_id);
                wareModel.name = cusModel.name;
                wareModel.pack_name = cusModel.pack_name;
                wareModel.out_time = cusModel.out_time;
                wareModel.gift_out_time = cusModel.out_time;
                wareModel.gift_product_date = cusModel.out_time;
                wareModel.remark = cusModel.remark;
                wareModel.changeRemark = cusModel.remark;
                wareModel.is_change = true;
                wareModel.is_gift = false;
                price.spec_id = FuckFormatUtil.str2Int(cusModel.spec_id);
                price.spec_name = cusModel.spec_name;
                price.inventory = cusModel.store_nums;
                // change_num feeds balance_nums in submit, and ChangeRemark feeds its remark.
                price.change_num = cusModel.ware_nums1;
                price.ChangeRemark = cusModel.remark;
                price.num = cusModel.ware_nums1;
                price.price = cusModel.money + "";
                price.is_large_pack = FuckFormatUtil.str2Int(cusModel.is_large_pack);
                price.large_pack_num = cusModel.large_pack_num + "";
                price.ChangeRemark = cusModel.remark;
                price.out_time = cusModel.out_time;
                wareModel.price_list.add(price);
            }
        }
        List<WareModel> list = new ArrayList<>();
        for (Map.Entry<Integer, WareModel> entry : map.entrySet())
        {
            list.add(entry.getValue());
        }
        return list;
    }

    private List<WareModel> getGiftList()
    {
        // Same grouping for gift lines ("1"). gift_num, giftRemark and gift_out_time are filled
        // because submit reads those fields for gift rows.
        Map<Integer, WareModel> map = new LinkedHashMap<>();
        for (int i = 0; i < orderDetModel.list.size(); i++)
        {
            if ("1".equals(orderDetModel.list.get(i).is_gift))
            {
                CustomerGoodsEditModel cusModel = orderDetModel.list.get(i);
                WareModel wareModel;
                if (map.containsKey(FuckFormatUtil.str2Int(cusModel.ware_id)))
                {
                    wareModel = map.get(FuckFormatUtil.str2Int(cusModel.ware_id));
                }
                else
                {
                    wareModel = new WareModel();
                    wareModel.price_list = new ArrayList<>();
                    map.put(FuckFormatUtil.str2Int(cusModel.ware_id), wareModel);
                }
                WareModelListModel price = new WareModelListModel();
                wareModel.ware_id = FuckFormatUtil.str2Int(cusModel.ware_id);
                wareModel.name = cusModel.name;
                wareModel.pack_name = cusModel.pack_name;
                wareModel.out_time = cusModel.out_time;
                wareModel.gift_out_time = cusModel.out_time;
                wareModel.gift_product_date = cusModel.out_time;
                wareModel.remark = cusModel.remark;
                wareModel.giftRemark = cusModel.remark;
                wareModel.is_gift = true;
                wareModel.is_change = false;
                price.spec_id = FuckFormatUtil.str2Int(cusModel.spec_id);
                price.spec_name = cusModel.spec_name;
                price.inventory = cusModel.store_nums;
                price.num = cusModel.ware_nums1;
                price.gift_num = cusModel.ware_nums1;
                price.gift_out_time = cusModel.out_time;
                price.price = cusModel.money + "";
                price.is_large_pack = FuckFormatUtil.str2Int(cusModel.is_large_pack);
                price.large_pack_num = cusModel.large_pack_num + "";
                price.giftRemark = cusModel.remark;
                price.remark = cusModel.remark;
                price.out_time = cusModel.out_time;
                wareModel.price_list.add(price);
            }
        }
        List<WareModel> list = new ArrayList<>();
        for (Map.Entry<Integer, WareModel> entry : map.entrySet())
        {
            list.add(entry.getValue());
        }
        return list;
    }

    public void onEventMainThread(EventObject event)
    {
        Bundle bundle = event.getBundle();
        // Only this message type is handled; the total is recomputed even when the bundle has no
        // model.
        if (event.what == AppConfig.What.UPDATE_GOODS_SELECT_BUSINESS)
        {
            WareModel model = (WareModel) bundle.getSerializable("wareModel");
            if (model != null)
            {
                for (int i = 0; i < listGoods.size(); i++)
                {
                    // Matching on both flags keeps the ordinary, gift and change rows of one ware
                    // separate, so an edit updates only the row it came from.
                    if (model.ware_id == listGoods.get(i).ware_id && model.is_gift == listGoods.get(i).is_gift && model.is_change == listGoods.get(i).is_change)
                    {
                        // Fields are copied into the existing row, not swapped in as a new object,
                        // so the row keeps its place in the list.
                        listGoods.get(i).price_list = model.price_list;
                        listGoods.get(i).remark = model.remark;
                        listGoods.get(i).giftRemark = model.giftRemark;
                        listGoods.get(i).changeRemark = model.changeRemark;
                        listGoods.get(i).out_time = model.out_time;
                        listGoods.get(i).product_date = model.product_date;
                        listGoods.get(i).gift_product_date = model.gift_product_date;
                        listGoods.get(i).gift_out_time = model.gift_out_time;
                        adapter.notifyDataSetChanged();
                    }
                }
            }
            accountPrice();// 合计金额
        }
    }

    /**
     * 提交发货单
     */
    private void submit()
    {
        // Checked first, so no dialog or request happens without a warehouse.
        if (house_id == 0)
        {
            ToastUtil.show("发货仓库不能为空!");
            return;
        }
        float count = 0.00f;
        final JSONArray array = new JSONArray();
        // The adapter null check covers an order that arrived without goods.
        for (int i = 0; adapter != null && i < adapter.getList().size(); i++)
        {
            for (int j = 0; j < adapter.getList().get(i).price_list.size(); j++)
            {
                WareModel wareModel = adapter.getList().get(i);
                WareModelListModel model = adapter.getList().get(i).price_list.get(j);
                JSONObject object = new JSONObject();
                object.put("ware_id", wareModel.ware_id);
                object.put("ware_nums", model.num);
                object.put("spec_id", model.spec_id);
                object.put("ware_price", model.price);
                // ware_money is num times price parsed as floats; for example, num "3" and price
                // "2.5" give 7.5.
                object.put("ware_money", Float.valueOf(model.num) * Float.valueOf(model.price));
                // Gift rows send giftRemark, change rows ChangeRemark, and ordinary rows remark.
                object.put("remark", wareModel.is_gift ? model.giftRemark : wareModel.is_change ? model.ChangeRemark : model.remark);
                // Change rows send an empty out_time, and gift rows send the ware's gift_out_time.
                object.put("out_time", wareModel.is_gift ? wareModel.gift_out_time : wareModel.is_change ? "" : wareModel.out_time);
                // balance_nums comes from gift_num or change_num for those rows and from num
                // otherwise. All three are filled from the same order quantity when the rows are
                // built.
                object.put("balance_nums", wareModel.is_gift ? model.gift_num : wareModel.is_change ? model.change_num : model.num);
                object.put("balance_money", Float.valueOf(model.num) * Float.valueOf(model.price));
                // Encodes the row type back into the same 0, 1 and 2 codes that the builders read
                // from is_gift.
                object.put("is_gift", wareModel.is_gift ? 1 : wareModel.is_change ? 2 : 0);
                array.add(object);
                // count is the total quantity across every price line and is sent as text.
                count = count + Float.parseFloat(model.num);
            }

        }
        // A final copy lets the dialog callback use the total.
        final float count2 = count;
        AlertDialogHelp.getConfirmDialog(actContext, "您确定要发货？", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // A second tap on confirm while a request is pending does nothing.
                if (canSubmit)
                {
                    canSubmit = false;
                    // priceSum is the value from the most recent accountPrice call.
                    InventoryApi.getInstance().deliveryOrderConfirm(actContext, orderDetModel.order_id, house_id, count2 + "", priceSum + "", deliveryId, stockRemovealId, etFootRemark.getText().toString(), array.toString(), new NetListener<String>()
                    {
                        @Override
                        public void onSuccess(String t)
                        {
                            // Reset before parsing, so a later retry is possible even if parsing
                            // fails.
                            canSubmit = true;
                            try
                            {
                                org.json.JSONObject object = new org.json.JSONObject(t);
                                // ret -1 means the delivery was refused; the body carries msg and
                                // errorList with names and available stock.
                                if (object.getInt("ret") == -1)
                                {
                                    String errorList = object.getString("errorList");
                                    String msg = object.getString("msg");
                                    ViewInject.toast(msg);
                                    List<ErrorListModel> models = JSONArray.parseArray(errorList, ErrorListModel.class);
                                    String warNames1 = "";
                                    for (int i = 0; models != null && i < models.size(); i++)
                                    {
                                        ErrorListModel model = models.get(i);
                                        // Builds one text line from each error entry's ware name
                                        // and available stock.
                                        warNames1 = warNames1 + model.ware_name + " 可用库存：" + model.balance_count;
                                    }
                                    // A built-in message is used when the server sends an empty
                                    // msg.
                                    if (TextUtils.isEmpty(msg))
                                    {
                                        msg = "由于下列商品的可用库存不足，发货失败!";
                                    }
                                    AlertDialogHelp.getTMessageDialog(actContext, msg, warNames1, null).show();
                                }
                                else
                                {
                                    ViewInject.toast("成功");
                                    // Posts RefreshEvent(23) so that subscribers can reload before
                                    // this screen closes.
                                    EventBus.getDefault().post(new RefreshEvent(23));
                                    actContext.finish();
                                }
                            }
                            catch (JSONException e)
                            {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFaild(String t)
                        {
                            canSubmit = true;
                            String msg = "";
                            try
                            {
                                org.json.JSONObject jo = new org.json.JSONObject(t);
                                // org.json getString throws when the key is missing. A body with
                                // msg but no errorList therefore goes to the catch, which toasts
                                // the msg already read.
                                msg = jo.getString("msg");
                                String errorList = jo.getString("errorList");
                                if (!TextUtils.isEmpty(errorList))
                                {
                                    // The whole body is parsed again with fastjson into
                                    // CheckOrderModel to read ret and the typed error list.
                                    CheckOrderModel checkOrderModel = JSONArray.parseObject(t, CheckOrderModel.class);
                                    if (checkOrderModel != null)
                                    {
                                        if (checkOrderModel.getRet() == -1)
                                        {
                                            if (checkOrderModel.getErrorList() != null)
                                            {
                                                for (int i = 0; i < checkOrderModel.getErrorList().size(); i++)
                                                {
                                                    CheckOrderModel.ErrorList errorM = checkOrderModel.getErrorList().get(i);
                                                    // Each error adds an indented line with the ware
                                                    // name and its available stock.
                                                    msg = msg + "\n   " + errorM.getWare_name() + " " + errorM.getBalance_count();
                                                }
                                            }
                                            // Confirming this failure dialog closes the screen,
                                            // unlike the ret -1 path in onSuccess.
                                            AlertDialogHelp.getCustTMessageDialog(actContext, "提交失败!", msg, new DialogInterface.OnClickListener()
                                            {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which)
                                                {
                                                    actContext.finish();
                                                }
                                            }).show();
                                        }
                                        else
                                        {
                                            ToastUtil.show(checkOrderModel.getMsg());
                                        }
                                    }
                                }
                            }
                            catch (JSONException e)
                            {
                                e.printStackTrace();
                                // Shows the message only if it was read before parsing failed.
                                if (!TextUtils.isEmpty(msg))
                                {
                                    ToastUtil.show(msg);
                                }
                            }
                        }
                    }, true);
                }
            }
        }).show();
    }

    /**
     * 统计商品总金额
     */
    private void accountPrice()
    {
        // Reset on every call, so deletes and edits are summed from scratch rather than added to
        // an old total.
        priceSum = 0.00f;
        for (int i = 0; i < listGoods.size(); i++)
        {
            if (listGoods.get(i).price_list != null)
            {
                for (int j = 0; j < listGoods.get(i).price_list.size(); j++)
                {
                    // Rows without a price list add nothing.
                    priceSum += listGoods.get(i).price_list.get(j).getTotal();
                }
            }
        }
        tvFootSum.setText(StringUtils.formatDouble(priceSum));
        // A missing discount counts as "0", so the amount due then equals the goods total.
        String discount = StringUtils.isEmpty(orderDetModel.discount_money) ? "0" : "" + orderDetModel.discount_money;
        // Example: priceSum 100 and discount "20" show 80 after the label. The range 0 to 5 covers
        // the five-character label before the currency sign.
        TextColorUtil.showTextColor(tvPrice, "应收金额：￥" + AppContext.getInstance().decimalFormat.format(Double.valueOf(priceSum) - Double.valueOf(discount)), 0, 5, "#000000");
    }
}
