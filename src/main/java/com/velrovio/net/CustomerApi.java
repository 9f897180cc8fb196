/*
 * Builds form parameters for customer, contact, order, area, type, route, level and goods requests
 * and posts them through one of two HTTP helpers, passing results to a NetListener. Each method
 * except lotSelect reads the session token from UserCache, fills a fresh HttpParams and sends it.
 * Some methods hand parsing to Http2Util by passing a model class or list type. Others register an
 * inline HttpCallBack on HttpUtil that either parses the body itself or replaces it with a fixed
 * success message. Most paths are the api prefix plus an action name, and callers reach every
 * method through the shared getInstance() object.
 */
package com.velrovio.net;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velrovio.bean.RespLotSelectItem;
import com.velrovio.exs.LifecycleHelp;
import com.velrovio.model.AreaModel;
import com.velrovio.model.CustmoerBusinessModel;
import com.velrovio.model.CustomerContactModel;
import com.velrovio.model.CustomerDetModel;
import com.velrovio.model.CustomerGoodsEditModel;
import com.velrovio.model.CustomerLevelModel;
import com.velrovio.model.CustomerModel;
import com.velrovio.model.DynamicByCustomerModel;
import com.velrovio.model.LinkmanListModel;
import com.velrovio.model.OrderDetModel;
import com.velrovio.model.OrderListModel;
import com.velrovio.model.StockByCustomerModel;
import com.velrovio.model.VisitPhotoCustomerAllModel;
import com.velrovio.model.WareModel;
import com.velrovio.params.ChaodanOrderParam;
import com.velrovio.params.LotSelectApiParam;
import com.velrovio.util.FuckCommonUtils;
import com.velrovio.util.UserCache;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/**
 * Has no instance fields, so each call depends only on its arguments, the cached token and the
 * helper it posts through. Methods that pass a model class use Http2Util. Methods that build an
 * anonymous HttpCallBack use HttpUtil and decide locally what the listener receives.
 */
public class CustomerApi {
    /**
     * Created on the first getInstance() call and returned unchanged on every later call.
     */
    private static CustomerApi cApi;

    /**
     * Returns the cached instance and creates it only while cApi is still null.
     */
    public static CustomerApi getInstance() {
        if (cApi == null) {
            cApi = new CustomerApi();
        }
        return cApi;
    }

    /**
     * Each action name is appended to this prefix. For example, api + "lists" gives
     * "Api/Customer/lists", which is the path string the HTTP helpers receive.
     */
    public static final String api = "Api/Customer/";


    /**
     * 客户列表
     *
     * @param context
     * @param name
     * @param employee_id
     * @param page
     * @param page_size
     * @param area_id
     * @param type_id
     * @param lon
     * @param lat
     * @param source
     */
    public void getCustomerList(Context context, String name, int employee_id, int page, int page_size, int area_id, int type_id, String lon, String lat, int source, float km, String code, int level_id, int line_id, NetListener<CustomerModel> netListener, boolean isShowDialog) {
        // Every field is sent unconditionally except code. An id of 0 still goes out as 0, so the
        // server must handle that value.
        HttpParams param = new HttpParams();
        param.put("token", UserCache.getInstance(context).getToken());
        param.put("name", name);
        param.put("employee_id", employee_id);
        param.put("page", page);
        param.put("page_size", page_size);
        param.put("area_id", area_id);
        param.put("type_id", type_id);
        param.put("lon", lon);
        param.put("lat", lat);
        param.put("source", source);
        // String concatenation turns the float into its decimal text, so 3f is sent as "3.0", 2.5f
        // as "2.5" and 0f as "0.0".
        param.put("km", km + "");
        // TextUtils.isEmpty is true for both null and "", so in either case the code key is left
        // out entirely rather than sent blank.
        if (!TextUtils.isEmpty(code)) {
            param.put("code", code);
        }
        // In this int overload the level and line ids are always sent, including 0. The String
        // overload below drops them when empty.
        param.put("level_id", level_id);//客户等级
        param.put("line_id", line_id);//客户路线
        // Posts to Api/Customer/lists and passes CustomerModel.class, so Http2Util builds the
        // CustomerModel that the listener receives.
        Http2Util.getInstance().setClassPost(context, api + "lists", param, CustomerModel.class, netListener, isShowDialog);
    }

    /**
     *             "token": "<token>",
     *             "search_key": "关键词",
     *             "employee_id": "",仅仅在有员工端客户权限的时候发送
     *             "page": 1,
     *             "page_size": 10,
     *             "area_id": "",
     *             "type_id": "",
     *             "lon": "",
     *             "lat": "",
     *             "source": 1,
     *
     * @param context
     * @param name
     * @param employee_id
     * @param page
     * @param page_size
     * @param area_id
     * @param type_id
     * @param lon
     * @param lat
     * @param source
     * @param km
     * @param code
     * @param level_id
     * @param line_id
     * @param netListener
     * @param isShowDialog
     */
    public void getCustomerList(Context context, String name, int employee_id, int page, int page_size, int area_id, int type_id, String lon, String lat, int source, float km, String code, String level_id, String line_id, NetListener<CustomerModel> netListener, boolean isShowDialog) {
        // Matches the int overload except in three ways: the name goes out as search_key, level_id
        // and line_id are Strings that are dropped when empty, and the action is customerLists.
        // Java chooses this overload when both of those ids are passed as Strings.
        HttpParams param = new HttpParams();
        param.put("token", UserCache.getInstance(context).getToken());
        // The name parameter is sent under search_key here, whereas the int overload sends it
        // under name.
        param.put("search_key", name);
        param.put("employee_id", employee_id);
        param.put("page", page);
        param.put("page_size", page_size);
        param.put("area_id", area_id);
        param.put("type_id", type_id);
        param.put("lon", lon);
        param.put("lat", lat);
        param.put("source", source);
        param.put("km", km + "");
        if (!TextUtils.isEmpty(code)) {
            param.put("code", code);
        }
        // A null or "" level_id or line_id leaves that key out of the request, so it never carries
        // an empty value.
        if (!TextUtils.isEmpty(level_id)) {
            param.put("level_id", level_id);//客户等级
        }
        if (!TextUtils.isEmpty(line_id)) {
            param.put("line_id", line_id);//客户路线
        }

        // Uses the same CustomerModel mapping as the int overload, but against the customerLists
        // action.
        Http2Util.getInstance().setClassPost(context, api + "customerLists", param, CustomerModel.class, netListener, isShowDialog);
    }


