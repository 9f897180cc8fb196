// Stand-in for kjframe (customised fork; not served by any registry): system and package information.
package org.kymjs.kjframe.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SystemTool {

    /** The current time in the given SimpleDateFormat pattern. */
    public static String getDataTime(String format) {
        return new SimpleDateFormat(format).format(new Date());
    }

    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** True when the device's Android is older than the chat SDK needs (4.4). */
    public static boolean isLowerChat(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;
    }
}
