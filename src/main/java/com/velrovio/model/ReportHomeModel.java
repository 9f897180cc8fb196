/*
 * Bundles the home report sections: visits, sales, customers, attendance, diary and sales profit.
 * Each section is a non-static inner class with its own fields and lists. The sample values in the
 * comments show the expected shape; for example, each attendance array holds a percentage string
 * followed by a count string.
 */
package com.velrovio.model;

import java.util.List;

public class ReportHomeModel {

    public VisitReport visit_report;

    public SalesReport sales_report;

    public CustomerReport customer_report;

    public AttendanceReport attendance_report;

    public DiaryReport diary_report;
    /**
     * Unlike the other section fields, this one is named in camelCase.
     */
    public SellProfit sellProfit;

    public class VisitReport {

        /**
         * j_total is text while total is an int, so the two cannot be compared without parsing.
         */
        public String j_total;
        public int total;
        public List<VisitList> visit_list;

        public class VisitList {

            public String nick_name;
            public String num;
        }
    }

    public class SalesReport {
        /**
         * j_total : 5
         * sales_list : [{"order_num":71,"order_amount":"3.14","days":"2016-05-16"},{"order_num":0,"order_amount":"0.23","days":"2016-05-18"},{"order_num":6,"order_amount":"0.34","days":"2016-05-19"},{"order_num":4,"order_amount":"4.40","days":"2016-05-23"},{"order_num":3,"order_amount":"4.24","days":"2016-05-20"}]
         */

        public String j_total;
        /**
         * In the sample above, each entry holds an order count, an amount and a day string. The
         * list is not in date order, since 05-23 comes before 05-20.
         */
        public List<SalesList> sales_list;

        public class SalesList {
            /**
             * order_num : 71
             * order_amount : 3.14
             * days : 2016-05-16
             */

            public String order_num;
            public String order_amount;
            public String days;
        }
    }

    public class CustomerReport {

        /**
         * Both totals are text, not numbers.
         */
        public String new_total;
        public String total;
        public List<CustomerReportPx> customer_report_px;

        public class CustomerReportPx {

            public String nick_name;
            public String count;
        }
    }

    public class AttendanceReport {
        /**
         * attendance_num : 1
         * total_num : 6
         * late : ["0.00000%","0次"]
         * leave_early : ["0.00000%","0次"]
         * take : ["0.00000%","0次"]
         * n_clock : ["16.66667%","1次"]
         * y_clock : ["83.33333%","5次"]
         */

        public int attendance_num;
        public int total_num;
        /**
         * Per the sample, each array has two strings: index 0 is a percentage and index 1 is a
         * count text.
         */
        public String[] late;
        public String[] leave_early;
        public String[] take;
        public String[] n_clock;
        public String[] y_clock;
    }

    public class DiaryReport {
        /**
         * n_j : 13
         * y_j : 1
         */

        public int n_j;
        public int y_j;
    }

    public class SellProfit {
        public String totalMoney;
        public String srBillTotalMoney;  //本月销售总额
        public String discountMoney;   //销售折扣总额
        public String cost;  //总成本
        public String profit;    //总毛利
        public String income;   //回款总额
        /**
         * profit_rate is text like the other money fields, and nothing here derives it from profit
         * and the totals.
         */
        public String profit_rate;

    }

}
