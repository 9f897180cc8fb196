/*
 * Makes sure a device identifier is stored in preferences under "oaid" and passes it, with the
 * cached user id, to Bugly crash reporting.
 */
package com.velrovio.util;

import com.velrovio.AppContext;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.commonsdk.UMConfigure;

import java.util.UUID;

public class AppInitUtil {

    public static void initOaid() {
        String spOaid = SPUtil.getString("oaid");
        F.out("onGetOaid.spOaid=" + spOaid);

        // Once a value is stored, the SDK lookup is skipped on every later call.
        if(!StringUtils.isEmpty(spOaid)) {
            return;
        }

        UMConfigure.getOaid(AppContext.getInstance(), oaid -> {
            if (!StringUtils.isEmpty(oaid)) {
                SPUtil.putString("oaid", oaid);
            } else {
                // Falls back to a random UUID when the SDK returns nothing, so the key is still
                // filled after the callback runs.
                SPUtil.putString("oaid", UUID.randomUUID().toString());
            }
        });
    }

    /**
     * 设置崩溃日志的设备号
     */
    public static void initCrashDeviceId() {
        // Exceptions from either call are caught and printed, so a failure here does not stop
        // startup.
        try {
            CrashReport.setDeviceId(AppContext.getInstance(), SPUtil.getString("oaid"));
            CrashReport.setUserId(AppContext.getInstance(), UserCache.getInstance(FuckCommonUtils.getContext()).getUserId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
