/*
 * Singleton wrapper for one account request. hx posts the cached token and the given phone to
 * Api/Account/hx through Http2Util.setStringPost, with no loading indicator, and passes the string
 * result to the listener.
 */
package com.velrovio.net;

import android.content.Context;

import com.velrovio.util.UserCache;

import org.kymjs.kjframe.http.HttpParams;

public class AccountApi {

    private static AccountApi accountApi;

    /**
     * Created on the first call and returned on every later call.
     */
    public static AccountApi getInstance() {
        if (accountApi == null) {
            accountApi = new AccountApi();
        }
        return accountApi;
    }

    private String api = "Api/Account/";

    public void hx(Context context, String phone, final NetListener<String> listener) {
        String token;
        HttpParams hp = new HttpParams();
        token = UserCache.getInstance(context).getToken();
        hp.put("token", token);
        hp.put("phone", phone);
        Http2Util.getInstance().setStringPost(context, api + "hx", hp, listener, false);
    }

}
