/*
 * Builds and sends the app's HTTP POST requests for inventory, sales, delivery, payment,
 * warehouse, supplier and account records, each as one method that fills a fresh HttpParams and
 * hands it to the Http2Util singleton. Every method first puts the login token read from
 * UserCache, then its own fields, then picks the Http2Util call that matches its listener:
 * setListPost for NetListener<List<Model>>, setClassPost for a single model, and setStringPost,
 * setDefaultPost or setStringPostWithErrorInfo for NetListener<String>. Most paths are the api
 * prefix plus an endpoint name, while a few target absolute "Api/Customer/..." paths. The isdialog
 * flag is passed through to Http2Util unchanged. No request state is kept between calls.
 */
package com.velrovio.net;

import android.content.Context;

import com.velrovio.exs.LifecycleHelp;
import com.velrovio.model.AccountModel;
import com.velrovio.model.AccountTypeModel;
import com.velrovio.model.ClearingFormModel;
import com.velrovio.model.CommodityHourseDetModel;
import com.velrovio.model.CommodityHourseListModel;
import com.velrovio.model.DeliveryModelV2;
import com.velrovio.model.InvenStockModel;
import com.velrovio.model.InventoryHomeModel;
import com.velrovio.model.InventoryTypeModel;
import com.velrovio.model.OrderDetModel;
import com.velrovio.model.OrderDetSellOutModel;
import com.velrovio.model.PaymethodModel;
import com.velrovio.model.ReceiptDetModel;
import com.velrovio.model.ReceiptModel;
import com.velrovio.model.ReceiptModel2;
import com.velrovio.model.RequisitionModel;
import com.velrovio.model.SellModel;
import com.velrovio.model.SuppliersManagerListModel;
import com.velrovio.model.SupportShopModel;
import com.velrovio.model.WareHouseModel;
import com.velrovio.model.WareHouseNewModel;
import com.velrovio.model.WarehouseDetailModel;
import com.velrovio.params.FahuoOrderParam;
import com.velrovio.util.UserCache;

import java.util.List;

import org.kymjs.kjframe.http.HttpParams;

/**
 * Stateless request builder: apart from the lazily created instance, its only field is the path
 * prefix, so one shared object serves all callers and screens.
 */
public class InventoryApi {
    /**
     * Lazily created shared instance; stays null until the first getInstance call and is never
     * reset afterwards.
     */
    private static InventoryApi inventoryApi;
    /**
     * Path prefix for most endpoints. It ends in a slash because each method appends a bare
     * endpoint name, e.g. api + "srBillList" gives "Api/Inventory/srBillList"; without the slash
     * the two parts would run together into one wrong path.
     */
    private String api = "Api/Inventory/";

    /**
     * Returns the shared instance, creating it on the first call; later calls return that same
     * object.
     */
    public static InventoryApi getInstance() {
        // The null check runs without any locking, so creation is only guarded by this test.
        if (inventoryApi == null)
            inventoryApi = new InventoryApi();
        return inventoryApi;
    }

    /**
     * Requests one page of the inventory home listing, filtered by goods name, category,
     * warehouse, barcode and stock status, and parses the reply as a single InventoryHomeModel.
     */
    public void inventoryHomePage(Context context, int page, int page_size, String ware_name, int type_id, int warehouse_id, String barcode, int is_status, NetListener<InventoryHomeModel> listener, boolean isdialog) {
        // A new HttpParams per call, so the fields of one request never carry over into another.
        HttpParams params = new HttpParams();
        // The token is read from UserCache at each call rather than stored here, so a token that
        // changes after login is used by the next request.
        params.put("token", UserCache.getInstance(context).getToken());
        params.put("page", page);//页
        params.put("page_size", page_size);//页码大小
        params.put("ware_name", ware_name);//商品名称
        params.put("type_id", type_id);//商品分类
        params.put("warehouse_id", warehouse_id);//仓库
        params.put("barcode", barcode);//商品条形码
        params.put("is_status", is_status);//0无限制 1零库存 2仅警报
        // Path becomes "Api/Inventory/inventoryHomePage"; setClassPost takes the model class
        // before the listener, while setListPost below takes the listener first.
        Http2Util.getInstance().setClassPost(context, api + "inventoryHomePage", params, InventoryHomeModel.class, listener, isdialog);
    }

    /**
     * Requests one page of warehouses and delivers them as a list of WareHouseModel; only the
     * token and paging are sent.
     */
    public void getWarehouse(Context context, int page, int page_size, NetListener<List<WareHouseModel>> listener, boolean isdialog) {
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        params.put("page", page);
        params.put("page_size", page_size);
        // setListPost is used because the listener expects List<WareHouseModel>, with the element
        // class given so each item can be parsed.
        Http2Util.getInstance().setListPost(context, api + "getWarehouse", params, listener, WareHouseModel.class, isdialog);
    }


