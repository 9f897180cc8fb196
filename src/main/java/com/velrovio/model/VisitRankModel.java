package com.velrovio.model;

public class VisitRankModel {
    public String employee_id;
    public String nick_name;
    /**
     * visit_count and visit_time are strings, and per the note below visit_time is in minutes, so
     * parse them before doing arithmetic.
     */
    public String visit_count;
    public String visit_time;
    public String lat;
    public String lon;
    public long signin_time;
    public String customer_lat;
    public String customer_lon;
    public String address;
    public String sign_id;
    public String pic;
    public String cus_name;
    public String customer_id;
    
//    employee_id (业务员id),
//    nick_name (员工名称),
//    visit_count （拜访数量）
//    visit_time （拜访时间单位分钟）
//    lat  lon  sign_id  address signin_time  customer_lon customer_lat 拜访时位置
//    pic 拜访现场图片（可能有）
//    customer_id
//    cus_name （客户名称）
}
