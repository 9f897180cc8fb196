/*
 * Gathers the app's shared constants into one interface, so any class can read them through the
 * interface name. The int codes sit mostly in the nested What interface, and the nested TASK and
 * RANK interfaces hold short text tags. The many String fields are digit codes, in which a
 * suffixed code such as 186-01 begins with the value of a parent field, 186; other Strings are
 * lookup keys and relative folder names. Most fields are compile-time constants that callers copy
 * in at compile time. cachePath and colorStrs are computed when the interface first initializes,
 * and that initialization calls AppContext.getInstance().
 */
package com.velrovio;

import java.io.File;

/**
 * Every field here is implicitly public, static and final, so the written modifiers add nothing.
 * What, TASK and RANK are implicitly static and are reached as AppConfig.What, AppConfig.TASK and
 * AppConfig.RANK.
 */
public interface AppConfig {

    /**
     * CONTACT_1 to CONTACT_3 are 1 to 3, the same numbers as C_MANAGER, C_CHOOSE and T_1 to T_3. A
     * bare int therefore does not show which group it came from, so compare it only against fields
     * of the group it was meant for.
     */
    public final static int CONTACT_1 = 1;
    public final static int CONTACT_2 = 2;
    public final static int CONTACT_3 = 3;

    /**
     * These are compile-time constants, so the compiler copies their values into each calling
     * class. Changing a value takes effect only in callers that are recompiled.
     */
    public  final static int C_MANAGER = 1;
    public  final static int C_CHOOSE = 2;

    /**
     * Values in What fall in 1 to 46 and in a second range from 10000. They are not declared in
     * numeric order: selectGoodsTrade is 18 but appears before refreshGoodsTradeList at 15. Check
     * the whole list before choosing a new number, because two equal codes used as case labels in
     * one switch are rejected by the compiler.
     */
    public interface What {

        public final static int refreshRequisition = 1;

        public final static int queryRequisition = 2;

        public final static int closeDrawable = 3;

        public final static int refreshInvenStock = 4;

        public final static int refreshCommdity = 5;

        public final static int chooseSuppliers = 6;

        public final static int chooseInven = 7;

        public final static int chooseDepart = 8;

        public final static int saveWare = 9;

        public final static int deleteWare = 10;

        public final static int saveSuppliers = 11;

        public final static int deleteSuppliers = 12;

        public final static int refreshGoodsList = 13;

        public final static int refreshGoodsCatList = 14;

        public final static int selectGoodsTrade = 18;

        public final static int refreshGoodsTradeList = 15;

        public final static int selectGoodsUnit = 19;

        public final static int  refreshGoodsUnitList = 16;

        public final static int refreshClock = 20;

        public final static int selectCkockTime = 21;

        public final static int  selectCkockDays = 22;

        public final static int selectBrandFilter = 23;

        public final static int selectCatFilter = 24;

        public final static int CLICK_MAIN_COUNT_REPORT = 25;

        public final static int  SELECT_GOODS_ = 26;

        public final static int UPDATE_GOODS_SELECT_INFO = 27;

        public final static int UPDATE_GOODS_SELECT_BUSINESS = 28;

        public final static int  Add_SELECT_GOODS_ = 29;

        /**
         * SCAN_RESULT and SCAN_FROM_GOOD_INFO here are ints, and AppConfig declares String fields
         * with the same names further down. From outside, AppConfig.What.SCAN_RESULT is 30 while
         * AppConfig.SCAN_RESULT is the String. Inside What the simple name resolves to the int, so
         * qualify the name wherever both could be meant.
         */
        public final static int SCAN_RESULT = 30;

        public final static int SCAN_FROM_GOOD_INFO = 31;

        public final static int UPDATE_GOODS_NUM = 32;

        public final static int REFRESH_ROAD_PATH = 33;

        public final static int CHOOSE_MULIT_CUSTOMER = 34;

        public final static int REFRSH_VISIT_PLAN = 35;

