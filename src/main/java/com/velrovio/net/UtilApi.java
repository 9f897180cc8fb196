/*
 * Wraps the server's utility endpoints (notices, shares, approvals, work logs, news, products,
 * units, rankings, content texts, upgrade checks) behind one object obtained from getInstance.
 * Each method copies its arguments into a fresh HttpParams, most add the login token read from
 * UserCache or passed in by the caller, and all post to the shared api prefix plus an endpoint
 * name. Methods built on HttpUtil.setPost supply their own HttpCallBack, which reads the reply
 * with org.json, pulls out a key such as "list", "data" or "code", maps it to model classes with
 * fastjson and reports through NetListener. Write-style endpoints hand a fixed message to
 * onSuccess rather than the reply body. Methods built on Http2Util pass the listener, and often
 * the model class, to that helper, so the parsing for them happens there.
 */
package com.velrovio.net;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.velrovio.model.AchievementEmployeeModel;
import com.velrovio.model.AdListModel;
import com.velrovio.model.ApprovalTypeModel;
import com.velrovio.model.AreaModel;
import com.velrovio.model.DiaryDetModel;
import com.velrovio.model.DiaryListModel;
import com.velrovio.model.ExamDetModel;
import com.velrovio.model.ExamListModel;
import com.velrovio.model.IndustryModel;
import com.velrovio.model.NewsModel;
import com.velrovio.model.NoticeDetModel;
import com.velrovio.model.NoticeListModel;
import com.velrovio.model.NoticeTypeModel;
import com.velrovio.model.OrderModel;
import com.velrovio.model.RanklistModel;
import com.velrovio.model.ShareDetModel;
import com.velrovio.model.ShareListModel;
import com.velrovio.model.SpecModel;
import com.velrovio.model.SysContentModel;
import com.velrovio.model.UpgradeModel;
import com.velrovio.model.VisitRankDetailModel;
import com.velrovio.model.VisitRankModel;
import com.velrovio.model.VisitRecordListModel;
import com.velrovio.model.Ware2Model;
import com.velrovio.model.WareModel;
import com.velrovio.model.WareTypeModel;
import com.velrovio.util.UserCache;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.utils.CipherUtils;

/**
 * Keeps no per-request state: every method builds its parameters locally, and the only instance
 * field is the path prefix. One shared instance can therefore serve every screen.
 */
public class UtilApi {
	/**
	 * Stays null until the first getInstance call creates the instance.
	 */
	private static UtilApi utilApi;
	/**
	 * Every endpoint name is joined to this prefix. For example, "Api/Util/" + "noticeList" gives
	 * "Api/Util/noticeList". Changing it changes the path of every request in this class at once.
	 */
	private String api = "Api/Util/";

	/**
	 * Lazily creates the instance on the first call and returns that same object on every later
	 * call.
	 */
	public static UtilApi getInstance() {
		if (utilApi == null) {
			utilApi = new UtilApi();
		}
		return utilApi;
	}

