/*
 * Wraps the server's visit endpoints (visit records, sign-in and sign-out, visit types and items,
 * plans, routes, photos and per-sign data) as one method per request. Each method builds
 * HttpParams that include the cached user token and posts to the "Api/Visit/" prefix plus an
 * endpoint name. Older methods post through HttpUtil with an inline HttpCallBack that parses the
 * body with org.json and fastjson before calling the caller's NetListener. Newer ones hand the
 * params, the listener and the target class to Http2Util helpers. Results come back through
 * NetListener.onSuccess or onFaild, never as return values, and callers reach the shared object
 * through getInstance.
 */
package com.velrovio.net;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.velrovio.model.CheckInModel;
import com.velrovio.model.OrderBySignModel;
import com.velrovio.model.PhotoDetModel;
import com.velrovio.model.PlanVisitModel;
import com.velrovio.model.RoadDetModel;
import com.velrovio.model.RoadManagerModel;
import com.velrovio.model.SeeTypeModel;
import com.velrovio.model.SignDetailModel;
import com.velrovio.model.VisitItemModel;
import com.velrovio.model.VisitPlanDetModel;
import com.velrovio.model.VisitPlanModel;
import com.velrovio.model.VisitRecordDetModel;
import com.velrovio.model.VisitRecordListModel;
import com.velrovio.model.VisitSummaryDetModel;
import com.velrovio.model.VisitTypeModel;
import com.velrovio.model.WorkSeeDetModel;
import com.velrovio.model.WorkSeeSellOutModel;
import com.velrovio.model.WorkSeeStockModel;
import com.velrovio.util.UserCache;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/**
 * 拜访相关
 * 
 */
public class VisitsApi {
	/**
	 * The single shared instance, created on the first getInstance call. The only per-instance
	 * state is the path prefix, so calls do not depend on each other.
	 */
	private static VisitsApi adApi;
	/**
	 * Relative path prefix joined with each endpoint name. For example, api + "recordList" gives
	 * "Api/Visit/recordList", which is the path handed to the HTTP helpers.
	 */
	private String api = "Api/Visit/";

	/**
	 * Creates the instance lazily on the first call and returns the same object on every later
	 * call.
	 */
	public static VisitsApi getInstance() {
		if (null == adApi)
			adApi = new VisitsApi();
		return adApi;
	}