        public final static int CHOOSE_ROAD_PATH = 36;

        public final static int QUERY_VIST_PLAN = 37;

        public final static int QUERY_VIST_PLAN_FROM_MANAGER = 38;

        public final static int CHANGE_GOOD_QUERY_CONTI = 39;

        public final static int CLOSE_ORDER_MABAGER = 40;

        public final static int account_refresh = 41;

        public final static int  selectCustomLevel = 42;

        public final static int selectCustomArea = 43;

        public final static int  selectCustomManage = 44;

        public final static int  UPDATE_GIFT_GOODS_SELECT_INFO = 45;

        public final static int  selectCustomRoute = 46;

        /**
         * The KX_ codes start at 10000, far above the 1 to 46 used by the rest of What. New low
         * codes cannot collide with them as long as the low range stays under 10000.
         */
        public final static int KX_ProductEditScanAdd = 10000;
        public final static int  KX_ProductEditAdd = 10001;
        public final static int  KX_ProductSelectFinish = 10003;
        public final static int KX_ProductEditFixUpdate = 10004;



    }
    public final static String DESCRIPTOR = "com.umeng.share";
    /**
     * WIFI_LOAD_PIC and IS_HIDE_PIC are separate key strings. The string value, not the field
     * name, is what a reader and a writer must agree on, so renaming a field is harmless but
     * editing its value breaks the match.
     */
    public final static String WIFI_LOAD_PIC = "wifi_load_pic";
    public final static String IS_HIDE_PIC = "is_load_pic";
    /**
     * These three folder names are relative, use a forward slash, and each begins with the
     * saveFolder value kxb. They become real paths only once a caller joins them to a base
     * directory.
     */
    public final static String httpCachePath = "kxb/httpCache";
    public final static String imagePath = "kxb/imagePath";
    public final static String imgCachePath = "kxb/imageCache";
    public final static String saveFolder = "kxb";
    /**
     * cachePath is not a constant expression, so it is computed once, while AppConfig initializes,
     * from the external files directory that AppContext.getInstance() reports, plus the separator
     * and kxb. Reading this field or colorStrs starts that initialization. If getExternalFilesDir
     * returns null, the concatenation produces the text null followed by the separator and kxb. If
     * the call throws, AppConfig fails to initialize and later reads of these fields fail as well.
     */
    public final static String cachePath = AppContext.getInstance().getExternalFilesDir(null)
            + File.separator + "kxb";
    /**
     * The plain and Photo base addresses differ only by a trailing slash. A path such as api/list
     * is appended directly to HttpAddress, but needs a leading slash, /api/list, when appended to
     * PhotoHttpAddress to give the same result. The Https pair follows the same rule.
     */
    public final static String HttpAddress = "http://www.sales-portal.example/";
    public final static String PhotoHttpAddress = "http://www.sales-portal.example";
    public final static String HttpsAddress = "https://www.sales-portal.example/";
    public final static String PhotoHttpsAddress = "https://www.sales-portal.example";
    /**
     * From here on, String codes are digit strings compared as text. A suffixed code such as
     * Attendance_Alter_UPDATE, 154-02, starts with its parent's value, 154, then a dash and two
     * digits. So 154-02 never equals 154, and Integer.parseInt on a suffixed code throws
     * NumberFormatException.
     */
    public final static String NOTIFY = "149";//通知公告
    public final static String TASK_MANAGE = "151";//任务管理
    public final static String EXAM_MANAGE = "152";//经销商考试管理
    public final static String Attendance_CLOCK = "153";//打卡
    public final static String Underling_CLOCK_RECORD = "156";//下属打卡记录

    public final static String CLOCK_RECORD = "155";//打卡记录
    public final static String Attendance_Alter = "154";//考勤异常
    public final static String Attendance_Alter_UPDATE = "154-02";//考勤异常

    public final static String DAILY_NOTE = "158";//工作日记
    public final static String DAILY_NOTE_ADD = "158-02";

