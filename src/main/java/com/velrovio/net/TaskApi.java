/*
 * Task requests: creating, listing, viewing, submitting and commenting on tasks, and fetching
 * result and comment types, all posted to "Api/Task/" plus an endpoint name. Each method fills
 * HttpParams and either posts through HttpUtil with an inline HttpCallBack, or hands the params
 * and the model class to Http2Util. The inline callbacks either parse the body or replace it with
 * a fixed message. AddTask and SaveTask take the token as an argument, while the other methods
 * read it from UserCache. Failures reported by the inline HttpUtil callbacks reach
 * NetListener.onFaild with the framework message.
 */
package com.velrovio.net;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.velrovio.model.TaskDetModel;
import com.velrovio.model.TaskListModel;
import com.velrovio.model.TaskResultListModel;
import com.velrovio.util.UserCache;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/**
 * 任务网络接口
 */
public class TaskApi {
    /**
     * Shared instance created on first use by getInstance; api below is the only other field and
     * never changes.
     */
    private static TaskApi taskApi;
    private String api = "Api/Task/";

    public static TaskApi getInstance() {
        if (taskApi == null) {
            taskApi = new TaskApi();
        }
        return taskApi;
    }

    /**
     * @param : 新建任务
     *        int : level:任务等级
     *        String : employeeIds :指定的执行人员
     */
    public void AddTask(Context context, String title, int level, String deadline, String content, String employeeIds,
                        String token, String pic, NetListener<String> listener, boolean showLoading) {
        HttpParams params = new HttpParams();
        // The token comes from the caller rather than UserCache, so the request carries whatever
        // value is passed in; is_push is always sent as 1.
        params.put("token", token);
        params.put("title", title);
        params.put("content", content);
        params.put("level", level);
        params.put("pic", pic);
        params.put("deadline", deadline);
        params.put("employee_ids", employeeIds);
        params.put("is_push", 1);
        // employee_ids is forwarded as one String, so a caller assigning several people must
        // already have combined their ids into it.
        Http2Util.getInstance().setStringPost(context, api + "add", params, listener, showLoading);
    }

    /**
     * 任务列表
     */
    public void getTaskList(Context context, int page, int pageSize, int type, final String createTime,
                            String endTime, String title, int createEmployeeId, int processEmployeeId,
                            final NetListener<List<TaskListModel>> netListener, boolean showLoading) {
        HttpParams params = new HttpParams();
        params.put("page", page);
        params.put("page_size", pageSize);
        params.put("token", UserCache.getInstance(context).getToken());
        params.put("type", type);
        // createTime is posted under the key begin_time and pairs with end_time; title and both
        // employee ids are sent on every call, whatever values the caller passes.
        params.put("begin_time", createTime);
        params.put("end_time", endTime);
        params.put("title", title);
        params.put("create_employee_id", createEmployeeId);
        params.put("process_employee_id", processEmployeeId);
        HttpUtil.getInstance().setPost(context, api + "lists", params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject json = new JSONObject(t);
                    // Tasks are read from the top-level "list" array; a missing key raises
                    // JSONException and the listener gets the fixed parse-error text.
                    List<TaskListModel> list = JSONArray.parseArray(json
                            .getString("list"), TaskListModel.class);
                    netListener.onSuccess(list);
                } catch (JSONException e) {
                    e.printStackTrace();
                    netListener.onFaild("json解析异常");
                }

            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                netListener.onFaild(strMsg);
            }
        }, showLoading);
    }

    /**
     * 任务结果列表
     */
    public void getTaskResultList(Context context, final NetListener<List<TaskResultListModel>> netListener,
                                  boolean showLoading) {
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        HttpUtil.getInstance().setPost(context, api + "taskResult", params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject json = new JSONObject(t);
                    // Token-only request whose "list" array is mapped to TaskResultListModel, the
                    // same element type getCommentType uses.
                    List<TaskResultListModel> list = JSONArray.parseArray(json
                            .getString("list"), TaskResultListModel.class);
                    netListener.onSuccess(list);
                } catch (JSONException e) {
                    e.printStackTrace();
                    netListener.onFaild("json解析异常");
                }


            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                netListener.onFaild(strMsg);
            }
        }, showLoading);
    }

    /**
     * @param : 任务详情
     *        receive_user_id : 被分配人员id
     */
    public void getTaskDet(Context context, int task_id, int type, int receive_user_id,
                           final NetListener<TaskDetModel> netListener, boolean showLoading) {
        HttpParams params = new HttpParams();
        // task_id, type and receive_user_id are all ints, and every call sends all three.
        params.put("task_id", task_id);
        params.put("token", UserCache.getInstance(context).getToken());
        params.put("type", type);
        params.put("receive_user_id", receive_user_id);
        HttpUtil.getInstance().setPost(context, api + "detail", params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // The whole response body is mapped onto TaskDetModel rather than a nested "data"
                // or "list" member as in the other parsers.
                TaskDetModel taskDetModel = JSON.parseObject(t, TaskDetModel.class);
                netListener.onSuccess(taskDetModel);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                netListener.onFaild(strMsg);
            }
        }, showLoading);
    }

    /**
     * 提交任务
     */
    public void SaveTask(Context context, int task_id, int result, String pic, String remark, String token,
                         final NetListener<String> netListener, boolean showLoading) {
        HttpParams params = new HttpParams();
        // Submits a result for task_id with remark and pic, again using the token passed in by the
        // caller.
        params.put("token", token);
        params.put("task_id", task_id);
        params.put("remark", remark);
        params.put("result", result);
        params.put("pic", pic);
        HttpUtil.getInstance().setPost(context, api + "save", params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // The response body is ignored; any success delivers this fixed string, so callers
                // get no server data from this call.
                netListener.onSuccess("成功");

            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                netListener.onFaild(strMsg);
            }
        }, showLoading);
    }

    /**
     * @param : 点赞评论
     *        int : taskProcessId:任务关联id
     *        int : reply_type:评论类型
     *        String : reply:评论
     *        int : source：评论来源
     */
    public void commentTask(Context context, int taskProcessId, int reply_type, String reply, int source,
                            final NetListener<String> netListener, boolean showLoading) {
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        // task_process_id ties the comment to one task process entry; reply_type, reply and source
        // are forwarded unchanged.
        params.put("task_process_id", taskProcessId);
        params.put("reply_type", reply_type);
        params.put("reply", reply);
        params.put("source", source);
        HttpUtil.getInstance().setPost(context, api + "comment", params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // The body is discarded and the fixed comment-success string is reported instead.
                netListener.onSuccess("评论成功");

            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                netListener.onFaild(strMsg);
            }
        }, showLoading);
    }

    /**
     * @param : 评论类型
     */
    public void getCommentType(Context context, NetListener<List<TaskResultListModel>> listener,
                               boolean showLoading) {
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        // Comment types come back through Http2Util as TaskResultListModel elements, the same type
        // returned by getTaskResultList.
        Http2Util.getInstance().setListPost(context, api + "getCommentType", params, listener,
                TaskResultListModel.class, showLoading);
    }
}
