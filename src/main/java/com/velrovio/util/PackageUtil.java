/*
 * Static helpers about installed packages. They read this app's package info, label, version name
 * and code, and signatures, check whether a package is installed or running, and open an APK
 * installer. Lookups that fail fall back to an empty PackageInfo, "" or false rather than
 * throwing. The version name is cached for the life of the process.
 */
package com.velrovio.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.blankj.utilcode.util.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Project：kxb
 * Description：包相关工具类
 */

public class PackageUtil {
	private static List<String> mPackages = new ArrayList<String>();
	private static String sVersionName;

	/**
	 * 获取本程序的信息
	 * 
	 * @param context
	 * @return
	 */
	public static PackageInfo getPackageInfo(Context context) {
		// If the lookup fails, an empty PackageInfo comes back, so versionName is null and
		// versionCode is 0.
		PackageManager pkgManager = context.getPackageManager();
		PackageInfo selfPackInfo = null;
		try {
			selfPackInfo = pkgManager.getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			LogUtils.e(e.getLocalizedMessage());
			selfPackInfo = new PackageInfo();
		}
		return selfPackInfo;
	}

	/**
	 * 获取程序名
	 *
	 * @param context
	 * @return
	 */
	public static String getApplicationName(Context context) {
		// Any failure, including a failed name lookup or the cast of the label to String, ends in
		// "".
		try {
			PackageManager packageManager = null;
			ApplicationInfo applicationInfo = null;
			try {
				packageManager = context.getPackageManager();
				applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				applicationInfo = null;
			}
			String applicationName =
					(String) packageManager.getApplicationLabel(applicationInfo);
			return applicationName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 获取本程序的versionName
	 * 
	 * @param context
	 * @return versionName
	 */
	public static String getVersionName(Context context) {
		// A null result, as from the empty fallback, isn't cached, so the next call looks it up
		// again.
		if (sVersionName == null) {
			sVersionName = PackageUtil.getPackageInfo(context).versionName;
		}
		return sVersionName;
	}

	/**
	 * 获取本程序的versionCode
	 * 
	 * @param context
	 * @return versionCode
	 */
	public static int getVersionCode(Context context) {
		// Not cached: every call asks the package manager again.
		return PackageUtil.getPackageInfo(context).versionCode;
	}

	/**
	 * 获得本程序包信息。包括签名信息。
	 * 
	 * @param context
	 * @return
	 */
	public static PackageInfo getPackageInfoIncludeSignatures(Context context) {
		// Unlike getPackageInfo, only NameNotFoundException is caught here, so other exceptions
		// reach the caller.
		PackageManager pkgManager = context.getPackageManager();
		PackageInfo selfPackInfo = null;
		try {
			selfPackInfo = pkgManager.getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES);
		} catch (PackageManager.NameNotFoundException e) {
			LogUtils.e(e.getLocalizedMessage());
			selfPackInfo = new PackageInfo();
		}
		return selfPackInfo;
	}

	/**
	 * 检查包是否安装
	 * 
	 * @param context
	 * @param packageName
	 * @return
	 */
	public static boolean isAppInstalled(Context context, String packageName) {
		// True only when getApplicationInfo finds the package; a failed lookup gives false.
		try {
			ApplicationInfo applicationInfo = null;
			try {
				applicationInfo = context.getPackageManager().getApplicationInfo(packageName, 0);
			} catch (PackageManager.NameNotFoundException e) {
				applicationInfo = null;
				e.printStackTrace();
			}
			return applicationInfo != null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 校验包是否已安装
	 * @param context
	 * @param packageName
	 * @return
	 */
	public static boolean isInstallApk(Context context, String packageName) {
		// Same outcome as isAppInstalled, but it looks the package up through getPackageInfo with
		// GET_META_DATA.
		try {
			PackageInfo packageInfo = null;
			try {
				packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
			} catch (PackageManager.NameNotFoundException e) {
				packageInfo = null;
				e.printStackTrace();
			}
			return packageInfo != null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Deprecated
	public static void updatePackage(String packageName, boolean newOnly) {

	}

	/**
	 * 安装Apk
	 * 
	 * @param context
	 * @param filePath
	 * @return
	 */
	public static boolean installApk(Context context, String filePath) {
		// Returns false for a null argument or a missing file. Otherwise it returns true once the
		// installer activity has been started, which is not the same as the APK being installed.
		if (context == null || filePath == null) {
			return false;
		}
		try {
			File file = new File(filePath);
			if (!file.exists()) {
				return false;
			}
			Intent i = new Intent(Intent.ACTION_VIEW);
			FileProviderUtil.setIntentDataAndType(context,i,"application/vnd.android.package-archive",file,true);
			// NEW_TASK is required when the context isn't an activity.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 *判断应用程序是否在运行
	 * @param context 上下文
	 * @param packageName 包名
	 */
	@Deprecated
	public static boolean isAppRunning(Context context, String packageName) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
		// Matches exact process names, so a package running only in a named sub-process such as
		// "pkg:remote" is not found.
		for (ActivityManager.RunningAppProcessInfo appProcess : list) {
			if (appProcess.processName.equals(packageName)) {
				return true;
			}
		}
		return false;
	}
}
