/*
 * A lazily created singleton around the private "push" SharedPreferences file, holding a push user
 * id and channel id. setInfo writes both values and commits. The getters return "" when a value is
 * missing, and loginout removes both values and commits.
 */
package com.velrovio.util;

import android.content.Context;
import android.content.SharedPreferences;

public class BaiDuPushCache {

    private SharedPreferences _sp;
    private SharedPreferences.Editor _editor;
    private final String KEY_USERID = "userId", KEY_CHANNELId = "channel_id";

    private static BaiDuPushCache cache = null;

    /**
     * Only the context from the first call opens the preferences; contexts passed on later calls
     * are ignored.
     */
    public static BaiDuPushCache getInstance(Context context) {
        if (null == cache) {
            cache = new BaiDuPushCache(context);
        }
        return cache;
    }

    private BaiDuPushCache(Context context) {
        // 构造函数，在此完成初始化工作
        _sp = context.getSharedPreferences("push", Context.MODE_PRIVATE);
        // One Editor is kept for all writes, and every writer ends by calling commit.
        _editor = _sp.edit();
    }

    //设置百度推送账号id和频道id
    public void setInfo(String userId, String channelId) {
        _editor.putString(KEY_USERID, userId);
        _editor.putString(KEY_CHANNELId, channelId);
        commit();
    }

    //获取百度推送用户id
    public String getUserId() {
        return _sp.getString(KEY_USERID, "");
    }

    //获取百度推送channelid
    public String getChannelId() {
        return _sp.getString(KEY_CHANNELId, "");
    }

    public void commit() {
        // commit writes synchronously on the calling thread.
        _editor.commit();
    }

    public void loginout(){
        _editor.remove(KEY_CHANNELId);
        _editor.remove(KEY_USERID);
        commit();
    }
}
