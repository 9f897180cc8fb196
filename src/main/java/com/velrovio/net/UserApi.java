/*
 * Account requests: login, registration, password change and reset, profile, avatar, phone change
 * and logout, each posted to "Api/Account/" plus an endpoint name. login is the only method here
 * that writes state. It parses the reply and stores the token and user fields in UserCache, which
 * the token-bearing calls here and in the other API classes then read. login, register and
 * resetPwd send no token. The other methods take the token from UserCache, so they depend on a
 * login having stored one. Apart from login, the HttpUtil callbacks discard the reply body and
 * report a fixed message.
 */
package com.velrovio.net;

import android.content.Context;
import android.text.TextUtils;

import com.velrovio.util.UserCache;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.utils.SystemTool;

/**
 * 用户网络接口
 */
public class UserApi {
    /**
     * Shared instance created on first use by getInstance; the only other field is the constant
     * path prefix.
     */
    private static UserApi userApi;
    private String api = "Api/Account/";

    public static UserApi getInstance() {
        if (userApi == null) {
            userApi = new UserApi();
        }
        return userApi;
    }

    public void login(final Context context, String phone, String pwd, String sim, final NetListener<String> netlistener,
                      boolean showLoading) {
        HttpParams params = new HttpParams();
        params.put("phone", phone);
        params.put("pwd", pwd);
        // sim is replaced by a single space when null or empty, so the key is never sent blank;
        // client_version is the installed app's version code read through SystemTool.
        params.put("sim", TextUtils.isEmpty(sim) ? " " : sim);
        params.put("client_version", SystemTool.getAppVersionCode(context));
        HttpUtil.getInstance().setPost(context, api + "login", params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);

                try {
                    // Every field is read before anything is written to UserCache, so a missing
                    // key, which makes getString throw JSONException, leaves the cache untouched,
                    // and the listener gets the exception's message.
                    JSONObject object = new JSONObject(t);
                    String token = object.getString("token");
                    // The token sits at the top level, while the user fields live inside "data",
                    // which is taken out as a string and parsed again into its own JSONObject.
                    String data = object.getString("data");
                    JSONObject dataObject = new JSONObject(data);
                    String userId = dataObject.getString("id");
                    String companyId = dataObject.getString("company_id");
                    String companyName = dataObject.getString("company_name");
                    String jobName = dataObject.getString("job_name");
                    String role = dataObject.getString("role");
                    String roleId = dataObject.getString("role_id");
                    String nickName = dataObject.getString("nick_name");
                    String pic = dataObject.getString("pic");
                    String phone = dataObject.getString("phone");
                    String baidu_user_id = dataObject.getString("baidu_user_id");
                    String baidu_channel_id = dataObject.getString("baidu_channel_id");
                    JSONArray roleIds = dataObject.getJSONArray("role_ids");
                    // The loop sets one flag per recognised id; e.g. role_ids ["1003","1001"] sets
                    // master and power, and the chain below stores "1001". An empty array leaves
                    // all three flags at 0, so role_id is stored instead.
                    int master = 0;
                    int sub_master = 0;
                    int power = 0;
                    for (int i = 0; i < roleIds.length(); i++) {
                        if ("1001".equals(roleIds.getString(i))) {
                            master = 1;
                        }
                        if ("1002".equals(roleIds.getString(i))) {
                            sub_master = 1;
                        }
                        if ("1003".equals(roleIds.getString(i))) {
                            power = 1;
                        }
                    }
                    // 1001 优先于 1002，1002 优先于 1003，都没有时用 role_id
                    if (master != 0) {
                        UserCache.getInstance(context).setRoleId("1001");
                    } else if (sub_master != 0) {
                        UserCache.getInstance(context).setRoleId("1002");
                    } else if (power != 0) {
                        UserCache.getInstance(context).setRoleId("1003");
                    } else {
                        UserCache.getInstance(context).setRoleId(roleId);
                    }
                    // The remaining profile fields are stored one by one; the token written here
                    // is what later calls read back through UserCache.getToken().
                    UserCache.getInstance(context).setAvatar(pic);
                    UserCache.getInstance(context).setCompanyId(companyId);
                    UserCache.getInstance(context).setCompanyName(companyName);
                    UserCache.getInstance(context).setNickName(nickName);
                    UserCache.getInstance(context).setRole(role);
                    UserCache.getInstance(context).setToken(token);
                    UserCache.getInstance(context).setUserId(userId);
                    UserCache.getInstance(context).setPhone(phone);
                    UserCache.getInstance(context).setJobName(jobName);
                    UserCache.getInstance(context).setBaiDuChannel(baidu_channel_id);
                    UserCache.getInstance(context).setBaiDuUserId(baidu_user_id);
                    // Reported only after every cache write above has run.
                    netlistener.onSuccess("成功");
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
        }, showLoading);
    }

    public void register(Context context, String phone, String pwd, String check_code,
                         String company_name, String nick_name, int type, String province,
                         String city, String area, NetListener<String> listener,boolean showLoading){
        // No token is sent; device_type is always the constant "1", and province, city and area
        // are posted as given.
        HttpParams params=new HttpParams();
        params.put("phone", phone);
        params.put("pwd", pwd);
        params.put("check_code",check_code);
        params.put("company_name", company_name);
        params.put("nick_name", nick_name);
        params.put("type",type);
        params.put("device_type", "1");
        params.put("province",province);
        params.put("city",city);
        params.put("area",area);
        Http2Util.getInstance().setStringPost(context, api + "register", params, listener,showLoading);
    }
    public void UpdatePass(Context context, String old_pwd, String newPwd,
                           final NetListener<String> netlistener, boolean showLoading) {
        // old_pwd and the new pwd are posted together with the current token; on success the body
        // is dropped and the listener receives the fixed success string.
        HttpParams params = new HttpParams();
        params.put("old_pwd", old_pwd);
        params.put("pwd", newPwd);
        params.put("token", UserCache.getInstance(context).getToken());
        HttpUtil.getInstance().setPost(context, api + "modifyPwd", params, new HttpCallBack() {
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
     * @param : 获取个人资料
     */
    public void getUserInfo(Context context, final NetListener<String> netlistener, boolean showLoading) {
        HttpParams params = new HttpParams();
        // Token-only request; the reply body is not passed on, and on success the listener only
        // receives the fixed success string.
        params.put("token", UserCache.getInstance(context).getToken());
        HttpUtil.getInstance().setPost(context, api + "detail", params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                netlistener.onSuccess("成功");

            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                netlistener.onSuccess(strMsg);
            }
        }, showLoading);
    }

    /**
     * @param : 忘记密码 ，重置密码
     *        phone:手机号码，check_code：验证码，pwd：新密码
     */
    public void resetPwd(Context context, String phone, String code, String pwd,
                         final NetListener<String> netlistener, boolean showLoading) {
        // Needs no session: only phone, check_code and the new pwd are posted, with no token
        // added.
        HttpParams params = new HttpParams();
        params.put("phone", phone);
        params.put("check_code", code);
        params.put("pwd", pwd);
        HttpUtil.getInstance().setPost(context, api + "resetPwd", params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                netlistener.onSuccess("重置成功");
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                netlistener.onSuccess(strMsg);
            }
        }, showLoading);
    }

    /**
     * @param : 设置头像
     *        pic:头像图片名称
     */
    public void setFace(Context context, String pic, final NetListener<String> netlistener, boolean showLoading) {
        HttpParams params = new HttpParams();
        // pic is posted under the current token; the avatar cached in UserCache is not updated
        // here and keeps the value set at login.
        params.put("pic", pic);
        params.put("token", UserCache.getInstance(context).getToken());
        HttpUtil.getInstance().setPost(context, api + "setFace", params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                netlistener.onSuccess("设置成功");
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                netlistener.onFaild(strMsg);
            }
        }, showLoading);
    }

    /**
     * @param : 更换绑定手机号码
     *        phone:新的手机号码，check_code：验证码
     */

    public void changePhone(Context context, String phone, String check_code, final NetListener<String> netlistener,
                            boolean showLoading) {
        HttpParams params = new HttpParams();
        // Posts the new phone with its check_code under the current token; the phone stored in
        // UserCache is not changed by this method.
        params.put("phone", phone);
        params.put("check_code", check_code);
        params.put("token", UserCache.getInstance(context).getToken());
        HttpUtil.getInstance().setPost(context, api + "changePhone", params, new HttpCallBack() {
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
     * 注销登录
     */
    public void logOut(Context context, final NetListener<String> netlistener, boolean showLoading) {
        HttpParams params = new HttpParams();
        // Sends the current token to logout; this method leaves UserCache as it is, so clearing
        // local data is up to the caller.
        params.put("token", UserCache.getInstance(context).getToken());
        HttpUtil.getInstance().setPost(context, api + "logout", params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                netlistener.onSuccess("注销成功");
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                netlistener.onFaild(strMsg);
            }
        }, showLoading);
    }

}
