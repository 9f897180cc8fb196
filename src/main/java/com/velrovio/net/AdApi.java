/*
 * Ad requests under the Api/Ad/ path, each sending the cached user token. getIndexAd posts to
 * focusAd through HttpUtil and parses the reply itself: it reads the "list" field with org.json,
 * then turns that text into AdModel objects with fastjson. adList goes through
 * Http2Util.setListPost instead, which is given AdModel.class and does the parsing. Neither
 * request shows a loading indicator.
 */
package com.velrovio.net;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.velrovio.model.AdModel;
import com.velrovio.util.UserCache;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/**
 * 广告api
 */
public class AdApi {

    private static AdApi adApi;

    /**
     * Created on the first call and reused afterwards; the instance holds only the path prefix.
     */
    public static AdApi getInstance() {
        if (adApi == null) {
            adApi = new AdApi();
        }
        return adApi;
    }

    private String api = "Api/Ad/";

    public void getStartAd(Context context, final NetListener<String> netListener) {

    }

    /**
     * 获取首页广告图
     *
     * @param context
     * @param netlistener
     */
    public void getIndexAd(Context context, final NetListener<List<AdModel>> netlistener) {
        String token;
        HttpParams hp = new HttpParams();
        token = UserCache.getInstance(context).getToken();
        hp.put("token", token);
        HttpUtil.getInstance().setPost(context, api + "focusAd", hp, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    // getString throws JSONException when the reply has no "list" key, so such a
                    // reply reaches onFaild with the parse-error text instead of an empty list.
                    String list = jsonObject.getString("list");
                    List<AdModel> adModels = JSONArray.parseArray(list, AdModel.class);
                    netlistener.onSuccess(adModels);
                } catch (JSONException e) {
                    e.printStackTrace();
                    netlistener.onFaild("json解析异常");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // The failure message from the HTTP layer is passed on unchanged.
                netlistener.onFaild(strMsg);
            }
        }, false);
    }

    public void adList(Context context, int pid, final NetListener<List<AdModel>> listener) {
        HttpParams params = new HttpParams();
        params.put("token", UserCache.getInstance(context).getToken());
        // pid is sent as given and picks which ads the server lists; the result arrives as AdModel
        // items.
        params.put("pid", pid);
        Http2Util.getInstance().setListPost(context, api + "adList", params, listener, AdModel.class, false);
    }


}
