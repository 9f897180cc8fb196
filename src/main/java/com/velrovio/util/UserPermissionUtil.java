/*
 * Answers feature and menu checks from lists saved as strings under preference keys, read fresh on
 * every call through the AppContext instance. hasPermission looks for a function id in
 * "versionPermission" and hasNoShowMenu looks for a menu id in "userChooseMenu"; both split the
 * saved string with "," as separator and return false when it is empty. isSaleVersion compares
 * "currentVison" with "1".
 */
package com.velrovio.util;

import android.text.TextUtils;

import com.velrovio.AppContext;

import java.util.ArrayList;

/**
 * 判断用户有无当前权限
 */
public class UserPermissionUtil {
    private static UserPermissionUtil sInstance;

    /**
     * Double-checked lazy creation; the class keeps no state, so the instance only gives callers
     * one shared entry point.
     */
    public static UserPermissionUtil getInstance() {
        if (sInstance == null) {
            synchronized (UserPermissionUtil.class) {
                if (sInstance == null) {
                    sInstance = new UserPermissionUtil();
                }
            }
        }
        return sInstance;
    }

    public boolean hasPermission(String functionId) {
        // Read on every call, so a newly saved permission string applies to the next check without
        // restarting.
        String permissionStr = PreferenceUtil.readString(AppContext.getInstance(), "versionPermission");
        ArrayList<String> permissionList = new ArrayList<>();
        if (TextUtils.isEmpty(permissionStr)) {
            return false;
        } else {
            permissionList = StringUtils.converStringToList(permissionStr, ",");
            if (StringUtils.isHave(permissionList, functionId)) {
                return true;
            } else {
                return false;
            }
        }
    }


    /**
     * 判断菜单是否可见
     */
    public boolean hasNoShowMenu(String chooseMenu) {
        // True only when chooseMenu appears in the saved list; with nothing saved the answer is
        // false.
        String noShowMenu = PreferenceUtil.readString(AppContext.getInstance(), "userChooseMenu");
        ArrayList<String> menuList = new ArrayList<>();
        if (TextUtils.isEmpty(noShowMenu)) {
            return false;
        } else {
            menuList = StringUtils.converStringToList(noShowMenu, ",");
            if (StringUtils.isHave(menuList, chooseMenu)) {
                return true;
            } else {
                return false;
            }
        }
    }
    public boolean isSaleVersion(){
        String currentVison = PreferenceUtil.readString(AppContext.getInstance(), "currentVison");
        // Only the exact value "1" gives false; any other stored value yields true.
        if(TextUtils.equals(currentVison,"1")){
            return false;
        }else{
            return true;
        }
    }
}