    public final static String DAILY_NOTE_SHARE = "150";

    public final static String NOTIC_MANAGE = "157";//公告管理
    public final static String NOTIC_ADD = "157-02";

    public final static String SHARE_NOTE = "159";//日志分享
    public final static String SHARE_NOTE_ADD = "159-02";
    public final static String DAILY_NOTE_DEL = "158-03";
    public final static String DAILY_NOTE_COMMENT = "158-04";

    public final static String SHARE_NOTE_DEL = "159-03";

    public final static String SHARE_NOTE_COMMENT = "159-04";
    public final static String CREATE_TASK = "160";//发任务
    public final static String SENDED_TASK = "162";//任务反馈
    public final static String SENDED_TASK_COMMENT = "162-02";
    public final static String SENDED_TASK_CuiBan = "162-03";
    public final static String NOTIC_VIEW = "157-01";

    public final static String TASK_KANBAN = "163";//任务看板
    public final static String OWN_APPLY = "164";//我的申请
    public final static String OWN_APPLY_ADD = "164-02";//我的申请
    public final static String OWN_EXAM = "165";//我的考试
    public final static String OWN_EXAM_Exam = "165-02";//我的考试
    public final static String CREATE_TASK_REC = "161";
    public final static String CREATE_TASK_REC_VIEW = "161-01";//发送人可查看
    public final static String CREATE_TASK_Transact = "161-02";//协办人可查看
    public final static String DAILY_WORK = "147";//日常工作
    public final static String MONTH_Analyze = "146";//月度任务
    public final static String DAILY_Analyze = "145";//日常工作分析表年度绩效

    public final static String ADD_CUSTOMER_Analyze = "144";//新增客户分析

    public final static String VISIT_NM_LIST = "143";//拜访客户分析

    public final static String VISIT_RATE_LIST = "142";//拜访完成率分析

    public final static String Goods_SALE_Analyze = "141";//产品销售分析

    public final static String CUSTOMER_SALE_Analyze = "140";//客户销售分析

    public final static String EMO_SALE_Analyze = "139";//员工销售分析
    public final static String DAILY_TREND_REPORT = "138";//统计报表
    public final static String MONTH_Statistical = "137";//统计报表
    public final static String DAILY_Statistical = "136";//统计报表

    public final static String DAILY_REPORT_ANALYZE = "135";//日常工作分析

    public final static String ADD_CUSTOMER_ANALAYZE = "134";//新增客户分析

    public final static String VISIT_Statistical = "133";//拜访分析
    public final static String SALE_REPORTS = "132";//销售报表
    public final static String Attendance_Analyze = "131";//出勤分析

    public final static String Statistica_Reports = "130";//报表总览
    /**
     * In the warehouse group the field names pair -01 with view, -02 with add, -03 with update and
     * -04 with delete. Several later groups share this layout, but not every group does.
     */
    public final static String WAREHOURSE_MANAGER = "186";//仓库管理
    public final static String WAREHOURSE_MANAGER_ADD = "186-02";//仓库管理
    public final static String WAREHOURSE_MANAGER_DELETE = "186-04";//仓库管理
    public final static String WAREHOURSE_MANAGER_UPDATE = "186-03";//仓库管理
    public final static String WAREHOURSE_MANAGER_VIEW = "186-01";//仓库管理
    public final static String SUPPLIERS_MANAGER = "187";//供应商管理
    public final static String SUPPLIERS_MANAGER_ADD = "187-02";//供应商管理
    public final static String SUPPLIERS_MANAGER_DELETE = "187-04";//供应商管理
    public final static String SUPPLIERS_MANAGER_UPDATE = "187-03";//供应商管理
    public final static String SUPPLIERS_MANAGER_VIEW = "187-01";//供应商管理