    /**
     * @param context
     * @param customer_name
     * @param linkman_name
     * @param linkman_mobile
     * @param address
     * @param area_id
     * @param type_id
     * @param tel
     * @param lon
     * @param lat
     * @param location
     * @param cus_type      客户性质，可多选 0：老客户，1：新客户
     * @param employee_id
     * @param is_check      1直接添加成功 2：需要待审核
     * @param netlistener
     * @param isShowDialog
     */

    public void addCustomer(Context context, String customer_name, String linkman_name, String linkman_mobile, String address, int area_id, int type_id, String tel, String lon, String lat, String location, String cus_type, String employee_id, int is_check,String wares, int provice, int city, int area, NetListener<String> netlistener, boolean isShowDialog) {
        // Every field is sent unconditionally, including zero area, type and region ids.
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        params.put("customer_name", customer_name);
        params.put("linkman_name", linkman_name);
        params.put("linkman_mobile", linkman_mobile);
        params.put("address", address);
        params.put("area_id", area_id);
        params.put("type_id", type_id);
        params.put("tel", tel);
        params.put("lon", lon);
        params.put("lat", lat);
        // The parameter named provice is sent under the key province.
        params.put("province",provice);
        params.put("city",city);
        params.put("area",area);
        params.put("location", location);
        params.put("cus_type", cus_type);
        params.put("wares", wares);
        params.put("employee_id", employee_id);
        params.put("is_check", is_check);
        // Uses the raw HttpUtil callback. On success the response body is ignored and the listener
        // receives only a fixed message, so the caller gets no data about the created record from
        // this method.
        HttpUtil.getInstance().setPost(context, api + "customerAdd", params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // The listener's String argument is always this constant text, never server
                // output.
                netlistener.onSuccess("添加成功");
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // On failure only the message text is forwarded. errorNo is not passed on, so
                // listeners cannot tell error codes apart.
                netlistener.onFaild(strMsg);
            }
        }, isShowDialog);
    }

    /**
     *
     * @param context
     * @param customer_name
     * @param area_id
     * @param type_id
     * @param lon
     * @param lat
     * @param location
     * @param cus_type
     * @param employee_id
     * @param is_check
     * @param wares
     * @param province
     * @param city
     * @param area
     * @param pic
     * @param linkmans
     * @param level_id
     * @param line_id
     * @param address
     * @param tel
     * @param remark
     * @param code
     * @param listener
     * @param isShowDialog
     */
    public void addNewCustomer(Context context,
                               String customer_name,
                               int area_id, int type_id, String lon, String lat, String location,
                               String cus_type,
                               String employee_id,
                               int is_check,
                               String wares,
                               int province,
                               int city,
                               int area,
                               String pic,
                               String linkmans,
                               int level_id,
                               int line_id,
                               String address,
                               String tel,
                               String remark,
                               String code,
                               NetListener<String> listener,
                               boolean isShowDialog) {
        // Targets the same customerAdd action as addCustomer with a larger field set. pic and
        // linkmans are sent exactly as the caller's strings, and no encoding happens here.
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        params.put("customer_name", customer_name);
        params.put("address", address);
        params.put("location", location);
        params.put("area_id", area_id);
        params.put("type_id", type_id);
        params.put("lon", lon);
        params.put("lat", lat);
        params.put("province",province);
        params.put("city",city);
        params.put("area",area);
        params.put("location", location);
        params.put("cus_type", cus_type);
        params.put("wares", wares);
        params.put("employee_id", employee_id);
        params.put("is_check", is_check);
        params.put("pic", pic);
        params.put("linkmans", linkmans);
        // level_id and line_id are ints and are always sent, including 0, unlike the optional
        // String ids in the second getCustomerList.
        params.put("level_id", level_id);
        params.put("line_id", line_id);
        // tel, remark and code are sent even when empty, unlike getCustomerList, which drops an
        // empty code.
        params.put("tel", tel);//电话
        params.put("remark", remark);//备注
        params.put("code", code);//编号
        // The listener is handed to Http2Util.setDefaultPost, so what reaches onSuccess is decided
        // there rather than by a fixed message as in addCustomer.
        Http2Util.getInstance().setDefaultPost(context, api + "customerAdd", params, listener, isShowDialog);
    }

    /**
     * @param context
     * @param customer_name
     * @param customer_id
     * @param address
     * @param area_id
     * @param type_id
     * @param tel
     * @param lon
     * @param lat
     * @param extra
     * @param employee_id
     * @param cus_type      客户性质，可多选 0：老客户，1：新客户
     * @param netlistener
     * @param isShowDialog
     */
    public void modifyCustomer(Context context, String customer_name, int customer_id, String address, int area_id, int type_id, String tel, String lon, String lat, String extra, int employee_id, String cus_type, NetListener<String> netlistener, boolean isShowDialog) {
        // Writes to customerSave, and customer_id is the only identifying field in the request.
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        params.put("customer_name", customer_name);//客户名称（最多字数20）
        params.put("customer_id", customer_id);//客户id
        params.put("address", address);//地址
        params.put("area_id", area_id);//区域id
        params.put("type_id", type_id);//类型id
        params.put("tel", tel);//联系方式
        params.put("lon", lon);//客户地址经度
        params.put("lat", lat);//客户地址纬度
        params.put("employee_id", employee_id);//客户转出员工id
        params.put("cus_type", cus_type);//客户性质 1老客户 2新客户 多选
        // Same callback shape as addCustomer: the body is ignored on success, a fixed message goes
        // to the listener, and failures pass on only the message text.
        HttpUtil.getInstance().setPost(context, api + "customerSave", params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                netlistener.onSuccess("修改成功");
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                netlistener.onFaild(strMsg);
            }
        }, isShowDialog);
    }

    /**
     *
     * @param context
     * @param customer_id
     * @param customer_name
     * @param area_id
     * @param type_id
     * @param lon
     * @param lat
     * @param address
     * @param location
     * @param employee_id
     * @param cus_type
     * @param province
     * @param city
     * @param area
     * @param pic
     * @param level_id
     * @param line_id
     * @param tel
     * @param remark
     * @param code
     * @param listener
     * @param isShowDialog
     */
    public void modifyNewCustomer(Context context,
                                  int customer_id,
                               String customer_name,

                               int area_id, int type_id, String lon, String lat, String address, String location,
                               String employee_id,
                               String cus_type,

                               int province,
                               int city,
                               int area,
                               String pic,

                               int level_id,
                               int line_id,

                               String tel,
                               String remark,
                               String code,
                               NetListener<String> listener,
                               boolean isShowDialog) {
        // Same customerSave action as modifyCustomer but with the extended field set used by
        // addNewCustomer. The outcome comes back through Http2Util instead of a fixed message.
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        params.put("customer_id", customer_id);
        params.put("customer_name", customer_name);

        // Province, city and area are ints and are always sent, so a 0 still appears in the
        // request.
        params.put("province",province);
        params.put("city",city);
        params.put("address", address);//地址
        params.put("area",area);
        params.put("area_id", area_id);
        params.put("type_id", type_id);

        params.put("lon", lon);
        params.put("lat", lat);
        params.put("location", location);

        params.put("cus_type", cus_type);
        params.put("employee_id", employee_id);

        params.put("pic", pic);

        params.put("level_id", level_id);
        params.put("line_id", line_id);
        params.put("tel", tel);//电话
        params.put("remark", remark);//备注
        params.put("code", code);//编号

        // The request is built in full before this call, and there are no other side effects.
        Http2Util.getInstance().setDefaultPost(context, api + "customerSave", params, listener, isShowDialog);
    }


    /**
     * 客户订单列表
     *
     * @param context
     * @param customer_id
     * @param name
     * @param begin_time
     * @param end_time
     * @param status
     * @param page
     * @param page_size
     */
    public void getOrderList(Context context, int customer_id, String name, String begin_time, String end_time, int status, int page, int page_size, int employee_id, int officeId, String warehouseId, String srWarehouseId, int sell_type, NetListener<OrderListModel> netListener, int clearingform_id, boolean isShowDialog) {
        // Paged order query for one customer. Every filter is sent unconditionally: officeId goes
        // out as office_id, and the two warehouse ids pass through as the caller's strings.
        HttpParams param = new HttpParams();
        param.put("token", UserCache.getInstance(context).getToken());
        param.put("customer_id", customer_id);
        param.put("name", name);
        param.put("employee_id", employee_id);
        param.put("begin_time", begin_time);
        param.put("end_time", end_time);
        param.put("status", status);
        param.put("page", page);
        param.put("page_size", page_size);
        // In the signature the listener sits between sell_type and clearingform_id, so positional
        // callers must keep that order.
        param.put("clearingform_id", clearingform_id);
        param.put("office_id", officeId);
        param.put("warehouse_id", warehouseId);
        param.put("sr_warehouse_id", srWarehouseId);
        param.put("sell_type", sell_type);
        // Http2Util maps the response into OrderListModel for the listener.
        Http2Util.getInstance().setClassPost(context, api + "orderList", param, OrderListModel.class, netListener, isShowDialog);
    }

    /**
     * 获取客户详情
     *
     * @param context
     * @param customer_id
     */
    public void getCustomerDet(Context context, int customer_id, NetListener<CustomerDetModel> netlistener, boolean isShowDialog) {
        // Lookup by customer_id alone; no paging or filter fields are sent.
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        params.put("customer_id", customer_id);
        HttpUtil.getInstance().setPost(context, api + "customerDetail", params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // The whole body is parsed as CustomerDetModel, with no try block around the
                // parse, and the resulting object is passed straight to the listener.
                CustomerDetModel data = JSON.parseObject(t, CustomerDetModel.class);
                netlistener.onSuccess(data);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                netlistener.onFaild(strMsg);
            }
        }, isShowDialog);

    }
