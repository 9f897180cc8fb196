/*
 * Wraps a single receipt detail in a Detail object, and the outer model carries no other data.
 */
package com.velrovio.model;

import java.io.Serializable;
import java.util.List;

public class ReceiptDetModel implements Serializable {

    public Detail detail;

    /**
     * Detail is a non-static inner class. Because the outer class is also Serializable,
     * serializing a Detail writes its hidden reference to the enclosing model as well.
     */
    public class Detail implements Serializable {
        /**
         * Dates are longs, while the money fields below are text and need parsing before any
         * arithmetic.
         */
        public long date_created;
        public int status; //状态 500-待审/审核中，700-已支付，900-已作废
        public int biz_user_id;
        public String biz_nick_name; //名字
        public long bizdt; //回款日期
        public int supplier_id;
        public String supplier_name; //供应商名称
        public int customer_id;
        public String customer_name; //客户名称
        public String balance_money; //实际结算金额
        public String in_money; //回款金额
        public String discount_money; //营业员折扣金额
        public int account_id;
        public String account_name; //账户
        public String account_item_name; //收支项目
        public String account_item_id; //收支项目ID
        public String remark; //备注
        public List<String> pic;
        public String ref; //订单编号
        public int is_audit; //0-否，1-是 可编辑
    }

}