    /**
     * GOODS_MANAGER adds a -05 suffix beyond the usual four. Groups can carry extra suffixes, so
     * use the exact field rather than building a code by concatenating parent and suffix.
     */
    public final static String GOODS_MANAGER = "189";//商品管理
    public final static String GOODS_MANAGER_ADD = "189-02";//商品管理
    public final static String GOODS_MANAGER_DELETE = "189-04";//商品管理
    public final static String GOODS_MANAGER_UPDATE = "189-03";//商品管理
    public final static String GOODS_MANAGER_LOT = "189-05";//商品管理
    public final static String GOODS_MANAGER_VIEW = "189-01";//商品管理

    public final static String WARE_PROFITS = "182";//商品盈亏

    public final static String WARE_PROFITS_VIEW = "182-01";//商品盈亏


    public final static String EMMO_PROFITS = "184";//员工盈亏

    public final static String EMMO_PROFITS_VIEW = "184-01";//员工盈亏


    public final static String CUSTOMER_PROFITS  = "183";//客户毛利

    public final static String CUSTOMER_PROFITS_VIEW  = "183-01";//客户毛利


    public final static String REPORT_PROFITS = "181";//报损盈亏


    public final static String COMMODITY_HOURESE = "180";//报损盈亏

    public final static String COMMODITY_HOURESE_ADD = "180-02";//报损盈亏
    public final static String COMMODITY_HOURESE_DELETE = "180-04";//报损盈亏
    public final static String COMMODITY_HOURESE_UPDATE = "180-03";//报损盈亏
    public final static String COMMODITY_HOURESE_EXAM = "180-05";//报损盈亏


    public final static String COMMODITY_OUT_HOURESE = "211";//商品出库

    public final static String COMMODITY_OUT_HOURESE_ADD = "211-02";//商品出库
    public final static String COMMODITY_OUT_HOURESE_DELETE = "211-04";//商品出库
    public final static String COMMODITY_OUT_HOURESE_UPDATE = "211-03";//商品出库
    public final static String COMMODITY_OUT_HOURESE_EXAM = "211-05";//商品出库



    public final static String INVEN_STOCK = "179";//盘点

    public final static String INVEN_STOCK_ADD = "179-02";//盘点
    public final static String INVEN_STOCK_DELETE = "179-04";//盘点
    public final static String INVEN_STOCK_UPDATE = "179-03";//盘点
    public final static String INVEN_STOCK_EXAM = "179-05";//盘点



    public final static String REQUSITION = "178";//调拔

    public final static String REQUSITION_ADD = "178-02";//调拔
    public final static String REQUSITION_DELETE = "178-04";//调拔
    public final static String REQUSITION_UPDATE = "178-03";//调拔
    public final static String REQUSITION_EXAM = "178-05";//调拔
    /**
     * REQUSITION_DELETE2 takes -06, a second delete-named code separate from -04. The two strings
     * differ, so a check against one never matches the other.
     */
    public final static String REQUSITION_DELETE2 = "178-06";//调拔

    /**
     * The codes from 92 to 99 have two digits while most parents have three. As text, 92 sorts
     * after 186 because the first characters, 9 and 1, are compared first.
     */
    public final static String Achievement_LIST = "92";//成就榜

    public final static String SALE_LIST = "93";//销售榜


    public final static String VISIT_NUM_LIST = "94";//拜访数

    public final static String VISIT_CUSTOMER_LIST = "95";//拜访客户

    public final static String NEW_ADD_CUSTOMER = "96";//新增客户
    public final static String OWN_HONOR = "97";//荣誉称号

    public final static String OWN_SHOP = "98-01";//我的店铺

    public final static String OWN_SHOP_VIEW = "98-01";//我的店铺

    public final static String SYSTEM_SETTING = "99";//系统设置

    public final static String ACCOUNT_MANAGER = "199";//系统设置

    public final static String ACCOUNT_MANAGER_VIEW = "199-01";//系统设置
    public final static String ACCOUNT_MANAGER_ADD = "199-02";//系统设置
    public final static String ACCOUNT_MANAGER_UPDATE = "199-03";//系统设置
    public final static String ACCOUNT_MANAGER_DELETE = "199-04";//系统设置

