/*
 * Employee, department, job and role requests under Api/Employee/, each posting the cached user
 * token with its own parameters. Two styles are used. getEmployeeList and getOfficeList go through
 * HttpUtil with a callback that reads the reply's "list" field with org.json and converts it with
 * fastjson. officeSave and officeDel report a fixed success string and ignore the body. The other
 * methods hand off to Http2Util, whose setListPost, setClassPost and setDefaultPost take the
 * parameters, listener and loading flag and do their own parsing. The instance is created on first
 * use and shared, and holds no state beyond the path prefix.
 */
package com.velrovio.net;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.velrovio.model.ByOfficeModel;
import com.velrovio.model.EmployeeListModel;
import com.velrovio.model.EmployeesInfoModel;
import com.velrovio.model.JobModel;
import com.velrovio.model.OfficeModel;
import com.velrovio.model.RoleModel;
import com.velrovio.model.UnderlingModel;
import com.velrovio.util.UserCache;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/**
 * 员工接口
 *
 * @ClassName EmployeeApi
 */
public class EmployeeApi {

    private static EmployeeApi eyApi;

    /**
     * Lazily built on the first call; later calls return the same object.
     */
    public static EmployeeApi getInstance() {
        if (eyApi == null) {
            eyApi = new EmployeeApi();
        }
        return eyApi;
    }

    private String api = "Api/Employee/";