	/**
	 * 获取验证码（旧接口）
	 * 
	 * @param context
	 * @param phone
	 * @param netlistener
	 * @param isShow
	 */
	public void getOldCode(final Context context, String phone,
			final NetListener<String> netlistener, boolean isShow) {
		// Sends only the phone number, with no signature or time, unlike getCode, which posts to a
		// different endpoint name.
		HttpParams params = new HttpParams();
		params.put("phone", phone);
		HttpUtil.getInstance().setPost(context, api + "phoneCheckCode", params,
				new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							// The raw reply text is parsed here so that its "code" field can be
							// read. getString throws JSONException when the key is absent, which
							// sends control to the catch block below.
							JSONObject jsonObject = new JSONObject(t);
							String code = jsonObject.getString("code");
							netlistener.onSuccess(code);
						} catch (JSONException e) {
							e.printStackTrace();
							netlistener.onSuccess("json解析异常。");
						}

					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						netlistener.onSuccess(strMsg);
					}
				}, isShow);
	}

	/**
	 * 获取验证码（带签名）
	 * 
	 * @param context
	 * @param phone
	 * @param netlistener
	 * @param isShow
	 */
	public void getCode(final Context context, String phone,
			final NetListener<String> netlistener, boolean isShow) {
		// The signed variant sends phone, sign and time together, and the sign is bound to the
		// exact time string that is sent.
		HttpParams params = new HttpParams();
		// The time is read once and reused for both the digest and the "time" parameter. If the
		// clock were read twice, the two could differ by a millisecond and no longer match.
		long currenttime = System.currentTimeMillis();
		String time = currenttime + "";
		String secrectKey = "YOUR_SIGN_SECRET_KEY";
		// The digest is taken over the plain concatenation of phone, then time, then the key, with
		// no separators. For phone "123" and time "456", the hashed input starts "123456" and the
		// key text follows.
		String sign = CipherUtils.md5(phone + time + secrectKey);
		params.put("phone", phone);
		params.put("sign", sign);
		params.put("time", time);
		HttpUtil.getInstance().setPost(context, api + "phoneCheckCodeNew",
				params, new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							JSONObject jsonObject = new JSONObject(t);
							String code = jsonObject.getString("code");
							// On a well-formed reply, the listener receives the "code" field as a
							// string, not the whole body.
							netlistener.onSuccess(code);
						} catch (JSONException e) {
							e.printStackTrace();
							netlistener.onSuccess("json解析异常。");
						}

					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						// Transport or server failures reach onFaild here with the message
						// supplied by the HTTP layer.
						netlistener.onFaild(strMsg);
					}
				}, isShow);
	}

	/**
	 * 校验验证码
	 * 
	 * @param phone
	 * @param checkCode
	 * @param netlistener
	 * @param isShow
	 */
	public void checkCode(final Context context, String phone,
			String checkCode, final NetListener<String> netlistener,
			boolean isShow) {
		// Pairs the phone with the code the user typed. The parameter key is "check_code", not
		// "code".
		HttpParams params = new HttpParams();
		params.put("phone", phone);
		params.put("check_code", checkCode);
		HttpUtil.getInstance().setPost(context, api + "validCheckCode", params,
				new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						// The reply body is not inspected. Any response that HttpUtil treats as
						// success becomes the fixed success text.
						netlistener.onSuccess("成功");
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						netlistener.onFaild(strMsg);
					}
				}, isShow);
	}

	/**
	 * 获取广告图片
	 * 
	 * @param context
	 * @param netlistener
	 * @param isShow
	 */
	public void getAd(final Context context,
			final NetListener<List<AdListModel>> netlistener, boolean isShow) {
		// No token is sent, and the only parameter is a fixed "test"/"test" pair, so every call
		// posts identical parameters.
		HttpParams params = new HttpParams();
		params.put("test", "test");
		HttpUtil.getInstance().setPost(context, api + "adList", params,
				new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							JSONObject jsonObject = new JSONObject(t);
							// Ad items sit under "data" here, whereas most list endpoints in this
							// class use "list". getString returns the nested array as JSON text,
							// which fastjson then parses into AdListModel items.
							String dataLists = jsonObject.getString("data");
							List<AdListModel> list = JSONArray.parseArray(
									dataLists, AdListModel.class);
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
				}, isShow);
	}

	/**
	 * 新增公告
	 * 
	 * @param title
	 *            标题
	 * @param content
	 *            内容
	 * @param pic
	 *            图片
	 * @param receive_id
	 *            接收人
	 */
	public void AddNotice(Context context, String title, String content,
			String pic, String receive_id, int is_top, int type_id,
			NetListener<String> netlistener, boolean isShow) {
		// Unlike the list calls below, the token is taken from UserCache instead of from an
		// argument. Together with is_push fixed at 1, it is added regardless of the caller's
		// input.
		HttpParams params = new HttpParams();
		params.put("title", title);
		params.put("content", content);
		params.put("pic", pic);
		params.put("is_top", is_top);
		params.put("receive_id", receive_id);
		params.put("token", UserCache.getInstance(context).getToken());
		params.put("type_id", type_id);
		params.put("is_push", 1);
		// Http2Util.setStringPost receives the caller's listener directly, so no reply parsing
		// happens in this class for this call.
		Http2Util.getInstance().setStringPost(context, api + "noticeAdd",
				params, netlistener, isShow);

	}

	/**
	 * 获取公告列表
	 * 
	 * @param page
	 * @param page_size
	 * @param token
	 * @param netListener
	 * @param isShow
	 */
	public void getNoticeList(final Context context, int page, int page_size,
			String token, final NetListener<List<NoticeListModel>> netListener,
			boolean isShow) {
		// The token comes in as an argument instead of being read from UserCache. The caller must
		// therefore hold a current token.
		HttpParams params = new HttpParams();
		params.put("page", page);
		params.put("page_size", page_size);
		params.put("token", token);
		HttpUtil.getInstance().setPost(context, api + "noticeList", params,
				new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							JSONObject jsonObject = new JSONObject(t);
							// Items are read from the "list" key of the reply, and a reply without
							// that key reaches the catch block and the parse-error message.
							String dataLists = jsonObject.getString("list");
							List<NoticeListModel> list = JSONArray.parseArray(
									dataLists, NoticeListModel.class);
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
				}, isShow);
	}

	/**
	 * 公告详情
	 * 
	 * @param context
	 * @param noticeid
	 * @param token
	 * @param netListener
	 */
	public void getNoticeDet(final Context context, int noticeid,
			String token, final NetListener<NoticeDetModel> netListener,
			boolean isShow) {
		// The notice id is sent under the key "notice_id", next to the caller-supplied token.
		HttpParams params = new HttpParams();
		params.put("notice_id", noticeid);
		params.put("token", token);
		HttpUtil.getInstance().setPost(context, api + "noticeDetail", params,
				new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							// The whole reply body, not a sub-field, is mapped onto
							// NoticeDetModel, so that model's fields match top-level keys of the
							// reply.
							NoticeDetModel model = JSON.parseObject(t,
									NoticeDetModel.class);
							netListener.onSuccess(model);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						netListener.onFaild(strMsg);
					}
				}, isShow);
	}

	/**
	 * 公告分类
	 * 
	 * @param context
	 * @param token
	 * @param netListener
	 * @param isShow
	 */
	public void getNoticeType(final Context context, String token,
			final NetListener<List<NoticeTypeModel>> netListener, boolean isShow) {
		HttpParams params = new HttpParams();
		// The token is the only parameter; the server returns every notice category at once, with
		// no paging.
		params.put("token", token);
		HttpUtil.getInstance().setPost(context, api + "noticeTypeList", params,
				new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							JSONObject jsonObject = new JSONObject(t);
							String dataList = jsonObject.getString("list");
							List<NoticeTypeModel> list = JSONArray.parseArray(
									dataList, NoticeTypeModel.class);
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
				}, isShow);
	}

	/**
	 * 新增分享
	 * 
	 * @param context
	 * @param content
	 * @param receive_id
	 * @param pic
	 * @param netListener
	 * @param isShow
	 */
	public void AddShare(final Context context, String content,
			String receive_id, String pic,
			final NetListener<String> netListener, boolean isShow) {
		HttpParams params = new HttpParams();
		// The token is read from UserCache at call time, so a share made after logout carries
		// whatever token the cache then holds.
		params.put("token", UserCache.getInstance(context).getToken());
		params.put("content", content);
		params.put("pic", pic);
		params.put("receive_id", receive_id);
		HttpUtil.getInstance().setPost(context, api + "shareAdd", params,
				new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						// The listener gets a fixed confirmation text, and the server body is
						// discarded.
						netListener.onSuccess("分享成功");
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						netListener.onFaild(strMsg);
					}
				}, isShow);
	}

	/**
	 * 分享列表
	 * 
	 * @param context
	 * @param page
	 * @param page_size
	 * @param netListener
	 * @param isShow
	 */
	public void getShareList(final Context context, int page, int page_size,
			final NetListener<List<ShareListModel>> netListener, boolean isShow) {
		HttpParams params = new HttpParams();
		params.put("page", page);
		params.put("page_size", page_size);
		// Paging is driven by the caller's page and page_size. The token is looked up per call
		// instead of being passed in.
		params.put("token", UserCache.getInstance(context).getToken());
		HttpUtil.getInstance().setPost(context, api + "shareList", params,
				new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							JSONObject jsonObject = new JSONObject(t);
							String listlist = jsonObject.getString("list");
							List<ShareListModel> list = JSONArray.parseArray(
									listlist, ShareListModel.class);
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
				}, isShow);
	}

	/**
	 * 分享详情
	 * 
	 * @param context
	 * @param share_id
	 * @param netListener
	 * @param isShow
	 */
	public void getShareDet(final Context context, int share_id,
			final NetListener<ShareDetModel> netListener, boolean isShow) {
		HttpParams params = new HttpParams();
		params.put("share_id", share_id);
		// The share id and cached token are the only parameters of this detail request.
		params.put("token", UserCache.getInstance(context).getToken());
		HttpUtil.getInstance().setPost(context, api + "shareDetail", params,
				new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							// As in the notice detail call, the full body maps to ShareDetModel
							// rather than a nested key.
							ShareDetModel model = JSON.parseObject(t,
									ShareDetModel.class);
							netListener.onSuccess(model);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						netListener.onFaild(strMsg);
					}
				}, isShow);
	}

	/**
	 * 分享评论
	 * 
	 * @param context
	 * @param share_id
	 * @param comment
	 * @param netListener
	 * @param isShow
	 */
	public void ShareComment(Context context, int share_id, String comment,
			final NetListener<String> netListener, boolean isShow) {
		HttpParams params = new HttpParams();
		params.put("token", UserCache.getInstance(context).getToken());
		params.put("comment", comment);
		// The comment text goes under "comment" here, while log comments below use
		// "comment_content" or "content".
		params.put("share_id", share_id);
		HttpUtil.getInstance().setPost(context, api + "shareComment", params,
				new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						netListener.onSuccess("添加成功");
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						netListener.onFaild(strMsg);
					}
				}, isShow);
	}

	/**
	 * 新增审批
	 * 
	 * @param context
	 * @param content
	 * @param receive_id
	 * @param pic
	 * @param approval_type_id
	 *            -1地址审批 0外勤审批1内勤考勤
	 * @param listener
	 * @param isShow
	 */
	public void AddExam(final Context context, String content,
			String receive_id, String pic, String approval_type_id,
			NetListener<String> listener, boolean isShow) {
		// approval_type_id travels as a string, so callers can pass the codes from the doc
		// comment, for example "-1" for an address approval, without conversion. is_push is fixed
		// at 1.
		HttpParams params = new HttpParams();
		params.put("token", UserCache.getInstance(context).getToken());
		params.put("content", content);
		params.put("pic", pic);
		params.put("receive_id", receive_id);
		params.put("approval_type_id", approval_type_id);
		params.put("is_push", 1);
		// Both the request and the reply are handled by Http2Util.setStringPost with the caller's
		// listener.
		Http2Util.getInstance().setStringPost(context, api + "approvalAdd",
				params, listener, isShow);
	}

	/**
	 * 获取审批列表
	 * 
	 * @param context
	 * @param page
	 * @param page_size
	 * @param form
	 *            1请假2调休3外出4出差5补卡6离职7转正8 签到记录9巡店10下属签到上
	 *            11巡店，12加班，0全部，13销售,14查询其他员工签到轨迹
	 * @param status
	 *            9悬而未决1同意2驳回3否决4 撤销
	 * @param isShow
	 */
	public void getExamList(final Context context, int page, int page_size,
			int form, String time_1, String time_2, int approval_type_id,
			int status, int employee_id,
			final NetListener<List<ExamListModel>> netListener, boolean isShow) {
		// Every filter is sent on every call, including both times and employee_id. Callers select
		// "all" through the codes in the doc comment, for example form 0, instead of leaving a
		// field out.
		HttpParams params = new HttpParams();
		params.put("page", page);
		params.put("page_size", page_size);
		params.put("token", UserCache.getInstance(context).getToken());
		params.put("form", form);
		params.put("approval_type_id", approval_type_id);
		// The caller's time_1 and time_2 map to the server's begin_time and end_time in that
		// order.
		params.put("begin_time", time_1);
		params.put("end_time", time_2);
		params.put("status", status);
		params.put("employee_id", employee_id);
		HttpUtil.getInstance().setPost(context, api + "approvalList", params,
				new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							JSONObject jsonObject = new JSONObject(t);
							// Approval rows come from "list" and map to ExamListModel; the paging
							// keys mirror the other list calls.
							String listString = jsonObject.getString("list");
							List<ExamListModel> list = JSONArray.parseArray(
									listString, ExamListModel.class);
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
				}, isShow);
	}

	/**
	 * 新闻列表
	 * 
	 * @param context
	 * @param page
	 * @param page_size
	 * @param netListener
	 * @param isShow
	 */
	public void getNewList(final Context context, int page, int page_size,
			final NetListener<List<NewsModel>> netListener, boolean isShow) {
		// News listing sends no token, only the paging pair, so it does not depend on UserCache.
		HttpParams params = new HttpParams();
		params.put("page", page);
		params.put("page_size", page_size);
		HttpUtil.getInstance().setPost(context, api + "newsList", params,
				new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							JSONObject jsonObject = new JSONObject(t);
							String listlist = jsonObject.getString("list");
							List<NewsModel> list = JSONArray.parseArray(
									listlist, NewsModel.class);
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
				}, isShow);
	}

	/**
	 * 审批详情、签到详情一样
	 * 
	 * @param context
	 * @param sign_id
	 * @param netListener
	 * @param isShow
	 */
	public void getExamDet(final Context context, int sign_id, String token,
			final NetListener<ExamDetModel> netListener, boolean isShow) {
		HttpParams params = new HttpParams();
		// The sign_id argument is sent as approval_id. According to the doc comment, the same
		// endpoint also serves sign-in details, so callers pass either kind of id here.
		params.put("approval_id", sign_id);
		params.put("token", token);
		HttpUtil.getInstance().setPost(context, api + "approvalDetail", params,
				new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							// The full reply maps onto ExamDetModel, as with the other detail
							// endpoints that parse the whole body.
							ExamDetModel model = JSON.parseObject(t,
									ExamDetModel.class);
							netListener.onSuccess(model);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						netListener.onFaild(strMsg);
					}
				}, isShow);
	}

	/**
	 * 提交审核
	 * 
	 * @param approval_id
	 * @param content
	 * @param approval_type
	 * @param netListener
	 * @param isShow
	 */
	public void SubmitExam(final Context context, int approval_id,
			String content, int approval_type,
			final NetListener<String> netListener, boolean isShow) {
		HttpParams params = new HttpParams();
		// An opinion on an approval combines the approval id, free text, and approval_type, all
		// with the cached token.
		params.put("token", UserCache.getInstance(context).getToken());
		params.put("approval_id", approval_id);
		params.put("content", content);
		params.put("approval_type", approval_type);
		HttpUtil.getInstance().setPost(context, api + "approvalOpinion",
				params, new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						// A fixed success text is returned; callers must refetch the detail to see
						// the recorded opinion.
						netListener.onSuccess("添加成功");
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						netListener.onFaild(strMsg);
					}
				}, isShow);

	}

	/**
	 * 日志列表
	 * 
	 * @param context
	 * @param page
	 * @param page_size
	 * @param form
	 *            1 代表自己发布的。2代表自己查看的
	 * @param type
	 *            1 日报2 周报3 月报
	 * @param netListener
	 * @param isShow
	 */
	public void getDiaryList(final Context context, int page, int page_size,
			int type, int form,
			final NetListener<List<DiaryListModel>> netListener, boolean isShow) {
		HttpParams params = new HttpParams();
		// type selects daily, weekly or monthly (1, 2, 3) and form selects published versus viewed
		// (1, 2), as listed in the doc comment. Both are sent unconditionally.
		params.put("type", type);
		params.put("token", UserCache.getInstance(context).getToken());
		params.put("page", page);
		params.put("form", form);
		params.put("page_size", page_size);
		HttpUtil.getInstance().setPost(context, api + "logList", params,
				new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							JSONObject jsonObject = new JSONObject(t);
							// Log rows map to DiaryListModel, the same model used by
							// webPublishList and webPublishDetail.
							String listString = jsonObject.getString("list");
							List<DiaryListModel> list = JSONArray.parseArray(
									listString, DiaryListModel.class);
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
				}, isShow);
	}

	/**
	 * 日志详情
	 * 
	 * @param context
	 * @param log_id
	 * @param netListener
	 * @param isShow
	 */
	public void getDiaryDet(final Context context, int log_id,
			final NetListener<DiaryDetModel> netListener, boolean isShow) {
		HttpParams params = new HttpParams();
		// The log id is the only key besides the cached token.
		params.put("log_id", log_id);
		params.put("token", UserCache.getInstance(context).getToken());
		HttpUtil.getInstance().setPost(context, api + "logDetail", params,
				new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						// The whole body is parsed into DiaryDetModel. Unlike the other detail
						// methods, this parse is not wrapped in a try block.
						DiaryDetModel model = JSON
								.parseObject(t, DiaryDetModel.class);
						netListener.onSuccess(model);
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						netListener.onFaild(strMsg);
					}
				}, isShow);
	}

	/**
	 * 新增工作日志
	 * 
	 * @param type
	 *            1日报2周报3月报
	 * @param content
	 *            日志内容
	 * @param plan_content
	 *            日志计划
	 * @param netListener
	 * @param isShow
	 */
	public void DiaryAdd(Context context, int type, String content,
			String plan_content, String pic, String apply_employee_id,
			String token, NetListener<String> netListener, boolean isShow) {
		HttpParams params = new HttpParams();
		// The token here is a parameter rather than read from UserCache, matching DiaryComment but
		// not webPublish.
		params.put("token", token);
		params.put("type", type);
		params.put("content", content);
		params.put("plan_content", plan_content);
		params.put("pic", pic);
		// apply_employee_id is passed through as a string, so the caller decides its format.
		params.put("apply_employee_id", apply_employee_id);

		HttpUtil.getInstance().setPost(context, api + "logAdd", params,
				new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						// The reply body is ignored, and a fixed text reports success.
						netListener.onSuccess("添加成功");
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						netListener.onFaild(strMsg);
					}
				}, isShow);

	}

	/**
	 * 添加评论 comment_type 0图片1链接
	 * */
	public void DiaryComment(Context context, int log_id, int comment_type,
			String comment_content, String token,
			NetListener<String> netListener, boolean isShow) {
		// comment_type chooses between the kinds listed in the doc comment (0 and 1), and
		// comment_content carries the payload for that kind.
		HttpParams params = new HttpParams();
		params.put("token", token);
		params.put("log_id", log_id);
		params.put("comment_type", comment_type);
		params.put("comment_content", comment_content);

		HttpUtil.getInstance().setPost(context, api + "logComment", params,
				new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						// Success is reported with a fixed text; the new comment itself is not
						// returned to the caller.
						netListener.onSuccess("点评成功");
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						netListener.onFaild(strMsg);
					}
				}, isShow);
	}

	/**
	 * 新闻详情
	 * 
	 * @param context
	 * @param news_id
	 * @param netListener
	 * @param isShow
	 */
	public void getNewsDet(final Context context, int news_id,
			final NetListener<NewsModel> netListener, boolean isShow) {
		HttpParams params = new HttpParams();
		// The news id and cached token are sent; the reply's "data" object, not the whole body, is
		// mapped to NewsModel.
		params.put("token", UserCache.getInstance(context).getToken());
		params.put("news_id", news_id);
		HttpUtil.getInstance().setPost(context, api + "newsDetail", params,
				new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							JSONObject jsonObject = new JSONObject(t);
							String listString = jsonObject.getString("data");
							NewsModel model = JSON.parseObject(listString,
									NewsModel.class);
							netListener.onSuccess(model);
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
				}, isShow);
	}

	/**
	 * Sends free-text feedback with the cached token to feedbackSave, and reports a fixed text on
	 * success or the HTTP layer's message on failure.
	 */
	public void Opinions(Context context, String content,
			final NetListener<String> netListener, boolean isShow) {
		HttpParams params = new HttpParams();
		params.put("token", UserCache.getInstance(context).getToken());
		params.put("content", content);
		HttpUtil.getInstance().setPost(context, api + "feedbackSave", params,
				new HttpCallBack() {

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						netListener.onSuccess("添加成功");
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						netListener.onFaild(strMsg);
					}
				}, isShow);
	}

	/**
	 * 产品分类列表
	 * 
	 * @param context
	 * @param company_id
	 * @param netListener
	 * @param isShow
	 */
	public void getWareType(Context context, int company_id,
			final NetListener<List<WareTypeModel>> netListener, boolean isShow) {
		HttpParams params = new HttpParams();
		params.put("token", UserCache.getInstance(context).getToken());
		// company_id narrows the categories to one company, and the token is still required.
		params.put("company_id", company_id);
		HttpUtil.getInstance().setPost(context, api + "wareType", params,
				new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							JSONObject jsonObject = new JSONObject(t);
							String listString = jsonObject.getString("list");
							// JSON.parseArray is the same fastjson static that other methods reach
							// through JSONArray, so the two spellings behave alike.
							List<WareTypeModel> list = JSON.parseArray(
									listString, WareTypeModel.class);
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
				}, isShow);
	}

	/**
	 * 产品搜索列表
	 * 
	 * @param context
	 * @param waretype_id
	 *            产品的ID
	 * @param keyword
	 *            搜索的关键词
	 * @param commend_type
	 *            根据枚举 /1新品推荐2爆款3新品4上新，默认不分类
	 * @param page
	 *            作为分页参数 page 传入
	 * @param page_size
	 *            一页显示的条数
	 * @param company_id
	 *            企业ID （业务员， 经理不用传入）
	 * @param netListener
	 * @param isShow
	 */
	public void getWareList(Context context, int waretype_id, String keyword,
			int commend_type, int page, int page_size, int company_id,
			final NetListener<List<WareModel>> netListener, boolean isShow) {
		// This overload sends no is_product key at all, leaving that choice to the server's
		// default. The four-filter search is otherwise identical to the next overload.
		HttpParams params = new HttpParams();
		params.put("token", UserCache.getInstance(context).getToken());
		params.put("waretype_id", waretype_id);
		params.put("keyword", keyword);
		params.put("page", page);
		params.put("page_size", page_size);
		// commend_type picks the recommendation bucket, for example 2 for the second kind listed
		// in the doc comment; the doc comment says the default is no filtering.
		params.put("commend_type", commend_type);
		params.put("company_id", company_id);
		HttpUtil.getInstance().setPost(context, api + "wareList", params,
				new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							JSONObject jsonObject = new JSONObject(t);
							String listString = jsonObject.getString("list");
							List<WareModel> list = JSONArray.parseArray(
									listString, WareModel.class);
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
				}, isShow);
	}

	/**
	 * 获取产品列表
	 * 
	 * @param context
	 * @param waretype_id
	 * @param keyword
	 * @param commend_type
	 * @param page
	 * @param page_size
	 * @param company_id
	 * @param is_product
	 *            需要返回企业产品传1
	 * @param netListener
	 * @param isShow
	 */
	public void getWareList(Context context, int waretype_id, String keyword,
			int commend_type, int page, int page_size, int company_id,
			int is_product, final NetListener<List<WareModel>> netListener,
			boolean isShow) {
		// Same request as the previous overload plus is_product. Per the doc comment, 1 asks for
		// company products as well.
		HttpParams params = new HttpParams();
		params.put("token", UserCache.getInstance(context).getToken());
		params.put("waretype_id", waretype_id);
		params.put("keyword", keyword);
		params.put("page", page);
		params.put("page_size", page_size);
		params.put("commend_type", commend_type);
		params.put("company_id", company_id);
		params.put("is_product", is_product);
		HttpUtil.getInstance().setPost(context, api + "wareList", params,
				new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							JSONObject jsonObject = new JSONObject(t);
							String listString = jsonObject.getString("list");
							List<WareModel> list = JSONArray.parseArray(
									listString, WareModel.class);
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
				}, isShow);
	}

	/**
	 * 获取客户产品列表
	 * 
	 * @param context
	 * @param keyword
	 * @param page
	 * @param page_size
	 * @param industry_Id
	 *            行业Id
	 * @param netListener
	 * @param isShow
	 */
	public void getWareList(Context context, String keyword, int page,
			int page_size, int industry_Id,
			final NetListener<List<WareModel>> netListener, boolean isShow) {
		// This overload is the customer-product search. It fixes is_product to 1 and filters by
		// industry_id, and it sends no waretype_id, commend_type or company_id.
		HttpParams params = new HttpParams();
		params.put("token", UserCache.getInstance(context).getToken());
		params.put("keyword", keyword);
		params.put("page", page);
		params.put("page_size", page_size);
		params.put("is_product", 1);
		params.put("industry_id", industry_Id);
		HttpUtil.getInstance().setPost(context, api + "wareList", params,
				new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							JSONObject jsonObject = new JSONObject(t);
							// All three wareList overloads read rows from "list" and map them to
							// WareModel, so a reply-shape change must be applied to all three.
							String listString = jsonObject.getString("list");
							List<WareModel> list = JSONArray.parseArray(
									listString, WareModel.class);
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
				}, isShow);
	}

	/**
	 * 客户拜访排行榜
	 * 
	 * @param context
	 * @param begin_time
	 * @param end_time
	 * @param listener
	 * @param isShow
	 */
	public void visitRankList(Context context, String begin_time,
			String end_time, NetListener<List<RanklistModel>> listener,
			boolean isShow) {
		// Only the date range and token are sent. Http2Util.setListPost receives
		// RanklistModel.class and performs the list mapping itself.
		HttpParams params = new HttpParams();
		params.put("begin_time", begin_time);
		params.put("end_time", end_time);
		params.put("token", UserCache.getInstance(context).getToken());
		Http2Util.getInstance().setListPost(context, api + "visitRanklist",
				params, listener, RanklistModel.class, isShow);
	}

	/**
	 * 销售额排行榜
	 * 
	 * @param context
	 * @param begin_time
	 * @param end_time
	 * @param listener
	 * @param isShow
	 */
	public void orderRanklist(Context context, String begin_time,
			String end_time, NetListener<List<RanklistModel>> listener,
			boolean isShow) {
		// This has the same request shape as visitRankList, differing only in the endpoint name,
		// so both produce RanklistModel rows.
		HttpParams params = new HttpParams();
		params.put("begin_time", begin_time);
		params.put("end_time", end_time);
		params.put("token", UserCache.getInstance(context).getToken());
		Http2Util.getInstance().setListPost(context, api + "orderRanklist",
				params, listener, RanklistModel.class, isShow);
	}

	/**
	 * 新增商品
	 * 
	 * @param context
	 * @param ware_name
	 *            商品名称
	 * @param barcode
	 *            条形码
	 * @param pack_name
	 *            规格
	 * @param commend_id
	 *            是否推荐 是1 否-1
	 * @param spec_list
	 *            单位 例：[{"spec_id":"1","name":"件","price":"12.3"},{"spec_id":"2","name":"箱","price":"55"}]
	 * @param ware_id
	 *            保存时传 新增为0
	 * @param isShow
	 */
	public void AddCommodity(Context context, String ware_name,
			String barcode, String pack_name, int ware_type_id, String pic,
			String spec_list, String desc, int ware_id, String commend_id,
			String shelf_day, final NetListener<String> netListener,
			boolean isShow) {
		// spec_list must already be JSON text, as in the doc comment's example, because it is put
		// into the parameters verbatim without serialisation here.
		HttpParams params = new HttpParams();
		params.put("ware_name", ware_name);
		params.put("barcode", barcode);
		params.put("pack_name", pack_name);// 1*20瓶
		params.put("pic", pic);
		params.put("ware_type_id", ware_type_id);
		params.put("desc", desc);
		params.put("spec_list", spec_list);
		// A ware_id of 0 creates a new product, while an existing id saves over that product, per
		// the doc comment.
		params.put("ware_id", ware_id);
		// commend_id is a string carrying 1 for recommended or -1 for not, per the doc comment.
		params.put("commend_id", commend_id);
		params.put("shelf_day", shelf_day);
		params.put("token", UserCache.getInstance(context).getToken());
		HttpUtil.getInstance().setPost(context, api + "wareAdd", params,
				new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						netListener.onSuccess("成功");
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						netListener.onFaild(strMsg);
					}
				}, isShow);
	}

	/**
	 * 新增客户---客户分类,获取分类列表
	 * 
	 * @param context
	 * @param netListener
	 * @param isShow
	 */
	public void getCustomerType(Context context,
			final NetListener<List<IndustryModel>> netListener, boolean isShow) {
		HttpParams params = new HttpParams();
		// The token is the only input; customer categories are returned under "list" and map to
		// IndustryModel.
		params.put("token", UserCache.getInstance(context).getToken());
		HttpUtil.getInstance().setPost(context, api + "typeList", params,
				new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							JSONObject jsonObject = new JSONObject(t);
							String listString = jsonObject.getString("list");
							// Here the catch only logs, so a reply without "list" produces no
							// listener call.
							List<IndustryModel> list = JSON.parseArray(
									listString, IndustryModel.class);
							netListener.onSuccess(list);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						netListener.onFaild(strMsg);
					}
				}, isShow);
	}

	/**
	 * 新增客户---获取区域列表
	 * 
	 * @param context
	 * @param netListener
	 * @param isShow
	 */
	public void getAreaList(Context context,
			final NetListener<List<AreaModel>> netListener, boolean isShow) {
		HttpParams params = new HttpParams();
		params.put("token", UserCache.getInstance(context).getToken());
		// The area list has the same token-only request and "list" reply shape as the category
		// list above.
		HttpUtil.getInstance().setPost(context, api + "areaList", params,
				new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							JSONObject jsonObject = new JSONObject(t);
							String listString = jsonObject.getString("list");
							List<AreaModel> list = JSON.parseArray(listString,
									AreaModel.class);
							netListener.onSuccess(list);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						netListener.onFaild(strMsg);
					}
				}, isShow);
	}

	/**
	 * 每个页面的文字描述
	 * 
	 * @param context
	 * @param name
	 * @param netListener
	 * @param isShow
	 */
	public void getContent(Context context, String name,
			final NetListener<SysContentModel> netListener, boolean isShow) {
		HttpParams params = new HttpParams();
		params.put("name", name);
		// No token is sent. The named text block is read from "data" and mapped to one
		// SysContentModel.
		HttpUtil.getInstance().setPost(context, api + "content", params,
				new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							JSONObject jsonObject = new JSONObject(t);
							String listString = jsonObject.getString("data");
							SysContentModel model = JSON.parseObject(
									listString, SysContentModel.class);
							netListener.onSuccess(model);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						netListener.onFaild(strMsg);
					}
				}, isShow);
	}

	/**
	 * 产品规格
	 * 
	 * @param context
	 * @param netListener
	 * @param isShow
	 */
	public void getWareSpec(Context context,
			final NetListener<List<SpecModel>> netListener, boolean isShow) {
		HttpParams params = new HttpParams();
		params.put("token", UserCache.getInstance(context).getToken());
		// Unit specs come back under "list" as SpecModel rows. The request carries only the token,
		// so every defined spec is returned.
		HttpUtil.getInstance().setPost(context, api + "wareSpec", params,
				new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							JSONObject jsonObject = new JSONObject(t);
							String listString = jsonObject.getString("list");
							List<SpecModel> list = JSON.parseArray(listString,
									SpecModel.class);
							netListener.onSuccess(list);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						netListener.onFaild(strMsg);
					}
				}, isShow);
	}

	/**
	 * 客户拜访排行榜详情
	 * 
	 * @param context
	 * @param type
	 *            1拜访次数2拜访客户3新增客户
	 * @param employee_id
	 * @param date
	 * @param netListener
	 * @param isShow
	 */
	public void visitRankDetailList(Context context, int type,
			String employee_id, String date,
			final NetListener<List<VisitRankDetailModel>> netListener,
			boolean isShow) {
		HttpParams params = new HttpParams();
		// type picks the metric (1 visits, 2 customers visited, 3 new customers, per the doc
		// comment). The employee_id argument is a string here, unlike most ids in this class.
		params.put("type", type);
		params.put("date", date);
		params.put("employee_id", employee_id);
		params.put("token", UserCache.getInstance(context).getToken());
		HttpUtil.getInstance().setPost(context, api + "visitRankDetail",
				params, new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							JSONObject jsonObject = new JSONObject(t);
							String lists = jsonObject.getString("list");
							List<VisitRankDetailModel> list = JSONArray
									.parseArray(lists,
											VisitRankDetailModel.class);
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
				}, isShow);
	}

	/**
	 * 订单排行榜详情
	 * 
	 * @param context
	 * @param type
	 *            1销售额2 回款3订单数
	 * @param employee_id
	 * @param date
	 * @param netListener
	 * @param isShow
	 */
	public void orderRankDetailList(Context context, int type,
			String employee_id, String date,
			final NetListener<List<OrderModel>> netListener, boolean isShow) {
		HttpParams params = new HttpParams();
		params.put("type", type);
		params.put("date", date);
		params.put("employee_id", employee_id);
		params.put("token", UserCache.getInstance(context).getToken());
		// Order ranking detail rows map to OrderModel. type chooses sales amount, repayment or
		// order count (1 to 3), per the doc comment.
		HttpUtil.getInstance().setPost(context, api + "orderRankDetail",
				params, new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							JSONObject jsonObject = new JSONObject(t);
							String lists = jsonObject.getString("list");
							List<OrderModel> list = JSONArray.parseArray(
									lists, OrderModel.class);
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
				}, isShow);
	}

	/**
	 * 产品搜索
	 * 
	 * @param context
	 * @param ware_ids
	 *            产品的ID,逗号隔开
	 * @param netListener
	 * @param isShow
	 */
	public void getWareAll(Context context, String ware_ids,
			final NetListener<List<WareModel>> netListener, boolean isShow) {
		HttpParams params = new HttpParams();
		// ware_ids is one comma-joined string, for example "3,7,12". The caller does the joining,
		// and no list is built here.
		params.put("ware_ids", ware_ids);
		params.put("token", UserCache.getInstance(context).getToken());
		HttpUtil.getInstance().setPost(context, api + "wareAll", params,
				new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							JSONObject jsonObject = new JSONObject(t);
							String lists = jsonObject.getString("list");
							List<WareModel> list = JSONArray.parseArray(lists,
									WareModel.class);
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
				}, isShow);
	}

	/**
	 * 添加修改计量单位
	 * 
	 * @param context
	 * @param name
	 * @param type_id
	 * @param spec_id
	 * @param netListener
	 * @param isShow
	 */
	public void saveUnit(Context context, String name, int type_id,
			int spec_id, String sort,
			final NetListener<String> netListener, boolean isShow) {
		HttpParams params = new HttpParams();
		params.put("name", name);
		params.put("type_id", type_id);
		params.put("spec_id", spec_id);
		// sort is sent as a string here, while wareTypeSave sends sort as an int. The doc comment
		// says this call both adds and edits a unit.
		params.put("sort", sort);
		params.put("token", UserCache.getInstance(context).getToken());
		HttpUtil.getInstance().setPost(context, api + "wareSpecSave", params,
				new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						netListener.onSuccess("成功");
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						netListener.onFaild(strMsg);
					}
				}, isShow);

	}

	/**
	 * 添加、修改 产品分类
	 * 
	 * @param context
	 * @param name
	 * @param parent_id
	 * @param sort
	 * @param type_id
	 * @param netListener
	 * @param isShow
	 */
	public void wareTypeSave(Context context, String name, int parent_id,
			int sort, int type_id, String remark,
			final NetListener<String> netListener, boolean isShow) {
		// parent_id places the category in a tree, and type_id names the category being edited,
		// per the doc comment's add-or-edit wording.
		HttpParams params = new HttpParams();
		params.put("name", name);
		params.put("type_id", type_id);
		params.put("parent_id", parent_id);
		params.put("sort", sort);
		params.put("remark", remark);
		params.put("token", UserCache.getInstance(context).getToken());
		HttpUtil.getInstance().setPost(context, api + "wareTypeSave", params,
				new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						netListener.onSuccess("成功");
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						netListener.onFaild(strMsg);
					}
				}, isShow);
	}

	/**
	 * 删除分类
	 * 
	 * @param context
	 * @param type_id
	 * @param netListener
	 * @param isShow
	 */
	public void wareTypeDel(Context context, int type_id,
			final NetListener<String> netListener, boolean isShow) {
		HttpParams params = new HttpParams();
		// Only the category id and token are sent; the listener gets a fixed text on success.
		params.put("type_id", type_id);
		params.put("token", UserCache.getInstance(context).getToken());
		HttpUtil.getInstance().setPost(context, api + "wareTypeDel", params,
				new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						netListener.onSuccess("成功");
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						netListener.onFaild(strMsg);
					}
				}, isShow);
	}

	/**
	 * 删除产品
	 * 
	 * @param context
	 * @param ware_id
	 *            产品的id
	 * @param netListener
	 * @param isShow
	 */
	public void wareDel(Context context, int ware_id,
			final NetListener<String> netListener, boolean isShow) {
		HttpParams params = new HttpParams();
		// The product id and token form the whole delete request.
		params.put("ware_id", ware_id);
		params.put("token", UserCache.getInstance(context).getToken());
		HttpUtil.getInstance().setPost(context, api + "wareDel", params,
				new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						netListener.onSuccess("成功");
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						netListener.onFaild(strMsg);
					}
				}, isShow);
	}

	/**
	 * 审核订单
	 * 
	 * @param context
	 * @param ware_order_id
	 *            订单id
	 * @param status
	 *            审核状态 1同意 2驳回
	 * @param remark
	 *            内容
	 * @param netListener
	 * @param isShow
	 */
	public void auditWareOrder(Context context, int ware_order_id, int status,
			String remark, final NetListener<String> netListener, boolean isShow) {
		HttpParams params = new HttpParams();
		params.put("ware_order_id", ware_order_id);
		// status carries the audit decision, 1 to approve and 2 to reject per the doc comment,
		// with remark as the reviewer's text.
		params.put("status", status);
		params.put("remark", remark);
		params.put("token", UserCache.getInstance(context).getToken());
		HttpUtil.getInstance().setPost(context, api + "auditWareOrder", params,
				new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						netListener.onSuccess("成功");
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						netListener.onFaild(strMsg);
					}
				}, isShow);
	}

	/**
	 * 
	 * @param context
	 * @param name
	 *            内容的名称：
	 *            order_index订单列表，ware_index产品列表，warehouse_index仓库列表
	 *            warehouse_store库存列表，ware_stock商品进销存，customer_vip_set
	 *            VIP客户制度内容
	 *            web日志内容描述,customer_mine我的客户,customer_new新增客户
	 *            customer_follow
	 *            我的跟进,customer_public公海客户,attendance我的签到,visit我的拜访
	 *            ,wareType产品分类
	 * @param netListener
	 * @param isShow
	 */
	public void content(Context context, String name,
			final NetListener<String> netListener, boolean isShow) {
		HttpParams params = new HttpParams();
		params.put("name", name);
		params.put("token", UserCache.getInstance(context).getToken());
		// This posts to the same "content" endpoint as getContent but also sends the token. It
		// reports a fixed text instead of the parsed content.
		HttpUtil.getInstance().setPost(context, api + "content", params,
				new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						netListener.onSuccess("成功");
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						netListener.onFaild(strMsg);
					}
				}, isShow);
	}

	/**
	 * 删除自定义 计量单位
	 * 
	 * @param context
	 * @param spec_id
	 * @param listener
	 * @param isShow
	 */
	public void wareSpecDel(Context context, int spec_id,
			final NetListener<String> listener, boolean isShow) {
		HttpParams params = new HttpParams();
		params.put("spec_id", spec_id);
		params.put("token", UserCache.getInstance(context).getToken());
		// Http2Util.setDefaultPost receives the listener, so reply handling for this delete
		// happens in that helper.
		Http2Util.getInstance().setDefaultPost(context, api + "wareSpecDel",
				params, listener, isShow);
	}

	/**
	 * 获取拜访信息 type1拜访客户，2新增客户3 新增拜访次数
	 * 
	 * */
	public void visitRankListDetail(Context context, int type,
			int employee_id, int customer_id,
			NetListener<List<VisitRecordListModel>> listener, boolean isShow) {
		HttpParams params = new HttpParams();
		// type selects the kind of visit record (1 customers visited, 2 new customers, 3 visit
		// count, per the doc comment), and results map to VisitRecordListModel.
		params.put("type", type);
		params.put("employee_id", employee_id);
		params.put("customer_id", customer_id);
		params.put("token", UserCache.getInstance(context).getToken());
		Http2Util.getInstance().setListPost(context,
				api + "visitRankListDetail", params, listener,
				VisitRecordListModel.class, isShow);
	}

	/***
	 * 商品详情
	 */

	public void wareDetail(Context context, int ware_id, int is_protect,
			final NetListener<Ware2Model> netListener, boolean isShow) {
		HttpParams params = new HttpParams();
		params.put("ware_id", ware_id);
		// The is_protect argument is sent under the key "is_product", the same key the wareList
		// overloads use.
		params.put("is_product", is_protect);
		params.put("token", UserCache.getInstance(context).getToken());
		// The caller's typed listener is wrapped in a String listener. The wrapper extracts
		// "detail", maps it to Ware2Model, and forwards failures unchanged.
		Http2Util.getInstance().setStringPost(context, api + "wareDetail",
				params, new NetListener<String>() {
					@Override
					public void onSuccess(String t) {
						try {
							JSONObject jsonObject = new JSONObject(t);
							String detail = jsonObject.getString("detail");
							// JSONArray.parseObject is fastjson's static JSON.parseObject reached
							// through the subclass, so it parses a single object here, not an
							// array.
							Ware2Model model = JSONArray.parseObject(detail,
									Ware2Model.class);
							netListener.onSuccess(model);
						} catch (JSONException e) {
							e.printStackTrace();
							netListener.onFaild("json解析异常");
						}
					}

					@Override
					public void onFaild(String error) {
						netListener.onFaild(error);
					}
				}, isShow);
	}

	/***
	 * 强制升级
	 */
	public void upgrade(Context context, NetListener<UpgradeModel> listener) {
		HttpParams params = new HttpParams();
		params.put("token", UserCache.getInstance(context).getToken());
		// isShow is fixed to false here instead of being a parameter, and the reply is mapped to
		// one UpgradeModel.
		Http2Util.getInstance().setClassPost(context, api + "upgrade", params,
				UpgradeModel.class, listener, false);
	}

	/**
	 * 员工拜访统计
	 * */
	public void visitRanklist1(Context context, int employee_id,
			int customer_id, String start_date, String end_date, int page,
			int page_size, NetListener<List<VisitRankModel>> listener,
			boolean is_show) {
		// This ranking uses start_date and end_date keys rather than the begin_time and end_time
		// keys used by the other ranking calls.
		HttpParams params = new HttpParams();
		params.put("token", UserCache.getInstance(context).getToken());
		params.put("employee_id", employee_id);// -1搜索全部，不填查询自己
		params.put("customer_id", customer_id);// 0全部，不填查询全部
		params.put("start_date", start_date);
		params.put("end_date", end_date);
		params.put("page", page);
		params.put("page_size", page_size);
		Http2Util.getInstance().setListPost(context, api + "visitRanklist1",
				params, listener, VisitRankModel.class, is_show);
	}

	/**
	 * 发布日志
	 * */
	public void webPublish(Context context, int type, String content,
			String plan_content, String pic, int receive_type,
			NetListener<String> listener, boolean isShow) {
		HttpParams params = new HttpParams();
		params.put("token", UserCache.getInstance(context).getToken());
		params.put("receive_type", receive_type);
		params.put("pic", pic);
		params.put("plan_content", plan_content);
		params.put("content", content);
		params.put("type", type);
		// is_push is fixed at 1, as in AddNotice and AddExam. receive_type is passed through as an
		// int.
		params.put("is_push", 1);
		Http2Util.getInstance().setStringPost(context, api + "webPublish",
				params, listener, isShow);
	}

	/**
	 * 日志列表1
	 * */
	public void webPublishList(Context context, int type, String begin_time,
			String end_time, int employee_id, int page, int page_size,
			NetListener<List<DiaryListModel>> listener, boolean isShow) {
		// The date range, employee and paging filters are all sent. The rows map to
		// DiaryListModel, as in getDiaryList.
		HttpParams params = new HttpParams();
		params.put("token", UserCache.getInstance(context).getToken());
		params.put("begin_time", begin_time);
		params.put("end_time", end_time);
		params.put("employee_id", employee_id);
		params.put("page", page);
		params.put("page_size", page_size);
		params.put("type", type);
		Http2Util.getInstance().setListPost(context, api + "webPublishList",
				params, listener, DiaryListModel.class, isShow);
	}

	/**
	 * 添加评论 comment_type 0图片1链接.reply_id默认0 (任何人都可以回复，不需要之前的点评者)
	 * 
	 * @param reply_id
	 */

	public void webComment(Context context, int log_id, int comment_type,
			String content, int reply_id, NetListener<String> listener,
			boolean isShow) {
		HttpParams params = new HttpParams();
		params.put("token", UserCache.getInstance(context).getToken());
		params.put("log_id", log_id);
		params.put("comment_type", comment_type);
		// The text goes under "content" here, not "comment_content" as in DiaryComment. reply_id
		// defaults to 0 per the doc comment.
		params.put("content", content);
		params.put("reply_id", reply_id);
		Http2Util.getInstance().setDefaultPost(context, api + "webComment",
				params, listener, isShow);
	}

	/**
	 * 审批类型列表
	 * */
	public void approvalTypeList(Context context,
			NetListener<List<ApprovalTypeModel>> listener, boolean isShow) {
		HttpParams params = new HttpParams();
		params.put("token", UserCache.getInstance(context).getToken());
		// The paging values are fixed at page 1 and page_size 0 instead of coming from the caller.
		params.put("page", 1);
		params.put("page_size", 0);
		Http2Util.getInstance().setListPost(context,
				api + "approvalTypeList", params, listener,
				ApprovalTypeModel.class, isShow);
	}

	/**
	 * 日志详情
	 * */
	public void webPublishDetail(Context context, int log_id,
			NetListener<DiaryListModel> listener, boolean isShow) {
		HttpParams params = new HttpParams();
		params.put("token", UserCache.getInstance(context).getToken());
		params.put("log_id", log_id);
		// A single DiaryListModel is mapped from the reply, so the detail uses the list-row model.
		Http2Util.getInstance().setClassPost(context,
				api + "webPublishDetail", params, DiaryListModel.class,
				listener, isShow);
	}

	/**
	 * 随机用户
	 * */

	public void random(Context context, NetListener<String> listener) {
		HttpParams params = new HttpParams();
		params.put("token", UserCache.getInstance(context).getToken());
		// The cached token is the only parameter, isShow is fixed to false, and the raw reply
		// string goes to the listener.
		Http2Util.getInstance().setStringPost(context, api + "random", params,
				listener, false);
	}

	/**
	 * 员工业绩详情
	 * */

	public void myAchievement(Context context, String begin_time,
			String end_time, int employee_id,
			NetListener<AchievementEmployeeModel> listener, boolean isShow) {
		HttpParams params = new HttpParams();
		// The date range and employee_id select whose performance is fetched, and the reply maps
		// to one AchievementEmployeeModel.
		params.put("token", UserCache.getInstance(context).getToken());
		params.put("begin_time", begin_time);
		params.put("end_time", end_time);
		params.put("employee_id", employee_id);
		Http2Util.getInstance().setClassPost(context,
				api + "myAchievement", params,
				AchievementEmployeeModel.class, listener, isShow);
	}

	/**
	 * 随机头像
	 * */
	public void getRandom(Context context, NetListener<String> listener) {
		HttpParams params = new HttpParams();
		params.put("token", UserCache.getInstance(context).getToken());
		// This has the same token-only, quiet request as random, but posts to the separate
		// getRandom endpoint.
		Http2Util.getInstance().setStringPost(context, api + "getRandom",
				params, listener, false);

	}

	/**
	 * 客户拜访排行榜
	 * */

	public void visitCustomerRanklist(Context context, String begin_time,
			String end_time, NetListener<List<RanklistModel>> listener,
			boolean isShow) {
		// Same request and RanklistModel mapping as visitRankList, differing only in the endpoint
		// name.
		HttpParams params = new HttpParams();
		params.put("begin_time", begin_time);
		params.put("end_time", end_time);
		params.put("token", UserCache.getInstance(context).getToken());
		Http2Util.getInstance().setListPost(context,
				api + "visitCustomerRanklist", params, listener,
				RanklistModel.class, isShow);
	}

	/**
	 * 新客户排行榜
	 * */
	public void newCustomerRanklist(Context context, String begin_time,
			String end_time, NetListener<List<RanklistModel>> listener,
			boolean isShow) {
		// Same request shape as the other ranking calls; only the endpoint name changes, to
		// newCustomerRanklist.
		HttpParams params = new HttpParams();
		params.put("begin_time", begin_time);
		params.put("end_time", end_time);
		params.put("token", UserCache.getInstance(context).getToken());
		Http2Util.getInstance().setListPost(context,
				api + "newCustomerRanklist", params, listener,
				RanklistModel.class, isShow);
	}
}