    public final static String ACCOINT_TYPE = "201";//系统设置
    public final static String ACCOINT_TYPE_VIEW = "201-01";//系统设置
    public final static String ACCOINT_TYPE_ADD = "201-02";//系统设置
    public final static String ACCOINT_TYPE_UPDATE = "201-03";//系统设置
    public final static String ACCOINT_TYPE_DELETE = "201-04";//系统设置


    public final static String VISIT_PATH =  "198";//拜访路径
    public final static String VISIT_PATH_VIEW =  "198-01";//拜访路径
    public final static String VISIT_PATH_ADD =  "198-02";//拜访路径
    public final static String VISIT_PATH_UPDATE =  "198-03";//拜访路径
    public final static String VISIT_PATH_DELETE =  "198-04";//拜访路径

    public final static String VISIT_PLAN =  "197";//拜访计划
    public final static String VISIT_PLAN_ADD =  "197-02";//拜访计划
    public final static String VISIT_PLAN_UPDATE_DELETE =  "197-03";//拜访计划


    public final static String CLOCK_SET =  "191";//打卡设置
    public final static String CLOCK_SET_VIEW =  "191-01";//打卡设置
    public final static String CLOCK_SET_ADD =  "191-02";//打卡设置
    public final static String CLOCK_SET_UPDATE =  "191-03";//打卡设置
    public final static String CLOCK_SET_DELETE =  "191-04";//打卡设置


    public final static String GOODS_BRAND =  "190";//商品品牌
    public final static String GOODS_BRAND_VIEW =  "190-01";//商品品牌
    public final static String GOODS_BRAND_ADD =  "190-02";//商品品牌
    public final static String GOODS_BRAND_UPDATE =  "190-03";//商品品牌
    public final static String GOODS_BRAND_DELETE =  "190-04";//商品品牌



    public final static String GOODS_UNIT =  "192";//计量单位
    public final static String GOODS_UNIT_VIEW =  "192-01";//计量单位
    public final static String GOODS_UNIT_ADD =  "192-02";//计量单位
    public final static String GOODS_UNIT_UPDATE =  "192-03";//计量单位
    public final static String GOODS_UNIT_DELETE =  "192-04";//计量单位

    public final static String GOODS_CAT =  "193";//商品分类
    public final static String GOODS_CAT_VIEW =  "193-01";//商品分类
    public final static String GOODS_CAT_ADD =  "193-02";//商品分类
    public final static String GOODS_CAT_UPDATE =  "193-03";//商品分类
    public final static String GOODS_CAT_DELETE =  "193-04";//商品分类

    public final static String PAYMETHOD =  "200";//付款管理账户
    public final static String PAYMETHOD_VIEW =  "200-01";//付款管理账户
    public final static String PAYMETHOD_ADD =  "200-02";//付款管理账户
    public final static String PAYMETHOD_UPDATE =  "200-03";//付款管理账户
    public final static String PAYMETHOD_DELETE =  "200-04";//付款管理账户


    public final static String CUSTOMER_LEVE =  "207";//客户等级
    public final static String CUSTOMER_LEVE_VIEW =  "207-01";//客户等级
    public final static String CUSTOMER_LEVE_ADD =  "207-02";//客户等级
    public final static String CUSTOMER_LEVE_UPDATE =  "207-03";//客户等级
    public final static String CUSTOMER_LEVE_DELETE =  "207-04";//客户等级


    public final static String CUSTOMER_ROUTE =  "215";//线路规划
    public final static String CUSTOMER_ROUTE_VIEW =  "215-01";//线路规划
    public final static String CUSTOMER_ROUTE_ADD =  "215-02";//线路规划
    public final static String CUSTOMER_ROUTE_UPDATE =  "215-03";//线路规划
    public final static String CUSTOMER_ROUTE_DELETE =  "215-04";//线路规划