    /**
     * 员工管理列表
     *
     * @param keyword   搜索字
     * @param officeId  部门ID
     * @param page      页码
     * @param pageSize  页数
     * @param netlistener
     */
    public void getEmployeeList(Context context, String keyword, int officeId, int page, int pageSize,
                                final NetListener<List<EmployeeListModel>> netlistener, boolean showLoading) {
        // All four filters go out as given, with no range check, so a zero or negative page or
        // page size reaches the server unchanged.
        String token;
        HttpParams hp = new HttpParams();
        hp.put("keyword", keyword);
        hp.put("office_id", officeId);
        hp.put("page", page);
        hp.put("page_size", pageSize);
        token = UserCache.getInstance(context).getToken();
        hp.put("token", token);
        HttpUtil.getInstance().setPost(context, api + "lists", hp, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    // A reply without "list" makes getString throw, so the listener gets the
                    // parse-error text rather than an empty list.
                    String list = jsonObject.getString("list");
                    List<EmployeeListModel> employeeListModels = JSONArray.parseArray(list, EmployeeListModel.class);
                    netlistener.onSuccess(employeeListModels);
                } catch (JSONException e) {
                    e.printStackTrace();
                    netlistener.onFaild("json解析异常");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // Transport failures pass the message from the HTTP layer through unchanged.
                netlistener.onFaild(strMsg);
            }
        }, showLoading);
    }

    public void getOfficeList(Context context, String keyword, int parentId,
                              final NetListener<List<OfficeModel>> netlistener, boolean showLoading) {
        // parentId is sent under the office_id key, the same key getEmployeeList uses for its
        // department filter.
        String token;
        HttpParams hp = new HttpParams();
        hp.put("keyword", keyword);
        hp.put("office_id", parentId);
        token = UserCache.getInstance(context).getToken();
        hp.put("token", token);
        HttpUtil.getInstance().setPost(context, api + "officeLists", hp, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    String list = jsonObject.getString("list");
                    List<OfficeModel> officeModels = JSONArray.parseArray(list, OfficeModel.class);
                    netlistener.onSuccess(officeModels);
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

    public void officeSave(Context context, String name, int officeId, int parentId, int sort,
                           final NetListener<String> netlistener, boolean showLoading) {
        // Sends name, parent_id, sort and office_id as given; the reply body is never read.
        String token;
        HttpParams hp = new HttpParams();
        hp.put("name", name);
        hp.put("parent_id", parentId);
        hp.put("sort", sort);
        hp.put("office_id", officeId);
        token = UserCache.getInstance(context).getToken();
        hp.put("token", token);
        HttpUtil.getInstance().setPost(context, api + "officeSave", hp, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // The body is ignored, so any reply that reaches onSuccess produces the same fixed
                // string.
                netlistener.onSuccess("成功");
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                netlistener.onFaild(strMsg);
            }
        }, showLoading);
    }

    public void officeDel(Context context, int officeId, final NetListener<String> netlistener, boolean showLoading) {
        // Sends only the department id and token, and like officeSave reports a fixed success
        // string on success.
        String token;
        HttpParams hp = new HttpParams();
        hp.put("office_id", officeId);

        token = UserCache.getInstance(context).getToken();
        hp.put("token", token);
        HttpUtil.getInstance().setPost(context, api + "officeDel", hp, new HttpCallBack() {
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
        }, showLoading);
    }

    /**
     * 员工职位
     *
     * @param context
     * @param keyword    keyword (关键字)
     * @param job_id     job_id (职位ID)
     * @param listener
     * @param showLoading
     */
    public void jobLists(Context context, String keyword, int job_id, final NetListener<List<JobModel>> listener,
                         boolean showLoading) {
        // keyword and job_id are both sent on every call, so a caller that wants no filter must
        // still pass values for them.
        String token;
        HttpParams hp = new HttpParams();
        token = UserCache.getInstance(context).getToken();
        hp.put("keyword", keyword);
        hp.put("token", token);
        hp.put("job_id", job_id);
        // Passes showLoading on, so the caller decides whether the loading indicator shows. Parsing
        // into JobModel items is left to Http2Util.
        Http2Util.getInstance().setListPost(context, api + "jobLists", hp, listener, JobModel.class, showLoading);
    }

    /**
     * 删除职位
     *
     * @param context
     * @param job_id      job_id (职位ID)
     * @param listener
     * @param showLoading
     */
    public void jobDel(Context context, int job_id, final NetListener<String> listener, boolean showLoading) {
        // Only the job id and token are sent.
        String token;
        HttpParams hp = new HttpParams();
        token = UserCache.getInstance(context).getToken();
        hp.put("token", token);
        hp.put("job_id", job_id);
        // Http2Util.setDefaultPost hands the result to the listener, and showLoading decides whether
        // the loading indicator is shown.
        Http2Util.getInstance().setDefaultPost(context, api + "jobDel", hp, listener, showLoading);
    }

    /**
     * 保存（添加 编辑）职位
     *
     * @param context
     * @param job_name    job_name (职位名)
     * @param sort        排序
     * @param job_id      job_id (职位ID)
     * @param listener
     * @param showLoading
     */
    public void jobSave(Context context, String job_name, int sort, int job_id, final NetListener<String> listener,
                        boolean showLoading) {
        // job_id, job_name and sort are sent as given; the same call serves both add and edit, as
        // the javadoc says.
        String token;
        HttpParams hp = new HttpParams();

        token = UserCache.getInstance(context).getToken();
        hp.put("token", token);
        hp.put("job_id", job_id);
        hp.put("job_name", job_name);
        hp.put("sort", sort);
        Http2Util.getInstance().setDefaultPost(context, api + "jobSave", hp, listener, showLoading);
    }

    /**
     * 保存员工信息
     *
     * @param context
     * @param model
     * @param listener
     * @param showLoading
     */
    public void employeeSave(Context context, EmployeesInfoModel model, final NetListener<String> listener, boolean
            showLoading) {
        // model must not be null, since each of its fields is read directly into a request key.
        String token;
        HttpParams hp = new HttpParams();
        token = UserCache.getInstance(context).getToken();
        hp.put("token", token);
        hp.put("phone", model.phone);
        hp.put("password", model.password);
        // Always 0 here; the model is not consulted for this value.
        hp.put("is_sim_login", 0);
        hp.put("nick_name", model.nick_name);
        hp.put("office_id", model.office_id);
        hp.put("parent_id", model.parent_id);
        hp.put("job_id", model.job_id);
        hp.put("role_ids", model.role_ids);
        hp.put("employee_id", model.employee_id);
        // The model's photoUrl field is sent under the snake_case key photo_url.
        hp.put("photo_url", model.photoUrl);

        /*
         token (本人token)
         employee_id （员工id， 新增时不用传递）
         phone （手机号 ）
         password (密码)
         is_sim_login （是否允许多设备同时登陆 0禁止 1允许）
         nick_name （昵称）
         office_id （部门）
         job_id (职位)
         role_ids (角色数数组)
         */
        Http2Util.getInstance().setDefaultPost(context, api + "employeeSave1", hp, listener, showLoading);
    }

    /**
     * @param context
     * @param employee_id 员工ID
     * @param phone       手机号  两参数之一
     * @param listener    返回的模型   employee_id +  phone 两个参数之一
     */
    public void detail(Context context, int employee_id, String phone, final NetListener<EmployeesInfoModel> listener, boolean showLoading) {
        // Both employee_id and phone are sent on every call, whichever one the caller means to
        // use.
        String token;
        HttpParams hp = new HttpParams();
        token = UserCache.getInstance(context).getToken();
        hp.put("token", token);
        hp.put("employee_id", employee_id);
        hp.put("phone", phone);
        // setClassPost parses the reply into a single EmployeesInfoModel rather than a list.
        Http2Util.getInstance().setClassPost(context, api + "detail", hp, EmployeesInfoModel.class, listener, showLoading);
    }

    public void underlingLists(Context context, int type, String nick_name, final NetListener<List<UnderlingModel>>
            listener, boolean showLoading) {
        // type and nick_name are sent as given; Http2Util parses the reply into UnderlingModel
        // items.
        String token;
        HttpParams hp = new HttpParams();
        token = UserCache.getInstance(context).getToken();
        hp.put("token", token);
        hp.put("type", type);
        hp.put("nick_name", nick_name);
        Http2Util.getInstance().setListPost(context, api + "underlingLists", hp, listener, UnderlingModel.class, showLoading);
    }

    public void listsByOffice(Context context, final NetListener<List<ByOfficeModel>>
            listener, boolean showLoading) {
        // Needs only the token; the reply comes back as ByOfficeModel items.
        String token;
        HttpParams hp = new HttpParams();
        token = UserCache.getInstance(context).getToken();
        hp.put("token", token);
        Http2Util.getInstance().setListPost(context, api + "listsByOffice", hp, listener, ByOfficeModel.class, showLoading);
    }

    public void getRoleList(Context context, final NetListener<List<RoleModel>> listener) {
        // The signature has no loading flag, so this request always shows the loading indicator.
        String token;
        HttpParams hp = new HttpParams();
        token = UserCache.getInstance(context).getToken();
        hp.put("token", token);
        Http2Util.getInstance().setListPost(context, api + "roleList", hp, listener, RoleModel.class, true);

    }

    /**
     * employeeId 员工id
     * 解绑手机号
     *
     * @param context
     * @param listener
     */
    public void unBindPhone(Context context, final NetListener<String> listener, String employeeId) {
        // employeeId is a String here, unlike the int ids elsewhere in this class, and the loading
        // indicator is always shown.
        String token;
        HttpParams hp = new HttpParams();
        token = UserCache.getInstance(context).getToken();
        hp.put("token", token);
        hp.put("employee_id", employeeId);
        Http2Util.getInstance().setDefaultPost(context, api + "unbindPhone", hp, listener, true);

    }

}
