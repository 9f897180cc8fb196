/*
 * Sends the goods, stock and brand requests of the app as POST calls under one shared path prefix,
 * and hands each result to a NetListener. Every public method reads the session token from
 * UserCache for the given Context and puts it, with its own arguments, into a fresh HttpParams. It
 * then appends an endpoint name to the prefix and passes everything on. The older methods give
 * HttpUtil an inline HttpCallBack that unpacks the body itself; the rest call an Http2Util helper
 * chosen by the shape of the expected result. Within this class the only state is the singleton
 * and the prefix, so the methods need no particular call order.
 */
package com.velrovio.net;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.velrovio.bean.LevelPriceListBean;
import com.velrovio.model.CustomerTypeModel;
import com.velrovio.model.GoodManagerDetModel;
import com.velrovio.model.GoodManagerModel;
import com.velrovio.model.InventoryModel;
import com.velrovio.model.StockCountModel;
import com.velrovio.model.StockDetModel;
import com.velrovio.model.WareBrandListModel;
import com.velrovio.util.UserCache;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class WareApi {

    /**
     * Single instance, created on first use. The field has the same name as the class, and Java
     * reads the bare name as this field in expressions and as the type after new, so getInstance
     * still compiles.
     */
    private static WareApi WareApi;
    /**
     * Relative prefix with no leading slash, joined to each endpoint name; for example "Api/Ware/"
     * + "stockLists" gives "Api/Ware/stockLists".
     */
    private String api = "Api/Ware/";

    /**
     * Builds the instance only when the field is still null and returns that same object on every
     * later call.
     */
    public static WareApi getInstance() {
        if (WareApi == null) {
            WareApi = new WareApi();
        }
        return WareApi;
    }


    /**
     * Fetches inventory for a customer, a ware type and a last_time value, and unpacks the body
     * itself: the response must be a JSON object whose list member becomes InventoryModel items.
     */
    public void getStockList(final Context context, int customer_id, int ware_type_id, String last_time, final NetListener<List<InventoryModel>> netlistener,
                             boolean isShowDialog) {
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        params.put("customer_id", customer_id);
        params.put("ware_type_id", ware_type_id);
        params.put("last_time", last_time);
        // The stockLists endpoint is also posted by stockLists below, with a different parameter
        // set and different result handling.
        HttpUtil.getInstance().setPost(context, api + "stockLists", params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                // A body that is not a JSON object, or one with no list key, raises org.json's
                // JSONException and falls into the catch.
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    // Android's getString returns an array value as its JSON text, which fastjson
                    // then parses element by element into InventoryModel.
                    String list = jsonObject.getString("list");
                    List<InventoryModel> models = JSONArray.parseArray(list, InventoryModel.class);
                    netlistener.onSuccess(models);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The listener gets a fixed parse-error text rather than the exception's
                    // message, unlike the WorkApi parsers, which forward e.getMessage().
                    netlistener.onFaild("json解析异常");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
            }
        }, isShowDialog);
    }

    /**
     * Submits the stocks string for a customer and sign_id to stockSave. The caller must already
     * have encoded stocks in the form the server expects, because this method passes it on as
     * given.
     */
    public void savaStockList(final Context context, int customer_id, String stocks,
                              int sign_id, final NetListener<String> netlistener,
                              boolean isShowDialog) {
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        params.put("customer_id", customer_id);
        params.put("stocks", stocks);
        params.put("sign_id", sign_id);
        HttpUtil.getInstance().setPost(context, api + "stockSave", params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // Forwards the raw response body, so the caller can read any fields it needs
                // itself.
                netlistener.onSuccess(t);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // Only the message text reaches the listener; errorNo is not passed on.
                netlistener.onFaild(strMsg);
            }
        }, isShowDialog);
    }

    /**
     * Posts to the same stockLists endpoint as getStockList, but without ware_type_id and without
     * reading the response.
     */
    public void stockLists(final Context context, int customer_id, String last_time, final NetListener<String> netListener, boolean isShowDialog) {
        HttpParams params = new HttpParams();
        params.put("last_time", last_time);
        params.put("customer_id", customer_id);
        params.put("token", UserCache.getInstance(context).getToken());
        HttpUtil.getInstance().setPost(context, api + "stockLists", params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // Success is reported as a fixed text, so callers learn only that the request
                // completed, not what it returned.
                netListener.onSuccess("成功");
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                netListener.onFaild(strMsg);
            }
        }, isShowDialog);
    }

    /**
     * Paged stock-count query for a customer and an employee over a begin_time to end_time range.
     * Page and page_size are sent as given, so whether pages count from 0 or 1 is decided by the
     * server.
     */
    public void stockLists2(final Context context, int customer_id, String begin_time, String end_time, int employee_id, int page, int page_size,
                            NetListener<List<StockCountModel>> listener, boolean isShowDialog) {
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        params.put("customer_id", customer_id);
        params.put("begin_time", begin_time);
        params.put("end_time", end_time);
        params.put("employee_id", employee_id);
        params.put("page", page);
        params.put("page_size", page_size);
        // setListPost takes the listener before the element class, the reverse of setClassPost's
        // order. StockCountModel has to match the listener's declared element type.
        Http2Util.getInstance().setListPost(context, api + "stockLists2", params, listener, StockCountModel.class, isShowDialog);
    }


    /**
     * Needs only the token; each element of the result list is typed as CustomerTypeModel.
     */
    public void wareCommendType(final Context context, NetListener<List<CustomerTypeModel>> listener, boolean isShowDialog) {
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        Http2Util.getInstance().setListPost(context, api + "wareCommendType", params, listener, CustomerTypeModel.class, isShowDialog);
    }

    /**
     * Requests one stock record by stock_id and receives a single StockDetModel instead of a list.
     */
    public void stockDetail(final Context context, int stock_id, NetListener<StockDetModel> listener, boolean isShowDialog) {
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        params.put("stock_id", stock_id);
        // setClassPost takes the model class before the listener, and that class fixes the type of
        // the single object delivered.
        Http2Util.getInstance().setClassPost(context, api + "stockDetail", params, StockDetModel.class, listener, isShowDialog);
    }

    /**
     * Sends customer, sign, stocks, remark, picture reference and stock_id together in one POST to
     * stockSave1.
     */
    public void stockSave1(final Context context, int customer_id, int sign_id, String stocks, String remark, String pic, int stock_id,
                           NetListener<String> listener, boolean isShowDialog) {
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        params.put("customer_id", customer_id);
        params.put("stocks", stocks);
        params.put("sign_id", sign_id);
        params.put("remark", remark);
        params.put("pic", pic);
        params.put("stock_id", stock_id);
        // setDefaultPost is the helper stockLists1 also uses, so both calls report a String
        // result.
        Http2Util.getInstance().setDefaultPost(context, api + "stockSave1", params, listener, isShowDialog);
    }

    /**
     * Token plus sign_id only; the result comes back as a String rather than a parsed model.
     */
    public void stockLists1(final Context context, int sign_id,
                            NetListener<String> listener,
                            boolean isShowDialog) {
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        params.put("sign_id", sign_id);
        Http2Util.getInstance().setDefaultPost(context, api + "stockLists1", params, listener, isShowDialog);
    }

    /**
     * Paged, filtered goods query by warehouse, ware type, brand, keyword, status and type.
     * Although page and page_size are sent, the whole response is typed as one GoodManagerModel
     * object rather than a list.
     */
    public void wareList(final Context context, int warehouse_id, int waretype_id, int brand_id, String keyword,
                         int status, int type, int page, int page_size,
                         NetListener<GoodManagerModel> listener, boolean isShowDialog) {
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        params.put("waretype_id", waretype_id);
        params.put("warehouse_id", warehouse_id);
        params.put("brand_id", brand_id);
        params.put("keyword", keyword);
        params.put("status", status);
        params.put("type", type);
        params.put("page", page);
        params.put("page_size", page_size);
        Http2Util.getInstance().setClassPost(context, api + "wareList", params, GoodManagerModel.class, listener, isShowDialog);
    }


    /**
     * Sends one goods record to wareAdd. Most fields, including brand_id, status and the list-like
     * spec_list and level_price_list, are Strings, so callers must format lists into text first;
     * ware_type_id, sort and lot are ints.
     */
    public void wareAdd(final Context context,
                        String ware_name,
                        String pack_name,
                        String brand_id,
                        String spec_list,
                        String level_price_list,
                        int ware_type_id,
                        String pic, String spare,
                        String ware_id,
                        String shelf_day,
                        String status,
                        String is_change_price,
                        String code,
                        int sort,
                        String shelf_unit,
                        int lot,
                        NetListener<String> listener, boolean isShowDialog) {
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        params.put("ware_name", ware_name);
        params.put("pack_name", pack_name);
        params.put("brand_id", brand_id);
        params.put("spec_list", spec_list);
        params.put("level_price_list", level_price_list);
        params.put("ware_type_id", ware_type_id);
        params.put("pic", pic);
        params.put("ware_id", ware_id);
        params.put("shelf_day", shelf_day);
        params.put("status", status);
        params.put("is_change_price", is_change_price);
        params.put("code", code);
        params.put("sort", sort);
        params.put("shelf_unit", shelf_unit);
        params.put("lot", lot);
        // setStringPost delivers a String result, as it does for the other edit and delete calls
        // in this class.
        Http2Util.getInstance().setStringPost(context, api + "wareAdd", params, listener, isShowDialog);
    }

    /**
     * Requests one goods record by ware_id as a String and receives a single GoodManagerDetModel.
     */
    public void wareDetail(final Context context, String ware_id, NetListener<GoodManagerDetModel> listener, boolean isShowDialog) {
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        params.put("ware_id", ware_id);
        System.out.println("hellp");
        Http2Util.getInstance().setClassPost(context, api + "wareDetail", params, GoodManagerDetModel.class, listener, isShowDialog);
    }

    /**
     * Posts only the token and one id to wareOperation, so the action taken depends entirely on
     * the server.
     */
    public void wareOperation(final Context context, String id, NetListener<String> listener, boolean isShowDialog) {
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        params.put("id", id);
        Http2Util.getInstance().setStringPost(context, api + "wareOperation", params, listener, isShowDialog);
    }

    /**
     * Lists level prices for one ware_id, filtered by the status and type ints, as
     * LevelPriceListBean elements.
     */
    public void wareLevelPrice(final Context context,
                               String ware_id, int status, int type,
                               NetListener<List<LevelPriceListBean>> listener, boolean isShowDialog) {
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        params.put("ware_id", ware_id);
        params.put("status", status);
        params.put("type", type);
        Http2Util.getInstance().setListPost(context, api + "wareLevelPrice", params, listener, LevelPriceListBean.class, isShowDialog);
    }


    /**
     * Paged brand search by keyword, returning WareBrandListModel elements.
     */
    public void wareBrandList(final Context context, String keyword, int page, int page_size,
                              NetListener<List<WareBrandListModel>> listener, boolean isShowDialog) {
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        params.put("keyword", keyword);
        params.put("page", page);
        params.put("page_size", page_size);
        Http2Util.getInstance().setListPost(context, api + "wareBrandList", params, listener, WareBrandListModel.class, isShowDialog);
    }


    /**
     * Same shape as wareOperation, but against the brand endpoint: token and id only, String
     * result.
     */
    public void wareBrandOperation(final Context context, String id, NetListener<String> listener, boolean isShowDialog) {
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        params.put("id", id);
        Http2Util.getInstance().setStringPost(context, api + "wareBrandOperation", params, listener, isShowDialog);
    }


    /**
     * Every field, sort included, is sent as a String; brand_id travels alongside name, sort and
     * remark to saveWareBrand.
     */
    public void saveWareBrand(final Context context, String name, String sort, String remark, String brand_id, NetListener<String> listener, boolean isShowDialog) {
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        params.put("name", name);
        params.put("sort", sort);
        params.put("remark", remark);
        params.put("brand_id", brand_id);
        Http2Util.getInstance().setStringPost(context, api + "saveWareBrand", params, listener, isShowDialog);
    }


}