    public final static String CUSTOMER_MAP =  "213";//团队分布图
    public final static String PAY =  "210";//付款单

    public final static String PAY_ADD =  "210-02";//付款单
    public final static String PAY_EXAM =  "180-05";//付款单
    public final static String PAY_DELETE =  "180-05";//付款单
    public final static String PAY_UPDATE =  "180-05";//付款单



    /**
     * Under SYSTEM_MANAGE, some parents stand alone, such as 101 and 102, while others carry
     * suffixed children, such as 103 with 103-01 and 103-02.
     */
    public final static String SYSTEM_MANAGE = "100";//系统管理

    public final static String COMPANY_INFO = "103";//公司信息

    public final static String COMPANY_INFO_VIEW = "103-01";//公司信息
    public final static String COMPANY_INFO_EDIT = "103-02";//公司信息

    public final static String SALE_SHOP_SETTING = "104";//销售店铺设置

    public final static String SALE_SHOP_SETTING_VIEW = "104-01";//销售店铺设置
    public final static String SALE_SHOP_SETTING_EDIT = "104-02";//销售店铺设置

    public final static String UPDATE_PASS = "105";//修改密码

    public final static String UPDATE_PASS_SETTING = "105-01";//修改密码

    public final static String COMPANY_APPROVE = "106";//公司审批单

    public final static String COMPANY_APPROV_SETTING = "106-01";//公司审批单

    public final static String Employees_MANAGE = "101";//员工管理

    public final static String Employees_INFO = "107";//员工信息

    public final static String Employees_INFO_VIEW = "107-01";//员工信息
    public final static String Employees_INFO_ADD = "107-02";//员工信息
    public final static String Employees_INFO_EDIT = "107-03";//员工信息

    public final static String WORK_SETTING = "102";//工作量设置


    public final static String WORK_SPACE = "91";//工作量设置

    public final static String Department_MANAGE = "108";//部门管理
    public final static String Department_VIEW = "108-01";//部门管理
    public final static String Department_ADD = "108-02";//部门管理
    public final static String Department_EDIT = "108-03";//部门管理
    public final static String Department_DELETE = "108-04";//部门管理

    public final static String Position_MANAGE = "109";//职位管理
    public final static String Position_VIEW = "109-01";//职位管理
    public final static String Position_ADD = "109-02";//职位管理
    public final static String Position_EDIT = "109-03";//职位管理
    public final static String Position_DELETE = "109-04";//职位管理

    public final static String VISIT_SETTING = "110";//拜访管理
    public final static String VISIT_SETTING_VIEW = "110-01";//拜访管理
    public final static String VISIT_SETTING_ADD = "110-02";//拜访管理
    public final static String VISIT_SETTING_EDIT = "110-03";//拜访管理
    public final static String VISIT_SETTING_DELETE = "110-04";//拜访管理

    /**
     * CUSTOMER_MANAGE and CUSTOMER_MANAGE_S are separate codes, 111 and 112. The suffixed
     * customer-info codes hang off 115, so the digits before the dash, not the field name, show
     * which parent a code belongs to.
     */
    public final static String CUSTOMER_MANAGE = "111";//客户管理

    public final static String CUSTOMER_MANAGE_S = "112";//客户管理



    public final static String CUSTOMER_INFO = "115";//客户管理

    /**
     * This group runs to six suffixes, with the delete-named code at -06 rather than -04, so a
     * suffix number means something different from group to group.
     */
    public final static String CUSTOMER_INFO_VIEW = "115-01";//客户管理
    public final static String CUSTOMER_INFO_ADD = "115-02";//客户管理
    public final static String CUSTOMER_INFO_EDIT = "115-03";//客户管理
    public final static String CUSTOMER_INFO_DY = "115-04";//客户管理
    public final static String CUSTOMER_INFO_ALL = "115-05";//客户管理
    public final static String CUSTOMER_INFO_DELETE = "115-06";//客户管理


