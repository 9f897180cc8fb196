/*
 * Registers the device for push and asks the server to push messages to one employee, several
 * employees, all users or the current device. Six methods post through HttpUtil with their own
 * callback. That callback reports a fixed success string instead of the reply body and passes
 * failure messages to onFaild. pushMessage instead hands its listener to Http2Util's
 * setStringPost. Every request carries the cached user token and passes false as the final loading
 * flag.
 */
package com.velrovio.net;

import android.content.Context;

import com.velrovio.util.UserCache;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class PushApi {

	/**
	 * Prefix for the push endpoints; setPush does not use it.
	 */
	private String api = "Api/Push/";
	private static PushApi pushApi;

	public static PushApi getInstance() {
		if (pushApi == null) {
			pushApi = new PushApi();
		}
		return pushApi;
	}

	public void setPush(Context context, String userId, String channelId, final NetListener<String> netListener) {
		HttpParams params = new HttpParams();
		params.put("token", UserCache.getInstance(context).getToken());
		params.put("user_id", userId);
		params.put("channel_id", channelId);
		// device_type is fixed at 1 in every method that sends it.
		params.put("device_type", 1);
		// Posts to a literal path under Api/Account/ instead of the api prefix used by the rest of
		// this class.
		HttpUtil.getInstance().setPost(context, "Api/Account/setBaiduPush", params, new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				// The reply body t is ignored, so any successful response gives the listener the
				// same fixed string.
				netListener.onSuccess("创建成功");
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				netListener.onFaild(strMsg);
			}
		}, false);
	}

	public void bind(Context context, final NetListener<String> netListener) {
		HttpParams params = new HttpParams();
		params.put("token", UserCache.getInstance(context).getToken());
		// bind sends only the token.
		HttpUtil.getInstance().setPost(context, api + "bind", params, new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				netListener.onSuccess("创建成功");
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				netListener.onFaild(strMsg);
			}
		}, false);
	}

	public void push(Context context, String employeeId, int messageType, String messages,
			final NetListener<String> netListener) {
		HttpParams params = new HttpParams();
		params.put("token", UserCache.getInstance(context).getToken());
		// employeeId names a single recipient; pushMore sends several under employee_ids instead.
		params.put("employee_id", employeeId);
		params.put("message_type", messageType);
		params.put("messages", messages);
		params.put("device_type", 1);
		HttpUtil.getInstance().setPost(context, api + "push", params, new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				netListener.onSuccess("创建成功");
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				netListener.onFaild(strMsg);
			}
		}, false);
	}

	public void pushSelf(Context context, String userId, String channelId, int messageType, String messages,
			final NetListener<String> netListener) {
		HttpParams params = new HttpParams();
		params.put("token", UserCache.getInstance(context).getToken());
		// pushSelf sends the same user_id and channel_id pair that setPush registers.
		params.put("user_id", userId);
		params.put("channel_id", channelId);
		params.put("message_type", messageType);
		params.put("messages", messages);
		params.put("device_type", 1);
		HttpUtil.getInstance().setPost(context, api + "pushSelf", params, new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				netListener.onSuccess("创建成功");
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				netListener.onFaild(strMsg);
			}
		}, false);
	}

	public void pushAll(Context context, int messageType, String messages, final NetListener<String> netListener) {
		HttpParams params = new HttpParams();
		params.put("token", UserCache.getInstance(context).getToken());
		params.put("message_type", messageType);
		params.put("messages", messages);
		params.put("device_type", 1);
		// Sends no recipient fields, only the message type and text.
		HttpUtil.getInstance().setPost(context, api + "pushAll", params, new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				netListener.onSuccess("创建成功");
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				netListener.onFaild(strMsg);
			}
		}, false);
	}

	public void pushMore(Context context, String employee_ids, int messageType, String messages,
			final NetListener<String> netListener) {
		HttpParams params = new HttpParams();
		params.put("token", UserCache.getInstance(context).getToken());
		params.put("message_type", messageType);
		// employee_ids is one String carrying several ids, in whatever form the caller builds.
		params.put("employee_ids", employee_ids);
		params.put("messages", messages);
		params.put("device_type", 1);
		HttpUtil.getInstance().setPost(context, api + "pushMore", params, new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				netListener.onSuccess("创建成功");
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				netListener.onFaild(strMsg);
			}
		}, false);
	}

	/** 推送消息 **/
	public void pushMessage(Context context, int messageType, int dataId, NetListener<String> result) {
		HttpParams params = new HttpParams();
		params.put("token", UserCache.getInstance(context).getToken());
		params.put("message_type", messageType);
		params.put("data_id", dataId);
		// Unlike the methods above, the listener receives Http2Util's String result rather than a
		// fixed string, and the HttpUtil callback is not used.
		Http2Util.getInstance().setStringPost(context, api + "pushMessage", params, result, false);
	}
}
