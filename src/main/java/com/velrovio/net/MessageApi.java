/*
 * Wraps the server's message endpoints under the Api/Message/ path. Each method packs the token
 * cached in UserCache and its own arguments into HttpParams, posts them, and hands the reply to a
 * NetListener. Most methods let Http2Util decode the reply, and the helper is picked by the result
 * type: setListPost for a list of a model class, setClassPost for one object, and setStringPost or
 * setDefaultPost where the listener is typed String. The first getMessage overload instead posts
 * through HttpUtil and parses the list field itself. Callers reach the class through the shared
 * instance that getInstance creates on first use.
 */
package com.velrovio.net;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.velrovio.model.MainMsgModel;
import com.velrovio.model.MessageCountModel;
import com.velrovio.model.MessageModel;
import com.velrovio.model.MsgDetModel;
import com.velrovio.model.MsgSettingModel;
import com.velrovio.util.UserCache;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class MessageApi {
	/**
	 * Relative prefix that each method joins to its endpoint name, for example api + "lists" gives
	 * Api/Message/lists.
	 */
	private String api = "Api/Message/";
	private static MessageApi MessageApi;

	/**
	 * Creates the instance on the first call and returns the same one afterwards; it holds only
	 * the fixed prefix, so calls do not affect each other through it.
	 */
	public static MessageApi getInstance() {
		if (MessageApi == null) {
			MessageApi = new MessageApi();
		}
		return MessageApi;
	}

	public void getMessage(Context context, String createdDate, String sendUserId, int page, int pageSize,
			final NetListener<List<MessageModel>> netListener, boolean isLoading) {
		HttpParams params = new HttpParams();
		// The token is read from UserCache for the given context at call time, so a changed token
		// applies from the next request on; every method here sends it.
		params.put("token", UserCache.getInstance(context).getToken());
		// createdDate goes under last_time, and sendUserId is sent as a String here, while
		// messageDel2 sends the same key as an int.
		params.put("last_time", createdDate);
		params.put("send_user_id", sendUserId);
		params.put("page", page);
		params.put("page_size", pageSize);
		// This request uses HttpUtil with its own callback rather than Http2Util, so the reply
		// parsing is done below; isLoading is passed through unchanged.
		HttpUtil.getInstance().setPost(context, api + "lists", params, new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject jsonObject = new JSONObject(t);
					// The reply must be a JSON object whose list field holds an array; fastjson
					// maps each element to MessageModel. If the list key is missing, getString
					// throws the JSONException caught below.
					List<MessageModel> messageModels = JSONArray.parseArray(jsonObject.getString("list"), MessageModel.class);
					netListener.onSuccess(messageModels);
				} catch (JSONException e) {
					e.printStackTrace();
					// A parse failure is reported through onFaild with a fixed message, so the
					// caller sees one failure callback for both network and parse errors.
					netListener.onFaild("json解析异常");
				}

			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				// The library's failure message is passed on, and errorNo is dropped.
				netListener.onFaild(strMsg);
			}
		}, isLoading);
	}

	/** 新消息列表 **/
	public void getMessageList(Context context, NetListener<List<MessageModel>> result, boolean isLoading) {
		HttpParams params = new HttpParams();
		params.put("token", UserCache.getInstance(context).getToken());
		// Only the token is sent, with no page or page_size, unlike lists1 and lists2.
		Http2Util.getInstance().setListPost(context, api + "receiveLists", params, result, MessageModel.class,
				isLoading);
	}
	
	public void getUnreadMessageNum(Context context, NetListener<String> result, boolean isLoading) {
		HttpParams params = new HttpParams();
		params.put("token", UserCache.getInstance(context).getToken());
		// The count comes back as a String and is left to the caller to convert.
		Http2Util.getInstance().setStringPost(context, api + "getUnreadMessageNum", params, result,isLoading);
	}

	/** 删除消息 **/
	public void messageDel(Context context, String messageIds, NetListener<String> result, boolean isLoading) {
		HttpParams params = new HttpParams();
		params.put("token", UserCache.getInstance(context).getToken());
		// The ids arrive as one String, while messageResetRead sends a single int under the same
		// message_id key.
		params.put("message_id", messageIds);
		Http2Util.getInstance().setDefaultPost(context, api + "messageDel", params, result, isLoading);
	}

	/** 删除某个用户发过来的消息 **/
	public void messageDel2(Context context, int sendUserId, NetListener<String> result, boolean isLoading) {
		HttpParams params = new HttpParams();
		params.put("token", UserCache.getInstance(context).getToken());
		// Deletes by sender rather than by message id; send_user_id is sent as an int here.
		params.put("send_user_id", sendUserId);
		Http2Util.getInstance().setDefaultPost(context, api + "messageDel2", params, result, isLoading);
	}

	/** 消息列表，根据类型分类 **/
	public void getMessage(Context context, int idType, int page, int pageSize, NetListener<List<MessageModel>> result,
			boolean isLoading) {
		HttpParams params = new HttpParams();
		// idType is sent under the key type to lists1, a different endpoint from the lists
		// endpoint used by the first overload.
		params.put("type", idType);
		params.put("page", page);
		params.put("page_size", pageSize);
		params.put("token", UserCache.getInstance(context).getToken());
		Http2Util.getInstance().setListPost(context, api + "lists1", params, result, MessageModel.class, isLoading);
	}

	/** 消息列表统计，根据消息类型 **/
	public void messageGroup(Context context, NetListener<List<MessageCountModel>> result, boolean isLoading) {
		HttpParams params = new HttpParams();
		params.put("token", UserCache.getInstance(context).getToken());
		Http2Util.getInstance().setListPost(context, api + "messageGroup", params, result, MessageCountModel.class,
				isLoading);
	}

	public void messageGroup1(Context context, String keyword, NetListener<List<MainMsgModel>> result,
			boolean isLoading) {
		HttpParams params = new HttpParams();
		params.put("token", UserCache.getInstance(context).getToken());
		// keyword is sent to messageGroup1, whose items decode as MainMsgModel rather than the
		// MessageCountModel used by messageGroup.
		params.put("keyword", keyword);
		Http2Util.getInstance().setListPost(context, api + "messageGroup1", params, result, MainMsgModel.class,
				isLoading);
	}

	/** 把消息设为已读 **/
	public void messageResetRead(Context context, int messageIds, NetListener<String> result, boolean isLoading) {
		HttpParams params = new HttpParams();
		params.put("token", UserCache.getInstance(context).getToken());
		params.put("message_id", messageIds);
		Http2Util.getInstance().setDefaultPost(context, api + "messageResetRead", params, result, isLoading);
	}

	/** 把某一类型的消息全部设为已读 **/
	public void messageResetRead1(Context context, int messageIdType, NetListener<String> result, boolean isLoading) {
		HttpParams params = new HttpParams();
		params.put("token", UserCache.getInstance(context).getToken());
		// The group type id goes under message_group_type_id, so one call covers a whole group
		// instead of a single message.
		params.put("message_group_type_id", messageIdType);
		Http2Util.getInstance().setDefaultPost(context, api + "messageResetRead1", params, result, isLoading);
	}

	/** 获取某个消息开关 **/
	public void getMessageSetting(Context context, String type, NetListener<MsgSettingModel> result, boolean isLoading) {
		HttpParams params = new HttpParams();
		params.put("token", UserCache.getInstance(context).getToken());
		params.put("item_key", type);
		// setClassPost takes the model class before the listener, the reverse of setListPost's
		// argument order; the type argument goes under item_key, the same key saveMessageSetting
		// writes.
		Http2Util.getInstance().setClassPost(context, api + "getMessageSetting", params, MsgSettingModel.class, result,
				isLoading);
	}
	
	
	/** 公告、审批 **/
	public void lists2(Context context, int type, int page, int pageSize, NetListener<List<MsgDetModel>> result, boolean isLoading){
		HttpParams params = new HttpParams();
		params.put("token", UserCache.getInstance(context).getToken());
		params.put("type", type);
		params.put("page", page);
		params.put("page_size", pageSize);
		// The type value is sent as is; paging uses the same page and page_size keys as lists1.
		Http2Util.getInstance().setListPost(context, api + "lists2", params, result, MsgDetModel.class, isLoading);
	}
	
	/** 更改消息开关 **/
	public void saveMessageSetting(Context context,String item_key,int item_value, NetListener<String> result, boolean isLoading){
		HttpParams params = new HttpParams();
		params.put("token", UserCache.getInstance(context).getToken());
		params.put("item_key", item_key);
		// item_value is an int giving the new value for the switch named by item_key.
		params.put("item_value", item_value);
		Http2Util.getInstance().setDefaultPost(context, api + "saveMessageSetting", params, result, isLoading);
	}
	
	/** 删除公告、审批消息 **/
	public void messageDel1(Context context,int message_type,NetListener<String> result, boolean isLoading){
		HttpParams params = new HttpParams();
		params.put("token", UserCache.getInstance(context).getToken());
		// message_type is sent under the key type, while the push calls use message_type as the
		// key name.
		params.put("type", message_type);
		Http2Util.getInstance().setDefaultPost(context, api + "messageDel1", params, result, isLoading);
	}
	
	/**系统待办事项提醒**/
	public void toDoTask(Context context, NetListener<String> result,boolean isLoading){
		HttpParams params = new HttpParams();
		params.put("token", UserCache.getInstance(context).getToken());
		// Only the token is sent, and the result reaches the listener as a String.
		Http2Util.getInstance().setStringPost(context, api + "toDoTask", params, result,isLoading);
	}
}