    public final static String CUSTOMER_VISIT = "113";//拜访管理

    public final static String CUSTOMER_VISIT_S = "118";//拜访管理

    public final static String CUSTOMER_VISIT_S_VIEW = "118-01";//拜访管理
    public final static String CUSTOMER_VISIT_S_SIGN = "118-02";//拜访管理

    public final static String VISIT_LIST = "119";

    public final static String CUSTOMER_INVENTORY = "114";//客户库存

    public final static String CUSTOMER_INVENTORY_S = "120";//客户库存

    public final static String CUSTOMER_INVENTORY_VIEW = "120-01";//客户库存
    public final static String CUSTOMER_INVENTORY_ADD = "120-02";//客户库存
    public final static String CUSTOMER_INVENTORY_EDIT = "120-03";//客户库存


    public final static String JINXIAOCUN = "121";//采销存

    public final static String CUSTOMER_TYPE_SET = "116";//客户分类设置

    public final static String CUSTOMER_TYPE_VIEW = "116-01";//客户分类设置
    public final static String CUSTOMER_TYPE_ADD = "116-02";//客户分类设置

    public final static String CUSTOMER_TYPE_EDIT = "116-03";//客户分类设置
    public final static String CUSTOMER_TYPE_DELETE = "116-04";//客户分类设置

    public final static String CUSTOMER_AREA_SET = "117";//客户区域设置

    public final static String CUSTOMER_AREA_VIEW = "117-01";//客户区域设置
    public final static String CUSTOMER_AREA_ADD = "117-02";//客户区域设置

    public final static String CUSTOMER_AREA_EDIT = "117-03";//客户区域设置
    public final static String CUSTOMER_AREA_DELETE = "117-04";//客户区域设置


    public final static String  SALE_MANAGE= "122";//销售管理




    public final static String INVE_MANAGE = "123";//库存管理

    public final static String  FUND_MANAGE = "124";//资金账户管理




    public final static String BUSSINESS_MENUID = "125";//业务单


    public final static String BUSSINESS_MENUID_ADD = "125-01";//业务单

    public final static String ORDERMANAGER_MENUID = "126";//订货单

    public final static String ORDERMANAGER_VIEW = "126-01";//订货单


    /**
     * In the order group, update is -02 and delete is -03, one step earlier than in the warehouse
     * group. A rule such as delete is -04 fails here, so refer to the named field.
     */
    public final static String ORDERMANAGER_UPDATE = "126-02";//订货单
    public final static String ORDERMANAGER_DELETE = "126-03";//订货单
    public final static String ORDERMANAGER_PRINT = "126-04";//订货单
    public final static String ORDERMANAGER_EXAM = "126-05";//订货单

    public final static String ORDERMANAGER_SEND = "126-06";//订货单

    public final static String ORDERMANAGER_RETURN  =  "126-07";

    public final static String ORDERMANAGER_ZF = "126-08";



    public final static String SELLOUT_MENUID = "127";//销售出库

    public final static String SELLOUT_MENUID_VIEW = "127-01";//销售出库
    public final static String SELLOUT_MENUID_ADD = "127-02";//销售出库

    public final static String SELLOUT_MENUID_UPDATE = "127-03";//销售出库

    public final static String SELLOUT_MENUID_DELETE = "127-04";//销售出库

    public final static String SELLOUT_MENUID_PRINT = "127-05";//销售出库

    /**
     * In sales-out the -06 code is named for exam, and in receipts -06 is named for check. As with
     * orders, the same suffix carries a different name in each group.
     */
    public final static String SELLOUT_MENUID_EXAM = "127-06";//销售出库

    public final static String COUNTREPORT_MENUID = "128";//统计对账

    public final static String RECEIPT_MENUID = "129";//收款单
    public final static String RECEIPT_MENUID_VIEW = "129-01";//收款单


    public final static String RECEIPT_MENUID_ADD = "129-02";//收款单

    public final static String RECEIPT_MENUID_UPDATE = "129-03";//收款单

