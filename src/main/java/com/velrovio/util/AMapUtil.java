/*
 * Checks whether an app's data folder exists, and sends a navigation URI intent to one fixed map
 * app package.
 */
package com.velrovio.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 高德地图导航相关工具类
 */
public class AMapUtil {

	/**
	 * 根据包名判断应用是否已安装（查看其数据目录是否存在）
	 */
	public static boolean isInstallByRead(String packageName) {
		return new File("/data/data/" + packageName).exists();
	}

	/**
	 * 启动高德地图导航到指定经纬度
	 */
	public static void goToNaviActivity(Context context, String sourceApplication, String poiname,
										String lat, String lon, String dev, String style) {
		StringBuilder uri = new StringBuilder("androidamap://navi?sourceApplication=").append(sourceApplication);
		// poiname is added only when it is non-empty; the other values are appended as given,
		// without URL encoding.
		if (!StringUtils.isEmpty(poiname)) {
			uri.append("&poiname=").append(poiname);
		}
		uri.append("&lat=").append(lat).append("&lon=").append(lon)
				.append("&dev=").append(dev).append("&style=").append(style);
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri.toString()));
		// With the package pinned, the intent resolves only to that app, and startActivity throws
		// ActivityNotFoundException if the app is missing.
		intent.setPackage("com.autonavi.minimap");
		context.startActivity(intent);
	}
}
