/*
 * Holds one sales-out order's full detail. It carries a ret and msg pair, header data such as
 * customer, warehouse and dates, the regular item lines and the gift lines, an approval trail, and
 * print header and footer text. Item lines and gift lines share the mlist shape. Approval steps
 * use Approval. Both are non-static inner classes, so each instance needs an enclosing
 * OrderDetSellOutModel.
 */
package com.velrovio.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderDetSellOutModel implements Serializable {
    public int ret;
    public String msg;
    public int id;
    public int order_id;
    public String ref;
    public String nick_name;
    public String phone;
    public String address;
    /**
     * Pictures are kept as a plain String array with no default, so this field is null until
     * assigned.
     */
    public String pic[];
    public int customer_id;
    public String customer_name;
    public String employee_phone;
    public String tel;//电话
    public long bizdt;//订单日期
    public int clearingform_id;//清算形式
    public String cleraingform_name;
    public int warehouse_id;
    public String warehouse_name;
    public String discount_money;
    public String remark;//备注
    /**
     * Starts as an empty list rather than null, so a loop over it before data arrives sees no
     * lines.
     */
    public List<mlist> list = new ArrayList<>();
    /**
     * Gift lines have the same mlist shape as regular lines and also start as an empty list.
     */
    public List<mlist> gift_list = new ArrayList<mlist>();
    public String approval;
    /**
     * Unlike the two line lists, this list has no initial value and stays null until assigned.
     */
    public List<Approval> approval_process;
    public String printPageHead;
    public String printPageFoot;
    public int is_audit;//判断是否可编辑(0代表不可编辑，1代表可编辑)
    public int status;
    public int ware_order_id;//仓储单id
    public String order_no;//订单编号
    public double order_amount;//订单合计
    public int order_count;//订单品项数
    public long order_time;//订单创建时间
    public String delivery_phone; //配送电话
    public String storage_phone; //仓储电话
    public String link_name; //联系人姓名
    public String delivery_nick_name; //配送员工姓名
    public String storage_nick_name; //仓储员工姓名


    public class Approval implements Serializable {
        public String nick_name;
        public String operation;
        public String time;
    }

    /**
     * Most amounts and counts here are text, while money is a float, so arithmetic on the string
     * fields needs parsing first.
     */
    public class mlist implements Serializable {
        public int ware_id;
        public String ware_name;
        public String name;
        public int spec_id;
        public String spec_name;
        public String price;
        public String ware_count;
        public String ware_money;
        public String ware_price;
        public String ware_nums;
        public String sell_price;
        public String store_nums;
        public float money;
        public String is_gift;

        public String barcode;
        public String pack_name;
        public String ware_count1;
        public String ware_nums1;
        public int is_large_pack;
        public int large_pack_num;
        public String out_time;
        public int id;
        public String shelf_day;
        public String remark;
    }
}
