/*
 * Places a call at once through ACTION_CALL, which needs the CALL_PHONE permission.
 */
package com.velrovio.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 拨打电话
 */
public class CallPhoneUtil {

    private final Context mContext;

    public CallPhoneUtil(Context context) {
        this.mContext = context;
    }

    public void callPhone(String phone) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        // NEW_TASK lets the call start even when mContext is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
