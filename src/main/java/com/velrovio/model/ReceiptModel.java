/*
 * Holds one receipt row for a list. Dates are longs and money fields are text, the same as in
 * ReceiptDetModel.Detail.
 */
package com.velrovio.model;

public class ReceiptModel {

    public int id;
    public String ref; //流水号
    public int status;
    public long bizdt; //日期
    public String customer_name;
    public String supplier_name;
    public String discount_money; //折扣
    public String in_money; //回款金额
    public String balance_money; //结算
    public String account_name;
    public String remark;
    public long date_created;
    public String biz_nick_name; //经办人

}
