/*
 * Wraps the system endpoints under "Api/System/" as one lazily created shared object whose only
 * state is the path prefix. Each method builds HttpParams from its arguments, usually adding the
 * login token read from UserCache, and posts them. The earlier methods post through
 * HttpUtil.setPost with an inline HttpCallBack. That callback pulls one member out of the body
 * with org.json, maps it onto a model with fastjson and passes the result to the NetListener. The
 * later methods hand the params, listener and target class to an Http2Util variant and leave
 * parsing to it. In the inline callbacks, HTTP-layer failures go to onFaild with the framework's
 * message.
 */
package com.velrovio.net;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.velrovio.model.AttendanceSetModel;
import com.velrovio.model.CompanyCertificateModel;
import com.velrovio.model.CompanyInfoModel;
import com.velrovio.model.FavoriteModel;
import com.velrovio.model.IndustryModel;
import com.velrovio.model.MsgDetModel;
import com.velrovio.model.SysNoticeModel;
import com.velrovio.model.SystemCityModel;
import com.velrovio.util.UserCache;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/**
 * 系统网络接口
 */
public class SysApi {
    /**
     * Shared instance created by getInstance on first use; the object holds no per-request data,
     * so one instance serves every caller.
     */
    private static SysApi SysApi;
    /**
     * Prefix joined to each endpoint name, e.g. "Api/System/" + "companyDetail" gives
     * "Api/System/companyDetail", the relative path handed to HttpUtil or Http2Util.
     */
    private String api = "Api/System/";

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static SysApi getInstance() {
        if (SysApi == null) {
            SysApi = new SysApi();
        }
        return SysApi;
    }

    /**
     * @param : 客户详细资料接口
     *        id:客户id
     */
    public void getCompanyInfo(Context context, int id, final NetListener<CompanyInfoModel> netlistener,
                               boolean showLoading) {
        // The customer id is sent as company_id together with the token that login stored in
        // UserCache.
        HttpParams params = new HttpParams();
        params.put("company_id", id);
        params.put("token", UserCache.getInstance(context).getToken());
        HttpUtil.getInstance().setPost(context, api + "companyDetail", params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    // The body is read with org.json, its "data" member is taken back out as a
                    // JSON string, and fastjson maps that string onto CompanyInfoModel; a body
                    // without "data" makes getString throw JSONException, and the listener then
                    // gets onFaild with an empty message.
                    CompanyInfoModel companyInfoModel = JSON.parseObject(new JSONObject(t).getString("data"),
                            CompanyInfoModel.class);
                    netlistener.onSuccess(companyInfoModel);
                } catch (JSONException e) {
                    e.printStackTrace();
                    netlistener.onFaild("");
                }

            }