    public final static String RECEIPT_MENUID_DELETE = "129-04";//收款单

    public final static String RECEIPT_MENUID_PRINT = "129-05";//收款单

    public final static String RECEIPT_MENUID_CHECK = "129-06";//收款单

    /**
     * These String keys follow no code pattern. Whatever reads a value must use the exact string
     * the writer used, and only the string matters, as SCAN_FROM_GOOD_INFO shows with its value
     * isInfoPage.
     */
    public static final String PLAN_REQUEST = "plan_to_task";

    public final static String  SCAN_RESULT = "scan_result";

    public final static String  PRODUCTSEARCH = "productsearch";

    public static final String  SCAN_FROM_GOOD_INFO = "isInfoPage";

    public static final String FLITER_INVENT_OUT = "fliter_invent_out";



    public static final String SCAN_WITH_EDIT = "scan_with_eidt";

    public static final String  CURRENT_VERSION = "currentVison";

    public   static  final  String  VERSIONPERMISSION = "versionPermission";

    public final static String NewGuide = "guide";

    public static final String HELP = "help";

    public final static String AGREEMENT = "agreement";

    public final static String LinkMan = "link_man";

    public final static String FUNINTRO = "fun_intro";
    public final static String SOFTINTRO = "soft_intro";

    /**
     * USERCHOOSEMENU follows the same rule. Changing its value stops a reader from finding
     * anything written under the old string.
     */
    public final static String  USERCHOOSEMENU = "userChooseMenu";//保存用户选择的主界面菜单列表

 //安卓6.0 动态申请权限请求码
  public  static  final  int  QUEST_CODE_LOCAL = 0xde;

    //老板版
    public final static String BOSS = "1001";//查看全局使用老板权限 1000以上才可以看全局

    /**
     * The three role codes are the four-character strings 1001 to 1003. Because they have the same
     * length, comparing them as text orders them the same way as their numbers, 1001 before 1002
     * before 1003.
     */
    public final static String LEADER = "1002";//部门领导权限 使用部门经理权限


    public final static String EMPLOYESS = "1003";//员工权限


    /**
     * Each TASK value spells the name of its own field, so the text and the name always agree.
     * String.equals matches only the exact uppercase text: SEND matches, send does not.
     */
    public interface TASK{

        public final static String SEND = "SEND";
        public final static String RECEIVE = "RECEIVE";
        public final static String KANBAN = "KANBAN";
    }

    /**
     * RANK follows the same rule as TASK. Each value is its field name in uppercase with
     * underscores kept, such as VISIT_CUSTOMER.
     */
    public interface RANK{

        public final static String ADD_CUSTOMER = "ADD_CUSTOMER";
        public final static String VISIT_NUM = "VISIT_NUM";
        public final static String VISIT_CUSTOMER = "VISIT_CUSTOMER";
        public final static String SALE = "SALE";
    }

    /**
     * PICMAX is a plain count, 5. A check written as index < PICMAX admits indexes 0 to 4.
     */
    public final static int PICMAX = 5;
    public static final int CAMERA_WITH_DATA = 111;

    /**
     * colorStrs holds four Android color resource IDs, not color values, so each must be resolved
     * through a Context's resources before use. Valid indexes are 0 to 3; cycling uses position %
     * 4, so position 5 gives index 1, holo_red_light. The field is final but the array is not, so
     * writing an element changes it for every reader.
     */
    public static final int[] colorStrs = {android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light,
            android.R.color.holo_green_light};

    /**
     * T_1 to T_7 are the consecutive ints 1 to 7. Code can step from one to the next by adding 1,
     * and T_7 - T_1 + 1 gives the count, 7.
     */
    public final static int T_1 = 1;
    public final static int T_2 = 2;
    public final static int T_3 = 3;
    public final static int T_4 = 4;
    public final static int T_5 = 5;
    public final static int T_6 = 6;
    public final static int T_7 = 7;
}
