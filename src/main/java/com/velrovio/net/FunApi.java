/*
 * Wraps the server's Api/Fun/ endpoints for feature settings, role permissions and menus. Each
 * method builds a fresh HttpParams that starts with the token from UserCache for the given
 * context, adds its own fields, and posts to the api prefix plus an endpoint name. The first seven
 * methods post through HttpUtil.setPost with an inline HttpCallBack, and most of them pass the raw
 * body or the error message to the caller's NetListener. The two permission-list methods first
 * turn the body's "list" field into AuthList objects. The last three hand the call to
 * Http2Util.setStringPost, which does its own ret checking and dialog handling.
 */
package com.velrovio.net;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.velrovio.model.AuthList;
import com.velrovio.util.UserCache;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class FunApi {
	/**
	 * Single shared instance, created by getInstance. The field has the same name as the class, so
	 * a bare FunApi used as a value names this field, while new FunApi() still names the class.
	 */
	private static FunApi FunApi;
	/**
	 * Endpoint prefix. Each method appends a name such as all or authList, and HttpUtil or
	 * Http2Util puts its base URL in front, giving base + Api/Fun/all.
	 */
	private String api = "Api/Fun/";

	/**
	 * Returns the one instance, creating it on the first call.
	 */
	public static FunApi getInstance() {
		if (FunApi == null) {
			FunApi = new FunApi();
		}
		return FunApi;
	}

	/**
	 * 功能列表接口
	 * 
	 * @param context
	 * @param module_id
	 *            模块ID
	 * @param netlistener
	 * @param showDialog
	 */
	public void getAll(Context context, int module_id,
			final NetListener<String> netlistener, boolean showDialog) {
		HttpParams params = new HttpParams();
		params.put("token", UserCache.getInstance(context).getToken());
		params.put("module_id", module_id);
		// HttpUtil.setPost already sends ret 0, 1 and 2 to onSuccess, so the body passed on here
		// may carry any of those codes. Replies with ret -97 or any other code never reach this
		// onSuccess.
		HttpUtil.getInstance().setPost(context, api + "all", params,
				new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						netlistener.onSuccess(t);
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						// errorNo is dropped and only the message reaches the listener. Examples
						// are the no-network text, or the timeout text when the code was 408 or
						// -1.
						netlistener.onFaild(strMsg);
					}
				}, showDialog);

	}

	/**
	 * 功能设置
	 * 
	 * @param context
	 * @param funId
	 *            功能ID
	 * @param value
	 *            设置值
	 * @param listener
	 * @param showDialog
	 */
	public void getSet(Context context, String funId, String value,
			final NetListener<String> listener, boolean showDialog) {
		HttpParams params = new HttpParams();
		params.put("token", UserCache.getInstance(context).getToken());
		params.put("funId", funId);
		params.put("value", value);
		HttpUtil.getInstance().setPost(context, api + "set", params,
				new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);

					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
					}
				}, showDialog);
	}

	/**
	 * 功能设置保存
	 * 
	 * @param context
	 * @param lists
	 * @param listener
	 * @param showDialog
	 */
	public void getSet(Context context, String lists,
			final NetListener<String> listener, boolean showDialog) {
		HttpParams params = new HttpParams();
		params.put("token", UserCache.getInstance(context).getToken());
		params.put("lists", lists);
		// This overload of getSet is told apart by its parameter list. It posts the whole lists
		// string to Api/Fun/save instead of Api/Fun/set.
		HttpUtil.getInstance().setPost(context, api + "save", params,
				new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);

					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
					}
				}, showDialog);
	}

	/**
	 * 菜单权限列表
	 * 
	 * @param context
	 * @param netListener
	 * @param showDialog
	 */
	public void getAuthList(Context context,
			final NetListener<List<AuthList>> netListener,
			boolean showDialog) {
		HttpParams params = new HttpParams();
		params.put("token", UserCache.getInstance(context).getToken());

		HttpUtil.getInstance().setPost(context, api + "authList", params,
				new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							// The body is read twice. org.json extracts "list" as text, then
							// fastjson turns that text into AuthList objects; for example,
							// "list":[{...},{...}] gives a two-element list. A body that is not
							// JSON or has no "list" key throws JSONException, and the listener
							// gets the fixed parse-error message instead.
							JSONObject jsonobject = new JSONObject(t);
							List<AuthList> pagelable = JSONArray.parseArray(
									jsonobject.getString("list"),
									AuthList.class);
							netListener.onSuccess(pagelable);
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
				}, showDialog);

	}

	/**
	 * 角色权限保存
	 * 
	 * @param context
	 * @param role_id
	 *            角色id
	 * @param auths
	 *            权限值
	 * @param netlistener
	 * @param showDialog
	 */
	public void setAuthSave(Context context, int role_id, String auths,
			final NetListener<String> netlistener, boolean showDialog) {
		HttpParams params = new HttpParams();
		params.put("token", UserCache.getInstance(context).getToken());
		// auths goes out as one string in whatever format the caller built.
		params.put("role_id", role_id);
		params.put("auths", auths);
		HttpUtil.getInstance().setPost(context, api + "authSave", params,
				new HttpCallBack() {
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
				}, showDialog);
	}

	/**
	 * 单个角色权限详情
	 * 
	 * @param context
	 * @param role_id
	 *            角色id
	 * @param netListener
	 * @param showDialog
	 */
	public void getAuthDetail(Context context, int role_id,
			final NetListener<List<AuthList>> netListener,
			boolean showDialog) {
		HttpParams params = new HttpParams();
		params.put("token", UserCache.getInstance(context).getToken());
		// role_id narrows the result to one role. The reply is parsed exactly as in getAuthList.
		params.put("role_id", role_id);

		HttpUtil.getInstance().setPost(context, api + "authDetail", params,
				new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							JSONObject jsonobject = new JSONObject(t);
							List<AuthList> pagelable = JSONArray.parseArray(
									jsonobject.getString("list"),
									AuthList.class);
							netListener.onSuccess(pagelable);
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
				}, showDialog);

	}

	/**
	 * 添加角色时，角色的添加
	 * 
	 * @param context
	 * @param parent_id
	 *            父角色id
	 * @param key
	 * @param name
	 *            新增角色name
	 * @param role_id
	 *            默认角色
	 * @param netlistener
	 * @param showDialog
	 */
	public void setAuthAdd(Context context, int parent_id, String key,
			String name, String role_id, final NetListener<String> netlistener,
			boolean showDialog) {
		HttpParams params = new HttpParams();
		params.put("token", UserCache.getInstance(context).getToken());
		params.put("parent_id", parent_id);
		params.put("key", key);
		params.put("name", name);
		// The role_id argument is sent under the key default_role, and parent_id is sent as an
		// int.
		params.put("default_role", role_id);

		HttpUtil.getInstance().setPost(context, api + "authAdd", params,
				new HttpCallBack() {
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
				}, showDialog);

	}

	/**
	 * 版本功能权限
	 * 
	 * @param context
	 * @param listener
	 * @param showDialog
	 */
	public void versionPermission(Context context,
			final NetListener<String> listener, boolean showDialog) {
		HttpParams params = new HttpParams();
		params.put("token", UserCache.getInstance(context).getToken());
		// This goes through Http2Util.setStringPost. ret 0 delivers the raw body. ret -97 logs the
		// user out without calling the listener. Any other ret calls onFaild with the msg field
		// and then onFaildResponse with the body.
		Http2Util.getInstance().setStringPost(context,
				api + "versionPermission", params, listener, showDialog);
	}

	/**
	 * 首页菜单权限接口
	 * 
	 * @param context
	 * @param listener
	 * @param showDialog
	 */
	public void mainMenuPermission(Context context,
			final NetListener<String> listener, boolean showDialog) {
		HttpParams params = new HttpParams();
		params.put("token", UserCache.getInstance(context).getToken());
		// Same request shape as versionPermission; only the endpoint name differs.
		Http2Util.getInstance().setStringPost(context,
				api + "mainMenuPermission", params, listener, showDialog);
	}

	/**
	 * 主页菜单
	 * 
	 * @param context
	 * @param listener
	 * @param showDialog
	 */
	public void mainMenu(Context context, final NetListener<String> listener,
			boolean showDialog) {
		HttpParams params = new HttpParams();
		params.put("token", UserCache.getInstance(context).getToken());
		Http2Util.getInstance().setStringPost(context, api + "mainMenu",
				params, listener, showDialog);
	}
}
