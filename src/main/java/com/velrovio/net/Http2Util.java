/*
 * Sends POST requests through one shared KJHttp client to a base URL plus a path, and turns the
 * JSON replies into NetListener callbacks of several shapes: a parsed list, a parsed object, the
 * raw body, or the msg field. Each entry point can show the shared progress dialog before posting,
 * and cancels it in its callbacks. Every success path first runs isToken. On ret -97, isToken logs
 * the user out, clears the cache and opens the login screen, and the listener then hears nothing.
 * Transport failures with code 408 or -1 are reworded to a timeout message before they reach
 * onFaild.
 */
package com.velrovio.net;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.hyphenate.chat.EMClient;
import com.velrovio.aty.LoginAty;
import com.velrovio.util.BuglyUtil;
import com.velrovio.util.FuckCommonUtils;
import com.velrovio.util.ProgressDialogUtil;
import com.velrovio.util.UserCache;
import com.socks.library.KLog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.utils.KJLoger;

public class Http2Util {
	/**
	 * Base URL, read once from the velrovio.api.url system property, with a built-in default.
	 * Paths are joined by plain concatenation, so a path like Api/Fun/mainMenu needs the base to
	 * end in a slash.
	 */
	private static final String URL = System.getProperty("velrovio.api.url", "https://api.service.example/");
	private static Http2Util httputil;

	/**
	 * One client, shared by every request this instance sends.
	 */
	KJHttp kjh = new KJHttp();

	public static Http2Util getInstance() {
		if (httputil == null) {
			httputil = new Http2Util();
		}
		return httputil;
	}

