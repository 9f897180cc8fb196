/*
 * Holds one sales-out row for a list, and every field, including id, money, count, status and
 * dates, is text.
 */
package com.velrovio.model;

public class SellOutModel {

    public String id;
    public String customer_name;
    public String biz_user_name;//经办人
    public String total_money;
    public String bizdt;//入库时间
    public String ref;
    public String status;
    public String remark;
    public String approval;
    public String ware_count;
    public String date_created;//创建时间
}