    /**
     * 销售单列表
     */
    public void srBillList(Context mContext, String begin_time, String end_time, int customer_id, String ref, int biz_user, int status,
                           int page, int page_size, NetListener<SellModel> listener, boolean isdialog) {
        // Sends all nine filters on every call, even when the caller leaves some at default
        // values; the reply is parsed as one SellModel.
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(mContext).getToken());
        params.put("begin_time", begin_time);  //开始时间
        params.put("end_time", end_time);    //结束时间
        params.put("customer_id", customer_id);   //客户
        params.put("ref", ref);     //单号
        // The parameter is named biz_user here but goes out under the key biz_user_id.
        params.put("biz_user_id", biz_user); //业务员
        params.put("status", status);       //单据状态  0未审核  1审核中  2已审核
        params.put("page", page);
        params.put("page_size", page_size);
        // Path is "Api/Inventory/srBillList".
        Http2Util.getInstance().setClassPost(mContext, api + "srBillList",
                params, SellModel.class, listener, isdialog);
    }


    /**
     * 保存销售单
     */
    public void saveSrBill(Context mContext, int customer_id, int warehouse_id, String bizdt, int biz_user_id,
                           int order_id, String orders, String sale_money, String rejection_count, String remark,
                           String code, int sign_id, String pic, NetListener<String> listener, boolean isdialog) {
        // Builds the save-sales-bill request; the reply is delivered to the listener as a raw
        // string through setStringPost.
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(mContext).getToken());
        params.put("customer_id", customer_id);  //客户ID
        params.put("warehouse_id", warehouse_id);    //仓库ID
        params.put("bizdt", bizdt);   //单据日期
        params.put("biz_user_id", biz_user_id);   //联系人
        params.put("order_id", order_id); //订单ID
        params.put("orders", orders);       //商品数据
        params.put("sale_money", sale_money); //销售金额
        // rejection_count is passed through unchanged as a string, like sale_money, so any number
        // formatting is up to the caller.
        params.put("rejection_count", rejection_count);
        params.put("remark", remark);  //备注
        params.put("code", code);  //单据编号  编辑时用
        params.put("sign_id", sign_id); //签到id
        // is_push is fixed at 1 here whatever the caller wants; callers cannot choose another
        // value through this method.
        params.put("is_push", 1);  //是否开启推送  1开启 2关闭
        params.put("pic", pic);  //图片集
        // Posts to "Api/Inventory/saveSrBill".
        Http2Util.getInstance().setStringPost(mContext, api + "saveSrBill",
                params, listener, isdialog);
    }


    /**
     * 销售单详情
     */
    public void srBillDetail(Context mContext, int order_id, NetListener<OrderDetSellOutModel> listener, boolean isdialog) {
        // Fetches one sales bill by its order_id and parses the reply as OrderDetSellOutModel.
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(mContext).getToken());
        params.put("order_id", order_id);    //ID

        // Path is "Api/Inventory/srBillDetail".
        Http2Util.getInstance().setClassPost(mContext, api + "srBillDetail",
                params, OrderDetSellOutModel.class, listener, isdialog);
    }

    /**
     * // 审核、反审核 销售单签收单
     *
     * @param id      //客户
     * @param status  //0反审核 1审核
     * @param remark: //备注
     */
    public void auditSrBill(Context mContext, int id, int status, String remark, NetListener<String> listener, boolean isdialog) {
        // The bill id goes under the plain key "id", and status plus remark are sent together on
        // every call.
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(mContext).getToken());
        params.put("id", id);
        params.put("status", status);
        params.put("remark", remark);
        // Uses setDefaultPost, unlike the save methods above, which use setStringPost.
        Http2Util.getInstance().setDefaultPost(mContext, api + "auditSrBill",
                params, listener, isdialog);
    }

    /**
     * 确认发货
     */
    public void deliveryOrderConfirm(Context mContext, int orderId, int warehouseId, String balanceCount,
                                     String balanceMoney, int deliveryUserId, int storageUserId, String remark, String orders,
                                     NetListener<String> listener, boolean isdialog) {
        // Confirms a delivery from individual arguments. The V2 method below posts to the same
        // endpoint with three extra fields taken from a FahuoOrderParam.
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(mContext).getToken());
        params.put("order_id", orderId);
        params.put("warehouse_id", warehouseId);
        // balance_count and balance_money arrive as strings and are sent as given.
        params.put("balance_count", balanceCount);
        params.put("balance_money", balanceMoney);
        params.put("delivery_user_id", deliveryUserId);
        params.put("storage_user_id", storageUserId);
        params.put("remark", remark);

        params.put("orders", orders);
        // Posts to "Api/Inventory/deliveryOrderConfirm" through setStringPostWithErrorInfo.
        Http2Util.getInstance().setStringPostWithErrorInfo(mContext, api + "deliveryOrderConfirm",
                params, listener, isdialog);
    }

    /**
     * 确认发货
     */
    public void deliveryOrderConfirmV2(FahuoOrderParam param, NetListener<String> listener, boolean isdialog) {
        // Takes no Context from the caller. Both the token lookup and the request use whatever
        // LifecycleHelp.INSTANCE.topActivity() returns at the moment of each of those two calls.
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(LifecycleHelp.INSTANCE.topActivity()).getToken());
        params.put("order_id", param.order_id);
        params.put("warehouse_id", param.warehouse_id);
        // Concatenating with "" turns balance_count into its string form, so a value of 3 is sent
        // as "3". If balance_count is an object that is null, the text "null" is sent.
        params.put("balance_count", param.balance_count + "");
        params.put("balance_money", param.balance_money);
        params.put("delivery_user_id", param.delivery_user_id);
        params.put("storage_user_id", param.storage_user_id);
        params.put("remark", param.remark);
        params.put("orders", param.orders);
        // sr_warehouse_id, delete_order_ids and pic are the fields this version adds over
        // deliveryOrderConfirm above.
        params.put("sr_warehouse_id", param.sr_warehouse_id);
        params.put("delete_order_ids", param.delete_order_ids);
        params.put("pic", param.pic);

        // Same endpoint and same post helper as deliveryOrderConfirm, so the server receives both
        // kinds of request at one path.
        Http2Util.getInstance().setStringPostWithErrorInfo(LifecycleHelp.INSTANCE.topActivity(), api + "deliveryOrderConfirm", params, listener, isdialog);

    }


    /**
     * Loads an order's delivery detail from the customer module. The argument id is sent under the
     * key order_id.
     */
    public void deliveryOrderDetail(Context mContext, int id, NetListener<OrderDetModel> listener, boolean isdialog) {
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(mContext).getToken());
        params.put("order_id", id);
        // is_order is always the string "1"; callers cannot change it.
        params.put("is_order", "1");
        // Absolute path "Api/Customer/orderDetail", not built from the api prefix.
        Http2Util.getInstance().setClassPost(mContext, "Api/Customer/orderDetail",
                params, OrderDetModel.class, listener, isdialog);
    }

    /**
     * 列表
     *
     * @param customer_id 客户ID
     * @param employee_id //创建人
     * @param begin_time  //开始时间
     * @param end_time    // 结束时间
     * @param page
     * @param page_size
     */

    public void deliveryOrderList(Context mContext, int customer_id, int employee_id, String begin_time, String end_time,
                                  int page, int page_size, NetListener<DeliveryModelV2> listener, boolean isdialog) {
        // Lists delivery orders by customer, creator and time range. The reply is parsed as one
        // DeliveryModelV2 rather than as a list.
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(mContext).getToken());
        params.put("customer_id", customer_id);  //客户
        params.put("employee_id", employee_id);    //创建人
        params.put("begin_time", begin_time);    //开始时间
        params.put("end_time", end_time);    //结束时间
        params.put("page", page);   //页
        params.put("page_size", page_size);    //页面大小
        // Absolute path "Api/Customer/orderList", outside the inventory prefix.
        Http2Util.getInstance().setClassPost(mContext, "Api/Customer/orderList",
                params, DeliveryModelV2.class, listener, isdialog);
    }


    /**
     * 收款添加
     *
     * @param customer_id       客户ID
     * @param receiving_id    收款单ID
     * @param bizdt
     * @param biz_user_id      联系人
     * @param account_id       结算账户ID
     * @param in_money         收款金额
     * @param remark           //备注
     * @param pic              图片集 逗号隔开
     * @param sign_id          签到ID
     * @param account_item_id  收款项目
     * @param discount_money   优惠金额
     * @param balance_money    本次收款金额
     */
    public void saveReceiving(Context mContext, int customer_id, int receiving_id, String bizdt, int biz_user_id, int account_id, int sign_id,
                              String in_money, String remark, String pic, int account_item_id, String discount_money, String balance_money,
                              NetListener<String> listener, boolean isdialog) {
        // Saves a receipt. All twelve fields, including receiving_id, are put on every call, so
        // the method itself makes no difference between creating and editing.
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(mContext).getToken());
        params.put("customer_id", customer_id);
        // receiving_id is an int and is always put, so the "not sent for new" case in the note can
        // only be met by a value the server reads as empty, such as whatever the caller passes.
        params.put("receiving_id", receiving_id);     //收款单ID  编辑时用,新增不传
        params.put("bizdt", bizdt);
        params.put("biz_user_id", biz_user_id);
        params.put("account_id", account_id);
        params.put("in_money", in_money);
        params.put("remark", remark);   //备注
        params.put("pic", pic);
        params.put("sign_id", sign_id);
        params.put("account_item_id", account_item_id);
        params.put("discount_money", discount_money);
        params.put("balance_money", balance_money);
        // Posts to "Api/Inventory/saveReceiving".
        Http2Util.getInstance().setStringPost(mContext, api + "saveReceiving",
                params, listener, isdialog);
    }

    /**
     * 付款添加
     *
     * @param supplier_id      供应商ID
     * @param payment_id        付款单ID  编辑时用,新增不传
     * @param bizdt
     * @param biz_user_id      联系人
     * @param account_id       结算账户ID
     * @param in_money         付款金额
     * @param remark           //备注
     * @param pic               图片集 逗号隔开
     * @param account_item_id   款项类型ID
     */
    public void savePay(Context mContext, int supplier_id, int payment_id,
                        String bizdt, int biz_user_id, int account_id,
                        String in_money, String remark, String pic, int account_item_id,
                        NetListener<String> listener, boolean isdialog) {
        // Saves a payment to a supplier. It has the same shape as saveReceiving but has no
        // sign_id, discount_money or balance_money fields.
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(mContext).getToken());
        params.put("supplier_id", supplier_id);
        params.put("payment_id", payment_id); //付款单ID
        params.put("bizdt", bizdt);
        params.put("biz_user_id", biz_user_id);
        params.put("account_id", account_id);
        params.put("in_money", in_money);
        params.put("remark", remark);
        params.put("pic", pic);
        params.put("account_item_id", account_item_id);
        // The method is named savePay but posts to "Api/Inventory/savePayment".
        Http2Util.getInstance().setStringPost(mContext, api + "savePayment",
                params, listener, isdialog);
    }

    /**
     * 收款列表
     */
    public void receivingList(Context mContext, int customer_id, int account_id, String ref, int biz_user_id, String type,
                              String begin_time, String end_time,
                              int page, int page_size, NetListener<List<ReceiptModel>> listener, boolean isdialog) {
        // Lists receipts, parsing each entry as ReceiptModel and delivering a List to the
        // listener.
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(mContext).getToken());
        params.put("customer_id", customer_id);   //客户
        params.put("account_id", account_id); //结算账户
        params.put("ref", ref);  //单号
        params.put("biz_user_id", biz_user_id);  //联系人
        params.put("type", type); //收款方式  传 11或22   11 (客户) 22（供应商）
        params.put("begin_time", begin_time);
        params.put("end_time", end_time);
        params.put("page", page);
        params.put("page_size", page_size);
        // Same endpoint as receivingList2. Only the parsing differs: here the reply is read as a
        // list of ReceiptModel.
        Http2Util.getInstance().setListPost(mContext, api + "receivingList",
                params, listener, ReceiptModel.class, isdialog);
    }

    /**
     * 收款列表
     */
    public void receivingList2(Context mContext, int customer_id, int account_id, String ref, int biz_user_id, String type,
                               String begin_time, String end_time,
                               int page, int page_size, NetListener<ReceiptModel2> listener, boolean isdialog) {
        // Same fields and endpoint as receivingList, but the reply is parsed as one ReceiptModel2
        // object through setClassPost.
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(mContext).getToken());
        params.put("customer_id", customer_id);   //客户
        params.put("account_id", account_id); //结算账户
        params.put("ref", ref);  //单号
        params.put("biz_user_id", biz_user_id);  //联系人
        params.put("type", type); //收款方式  传 11或22   11 (客户) 22（供应商）
        params.put("begin_time", begin_time);
        params.put("end_time", end_time);
        params.put("page", page);
        params.put("page_size", page_size);
        // Path "Api/Inventory/receivingList".
        Http2Util.getInstance().setClassPost(mContext, api + "receivingList",
                params, ReceiptModel2.class, listener, isdialog);
    }

    /**
     * Lists receipts for one customer from the customer module, parsed as ReceiptModel2.
     */
    public void getReceivingByCustomerId(Context mContext, int customer_id, int check, String keyword, String time,
                                         int page, int page_size, NetListener<ReceiptModel2> listener, boolean isdialog) {
        // Only the token, customer_id, paging and check are put; keyword and time are accepted by
        // the method but never added to params.
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(mContext).getToken());
        params.put("customer_id", customer_id);
        params.put("page", page);
        params.put("page_size", page_size);
        // check is sent as passed.
        params.put("check", check);
        Http2Util.getInstance().setClassPost(mContext, "Api/Customer/getReceivingByCustomerId",
                params, ReceiptModel2.class, listener, isdialog);
    }

    /**
     * 付款列表
     */
    public void PayList(Context mContext, int supplier_id, int account_id, String ref, int biz_user_id, String type,
                        String begin_time, String end_time,
                        int page, int page_size, NetListener<ReceiptModel2> listener, boolean isdialog) {
        // Lists supplier payments; type is sent unchanged, as in the receipt lists.
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(mContext).getToken());
        params.put("supplier_id", supplier_id);   //供应商
        params.put("account_id", account_id); //结算账户
        params.put("ref", ref);  //单号
        params.put("biz_user_id", biz_user_id);  //联系人
        params.put("type", type); //收款方式  传 11或22   11 (客户) 22（供应商）
        params.put("begin_time", begin_time);
        params.put("end_time", end_time);
        params.put("page", page);
        params.put("page_size", page_size);
        // Posts to "Api/Inventory/paymentList" and parses the reply as ReceiptModel2.
        Http2Util.getInstance().setClassPost(mContext, api + "paymentList",
                params, ReceiptModel2.class, listener, isdialog);
    }

    /**
     * Builds the same request as PayList: same keys, same path "Api/Inventory/paymentList" and
     * same ReceiptModel2 parsing. The two differ only in the case of the first letter of the name.
     */
    public void payList(Context mContext, int supplier_id, int account_id, String ref, int biz_user_id, String type,
                        String begin_time, String end_time,
                        int page, int page_size, NetListener<ReceiptModel2> listener, boolean isdialog) {
        // The parameters are put in the same order as in PayList.
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(mContext).getToken());
        params.put("supplier_id", supplier_id);
        params.put("account_id", account_id);
        params.put("ref", ref);
        params.put("biz_user_id", biz_user_id);
        params.put("type", type); //收款方式  传 11或22   11 (客户) 22（供应商）
        params.put("begin_time", begin_time);
        params.put("end_time", end_time);
        params.put("page", page);
        params.put("page_size", page_size);
        Http2Util.getInstance().setClassPost(mContext, api + "paymentList",
                params, ReceiptModel2.class, listener, isdialog);
    }


    /**
     * 收款详情
     */
    public void getReceivingDetail(Context mContext, int receiving_id, NetListener<ReceiptDetModel> listener, boolean isdialog) {
        // Fetches one receipt by its id, sent as receiving_id, and parses the reply as
        // ReceiptDetModel.
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(mContext).getToken());
        params.put("receiving_id", receiving_id);    //ID
        Http2Util.getInstance().setClassPost(mContext, api + "getReceivingDetail",
                params, ReceiptDetModel.class, listener, isdialog);
    }

    /**
     * 付款详情
     */
    public void getPayDetail(Context mContext, int payment_id, NetListener<ReceiptDetModel> listener, boolean isdialog) {
        // Fetches one payment by payment_id. It reuses ReceiptDetModel, so receipts and payments
        // share one detail model.
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(mContext).getToken());
        params.put("payment_id", payment_id);    //ID
        Http2Util.getInstance().setClassPost(mContext, api + "getPaymentDetail",
                params, ReceiptDetModel.class, listener, isdialog);
    }


    /**
     * //作废、反作废 收款单
     *
     * @param id   // 收款单ID
     * @param type //0作废 1反作废
     */

    public void receivingOperation(Context mContext, int id, int type,
                                   NetListener<String> listener, boolean isdialog) {
        // Voids or restores a receipt depending on type; the id is sent as receiving_id.
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(mContext).getToken());
        // The method's id argument is renamed to receiving_id on the wire.
        params.put("receiving_id", id);
        params.put("type", type);
        Http2Util.getInstance().setDefaultPost(mContext, api + "receivingOperation",
                params, listener, isdialog);
    }

    /**
     * //作废、反作废 付款单
     *
     * @param id   // 付款单ID
     * @param type //0作废 1反作废
     */

    public void PayOperation(Context mContext, int id, int type,
                             NetListener<String> listener, boolean isdialog) {
        // Voids or restores a payment; the id argument is sent as payment_id to
        // "paymentOperation".
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(mContext).getToken());
        params.put("payment_id", id);
        params.put("type", type);
        // Uses setDefaultPost, like receivingOperation.
        Http2Util.getInstance().setDefaultPost(mContext, api + "paymentOperation",
                params, listener, isdialog);
    }

    /**
     * 客户对账单
     */
    public void getCustomerStatement(Context mContext, int id, NetListener<String> listener, boolean isdialog) {
        // Requests a customer statement and hands the raw reply string to the listener. The
        // argument id is sent under customer_id.
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(mContext).getToken());
        params.put("customer_id", id);    //ID
        Http2Util.getInstance().setStringPost(mContext, api + "getCustomerStatement",
                params, listener, isdialog);
    }


    /**
     * 供应商对账单
     */
    public void getSupplierStatement(Context mContext, int id, NetListener<String> listener, boolean isdialog) {
        // Requests a supplier statement as a raw string.
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(mContext).getToken());
        // Unlike the customer statement, the id goes under the plain key "id".
        params.put("id", id);    //ID
        Http2Util.getInstance().setStringPost(mContext, api + "getSupplierStatement",
                params, listener, isdialog);
    }


    /**
     * 清算单列表
     */
    public void getClearingForm(Context mContext, int page, int page_zie, NetListener<List<ClearingFormModel>> listener, boolean isdialog) {
        // Lists clearing forms as ClearingFormModel. The overload further down posts to the same
        // path but parses PaymethodModel and also sends name.
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(mContext).getToken());
        // The parameter is spelled page_zie, but its value is sent under the key page_size.
        params.put("page_size", page_zie);
        params.put("page", page);
        Http2Util.getInstance().setListPost(mContext, api + "getClearingForm",
                params, listener, ClearingFormModel.class, isdialog);
    }

    /**
     * 删除销售单签收单
     */
    public void srBillDel(Context mContext, int id, NetListener<String> listener, boolean isdialog) {
        // Deletes a sales bill by id through setStringPost; the server's reply string goes to the
        // listener unparsed.
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(mContext).getToken());
        params.put("id", id);    //ID
        Http2Util.getInstance().setStringPost(mContext, api + "srBillDel",
                params, listener, isdialog);
    }

    /**
     * 款项列表
     *
     * @param context
     * @param page
     * @param pageSize
     * @param listener
     * @param isdialog
     */
    public void getAccountItemList(Context context, int page, int pageSize, NetListener<List<AccountTypeModel>> listener, boolean isdialog) {
        // Lists account items as AccountTypeModel. The later overload adds name and sends the same
        // paging under different keys.
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        params.put("page", page);
        // The page size goes out under "pagesize" here, while the overload below uses "page_size".
        params.put("pagesize", pageSize);
        Http2Util.getInstance().setListPost(context, api + "getAccountItemList", params, listener, AccountTypeModel.class, isdialog);
    }

    /**
     * 调拨列表
     *
     * @param mContext
     * @param begin_time
     * @param end_time
     * @param from_warehouse_id
     * @param to_warehouse_id
     * @param biz_user_id
     * @param status
     * @param page
     * @param page_size
     * @param listener
     * @param isdialog
     */
    public void invTransferBillList(Context mContext, String begin_time, String end_time, String from_warehouse_id, String to_warehouse_id, String biz_user_id, String status, int page, int page_size, NetListener<List<RequisitionModel>> listener, boolean isdialog) {
        // Lists transfer bills. All filters, including the warehouse ids and status, are strings
        // passed through unchanged; each item is parsed as RequisitionModel.
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(mContext).getToken());
        params.put("begin_time", begin_time);
        params.put("end_time", end_time);
        // from_warehouse_id and to_warehouse_id are separate fields for the source and target
        // warehouses.
        params.put("from_warehouse_id", from_warehouse_id);
        params.put("to_warehouse_id", to_warehouse_id);
        params.put("biz_user_id", biz_user_id);
        params.put("status", status);
        params.put("page", page);
        params.put("page_size", page_size);
        Http2Util.getInstance().setListPost(mContext, api + "invTransferBillList", params, listener, RequisitionModel.class, isdialog);
    }

    /**
     * 调拨单详情
     *
     * @param mContext
     * @param order_id
     * @param listener
     * @param isdialog
     */
    public void invTransferDetail(Context mContext, int order_id, NetListener<CommodityHourseDetModel> listener, boolean isdialog) {
        // Fetches a transfer bill by order_id; the reply is parsed as CommodityHourseDetModel, the
        // same model used by the stock-take and storage details below.
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(mContext).getToken());
        params.put("order_id", order_id);
        Http2Util.getInstance().setClassPost(mContext, api + "invTransferDetail", params, CommodityHourseDetModel.class, listener, isdialog);
    }

    /**
     * 调拨单删除撤销
     *
     * @param mContext
     * @param order_id
     * @param status
     * @param remark
     * @param type
     * @param listener
     * @param isdialog
     */
    public void invTransferBillOperation(Context mContext, String order_id, int status, String remark, int type, NetListener<String> listener, boolean isdialog) {
        // Runs an operation on a transfer bill; status, remark and type together tell the server
        // what to do.
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(mContext).getToken());
        // order_id is sent under the key "id".
        params.put("id", order_id);
        params.put("status", status);
        params.put("remark", remark);
        params.put("type", type);
        // Posts with setStringPostWithErrorInfo, as saveInvTransferBill does.
        Http2Util.getInstance().setStringPostWithErrorInfo(mContext, api + "invTransferBillOperation", params, listener, isdialog);
    }

    /**
     * 保存调拨单
     *
     * @param mContext
     * @param from_warehouse_id
     * @param to_warehouse_id
     * @param bizdt
     * @param biz_user_id
     * @param order_id
     * @param orders
     * @param remark
     * @param balance_money
     * @param listener
     * @param isdialog
     */
    public void saveInvTransferBill(Context mContext, String from_warehouse_id, String to_warehouse_id, String bizdt, String biz_user_id, String order_id, String orders, String remark, String balance_money, NetListener<String> listener, boolean isdialog) {
        // Saves a transfer bill; every field, including order_id and balance_money, is a string
        // passed as given.
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(mContext).getToken());
        params.put("from_warehouse_id", from_warehouse_id);
        params.put("to_warehouse_id", to_warehouse_id);
        params.put("bizdt", bizdt);
        params.put("biz_user_id", biz_user_id);
        params.put("order_id", order_id);
        params.put("orders", orders);
        params.put("remark", remark);
        params.put("balance_money", balance_money);
        // Posts to "Api/Inventory/saveInvTransferBill".
        Http2Util.getInstance().setStringPostWithErrorInfo(mContext, api + "saveInvTransferBill", params, listener, isdialog);
    }

    /**
     * 盘点列表
     *
     * @param mContext
     * @param begin_time
     * @param end_time
     * @param warehouse_id
     * @param biz_user_id
     * @param status
     * @param page
     * @param page_size
     * @param listener
     * @param isdialog
     */
    public void icBillList(Context mContext, String begin_time, String end_time, String warehouse_id, String biz_user_id, String status, int page, int page_size, NetListener<List<InvenStockModel>> listener, boolean isdialog) {
        // Lists stock-take bills, with string filters as in invTransferBillList, and parses each
        // item as InvenStockModel.
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(mContext).getToken());
        params.put("begin_time", begin_time);
        params.put("end_time", end_time);
        params.put("warehouse_id", warehouse_id);
        params.put("biz_user_id", biz_user_id);
        params.put("status", status);
        params.put("page", page);
        params.put("page_size", page_size);
        Http2Util.getInstance().setListPost(mContext, api + "icBillList", params, listener, InvenStockModel.class, isdialog);
    }

    /**
     * 盘点单详细
     *
     * @param mContext
     * @param order_id
     * @param listener
     * @param isdialog
     */
    public void icBillDetail(Context mContext, String order_id, NetListener<CommodityHourseDetModel> listener, boolean isdialog) {
        // Fetches a stock-take bill by its string order_id as CommodityHourseDetModel.
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(mContext).getToken());
        params.put("order_id", order_id);
        Http2Util.getInstance().setClassPost(mContext, api + "icBillDetail", params, CommodityHourseDetModel.class, listener, isdialog);
    }

    /**
     * 盘点单删除撤销
     *
     * @param mContext
     * @param order_id
     * @param status
     * @param type
     * @param listener
     * @param isdialog
     */
    public void icBillOperation(Context mContext, String order_id, int status, int type, NetListener<String> listener, boolean isdialog) {
        // Runs a stock-take operation; like the transfer version it sends order_id under "id", but
        // it has no remark.
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(mContext).getToken());
        params.put("id", order_id);
        params.put("status", status);
        params.put("type", type);
        // Uses setStringPost, while the transfer operation uses setStringPostWithErrorInfo.
        Http2Util.getInstance().setStringPost(mContext, api + "icBillOperation", params, listener, isdialog);
    }

    /**
     * 保存盘点单
     *
     * @param mContext
     * @param warehouse_id
     * @param bizdt
     * @param biz_user_id
     * @param order_id
     * @param orders
     * @param remark
     * @param listener
     * @param isdialog
     */
    public void saveIcBill(Context mContext, String warehouse_id, String bizdt, String biz_user_id, String order_id, String orders, String remark, NetListener<String> listener, boolean isdialog) {
        // Saves a stock-take bill; unlike saveInvTransferBill it has a single warehouse_id and no
        // balance_money.
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(mContext).getToken());
        params.put("warehouse_id", warehouse_id);
        params.put("bizdt", bizdt);
        params.put("biz_user_id", biz_user_id);
        params.put("order_id", order_id);
        params.put("orders", orders);
        params.put("remark", remark);
        Http2Util.getInstance().setStringPost(mContext, api + "saveIcBill", params, listener, isdialog);
    }

    /**
     * 供应商列表
     *
     * @param context
     * @param page
     * @param pageSize
     * @param keyword
     * @param listener
     * @param isdialog
     */
    public void getSuppliersList(Context context, int page, int pageSize, String keyword, NetListener<List<SupportShopModel>> listener, boolean isdialog) {
        // Lists suppliers by keyword and parses each as SupportShopModel.
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        params.put("page", page);
        params.put("keyword", keyword);
        params.put("page_size", pageSize);
        // Same "supplierList" endpoint as supplierList below, which parses the reply as one
        // SuppliersManagerListModel instead of a list.
        Http2Util.getInstance().setListPost(context, api + "supplierList", params, listener, SupportShopModel.class, isdialog);
    }

    /**
     * 库存类型
     *
     */
    public void getStorageType(Context context, int type, NetListener<List<InventoryTypeModel>> listener, boolean isdialog) {
        // Fetches storage types for the given type value as a list of InventoryTypeModel.
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        params.put("type", type);
        Http2Util.getInstance().setListPost(context, api + "getStorageType", params, listener, InventoryTypeModel.class, isdialog);
    }

    /**
     * 入库列表
     *
     */
    public void inStorageList(Context context, String begin_time, String end_time, String warehouse_id, String type_id, String status, int page, int page_size, NetListener<List<CommodityHourseListModel>> listener, boolean isdialog) {
        // Lists inbound storage bills with string filters, each item parsed as
        // CommodityHourseListModel.
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        params.put("begin_time", begin_time);
        params.put("end_time", end_time);
        params.put("warehouse_id", warehouse_id);
        params.put("type_id", type_id);
        params.put("status", status);
        params.put("page", page);
        params.put("page_size", page_size);
        Http2Util.getInstance().setListPost(context, api + "inStorageList", params, listener, CommodityHourseListModel.class, isdialog);
    }

    /**
     * 出库列表
     *
     */
    public void outStorageList(Context context, String begin_time, String end_time, String warehouse_id, String type_id, String status, int page, int page_size, NetListener<List<CommodityHourseListModel>> listener, boolean isdialog) {
        // Same fields and model as inStorageList, but the request goes to "outStorageList".
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        params.put("begin_time", begin_time);
        params.put("end_time", end_time);
        params.put("warehouse_id", warehouse_id);
        params.put("type_id", type_id);
        params.put("status", status);
        params.put("page", page);
        params.put("page_size", page_size);
        Http2Util.getInstance().setListPost(context, api + "outStorageList", params, listener, CommodityHourseListModel.class, isdialog);
    }

    /**
     * 保存入库单
     *
     */
    public void saveInStorage(Context context, String warehouse_id, String bizdt, String biz_user_id, String order_id, String orders,
                              String type_id, String suppliers_id, String remark, String discount_amount, String other_amount, String total_amount,
                              NetListener<String> listener, boolean isdialog) {
        // Saves an inbound bill. The amounts are strings sent as given, so the client does no
        // arithmetic on them here.
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        params.put("warehouse_id", warehouse_id);
        params.put("bizdt", bizdt);
        params.put("biz_user_id", biz_user_id);
        params.put("order_id", order_id);
        params.put("orders", orders);
        params.put("type_id", type_id);
        params.put("suppliers_id", suppliers_id);
        params.put("remark", remark);
        params.put("discount_amount", discount_amount);
        params.put("other_amount", other_amount);
        params.put("total_amount", total_amount);
        // Inbound saves use setStringPost.
        Http2Util.getInstance().setStringPost(context, api + "saveInStorage", params, listener, isdialog);
    }

    /**
     * 保存出库单
     *
     */
    public void saveOutStorage(Context context, String warehouse_id, String bizdt, String biz_user_id, String order_id, String orders,
                               String type_id, String suppliers_id, String remark, String discount_amount, String other_amount, String total_amount,
                               NetListener<String> listener, boolean isdialog) {
        // Same twelve fields as saveInStorage, including suppliers_id, sent to "saveOutStorage".
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        params.put("warehouse_id", warehouse_id);
        params.put("bizdt", bizdt);
        params.put("biz_user_id", biz_user_id);
        params.put("order_id", order_id);
        params.put("orders", orders);
        params.put("type_id", type_id);
        params.put("suppliers_id", suppliers_id);
        params.put("remark", remark);
        params.put("discount_amount", discount_amount);
        params.put("other_amount", other_amount);
        params.put("total_amount", total_amount);
        // Outbound saves use setStringPostWithErrorInfo, unlike inbound saves.
        Http2Util.getInstance().setStringPostWithErrorInfo(context, api + "saveOutStorage", params, listener, isdialog);
    }

    /**
     * 入库单详情
     *
     */
    public void inStorageDetail(Context context, String order_id, NetListener<CommodityHourseDetModel> listener, boolean isdialog) {
        // Fetches an inbound bill detail as CommodityHourseDetModel.
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        params.put("order_id", order_id);
        Http2Util.getInstance().setClassPost(context, api + "inStorageDetail", params, CommodityHourseDetModel.class, listener, isdialog);
    }

    /**
     * 出库单详情
     *
     */
    public void outStorageDetail(Context context, String order_id, NetListener<CommodityHourseDetModel> listener, boolean isdialog) {
        // Fetches an outbound bill detail; it has the same model and keys as inStorageDetail, with
        // only the endpoint name differing.
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        params.put("order_id", order_id);
        Http2Util.getInstance().setClassPost(context, api + "outStorageDetail", params, CommodityHourseDetModel.class, listener, isdialog);
    }

    /**
     * 删除入库单
     *
     */
    public void inStorageOperation(Context context, String id, int status, int type, NetListener<String> listener, boolean isdialog) {
        // Operates on an inbound bill by id; status and type are sent together and their meaning
        // is set by the server.
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        params.put("id", id);
        params.put("status", status);
        params.put("type", type);
        Http2Util.getInstance().setStringPost(context, api + "inStorageOperation", params, listener, isdialog);
    }

    /**
     * 删除出库单
     *
     */
    public void outStorageOperation(Context context, String id, int status, int type, NetListener<String> listener, boolean isdialog) {
        // Operates on an outbound bill with the same three fields as inStorageOperation.
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        params.put("id", id);
        params.put("status", status);
        params.put("type", type);
        Http2Util.getInstance().setStringPost(context, api + "outStorageOperation", params, listener, isdialog);
    }

    /**
     * 仓库列表
     *
     */
    public void wareHouseList(Context context, String keyword, int page, int page_size, NetListener<List<WareHouseNewModel>> listener, boolean isdialog) {
        // Lists warehouses by keyword with paging, each parsed as WareHouseNewModel.
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        params.put("keyword", keyword);
        params.put("page", page);
        params.put("page_size", page_size);
        Http2Util.getInstance().setListPost(context, api + "wareHouseList", params, listener, WareHouseNewModel.class, isdialog);
    }

    /**
     * 保存仓库
     *
     */
    public void saveWareHouse(Context context, String name, String org_id, int warehouse_id, int status, String remark,
                              NetListener<String> listener, boolean isdialog) {
        // Saves a warehouse. warehouse_id is an int and is always sent, alongside name, org_id,
        // remark and status.
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        params.put("name", name);
        params.put("org_id", org_id);
        params.put("warehouse_id", warehouse_id);
        params.put("remark", remark);
        params.put("status", status);
        Http2Util.getInstance().setStringPost(context, api + "saveWareHouse", params, listener, isdialog);
    }

    /**
     * 删除仓库
     *
     */
    public void warehouseOperation(Context context, String id,
                                   NetListener<String> listener, boolean isdialog) {
        // Sends only the token and the warehouse id to "warehouseOperation".
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        params.put("id", id);
        Http2Util.getInstance().setStringPost(context, api + "warehouseOperation", params, listener, isdialog);
    }

    /**
     * 仓库详情
     *
     */
    public void warehouseDetail(Context context, String warehouse_id,
                                NetListener<WarehouseDetailModel> listener, boolean isdialog) {
        // Fetches a warehouse detail by its string warehouse_id and parses it as
        // WarehouseDetailModel.
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        params.put("warehouse_id", warehouse_id);
        // The endpoint name appended here is "WarehouseDetailModel", which is the same text as the
        // model class name.
        Http2Util.getInstance().setClassPost(context, api + "WarehouseDetailModel", params, WarehouseDetailModel.class, listener, isdialog);
    }

    /**
     * 供应商列表
     *
     */
    public void supplierList(Context context, String keyword, int page,
                             int page_size, NetListener<SuppliersManagerListModel> listener, boolean isdialog) {
        // Lists suppliers by keyword, parsed as a single SuppliersManagerListModel, which is the
        // form used by the supplier management screens.
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        params.put("keyword", keyword);
        params.put("page", page);
        params.put("page_size", page_size);
        // Path "Api/Inventory/supplierList", shared with getSuppliersList.
        Http2Util.getInstance().setClassPost(context, api + "supplierList", params, SuppliersManagerListModel.class, listener, isdialog);
    }

    /**
     * 保存供应商
     * <p>
     * 参数：
     * token: xxxxxxxxxxxxxxxxxxxx
     * name: xxxx     供应商名称
     * linkman：xxx   联系人
     * phone: xxxx    联系电话
     * remark： xxx   备注
     * supplier_id: xxxx    供应商id
     */
    public void saveSupplier(Context context, String name, String linkman, String phone,
                             String remark, String supplier_id,
                             NetListener<String> listener, boolean isdialog) {
        // Saves a supplier. supplier_id is a string and is always put, so the server gets the same
        // key whether the caller is creating or editing.
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        params.put("name", name);
        params.put("linkman", linkman);
        params.put("phone", phone);
        params.put("remark", remark);
        params.put("supplier_id", supplier_id);
        Http2Util.getInstance().setStringPost(context, api + "saveSupplier", params, listener, isdialog);
    }

    /**
     * 删除供应商
     */
    public void supplierOperation(Context context, String id,
                                  NetListener<String> listener, boolean isdialog) {
        // Sends the supplier id as "id" to "supplierOperation".
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        params.put("id", id);
        Http2Util.getInstance().setStringPost(context, api + "supplierOperation", params, listener, isdialog);
    }

    /**
     * Overload of getClearingForm that adds a name filter and parses each item as PaymethodModel;
     * the overloads are told apart by their argument lists.
     */
    public void getClearingForm(Context context, String name, int page, int page_size, NetListener<List<PaymethodModel>> listener, boolean isdialog) {
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        params.put("name", name);
        params.put("page", page);
        params.put("page_size", page_size);
        Http2Util.getInstance().setListPost(context, api + "getClearingForm", params, listener, PaymethodModel.class, isdialog);
    }
    /**
     * 保存清算方式
     *
     */
    public void saveClearingForm(Context context, String name, String remark, String sort, String clearing_form_id,
                                 NetListener<String> listener, boolean isdialog) {
        // Saves a clearing form. sort is a string, and clearing_form_id identifies the record
        // being saved.
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        params.put("name", name);
        params.put("remark", remark);
        params.put("sort", sort);
        params.put("clearing_form_id", clearing_form_id);
        Http2Util.getInstance().setStringPost(context, api + "saveClearingForm", params, listener, isdialog);
    }
    /**
     * 删除清算方式
     */
    public void clearingFormOperation(Context context, String id,
                                      NetListener<String> listener, boolean isdialog) {
        // Sends the clearing form id as "id" to "clearingFormOperation".
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        params.put("id", id);
        Http2Util.getInstance().setStringPost(context, api + "clearingFormOperation", params, listener, isdialog);
    }

    /**
     * Overload of getAccountItemList that adds a name filter and sends the page size under
     * "page_size".
     */
    public void getAccountItemList(Context context, String name, int page, int page_size, NetListener<List<AccountTypeModel>> listener, boolean isdialog) {
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        params.put("name", name);
        params.put("page", page);
        params.put("page_size", page_size);
        Http2Util.getInstance().setListPost(context, api + "getAccountItemList", params, listener, AccountTypeModel.class, isdialog);
    }

    /**
     * Saves an account item; account_item_id and sort are strings passed as given.
     */
    public void saveAccountItem(Context context, String name, String remark, String account_item_id, String sort,
                                NetListener<String> listener, boolean isdialog) {
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        params.put("name", name);
        params.put("remark", remark);
        params.put("account_item_id", account_item_id);
        params.put("sort", sort);
        Http2Util.getInstance().setStringPost(context, api + "saveAccountItem", params, listener, isdialog);
    }

    /**
     * Sends the account item id as "id" to "accountItemOperation".
     */
    public void accountItemOperation(Context context, String id, NetListener<String> listener, boolean isdialog) {
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        params.put("id", id);
        Http2Util.getInstance().setStringPost(context, api + "accountItemOperation", params, listener, isdialog);
    }

    /**
     * Lists settlement accounts as AccountModel with a name filter and paging.
     */
    public void accountList(Context context, int type, String name, int page, int page_size, NetListener<List<AccountModel>> listener, boolean isdialog) {
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        params.put("name", name);
        params.put("page", page);
        params.put("page_size", page_size);
        // The type argument goes out under the key is_filter.
        params.put("is_filter", type);
        Http2Util.getInstance().setListPost(context, api + "accountList", params, listener, AccountModel.class, isdialog);
    }

    /**
     * Saves an account. employee_ids is a single string, so the caller must join several ids into
     * one value before calling.
     */
    public void saveAccount(Context context, String name, String remark, String account_id, String employee_ids,
                            NetListener<String> listener, boolean isdialog) {
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        params.put("name", name);
        params.put("remark", remark);
        params.put("account_id", account_id);
        params.put("employee_ids", employee_ids);
        Http2Util.getInstance().setStringPost(context, api + "saveAccount", params, listener, isdialog);
    }

    /**
     * Sends the account id as "id" to "accountOperation".
     */
    public void accountOperation(Context context, String id, NetListener<String> listener, boolean isdialog) {
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        params.put("id", id);
        Http2Util.getInstance().setStringPost(context, api + "accountOperation", params, listener, isdialog);
    }

    /**
     * Checks a set of transfer lines against a source warehouse before the transfer is saved.
     */
    public void checkTransferBill(Context context, String warehouse_out_id, String orders,
                                  NetListener<String> listener, boolean isdialog) {
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        // warehouse_out_id is sent under the plain key warehouse_id.
        params.put("warehouse_id", warehouse_out_id);
        params.put("orders", orders);
        // Posts to "Api/Inventory/checkTransferBill" through setStringPostWithErrorInfo, the same
        // helper used for transfer saves and operations.
        Http2Util.getInstance().setStringPostWithErrorInfo(context, api + "checkTransferBill", params, listener, isdialog);
    }
}