	public <T> void setListPost(final Context context, final String path,
			HttpParams params, final NetListener<List<T>> netlistener,
			final Class<T> tClass, boolean showDialog) {
		// The token comes from the UserCache of FuckCommonUtils.topActivity(), not from the
		// context argument.
		params.put("token",
				UserCache.getInstance(FuckCommonUtils.topActivity()).getToken());
		if (showDialog) {
			ProgressDialogUtil.getInstance().show(context, "正在处理中...", false);
		}
		kjh.post(URL + path, params, new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject jsonobject = new JSONObject(t);
					// isToken runs before the dialog is cancelled. On ret -97 the list is never
					// parsed or delivered. A body without an integer ret makes isToken throw, and
					// the listener then gets onFaild with an empty message.
					boolean isToken = isToken(context, jsonobject);
					ProgressDialogUtil.getInstance().cancel();
					if (!isToken) {
						// fastjson builds the List<T> from the text of the "list" field. For
						// example, "list":[{...},{...}] with tClass AuthList gives two AuthList
						// objects.
						List<T> pagelable = JSONArray.parseArray(
								jsonobject.getString("list"), tClass);
						netlistener.onSuccess(pagelable);// 返回处理好的list
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ProgressDialogUtil.getInstance().cancel();
					netlistener.onFaild("");
				}
			}

			@Override
			public void onFailure(int errorNo, String objMsg) {
				super.onFailure(errorNo, objMsg);
				// Codes 408 and -1 are both replaced by the timeout text; any other code keeps the
				// library's message.
				if (errorNo == 408 || errorNo == -1) {
					objMsg = "请求时间超时，请稍后重试";
				}
				ProgressDialogUtil.getInstance().cancel();
				netlistener.onFaild(objMsg);

			}

		});
	}

	/**
	 * 返回对应的实例
	 * 
	 * @param context
	 * @param path
	 * @param params
	 * @param netlistener
	 */
	public <T> void setClassPost(final Context context, final String path,
			HttpParams params, final Class<T> tclass,
			final NetListener<T> netlistener, boolean showDialog) {
		if (showDialog) {
			ProgressDialogUtil.getInstance().show(context, "正在处理中...", false);
		}
		final String url = URL + path;
		kjh.post(url, params, new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				boolean isToken;
				try {
					JSONObject object = new JSONObject(t);
					// On this path, a body that is not JSON or lacks ret is reported through
					// onFaild, and the dialog closes.
					isToken = isToken(context, object);
				} catch (JSONException e) {
					e.printStackTrace();
					// Setting isToken to true reuses the skip below. After a parse error, fastjson
					// is not run and onSuccess is not called after onFaild.
					isToken = true;
					netlistener.onFaild("json解析异常..");// 内部错误,未知错误
				}
				ProgressDialogUtil.getInstance().cancel();
				// Only -97 is checked here. A reply with any other ret is still parsed whole into
				// T and delivered through onSuccess.
				if (!isToken) {
					T objbean = JSONArray.parseObject(t, tclass);
					netlistener.onSuccess(objbean);
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				KLog.json("失败---请求地址:" + URL + path
						+ " 状态码：" + errorNo
						+ " 请求结果:" + strMsg);
				if (errorNo == 408 || errorNo == -1) {
					strMsg = "请求时间超时，请稍后重试";
				}
				ProgressDialogUtil.getInstance().cancel();
				netlistener.onFaild(strMsg);
				// The failure goes to BuglyUtil with the URL, the params, the code and the
				// possibly reworded message. This happens after the listener has run.
				BuglyUtil.onFailureReport2Bugly(url, params, errorNo, strMsg);
			}
		});

	}

	/**
	 * 返回一个字符串
	 * 
	 * @param context
	 * @param path
	 * @param params
	 * @param netlistener
	 */
	public void setStringPost(final Context context, final String path,
			HttpParams params, final NetListener<String> netlistener,
			boolean showDialog) {
		if (showDialog) {
			ProgressDialogUtil.getInstance().show(context, "正在处理中...", false);
		}
		kjh.post(URL + path, params, new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				boolean isToken;
				try {
					JSONObject object = new JSONObject(t);
					isToken = isToken(context, object);
					int ret = object.getInt("ret");
					ProgressDialogUtil.getInstance().cancel();
					if (!isToken) {
						// ret 0 passes the whole body. Any other ret sends the msg field to
						// onFaild, then the body to onFaildResponse, in that order; for example,
						// {"ret":5,"msg":"busy"} gives onFaild("busy") and then the full text. A
						// reply without msg throws here and ends in the parse-error onFaild.
						if (ret == 0) {
							netlistener.onSuccess(t);
						} else {
							netlistener.onFaild(object.getString("msg"));// 内部错误
							netlistener.onFaildResponse(t);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ProgressDialogUtil.getInstance().cancel();
					netlistener.onFaild("json解析异常..");// 内部错误,未知错误
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				KLog.json("失败---请求地址:" + URL + path
						+ " 状态码：" + errorNo
						+ " 请求结果:" + strMsg);
				if (errorNo == 408 || errorNo == -1) {
					strMsg = "请求时间超时，请稍后重试";
				}
				ProgressDialogUtil.getInstance().cancel();
				netlistener.onFaild(strMsg);
			}
		});

	}

	/**
	 * 返回结果中的msg字符串
	 * 
	 * @param context
	 * @param path
	 * @param params
	 * @param netlistener
	 */
	public void setDefaultPost(final Context context, final String path,
			HttpParams params, final NetListener<String> netlistener,
			boolean showDialog) {
		if (showDialog) {
			ProgressDialogUtil.getInstance().show(context, "正在处理中...", false);
		}
		kjh.post(URL + path, params, new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				boolean isToken;
				try {
					// The URL and raw body are logged before parsing, so even an unparsable reply
					// shows up in the log.
					KLog.d("成功---请求地址:" + URL + path
							+ " 请求结果：↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓");
					KLog.d(t);
					JSONObject object = new JSONObject(t);
					KLog.json(object.toString());
					isToken = isToken(context, object);
					int ret = object.getInt("ret");
					ProgressDialogUtil.getInstance().cancel();
					if (!isToken) {
						if (ret == 0) {
							// On ret 0 the caller gets only the msg field, not the body. For
							// example, {"ret":0,"msg":"saved"} delivers saved.
							netlistener.onSuccess(object.getString("msg"));
						} else {
							netlistener.onFaild(object.getString("msg"));// 内部错误
							netlistener.onFaildResponse(t);

						}
					}
				} catch (Exception e) {
					KJLoger.exception(e);
					ProgressDialogUtil.getInstance().cancel();
					netlistener.onFaild("json解析异常..");// 内部错误,未知错误
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				KLog.json("失败---请求地址:" + URL + path
						+ " 状态码：" + errorNo
						+ " 请求结果:" + strMsg);
				if (errorNo == 408 || errorNo == -1) {
					strMsg = "请求时间超时，请稍后重试";
				}
				ProgressDialogUtil.getInstance().cancel();
				netlistener.onFaild(strMsg);
			}
		});

	}

	/**
	 * 登录失效(ret为-97)时退出登录并跳转登录页
	 * 
	 * @param jsonobject
	 * @throws JSONException
	 */
	private boolean isToken(final Context context, JSONObject jsonobject)
			throws JSONException {
				// ret is read with getInt, so a missing or non-numeric ret throws JSONException
				// into the caller's catch block.
				int ret = jsonobject.getInt("ret");
				if (ret == -97) {
					// Push registration is cleared with empty values. The chat logout and the
					// cache clear follow at once, whatever that request's outcome.
					PushApi.getInstance().setPush(context, "", "",
							new NetListener<String>() {

								@Override
								public void onSuccess(String result) {
								}

								@Override
								public void onFaild(String error) {
								}

							});
					EMClient.getInstance().logout(true);
					UserCache.getInstance(context).loginout();
					Intent intent = new Intent(context, LoginAty.class);
					// FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context is not an
					// Activity.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
					// Every caller in this class skips its listener when this returns true.
					return true;
				}
		return false;
	}

	/**
	 * 返回一个字符串，ret为-1时失败回调返回原始结果
	 * 
	 * @param context
	 * @param path
	 * @param params
	 * @param netlistener
	 */
	public void setStringPostWithErrorInfo(final Context context,
			final String path, HttpParams params,
			final NetListener<String> netlistener, boolean showDialog) {
		if (showDialog) {
			ProgressDialogUtil.getInstance().show(context, "正在处理中...", false);
		}
		kjh.post(URL + path, params, new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				boolean isToken;
				try {
					JSONObject object = new JSONObject(t);
					KLog.json(object.toString());
					isToken = isToken(context, object);
					int ret = object.getInt("ret");
					ProgressDialogUtil.getInstance().cancel();
					if (!isToken) {
						// ret -1 passes the whole body to onFaild instead of msg. {"ret":-1,...}
						// delivers that JSON text, while {"ret":3,"msg":"x"} delivers x.
						if (ret == 0) {
							netlistener.onSuccess(t);
						} else if (ret == -1) {
							netlistener.onFaild(t);// 内部错误
						} else {
							netlistener.onFaild(object.getString("msg"));// 内部错误
						}

						// Every non-zero ret, -1 included, also gets onFaildResponse with the
						// body, after onFaild.
						if (ret != 0) {
							netlistener.onFaildResponse(t);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ProgressDialogUtil.getInstance().cancel();
					netlistener.onFaild("json解析异常..");// 内部错误,未知错误
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				KLog.json("失败---请求地址:" + URL + path
						+ " 状态码：" + errorNo
						+ " 请求结果:" + strMsg);
				if (errorNo == 408 || errorNo == -1) {
					strMsg = "请求时间超时，请稍后重试";
				}
				ProgressDialogUtil.getInstance().cancel();
				netlistener.onFaild(strMsg);
			}
		});

	}

}
