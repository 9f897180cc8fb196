/*
 * Helpers for checking the network type, deciding whether images load, and building the home menu.
 * notShowPic combines two string preferences with the current Wi-Fi state. getIndexMenus and
 * getType share the MenuName constants: the first pairs each label with an icon, and the second
 * maps a label to a group number from 1 to 4.
 */
package com.velrovio.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.velrovio.AppContext;
import com.velrovio.R;
import com.velrovio.model.IndexMenuModel;

import java.util.ArrayList;
import java.util.List;

public class CommonUtil {

    /*
     * 判断当前是否在wifi状态
     */
    public static boolean isWiFi(Context context) {
        // getActiveNetworkInfo returns null when there is no active network, which yields false
        // here.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.getType() == (ConnectivityManager.TYPE_WIFI);
    }

    /**
     * 是否隐藏图片
     */
    public static boolean hidePic() {
        // Only the exact string "true" gives true; a missing or empty value, "false", or a value
        // such as "TRUE" falls through to false, because TextUtils.equals is case-sensitive.
        String value = PreferenceUtil.readString(AppContext.getInstance(), "is_load_pic");
        if (!TextUtils.isEmpty(value)) {
            if (TextUtils.equals(value, "true")) return true;
            else if (TextUtils.equals(value, "false")) return false;
        }
        return false;
    }

    public static boolean wifiLoadPic() {
        // Same parsing rule as hidePic, applied to the "wifi_load_pic" key.
        String value = PreferenceUtil.readString(AppContext.getInstance(), "wifi_load_pic");
        if (!TextUtils.isEmpty(value)) {
            if (TextUtils.equals(value, "true")) return true;
            else if (TextUtils.equals(value, "false")) return false;
        }
        return false;
    }

    /**
     * 不显示图片
     */
    public static boolean notShowPic() {
        // hidePic takes precedence. If it is false and Wi-Fi-only loading is on, the result
        // depends on the connection: on mobile data isWiFi is false, so this returns true and
        // images are hidden. If both flags are false, images are shown.
        if (hidePic()) {
            //强制不显示图片
            return true;
        } else if (wifiLoadPic()) {
            //非WiFi
            return !isWiFi(AppContext.getInstance());
        }
        return false;
    }

    public static  List<IndexMenuModel> getIndexMenus(){
        // A new list is built on each call, so callers may change it freely. Its 25 entries appear
        // in this order, which does not follow the grouping that getType uses.
        List<IndexMenuModel> menus = new ArrayList<>();
        menus.add(new IndexMenuModel(MenuName.NEWGUIDE, R.drawable.main_one_guide));
        menus.add(new IndexMenuModel(MenuName.ALARM, R.drawable.work_alarm));
        menus.add(new IndexMenuModel(MenuName.NOTICE, R.drawable.work_notice));
        menus.add(new IndexMenuModel(MenuName.WORK_TASK, R.drawable.work_task));
        menus.add(new IndexMenuModel(MenuName.DAIRY_REPORT, R.drawable.work_log));
        menus.add(new IndexMenuModel(MenuName.APPLY_EXAM, R.drawable.work_approval));
        menus.add(new IndexMenuModel(MenuName.LINK, R.drawable.ic_linkman));
        menus.add(new IndexMenuModel(MenuName.CUSTOMER_MANAGER, R.drawable.main_one_manager));
        menus.add(new IndexMenuModel(MenuName.CUSTOMER_VISIT, R.drawable.main_one_client));
        menus.add(new IndexMenuModel(MenuName.BUSINESS, R.drawable.main_one_business));
        menus.add(new IndexMenuModel(MenuName.ORDERMANAGER, R.drawable.main_one_order));
        menus.add(new IndexMenuModel(MenuName.SELL_OUT, R.drawable.main_one_sell_out));
        menus.add(new IndexMenuModel(MenuName.CUSTOMER_INVENT, R.drawable.main_one_stock));
        menus.add(new IndexMenuModel(MenuName.RECEIVE_BILL, R.drawable.main_one_collect));
        menus.add(new IndexMenuModel(MenuName.COMMODITY, R.drawable.icon_main_one_commdity));
        menus.add(new IndexMenuModel(MenuName.REQUSTTION, R.drawable.main_one_requisition));
        menus.add(new IndexMenuModel(MenuName.INVENT_STOCK, R.drawable.main_one_inven_stock));
        menus.add(new IndexMenuModel(MenuName.INVENT_HOME, R.drawable.main_one_inventory_home));
        menus.add(new IndexMenuModel(MenuName.COMMODITY_OUT, R.drawable.icon_main_out_commdity));
        menus.add(new IndexMenuModel(MenuName.PAY_BILL, R.drawable.main_one_pay));
        menus.add(new IndexMenuModel(MenuName.REPORT, R.drawable.ic_report));
        menus.add(new IndexMenuModel(MenuName.GOODS_INFO, R.drawable.main_one_goods));
        menus.add(new IndexMenuModel(MenuName.MYSHOP, R.drawable.main_one_shop));
        menus.add(new IndexMenuModel(MenuName.MORE, R.drawable.main_one_more));
        // Added last, although getType puts it in group 2 with the other customer items.
        menus.add(new IndexMenuModel(MenuName.CUSTOMER_MAP, R.drawable.main_map));
        return menus;
    }

