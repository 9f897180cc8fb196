/*
 * Holds one order row for a list: number, time, customer, amount, status code, item count and read
 * flag.
 */
package com.velrovio.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderModel implements Serializable {
    public int id;
    public String order_no;
    public long order_time;
    public String remark;
    public int customer_id;
    public String customer_name;
    public String order_amount;
    public int status;//1待处理（待审核）2待配送3配送中4已收货5已取消6已删除
    public int ware_count;
    public String is_read;
    public String nick_name;
    /**
     * Starts as an empty list rather than null, and this class never reads the integer codes it
     * holds.
     */
    public List<Integer> sell_type = new ArrayList<Integer>();
}
