/*
 * Wraps a customer list with a count and a total money string; the nested Customer rows are
 * Serializable data holders whose only logic is one JSON annotation.
 */
package com.velrovio.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class CustomerModel implements Serializable {   
    public String total_money;
    public int count;
    public List<Customer> list;

    public static class Customer implements Serializable{
		public int customer_id;
		public String customer_name;
		public int area_id;
		public String phone;
		public String link_name;
		public String address;
		/**
		 * distance is a boxed Double, so it stays null when no value is set, and unboxing it
		 * without a check throws.
		 */
		public Double distance;// 距离当前位置的距离(单位：m);
		public String lon;
		public String lat;
		public String location;
		public int status;
		public int id;
        public String letter;//首字母
        @JSONField(deserialize = false) // UI only: fastjson would fill it from the rows' is_check (2: awaiting review)
        public boolean isCheck = false;//是否选中

        public float balance_money;
        public String date;
        public int type_id;
        public String type_name;
        public String visit_status_name;
        public String code;//编码
        public int user_id;//当前选中客户id

    }
}