    public static int getType(String menuName){
        // Any label not listed in the switch keeps the default 1. A null menuName throws
        // NullPointerException, because switching on a null String does.
        int type = 1;
        // For example, "客户地图" gives 2, "付款单" gives 3 and "更多" gives 4.
        switch (menuName){
            case MenuName.NEWGUIDE:
            case MenuName.ALARM:
            case MenuName.NOTICE:
            case MenuName.WORK_TASK:
            case MenuName.DAIRY_REPORT:
            case MenuName.APPLY_EXAM:
            case MenuName.LINK:
                type = 1;
                break;
            case MenuName.CUSTOMER_MANAGER:
            case MenuName.CUSTOMER_VISIT:
            case MenuName.CUSTOMER_INVENT:
            case MenuName.CUSTOMER_MAP:
                type = 2;
                break;
            case MenuName.BUSINESS:
            case MenuName.ORDERMANAGER:
            case MenuName.SELL_OUT:
            case MenuName.RECEIVE_BILL:
            case MenuName.COMMODITY:
            case MenuName.REQUSTTION:
            case MenuName.INVENT_STOCK:
            case MenuName.INVENT_HOME:
            case MenuName.COMMODITY_OUT:
            case MenuName.PAY_BILL:
                type = 3;
                break;
            case MenuName.REPORT:
            case MenuName.GOODS_INFO:
            case MenuName.MYSHOP:
            case MenuName.MORE:
                type = 4;
                break;

        }
        return type;
    }

    /**
     * These values serve both as display text and as switch keys in getType. Interface fields are
     * compile-time constants, so they can be used as case labels; changing a value changes both
     * its text and how it matches. Two constants with the same value used in the switch would fail
     * to compile as duplicate case labels.
     */
    public interface MenuName {
        String NEWGUIDE = "新手入门";
        String ALARM = "考勤打卡";
        String NOTICE = "通知公告";
        String WORK_TASK = "工作任务";
        String DAIRY_REPORT = "日志分享";
        String APPLY_EXAM = "申请审批";
        String LINK = "通讯录";

        String CUSTOMER_MANAGER = "客户信息";
        String CUSTOMER_VISIT = "客户拜访";
        String BUSINESS = "业务抄单";
        String ORDERMANAGER = "订单管理";
        String SELL_OUT = "销售退单";
        String CUSTOMER_INVENT = "客户库存";
        String CUSTOMER_MAP = "客户地图";
        String RECEIVE_BILL = "收款登记";

        String COMMODITY = "商品入库";
        String REQUSTTION = "调拨单";
        String INVENT_STOCK = "库存盘点";
        String INVENT_HOME = "库存查询";
        String COMMODITY_OUT = "商品出库";
        String PAY_BILL = "付款单";

        String REPORT = "统计报表";
        String GOODS_INFO = "商品信息";
        String MYSHOP = "我的商铺";
        String MORE = "更多";
    }
}