            // Transport or framework failures pass the framework's message straight to the
            // listener; errorNo is not forwarded.
            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                netlistener.onFaild(strMsg);
            }
        }, showLoading);
    }

    public void getIndustryList(Context context, int parent_id, final NetListener<List<IndustryModel>> netlistener,
                                boolean showLoading) {
        HttpParams params = new HttpParams();
        // parent_id is an int here and selects which industries are returned; the result is read
        // from the top-level "list" array, not from "data" as in getCompanyInfo.
        params.put("parent_id", parent_id);
        params.put("token", UserCache.getInstance(context).getToken());
        HttpUtil.getInstance().setPost(context, api + "getIndustry", params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject json = new JSONObject(t);
                    // fastjson maps each element of "list" to an IndustryModel; if "list" is
                    // missing, org.json throws JSONException and the listener receives the fixed
                    // parse-error text instead.
                    List<IndustryModel> list = JSONArray.parseArray(json
                            .getString("list"), IndustryModel.class);
                    netlistener.onSuccess(list);
                } catch (JSONException e) {
                    e.printStackTrace();
                    netlistener.onFaild("json解析异常");
                }

            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                netlistener.onFaild(strMsg);
            }
        }, showLoading);
    }

    /**
     * 添加或修改客户 接口:/Api/System/companySave
     *
     * @param type 客户类型
     */
    public void saveCompany(Context context, int type, String name, String address, String industryId,
                            String linkMan, String phone, String email, String tel, String qq, String url, String remark,
                            String lon, String lat, String province, String city, String area, final NetListener<String> netlistener,
                            boolean showLoading) {
        // Every argument is posted as given, with industryId sent as industry_id and linkMan sent
        // as linkman; no customer id is part of this request, only the field values plus the
        // token.
        HttpParams params = new HttpParams();
        params.put("type", type);
        params.put("name", name);
        params.put("address", address);
        params.put("industry_id", industryId);
        params.put("linkman", linkMan);
        params.put("phone", phone);
        params.put("email", email);
        params.put("tel", tel);
        params.put("qq", qq);
        params.put("url", url);
        params.put("remark", remark);
        params.put("lon", lon);
        params.put("lat", lat);
        params.put("province", province);
        params.put("city", city);
        params.put("area", area);
        params.put("token", UserCache.getInstance(context).getToken());
        HttpUtil.getInstance().setPost(context, api + "companySave", params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // The raw response body is passed on unparsed, so callers decode any result
                // themselves.
                netlistener.onSuccess(t);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                netlistener.onFaild(strMsg);
            }
        }, showLoading);
    }

    /**
     * 获取营业执照信息
     */
    public void getCompanyCertificate(Context context, final NetListener<CompanyCertificateModel> netlistener,
                                      boolean showLoading) {
        // Only the token is sent; the certificate is read from the response's "data" member in the
        // same two-step org.json-then-fastjson way as getCompanyInfo.
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        HttpUtil.getInstance().setPost(context, api + "companyCertificate", params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    CompanyCertificateModel model = JSON.parseObject(new JSONObject(t).getString("data"),
                            CompanyCertificateModel.class);
                    netlistener.onSuccess(model);
                } catch (JSONException e) {
                    e.printStackTrace();
                    netlistener.onFaild("");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                netlistener.onFaild(strMsg);
            }
        }, showLoading);
    }

    /**
     * 营业执照保存
     */
    public void saveCertificate(Context context, String licenceUrl, String name, int type,
                                final NetListener<String> netlistener, boolean showLoading) {
        // licenceUrl is posted as licence_url together with name and type; as in saveCompany, the
        // listener receives the unparsed body.
        HttpParams params = new HttpParams();
        params.put("licence_url", licenceUrl);
        params.put("name", name);
        params.put("type", type);
        params.put("token", UserCache.getInstance(context).getToken());
        HttpUtil.getInstance().setPost(context, api + "CertificateSave", params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                netlistener.onSuccess(t);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                netlistener.onFaild(strMsg);
            }
        }, showLoading);
    }

    /**
     * Reads the top-level "time" value as a long and multiplies it by 1000 before delivery, so a
     * server value of 1500 reaches the listener as 1500000.
     */
    public void systemTime(Context context, final NetListener<Long> netlistener, boolean showLoading) {
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        HttpUtil.getInstance().setPost(context, api + "systemTime", params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    // getLong throws JSONException when "time" is absent or cannot be read as a
                    // number, and the listener then gets onFaild with an empty message.
                    long time = new JSONObject(t).getLong("time");
                    netlistener.onSuccess(time * 1000);
                } catch (JSONException e) {
                    e.printStackTrace();
                    netlistener.onFaild("");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                netlistener.onFaild(strMsg);
            }
        }, showLoading);
    }

    public void getSystemArea(Context context, String parent_id, NetListener<List<SystemCityModel>> listener,
                              boolean showLoading) {
        HttpParams params = new HttpParams();
        params.put("parent_id", parent_id);
        params.put("token", UserCache.getInstance(context).getToken());
        // Http2Util receives SystemCityModel.class together with the listener, so parsing the list
        // is left to it; parent_id is a String here, unlike the int in getIndustryList.
        Http2Util.getInstance().setListPost(context, api + "getSystemArea", params, listener, SystemCityModel.class,
                showLoading);
    }

    public void systemAnnounce(Context context, int id, NetListener<MsgDetModel> listener,
                               boolean showLoading) {
        HttpParams params = new HttpParams();
        params.put("id", id);
        params.put("token", UserCache.getInstance(context).getToken());
        // Requests one announcement by id; setClassPost takes the model class before the listener,
        // the reverse of setListPost's argument order.
        Http2Util.getInstance().setClassPost(context, api + "systemAnnounce", params, MsgDetModel.class, listener,
                showLoading);
    }

    /**
     * @param : 获取考勤设置
     *        item_key:键名
     */
    public void getAttendanceSetting(Context context, String item_key, NetListener<AttendanceSetModel> listener,
                                     boolean showLoading) {
        HttpParams params = new HttpParams();
        params.put("item_key", item_key);
        params.put("token", UserCache.getInstance(context).getToken());
        // item_key names the single setting to read, and Http2Util maps the reply onto
        // AttendanceSetModel.
        Http2Util.getInstance().setClassPost(context, api + "getAttendanceSetting", params,
                AttendanceSetModel.class, listener, showLoading);
    }

    /**
     * @param : 保存考勤设置
     *        item_key:键值，item_value:参数
     */
    public void saveAttendanceSetting(Context context, String item_key, String item_value,
                                      NetListener<String> listener, boolean showLoading) {
        // Pairs with getAttendanceSetting: the same item_key names the setting and item_value
        // carries its new content, both sent as strings.
        HttpParams params = new HttpParams();
        params.put("item_key", item_key);
        params.put("item_value", item_value);
        params.put("token", UserCache.getInstance(context).getToken());
        Http2Util.getInstance().setDefaultPost(context, api + "saveAttendanceSetting", params,
                listener, showLoading);
    }

    public void systemNotice(Context context, NetListener<List<SysNoticeModel>> listener,
                             boolean showLoading) {
        HttpParams params = new HttpParams();
        // Token-only request; the notices come back through setListPost as SysNoticeModel
        // elements.
        params.put("token", UserCache.getInstance(context).getToken());
        Http2Util.getInstance().setListPost(context, api + "systemNotice", params, listener, SysNoticeModel.class,
                showLoading);
    }

    public void getFavoriteList(Context context, int type, int page, int page_size,
                                NetListener<List<FavoriteModel>> listener, boolean showLoading) {
        HttpParams params = new HttpParams();
        // type, page and page_size are forwarded unchanged with no bounds check, so zero or
        // negative values reach the server exactly as given.
        params.put("token", UserCache.getInstance(context).getToken());
        params.put("type", type);
        params.put("page", page);
        params.put("page_size", page_size);
        Http2Util.getInstance().setListPost(context, api + "getFavoriteList", params, listener,
                FavoriteModel.class, showLoading);
    }

    //更新关注状态
    public void updateFavorite(Context context, int rid, int type, int status, NetListener<String> listener,
                               boolean showLoading) {
        // rid and type identify the followed record and status carries the new follow state;
        // isFavorite queries the same rid/type pair.
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        params.put("type", type);
        params.put("rid", rid);
        params.put("status", status);
        Http2Util.getInstance().setDefaultPost(context, api + "updateFavorite", params, listener, showLoading);
    }

    //查询是否关注
    public void isFavorite(Context context, int rid, int type, NetListener<String> listener, boolean showLoading) {
        // Uses the same rid/type pair as updateFavorite but sends no status; the reply reaches the
        // listener through setStringPost.
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        params.put("type", type);
        params.put("rid", rid);
        Http2Util.getInstance().setStringPost(context, api + "isFavorite", params, listener, showLoading);
    }


    public void reportStatus(Context context, NetListener<String> listener, boolean showLoading) {
        // Token-only request whose String reply is delivered through setStringPost.
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        Http2Util.getInstance().setStringPost(context, api + "reportStatus", params, listener, showLoading);
    }


    /**
     * The endpoint posted to is getOrderSettingV2; this method and the next two take no
     * showLoading argument and always pass false.
     */
    public void getOrderPrintTitle(Context context, NetListener<String> listener) {
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        Http2Util.getInstance().setStringPost(context, api + "getOrderSettingV2", params, listener, false);
    }

    public void getOrderConfigSetting(Context context, NetListener<String> listener) {
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        Http2Util.getInstance().setStringPost(context, api + "getOrderConfigSetting", params, listener, false);
    }

    /**
     * In this signature the listener comes before page_head, page_foot and type, unlike the other
     * methods where it is near the end; the three strings are posted under those names to
     * orderSettingSave.
     */
    public void upOrderPrintHeadFoot(Context context, NetListener<String> listener, String page_head, String page_foot, String type) {
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        params.put("page_head", page_head);
        params.put("page_foot", page_foot);
        params.put("type", type);
        Http2Util.getInstance().setStringPost(context, api + "orderSettingSave", params, listener, false);
    }

}