	/***
	 * 获取拜访记录列表
	 * 
	 * @param context
	 * @param netListener
	 * @param showLoading
	 */
	public void getVisitRecordList(Context context, int page, int page_size,
			int customer_id,
			final NetListener<List<VisitRecordListModel>> netListener,
			boolean showLoading) {
		// page and page_size are sent as given, with no range check here, so the paging rules are
		// left to the server.
		HttpParams params = new HttpParams();
		params.put("page", page);
		params.put("page_size", page_size);
		// The token is read from UserCache at call time, so a token stored after an earlier
		// request is picked up by the next one. Every method in this class sends it.
		params.put("token", UserCache.getInstance(context).getToken());
		params.put("customer_id", customer_id);

		// HttpUtil posts and then calls back onSuccess with the body string or onFailure with an
		// error number and message. showLoading is passed on unchanged.
		HttpUtil.getInstance().setPost(context, api + "recordList", params,
				new HttpCallBack() {

					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						try {
							// The body must be a JSON object holding a "list" key. getString
							// returns that value as text, so {"list":[{...},{...}]} yields
							// "[{...},{...}]", which fastjson maps to model objects.
							JSONObject json = new JSONObject(result);
							result = json.getString("list");
							List<VisitRecordListModel> list = JSONArray
									.parseArray(result,
											VisitRecordListModel.class);
							netListener.onSuccess(list);

						} catch (JSONException e) {
							// A body that is not a JSON object, or that has no "list" key, throws
							// org.json JSONException. It is reported through onFaild with a fixed
							// parse-error message instead of the server text.
							e.printStackTrace();
							netListener.onFaild("json解析异常");
						}
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						// Transport or server failures forward the helper's message as it is;
						// errorNo is not passed to the listener.
						netListener.onFaild(strMsg);
					}

				}, showLoading);

	}

	/***
	 * 获取拜访记录详情
	 * 
	 * @param context
	 * @param netListener
	 * @param showLoading
	 */
	public void getVisitDet(Context context, int record_id,
			final NetListener<VisitRecordDetModel> netListener,
			boolean showLoading) {
		// Only record_id and the token are sent; the whole detail comes from that one id.
		HttpParams params = new HttpParams();
		params.put("record_id", record_id);
		params.put("token", UserCache.getInstance(context).getToken());

		HttpUtil.getInstance().setPost(context, api + "recordDetail", params,
				new HttpCallBack() {

					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						try {
							// Unlike the list methods, the whole body is mapped to
							// VisitRecordDetModel with no inner key. The catch takes any
							// Exception, so fastjson errors also end in onFaild.
							VisitRecordDetModel m = JSON.parseObject(result,
									VisitRecordDetModel.class);
							netListener.onSuccess(m);

						} catch (Exception e) {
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

	/***
	 * 获取拜访类型
	 * 
	 * @param context
	 * @param netListener
	 * @param showLoading
	 */
	public void getVisitType(Context context, String keyName,
			final NetListener<List<VisitTypeModel>> netListener,
			boolean showLoading) {
		// keyName is accepted but never put into params, so the request is the same for every
		// keyName value and carries only the token.
		HttpParams params = new HttpParams();
		params.put("token", UserCache.getInstance(context).getToken());

		HttpUtil.getInstance().setPost(context, api + "visitType", params,
				new HttpCallBack() {

					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						try {
							JSONObject json = new JSONObject(result);
							// Same "list" unwrapping as getVisitRecordList, here producing
							// VisitTypeModel entries.
							result = json.getString("list");
							List<VisitTypeModel> list = JSONArray.parseArray(
									result, VisitTypeModel.class);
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

	/***
	 * 新增拜访记录
	 * 
	 * @param context
	 * @param netListener
	 * @param showLoading
	 */
	public void SaveVisitRecord(Context context, int customer_id, String title,
			String pic, String content, final NetListener<String> netListener,
			boolean showLoading) {
		// linkman_id is always 0 and linkman_name is a fixed string, so a caller cannot choose a
		// contact for the record through this method.
		HttpParams params = new HttpParams();
		params.put("customer_id", customer_id);
		params.put("title", title);
		params.put("linkman_id", 0);
		params.put("linkman_name", "默认");
		params.put("pic", pic);
		params.put("content", content);
		params.put("token", UserCache.getInstance(context).getToken());

		HttpUtil.getInstance().setPost(context, api + "recordSave", params,
				new HttpCallBack() {

					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						// The response body is ignored and success reports a fixed message, so the
						// caller receives no data about the saved record.
						netListener.onSuccess("添加成功");
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						netListener.onFaild(strMsg);
					}

				}, showLoading);

	}

	/***
	 * 点评拜访记录
	 * 
	 * @param context
	 * @param netListener
	 * @param showLoading
	 */
	public void CommentVisitRecord(Context context, int record_id,
			String comment, final NetListener<String> netListener,
			boolean showLoading) {
		// Sends record_id with the comment text; the target is a record, unlike itemComment, which
		// targets an item_id.
		HttpParams params = new HttpParams();
		params.put("record_id", record_id);
		params.put("comment", comment);
		params.put("token", UserCache.getInstance(context).getToken());

		HttpUtil.getInstance().setPost(context, api + "recordComment", params,
				new HttpCallBack() {

					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						// Fixed success message; the body is not read.
						netListener.onSuccess("评论成功");
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						netListener.onFaild(strMsg);
					}

				}, showLoading);

	}

	/***
	 * 签到
	 * 
	 * @param context
	 * @param listener
	 * @param showLoading
	 */
	public void SignHereIn(Context context, String longitude, String latitude,
			String address, int customer_id, int plan_id, String pic,
			final NetListener<String> listener,
			boolean showLoading) {
		// Coordinates arrive as strings and are sent as given. pic goes with the sign-in, whereas
		// SignHereOut sends sign_id and no picture.
		HttpParams params = new HttpParams();
		params.put("customer_id", customer_id);
		params.put("plan_id", plan_id);
		params.put("token", UserCache.getInstance(context).getToken());
		params.put("longitude", longitude);
		params.put("latitude", latitude);
		params.put("address", address);
		params.put("pic", pic);

		// Passes the caller's listener straight to Http2Util.setStringPost, so the value delivered
		// on success is set by that helper rather than by a fixed message as in SignHereOut.
		Http2Util.getInstance().setStringPost(context, api+ "signin", params, listener, showLoading);
				

	}
	
	/**
	 * Takes the same location fields as SignHereIn plus sign_id, and no pic. It posts through
	 * HttpUtil and reports a fixed sign-out message whatever the body holds.
	 */
	public void SignHereOut(Context context, String longitude, String latitude,
			String address, int customer_id, int plan_id, int sign_id,
			final NetListener<String> netlistener,
			boolean showLoading) {
		HttpParams params = new HttpParams();
		params.put("token", UserCache.getInstance(context).getToken());
		params.put("longitude", longitude);
		params.put("latitude", latitude);
		params.put("address", address);
		params.put("customer_id", customer_id);
		params.put("plan_id", plan_id);
		params.put("sign_id", sign_id);
		
		HttpUtil.getInstance().setPost(context, api + "signout", params,
				new HttpCallBack() {

					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						netlistener.onSuccess("签退成功");
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						netlistener.onFaild(strMsg);
					}

				}, showLoading);

	}

	/***
	 * 获取签到详情
	 * 
	 * @param context
	 * @param listener
	 * @param showLoading
	 */
	public void checkSign(Context context, int customer_id, int plan_id,
			final NetListener<CheckInModel> listener,
			boolean showLoading) {
		// Looks up sign-in data for a customer and plan pair and delivers it as CheckInModel.
		HttpParams params = new HttpParams();
		params.put("token", UserCache.getInstance(context).getToken());
		params.put("customer_id", customer_id);
		params.put("plan_id", plan_id);
		// setClassPost takes the model class before the listener, which is the opposite order from
		// setListPost; swapping them will not compile.
		Http2Util.getInstance().setClassPost(context, api + "checkSign", params,
				CheckInModel.class, listener, showLoading);
	}
	/***
	 * 获取签到详情
	 * 
	 * @param context
	 * @param listener
	 * @param showLoading
	 */
	public void checkSign1(Context context, int customer_id, int plan_id,
			final NetListener<CheckInModel> listener,
			boolean showLoading) {
		// Identical to checkSign except for the endpoint name checkSign1; both deliver
		// CheckInModel.
		HttpParams params = new HttpParams();
		params.put("token", UserCache.getInstance(context).getToken());
		params.put("customer_id", customer_id);
		params.put("plan_id", plan_id);
		Http2Util.getInstance().setClassPost(context, api + "checkSign1", params,
				CheckInModel.class, listener, showLoading);
	}
	
	
	/***
	 * 新增系统拜访类型
	 * 
	 * @param context
	 * @param netListener
	 * @param showLoading
	 */
	public void AddVisitItem(Context context, int id, int order, String name,
			String desc, final NetListener<String> netListener,
			boolean showLoading) {
		// id is sent along with order, name and desc to saveVisitType. The listener gets the same
		// fixed success message whatever id was given.
		HttpParams params = new HttpParams();
		params.put("order", order);
		params.put("name", name);
		params.put("desc", desc);
		params.put("id", id);
		params.put("token", UserCache.getInstance(context).getToken());

		HttpUtil.getInstance().setPost(context, api + "saveVisitType", params,
				new HttpCallBack() {

					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						// Body ignored; the fixed message is the only success value.
						netListener.onSuccess("添加成功");
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						netListener.onFaild(strMsg);
					}

				}, showLoading);

	}

	/***
	 * 删除系统拜访类型
	 * 
	 * @param context
	 * @param id
	 * @param listener
	 * @param showLoading
	 */
	public void delVisitItem(Context context, int id,
			final NetListener<String> listener, boolean showLoading) {
		// Only the id and the token are sent.
		HttpParams params = new HttpParams();
		params.put("id", id);
		params.put("token", UserCache.getInstance(context).getToken());
		// Http2Util.setDefaultPost decides what the listener receives on success; this method adds
		// no parsing of its own.
		Http2Util.getInstance().setDefaultPost(context, api + "delVisitType",
				params, listener, showLoading);
	}

	/***
	 * 保存拜访项
	 * 
	 * @param context
	 * @param customer_id
	 * @param mode
	 * @param type
	 * @param pic
	 * @param longitude
	 * @param latitude
	 * @param address
	 * @param sign_id
	 * @param content
	 * @param netListener
	 * @param showLoading
	 */
	public void saveItem(Context context, int customer_id, int mode, int type,
			String pic, String longitude, String latitude, String address,
			int sign_id, String content,
			final NetListener<String> netListener, boolean showLoading) {
		// Every argument is sent as given with no check or default, so empty or null strings reach
		// the params unchanged. sign_id links the item to an earlier sign.
		HttpParams params = new HttpParams();
		params.put("customer_id", customer_id);
		params.put("mode", mode);
		params.put("type", type);
		params.put("pic", pic);
		params.put("longitude", longitude);
		params.put("latitude", latitude);
		params.put("address", address);
		params.put("content", content);
		params.put("token", UserCache.getInstance(context).getToken());
		params.put("sign_id", sign_id);

		HttpUtil.getInstance().setPost(context, api + "saveItem", params,
				new HttpCallBack() {
					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						// Fixed success message; the body is not read.
						netListener.onSuccess("添加成功");
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						netListener.onFaild(strMsg);
					}
				}, showLoading);
	}

	/***
	 * 获取拜访项
	 * 
	 * @param context
	 * @param netListener
	 * @param showLoading
	 */
	public void getVisitItem(Context context,
			final NetListener<List<VisitItemModel>> netListener,
			boolean showLoading) {
		// Sends only the token, so the result depends on the logged-in user alone.
		HttpParams params = new HttpParams();
		params.put("token", UserCache.getInstance(context).getToken());

		HttpUtil.getInstance().setPost(context, api + "visitItem", params,
				new HttpCallBack() {

					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						try {
							// Same "list" unwrapping as getVisitRecordList, producing
							// VisitItemModel entries.
							JSONObject json = new JSONObject(result);
							result = json.getString("list");
							List<VisitItemModel> list = JSONArray.parseArray(
									result, VisitItemModel.class);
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

	/***
	 * 计划拜访列表
	 * 
	 * @param context
	 * @param netListener
	 * @param showLoading
	 */
	public void planVistList(Context context,
			final NetListener<PlanVisitModel> netListener, boolean showLoading) {
		HttpParams params = new HttpParams();
		params.put("token", UserCache.getInstance(context).getToken());

		// The endpoint is scheduleList, although the method name says plan list.
		HttpUtil.getInstance().setPost(context, api + "scheduleList", params,
				new HttpCallBack() {

					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						// The whole body is mapped into a single PlanVisitModel instead of a list.
						// This parse is not wrapped in a try block, unlike the list methods.
						PlanVisitModel m = JSON.parseObject(result,
								PlanVisitModel.class);
						netListener.onSuccess(m);
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						netListener.onFaild(strMsg);
					}

				}, showLoading);
	}

	/***
	 * 计划拜访列表
	 * 
	 * @param context
	 * @param netListener
	 * @param showLoading
	 */
	public void getList(Context context, String name, String date,
			final NetListener<List<PlanVisitModel>> netListener,
			boolean showLoading) {
		HttpParams params = new HttpParams();
		params.put("token", UserCache.getInstance(context).getToken());
		params.put("name", name);
		params.put("date", date);
		// Posts to "lists", the same endpoint visitPlanList uses, but sends name and date filters.
		// It unwraps "list" itself into PlanVisitModel instead of VisitPlanModel.
		HttpUtil.getInstance().setPost(context, api + "lists", params,
				new HttpCallBack() {

					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						try {
							JSONObject json = new JSONObject(result);
							result = json.getString("list");
							List<PlanVisitModel> list = JSONArray.parseArray(
									result, PlanVisitModel.class);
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

	public void savePlan(Context context, String name, int employee_id,
			String begin_date, String end_date, String customers, int plan_id,
			final NetListener<String> netListener,
			boolean showLoading) {
		// begin_date, end_date and customers are sent as strings with no format applied here.
		// Several customers must already be combined into the one customers string.
		HttpParams params = new HttpParams();
		params.put("token", UserCache.getInstance(context).getToken());

		params.put("name", name);
		params.put("employee_id", employee_id);
		params.put("begin_date", begin_date);
		params.put("end_date", end_date);
		params.put("customers", customers);
		params.put("plan_id", plan_id);

		HttpUtil.getInstance().setPost(context, api + "savePlan", params,
				new HttpCallBack() {

					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						// Fixed success message; the body is not read.
						netListener.onSuccess("成功");
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						netListener.onFaild(strMsg);
					}

				}, showLoading);
	}

	public void getItem(Context context, int customer_id, int page,
			int page_size, NetListener<List<SeeTypeModel>> listener,
			boolean showLoading) {
		// Paged list for one customer; Http2Util parses the response, so the body shape must match
		// what setListPost expects.
		HttpParams params = new HttpParams();
		params.put("token", UserCache.getInstance(context).getToken());
		params.put("page", page);
		params.put("page_size", page_size);
		params.put("customer_id", customer_id);

		// setListPost takes the listener before the element class, which is the reverse of
		// setClassPost's order.
		Http2Util.getInstance().setListPost(context, api + "getItem", params,
				listener, SeeTypeModel.class, showLoading);

	}

	public void getItemDetail(Context context, int item_id,
			final NetListener<WorkSeeDetModel> netListener, boolean showLoading) {
		HttpParams params = new HttpParams();
		params.put("token", UserCache.getInstance(context).getToken());
		params.put("item_id", item_id);

		// Posts through HttpUtil and unwraps a "detail" key rather than "list".
		HttpUtil.getInstance().setPost(context, api + "getItemDetail", params,
				new HttpCallBack() {

					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						try {
							// For example, {"detail":{...}} yields the inner object text, which
							// fastjson maps to WorkSeeDetModel.
							JSONObject json = new JSONObject(result);
							result = json.getString("detail");
							WorkSeeDetModel m = JSON.parseObject(result,
									WorkSeeDetModel.class);
							netListener.onSuccess(m);

						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						netListener.onFaild(strMsg);
					}

				}, showLoading);
	}

	public void getSignDetail(Context context, int sign_id,
			final NetListener<SignDetailModel> netListener, boolean showLoading) {
		HttpParams params = new HttpParams();
		params.put("token", UserCache.getInstance(context).getToken());
		params.put("sign_id", sign_id);
		// Wraps the caller's listener in an adapter NetListener<String>. Http2Util hands the
		// adapter the body text, the adapter pulls "detail" out and maps it to SignDetailModel,
		// and failures pass through with the helper's message.
		Http2Util.getInstance().setStringPost(context, api + "getSignDetail", params,
				new NetListener<String>() {
					@Override
					public void onSuccess(String result) {
						try {
							// A body without a "detail" key throws JSONException and becomes the
							// fixed parse-error message on the caller's listener.
							JSONObject json = new JSONObject(result);
							result = json.getString("detail");
							SignDetailModel m = JSON.parseObject(result,
									SignDetailModel.class);
							netListener.onSuccess(m);

						} catch (JSONException e) {
							e.printStackTrace();
							netListener.onFaild("json解析异常");
						}
					}

					@Override
					public void onFaild(String msg) {
						// Forwards the helper's failure text unchanged.
						netListener.onFaild(msg);
					}
				}, showLoading);

	}

	/**
	 * Like getItem but keyed by sign_id instead of customer_id, and parsed as
	 * VisitSummaryDetModel.
	 */
	public void getItem1(Context context, int sign_id, int page, int page_size,
			NetListener<List<VisitSummaryDetModel>> listener,
			boolean showLoading) {
		HttpParams params = new HttpParams();
		params.put("token", UserCache.getInstance(context).getToken());
		params.put("sign_id", sign_id);
		params.put("page", page);
		params.put("page_size", page_size);

		Http2Util.getInstance()
				.setListPost(context, api + "getItem1", params, listener,
						VisitSummaryDetModel.class, showLoading);

	}

	/**
	 * Paged photo list for one sign_id, parsed by Http2Util into PhotoDetModel entries.
	 */
	public void getPhotoList(Context context, int sign_id, int page,
			int page_size, NetListener<List<PhotoDetModel>> listener,
			boolean showLoading) {
		HttpParams params = new HttpParams();
		params.put("token", UserCache.getInstance(context).getToken());
		params.put("sign_id", sign_id);
		params.put("page", page);
		params.put("page_size", page_size);

		Http2Util.getInstance().setListPost(context, api + "getPhotoList",
				params, listener, PhotoDetModel.class, showLoading);

	}

	/**
	 * photo_list is a single string sent as it is; several photos must already be combined by the
	 * caller.
	 */
	public void savePhoto(Context context, int customer_id, int sign_id,
			String photo_list, NetListener<String> listener, boolean showLoading) {
		HttpParams params = new HttpParams();
		params.put("token", UserCache.getInstance(context).getToken());
		params.put("sign_id", sign_id);
		params.put("photo_list", photo_list);
		params.put("customer_id", customer_id);

		Http2Util.getInstance().setDefaultPost(context, api + "savePhoto",
				params, listener, showLoading);

	}

	/**
	 * type is an int passed straight to the server; there is no mapping of its values in this
	 * class.
	 */
	public void updateSignStatus(Context context, int sign_id, int type,
			NetListener<String> listener, boolean showLoading) {
		HttpParams params = new HttpParams();
		params.put("token", UserCache.getInstance(context).getToken());
		params.put("sign_id", sign_id);
		params.put("type", type);

		Http2Util.getInstance().setDefaultPost(context, api
				+ "updateSignStatus", params, listener, showLoading);

	}

	/**
	 * Unpaged list for one sign_id, parsed into OrderBySignModel.
	 */
	public void getOrderBySignId(Context context, int sign_id,
			NetListener<List<OrderBySignModel>> listener, boolean showLoading) {
		HttpParams params = new HttpParams();
		params.put("token", UserCache.getInstance(context).getToken());
		params.put("sign_id", sign_id);

		Http2Util.getInstance().setListPost(context, api + "getOrderBySignId",
				params, listener, OrderBySignModel.class, showLoading);
		
	}

	/**
	 * Unpaged stock list for one sign_id, parsed into WorkSeeStockModel.
	 */
	public void getStockBySignId(Context context, int sign_id,
			NetListener<List<WorkSeeStockModel>> listener, boolean showLoading) {
		HttpParams params = new HttpParams();
		params.put("token", UserCache.getInstance(context).getToken());
		params.put("sign_id", sign_id);

		Http2Util.getInstance().setListPost(context, api + "getStockBySignId",
				params, listener, WorkSeeStockModel.class, showLoading);
		
	}

	/**
	 * Unpaged list for one sign_id, parsed into WorkSeeSellOutModel.
	 */
	public void getSrBySignId(Context context, int sign_id,
			NetListener<List<WorkSeeSellOutModel>> listener, boolean showLoading) {
		HttpParams params = new HttpParams();
		params.put("token", UserCache.getInstance(context).getToken());
		params.put("sign_id", sign_id);

		Http2Util.getInstance().setListPost(context, api + "getSrBySignId",
				params, listener, WorkSeeSellOutModel.class, showLoading);
		
	}

	/**
	 * Shares OrderBySignModel with getOrderBySignId and getReceiveBySignId, so all three
	 * endpoints' list items must fit the same model.
	 */
	public void getSignOperateBySignId(Context context, int sign_id,
			NetListener<List<OrderBySignModel>> listener, boolean showLoading) {
		HttpParams params = new HttpParams();
		params.put("token", UserCache.getInstance(context).getToken());
		params.put("sign_id", sign_id);

		Http2Util.getInstance().setListPost(context,api + "getSignOperateBySignId",
				params, listener, OrderBySignModel.class, showLoading);
		
	}

	/**
	 * Comments on an item_id rather than a record_id.
	 */
	public void itemComment(Context context, int item_id, String comment,
			NetListener<String> listener, boolean showLoading) {
		HttpParams params = new HttpParams();
		params.put("token", UserCache.getInstance(context).getToken());
		params.put("item_id", item_id);
		params.put("comment", comment);
		// is_push is fixed at 1 for every comment made through this method.
		params.put("is_push", 1);

		Http2Util.getInstance().setStringPost(context, api + "itemComment", params, listener, showLoading);
		
	}

	/**
	 * employee_id and line_id are strings here, while most older methods take int ids.
	 * customer_ids is one string holding all the route's customers.
	 */
	public void saveVisitLine(Context context, String name, String employee_id,
			String line_id, String remark, String customer_ids,
			NetListener<String> listener, boolean showLoading) {
		HttpParams params = new HttpParams();
		params.put("token", UserCache.getInstance(context).getToken());
		params.put("name", name);
		params.put("employee_id", employee_id);
		params.put("line_id", line_id);
		params.put("remark", remark);
		params.put("customer_ids", customer_ids);

		Http2Util.getInstance().setStringPost(context, api + "saveVisitLine",
				params, listener, showLoading);
		
	}

	/**
	 * Lists routes for the given employee_id, parsed into RoadManagerModel entries.
	 */
	public void visitLineList(Context context, String employee_id,
			NetListener<List<RoadManagerModel>> listener, boolean showLoading) {
		HttpParams params = new HttpParams();
		params.put("token", UserCache.getInstance(context).getToken());
		params.put("employee_id", employee_id);

		Http2Util.getInstance().setListPost(context, api + "visitLineList",
				params, listener, RoadManagerModel.class, showLoading);
		
	}

	/**
	 * Single route detail delivered as RoadDetModel through setClassPost.
	 */
	public void visitLineDetail(Context context, String line_id,
			NetListener<RoadDetModel> listener, boolean showLoading) {
		HttpParams params = new HttpParams();
		params.put("token", UserCache.getInstance(context).getToken());
		params.put("line_id", line_id);

		Http2Util.getInstance().setClassPost(context, api + "visitLineDetail",
				params, RoadDetModel.class, listener, showLoading);
		
	}

	/**
	 * warn is the only int parameter; the date, ids and content all go as strings.
	 */
	public void saveVisitPlan(Context context, String visit_plan_date,
			String employee_id, String plan_id, String visit_plan_content,
			String customer_ids, int warn, NetListener<String> listener,
			boolean showLoading) {
		HttpParams params = new HttpParams();
		params.put("token", UserCache.getInstance(context).getToken());
		params.put("visit_plan_date", visit_plan_date);
		params.put("employee_id", employee_id);
		params.put("plan_id", plan_id);
		params.put("visit_plan_content", visit_plan_content);
		params.put("customer_ids", customer_ids);
		params.put("warn", warn);

		Http2Util.getInstance().setStringPost(context, api + "saveVisitPlan",
				params, listener, showLoading);
		
	}

	/**
	 * Also posts to "lists", like getList, but with a date range and paging. Http2Util maps the
	 * entries to VisitPlanModel, so the two methods can disagree on the same response.
	 */
	public void visitPlanList(Context context, String employee_id,
			String start_date, String end_date, int page, int page_size,
			NetListener<List<VisitPlanModel>> listener, boolean showLoading) {
		HttpParams params = new HttpParams();
		params.put("token", UserCache.getInstance(context).getToken());
		params.put("employee_id", employee_id);
		params.put("start_date", start_date);
		params.put("end_date", end_date);
		params.put("page", page);
		params.put("page_size", page_size);

		Http2Util.getInstance().setListPost(context, api + "lists", params,
				listener, VisitPlanModel.class, showLoading);
		
	}

	/**
	 * Single plan detail delivered as VisitPlanDetModel.
	 */
	public void visitPlanDetail(Context context, String plan_id,
			NetListener<VisitPlanDetModel> listener, boolean showLoading) {
		HttpParams params = new HttpParams();
		params.put("token", UserCache.getInstance(context).getToken());
		params.put("plan_id", plan_id);

		Http2Util.getInstance().setClassPost(context, api + "visitPlanDetail",
				params, VisitPlanDetModel.class, listener, showLoading);
		
	}

	/**
	 * Sends only the token; no date is passed, so the choice of day is made by the server.
	 */
	public void visitPlanDetailByToDay(Context context, NetListener<VisitPlanDetModel> listener, boolean showLoading)
	{
		HttpParams params = new HttpParams();
		params.put("token", UserCache.getInstance(context).getToken());
		Http2Util.getInstance().setClassPost(context, api + "visitPlanDetailByToDay",
				params, VisitPlanDetModel.class, listener, showLoading);
		
	}
	
	/**
	 * Only line_id and the token are sent; the listener receives whatever setStringPost passes on
	 * success.
	 */
	public void visitLineDel(Context context, String line_id,
			NetListener<String> listener, boolean showLoading) {
		HttpParams params = new HttpParams();
		params.put("token", UserCache.getInstance(context).getToken());
		params.put("line_id", line_id);

		Http2Util.getInstance().setStringPost(context, api + "visitLineDel",
				params, listener, showLoading);
		
	}

	/**
	 * Only plan_id and the token are sent; the listener receives whatever setStringPost passes on
	 * success.
	 */
	public void visitPlanDel(Context context, String plan_id,
			NetListener<String> listener, boolean showLoading) {
		HttpParams params = new HttpParams();
		params.put("token", UserCache.getInstance(context).getToken());
		params.put("plan_id", plan_id);

		Http2Util.getInstance().setStringPost(context, api + "visitPlanDel",
				params, listener, showLoading);
		
	}

	/**
	 * sign_id is a String here, whereas the other sign_id methods take int; both forms end up as
	 * request params.
	 */
	public void getReceiveBySignId(Context context, String sign_id,
			NetListener<List<OrderBySignModel>> listener, boolean showLoading) {
		HttpParams params = new HttpParams();
		params.put("token", UserCache.getInstance(context).getToken());
		params.put("sign_id", sign_id);

		Http2Util.getInstance().setListPost(context, api + "getReceiveBySignId",
				params, listener, OrderBySignModel.class, showLoading);
		
	}


}
