// Stand-in for Umeng share (not served by any registry): the share service object.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** Outcomes are reported when the target app is started, so a returning result has nothing left to do. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
