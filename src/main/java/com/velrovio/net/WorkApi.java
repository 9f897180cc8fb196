/*
 * Sends the attendance-related requests of the app as POST calls under one shared path prefix, and
 * reports results to a NetListener. These cover clock records, attendance lists, check parameters,
 * attendance locations and clock groups. Each method puts the token cached in UserCache and its
 * own arguments into a fresh HttpParams, then appends an endpoint name to the prefix. The older
 * methods give HttpUtil an inline HttpCallBack that returns a fixed text, the raw body, or a list
 * parsed from the body's list member with org.json and fastjson; the newer ones call an Http2Util
 * helper matched to the result shape. The saveAttendanceLocation and delAttendanceLocation
 * endpoints are each reached by two methods with different parameters and result handling.
 */
package com.velrovio.net;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.velrovio.model.AlarmDetModel;
import com.velrovio.model.AlarmModel;
import com.velrovio.model.AlarmNewModel;
import com.velrovio.model.AlarmSettingModel;
import com.velrovio.model.AlarmSettingModel1;
import com.velrovio.model.CheckParamsModel;
import com.velrovio.model.ClockDetailModel;
import com.velrovio.model.ClockManagerListModel;
import com.velrovio.util.UserCache;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class WorkApi {
    /**
     * Single instance, kept for the life of the class once getInstance creates it.
     */
    private static WorkApi workApi;
    /**
     * Relative prefix joined to each endpoint name; for example "Api/Work/" + "lists1" gives
     * "Api/Work/lists1".
     */
    private String api = "Api/Work/";

    /**
     * Creates the instance only while the field is null and returns that same object afterwards.
     */
    public static WorkApi getInstance() {
        if (workApi == null) {
            workApi = new WorkApi();
        }
        return workApi;
    }


    /**
     * Posts one checkWork record. Longitude, latitude and address arrive as Strings, type and step
     * as ints, and the picture reference and remark as Strings.
     */
    public void getCheckWork(final Context context, String longitude, String latitude, String address, int type, int step, String pic, String remark,
                             final NetListener<String> netlistener, boolean isShowDialog) {
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("address", address);
        params.put("type", type);
        params.put("step", step);
        params.put("pic", pic);
        params.put("remark", remark);
        HttpUtil.getInstance().setPost(context, api + "checkWork", params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // Delivers a fixed success text instead of the body, so the caller cannot read any
                // server fields from this call.
                netlistener.onSuccess("成功");
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // Only the library's message text is passed on; errorNo is not.
                netlistener.onFaild(strMsg);
            }
        }, isShowDialog);
    }


    /**
     * Paged attendance list for one employee between begin_date and end_date, filtered by status.
     * It is parsed from the body's list member into AlarmModel items.
     */
    public void getSelectWorkList(final Context context, int employee_id, String begin_date, String end_date, int status, int page, int page_size, final NetListener<List<AlarmModel>> netlistener, boolean isShowDialog) {
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        params.put("employee_id", employee_id);
        params.put("begin_date", begin_date);
        params.put("end_date", end_date);
        params.put("status", status);
        params.put("page", page);
        params.put("page_size", page_size);
        HttpUtil.getInstance().setPost(context, api + "lists", params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // org.json raises JSONException when the body is not an object or has no list key.
                // getString turns an array value into JSON text, which JSON.parseArray then
                // converts.
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    String list = jsonObject.getString("list");
                    List<AlarmModel> alarmModels = JSON.parseArray(list, AlarmModel.class);
                    netlistener.onSuccess(alarmModels);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Unlike WareApi.getStockList, the exception's own message reaches the
                    // listener.
                    netlistener.onFaild(e.getMessage());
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
     * Same parameters and parsing as getSelectWorkList, but it posts to lists1 and builds
     * AlarmNewModel items. Switching between the two therefore also changes the listener's element
     * type.
     */
    public void getSelectWorkList1(final Context context, int employee_id, String begin_date, String end_date, int status, int page, int page_size, final NetListener<List<AlarmNewModel>> netlistener, boolean isShowDialog) {
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        params.put("employee_id", employee_id);
        params.put("begin_date", begin_date);
        params.put("end_date", end_date);
        params.put("status", status);
        params.put("page", page);
        params.put("page_size", page_size);
        HttpUtil.getInstance().setPost(context, api + "lists1", params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    String list = jsonObject.getString("list");
                    List<AlarmNewModel> alarmModels1 = JSON.parseArray(list, AlarmNewModel.class);
                    // The list is handed over exactly as fastjson built it, with no filtering or
                    // sorting.
                    netlistener.onSuccess(alarmModels1);
                } catch (JSONException e) {
                    e.printStackTrace();
                    netlistener.onFaild(e.getMessage());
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
     * Fetches check parameters with only the token; the body's list member becomes
     * CheckParamsModel items.
     */
    public void getCheckParam(final Context context, final NetListener<List<CheckParamsModel>> netlistener, boolean isShowDialog) {
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        HttpUtil.getInstance().setPost(context, api + "checkParam", params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    String list = jsonObject.getString("list");
                    List<CheckParamsModel> models = JSON.parseArray(list, CheckParamsModel.class);
                    netlistener.onSuccess(models);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // Network or server failure reaches the listener as the library's message text.
                netlistener.onFaild(strMsg);
            }
        }, isShowDialog);
    }


    /**
     * 考勤详情
     */
    public void getAlarmDet(final Context context, int employee_id, String workday, NetListener<AlarmDetModel> listener, boolean isShowDialog) {
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        params.put("employee_id", employee_id);
        params.put("workday", workday);
        // Posts employee_id and workday to the detail endpoint, and the single response object is
        // delivered as an AlarmDetModel.
        Http2Util.getInstance().setClassPost(context, api + "detail", params, AlarmDetModel.class, listener, isShowDialog);
    }


    /**
     * Posts a full attendance-location record to saveAttendanceLocation, the endpoint
     * AddClockGroup also uses. This variant adds address, late, early, hours and require but sends
     * no emps or workdays. All six time values and the in/out times are Strings passed on as
     * given; only step is an int.
     */
    public void AddAlarmParams(final Context context, String id, String name, String address, String position,
                               String longitude, String latitude, String scope, String remark,
                               String late, String early, String hours, String time1, String time2, String time3
            , String time4, String time5, String time6, String require, String time_1_in, String time_2_in,
                               String time_3_in, String time_1_out, String time_2_out, String time_3_out, int step,
                               final NetListener<String> netlistener, boolean isShowDialog) {
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        params.put("id", id);
        params.put("name", name);
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("address", address);
        params.put("position", position);
        params.put("scope", scope);
        params.put("remark", remark);
        params.put("late", late);
        params.put("early", early);
        params.put("hours", hours);
        params.put("time1", time1);
        params.put("time2", time2);
        params.put("time3", time3);
        params.put("time4", time4);
        params.put("time5", time5);
        params.put("time6", time6);
        params.put("require", require);
        params.put("time_1_in", time_1_in);
        params.put("time_2_in", time_2_in);
        params.put("time_3_in", time_3_in);
        params.put("time_1_out", time_1_out);
        params.put("time_2_out", time_2_out);
        params.put("time_3_out", time_3_out);
        params.put("step", step);

        HttpUtil.getInstance().setPost(context, api + "saveAttendanceLocation", params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // Success yields a fixed confirmation text rather than the body, so any id the
                // server returns is not available here.
                netlistener.onSuccess("添加成功");
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                netlistener.onFaild(strMsg);
            }
        }, isShowDialog);
    }

    /**
     * Posts last_time with the token and parses the body's list member into AlarmSettingModel
     * items.
     */
    public void AttendanceLocationList(final Context context, String last_time, final NetListener<List<AlarmSettingModel>> netlistener, boolean isShowDialog) {
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        params.put("last_time", last_time);

        HttpUtil.getInstance().setPost(context, api + "AttendanceLocationList", params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    String list = jsonObject.getString("list");
                    List<AlarmSettingModel> alarmSettingModels = JSON.parseArray(list, AlarmSettingModel.class);
                    netlistener.onSuccess(alarmSettingModels);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that is not an object, or has no list key, reaches the listener as
                    // the exception's message.
                    netlistener.onFaild(e.getMessage());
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
     * Posts one id to delAttendanceLocation through HttpUtil and forwards the raw body on success.
     * delClockLocation reaches the same endpoint through Http2Util.
     */
    public void delAttendanceLocation(final Context context, String id, final NetListener<String> netlistener, boolean isShowDialog) {
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        params.put("id", id);
        HttpUtil.getInstance().setPost(context, api + "delAttendanceLocation", params, new HttpCallBack() {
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
        }, isShowDialog);
    }


    /**
     * Sends an int id, picture reference, remark, type, step and workday to attendanceDetailSave.
     * setDefaultPost reports the outcome as a String.
     */
    public void attendanceDetailSave(final Context context, int id, String pic, String remark, int type, int step, String workday, NetListener<String> listener, boolean isShowDialog) {
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        params.put("id", id);
        params.put("pic", pic);
        params.put("remark", remark);
        params.put("type", type);
        params.put("step", step);
        params.put("workday", workday);
        Http2Util.getInstance().setDefaultPost(context, api + "attendanceDetailSave", params, listener, isShowDialog);
    }

    /**
     * Token-only request whose response is delivered as one AlarmSettingModel1 object, where
     * AttendanceLocationList returns a list.
     */
    public void AttendanceLocationList1(final Context context, NetListener<AlarmSettingModel1> listener, boolean isShowDialog) {
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        Http2Util.getInstance().setClassPost(context, api + "AttendanceLocationList1", params, AlarmSettingModel1.class, listener, isShowDialog);
    }


    /**
     * Paged request with page and page_size as given; each element is typed as
     * ClockManagerListModel.
     */
    public void AttendanceLocationList2(final Context context, int page, int page_size, NetListener<List<ClockManagerListModel>> listener, boolean isShowDialog) {
        HttpParams params = new HttpParams();
        params.put("page", page);
        params.put("token", UserCache.getInstance(context).getToken());
        params.put("page_size", page_size);
        Http2Util.getInstance().setListPost(context, api + "AttendanceLocationList2", params, listener, ClockManagerListModel.class, isShowDialog);
    }

    /**
     * Requests one location by its String id and receives a single ClockDetailModel.
     */
    public void attendanceLocationDetail(final Context context, String id, NetListener<ClockDetailModel> listener, boolean isShowDialog) {
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        params.put("id", id);
        Http2Util.getInstance().setClassPost(context, api + "attendanceLocationDetail", params, ClockDetailModel.class, listener, isShowDialog);
    }


    /**
     * Saves a clock group through saveAttendanceLocation, like AddAlarmParams, but also sends emps
     * and workdays and leaves out address, late, early, hours and require. Emps and workdays are
     * single Strings, so callers must encode any lists as text first.
     */
    public void AddClockGroup(final Context context, String id, String name, String position,
                              String longitude, String latitude,
                              String scope, String remark, String time1, String time2, String time3
            , String time4, String time5, String time6,  String time_1_in, String time_2_in,
                              String time_3_in, String time_1_out, String time_2_out, String time_3_out,
                              int step,String emps, String workdays,
                              NetListener<String> listener, boolean isShowDialog) {
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        params.put("id", id);
        params.put("name", name);
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("position", position);
        params.put("scope", scope);
        params.put("remark", remark);
        params.put("time1", time1);
        params.put("time2", time2);
        params.put("time3", time3);
        params.put("time4", time4);
        params.put("time5", time5);
        params.put("time6", time6);
        params.put("time_1_in", time_1_in);
        params.put("time_2_in", time_2_in);
        params.put("time_3_in", time_3_in);
        params.put("time_1_out", time_1_out);
        params.put("time_2_out", time_2_out);
        params.put("time_3_out", time_3_out);
        params.put("step", step);
        params.put("emps", emps);
        params.put("workdays", workdays);
        // setStringPost delivers the result as a String, whereas AddAlarmParams replaces it with a
        // fixed text.
        Http2Util.getInstance().setStringPost(context, api + "saveAttendanceLocation", params, listener, isShowDialog);
    }

    /**
     * Same endpoint and id parameter as delAttendanceLocation, but handled by
     * Http2Util.setStringPost instead of an inline callback.
     */
    public void delClockLocation(final Context context, String id,  NetListener<String> listener, boolean isShowDialog) {
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        params.put("id", id);
        Http2Util.getInstance().setStringPost(context, api + "delAttendanceLocation", params, listener, isShowDialog);
    }
}