//-------------------------------------------------------客户联系人--------------------------------------------------------

    /**
     * 客户联系人列表
     *
     * @param context
     * @param customer_id
     * @param page
     * @param page_size
     * @param netlistener
     * @param isShowDialog
     */
    public void getLinkManList(Context context, int customer_id, int page, int page_size, NetListener<List<LinkmanListModel>> netlistener, boolean isShowDialog) {
        // Paged contact list for one customer, sent as customer_id, page and page_size.
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        params.put("customer_id", customer_id);//客户ID
        params.put("page", page);
        params.put("page_size", page_size);
        HttpUtil.getInstance().setPost(context, api + "linkmanList", params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // The body must be a JSON object whose list key holds an array. That array's text
                // is then parsed again by fastjson into LinkmanListModel items.
                try {
                    JSONObject json = new JSONObject(t);
                    List<LinkmanListModel> data = JSON.parseArray(json.getString("list"), LinkmanListModel.class);
                    netlistener.onSuccess(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                netlistener.onFaild(strMsg);
            }
        }, isShowDialog);
    }

    /**
     * 联系人联系记录
     *
     * @param context
     * @param keyword
     * @param areaId
     * @param typeId
     * @param page
     * @param page_size
     * @param netlistener
     */
    public void getCustomerContact(Context context, String keyword, int areaId, int typeId, int page, int page_size, NetListener<List<CustomerContactModel>> netlistener, boolean isShowDialog) {
        // Contact records across customers, filtered by a name keyword, area and type, sent as
        // keyword, area_id and type_id with paging.
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        params.put("keyword", keyword);//客户名称关键字
        params.put("area_id", areaId);//区域id
        params.put("type_id", typeId);//类型id
        params.put("page", page);
        params.put("page_size", page_size);
        HttpUtil.getInstance().setPost(context, api + "linkmanContact", params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // Parsing follows the same list-key pattern as getLinkManList, with
                // CustomerContactModel items.
                try {
                    JSONObject json = new JSONObject(t);
                    List<CustomerContactModel> data = JSON.parseArray(json.getString("list"), CustomerContactModel.class);
                    netlistener.onSuccess(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                netlistener.onFaild(strMsg);
            }
        }, isShowDialog);

    }


    /**
     * 添加、修改联系人
     *
     * @param context
     * @param customer_id
     * @param linkman_id
     * @param link_name
     * @param job
     * @param phone
     * @param birthDay
     * @param sex
     * @param email
     * @param tel
     * @param fax
     * @param remark
     * @param netlistener
     * @param isShowDialog
     */
    public void linkmanSave(Context context, int customer_id, int linkman_id, String link_name, String job, String phone, String birthDay, int sex, String email, String tel, String fax, String remark, NetListener<String> netlistener, boolean isShowDialog) {
        // The doc comment describes this single linkmanSave action as covering both adding and
        // editing a contact. customer_id and linkman_id are always sent.
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        params.put("customer_id", customer_id);
        params.put("linkman_id", linkman_id);
        params.put("link_name", link_name);
        params.put("job", job);
        params.put("phone", phone);
        // The camel-case birthDay argument goes out under the lowercase key birthday.
        params.put("birthday", birthDay);
        params.put("sex", sex);
        params.put("email", email);
        params.put("tel", tel);
        params.put("fax", fax);
        params.put("remark", remark);
        // On success the listener gets a fixed message, not the saved contact or its id.
        HttpUtil.getInstance().setPost(context, api + "linkmanSave", params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                netlistener.onSuccess("保存成功");
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                netlistener.onFaild(strMsg);
            }
        }, isShowDialog);
    }


    //---------------------------------------------------新增/修改订单--------------------------------------------------------

    /**
     * 新增/修改订单
     */
    public void saveOrder(Context context, int customer_id, int order_id, String orders, String pic, int sign_id, NetListener<String> listener, boolean isShowDialog) {
        // Sends customer_id, order_id, pic, orders and sign_id to saveOrder. orders and pic are
        // strings the caller has already built.
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        params.put("customer_id", customer_id);//客户ID
        params.put("order_id", order_id);
        params.put("pic", pic);
        params.put("orders", orders);
        params.put("sign_id", sign_id);
        // Result handling belongs to Http2Util.setDefaultPost, as with the other default posts in
        // this class.
        Http2Util.getInstance().setDefaultPost(context, api + "saveOrder", params, listener, isShowDialog);
    }

    /**
     * Posts to saveOrder2 with warehouse, remark, money and settlement fields. is_push is fixed at
     * 1, and the request goes through setStringPost rather than setDefaultPost.
     */
    public void saveOrder2(Context context, int customer_id, int order_id, String orders, String pic, int sign_id, String code, int warehouseId, String remark, String balance_money, String discount_money, int clearingform_id, NetListener<String> listener, boolean isShowDialog) {
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        params.put("customer_id", customer_id);//客户ID
        params.put("order_id", order_id);
        params.put("pic", pic);
        params.put("orders", orders);
        params.put("sign_id", sign_id);
        params.put("code", code);
        params.put("warehouse_id", warehouseId);
        params.put("remark", remark);
        // balance_money and discount_money are Strings and are sent as given, so no number
        // formatting happens here.
        params.put("balance_money", balance_money);
        params.put("discount_money", discount_money);
        params.put("clearingform_id", clearingform_id);
        // Hard-coded to 1 in this method. saveOrder2V2 reads is_push from its parameter object
        // instead.
        params.put("is_push", 1);
        Http2Util.getInstance().setStringPost(context, api + "saveOrder2", params, listener, isShowDialog);
    }

    /**
     *
     * @param param
     * @param listener
     * @param isShowDialog
     */
    public void saveOrder2V2(ChaodanOrderParam param, NetListener<String> listener, boolean isShowDialog) {
        // Same saveOrder2 action, but every field comes from a ChaodanOrderParam. Compared with
        // saveOrder2 it adds sr_warehouse_id and lets the caller choose is_push.
        HttpParams params = new HttpParams();
        // There is no Context parameter. The token lookup here and the post below each call
        // LifecycleHelp.INSTANCE.topActivity() separately and use whatever it returns at that
        // moment.
        params.put("token", UserCache.getInstance(LifecycleHelp.INSTANCE.topActivity()).getToken());
        params.put("customer_id", param.customer_id);//客户ID
        params.put("order_id", param.order_id);
        params.put("pic", param.pic);
        params.put("orders", param.orders);
        params.put("sign_id", param.sign_id);
        params.put("code", param.code);
        params.put("warehouse_id", param.warehouse_id);
        params.put("sr_warehouse_id", param.sr_warehouse_id);
        params.put("remark", param.remark);
        params.put("balance_money", param.balance_money);
        params.put("discount_money", param.discount_money);
        params.put("clearingform_id", param.clearingform_id);
        params.put("is_push", param.is_push);
        // Posts through setStringPost, the same helper as saveOrder2, so both send their results
        // in the same form.
        Http2Util.getInstance().setStringPost(LifecycleHelp.INSTANCE.topActivity(), api + "saveOrder2", params, listener, isShowDialog);
    }

    /**
     * 订单详情
     *
     * @param context
     * @param order_id
     */
    public void getOrderDet(Context context, int order_id, NetListener<OrderDetModel> netlistener, boolean isShowDialog) {
        // Detail lookup by order_id. is_order is sent as the string "1" on every call, and
        // getOrderDetV2 sends the same pair.
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        params.put("order_id", order_id);
        params.put("is_order", "1");
        HttpUtil.getInstance().setPost(context, api + "orderDetail", params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    // The try covers both the parse and the listener call, so an exception thrown
                    // inside the caller's onSuccess is also caught here.
                    OrderDetModel data = JSON.parseObject(t, OrderDetModel.class);
                    netlistener.onSuccess(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                netlistener.onFaild(strMsg);
            }
        }, isShowDialog);

    }

    /**
     * Same request fields as getOrderDet, but sent to orderDetailV2 with parsing handed to
     * Http2Util via OrderDetModel.class.
     */
    public void getOrderDetV2(Context context,
                            int order_id,
                            NetListener<OrderDetModel> netlistener,
                            boolean isShowDialog) {
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        params.put("order_id", order_id);
        params.put("is_order", "1");
        // The wrapping listener only guards the caller's onSuccess, and failures pass through
        // unchanged.
        Http2Util.getInstance().setClassPost(context, api + "orderDetailV2", params, OrderDetModel.class, new NetListener<OrderDetModel>() {
            @Override public void onSuccess(OrderDetModel t) {
                try {
                    // An exception from the caller's handler is printed here instead of
                    // propagating back into Http2Util.
                    netlistener.onSuccess(t);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override public void onFaild(String strMsg) {
                netlistener.onFaild(strMsg);
            }
        }, isShowDialog);
    }
//=====================================================客户区域管理=========================================================

    /**
     * 客户区域管理
     *
     * @param context
     * @param parent_id
     * @param name
     * @param sort
     * @param area_id
     * @param netlistener
     * @param isShowDialog
     */
    public void saveArea(Context context, int parent_id, String name, int sort, int area_id, NetListener<String> netlistener, boolean isShowDialog) {
        // Sends the area name, parent_id, sort and area_id to customerAreaSave. On success the
        // listener gets a fixed message rather than the saved area.
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        params.put("name", name);//区域名称
        params.put("parent_id", parent_id);//区域层级parent_id
        params.put("sort", sort);
        params.put("area_id", area_id);//区域ID
        HttpUtil.getInstance().setPost(context, api + "customerAreaSave", params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                netlistener.onSuccess("成功");
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                netlistener.onFaild(strMsg);
            }
        }, isShowDialog);
    }

    /**
     * 客户区域管理
     *
     * @param context
     * @param area_id
     * @param netlistener
     * @param isShowDialog
     */
    public void areaDel(Context context, int area_id, NetListener<String> netlistener, boolean isShowDialog) {
        // Deletes by area_id alone, with the same fixed success message as saveArea.
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        params.put("area_id", area_id);
        HttpUtil.getInstance().setPost(context, api + "customerAreaDel", params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                netlistener.onSuccess("成功");
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                netlistener.onFaild(strMsg);
            }
        }, isShowDialog);
    }


    /**
     * 客户类型区域路线管理接口
     *
     * @param context
     * @param netlistener
     * @param isShowDialog
     */
    public void customTypeList(Context context, int parent_id, String keyword, NetListener<List<AreaModel>> netlistener, boolean isShowDialog) {
        // Despite its name, the parent_id argument is sent under the key type_id, with keyword as
        // the text filter.
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        params.put("type_id", parent_id);
        params.put("keyword", keyword);
        HttpUtil.getInstance().setPost(context, api + "customerTypeLists", params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    // The list-key pattern parses the rows into AreaModel. A body without list is
                    // only printed and produces no callback.
                    JSONObject json = new JSONObject(t);
                    List<AreaModel> area = JSON.parseArray(json.getString("list"), AreaModel.class);
                    netlistener.onSuccess(area);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                netlistener.onFaild(strMsg);
            }
        }, isShowDialog);
    }

    /**
     * 客户类型区域路线管理接口
     *
     * @param context
     * @param netlistener
     * @param isShowDialog
     */
    public void customRouteList(Context context,
                                String keyword,
                                NetListener<List<CustomerLevelModel>> netlistener,
                                boolean isShowDialog) {
        // Route lookup by keyword against customerLineLists. Rows are parsed into
        // CustomerLevelModel, the same model customerLevelLists returns.
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        params.put("keyword", keyword);
        HttpUtil.getInstance().setPost(context, api + "customerLineLists", params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject json = new JSONObject(t);
                    // If list is missing, the JSONException below is printed and the listener gets
                    // no callback.
                    List<CustomerLevelModel> routes = JSON.parseArray(json.getString("list"), CustomerLevelModel.class);
                    netlistener.onSuccess(routes);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                netlistener.onFaild(strMsg);
            }
        }, isShowDialog);
    }

    /**
     * 新增将路线管理
     *
     * @param context
     * @param name
     * @param sort
     * @param remark
     * @param line_id
     * @param netlistener
     * @param isShowDialog
     */
    public void customAddRoute(Context context,
                               String name,
                               String sort,
                               String remark,
                               String line_id,
                               NetListener<String> netlistener,
                               boolean isShowDialog) {
        // All four fields are Strings, including sort and line_id, and each is sent exactly as
        // passed.
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        params.put("name", name);//路线名称
        params.put("sort", sort);
        params.put("remark", remark);
        params.put("line_id", line_id); //路线ID
        HttpUtil.getInstance().setPost(context, api + "customerLineSave", params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                // Here the listener is notified before super.onSuccess runs, the reverse of the
                // other callbacks, so the base-class handling happens after the caller's handler
                // returns.
                netlistener.onSuccess("成功");
                super.onSuccess(t);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                netlistener.onFaild(strMsg);
            }
        }, isShowDialog);
    }

    /**
     * 删除路线
     *
     * @param context
     * @param level_id
     * @param netlistener
     * @param isShowDialog
     */
    public void customDelRoute(Context context,
                               int level_id,
                               NetListener<String> netlistener,
                               boolean isShowDialog) {
        // Deleting a route sends its id under level_id to customerLineDel.
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        // The key is level_id even though the action is customerLineDel, so callers pass the
        // route's id here.
        params.put("level_id", level_id);
        HttpUtil.getInstance().setPost(context, api + "customerLineDel", params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                netlistener.onSuccess("成功");
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                netlistener.onFaild(strMsg);
            }
        }, isShowDialog);
    }

    /**
     * 类型级联
     *
     * @param context
     * @param type_id
     * @param name
     * @param sort
     * @param parent_id
     * @param netlistener
     * @param isShowDialog
     */
    public void customTypeSave(Context context, int type_id, String name, int sort, int parent_id, NetListener<String> netlistener, boolean isShowDialog) {
        // Sends type_id, name, parent_id and sort to customerTypeSave. Note that the signature
        // order is type_id, name, sort, parent_id.
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        params.put("type_id", type_id);//类型ID
        params.put("name", name);//类型名称
        params.put("parent_id", parent_id);//类型层级parent_id
        params.put("sort", sort);
        HttpUtil.getInstance().setPost(context, api + "customerTypeSave", params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                netlistener.onSuccess("成功");
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                netlistener.onFaild(strMsg);
            }
        }, isShowDialog);
    }

    /**
     * 保存会员等级
     *
     * @param context
     * @param discount
     */
    public void customTypeSave(Context context,
                               int type,
                               String name,
                               int discount,
                               String remark,
                               String level_id,
                               NetListener<String> netlistener,
                               boolean isShowDialog) {
        // Shares its name with the type save above but differs in parameters and action. It writes
        // a level to customerLevelSave, with level_id as a String and discount as an int.
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        params.put("type", type);
        params.put("name", name);
        params.put("discount", discount);
        params.put("remark", remark);
        params.put("level_id", level_id); //会员等级INT、
        // On success the listener gets the fixed message, and the saved level is not returned.
        HttpUtil.getInstance().setPost(context, api + "customerLevelSave", params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                netlistener.onSuccess("成功");
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                netlistener.onFaild(strMsg);
            }
        }, isShowDialog);
    }

    /**
     * 删除会员等级
     *
     * @param context
     * @param level_id
     */
    public void customLevelDel(Context context,
                               int level_id,
                               NetListener<String> netlistener,
                               boolean isShowDialog) {
        // Deletes one level by its int id via customerLevelDel.
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        params.put("level_id", level_id);
        HttpUtil.getInstance().setPost(context, api + "customerLevelDel", params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                netlistener.onSuccess("成功");
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                netlistener.onFaild(strMsg);
            }
        }, isShowDialog);
    }

    /**
     * 删除/批量删除类型(员工端)
     *
     * @param context
     * @param type_id
     */
    public void customTypeDel(Context context, int type_id, NetListener<String> netlistener, boolean isShowDialog) {
        // Sends a single int type_id to customerTypeDel, with the same fixed success message as
        // the other deletes.
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        params.put("type_id", type_id);
        HttpUtil.getInstance().setPost(context, api + "customerTypeDel", params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                netlistener.onSuccess("成功");
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                netlistener.onFaild(strMsg);
            }
        }, isShowDialog);
    }

    /**
     * @param context
     * @param customer_id
     * @param wares
     * @param netlistener
     * @param isShowDialog
     */
    public void customerWareSave(Context context, int customer_id, String wares, NetListener<String> netlistener, boolean isShowDialog) {
        // The wares string for the customer is sent as given, and success produces a fixed
        // message.
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        params.put("customer_id", customer_id); //客户ID
        params.put("wares", wares);
        HttpUtil.getInstance().setPost(context, api + "customerWareSave", params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                netlistener.onSuccess("成功");
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                netlistener.onFaild(strMsg);
            }
        }, isShowDialog);

    }

    /**
     * Paged goods lookup for a customer against customerWare, filtered by ware_type, warehouse_id
     * and keyword. Rows are parsed into WareModel.
     */
    public void customerWare(Context context, int customer_id, int page, int page_size, int ware_type, int warehouse_id, String keyword, NetListener<List<WareModel>> netlistener, boolean isShowDialog) {
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        params.put("customer_id", customer_id);
        params.put("page", page);
        params.put("page_size", page_size);
        params.put("ware_type", ware_type);
        params.put("warehouse_id", warehouse_id);
        params.put("keyword", keyword);
        HttpUtil.getInstance().setPost(context, api + "customerWare", params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject json = new JSONObject(t);
                    // Uses the same list-key parsing as the other inline callbacks. When list is
                    // missing, nothing reaches the listener.
                    List<WareModel> wre = JSON.parseArray(json.getString("list"), WareModel.class);
                    netlistener.onSuccess(wre);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                netlistener.onFaild(strMsg);
            }
        }, isShowDialog);

    }

    /**
     * 获取代客下单商品
     *
     * @param context
     * @param customer_id
     * @param page
     * @param page_size
     * @param ware_type
     * @param warehouse_id
     * @param keyword
     * @param netlistener
     * @param isShowDialog
     */
    public void customerWareByScan(Context context, int customer_id, int page, int page_size, int ware_type, int warehouse_id, String keyword, NetListener<List<CustomerGoodsEditModel>> netlistener, boolean isShowDialog) {
        // Sends the same request to the same customerWare action as customerWare, but parses the
        // rows into CustomerGoodsEditModel instead of WareModel.
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        params.put("customer_id", customer_id);
        params.put("page", page);
        params.put("page_size", page_size);
        params.put("ware_type", ware_type);
        params.put("warehouse_id", warehouse_id); //传warehouse_id
        params.put("keyword", keyword);
        HttpUtil.getInstance().setPost(context, api + "customerWare", params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject json = new JSONObject(t);
                    // Only the target class differs from customerWare, so both models must accept
                    // the same list row shape.
                    List<CustomerGoodsEditModel> wre = JSON.parseArray(json.getString("list"), CustomerGoodsEditModel.class);
                    netlistener.onSuccess(wre);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                netlistener.onFaild(strMsg);
            }
        }, isShowDialog);

    }

    /**
     * 获取客户历史购买的商品
     *
     * @param context
     * @param customer_id
     * @param page
     * @param page_size
     * @param ware_type      商品类型 1动销  2滞销
     * @param warehouse_id   仓库ID
     * @param keyword
     * @param netlistener
     * @param isShowDialog
     */
    public void customerWare2(Context context, int customer_id, int page, int page_size, int ware_type,
                              int warehouse_id,
                              String keyword,
                              int type,
                              NetListener<List<WareModel>> netlistener,
                              boolean isShowDialog) {
        // Third variant of the customerWare request. It adds a type field and parses rows into
        // WareModel.
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        params.put("customer_id", customer_id);
        params.put("page", page);
        params.put("page_size", page_size);
        params.put("ware_type", ware_type);
        params.put("warehouse_id", warehouse_id);
        params.put("keyword", keyword);
        // type is the only field this variant adds over customerWare.
        params.put("type", type);
        HttpUtil.getInstance().setPost(context, api + "customerWare", params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject json = new JSONObject(t);
                    List<WareModel> wre = JSON.parseArray(json.getString("list"), WareModel.class);
                    netlistener.onSuccess(wre);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                netlistener.onFaild(strMsg);
            }
        }, isShowDialog);
    }

    /**
     * 获取某个客户的定价的商品
     *
     * @param context
     * @param customer_id
     * @param page
     * @param page_size
     * @param ware_type
     * @param keyword
     * @param listener
     * @param isShowDialog
     */
    public void customerWareList(Context context, int customer_id, int page, int page_size, int ware_type,
                                 String keyword,
                                 NetListener<List<WareModel>> listener,
                                 boolean isShowDialog) {
        // Priced goods for one customer from customerWareList. Unlike the customerWare variants,
        // no warehouse field is sent.
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        params.put("customer_id", customer_id);
        params.put("page", page);
        params.put("keyword", keyword);
        params.put("page_size", page_size);
        params.put("ware_type", ware_type);

        // setListPost receives the listener and WareModel.class, so list extraction happens in
        // Http2Util rather than in an inline callback.
        Http2Util.getInstance().setListPost(context, api + "customerWareList", params, listener, WareModel.class, true);
    }

    /**
     * 客户删除
     *
     * @param context
     * @param customerId
     * @param listener
     * @param showLoading
     */
    public void customerDel(Context context,
                            int customerId,
                            NetListener<String> listener,
                            boolean showLoading) {
        // Deletes by customer_id through setDefaultPost, which decides what the listener receives.
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        params.put("customer_id", customerId);
        Http2Util.getInstance().setDefaultPost(context, api + "customerDel", params, listener, true);
    }

    /**
     * Level list filtered by keyword. setListPost parses the rows into CustomerLevelModel.
     */
    public void customerLevelLists(Context context,
                                   String keyword,
                                   NetListener<List<CustomerLevelModel>> listener,
                                   boolean showLoading) {
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        params.put("keyword", keyword);
        Http2Util.getInstance().setListPost(context, api + "customerLevelLists", params, listener, CustomerLevelModel.class, true);
    }

    //====================================================社交模块=============================================================

    /**
     * 获取客户相关订单信息
     *
     * @param context
     * @param customer_id
     * @param page
     * @param page_zie
     * @param listener
     */
    public void getOrderByCustomerId(Context context, int customer_id, int page, int page_zie, int check, NetListener<CustmoerBusinessModel> listener, boolean isshow) {
        // Business orders for one customer, with page, check and the page size sent under
        // page_zie. Http2Util maps the response into CustmoerBusinessModel.
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        params.put("customer_id", customer_id);
        params.put("page", page);
        // The key is spelled page_zie and is used the same way by the other per-customer queries
        // below, so it must match what the server reads.
        params.put("page_zie", page_zie);
        params.put("check", check);
        Http2Util.getInstance().setClassPost(context, api + "getOrderByCustomerId", params, CustmoerBusinessModel.class, listener, isshow);
    }

    /**
     * 获取客户相关盘点信息
     *
     * @param context
     * @param customer_id
     * @param page
     * @param page_zie
     * @param listener
     */
    public void getStockByCustomerId(Context context, int customer_id, int page, int page_zie, int check, NetListener<List<StockByCustomerModel>> listener, boolean isshow) {
        // Uses the same paging keys as getOrderByCustomerId, but the response is read as a list of
        // StockByCustomerModel.
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        params.put("customer_id", customer_id);
        params.put("page", page);
        params.put("page_zie", page_zie);
        params.put("check", check);
        Http2Util.getInstance().setListPost(context, api + "getStockByCustomerId", params, listener, StockByCustomerModel.class, isshow);
    }

    /**
     * 获取客户相关动态信息
     *
     * @param context
     * @param customerId
     * @param page
     * @param pageSize
     * @param check
     * @param listener
     */
    public void getDynamicByCustomerId(Context context, int customerId, int check, int page, int pageSize, NetListener<List<DynamicByCustomerModel>> listener, boolean isshow) {
        // Parameter order differs from its siblings: check comes before page and pageSize, so
        // positional callers must follow this signature. The action is getDynamicByCustomerId1.
        HttpParams params = new HttpParams();


        params.put("token", UserCache.getInstance(context).getToken());
        params.put("customer_id", customerId);
        params.put("page", page);
        params.put("check", check);
        // pageSize goes out under the same page_zie key as the other per-customer queries.
        params.put("page_zie", pageSize);
        Http2Util.getInstance().setListPost(context, api + "getDynamicByCustomerId1", params, listener, DynamicByCustomerModel.class, isshow);
    }


    /**
     * 获取客户相关拜访照片或点击拜访信息
     *
     * @param context
     * @param customer_id
     * @param page
     * @param page_zie
     * @param listener
     */
    public void getVisitPhotoByCustomerId(Context context, int customer_id, int page, int page_zie, int check, NetListener<VisitPhotoCustomerAllModel> listener, boolean isshow) {
        // Visit query for one customer. Http2Util maps the response into
        // VisitPhotoCustomerAllModel.
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        params.put("customer_id", customer_id);
        params.put("page", page);
        params.put("page_zie", page_zie);
        params.put("check", check);
        Http2Util.getInstance().setClassPost(context, api + "getVisitSignByCustomerId", params, VisitPhotoCustomerAllModel.class, listener, isshow);
    }

    /**
     * The single order_id string is sent under order_ids exactly as given, and nothing here splits
     * or checks it.
     */
    public void orderDel(Context content, String order_id, NetListener<String> listener, boolean isShowDialog) {
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(content).getToken());
        params.put("order_ids", order_id);
        Http2Util.getInstance().setDefaultPost(content, api + "orderDel", params, listener, isShowDialog);
    }

    /**
     * Same payload as orderDel, but posted to orderZf.
     */
    public void orderInvalid(Context content, String order_id, NetListener<String> listener, boolean isShowDialog) {
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(content).getToken());
        params.put("order_ids", order_id);
        Http2Util.getInstance().setDefaultPost(content, api + "orderZf", params, listener, isShowDialog);
    }

    /**
     * 获取销售单据
     *
     * @param context
     * @param customer_id
     * @param page
     * @param page_zie
     * @param listener
     * @param isShowDialog
     */
    public void getSaleOrderByCustomerId(Context context, int customer_id, String begin_time, String end_time, int page, int page_zie, int check, NetListener<CustmoerBusinessModel> listener, boolean isShowDialog) {
        // Adds begin_time and end_time to the getOrderByCustomerId field set and targets
        // getSaleOrderByCustomerId, with the same CustmoerBusinessModel result.
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        params.put("customer_id", customer_id);
        params.put("page", page);
        params.put("page_zie", page_zie);
        params.put("begin_time", begin_time);
        params.put("end_time", end_time);
        params.put("check", check);
        Http2Util.getInstance().setClassPost(context, api + "getSaleOrderByCustomerId", params, CustmoerBusinessModel.class, listener, isShowDialog);
    }


    /**
     * Sends warehouse_id, orders and order_id as Strings. The path is written out literally rather
     * than built from the api prefix.
     */
    public void checkOrder(Context context, String warehouse_id, String orders, String orderId, NetListener<String> listener, boolean isShowDialog) {
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        params.put("warehouse_id", warehouse_id);
        params.put("orders", orders);
        params.put("order_id", orderId);
        // Uses setStringPostWithErrorInfo, a different helper from the other string posts, so
        // failure delivery is decided there.
        Http2Util.getInstance().setStringPostWithErrorInfo(context, "Api/Customer/checkOrderV2", params, listener, isShowDialog);
    }

    /**
     * Price lookup for one customer, ware and lot. Every id is a String and is sent as given.
     */
    public void customerWareSelectPrice(Context context,
                                        String warehouse_id,
                                        String customer_id,
                                        String ware_id,
                                        String lot_id,
                                        String source,
                                        NetListener<List<CustomerGoodsEditModel>> listener,
                                        boolean isShowDialog) {
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        params.put("warehouse_id", warehouse_id);//仓库ID
        params.put("customer_id", customer_id); //客户ID
        params.put("ware_id", ware_id);//商品ID
        // According to the inline comment, an empty lot_id may be sent as "".
        params.put("lot_id", lot_id); //商品批次ID，为空空时不传或者传空字符串
        params.put("source", source);//来源：1 代客下单商品价格
        // Uses a literal path, and setListPost parses the rows into CustomerGoodsEditModel.
        Http2Util.getInstance().setListPost(context, "Api/Customer/customerWareSelectPrice", params, listener, CustomerGoodsEditModel.class, true);
    }

    /**
     * Lot lookup against an inventory path outside the customer prefix. No token is added to these
     * parameters.
     */
    public void lotSelect(LotSelectApiParam param,
                          NetListener<List<RespLotSelectItem>> listener,
                          boolean isShowDialog) {
        HttpParams params = new HttpParams();
        params.put("begin_time", param.begin_time);
        params.put("end_time", param.end_time);
        params.put("lot_id", param.lot_id);
        params.put("lot_name", param.lot_name);
        params.put("warehouse_id", param.warehouse_id);
        params.put("ware_id", param.ware_id);
        params.put("page", param.page);
        params.put("page_size", param.page_size);
        // source and filter_lot are added only when exit_use_params is true. Otherwise the request
        // carries just the eight base fields above.
        if (param.exit_use_params) {
            params.put("source", param.source);
            params.put("filter_lot", param.filter_lot);
        }

        // The context comes from a static topActivity() helper rather than from the caller, and
        // the rows are parsed into RespLotSelectItem.
        Http2Util.getInstance()
                .setListPost(FuckCommonUtils.topActivity(),
                        "Api/Inventory/lotSelect",
                        params,
                        listener,
                        RespLotSelectItem.class,
                        true);
    }

    //客户售卖历史价
    public void customerWareHistoryPrice(Context context, int customer_id, int wareId, int page, int pageSize, NetListener<String> listener, boolean isShowDialog) {
        // Paged history-price request for one customer and one ware.
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        params.put("customer_id", customer_id); //客户ID
        params.put("ware_id", wareId); //商品ID
        params.put("page", page);
        params.put("page_size", pageSize);
        HttpUtil.getInstance().setPost(context, api + "customerWareHistoryPrice", params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                // The raw body goes to the listener unparsed, and unlike the other inline
                // callbacks super.onSuccess is not called.
                listener.onSuccess(t);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                // Failure likewise forwards only the message text, without calling
                // super.onFailure.
                listener.onFaild(strMsg);
            }
        }, isShowDialog);
    }
}
